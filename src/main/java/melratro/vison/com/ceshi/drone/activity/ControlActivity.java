/*
 * Sends a 20-byte drone control frame over UDP about every 50 ms from a background sender thread.
 * Each frame is built from the on-screen sticks, the trim panels, the speed level and one-shot
 * flag fields, and, while following is on, from values of a tracking calculation thread. Buttons,
 * remote-key data and handler messages only change shared fields and view tags, which the sender
 * reads on its next frame. Following scales a rectangle drawn on the follow view to 1280x720 frame
 * coordinates for TrackThread. It then averages the results that come back through myHandler for
 * TrackCalculationThread. Hand-gesture messages drive a countdown photo or a recording through the
 * same handler.
 */
package melratro.vison.com.ceshi.drone.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fh.lib.PlayInfo;
import com.valdelix.baselibrary.base.BaseApplication;
import com.valdelix.baselibrary.base.BaseFilterActivity;
import com.valdelix.baselibrary.egl.filter.type.FilterType;
import com.valdelix.baselibrary.helper.FunctionHelper;
import com.valdelix.baselibrary.listeners.AnalysisListener;
import com.valdelix.baselibrary.listeners.OnPhotographListener;
import com.valdelix.baselibrary.listeners.OnRecordListener;
import com.valdelix.baselibrary.listeners.OnSwitchVRModeListener;
import com.valdelix.baselibrary.model.MediaPixel;
import com.valdelix.baselibrary.utils.AppUtils;
import com.valdelix.baselibrary.utils.FunctionUtils;
import com.valdelix.baselibrary.utils.GravityUtils;
import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.baselibrary.utils.ObjectUtils;
import com.valdelix.baselibrary.utils.SoundPoolUtil;
import com.valdelix.baselibrary.utils.ViewUtils;
import com.valdelix.baselibrary.widgets.CustomButton;
import com.valdelix.baselibrary.widgets.MultiTouchGestureDetector;
import com.valdelix.baselibrary.widgets.RockerView;
import com.valdelix.baselibrary.widgets.TrackView;
import com.valdelix.baselibrary.widgets.TrimView;
import com.valdelix.baselibrary.widgets.VerticalTrimView;
import com.valdelix.melratro.sdk.JNIManage;

import java.util.ArrayList;
import java.util.List;

import melratro.mode.DataUtils;
import melratro.mode.TrackResultBean;
import melratro.thread.TrackCalculationThread;
import melratro.utils.SharePreferenceHelp;
import melratro.vison.com.ceshi.R;
import melratro.vison.com.ceshi.adapter.FilterAdapter;
import melratro.vison.com.ceshi.application.MyApplication;
import melratro.vison.com.ceshi.thread.DetectorHandThread;
import melratro.vison.com.ceshi.thread.TrackThread;
import melratro.vison.com.ceshi.utils.DataTransformUtils;
import melratro.widget.EditModeView;
import melratro.widget.FollowView;
import melratro.widget.VSollbar;

import photoalbum.activity.MediaActivity;
import photoalbum.utils.LanguageUtils;

/**
 * Registered as the application's analysis listener in onCreate and unregistered in onDestroy, so
 * data() receives remote-key bits and command codes only while this screen exists.
 */
public class ControlActivity extends BaseFilterActivity implements AnalysisListener {

    @Bind(R.id.detector_hand_btn)
    CustomButton detectorHandBtn;
    @Bind(R.id.change_control_mode)
    CustomButton controlModeBtn;
    @Bind(R.id.button_back)
    CustomButton buttonBack;
    @Bind(R.id.button_rev)
    CustomButton revBtn;
    @Bind(R.id.button_album)
    CustomButton buttonAlbum;
    @Bind(R.id.button_trim)
    CustomButton trimBtn;
    @Bind(R.id.button_g)
    CustomButton buttonG;
    @Bind(R.id.button_g_right)
    CustomButton buttonGRight;
    @Bind(R.id.button_nohead)
    CustomButton buttonNohead;
    @Bind(R.id.button_hidemore)
    CustomButton buttonHidemore;
    @Bind(R.id.button_photo)
    CustomButton buttonPhoto;
    @Bind(R.id.button_reco)
    CustomButton buttonReco;
    @Bind(R.id.button_3d)
    CustomButton button3d;
    @Bind(R.id.button_switch_video)
    CustomButton rollBtn;
    @Bind(R.id.trim_left)
    TrimView trimLeft;
    @Bind(R.id.trim_right)
    TrimView trimRight;
    @Bind(R.id.trim_side)
    VerticalTrimView trimSide;
    @Bind(R.id.control_show_function)
    CustomButton showFunctionBtn;
    @Bind(R.id.button_hide)
    CustomButton buttonHide;
    @Bind(R.id.button_audio)
    CustomButton audioBtn;
    @Bind(R.id.button_tofly)
    CustomButton buttonTofly;
    @Bind(R.id.button_toland)
    CustomButton buttonToland;
    @Bind(R.id.button_stop)
    CustomButton buttonStop;
    @Bind(R.id.button_speed)
    CustomButton buttonSpeed;
    @Bind(R.id.button_atmospheric)
    CustomButton buttonAtmospheric;
    @Bind(R.id.hint_text)
    TextView hintText;
    @Bind(R.id.progressBar1)
    ProgressBar progressBar1;
    @Bind(R.id.video_time_chronometer)
    Chronometer videoTimeChronometer;
    @Bind(R.id.logcat_tv)
    TextView logcatTv;
    @Bind(R.id.imageBg)
    ImageView imageBg;
    @Bind(R.id.rocker_left)
    RockerView rockerLeft;
    @Bind(R.id.rocker_right)
    RockerView rockerRight;
    @Bind(R.id.rocker_mode)
    LinearLayout rockerLayout;
    @Bind(R.id.function_layout)
    LinearLayout functionLayout;
    @Bind(R.id.holder_up_down)
    CustomButton holderUpDown;
    @Bind(R.id.camera_up_down)
    VSollbar cameraVTV;
    @Bind(R.id.button_guiji)
    CustomButton buttonGuiji;
    @Bind(R.id.track_btn)
    CustomButton trackBtn;
    @Bind(R.id.change_control_mode_txt)
    TextView modeTv;
    @Bind(R.id.track_fly_tv)
    TrackView trackFlyTv;
    @Bind(R.id.camera_switch_btn)
    CustomButton cameraSwitchBtn;
    @Bind(R.id.view_tips)
    RelativeLayout tipsView;
    @Bind(R.id.tips_know)
    Button tipsKnow;
    @Bind(R.id.tips_ges)
    ImageView tipsAnima;
    @Bind(R.id.hand_count_down_tv)
    TextView handCountDownTv;
    @Bind(R.id.btn_zoom)
    CustomButton zoomBtn;
    @Bind(R.id.btn_zoom_in)
    CustomButton zoomInBtn;
    @Bind(R.id.btn_zoom_out)
    CustomButton zoomOutBtn;
    @Bind(R.id.follow_go)
    CustomButton goBtn;
    @Bind(R.id.music_btn)
    CustomButton musicBtn;
    @Bind(R.id.track_go_btn)
    CustomButton trackGoBtn;

    /**
     * True while the track pad stands in for the right stick; the sender then reads trackFlyTv
     * instead of rockerRight for those channels.
     */
    private boolean isGuijiMode = false;
    private boolean isHolder = false;
    private boolean isZoom = false;
    private SharePreferenceHelp sharePreferenceHelp;
    private EditModeView editModeView;
    /**
     * Time of the last accepted photo in milliseconds. It starts at 0, so the first request always
     * passes the 600 ms gap in photograph.
     */
    private long mPhotographLastTime;

    /**
     * The sender this screen owns. It is null whenever stopped, and every start site checks for
     * null first so that two of them never run from these paths.
     */
    private SendHuiYuanThread mSendHuiYuanThread;
    private GravityUtils gravityUtils;
    private FilterAdapter filterAdapter;
    private final FilterType[] types = {FilterType.SOURCE, FilterType.FAIRYTALE, FilterType.SUNSET, FilterType.ROMANCE,
            FilterType.ANTIQUE, FilterType.NOSTALGIA, FilterType.CALM, FilterType.LATTE, FilterType.COOL,
            FilterType.EVERGREEN, FilterType.SKETCH};

    /**
     * Set to 1 by both the takeoff and land buttons and reset a second later by message 2005 or
     * 2006. It is sent as bit 0 of byte 6.
     */
    private int mToFlyValue = 0;
    private int mToLandValue = 0;

    /**
     * Set to 1 by the stop button and reset by message 2007 a second later; sent as bit 1 of byte
     * 6.
     */
    private int mStopValue = 0;
    /**
     * Speed level 0, 1 or 2, cycled by the speed button. speedLimit scales stick travel by it, and
     * level 2 leaves travel unscaled.
     */
    private int mSpeedValue = 0;
    /**
     * Read once from the "hand" preference in initView. It picks which stick feeds bytes 3 and 4
     * of the frame.
     */
    private boolean rightHand = false;
    /**
     * 0 or 1, toggled by the no-head button and sent as bit 0 of byte 7.
     */
    private int mNoHeadValue = 0;
    /**
     * Bit 3 of byte 6. The sender sets it while a roll is being sent, and NOTIFY_TO_360_ROLL_CLEAN
     * clears it.
     */
    private int m360RollValue;
    /**
     * Bit 2 of byte 6; it holds 1 for one second after the calibration button is pressed.
     */
    private int mCalibrationValue;

    /**
     * Current zoom passed to FunctionHelper.setZoomScale. The zoom buttons, the edit-mode listener
     * and pinch gestures all clamp it to MIN_SCALE_FACTOR..MAX_SCALE_FACTOR.
     */
    private float mScaleFactor = 1f;
    public float MAX_SCALE_FACTOR = 5f;
    public float MIN_SCALE_FACTOR = 1f;

    /**
     * Counts frames sent with the roll bit. After the eleventh frame the sender posts the clean
     * message and clears sendRoll.
     */
    private int m360RollValueCount = 0;
    private boolean sendRoll = false;
    /**
     * Ratio of the 1280x720 tracking frame to the screen, left at 0 until first needed. For
     * example, a 1920-pixel-wide screen gives about 0.667 for x.
     */
    private double coefficientX = 0;
    private double coefficientY = 0;


    /**
     * Sliding window of recent tracking results. The 180601 handler averages it once it holds
     * three, then drops the oldest.
     */
    private List<TrackResultBean> resultRectList = new ArrayList<>();
    /**
     * True after the go button starts following. The sender then swaps centred stick axes for
     * tracking outputs, and each result pushes back the lost-target timeout.
     */
    private boolean sendTrackData = false;
    private TrackCalculationThread trackCalculationThread;


    /**
     * Codes for this class's own handler messages. The numeric cases in handleMessage come from
     * these posts or from the threads that are given myHandler.
     */
    private static final int NOTIFY_TO_360_ROLL_CLEAN = 5;
    private static final int NOTIFY_TO_CALIBRATION = 6;
    private static final int NOTIFY_PHOTO = 2012;
    private static final int NOTIFY_CONTINUE_DETECTOR = 2013;
    private static final int NOTIFY_OUTPUT_VIDEO = 2014;
    private static final int NOTIFY_CANCEL_TRACK = 2015;
    private static final int NOTIFY_CANCEL_TRACK_RECT = 2016;
    private static final int NOTIFY_TRACK_STOP = 2017;
    private static final int NOTIFY_CAMERA_SWITCH = 2018;
    private ObjectAnimator tipsAnim;
    private DetectorHandThread detectorHandThread;
    private TrackThread trackThread;
    private FollowView followView;
    /**
     * Passed to recordByGL as its audio flag; toggled by the audio button.
     */
    private boolean isAudio = false;
    /**
     * Whether the trim panels belong on screen. hideClick(true) and leaving track-pad mode consult
     * it when they restore the sticks.
     */
    private boolean isTrim = false;
    private boolean isChangeMode = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView so that the layout is inflated under the
        // chosen locale.
        LanguageUtils.setLocale(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_control);
        // Binding has to come before any use of the @Bind fields below; until then they are null.
        ButterKnife.bind(this);
        // The edit view is created and added before initView, because initView registers its
        // close, album and control listeners.
        editModeView = new EditModeView(this);
        mLayout.addView(editModeView);
        if ("zh".equals(SharePreferenceHelp.getInstance(this).getStringValue("language")))
            modeTv.setText("飞行模式");
        else
            modeTv.setText("Flight Mode");

        // setScaleFactorValue is a field initialised when the activity is constructed, so it
        // already exists here.
        editModeView.setScaleFactorValueListener(setScaleFactorValue);
        editModeView.setVisibility(View.GONE);
        initView();
        goBtn.setVisibility(View.GONE);
        initTrack();
        MyApplication.getInstance().setAnalysisListener(this);
        // Turns on video output three seconds after creation. The handler skips this if the
        // activity is destroyed by then.
        myHandler.sendEmptyMessageDelayed(NOTIFY_OUTPUT_VIDEO, 3000);

        cameraVTV.setProgressChangedListener(new VSollbar.onProgressChangedListener() {
            @Override
            public void onProgressChanged(int currentValue, int type) {
                onCameraAdjust(currentValue, type);
            }
        });
    }


    /**
     * Both slider directions pass the value unchanged to planeHolder; type only changes which
     * branch logs it.
     */
    private void onCameraAdjust(int currentValue, int type) {
        LogUtils.d("镜头调节", currentValue, type);

        if (type == VSollbar.UP) {
            DataTransformUtils.getInstance().planeHolder(currentValue);
        }
        if (type == VSollbar.DOWN) {
            DataTransformUtils.getInstance().planeHolder(currentValue);
        }
    }

    /**
     * Applies speedLimit to a stick byte, then shifts the result by the trim panel position.
     * Position 16 is neutral, each step moves the value by 2, and the result is clamped to 0..255.
     * For example, a limited value of 149 with panel 20 gives 149 + 8 = 157, and with panel 10 it
     * gives 149 - 12 = 137. Panel 16 takes the else branch and subtracts nothing.
     */
    private int addTrim(byte value, int panelValue) {
        int result = 0;
        int limited = speedLimit(value);
        if (panelValue > 16) {
            result = limited + (panelValue - 16) * 2;
            if (result > 255) {
                result = 255;
            }
        } else {
            result = limited - (16 - panelValue) * 2;
            if (result < 0)
                result = 0;
        }
        return result;
    }

    /**
     * Scales the stick's distance from 128 by a factor picked from mSpeedValue and the customer
     * model. Model 16 uses 0.5 or 0.7 for levels 0 and 1; otherwise, including a null
     * customerInfo, 0.3 or 0.6. Level 2 keeps 1. At 0.3, an input of 200 becomes 128 + 21.6,
     * truncated to 149, and 50 becomes 128 - 23.4, truncated to 104. An input of 128 is returned
     * unchanged.
     */
    private int speedLimit(byte value) {
        int speed = DataUtils.toInt(value);
        float factor = 1;
        if (MyApplication.customerInfo != null && MyApplication.customerInfo.getModel() == 16) {
            if (mSpeedValue == 0) {
                factor = 0.5f;
            } else if (mSpeedValue == 1) {
                factor = 0.7f;
            }
        } else {
            if (mSpeedValue == 0) {
                factor = 0.3f;
            } else if (mSpeedValue == 1) {
                factor = 0.6f;
            }
        }
        if (speed > 128) {
            speed = (int) (128 + (speed - 128) * factor);
        } else if (speed < 128) {
            speed = (int) (128 - (128 - speed) * factor);

        }
        return speed;
    }

    private void initView() {

        gravityUtils = new GravityUtils(getContext());
        sharePreferenceHelp = SharePreferenceHelp.getInstance(this);
        rightHand = sharePreferenceHelp.getBooleanValue("hand", false);
        setMJHideView(imageBg, progressBar1);

        // View tags hold boolean toggle state that other code reads with a cast. Each one is set
        // here before any click or handler unboxes it, because a null tag would throw there.
        imageBg.setTag(true);
        buttonReco.setTag(false);
        buttonHide.setTag(false);
        buttonAtmospheric.setTag(false);
        rollBtn.setTag(false);
        buttonG.setTag(false);
        // The trim button starts dimmed and disabled; hideClick(true) enables it.
        ViewUtils.setEnabledByAlpha(trimBtn, false);
        // Sticks and the track pad report axis values up to 255, which matches the byte range of
        // the frame and the 112..144 dead zone in getRockerValue.
        rockerLeft.setMaxX(255);
        rockerLeft.setMaxY(255);
        rockerRight.setMaxX(255);
        rockerRight.setMaxY(255);
        trackFlyTv.setMaxX(255);
        trackFlyTv.setMaxY(255);
        buttonGuiji.setTag(false);
        trackBtn.setTag(false);
        audioBtn.setTag(false);

        ViewUtils.setEnabledByAlpha(buttonAtmospheric, false);

        // Starts the sender after the first layout pass, then removes itself so that this runs
        // once.
        mLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mSendHuiYuanThread == null) {
                    mSendHuiYuanThread = new SendHuiYuanThread();
                    mSendHuiYuanThread.start();
                }

                if (rightHand) {
                    rockerRight.setBackgroundResource(R.drawable.rocker_bk_right);
                    rockerLeft.setBackgroundResource(R.drawable.rocker_bk_right);
                } else {
                    rockerRight.setBackgroundResource(R.drawable.rocker_bk_right);
                    rockerLeft.setBackgroundResource(R.drawable.rocker_bk_right);
                }
                mLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // On the first entry in a run, sends a one-byte UDP command chosen by PlayInfo.mirror and
        // clears isFirst so that later entries skip it. Both values of the reverse preference send
        // the same byte.
        Boolean reverse = sharePreferenceHelp.getBooleanValue("reverse", false);
        if (reverse) {
            if (MyApplication.getInstance().isFirst) {
                if (!PlayInfo.mirror) {
                    BaseApplication.getInstance().writeUDPCmd(new byte[]{2});
                } else {
                    BaseApplication.getInstance().writeUDPCmd(new byte[]{1});
                }
                MyApplication.getInstance().isFirst = false;
            }
        } else {
            if (MyApplication.getInstance().isFirst) {
                if (!PlayInfo.mirror) {
                    BaseApplication.getInstance().writeUDPCmd(new byte[]{2});
                } else {
                    BaseApplication.getInstance().writeUDPCmd(new byte[]{1});
                }
                MyApplication.getInstance().isFirst = false;
            }

        }

        if (MyApplication.isSupportHand()) {
            detectorHandBtn.setVisibility(View.VISIBLE);
        } else {
            detectorHandBtn.setVisibility(View.GONE);
        }

        // Only the HAN_NUO_WEI customer sets the camera switch's visibility here, from
        // isDoubleCamera; other customers keep the layout's setting.
        if (MyApplication.customerInfo != null) {
            switch (MyApplication.customerInfo.getCustomerEnum()) {
                case HAN_NUO_WEI:
                    if (MyApplication.customerInfo.isDoubleCamera()) {
                        cameraSwitchBtn.setVisibility(View.VISIBLE);
                    } else {
                        cameraSwitchBtn.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }

        // Closing edit mode makes sure this screen's sender runs again, resets the filter to
        // SOURCE and swaps the views back.
        editModeView.setOnCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSendHuiYuanThread == null) {
                    mSendHuiYuanThread = new SendHuiYuanThread();
                    mSendHuiYuanThread.start();
                }
                FunctionHelper.setFilterType(FilterType.SOURCE);
                editModeView.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
            }
        });

        // Opening the album finishes this screen, so onDestroy stops its threads and any
        // recording.
        editModeView.setOnAlbumListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(MediaActivity.intent(getContext(), ControlActivity.class, MyApplication.SAVE_PATH));
                finish();
                editModeView.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
            }
        });
        buttonG.setVisibility(View.VISIBLE);
        detectorHandBtn.setVisibility(View.VISIBLE);
        musicBtn.setVisibility(View.VISIBLE);

        // Swaps senders so that this listener never leaves both running. Showing the edit view's
        // sticks starts sendHuiYuanThread2 and cancels this screen's sender; hiding them does the
        // reverse.
        editModeView.setOnControlListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editModeView.rockerLayout.getVisibility() == View.GONE || editModeView.rockerLayout.getVisibility() == View.INVISIBLE) {
                    editModeView.rockerLayout.setVisibility(View.VISIBLE);
                    if (editModeView.sendHuiYuanThread2 == null) {
                        editModeView.sendHuiYuanThread2 = new EditModeView.SendHuiYuanThread2();
                        editModeView.sendHuiYuanThread2.start();
                    }
                    if (mSendHuiYuanThread != null) {
                        mSendHuiYuanThread.cancel();
                        mSendHuiYuanThread = null;
                    }
                } else if (editModeView.rockerLayout.getVisibility() == View.VISIBLE) {
                    editModeView.rockerLayout.setVisibility(View.GONE);

                    if (editModeView.sendHuiYuanThread2 != null) {
                        editModeView.sendHuiYuanThread2.cancel();
                        editModeView.sendHuiYuanThread2 = null;
                    }
                    if (mSendHuiYuanThread == null) {
                        mSendHuiYuanThread = new SendHuiYuanThread();
                        mSendHuiYuanThread.start();
                    }
                }
            }
        });


        // Pinch events from this detector reach GestureDetectorListener.onScale, which updates
        // mScaleFactor.
        initTouchZoom(new GestureDetectorListener());

    }

    private void initTrack() {
        followView = new FollowView(getContext());
        // Index 1 puts the follow overlay just above mLayout's first child and below the children
        // added later.
        mLayout.addView(followView, 1, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        followView.setOnFollowListener(new FollowView.OnFollowListener() {
            @Override
            public void follow(int x, int y, int w, int h) {
                // Converts the rectangle drawn in screen pixels to 1280x720 frame coordinates and
                // hands it to trackThread as x, y, width, height. For example, x = 600 on a
                // 1920-wide screen becomes about 400. The coefficients are computed on first use.
                if (coefficientX == 0 || coefficientY == 0) {
                    coefficientX = (float) 1280 / AppUtils.WIDTH_PIXELS;
                    coefficientY = (float) 720 / AppUtils.HEIGHT_PIXELS;
                }
                x = (int) (x * coefficientX);
                y = (int) (y * coefficientY);
                w = (int) (w * coefficientX);
                h = (int) (h * coefficientY);

                int[] rect = new int[]{x, y, w, h};
                LogUtils.i("开始跟随", x, y, w, h);
                trackThread.setFollowData(rect);
            }

            // Stops following and empties the averaging window, so that samples from the old
            // target are not averaged with the next one.
            @Override
            public void reFollow() {
                trackThread.setFollow(false);
                resultRectList.clear();
            }
        });
        trackBtn.setVisibility(View.VISIBLE);
        trackGoBtn.setVisibility(View.GONE);
    }

    /**
     * Created on the main thread, so every case runs there. Background threads and delayed posts
     * use it to touch views and to reset one-shot flags after their timeout.
     */
    @SuppressLint("HandlerLeak")
    private Handler myHandler = new Handler() {
        @Override
        @SuppressLint("WrongConstant")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // Ends a roll: it disarms the roll button's tag and clears the bit the sender
                // writes.
                case NOTIFY_TO_360_ROLL_CLEAN:
                    rollBtn.setTag(false);
                    m360RollValue = 0;
                    break;
                // Clears the calibration bit one second after it was set and lets the button be
                // pressed again.
                case NOTIFY_TO_CALIBRATION:
                    mCalibrationValue = 0;
                    buttonGRight.setEnabled(true);
                    break;
                // Takes the photo by clicking the photo button, so the request goes through
                // onClick and photograph's 600 ms gap. It then flashes the screen white, fading
                // from 0.9 to 0 over 800 ms, and re-arms the hand detector 1200 ms later.
                case NOTIFY_PHOTO:
                    buttonPhoto.callOnClick();
                    // 白色闪屏
                    imageBg.setBackgroundColor(Color.WHITE);
                    ObjectAnimator blink = ObjectAnimator.ofFloat(imageBg, "alpha", 0.9f, 0);
                    blink.setDuration(800);
                    blink.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                            imageBg.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            imageBg.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
                    blink.start();
                    myHandler.sendEmptyMessageDelayed(NOTIFY_CONTINUE_DETECTOR, 1200);
                    break;
                // Re-arms the detector and sets both hand readings to -1, so the next gesture is
                // judged without the previous one.
                case NOTIFY_CONTINUE_DETECTOR:
                    LogUtils.i("---clean---");
                    if (detectorHandThread != null) {
                        detectorHandThread.setAction(true);
                        detectorHandThread.setNowHand(-1);
                        detectorHandThread.setLastHand(-1);
                    }
                    break;
                case NOTIFY_OUTPUT_VIDEO:
                    if (!isDestroyed()) {
                        setOutputVideo(true);
                    }
                    break;
                // Lost-target timeout. It fires only if no tracking result has pushed it back
                // within 1000 ms while following. It stops the calculation and following, then
                // clears the overlay 200 ms later.
                case NOTIFY_CANCEL_TRACK:
                    showToast("停止跟随");
                    if (trackCalculationThread != null) {
                        trackCalculationThread.cancelCalculation();
                    }
                    sendTrackData = false;
                    trackGoBtn.setBackgroundResource(R.drawable.ic_track_off);
                    if (trackThread != null) {
                        trackThread.setFollow(false);
                        myHandler.sendEmptyMessageDelayed(NOTIFY_CANCEL_TRACK_RECT, 200);
                    }

                    break;
                // Empties the window and the overlay, lets the user draw a new target, hides go,
                // and restarts the sender if trackBtn's and buttonHide's tags allow it.
                case NOTIFY_CANCEL_TRACK_RECT:
                    resultRectList.clear();
                    followView.cleanView();
                    followView.setTouch(true);
                    sendTrackData = false;
                    trackGoBtn.setBackgroundResource(R.drawable.ic_track_off);
                    trackGoBtn.setVisibility(View.GONE);
                    startSendThread();
                    break;
                // Same cleanup as NOTIFY_CANCEL_TRACK_RECT, but it also makes the overlay ignore
                // touches; it is posted a second after leaving master mode.
                case NOTIFY_TRACK_STOP:
                    resultRectList.clear();
                    followView.cleanView();
                    followView.setTouch(false);
                    sendTrackData = false;
                    trackGoBtn.setBackgroundResource(R.drawable.ic_track_off);
                    trackGoBtn.setVisibility(View.GONE);
                    startSendThread();
                    break;
                // Re-enables the camera switch and hand buttons five seconds after a switch.
                case NOTIFY_CAMERA_SWITCH:
                    ViewUtils.setEnabledByAlpha(cameraSwitchBtn, true);
                    ViewUtils.setEnabledByAlpha(detectorHandBtn, true);
                    break;
                // One countdown step. It plays the sound, shrinks the text from 18x to normal size
                // while fading it out over 900 ms, and posts the next step a second later. A null
                // obj starts at "3"; "3" leads to "2" and "2" to "1". Any other text, which is "1"
                // in this chain, posts NOTIFY_PHOTO a second later.
                case 180501:
                    SoundPoolUtil.play(getContext(), R.raw.countdown);
                    AnimationSet set = new AnimationSet(true);
                    ScaleAnimation scaleAnimation = new ScaleAnimation(18, 1, 18, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    scaleAnimation.setDuration(900);
                    set.addAnimation(scaleAnimation);
                    AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                    alphaAnimation.setDuration(900);
                    set.addAnimation(alphaAnimation);
                    set.setFillAfter(true);
                    String s = ((String) msg.obj);
                    if (s == null) {
                        s = "3";
                    }
                    handCountDownTv.setText(s);
                    handCountDownTv.startAnimation(set);
                    Message message = new Message();
                    message.what = 180501;
                    switch (s) {
                        case "3":
                            message.obj = "2";
                            myHandler.sendMessageDelayed(message, 1000);
                            break;
                        case "2":
                            message.obj = "1";
                            myHandler.sendMessageDelayed(message, 1000);
                            break;
                        default:
                            myHandler.sendEmptyMessageDelayed(NOTIFY_PHOTO, 1000);
                            break;
                    }
                    break;
                // Toggles recording by clicking the record button, plays a sound and re-arms the
                // detector three seconds later.
                case 180502:
                    buttonReco.callOnClick();
                    SoundPoolUtil.play(getContext(), R.raw.video_rec);
                    myHandler.sendEmptyMessageDelayed(NOTIFY_CONTINUE_DETECTOR, 3000);
                    break;
                // Target lost: empties the window, cancels the calculation, shows the draw
                // rectangle again while trackBtn's tag is true, and clears the overlay 200 ms
                // later.
                case 180600:
                    showToast("目标丢失！");
                    resultRectList.clear();
                    if (trackCalculationThread != null) {
                        trackCalculationThread.cancelCalculation();
                    }
                    if ((boolean) trackBtn.getTag()) {
                        followView.setShowDrawRect(true);
                    }
                    sendEmptyMessageDelayed(NOTIFY_CANCEL_TRACK_RECT, 200);
                    break;
                case 180601:
                    int[] rect = (int[]) msg.obj;
                    // A result with any zero field skips the overlay and the averaging. While
                    // following, it still pushes back the timeout below.
                    if (rect[0] != 0 && rect[1] != 0 && rect[2] != 0 && rect[3] != 0) {
                        // Maps frame coordinates back to the screen by dividing by the
                        // coefficients, so x = 400 on a 1920-wide screen returns to about 600.
                        // Right and bottom add the scaled width and height to left and top.
                        Rect followRect = new Rect();
                        followRect.left = (int) (rect[0] / coefficientX);
                        followRect.top = (int) (rect[1] / coefficientY);
                        followRect.right = followRect.left + (int) (rect[2] / coefficientX);
                        followRect.bottom = followRect.top + (int) (rect[3] / coefficientY);
                        followView.setFollowRect(followRect);
                        resultRectList.add(new TrackResultBean(JNIManage.getCurrentScaleFactor(), rect));
                        // Averages centre x, centre y, height and zoom over the three newest
                        // results, then drops the oldest so that the next result makes three
                        // again. For example, heights 100, 110 and 120 give h = 110; integer
                        // division truncates.
                        if (resultRectList.size() >= 3) {
                            int h = 0;
                            int x = 0;
                            int y = 0;
                            float scale = 0;
                            for (TrackResultBean b : resultRectList) {
                                h += b.getRect()[3];
                                x += b.getRect()[0] + b.getRect()[2] / 2;
                                y += b.getRect()[1] + b.getRect()[3] / 2;
                                scale += b.getScaleFactor();
                            }

                            h = h / resultRectList.size();
                            x = x / resultRectList.size();
                            y = y / resultRectList.size();
                            scale = scale / resultRectList.size();

                            resultRectList.remove(0);
                            trackGoBtn.setVisibility(View.VISIBLE);
                            if (trackCalculationThread != null) {
                                // Before go, the averages set the target height and zoom. After
                                // go, they update the current centre, height and zoom instead.
                                if (sendTrackData) {
                                    trackCalculationThread.setNowRectWidthCenter(x);
                                    trackCalculationThread.setNowRectHeight(h);
                                    trackCalculationThread.setNowRectHeightCenter(y);
                                    trackCalculationThread.setNowScaleFactor(scale);
                                } else {
                                    trackCalculationThread.setTargetRectHeight(h);
                                    trackCalculationThread.setTargetScaleFactor(scale);
                                }

                            }
                        } else {
                            trackGoBtn.setVisibility(View.GONE);
                        }
                    }
                    // Each result while following moves the lost-target timeout a further 1000 ms
                    // ahead.
                    if (sendTrackData) {
                        //延时消息，表示跟随丢失
                        removeMessages(NOTIFY_CANCEL_TRACK);
                        sendEmptyMessageDelayed(NOTIFY_CANCEL_TRACK, 1000);
                    }
                    break;
                // Posted a second after the land button. It clears bit 0, re-enables the land
                // button and swaps it for the takeoff button.
                case 2006:
                    mToFlyValue = 0;
                    hintText.setText("");
                    buttonToland.setEnabled(true);
                    ViewUtils.setEnabledByAlpha(buttonToland, true);
                    buttonToland.setVisibility(View.GONE);
                    buttonTofly.setVisibility(View.VISIBLE);
                    break;
                // Posted a second after the takeoff button. It clears bit 0, re-enables takeoff
                // and swaps it for the land button.
                case 2005:
                    mToFlyValue = 0;
                    hintText.setText("");
                    buttonTofly.setEnabled(true);
                    ViewUtils.setEnabledByAlpha(buttonTofly, true);
                    buttonTofly.setVisibility(View.GONE);
                    buttonToland.setVisibility(View.VISIBLE);
                    break;
                // Posted a second after stop. It clears the stop bit, re-enables stop and shows
                // takeoff in place of land.
                case 2007:
                    mStopValue = 0;
                    hintText.setText("");
                    buttonStop.setEnabled(true);
                    ViewUtils.setEnabledByAlpha(buttonStop, true);
                    buttonStop.setBackgroundResource(R.drawable.icon_stop);
                    buttonTofly.setVisibility(View.VISIBLE);
                    ViewUtils.setEnabledByAlpha(buttonTofly, true);
                    buttonToland.setVisibility(View.GONE);
                    break;
                // The image tag lets only the first call act. It hides the progress bar and fades
                // the cover image out over a second; later calls fall through to the break.
                case 2004:

                    if ((boolean) imageBg.getTag()) {
                        imageBg.setTag(false);
                        progressBar1.setVisibility(View.GONE);
                        ObjectAnimator animator = ObjectAnimator.ofFloat(imageBg, "alpha", 1, 0);
                        animator.setDuration(1000);
                        animator.start();
                    }

                default:
                    break;
            }
        }
    };

    @Override
    public void onUpdateFrame(byte[] yuv, int w, int h) {
        super.onUpdateFrame(yuv, w, h);
        // Every frame, with the current recording state, goes to the hand detector. The tracker
        // gets only 1280x720 frames, the size its coordinates assume.
        if (detectorHandThread != null) {
            detectorHandThread.setYuvInfo(yuv, w, h);
            detectorHandThread.setRecording((boolean) buttonReco.getTag());
        }
        if (trackThread != null) {
            if (w == 1280 && h == 720)
                trackThread.setYuvInfo(yuv, w, h);
        }
    }


    /**
     * A view reaches onClick only if its id is in this list, so a new case below also needs an
     * entry here.
     */
    @OnClick({R.id.button_back, R.id.button_photo, R.id.button_reco, R.id.button_album, R.id.button_speed,
            R.id.button_tofly, R.id.button_toland, R.id.button_stop, R.id.button_switch_video, R.id.button_guiji,
            R.id.button_3d, R.id.button_nohead, R.id.button_g_right, R.id.detector_hand_btn, R.id.music_btn,
            R.id.camera_switch_btn, R.id.tips_know, R.id.button_rev, R.id.control_show_function,
            R.id.change_control_mode, R.id.follow_go, R.id.holder_up_down, R.id.btn_zoom_in, R.id.btn_zoom_out,
            R.id.btn_zoom})
    void onClick(View view) {
        // Each case only flips a mode, a field or a view. The sender picks up field changes on its
        // next frame.
        switch (view.getId()) {

            case R.id.show_controller:
                if (rockerLayout.getVisibility() == View.VISIBLE) {
                    rockerLayout.setVisibility(View.GONE);
                } else {
                    rockerLayout.setVisibility(View.VISIBLE);
                }
                break;
            // Master mode hides the flight controls and shows go. On first entry it forces speed
            // level 0, disables the speed and hand buttons, draws the default area, and starts
            // TrackThread, TrackCalculationThread and the sender.
            case R.id.change_control_mode:
                isChangeMode = !isChangeMode;
                if (isChangeMode) {
                    controlModeBtn.setBackgroundResource(R.drawable.icon_master_model);
                    if ("zh".equals(SharePreferenceHelp.getInstance(this).getStringValue("language")))
                        modeTv.setText("主人模式");
                    else
                        modeTv.setText("Master Mode");

                    functionLayout.setVisibility(View.GONE);
                    rockerLayout.setVisibility(View.GONE);
                    showFunctionBtn.setEnabled(false);
                    trackFlyTv.setVisibility(View.GONE);
                    trackFlyTv.Refresh();
                    goBtn.setVisibility(View.VISIBLE);
                    if (coefficientX == 0 || coefficientY == 0) {
                        coefficientX = (float) 1280 / AppUtils.WIDTH_PIXELS;
                        coefficientY = (float) 720 / AppUtils.HEIGHT_PIXELS;
                    }
                    if (trackThread == null) {
                        trackBtn.setTag(true);
                        trackBtn.setBackgroundResource(R.drawable.ic_track_on);
                        buttonSpeed.setBackgroundResource(R.drawable.icon_speed_0);
                        ViewUtils.setEnabledByAlpha(buttonSpeed, false);
                        mSpeedValue = 0;
                        ViewUtils.setEnabledByAlpha(detectorHandBtn, false);

                        // Default area as left, top, right, bottom in 1280x720 coordinates. On a
                        // 1920x1080 screen it maps to about 300, 180, 1620, 945, truncated by the
                        // casts.
                        int[] rect = new int[]{200, 120, 1080, 630};
                        Rect drawRect = new Rect();
                        drawRect.left = (int) (rect[0] / coefficientX);
                        drawRect.top = (int) (rect[1] / coefficientY);
                        drawRect.right = (int) (rect[2] / coefficientX);
                        drawRect.bottom = (int) (rect[3] / coefficientY);
                        followView.setShowDrawRect(true);
                        followView.setDrawRect(drawRect);
                        followView.setTouch(true);
                        trackThread = new TrackThread(myHandler);
                        trackThread.start();
                        trackCalculationThread = new TrackCalculationThread();
                        trackCalculationThread.start();
                        openSendThread();

                        // Hides the sticks. The startSendThread call inside does nothing here
                        // because trackBtn's tag is now true, and the sender started by
                        // openSendThread keeps running.
                        hideClick(false);
                        buttonHide.setTag(false);
                    }


                } else {
                    controlModeBtn.setBackgroundResource(R.drawable.icon_fly_model);
                    if ("zh".equals(SharePreferenceHelp.getInstance(this).getStringValue("language")))
                        modeTv.setText("飞行模式");
                    else
                        modeTv.setText("Flight Mode");
                    rockerLayout.setVisibility(View.VISIBLE);
                    buttonSpeed.setVisibility(View.VISIBLE);
                    showFunctionBtn.setEnabled(true);
                    goBtn.setVisibility(View.GONE);
                    // The two tracking threads are created together and cleared together, so a
                    // non-null trackThread implies a non-null trackCalculationThread below. The
                    // overlay is cleared after 200 ms and made untouchable after 1000 ms.
                    if (trackThread != null) {
                        trackBtn.setTag(false);
                        trackBtn.setBackgroundResource(R.drawable.ic_track_off);
                        followView.setDrawRect(null);
                        followView.setTouch(false);
                        ViewUtils.setEnabledByAlpha(buttonSpeed, true);
                        ViewUtils.setEnabledByAlpha(detectorHandBtn, true);
                        trackThread.cancel();
                        trackThread = null;
                        trackCalculationThread.cancel();
                        trackCalculationThread = null;
                        sendTrackData = false;
                        myHandler.sendEmptyMessageDelayed(NOTIFY_CANCEL_TRACK_RECT, 200);
                        myHandler.sendEmptyMessageDelayed(NOTIFY_TRACK_STOP, 1000);
                        hideClick(true);
                        buttonHide.setTag(true);
                    }
                }
                break;
            case R.id.follow_go:
                // Go hands control to tracking: it shows the sticks and stops drawing. Stopping
                // restores drawing, hides the sticks, stops following and clears 200 ms later.
                // trackThread is set whenever this button is visible, since only master mode shows
                // it.
                sendTrackData = !sendTrackData;

                if (sendTrackData) {//go
                    trackGoBtn.setBackgroundResource(R.drawable.ic_track_on);
                    followView.setTouch(false);
                    hideClick(true);
                    buttonHide.setTag(true);
                    followView.setShowDrawRect(false);
                } else {
                    trackGoBtn.setBackgroundResource(R.drawable.ic_track_off);
                    followView.setTouch(true);
                    followView.setShowDrawRect(true);
                    hideClick(false);
                    buttonHide.setTag(false);
                    trackThread.setFollow(false);
                    myHandler.sendEmptyMessageDelayed(NOTIFY_CANCEL_TRACK_RECT, 200);
                }
                break;
            case R.id.detector_hand_btn:
                // Hand detection and tracking or camera switching exclude each other: starting the
                // detector dims trackBtn and the camera switch, and stopping it restores them.
                if (detectorHandThread != null) {
                    ViewUtils.setEnabledByAlpha(trackBtn, true);
                    ViewUtils.setEnabledByAlpha(cameraSwitchBtn, true);
                    detectorHandBtn.setBackgroundResource(R.drawable.icon_detector_hand);

                    detectorHandThread.cancel();
                    detectorHandThread = null;
                } else {
                    ViewUtils.setEnabledByAlpha(trackBtn, false);
                    ViewUtils.setEnabledByAlpha(cameraSwitchBtn, false);
                    detectorHandBtn.setBackgroundResource(R.drawable.icon_detector_hand_sel);
                    detectorHandThread = new DetectorHandThread(myHandler);
                    detectorHandThread.start();
                }
                break;
            case R.id.music_btn:
                contentView.setVisibility(View.GONE);
                editModeView.setVisibility(View.VISIBLE);
                break;
            case R.id.button_audio:
                isAudio = !isAudio;
                break;
            case R.id.tips_know:
                tipsView.setVisibility(View.GONE);
                break;

            case R.id.camera_switch_btn:
                // isSwitchBtn selects 720 for photos and recordings instead of 4K and 1080. Both
                // buttons stay dimmed for five seconds afterwards.
                isSwitchBtn = !isSwitchBtn;
                switchCamera();
                if (PlayInfo.streamMode == 1)
                    cameraSwitchBtn.setBackgroundResource(R.drawable.camera_change);
                else
                    cameraSwitchBtn.setBackgroundResource(R.drawable.camera_change);
                ViewUtils.setEnabledByAlpha(cameraSwitchBtn, false);
                ViewUtils.setEnabledByAlpha(detectorHandBtn, false);
                myHandler.sendEmptyMessageDelayed(NOTIFY_CAMERA_SWITCH, 5000);
                break;
            case R.id.button_guiji:
                // Track-pad mode forces speed level 1 and locks the speed, atmospheric, G and hide
                // buttons. Leaving it brings the right stick back and shows the trims according to
                // isTrim.
                boolean tag = !(boolean) buttonGuiji.getTag();
                if (tag) {
                    isGuijiMode = true;
                    buttonSpeed.setBackgroundResource(R.drawable.icon_speed_1);
                    mSpeedValue = 1;
                    buttonGuiji.setBackgroundResource(R.drawable.icon_guiji_sel);
                    rockerRight.setVisibility(View.INVISIBLE);
                    trackFlyTv.Refresh();
                    trackFlyTv.setVisibility(View.VISIBLE);
                    trimSide.setVisibility(View.GONE);
                    trimRight.setVisibility(View.INVISIBLE);

                    ViewUtils.setEnabledByAlpha(buttonSpeed, false);
                    ViewUtils.setEnabledByAlpha(buttonAtmospheric, false);
                    ViewUtils.setEnabledByAlpha(buttonG, false);
                    ViewUtils.setEnabledByAlpha(buttonHide, false);
                } else {
                    isGuijiMode = false;
                    buttonGuiji.setBackgroundResource(R.drawable.icon_guiji);
                    rockerRight.setVisibility(View.VISIBLE);
                    trackFlyTv.setVisibility(View.GONE);
                    trackFlyTv.Refresh();
                    if (isTrim) {
                        trimSide.setVisibility(View.VISIBLE);
                        trimRight.setVisibility(View.VISIBLE);
                    } else {
                        trimSide.setVisibility(View.GONE);
                        trimRight.setVisibility(View.GONE);
                    }
                    ViewUtils.setEnabledByAlpha(buttonSpeed, true);
                    ViewUtils.setEnabledByAlpha(buttonAtmospheric, true);
                    ViewUtils.setEnabledByAlpha(buttonG, true);
                    ViewUtils.setEnabledByAlpha(buttonHide, true);
                }
                buttonGuiji.setTag(tag);
                break;
            case R.id.holder_up_down:
                // Shows or hides the camera tilt slider, whose changes go to onCameraAdjust.
                isHolder = !isHolder;
                if (isHolder) {
                    holderUpDown.setBackgroundResource(R.drawable.icon_holder_press);
                    cameraVTV.setVisibility(View.VISIBLE);
                } else {
                    holderUpDown.setBackgroundResource(R.drawable.icon_holder_normal);
                    cameraVTV.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_zoom:
                // Every toggle resets zoom to 1. Turning zoom on also hides the sticks and leaves
                // track-pad mode.
                isZoom = !isZoom;
                mScaleFactor = MIN_SCALE_FACTOR;
                FunctionHelper.setZoomScale(mScaleFactor);
                if (isZoom) {
                    setTouchZoomScale(true);
                    zoomInBtn.setVisibility(View.VISIBLE);
                    zoomOutBtn.setVisibility(View.VISIBLE);

                    zoomBtn.setBackgroundResource(R.drawable.icon_zoom_press);
                    hideClick(false);
                    buttonHide.setTag(false);
                    ViewUtils.setEnabledByAlpha(button3d, false);
                    ViewUtils.setEnabledByAlpha(musicBtn, false);

                    isGuijiMode = false;
                    buttonGuiji.setTag(false);
                    buttonGuiji.setBackgroundResource(R.drawable.icon_guiji);
                    trackFlyTv.setVisibility(View.INVISIBLE);
                    ViewUtils.setEnabledByAlpha(buttonSpeed, true);
                    ViewUtils.setEnabledByAlpha(buttonAtmospheric, true);
                    ViewUtils.setEnabledByAlpha(buttonG, true);
                    ViewUtils.setEnabledByAlpha(buttonHide, true);

                } else {
                    setTouchZoomScale(false);
                    zoomInBtn.setVisibility(View.GONE);
                    zoomOutBtn.setVisibility(View.GONE);
                    hideClick(true);
                    zoomBtn.setBackgroundResource(R.drawable.icon_zoom_normal);
                    ViewUtils.setEnabledByAlpha(button3d, true);
                    ViewUtils.setEnabledByAlpha(musicBtn, true);
                }
                break;
            case R.id.btn_zoom_in:
                // Lowers zoom by 0.05, never below 1. For example, 1.02 becomes 0.97 and is
                // clamped back to 1.0.
                if (mScaleFactor > MIN_SCALE_FACTOR) {
                    mScaleFactor -= 0.05f;
                }
                if (mScaleFactor < MIN_SCALE_FACTOR) {
                    mScaleFactor = MIN_SCALE_FACTOR;
                }
                FunctionHelper.setZoomScale(mScaleFactor);
                break;
            case R.id.btn_zoom_out:
                // Raises zoom by 0.05, capped at 5. The float steps can drift slightly, and the
                // cap absorbs any overshoot.
                if (mScaleFactor < MAX_SCALE_FACTOR) {
                    mScaleFactor += 0.05f;
                }
                if (mScaleFactor > MAX_SCALE_FACTOR) {
                    mScaleFactor = MAX_SCALE_FACTOR;
                }
                FunctionHelper.setZoomScale(mScaleFactor);
                break;
            case R.id.button_speed:
                // Cycles the level 0 → 1 → 2 → 0 and shows a matching icon.
                if (mSpeedValue == 0) {
                    mSpeedValue = 1;
                    buttonSpeed.setBackgroundResource(R.drawable.icon_speed_1);
                } else if (mSpeedValue == 1) {
                    mSpeedValue = 2;
                    buttonSpeed.setBackgroundResource(R.drawable.icon_speed_2);
                } else {
                    mSpeedValue = 0;
                    buttonSpeed.setBackgroundResource(R.drawable.icon_speed_0);
                }
                break;
            case R.id.button_rev:
                FunctionUtils.switchRev();
                break;
            case R.id.button_back:
                finish();
                break;
            case R.id.button_nohead:
                if (mNoHeadValue == 0) {
                    mNoHeadValue = 1;
                    buttonNohead.setBackgroundResource(R.drawable.icon_nohead_sel);
                } else {
                    mNoHeadValue = 0;
                    buttonNohead.setBackgroundResource(R.drawable.icon_nohead);
                }
                break;
            case R.id.button_trim:
                // The panels change at once only while buttonHide's tag is true. Otherwise the new
                // isTrim takes effect the next time hideClick(true) runs.
                isTrim = !isTrim;
                if ((boolean) buttonHide.getTag()) {
                    if (isTrim) {
                        trimLeft.setVisibility(View.VISIBLE);
                        trimRight.setVisibility(View.VISIBLE);
                        trimSide.setVisibility(View.VISIBLE);
                    } else {
                        trimLeft.setVisibility(View.GONE);
                        trimRight.setVisibility(View.GONE);
                        trimSide.setVisibility(View.GONE);
                    }
                }

                break;
            case R.id.button_g:
                // Tilt sensing drives the right stick and stops it from centring or taking touch
                // input. If startGravityControl returns false, the tag stays false and a toast is
                // shown.
                if (!(boolean) buttonG.getTag()) {
                    if (gravityUtils.startGravityControl(rockerRight)) {
                        rockerRight.setCentre(false);
                        rockerRight.setManual(false);
                        buttonG.setTag(true);
                    } else {
                        showToast("device not support SensorManager");
                    }
                } else {
                    rockerRight.setCentre(true);
                    rockerRight.setManual(true);
                    gravityUtils.closeGravityControl();
                    buttonG.setTag(false);
                }

                break;
            case R.id.button_g_right:
                // Sends the calibration bit for one second while the button stays disabled.
                mCalibrationValue = 1;
                buttonGRight.setEnabled(false);
                myHandler.sendEmptyMessageDelayed(NOTIFY_TO_CALIBRATION, 1000);
                break;
            case R.id.button_hide:
                // A true tag means the sticks are shown.
                boolean isVisible = !(boolean) buttonHide.getTag();
                buttonHide.setTag(isVisible);
                hideClick(isVisible);
                break;
            case R.id.button_photo:
                photograph();
                break;
            case R.id.button_reco:
                record(!(boolean) buttonReco.getTag());
                break;
            case R.id.button_album:
                // Disabled so that a second tap cannot start the album again; onStart re-enables
                // it.
                buttonAlbum.setEnabled(false);
                startActivity(MediaActivity.intent(getContext(), ControlActivity.class, MyApplication.SAVE_PATH));
                finish();
                break;
            case R.id.button_3d:
                FunctionHelper.switchVRMode(this, new OnSwitchVRModeListener() {
                    @Override
                    public void onOpen() {
                        button3d.setBackgroundResource(R.drawable.icon_vr_sel);
                    }

                    @Override
                    public void onClose() {
                        button3d.setBackgroundResource(R.drawable.icon_vr);

                    }
                });

                break;
            case R.id.button_hidemore:

                if (ViewUtils.isVisible(button3d)) {
                    button3d.setVisibility(View.GONE);
                    buttonNohead.setVisibility(View.GONE);
                    buttonGRight.setVisibility(View.GONE);
                } else {
                    button3d.setVisibility(View.VISIBLE);
                    buttonNohead.setVisibility(View.VISIBLE);
                    buttonGRight.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.button_switch_video:
                // Arms a roll. The sender sets the roll bit once a stick passes the threshold, and
                // the clean message disarms it.
                rollBtn.setTag(true);
                break;
            case R.id.button_tofly:
                // Sets bit 0 for one second; message 2005 then clears it and swaps in the land
                // button.
                mToFlyValue = 1;
                mToLandValue = 0;
                buttonTofly.setEnabled(false);
                ViewUtils.setEnabledByAlpha(buttonTofly, false);
                myHandler.sendEmptyMessageDelayed(2005, 1000);
                break;
            case R.id.button_toland:
                // Uses the same bit 0 as takeoff, through mToFlyValue; message 2006 clears it and
                // swaps back.
                mToFlyValue = 1;
                buttonToland.setEnabled(false);
                ViewUtils.setEnabledByAlpha(buttonToland, false);
                myHandler.sendEmptyMessageDelayed(2006, 1000);
                break;
            case R.id.button_stop:
                // Sets the stop bit for one second; message 2007 then resets the button and shows
                // takeoff.
                mStopValue = 1;
                buttonStop.setEnabled(false);
                ViewUtils.setEnabledByAlpha(buttonStop, false);
                buttonStop.setBackgroundResource(R.drawable.icon_stop);
                myHandler.sendEmptyMessageDelayed(2007, 1000);
                break;
            default:
                break;
        }
    }


    private boolean isPhoto = false;
    private boolean isVideo = false;

    @Override
    public void onCbData(int area, byte[] data, int length) {
        super.onCbData(area, data, length);
        // Area 5 posts 2004, so the one-time cover fade runs on the main thread.
        if (area == 5) {
            myHandler.sendEmptyMessage(2004);
        }
    }

    private boolean isSwitchBtn = false;

    private void photograph() {
        // Drops requests that come within 600 ms of the last accepted one. For taps at 0, 400 and
        // 700 ms, the first and third are taken, because a rejected tap does not move
        // mPhotographLastTime.
        long now = System.currentTimeMillis();
        if (now - mPhotographLastTime > 600) {
            mPhotographLastTime = now;
            FunctionHelper.photograph(this, isSwitchBtn ? MediaPixel.P_720 : MediaPixel.P_4K, new OnPhotographListener() {
                @Override
                public void onSuccess() {
                    SoundPoolUtil.play(getContext(), R.raw.mic_photograph);
                }
            });
        }
    }

    public void record(final boolean isStart) {
        // buttonReco's tag changes only in these callbacks. Callers that toggle with !tag
        // therefore act on the state the recorder last reported, not on the last request.
        OnRecordListener onRecordListener = new OnRecordListener() {
            @Override
            public void onStart() {
                ViewUtils.setEnabledByAlpha(buttonPhoto, false);
                ViewUtils.setEnabledByAlpha(cameraSwitchBtn, false);
                ViewUtils.setEnabledByAlpha(musicBtn, false);
                buttonReco.setTag(true);
                videoTimeChronometer.setVisibility(View.VISIBLE);
                videoTimeChronometer.setBase(SystemClock.elapsedRealtime());
                videoTimeChronometer.start();
            }

            @Override
            public void onStop() {
                ViewUtils.setEnabledByAlpha(buttonPhoto, true);
                ViewUtils.setEnabledByAlpha(cameraSwitchBtn, true);
                ViewUtils.setEnabledByAlpha(musicBtn, true);
                buttonReco.setTag(false);
                buttonReco.setBackgroundResource(R.drawable.icon_video);
                videoTimeChronometer.stop();
                videoTimeChronometer.setVisibility(View.GONE);
            }
        };
        // The camera switch state picks the recording resolution: 1080 normally, 720 after
        // switching.
        if (!isSwitchBtn) {
            FunctionHelper.recordByGL(this, isStart, isAudio, MediaPixel.P_1080, onRecordListener);
        } else {
            FunctionHelper.recordByGL(this, isStart, isAudio, MediaPixel.P_720, onRecordListener);
        }

    }

    /**
     * true shows the sticks and restarts the sender if needed. false hides them and then calls
     * startSendThread, which may also start the sender.
     */
    private void hideClick(boolean isVisible) {
        if (isVisible) {
            rockerLeft.setVisibility(View.VISIBLE);
            rockerRight.setVisibility(View.VISIBLE);
            ViewUtils.setEnabledByAlpha(trimBtn, true);
            if (isTrim) {
                trimLeft.setVisibility(View.VISIBLE);
                trimRight.setVisibility(View.VISIBLE);
                trimSide.setVisibility(View.VISIBLE);
            } else {
                trimLeft.setVisibility(View.GONE);
                trimRight.setVisibility(View.GONE);
                trimSide.setVisibility(View.GONE);
            }
            // While buttonAtmospheric's tag is true, restoring the sticks also re-centres the left
            // stick and shows the roll, track-pad, stop, takeoff and land buttons.
            ViewUtils.setEnabledByAlpha(buttonAtmospheric, true);
            if ((boolean) buttonAtmospheric.getTag()) {
                rockerLeft.setCentre(true);
                rockerLeft.setXV(rockerLeft.getMaxX() / 2);
                rockerLeft.setYV(rockerLeft.getMaxY() / 2);
                rockerLeft.Refresh();
                rollBtn.setVisibility(View.VISIBLE);

                buttonGuiji.setVisibility(View.VISIBLE);
                buttonStop.setVisibility(View.VISIBLE);
                buttonTofly.setVisibility(View.VISIBLE);
                buttonToland.setVisibility(View.VISIBLE);
            }
            openSendThread();

        } else {
            // Hiding also dims trim and atmospheric and hides the roll button, so no stick input
            // or roll can be armed while the sticks are hidden.
            rockerLeft.setVisibility(View.GONE);
            rockerRight.setVisibility(View.GONE);
            ViewUtils.setEnabledByAlpha(trimBtn, false);
            trimLeft.setVisibility(View.GONE);
            trimRight.setVisibility(View.GONE);
            trimSide.setVisibility(View.GONE);
            ViewUtils.setEnabledByAlpha(buttonAtmospheric, false);
            rollBtn.setVisibility(View.GONE);
            startSendThread();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().setAnalysisListener(null);
        // Stops an active recording before the threads and the detector are torn down.
        if ((boolean) buttonReco.getTag()) {
            record(false);
        }
        if (mSendHuiYuanThread != null) {
            mSendHuiYuanThread.cancel();
            mSendHuiYuanThread = null;
        }
        if (detectorHandThread != null) {
            detectorHandThread.cancel();
            detectorHandThread = null;
        }
        if (trackThread != null) {
            trackThread.cancel();
            trackThread = null;
        }
        if (trackCalculationThread != null) {
            trackCalculationThread.cancel();
            trackCalculationThread = null;
        }
        // The detector's native resources are released after its thread has been cancelled above.
        JNIManage.unLoadDetectorHand();
        gravityUtils.closeGravityControl();
        // Countdowns and other delayed messages end with the screen.
        myHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Unlike startSendThread, this ignores trackBtn's and buttonHide's tags; it only avoids a
     * second sender.
     */
    private void openSendThread() {
        if (mSendHuiYuanThread == null) {
            mSendHuiYuanThread = new SendHuiYuanThread();
            mSendHuiYuanThread.start();
        }
    }

    /**
     * Starts the sender when no sender is running, trackBtn's tag is false and buttonHide's tag
     * is false. It never stops it.
     */
    private void startSendThread() {
        if (!(boolean) trackBtn.getTag()) {
            if (!(boolean) buttonHide.getTag()) {
                if (mSendHuiYuanThread == null) {
                    mSendHuiYuanThread = new SendHuiYuanThread();
                    mSendHuiYuanThread.start();
                }
            }
        }

    }

    @Override
    public void data(int type, byte[] data) {

        switch (type) {
            // Remote keys arrive as bits of data[1]: bit 0 is the photo key and bit 1 the video
            // key. Photo acts on the press and needs a 0 report first to arm isPhoto, so a held
            // key gives one photo. Reports 0, 1, 1, 0, 1 take photos at the second and fifth.
            // Video acts on release.
            case 215:

                // bit0: 拍照键, bit1: 录像键
                byte value01 = (byte) (data[1] >> 0 & 1);
                byte value02 = (byte) (data[1] >> 1 & 1);
                if (value01 == 1) {
                    if (isPhoto) {
                        photograph();
                        isPhoto = false;
                    }
                }
                if (value01 == 0) {
                    isPhoto = true;
                }
                // A 1 arms isVideo. The next 0 starts recording if the timer is hidden or stops it
                // if the timer is shown, and only one of the two checks can fire, because each
                // clears isVideo.
                if (value02 == 1) {
                    isVideo = true;
                }
                if (value02 == 0) {
                    if (isVideo) {
                        if (videoTimeChronometer.getVisibility() == View.GONE) {
                            record(true);
                            isVideo = false;
                        }
                    }
                    if (isVideo) {
                        if (videoTimeChronometer.getVisibility() == View.VISIBLE) {
                            record(false);
                            isVideo = false;
                        }

                    }
                }

                break;
            // Direct command codes: photo, toggle recording, start recording, stop recording.
            case 2008:
                photograph();
                break;
            case 2009:
                record(!(boolean) buttonReco.getTag());
                break;
            case 2010:
                record(true);
                break;
            case 2011:
                record(false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs whenever the screen becomes visible again, undoing the disabling done by the album
        // click, recording or zoom.
        musicBtn.setEnabled(true);
        buttonAlbum.setEnabled(true);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        musicBtn.setEnabled(true);
    }

    /**
     * Builds and sends one frame per loop. Bytes 0, 1 and 19 are fixed, bytes 2 to 5 are stick
     * channels, 6 and 7 are flags, 8 to 17 are zero and 18 is an XOR check.
     */
    private class SendHuiYuanThread extends Thread {


        /**
         * Cleared by cancel; the loop checks it once per frame.
         */
        private boolean isRun = true;

        public SendHuiYuanThread() {
            super();
        }

        @Override
        public void run() {
            byte[] cmd;
            while (isRun) {
                // One read of the field a frame: the UI thread may null it between a check and
                // its use.
                TrackCalculationThread trackCalculationThread = ControlActivity.this.trackCalculationThread;

                cmd = new byte[20];
                cmd[0] = (byte) 0x66;
                cmd[1] = 0x14;
                // Right-hand layout: byte 2 is right X, byte 3 left Y, byte 4 right Y and byte 5
                // left X. The track pad replaces the right stick in track-pad mode.
                if (rightHand) {
                    if (isGuijiMode) {
                        cmd[2] = (byte) trackFlyTv.getXV();
                    } else {
                        cmd[2] = (byte) getRockerValue(rockerRight.getXV());
                    }


                    // While following, tracking replaces a channel only when the stick feeding
                    // that byte reads exactly 127; any other reading lets the user override.
                    if (sendTrackData &&
                            rockerLeft.getYV() == 127) {// 自动追踪
                        if (trackCalculationThread == null) {
                            cmd[3] = 127;
                        } else
                            cmd[3] = (byte) (255 - trackCalculationThread.getDistance());
                    } else {
                        cmd[3] = (byte) getRockerValue(rockerLeft.getYV());
                    }


                    if (sendTrackData &&
                            rockerRight.getYV() == 127) {// 自动追踪
                        int vertical = 127;

                        if (trackCalculationThread != null) {
                            vertical = (255 - trackCalculationThread.getVertical());
                        }

                        cmd[4] = (byte) (vertical);
                    } else {
                        if (isGuijiMode) {
                            cmd[4] = (byte) trackFlyTv.getYV();
                        } else {
                            cmd[4] = (byte) getRockerValue(rockerRight.getYV());
                        }

                    }
                    cmd[5] = (byte) (getRockerValue(rockerLeft.getXV()));
                } else {
                    if (isGuijiMode) {
                        cmd[2] = (byte) trackFlyTv.getXV();
                    } else {
                        cmd[2] = (byte) getRockerValue(rockerRight.getXV());
                    }

                    if (sendTrackData &&
                            rockerRight.getYV() == 127) {
                        if (trackCalculationThread == null) {
                            cmd[3] = 127;
                        } else {
                            cmd[3] = (byte) (255 - trackCalculationThread.getDistance());

                        }
                    } else {
                        if (isGuijiMode) {
                            cmd[3] = (byte) trackFlyTv.getYV();
                        } else {
                            cmd[3] = (byte) getRockerValue(rockerRight.getYV());
                        }
                    }
                    if (sendTrackData &&
                            rockerLeft.getYV() == 127) {// 自动追踪
                        int vertical = 127;

                        if (trackCalculationThread != null) {
                            vertical = (255 - trackCalculationThread.getVertical());
                        }

                        cmd[4] = (byte) (vertical);
                    } else {
                        cmd[4] = (byte) getRockerValue(rockerLeft.getYV());
                    }
                    cmd[5] = (byte) (getRockerValue(rockerLeft.getXV()));
                }
                // A channel at or below 64, or at or above 192, counts as pushed far enough. With
                // the roll tag set, that starts a roll; for example, byte 2 at 200 triggers it and
                // 150 does not. The check runs before trim is applied.
                if ((64 >= DataUtils.toInt(cmd[2]) || DataUtils.toInt(cmd[2]) >= 192) ||
                        (64 >= DataUtils.toInt(cmd[3]) || DataUtils.toInt(cmd[3]) >= 192)) {
                    if ((boolean) rollBtn.getTag()) {
                        sendRoll = true;
                    }
                }
                // The roll bit stays set for eleven frames, roughly 550 ms at the 50 ms pace,
                // before the clean message is posted.
                if (sendRoll) {
                    m360RollValue = 1;
                    m360RollValueCount++;
                    if (m360RollValueCount > 10) {
                        myHandler.sendEmptyMessage(NOTIFY_TO_360_ROLL_CLEAN);
                        sendRoll = false;
                    }
                } else {
                    m360RollValue = 0;
                    m360RollValueCount = 0;
                }
                // Only bytes 2 and 5 pass through addTrim and so through speedLimit; bytes 3 and 4
                // are sent as read.
                cmd[2] = (byte) addTrim(cmd[2], trimRight.getPosition());
                // While following, byte 5 takes its trim from the calculation thread instead of
                // the left panel; 16 is the neutral fallback when that thread is gone.
                if (sendTrackData) {
                    int rotateTrim;
                    if (trackCalculationThread == null) {
                        rotateTrim = 16;
                    } else {
                        rotateTrim = trackCalculationThread.getRotateTrim();
                    }
                    cmd[5] = (byte) addTrim(cmd[5], rotateTrim);
                } else {
                    cmd[5] = (byte) addTrim(cmd[5], trimLeft.getPosition());
                }

                // 起飞 停桨
                cmd[6] |= mToFlyValue << 0;
                // Byte 6 collects the one-shot flags: bit 0 takeoff or land, bit 1 stop, bit 2
                // calibration, bit 3 roll. Each field is only ever 0 or 1, so the bits do not
                // overlap. Byte 7 carries no-head in bit 0 and always has bit 1 set.
                cmd[6] |= mStopValue << 1;
                cmd[6] |= mCalibrationValue << 2;// 校准陀螺仪
                cmd[6] |= m360RollValue << 3;// 360度翻滚
                cmd[7] |= mNoHeadValue;
                cmd[7] |= 2;


                // Bytes 8 to 17 are sent as zero.
                cmd[8] = 0;
                cmd[9] = 0;
                cmd[10] = 0;
                cmd[11] = 0;
                cmd[12] = 0;
                cmd[13] = 0;
                cmd[14] = 0;
                cmd[15] = 0;
                cmd[16] = 0;
                cmd[17] = 0;


                // XOR of bytes 2 to 19 as they stand now. Bytes 18 and 19 are still zero at this
                // point, so in effect it covers bytes 2 to 17. For example, with only byte 2 =
                // 0x80 and byte 7 = 0x02 set, the check is 0x82.
                byte sum = 0;
                for (int i = 2; i < cmd.length; i++) {
                    sum ^= (cmd[i] & 0xff);
                }
                cmd[18] = sum;
                cmd[19] = (byte) 0x99;

                LogUtils.i("datasss", ObjectUtils.bytesToHexString(cmd));

                MyApplication.getInstance().writeUDPCmd(cmd);
                // Sets the pace at about twenty frames a second. An interrupt from cancel ends the
                // sleep early, and after the caught exception the loop sees isRun false and exits.
                try {
                    Thread.sleep(50);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Both steps are needed: the flag ends the loop, and the interrupt cuts short a sleep in
         * progress.
         */
        public void cancel() {
            isRun = false;
            interrupt();
        }

        public boolean getRun() {
            return isRun;
        }
    }

    /**
     * Dead zone: anything strictly between 112 and 144 becomes 128, so a stick near centre sends
     * 128. Other values are truncated, so 130 gives 128 and 150.7 gives 150; 112 and 144
     * themselves pass through.
     */
    private int getRockerValue(float axisValue) {
        int value;
        if (axisValue < 144 && axisValue > 112) {
            value = 128;
        } else {
            value = (int) axisValue;
        }
        return value;
    }


    /**
     * Zoom steps from the edit view follow the same 0.05 steps and 1..5 limits as this screen's
     * zoom buttons.
     */
    EditModeView.SetScaleFactorValue setScaleFactorValue = new EditModeView.SetScaleFactorValue() {
        @Override
        public void isZoomShow(boolean isShow) {

        }

        @Override
        public void setZoomIn() {
            if (mScaleFactor > MIN_SCALE_FACTOR) {
                mScaleFactor -= 0.05f;
            }
            if (mScaleFactor < MIN_SCALE_FACTOR) {
                mScaleFactor = MIN_SCALE_FACTOR;
            }
            FunctionHelper.setZoomScale(mScaleFactor);
        }

        @Override
        public void setZoomOut() {
            if (mScaleFactor < MAX_SCALE_FACTOR) {
                mScaleFactor += 0.05f;
            }
            if (mScaleFactor > MAX_SCALE_FACTOR) {
                mScaleFactor = MAX_SCALE_FACTOR;
            }
            FunctionHelper.setZoomScale(mScaleFactor);
        }

    };

    /**
     * Pinch zoom multiplies the current zoom by the gesture's scale and clamps the result. For
     * example, 4.0 × 1.5 = 6.0 is clamped to 5, and 1.2 × 0.5 = 0.6 is raised to 1.
     */
    private class GestureDetectorListener extends MultiTouchGestureDetector.SimpleOnMultiTouchGestureListener {

        @Override
        public void onScale(MultiTouchGestureDetector detector) {
            mScaleFactor *= detector.getScale();
            mScaleFactor = Math.max(MIN_SCALE_FACTOR, Math.min(mScaleFactor, MAX_SCALE_FACTOR));
            FunctionHelper.setZoomScale(mScaleFactor);
        }
    }

}
