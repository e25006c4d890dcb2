/*
 * Builds a control panel over the camera view for taking photos, recording video in step with a
 * chosen music track, zooming and applying colour filters. It also packs two on-screen sticks into
 * a fixed 20-byte packet that a nested thread sends about every 50 ms. The constructor inflates
 * the layout and routes most button taps to this view's onClick. It also loads the filter strip
 * and reads the language and hand settings. Recording can only start once a track is chosen: the
 * video button asks for confirmation and calls record(true), and each chronometer tick advances
 * the progress bar until it calls record(false). The video button's Boolean tag is the shared
 * recording flag that the click handlers read, while the sender thread reads the static rocker
 * fields and rightHand flag that the constructor assigns.
 */
package melratro.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valdelix.baselibrary.base.BaseFilterActivity;
import com.valdelix.baselibrary.egl.filter.type.FilterType;
import com.valdelix.baselibrary.helper.FunctionHelper;
import com.valdelix.baselibrary.listeners.OnPhotographListener;
import com.valdelix.baselibrary.listeners.OnRecordListener;
import com.valdelix.baselibrary.model.DroneEnum;
import com.valdelix.baselibrary.model.MediaPixel;
import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.baselibrary.utils.ObjectUtils;
import com.valdelix.baselibrary.utils.SoundPoolUtil;
import com.valdelix.baselibrary.utils.ViewUtils;
import com.valdelix.baselibrary.widgets.CustomButton;
import com.valdelix.baselibrary.widgets.RockerView;

import java.io.IOException;

import melratro.mode.MusicBean;
import melratro.utils.SharePreferenceHelp;
import melratro.vison.com.ceshi.R;
import melratro.vison.com.ceshi.adapter.FilterAdapter;
import melratro.vison.com.ceshi.application.MyApplication;

/**
 * 编辑模式。
 */
public class EditModeView extends RelativeLayout implements View.OnClickListener {

    private ImageButton closeBtn;//关闭按钮
    private TextView musicTv;//音乐
    private CustomButton photoBtn;//拍照
    private CustomButton videoBtn;//拍视频
    private ProgressBar progressBar;//进度条（录像）
    private Chronometer videoTimeChr;//时间（录像）
    private SelectMusicView selectMusicView;//选择音乐
    /**
     * Null until the select listener receives a track with a non-empty path; the video button
     * refuses to record while it is null, and record() reads its path and duration in both
     * directions.
     */
    private MusicBean musicBean;//选择的音乐（包括音乐名，时长）
    private String chooseMusicStr;

    /**
     * Created in the record listener's onStart only when null, and released and nulled in onStop
     * or when the track cannot be read, so at most one player is alive at a time.
     */
    private MediaPlayer mediaPlayer;//使用扬声器同步播放选择的音乐
    private SetScaleFactorValue setScaleFactorValue;//获取缩放比例
    private SetXYValue setXYValue;

    private LinearLayout zoomLayout;
    private RecyclerView filterListView;
    private FilterAdapter filterAdapter;
    private ImageView btnCameraClosefilter;
    private ViewGroup mFilterLayout;

    private Context mContext;

    private CustomButton playBtn;
    /**
     * Static so the nested sender thread can read stick positions without a view reference; every
     * new EditModeView overwrites both fields, and the thread reads whichever pair was assigned
     * last.
     */
    public static RockerView leftRocker;
    public static RockerView rightRocker;

    public SendHuiYuanThread2 sendHuiYuanThread2;
    public LinearLayout rockerLayout;
    private CustomButton albumBtn;//相册
    private CustomButton showZoomBtn;//显示变焦按钮
    private CustomButton addFilterBtn;
    private CustomButton zoomOut;//变焦
    private CustomButton zoomIn;//变焦
    private SharePreferenceHelp sharedPreferences;
    private String language;

    /**
     * True while the filter strip is open; button_filter flips it and the close icon clears it,
     * and the filter icon's background follows it.
     */
    private boolean isFilter;

    // 是否右手油门
    private static boolean rightHand;

    /**
     * The other two constructors delegate here, passing null attributes and style 0. The layout
     * must be inflated before any findViewById below can find its children.
     */
    public EditModeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // photograph() casts it to BaseFilterActivity, so taking photos needs an activity of that
        // type.
        mContext = context;

        inflate(context, R.layout.layout_edit_drone, this);

        sharedPreferences = SharePreferenceHelp.getInstance(context);
        language = sharedPreferences.getStringValue("language");
        closeBtn = (ImageButton) findViewById(R.id.close_btn);
        musicTv = (TextView) findViewById(R.id.music_tv);
        videoBtn = (CustomButton) findViewById(R.id.video_btn);
        videoTimeChr = (Chronometer) findViewById(R.id.video_time_chronometer);
        // The tag must start as a Boolean because onClick and the filter handlers cast and unbox
        // it, and unboxing a null tag would throw.
        videoBtn.setTag(false);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        selectMusicView = (SelectMusicView) findViewById(R.id.select_music_view);
        leftRocker = (RockerView) findViewById(R.id.left_r);
        rightRocker = (RockerView) findViewById(R.id.right_r);
        rockerLayout = (LinearLayout) findViewById(R.id.rocker_mode);
        // Each stick axis is capped at 255 so that one position fits the single unsigned byte the
        // sender thread writes for it.
        leftRocker.setMaxX(255);
        leftRocker.setMaxY(255);
        rightRocker.setMaxX(255);
        rightRocker.setMaxY(255);
        // 滤镜
        filterListView = (RecyclerView) findViewById(R.id.filter_listView);
        //关闭滤镜
        btnCameraClosefilter = (ImageView) findViewById(R.id.btn_camera_closefilter);
        //变焦局部
        zoomLayout = (LinearLayout) findViewById(R.id.zoom_layout);
        zoomLayout.setVisibility(GONE);
        //相册
        albumBtn = (CustomButton) findViewById(R.id.button_album2);
        // Until setOnAlbumListener replaces this listener, a tap reaches onClick's default branch
        // and does nothing.
        albumBtn.setOnClickListener(this);
        //变焦
        showZoomBtn = (CustomButton) findViewById(R.id.button_zoom);
        showZoomBtn.setVisibility(GONE);
        showZoomBtn.setOnClickListener(this);
        //焦距拉远
        zoomOut = (CustomButton) findViewById(R.id.button_zoom_out);
        zoomOut.setOnClickListener(this);
        //焦距拉近
        zoomIn = (CustomButton) findViewById(R.id.button_zoom_in);
        zoomIn.setOnClickListener(this);
        //关闭滤镜
        btnCameraClosefilter.setOnClickListener(this);
        //滤镜
        addFilterBtn = (CustomButton) findViewById(R.id.button_filter);
        addFilterBtn.setOnClickListener(this);
        mFilterLayout = (ViewGroup) findViewById(R.id.layout_filter);
        playBtn = (CustomButton) findViewById(R.id.show_controller);
        photoBtn = (CustomButton) findViewById(R.id.photo_btn);
        photoBtn.setOnClickListener(this);
        musicTv.setOnClickListener(this);
        videoBtn.setOnClickListener(this);
        videoTimeChr.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // The chronometer ticks about once a second, so progress counts elapsed seconds.
                // For a 185400 ms track record() sets the maximum to 187, and on the 187th tick
                // recording stops here.
                int sec = progressBar.getProgress() + 1;
                progressBar.setProgress(sec);
                if (sec >= progressBar.getMax()) {
                    LogUtils.i("倒计时结束");
                    //停止拍视频
                    //音乐播放完成,录像也结束了,结束一切
                    record(false);
                }
            }
        });

        //编辑界面点击其他地方隐藏音乐选择列表
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the panel's background closes an open music list without touching the
                // filter button's state.
                if (ViewUtils.isVisible(selectMusicView)) {
                    selectMusicView.setVisibility(GONE);
                }
            }
        });

        //确定音乐后,音乐选择列表隐藏
        selectMusicView.setOnConfirmListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming a track closes the list and restores the filter button's look, which
                // was dimmed when the list opened.
                selectMusicView.setVisibility(GONE);
                ViewUtils.setEnabledByAlpha(addFilterBtn,true);
            }
        });

        //加载滤镜列表
        filterListView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // Field initialisers run before the constructor body, so types is already filled here; the
        // adapter lists the filters in the array's order.
        filterAdapter = new FilterAdapter(context, types);
        filterListView.setAdapter(filterAdapter);
        filterAdapter.setOnFilterChangeListener(onFilterChangeListener);

        // Any language value other than "zh", including a missing one, gets the English label.
        if ("zh".equals(language)) {
            musicTv.setText("点击选择音乐>>");
        } else {
            musicTv.setText("Click to select music >>");
        }
        // Read once per construction, so a changed "hand" preference only reaches the sender
        // thread after a new view is built.
        rightHand = sharedPreferences.getBooleanValue("hand", false);
    }

    public EditModeView(Context context) {
        this(context, null);
    }

    public EditModeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 设置关闭按钮的点击事件。
     *
     * @param listener 点击事件监听
     */
    public void setOnCloseListener(OnClickListener listener) {
        closeBtn.setOnClickListener(listener);
    }

    //相册
    public void setOnAlbumListener(OnClickListener listener) {
        albumBtn.setOnClickListener(listener);
    }

    //控制按钮点击事件
    public void setOnControlListener(OnClickListener listener) {
        // The control button has no listener of its own; without this call tapping it does
        // nothing.
        playBtn.setOnClickListener(listener);
    }

    //设置缩放比例
    public void setScaleFactorValueListener(SetScaleFactorValue setScaleFactorValue) {
        // The zoom buttons only forward to this callback; this view never changes any scale
        // itself.
        this.setScaleFactorValue = setScaleFactorValue;
    }

    //设置横滚俯仰值
    public void setXYValueListener(SetXYValue setXYValue) {
        this.setXYValue = setXYValue;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped child's id; ids not handled here, such as the album button's,
        // fall through to default.
        switch (v.getId()) {
            case R.id.btn_camera_closefilter: //关闭滤镜按钮
                // Unlike turning the filter button off, the close icon hides the strip but leaves
                // the last chosen FilterType applied.
                isFilter=false;
                addFilterBtn.setBackgroundResource(R.drawable.icon_filter);
                hideFilters();
                ViewUtils.setEnabledByAlpha(musicTv,true);
                // The track stays locked while recording.
                musicTv.setEnabled(!(Boolean) videoBtn.getTag());
                break;
            case R.id.button_filter: //滤镜按钮
                // Opening the strip dims the music text so that the filter list and the music list
                // are not used at once; closing it resets the picture to SOURCE first.
                isFilter= !isFilter;
                if (isFilter){
                    addFilterBtn.setBackgroundResource(R.drawable.icon_filter_sel);
                    showFilters();
                    ViewUtils.setEnabledByAlpha(musicTv,false);
                }else {
                    //滤镜设置为原画
                    FunctionHelper.setFilterType(FilterType.SOURCE);
                    addFilterBtn.setBackgroundResource(R.drawable.icon_filter);
                    hideFilters();
                    ViewUtils.setEnabledByAlpha(musicTv,true);
                    musicTv.setEnabled(!(Boolean) videoBtn.getTag());
                }
                break;
            case R.id.button_zoom: //放大/缩小按钮
                // INVISIBLE is treated like GONE, so the first tap from either state shows the
                // zoom controls and reports true to the callback.
                if (zoomLayout.getVisibility() == GONE || zoomLayout.getVisibility() == INVISIBLE) {
                    zoomLayout.setVisibility(VISIBLE);
                    setScaleFactorValue.isZoomShow(true);
                } else if (zoomLayout.getVisibility() == VISIBLE) {
                    zoomLayout.setVisibility(GONE);
                    setScaleFactorValue.isZoomShow(false);
                }
                break;
            case R.id.button_zoom_in: //焦距拉近
                if (setScaleFactorValue != null) {
                    setScaleFactorValue.setZoomIn();
                }
                break;
            case R.id.button_zoom_out: //焦距拉远
                if (setScaleFactorValue != null) {
                    setScaleFactorValue.setZoomOut();
                }
                break;
            // Every tap registers a new select listener that replaces the previous one, then
            // toggles the music list.
            case R.id.music_tv://选择音乐
                //设置选择音乐事件监听
                selectMusicView.setOnSelectListener(new SelectMusicView.OnSelectListener() {
                    @Override
                    public void select(MusicBean music) {

                        // A track with an empty path resets the label and colour and clears
                        // musicBean, so the video button refuses to record afterwards.
                        if (ObjectUtils.isEmpty(music.getPath())) {
                            musicTv.setTextColor(Color.WHITE);
                            if ("zh".equals(language)) {
                                musicTv.setText("点击选择音乐>>");
                            } else {
                                musicTv.setText("Click to select music >>");
                            }
                            musicBean = null;
                        } else {
                            musicTv.setTextColor(Color.parseColor("#118BD6"));
                            if ("zh".equals(language)) {
                                // The name and duration are inserted with %s exactly as MusicBean
                                // returns them; the duration is not reformatted here.
                                chooseMusicStr = String.format("已选择:%s 时长:%s", music.getName(), music.getDuration());
                            } else {
                                chooseMusicStr = String.format("Selected:%s Duration:%s", music.getName(), music.getDuration());
                            }
                            musicTv.setText(chooseMusicStr);
                            musicBean = music;
                        }
                    }
                });
                //显示和隐藏音乐选择列表
                if (ViewUtils.isVisible(selectMusicView)) {
                    // The music list and the filter button exclude each other: opening the list
                    // both dims and disables the filter button, and closing it restores both.
                    selectMusicView.setVisibility(GONE);
                    ViewUtils.setEnabledByAlpha(addFilterBtn,true);
                    addFilterBtn.setEnabled(true);
                } else {
                    selectMusicView.setVisibility(VISIBLE);
                    ViewUtils.setEnabledByAlpha(addFilterBtn,false);
                    addFilterBtn.setEnabled(false);
                }
                break;
            case R.id.photo_btn: //拍照
                photograph();
                break;
            case R.id.video_btn: //推拉音乐开始录像
                // The list is closed before the checks, so even a refused tap closes it.
                if (ViewUtils.isVisible(selectMusicView)) {
                    selectMusicView.setVisibility(GONE);
                }

                //判断该用户是否选择了音乐
                if (musicBean == null) {
                    // Without a track the handler returns before the recording tag is read, so
                    // nothing starts or stops.
                    if ("zh".equals(language)) {
                        Toast.makeText(getContext(), "请选择音乐", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getContext(), "Please select music", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }

                //音乐是在开始录像的时候才实例化并开始播放，而不是在选择音乐那时候，因为音乐也要同时播放的
                //开始拍录像
                if ((Boolean) videoBtn.getTag()) {//停止拍视频
                    // A tap during recording stops it at once, without a dialog.
                    record(false);
                } else {
                    if ("zh".equals(language)) {
                        // Recording starts only from the positive button; the negative button has
                        // a null listener, so it just dismisses the dialog and leaves the state
                        // unchanged.
                        new AlertDialog.Builder(getContext()).setMessage(String.format("你已选择：%s, 总时长:%s秒\n最长视频可录制%s秒\n点击确认开始录像", musicBean.getName(), musicBean.getDuration(), musicBean.getDuration())).setNegativeButton("取消", null).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //确定开始拍视频
                                //开始录像
                                record(true);
                            }
                        }).show();
                    } else {
                        new AlertDialog.Builder(getContext()).setMessage(String.format("You have selected：%s, Total time:%ss\nSeconds up to%ss\nClick OK to start recording", musicBean.getName(), musicBean.getDuration(), musicBean.getDuration())).setNegativeButton("Cancel", null).setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //确定开始拍视频
                                //开始录像
                                record(true);
                            }
                        }).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Starts at 0, so the first tap always passes the 600 ms check below.
     */
    private long mPhotographLastTime;

    //拍摄照片
    private void photograph() {
        long t = System.currentTimeMillis();
        // Taps closer than 600 ms apart are ignored. For taps at 1000, 1400 and 1700 ms, the
        // second is dropped (400 ms) and the third is taken (700 ms after the last photo).
        if (t - mPhotographLastTime > 600) {
            mPhotographLastTime = t;
            //针对航拍7设置4k照片像素，其它一律默认
            MediaPixel pixel = DroneEnum.drone7 == MyApplication.droneEnum ? MediaPixel.P_4K : null;
            // Passes P_4K only when the application's droneEnum is drone7, otherwise null; the
            // shutter sound plays only when FunctionHelper reports success.
            FunctionHelper.photograph((BaseFilterActivity) mContext, pixel, new OnPhotographListener() {
                @Override
                public void onSuccess() {
                    //拍照成功播放快门声音
                    SoundPoolUtil.play(getContext(), R.raw.mic_photograph);
                }
            });
        }
    }

    /**
     * This method only hands the request to FunctionHelper; every UI and player change happens in
     * the listener callbacks. Both directions read musicBean.getPath(), so musicBean must be set,
     * which the video button's check and the locked music text during recording keep true.
     */
    public void record(final boolean record) {
        OnRecordListener listener = new OnRecordListener() {
            @Override
            public void onStart() {
                //录像和音乐开始
                if (mediaPlayer == null) {
                    //创建音乐播放器并初始化
                    mediaPlayer = new MediaPlayer();
                    // If the file cannot be read, the player is released and nulled and recording
                    // goes on without sound; onStop then skips the player because it is null.
                    try {
                        mediaPlayer.setDataSource(musicBean.getPath());
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                    } catch (IOException e) {
                        // An unreadable track records without music.
                        e.printStackTrace();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                }
                //更改视频按钮标志
                videoBtn.setTag(true);
                videoBtn.setBackgroundResource(R.drawable.icon_video);
                //进度条以秒为一格，最大值为音乐时长（秒）加2
                int sec = (int) (musicBean.getDurationMs() / 1000);
                LogUtils.i("sec", sec);
                progressBar.setMax(sec + 2);
                progressBar.setProgress(0);
                //显示和隐藏进度条与时间显示框
                progressBar.setVisibility(View.VISIBLE);
                videoTimeChr.setVisibility(VISIBLE);
                // Setting the base to now makes the shown time start from zero on each recording.
                videoTimeChr.setBase(SystemClock.elapsedRealtime());
                videoTimeChr.start();
                // Locking the music text keeps the track and musicBean fixed until onStop unlocks
                // it.
                musicTv.setEnabled(false);
                // The close button is only dimmed through ViewUtils here and is restored in
                // onStop.
                ViewUtils.setEnabledByAlpha(closeBtn,false);
            }

            @Override
            public void onStop() {
                //更改视频按钮标志
                videoBtn.setTag(false);
                // Resetting the tag to false lets the next video tap open the confirmation dialog
                // again, and lets the filter handlers re-enable the music text.
                videoBtn.setBackgroundResource(R.drawable.icon_video_sel);
                progressBar.setVisibility(View.GONE);
                videoTimeChr.setVisibility(INVISIBLE);
                videoTimeChr.stop();
                // The null check covers a player that onStart already released after a read
                // failure.
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }

                musicTv.setEnabled(true);
                ViewUtils.setEnabledByAlpha(closeBtn,true);
            }
        };
        FunctionHelper.recordMusic(record, musicBean.getPath(), MediaPixel.getDefault(), listener);
    }

    /**
     * Snaps stick values in the open range 112 to 144 to the centre value 128, and truncates the
     * rest. For example, 130.5 gives 128, 112.0 stays 112 and 150.7 gives 150.
     */
    private static int getRockerValue(float value) {
        if (144.f > value && value > 112.f)
            return 128;
        else return (int) value;
    }

    /**
     * Sends the stick packet in a loop until cancel() is called. It reads only static state, so it
     * needs an EditModeView built first to fill leftRocker, rightRocker and rightHand.
     */
    public static class SendHuiYuanThread2 extends Thread {

        /**
         * Set to false only by cancel(); the loop checks it once per packet.
         */
        private boolean isRun = true;

        @Override
        public void run() {
            while (isRun) {
                // A new 20-byte array is built on every pass, so no packet shares bytes with the
                // previous one.
                byte[] data = new byte[20];

                // Every OR below adds zero, so mode stays 0; cmd ends as 2 once its ORs are done.
                byte mode = 0;
                mode |= (0 << 6);
                mode |= (0 << 4);
                mode |= (0 << 3);
                mode |= (0 << 0);

                byte cmd = 0;
                cmd |= (0 << 6);
                cmd |= 2;

                // Bytes 0 and 1 are fixed values written the same way into every packet.
                data[0] = (byte) 0x66;
                data[1] = (byte) 0x14;
                // Bytes 2 and 5 are always the right X and left X. The hand setting only swaps the
                // Y axes: with rightHand, byte 3 is the left Y and byte 4 the right Y, otherwise
                // the reverse.
                if (rightHand) {
                    data[2] = (byte) getRockerValue(rightRocker.getXV());
                    data[3] = (byte) getRockerValue(leftRocker.getYV());
                    data[4] = (byte) getRockerValue(rightRocker.getYV());
                    data[5] = (byte) getRockerValue(leftRocker.getXV());
                } else {
                    data[2] = (byte) getRockerValue(rightRocker.getXV());
                    data[3] = (byte) getRockerValue(rightRocker.getYV());
                    data[4] = (byte) getRockerValue(leftRocker.getYV());
                    data[5] = (byte) getRockerValue(leftRocker.getXV());
                }
                data[6] = mode;
                data[7] = cmd;
                // Bytes 8 to 17 are always zero.
                data[8] = 00;
                data[9] = 00;
                data[10] = 00;
                data[11] = 00;
                data[12] = 00;
                data[13] = 00;
                data[14] = 00;
                data[15] = 00;
                data[16] = 00;
                data[17] = 00;

                // The XOR runs over indices 2 to 19, but bytes 18 and 19 are still zero at that
                // point, so only bytes 2 to 17 count. With all four sticks at 0x80, cmd 2 and
                // everything else zero, the four 0x80s cancel out and the checksum is 0x02.
                byte xor = 0;
                for (int i = 2; i < data.length; i++) {
                    xor ^= (data[i] & 0xFF);
                }
                data[18] = xor;
                // The closing byte is written after the checksum, so it is not part of it.
                data[19] = (byte) 0x99;

                // Every packet is logged as hex, about twenty times a second.
                LogUtils.i("data", ObjectUtils.bytesToHexString(data));

                MyApplication.getInstance().writeUDPCmd(data);

                // The 50 ms pause sets the send rate at roughly twenty packets a second. An
                // interrupt from cancel() ends the sleep early, the exception is caught, and the
                // loop then sees isRun false and exits.
                try {
                    Thread.sleep(50);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Clearing the flag alone could leave the thread asleep for up to 50 ms; the interrupt
         * wakes it so it exits sooner.
         */
        public void cancel() {
            isRun = false;
            interrupt();
        }

        public boolean getRun() {
            return isRun;
        }

    }

    //变焦监听
    public interface SetScaleFactorValue {

        //显示变焦按钮
        void isZoomShow(boolean isShow);

        //拉近
        void setZoomIn();

        //拉远
        void setZoomOut();
    }

    //横滚俯仰监听
    public interface SetXYValue {
        //改变横滚俯仰的值
        void setXYValue(float x,float y);
    }

    /**
     * SOURCE comes first, so the first entry in the strip shows the unfiltered picture that
     * turning the filter button off also restores.
     */
    private final FilterType[] types = {FilterType.SOURCE, FilterType.FAIRYTALE, FilterType.SUNSET, FilterType.ROMANCE, FilterType.ANTIQUE, FilterType.NOSTALGIA, FilterType.CALM, FilterType.LATTE, FilterType.COOL, FilterType.EVERGREEN, FilterType.SKETCH

    };

    /**
     * Each pick in the strip is applied at once through FunctionHelper, with no confirm step.
     */
    private FilterAdapter.onFilterChangeListener onFilterChangeListener = new FilterAdapter.onFilterChangeListener() {
        @Override
        public void onFilterChanged(FilterType filterType) {
            FunctionHelper.setFilterType(filterType);
        }
    };

    //显示滤镜列表
    private void showFilters() {
        // Slides the strip up from one full height below its place to its place over 200 ms. It
        // becomes visible when the animation starts, so it is hidden until the slide begins.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mFilterLayout, "translationY",
                mFilterLayout.getHeight(), 0);
        animator.setDuration(200);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mFilterLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

        //隐藏滤镜列表
    private void hideFilters() {
        // Slides the strip down by its own height over 200 ms, the reverse of showFilters.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mFilterLayout,
                "translationY", 0, mFilterLayout.getHeight());
        animator.setDuration(200);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The strip turns invisible only once the slide has finished, so it stays visible
                // while moving.
                mFilterLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled slide also hides the strip, so it is never left visible partway
                // down.
                mFilterLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }
}
