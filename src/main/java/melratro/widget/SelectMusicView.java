/*
 * Shows the tracks of a music folder as a horizontal list, with a first entry for no music, and
 * stops playback when the view is hidden. The first time the view becomes visible with no list,
 * loadMusicFile scans the folder on a new thread. It builds one MusicBean per file with a label,
 * icon, path and duration, then posts the list through myHandler. The handler stores the list in
 * dataList and hands it to the adapter. Selection and confirm clicks reach listeners through the
 * adapter and the confirm button.
 */
package melratro.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import melratro.adapter.MusicAdapter;
import melratro.mode.MusicBean;
import melratro.utils.AssetsUtils;
import melratro.utils.SharePreferenceHelp;
import melratro.vison.com.ceshi.R;

public class SelectMusicView extends LinearLayout {

    private RecyclerView contentRv;
    private MusicAdapter adapter;
    private ImageButton confirmBtn;
    /**
     * Null until the first load finishes; while it stays null, each change to VISIBLE starts a new
     * load.
     */
    private List<MusicBean> dataList;
    private SharePreferenceHelp sharePreferenceHelp;
    /**
     * Language code read once from preferences at construction. Only "zh" selects the Chinese
     * labels; any other value gives English ones.
     */
    private String language;

    /**
     * Created on the thread that constructs the view, so handleMessage runs on that thread and can
     * touch the adapter; the worker thread only sends to it.
     */
    @SuppressLint("HandlerLeak")
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 0 is the only message sent, and it carries the finished track list as obj.
            if (msg.what == 0) {
                dataList = (List<MusicBean>) msg.obj;
                adapter.setNewData(dataList);
            }
        }
    };

    public void setOnConfirmListener(OnClickListener onConfirmListener) {
        confirmBtn.setOnClickListener(onConfirmListener);
    }

    public SelectMusicView(Context context) {
        this(context, null);
    }

    public SelectMusicView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectMusicView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        sharePreferenceHelp = SharePreferenceHelp.getInstance(context);
        language = sharePreferenceHelp.getStringValue("language");
        inflate(context, R.layout.view_select_music, this);
        contentRv = (RecyclerView) findViewById(R.id.content_rv);
        confirmBtn = (ImageButton) findViewById(R.id.confirm_btn);
        contentRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayout.HORIZONTAL, false));
        adapter = new MusicAdapter(getContext());
        contentRv.setAdapter(adapter);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only GONE stops playback; INVISIBLE leaves the adapter as it is.
        if (visibility == VISIBLE) {
            if (dataList == null) {
                loadMusicFile();
            }
        } else if (visibility == GONE) {
            if (adapter != null) {
                adapter.stopPlay();
            }
        }
    }

    private void loadMusicFile() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                File file = AssetsUtils.getMusicDir(getContext());
                // If the folder is missing, no message is sent and dataList stays null, so the
                // next VISIBLE tries again.
                if (file.exists()) {
                    File[] files = file.listFiles();
                    List<MusicBean> list = new ArrayList<>();
                    // Entry 0 is always the no-music choice. It is preselected, has its own icon,
                    // and gets no path or duration.
                    MusicBean musicBean0 = new MusicBean();
                    if ("zh".equals(language)) {
                        musicBean0.setName("无");
                    } else {
                        musicBean0.setName("none");
                    }
                    musicBean0.setBackgroundId(R.drawable.ic_music_no);
                    musicBean0.setSelected(true);
                    list.add(musicBean0);
                    for (File f : files) {
                        MusicBean musicBean = new MusicBean();
                        // The key is the file name with ".m4a" removed; it selects both the label
                        // and the icon.
                        String name = f.getName().replace(".m4a", "");
                        // Under zh the ten known names keep their file name as the label;
                        // otherwise they map to English labels. A name outside the ten gets no
                        // label.
                        if ("zh".equals(language)) {
                            switch (name) {
                                case "时尚":
                                    musicBean.setName("时尚");
                                    break;
                                case "日落":
                                    musicBean.setName("日落");
                                    break;
                                case "爱恋":
                                    musicBean.setName("爱恋");
                                    break;
                                case "史诗":
                                    musicBean.setName("史诗");
                                    break;
                                case "运动":
                                    musicBean.setName("运动");
                                    break;
                                case "振奋":
                                    musicBean.setName("振奋");
                                    break;
                                case "动感":
                                    musicBean.setName("动感");
                                    break;
                                case "回忆":
                                    musicBean.setName("回忆");
                                    break;
                                case "震撼":
                                    musicBean.setName("震撼");
                                    break;
                                case "积极":
                                    musicBean.setName("积极");
                                    break;
                            }
                        } else {
                            switch (name) {
                                case "时尚":
                                    musicBean.setName("Fashion");
                                    break;
                                case "日落":
                                    musicBean.setName("Sunset");
                                    break;
                                case "爱恋":
                                    musicBean.setName("Loving");
                                    break;
                                case "史诗":
                                    musicBean.setName("Epic");
                                    break;
                                case "运动":
                                    musicBean.setName("Motion");
                                    break;
                                case "振奋":
                                    musicBean.setName("Encourage");
                                    break;
                                case "动感":
                                    musicBean.setName("Dynamic");
                                    break;
                                case "回忆":
                                    musicBean.setName("Memories");
                                    break;
                                case "震撼":
                                    musicBean.setName("Shock");
                                    break;
                                case "积极":
                                    musicBean.setName("Positive");
                                    break;
                            }
                        }
                        // Names that getImageId does not know get icon id 0.
                        musicBean.setBackgroundId(getImageId(name));
                        musicBean.setPath(f.getAbsolutePath());
                        // If the retriever throws or has no duration, the duration stays "1", which
                        // is 1 ms.
                        String time = "1";
                        try {
                            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                            mmr.setDataSource(f.getAbsolutePath());
                            String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            if (duration != null) {
                                time = duration;
                            }
                            mmr.release();
                        } catch (Exception e) {
                        }
                        // Stores the duration both as milliseconds and as mm:ss text for display.
                        musicBean.setDurationMs(Long.valueOf(time));
                        musicBean.setDuration(toTime(musicBean.getDurationMs()));
                        list.add(musicBean);
                    }
                    // The list is handed off only once it is complete; the handler is the only
                    // place it reaches the view.
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = list;
                    myHandler.sendMessage(msg);
                }
            }
        }.start();
    }

    /**
     * Formats milliseconds as minutes and seconds: 185000 gives 03:05. Only mm is shown, so
     * 3725000 (1 h 2 min 5 s) also gives 02:05.
     */
    public String toTime(long time) {
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss", Locale.CHINA);
        // A duration, not a time of day: no zone offset.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(date);
    }

    /**
     * Maps a track key to its list icon; any other key returns 0.
     */
    public int getImageId(String song) {
        int id = 0;
        switch (song) {
            case "动感":
                id = R.drawable.ic_music_item10;
                break;
            case "史诗":
                id = R.drawable.ic_music_item2;
                break;
            case "回忆":
                id = R.drawable.ic_music_item3;
                break;
            case "振奋":
                id = R.drawable.ic_music_item4;
                break;
            case "时尚":
                id = R.drawable.ic_music_item5;
                break;
            case "震撼":
                id = R.drawable.ic_music_item6;
                break;
            case "积极":
                id = R.drawable.ic_music_item7;
                break;
            case "日落":
                id = R.drawable.ic_music_item8;
                break;
            case "运动":
                id = R.drawable.ic_music_item9;
                break;
            case "爱恋":
                id = R.drawable.ic_music_item1;
                break;
            default:
                break;
        }
        return id;
    }

    /**
     * Delegates to the adapter, which decides when select is called.
     */
    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.adapter.setOnSelectListener(onSelectListener);
    }

    public interface OnSelectListener {
        void select(MusicBean musicBean);
    }

}
