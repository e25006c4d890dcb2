/*
 * Provides a recording panel that pairs a chosen music track with a timed video capture. Tapping
 * the music label opens or closes the selection list and stores the picked track. Tapping the
 * record button asks for confirmation, then starts recording through FunctionHelper.recordMusic
 * with a listener that plays the track, starts a one-second chronometer and drives a progress bar.
 * Tapping the button again during recording, or the bar reaching its max, stops it, releases the
 * player and restores the controls. musicBean must be set before any call to record.
 */
package melratro.vison.com.ceshi.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valdelix.baselibrary.helper.FunctionHelper;
import com.valdelix.baselibrary.listeners.OnRecordListener;
import com.valdelix.baselibrary.model.MediaPixel;
import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.baselibrary.utils.ObjectUtils;
import com.valdelix.baselibrary.utils.ViewUtils;
import com.valdelix.baselibrary.widgets.CustomButton;

import java.io.IOException;

import melratro.vison.com.ceshi.R;
import melratro.mode.MusicBean;
import melratro.widget.SelectMusicView;

public class EditModeView extends RelativeLayout implements View.OnClickListener {
    private SelectMusicView selectMusicView;
    private ImageButton closeBtn;
    private TextView musicTv;
    private CustomButton videoBtn;//录视频
    private ProgressBar progressBar;
    private Chronometer videoTimeChr;//录制时间
    /**
     * Non-null only from a successful prepare in onStart until onStop, so a null value means no
     * track is playing for the current recording.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Null until a track with a non-empty path is selected; the record button refuses to start
     * while it is null, and record dereferences it without a check.
     */
    private MusicBean musicBean;

    public EditModeView(Context context) {
        this(context, null);
    }

    public EditModeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditModeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View.inflate(context, R.layout.layout_edit, this);
        closeBtn = findViewById(R.id.close_btn);
        musicTv = findViewById(R.id.music_tv);
        videoBtn = findViewById(R.id.video_btn);//录视频
        videoTimeChr = findViewById(R.id.video_time_chronometer);//录制时间
        // The tag holds the Boolean recording flag that onClick casts directly, so it must be set
        // here before any click; onStart sets it true and onStop sets it false.
        videoBtn.setTag(false);//正在录制标志
        progressBar = findViewById(R.id.progress_bar);
        selectMusicView = findViewById(R.id.select_music_view);

        musicTv.setOnClickListener(this);
        videoBtn.setOnClickListener(this);

        // 倒计时计时器回调
        videoTimeChr.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // Each tick, about once per second, advances the bar by one; for a 15000 ms track
                // onStart sets max to 17, so the 17th tick stops recording.
                progressBar.setProgress(progressBar.getProgress() + 1);
                if (progressBar.getProgress() >= progressBar.getMax()) {
                    LogUtils.i("倒计时结束");
                    record(false);
                }

            }
        });

        // Tapping the panel outside its child controls closes an open music list.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isVisible(selectMusicView)) {
                    selectMusicView.setVisibility(GONE);
                }
            }
        });
    }

    public void setOnCloseListener(OnClickListener listener) {
        closeBtn.setOnClickListener(listener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 音乐
            case R.id.music_tv:
                // The select listener is registered again on every tap of the label; an empty path
                // clears the choice and resets the label, otherwise the label shows the track name
                // and duration in the highlight colour.
                selectMusicView.setOnSelectListener(new SelectMusicView.OnSelectListener() {
                    @Override
                    public void select(MusicBean musicBean) {
                        if (ObjectUtils.isEmpty(musicBean.getPath())) {
                            musicTv.setTextColor(Color.WHITE);
                            musicTv.setText(R.string.click_select_music);
                            EditModeView.this.musicBean = null;
                        } else {
                            musicTv.setTextColor(Color.parseColor("#118BD6"));
                            String selectedStr = String.format(getResources().getString(R.string.selected_music_hint), musicBean.getName(), musicBean.getDuration());
                            musicTv.setText(selectedStr);
                            EditModeView.this.musicBean = musicBean;
                        }
                    }
                });
                if (ViewUtils.isVisible(selectMusicView)) {
                    selectMusicView.setVisibility(GONE);
                } else {
                    selectMusicView.setVisibility(VISIBLE);
                }
                break;
            // 录像
            case R.id.video_btn:
                if (ViewUtils.isVisible(selectMusicView)) {
                    selectMusicView.setVisibility(GONE);
                }
                // Starting without a track would make record dereference a null musicBean, so the
                // tap ends here with a hint.
                if (musicBean == null) {
                    Toast.makeText(getContext(), R.string.please_choose_music, Toast.LENGTH_SHORT).show();
                    return;
                }
                // When not recording, confirmation is asked with the track name and duration (the
                // duration is passed twice to fill the message format) before starting; when
                // recording, it stops at once.
                if (!(boolean) videoBtn.getTag()) {
                    new AlertDialog.Builder(getContext())
                            .setMessage(String.format(getResources().getString(R.string.selected_music_dialog_title),
                                    musicBean.getName(), musicBean.getDuration(), musicBean.getDuration()))
                            .setNegativeButton(R.string.cancel, null)
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    record(true);
                                }
                            }).show();
                } else {
                    record(false);
                }
                break;
            default:
        }
    }

    /**
     * Passes the start or stop request and the current track path to FunctionHelper.recordMusic,
     * along with a new listener whose onStart and onStop update this view; musicBean stays
     * unchanged while recording because onStart disables the music label.
     */
    public void record(boolean isStart) {
        OnRecordListener onRecordListener = new OnRecordListener() {
            @Override
            public void onStart() {
                // A player is created only when none exists, so a repeated start does not open the
                // track twice.
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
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
                videoBtn.setTag(true);
                videoBtn.setBackgroundResource(R.drawable.ic_record_video_on);
                // The bar counts whole seconds plus two extra ticks: 15999 ms truncates to 15 s
                // and gives max 17.
                int sec = (int) (musicBean.getDurationMs() / 1000);
                LogUtils.i("sec", sec);
                progressBar.setMax(sec + 2);
                progressBar.setProgress(0);
                progressBar.setVisibility(VISIBLE);
                videoTimeChr.setVisibility(VISIBLE);
                // Resetting the base to now makes the chronometer display start from zero.
                videoTimeChr.setBase(SystemClock.elapsedRealtime());
                videoTimeChr.start();
                // Locking the music label and close button keeps the track and this view in place
                // while recording.
                musicTv.setEnabled(false);
                ViewUtils.setEnabledByAlpha(closeBtn, false);
            }

            @Override
            public void onStop() {
                videoBtn.setTag(false);
                videoBtn.setBackgroundResource(R.drawable.ic_record_video_off);
                progressBar.setVisibility(GONE);
                videoTimeChr.setVisibility(INVISIBLE);
                videoTimeChr.stop();
                // The player can already be null here if its track failed to load in onStart.
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                musicTv.setEnabled(true);
                ViewUtils.setEnabledByAlpha(closeBtn, true);

                Toast.makeText(getContext(), R.string.save_success, Toast.LENGTH_SHORT).show();
            }
        };

        FunctionHelper.recordMusic(isStart, musicBean.getPath(), MediaPixel.getDefault(), onRecordListener);
    }
}
