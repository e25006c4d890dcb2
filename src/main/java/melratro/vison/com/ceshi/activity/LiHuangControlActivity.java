/*
 * Runs the flight screen for one drone model: it turns taps into control values held by
 * LiHuangSendControlThread, streams the rocker and follow state, and shows telemetry that the
 * application delivers through data(). Video frames reach onUpdateFrame and are passed to the
 * optional TrackThread and DetectorHandThread. Those threads, the activity's own clicks and
 * delayed timers all post codes to myHandler, whose handleMessage runs on the UI thread and does
 * every view update and state reset. Commands such as fly, land and unlock set a value to 1, and a
 * message posted 1000 ms later sets it back to 0 and re-enables the button. Tracking state is held
 * in isFollow, trackThread and the follow overlay, and every stop path clears all three together.
 */
package melratro.vison.com.ceshi.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import butterknife.OnClick;

import com.valdelix.baselibrary.listeners.AnalysisListener;
import com.valdelix.baselibrary.opengles.GLFrameRenderer;
import com.valdelix.baselibrary.utils.LogRecordUtils;
import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.baselibrary.utils.ObjectUtils;
import com.valdelix.baselibrary.utils.SoundPoolUtil;
import com.valdelix.baselibrary.utils.ViewUtils;
import com.valdelix.baselibrary.widgets.SlideUnLockView;
import com.ws.maplibrary.CustomMapView;
import com.ws.maplibrary.model.LngLat;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.Locale;

import melratro.vison.com.ceshi.R;
import melratro.vison.com.ceshi.application.MyApplication;
import melratro.vison.com.ceshi.manager.DataUtils;
import melratro.vison.com.ceshi.thread.DetectorHandThread;
import melratro.vison.com.ceshi.thread.LiHuangSendControlThread;
import melratro.vison.com.ceshi.thread.LiHuangSendFollowThread;
import melratro.vison.com.ceshi.thread.LiHuangSendPointThread;
import melratro.vison.com.ceshi.thread.TrackThread;
import melratro.vison.com.ceshi.utils.FollowUtils;
import melratro.vison.com.ceshi.utils.SPUtils;
import melratro.vison.com.ceshi.utils.SettingSPUtils;
import melratro.vison.com.ceshi.utils.SharedPreferencesUtils;
import melratro.vison.com.ceshi.widget.FilterDialog;
import melratro.vison.com.ceshi.widget.FollowView;
import melratro.vison.com.ceshi.widget.SurroundDialog;
import melratro.vison.com.ceshi.widget.UnLookDialog;

/**
 * Registered as the application's AnalysisListener from onCreate until onDestroy, so data()
 * receives telemetry only while this screen exists.
 */
public class LiHuangControlActivity extends BaseControlActivity implements AnalysisListener {

    public static final int NOTIFY_TYPE_GPS_STATUS_IV = 2026;
    public static final int NOTIFY_TYPE_STREAM_INFO = 2018;
    private static final int NOTIFY_CLOSE_SEND_CONTROL = 2011;
    private static final int NOTIFY_CLEAN_FOLLOW_RECT = 2014;
    private static final int NOTIFY_PHOTO = 3008;
    private static final int NOTIFY_DETECTOR_HAND = 3010;
    private static final int NOTIFY_CONTINUE_DETECTOR = 3011;
    /**
     * Static, so a waypoint upload started here stays reachable from any instance; button_send and
     * the 4029 reply both cancel it and set it to null.
     */
    public static LiHuangSendPointThread liHuangSendPointThread;
    private FollowView followView;
    private LiHuangSendControlThread sendControlThread;
    private LiHuangSendFollowThread sendFollowThread;
    private TrackThread trackThread;
    private DetectorHandThread detectorHandThread;
    private FilterDialog mFilterDialog;
    private SharedPreferencesUtils sharedPreferencesUtils;
    /**
     * Zero means no position has been received yet; the map, saved settings and take-off marker
     * all check for non-zero before they use these.
     */
    private double nowPlaneLon = 0;
    private double nowPlaneLat = 0;
    private float nowPlaneAngle;
    /**
     * Surround bit from the previous 4031 packet, kept so that a 1-to-0 change can reset the cycle
     * button once.
     */
    private int lastSurroundStatus;
    private SettingSPUtils settingSPUtils;
    private boolean ishand = false;

    /**
     * Ratio of the 1280x720 video frame to the screen size; stays 0 until the user first draws a
     * follow rectangle, and case 180601 divides by it to map tracker output back to screen pixels.
     */
    private double coefficientX = 0;
    private double coefficientY = 0;

    /**
     * Created while the activity is constructed on the main thread, so it is bound to the main
     * Looper and its handleMessage may touch views. It is handed to TrackThread and
     * DetectorHandThread, and it also runs the activity's own delayed resets.
     */
    @SuppressLint("HandlerLeak")
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // gesture countdown "3", "2", "1", then take a photo
                case 180501:
                    SoundPoolUtil.play(LiHuangControlActivity.this, R.raw.countdown);
                    // Each digit shrinks from 18x to normal size while fading out over 900 ms,
                    // which ends just before the next 1000 ms tick replaces it; fill-after keeps
                    // it hidden until then.
                    AnimationSet animationSet = new AnimationSet(true);
                    ScaleAnimation scaleAnimation = new ScaleAnimation(18.0f, 1.0f, 18.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    scaleAnimation.setDuration(900);
                    animationSet.addAnimation(scaleAnimation);
                    AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                    alphaAnimation.setDuration(900);
                    animationSet.addAnimation(alphaAnimation);
                    animationSet.setFillAfter(true);
                    String s;
                    // A message with no obj starts the countdown at "3"; each later tick carries
                    // the next digit in obj.
                    if (msg.obj == null) {
                        s = "3";
                    } else {
                        s = (String) msg.obj;
                    }
                    handCountDownTv.setText(s);
                    handCountDownTv.startAnimation(animationSet);
                    Message message = new Message();
                    message.what = 180501;
                    // "3" schedules "2" and "2" schedules "1", one second apart. "1" or any other
                    // string ends the chain and the photo fires about one second later, so a
                    // countdown started at "3" takes a picture about three seconds after it
                    // starts.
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
                            // NOTIFY_PHOTO is sent without obj, so the countdown chain stops here.
                            myHandler.sendEmptyMessageDelayed(NOTIFY_PHOTO, 1000);
                            break;
                    }
                    break;
                case NOTIFY_PHOTO:
                    photoBtn.callOnClick();
                    // Camera flash effect: the view turns white, fades from 0.9 alpha to 0 over
                    // 800 ms, and is shown only for the length of the animation.
                    imageBgGps.setBackgroundColor(Color.WHITE);
                    ObjectAnimator photoAnimator = ObjectAnimator.ofFloat(imageBgGps, "alpha", 0.9f, 0);
                    photoAnimator.setDuration(800);
                    photoAnimator.addListener(new Animator.AnimatorListener() {

                        @Override
                        public void onAnimationStart(Animator animation) {
                            imageBgGps.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            imageBgGps.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }
                    });
                    photoAnimator.start();
                    // The 1200 ms delay is the 800 ms flash plus 400 ms, so gesture detection
                    // resumes only after the flash has gone.
                    myHandler.sendEmptyMessageDelayed(NOTIFY_CONTINUE_DETECTOR, 800 + 400);
                    break;
                // Toggles recording through the video button, plays a sound, then keeps gesture
                // detection paused for three seconds before it is resumed.
                case 180502:
                    videoBtn.callOnClick();
                    SoundPoolUtil.play(LiHuangControlActivity.this, R.raw.video_rec);
                    myHandler.sendEmptyMessageDelayed(NOTIFY_CONTINUE_DETECTOR, 3000);
                    break;
                // Sets both hand states to -1 and turns detection back on, so a gesture seen
                // before the pause cannot trigger a second photo or recording.
                case NOTIFY_CONTINUE_DETECTOR:
                    LogUtils.i("---clean---");
                    if (detectorHandThread != null) {
                        detectorHandThread.setAction(true);
                        detectorHandThread.setNowHand(-1);
                        detectorHandThread.setLastHand(-1);
                    }
                    break;
                case NOTIFY_TYPE_GPS_STATUS_IV:
                    gpsLl.setEnabled(true);
                    break;
                // Posted 1000 ms after tracking is stopped; the control thread is cancelled and
                // set to null, and the global layout listener or the next tracking start creates a
                // new one.
                case NOTIFY_CLOSE_SEND_CONTROL:
                    if (sendControlThread != null) {
                        sendControlThread.cancel();
                        sendControlThread = null;
                    }
                    break;
                case NOTIFY_CLEAN_FOLLOW_RECT:
                    followView.cleanView();
                    break;
                // tracking lost the target
                case 180600:
                    // Clearing isFollow first means any rectangle that 180601 still receives is
                    // drawn but no longer steers the drone.
                    isFollow = false;
                    LogUtils.e("跟丢了！！！！");
                    FollowUtils.cancelPid();
                    if (sendControlThread != null) {
                        // 64 is the rotate value written on every path that stops tracking, here
                        // and in the click handlers.
                        sendControlThread.setRotate(64);
                    }
                    myHandler.sendEmptyMessageDelayed(NOTIFY_CLEAN_FOLLOW_RECT, 200);
                    showToast(R.string.lost_please_reselect_the_target);
                    break;
                // tracked rectangle in video coordinates: left, top, width, height
                case 180601:
                    int[] rectPoint = (int[]) msg.obj;
                    // A zero in any of the four fields is treated as no result, and nothing is
                    // drawn.
                    if (rectPoint[0] == 0 || rectPoint[1] == 0 || rectPoint[2] == 0 || rectPoint[3] == 0) {
                        return;
                    }
                    Rect rect = new Rect();
                    // Undoes the scaling done in follow(): on a 1920x1080 screen the coefficients
                    // are about 0.667, so a video left of 200 becomes screen pixel 300.
                    rect.left = (int) (rectPoint[0] / coefficientX);
                    rect.top = (int) (rectPoint[1] / coefficientY);
                    rect.right = rect.left + (int) ((rectPoint[2]) / coefficientX);
                    rect.bottom = rect.top + (int) ((rectPoint[3]) / coefficientY);
                    followView.setFollowRect(rect);
                    // The horizontal centre of the target in video pixels is used: left 600 and
                    // width 80 give 640, which FollowUtils.getPidRotate turns into a rotate value.
                    int rotate = FollowUtils.getPidRotate(rectPoint[0] + rectPoint[2] / 2);

                    // Rotation is sent only while a rectangle is being followed and a control
                    // thread exists; otherwise the overlay still moves but the value is dropped.
                    if (isFollow && sendControlThread != null) {
                        sendControlThread.setRotate(rotate);
                    }
                    break;
                case 180602:
                    LogUtils.i("跟随耗时：" + msg.obj);
                    break;
                // Codes 4028, 2005 and 2006 end the one-second command pulses started in click():
                // the value returns to 0 and the button can be pressed again.
                case 4028:
                    sendControlThread.setUnLockValue(0);
                    ViewUtils.setEnabledByAlpha(unlockBtn, true);
                    break;
                case 2005:
                    sendControlThread.setToFlyValue(0);
                    flyBtn.setEnabled(true);
                    flyBtn.setBackgroundResource(R.drawable.icon_fly_normal);
                    break;
                case 2006:
                    sendControlThread.setToLandValue(0);
                    landBtn.setEnabled(true);
                    landBtn.setBackgroundResource(R.drawable.icon_land_normal);
                    break;

            }
        }
    };
    /**
     * True from the moment the user drags a rectangle until tracking is lost or stopped; it gates
     * whether tracker output changes rotation.
     */
    private boolean isFollow = false;
    /**
     * Latest value from telemetry type 216, read by type 4027; it starts at 0, so it is below 2.5
     * until the first 216 packet arrives.
     */
    private float mControlV = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first because it creates followView, which initYuvListener then
        // attaches its listeners to.
        initView();
        initListener();
        initYuvListener();
        SPUtils.getInstance().clear();
        LogRecordUtils.addLog(this.getClass().getName());
        // From here on the application calls data() for each telemetry packet it decodes.
        MyApplication.getInstance().setAnalysisListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered first, so no telemetry callback updates views after the worker threads are
        // cancelled.
        MyApplication.getInstance().setAnalysisListener(null);
        if (sendControlThread != null) {
            sendControlThread.cancel();
        }
        if (trackThread != null) {
            trackThread.cancel();
        }
        if (detectorHandThread != null) {
            detectorHandThread.cancel();
        }
        // sendFollowThread is created in initView, so it exists whenever onCreate has completed.
        sendFollowThread.cancel();
    }

    /**
     * Sends a five-byte command on a new thread so that the TCP write never blocks the UI thread.
     */
    private void changed(final byte type, final int value) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The cast keeps only the low 8 bits of value, so 300 is sent as 44.
                byte[] bytes = new byte[]{0x74, 0x75, 0x73, type, (byte) value};
                LogUtils.i(bytes);
                MyApplication.getInstance().writeTCPCmd(bytes);
            }
        }).start();
    }


    @Override
    public void finish() {
        super.finish();
        // Moves the stored plane index on once the screen is closed.
        sharedPreferencesUtils.nextPlaneIndex();
    }

    private void initView() {
        settingSPUtils = new SettingSPUtils(this);
        followView = new FollowView(getContext());
        // Inserted at child index 1, so the follow overlay draws above the first child of mLayout
        // and below the children added after it.
        mLayout.addView(followView, 1, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Both rockers report axes in the range 0..255.
        leftRocker.setMaxX(255);
        leftRocker.setMaxY(255);
        rightRocker.setMaxX(255);
        rightRocker.setMaxY(255);
        // click() unboxes these tags straight to boolean or int, so each one needs a starting
        // value or the first tap would throw on a null tag.
        followBtn.setTag(false);
        backFlyBtn.setTag(false);
        followsBtn.setTag(false);
        unlockBtn.setTag(false);
        settingSPUtils.setVR(false);
        settingSPUtils.setReverse(false);
        mTypeMap.setTag(0);
        sharedPreferencesUtils = new SharedPreferencesUtils(getContext());
        sendFollowThread = new LiHuangSendFollowThread(getContext());
        sendFollowThread.startLocation();
        // The control thread is started on the first layout pass, after the rockers have been laid
        // out. The listener is never removed, so any later layout pass that finds
        // sendControlThread null starts a new one.
        mLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (sendControlThread == null) {
                    sendControlThread = new LiHuangSendControlThread(leftRocker, rightRocker);
                    sendControlThread.start();
                }
            }
        });
    }

    private void initListener() {
        mapView.setOnMapClickListener(new CustomMapView.OnMapClickListener() {
            @Override
            public void onMapClick(LngLat lngLat) {
                mapView.addMarker(lngLat);
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initYuvListener() {
        followView.setOnFollowListener(new FollowView.OnFollowListener() {
            @Override
            public void follow(int left, int top, int width, int height) {
                // scale screen coordinates to the 1280x720 video frame
                if (coefficientX == 0 || coefficientY == 0) {
                    // Computed only once, from GLFrameRenderer's screen size: a 1920x1080 screen
                    // gives 1280/1920 ≈ 0.667 and 720/1080 ≈ 0.667.
                    coefficientX = 1280f / GLFrameRenderer.mScreenWidth;
                    coefficientY = 720f / GLFrameRenderer.mScreenHeight;
                }
                // Compound assignment casts back to int and truncates: a left of 301 times 0.667
                // becomes 200.
                left *= coefficientX;
                top *= coefficientY;
                width *= coefficientX;
                height *= coefficientY;
                LogUtils.i("开始跟随", left, top, width, height);
                int[] rect = new int[]{left, top, width, height};
                // Set before the tracker gets the rectangle, so the first 180601 result can
                // already steer.
                isFollow = true;
                if (trackThread != null) {
                    trackThread.setFollowData(rect);
                }
            }

            @Override
            public void onError() {
                myHandler.sendEmptyMessage(180600);
            }
        });
        followView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the overlay pauses tracking so the user can draw a new box; returning
                // false lets FollowView handle the gesture itself.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (trackThread != null) {
                        trackThread.setFollow(false);
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onUpdateFrame(byte[] yuvByte, int width, int height) {
        super.onUpdateFrame(yuvByte, width, height);
        // Each frame goes to both optional threads; either one may be null when its feature is
        // off.
        if (detectorHandThread != null) {
            detectorHandThread.setYuvInfo(yuvByte, width, height);
            // The recording flag comes from the video button's tag and is refreshed on every
            // frame, so the detector always sees the current recording state.
            detectorHandThread.setRecording((boolean) videoBtn.getTag());
        }
        if (trackThread != null) {
            trackThread.setYuvInfo(yuvByte, width, height);
        }
    }

    private long gpsButtonClickTime = 0;
    private int gpsButtonClickCount = 0;

    @OnClick({R.id.button_control, R.id.button_land, R.id.button_filter, R.id.button_satellite, R.id.button_delete,
            R.id.button_follow, R.id.button_follow_s, R.id.button_fly, R.id.button_fly_back,
            R.id.button_send, R.id.unlock_btn, R.id.gps_ll, R.id.button_cycle, R.id.button_delete_last
            , R.id.gesture_btn})
    void click(View view) {
        // One handler for every bound button; button state is kept in view tags and background
        // images.
        switch (view.getId()) {
            case R.id.button_control:
                if (ViewUtils.isVisible(leftRocker)) {
                    leftRocker.setVisibility(View.INVISIBLE);
                    rightRocker.setVisibility(View.INVISIBLE);
                    buttonControl.setBackgroundResource(R.drawable.icon_control_normal);
                } else {
                    leftRocker.setVisibility(View.VISIBLE);
                    rightRocker.setVisibility(View.VISIBLE);
                    buttonControl.setBackgroundResource(R.drawable.icon_control_press);
                }
                break;
            case R.id.button_cycle:

                // A surround value of 0 opens the radius dialog, and only a confirmed input turns
                // surround on; any other value turns it off straight away.
                if (sendControlThread.getSurroundValue() == 0) {
                    SurroundDialog dialog = new SurroundDialog(getContext());
                    dialog.setOnInputListener(new SurroundDialog.OnInputListener() {
                        @Override
                        public void onInput(int value) {
                            sendControlThread.setSurroundRadius(value);
                            // The radius is set before the surround value, so the thread has a
                            // radius when surround starts.
                            sendControlThread.setSurroundValue(1);
                            cycleBtn.setBackgroundResource(R.drawable.icon_cycle_press);
                        }
                    });
                    dialog.show();

                } else {
                    cycleBtn.setBackgroundResource(R.drawable.icon_cycle_normal);
                    sendControlThread.setSurroundValue(0);
                }
                break;
            case R.id.button_delete:
                mapView.cleanAllMarker();
                break;

            case R.id.button_delete_last:
                mapView.cleanLastMarker();
                break;

            case R.id.button_filter:
                if (mFilterDialog == null) {
                    mFilterDialog = new FilterDialog(this);
                }
                mFilterDialog.show();
                break;

            case R.id.button_fly:
                // Held at 1 for one second; handler code 2005 puts it back to 0 and restores the
                // button.
                sendControlThread.setToFlyValue(1);
                flyBtn.setEnabled(false);
                flyBtn.setBackgroundResource(R.drawable.icon_fly_press);
                myHandler.sendEmptyMessageDelayed(2005, 1000);
                break;

            case R.id.button_fly_back:
                // The tag is true while return-home is active, and each tap switches it.
                boolean isBackFly = (boolean) backFlyBtn.getTag();
                if (isBackFly) {
                    sendControlThread.setGoHome(0);
                    backFlyBtn.setBackgroundResource(R.drawable.icon_fly_back_normal);
                    backFlyBtn.setTag(false);
                } else {
                    // Starting return-home also ends visual tracking, with the same teardown as
                    // the land button.
                    if (trackThread != null) {
                        trackThread.cancel();
                        isFollow = false;
                        FollowUtils.cancelPid();
                        sendControlThread.setRotate(64);
                        followView.setTouch(false);
                        ViewUtils.setEnabledByAlpha(followBtn, true);
                        myHandler.sendEmptyMessageDelayed(NOTIFY_CLEAN_FOLLOW_RECT, 200);
                        showToast(R.string.clear_the_picture_frame);
                    }
                    trackThread = null;
                    followsBtn.setTag(false);
                    followsBtn.setBackgroundResource(R.drawable.icon_follow_s);
                    // The go-home flag is set only after tracking has been cleared and the rotate
                    // value has been written.
                    sendControlThread.setGoHome(1);
                    backFlyBtn.setBackgroundResource(R.drawable.icon_fly_back_press);
                    backFlyBtn.setTag(true);
                }
                break;
            case R.id.button_satellite:
                // Tag 1 means satellite view; each tap swaps between map type 0 and 1 and the
                // matching icon.
                int typeTag = (int) mTypeMap.getTag();
                if (typeTag == 1) {
                    mapView.setMapType(0);
                    mTypeMap.setTag(0);
                    mTypeMap.setBackgroundResource(R.drawable.ic_map_type_normal);
                } else {
                    mapView.setMapType(1);
                    mTypeMap.setTag(1);
                    mTypeMap.setBackgroundResource(R.drawable.ic_map_type_satellite);
                }
                break;

            case R.id.button_send:
                LogUtils.i(mapView.getAllLngLat());
                // Nothing is sent when the map has no markers.
                if (!mapView.getAllLngLat().isEmpty()) {
                    // Only one upload thread runs at a time; an earlier one is cancelled before
                    // the new list is sent.
                    if (liHuangSendPointThread != null) {
                        liHuangSendPointThread.cancel();
                        liHuangSendPointThread = null;
                    }
                    liHuangSendPointThread = new LiHuangSendPointThread(mapView.getAllLngLat());
                    liHuangSendPointThread.start();
                }
                break;

            case R.id.button_follow:
                boolean isFollowTo = (boolean) followBtn.getTag();
                if (isFollowTo) {
                    sendFollowThread.setFollow(false);
                    followBtn.setTag(false);
                    followBtn.setBackgroundResource(R.drawable.icon_follow_normal);
                } else {
                    // Follow mode is refused while the location accuracy reported by
                    // sendFollowThread is above 10.
                    if (sendFollowThread.getAccuracy() > 10) {
                        showToast(R.string.weak_satellite_signal);
                        return;
                    }
                    sendFollowThread.setFollow(true);
                    followBtn.setTag(true);
                    followBtn.setBackgroundResource(R.drawable.icon_follow_press);
                }
                break;
            case R.id.button_follow_s:
                if (trackThread == null) {
                    // Tracking starts only after the user confirms by sliding in the dialog; the
                    // rockers are hidden as soon as the dialog opens, even if it is not confirmed.
                    final UnLookDialog trackDialog = new UnLookDialog(getContext());
                    trackDialog.setTitle(R.string.track_dialog_title, 13);
                    trackDialog.setMessage(R.string.track_dialog_message);
                    trackDialog.setOnUnLockListener(new SlideUnLockView.OnUnLockListener() {
                        @Override
                        public void onSuccess() {
                            trackDialog.dismiss();
                            // The tracker gets myHandler, which is where 180600 and 180601 are
                            // handled, and video output is switched on so onUpdateFrame delivers
                            // frames to it.
                            trackThread = new TrackThread(myHandler);
                            setOutputVideo(true);
                            trackThread.start();
                            followsBtn.setTag(true);
                            followsBtn.setBackgroundResource(R.drawable.icon_follow_s_press);
                            followView.setTouch(true);
                            // The control thread may have been closed by an earlier stop, so it is
                            // recreated here so that rotation values have somewhere to go.
                            if (sendControlThread == null) {
                                sendControlThread = new LiHuangSendControlThread(leftRocker, rightRocker);
                                sendControlThread.start();
                            }
                            ViewUtils.setEnabledByAlpha(followBtn, false);
                        }
                    });
                    trackDialog.show();
                    leftRocker.setVisibility(View.INVISIBLE);
                    rightRocker.setVisibility(View.INVISIBLE);
                    buttonControl.setBackgroundResource(R.drawable.icon_control_normal);
                } else {
                    // Stopping clears the overlay after 200 ms and closes the control thread after
                    // 1000 ms, so the rotate value of 64 is still sent before the thread ends.
                    trackThread.cancel();
                    trackThread = null;
                    followsBtn.setTag(false);
                    followsBtn.setBackgroundResource(R.drawable.icon_follow_s);
                    followView.setTouch(false);
                    FollowUtils.cancelPid();
                    if (sendControlThread != null) {
                        sendControlThread.setRotate(64);
                    }
                    ViewUtils.setEnabledByAlpha(followBtn, true);
                    myHandler.sendEmptyMessageDelayed(NOTIFY_CLEAN_FOLLOW_RECT, 200);
                    // This is the only click path that posts NOTIFY_CLOSE_SEND_CONTROL.
                    myHandler.sendEmptyMessageDelayed(NOTIFY_CLOSE_SEND_CONTROL, 1000);
                }
                break;
            case R.id.unlock_btn:
                // Unlock is a one-second pulse that handler code 4028 resets.
                ViewUtils.setEnabledByAlpha(unlockBtn, false);
                sendControlThread.setUnLockValue(1);
                myHandler.sendEmptyMessageDelayed(4028, 1000);
                break;
            case R.id.gps_ll:
                // The area stays disabled for 1.5 s, so repeated taps cannot open
                // SeekPlaneActivity twice.
                gpsLl.setEnabled(false);
                startActivity(SeekPlaneActivity.class);
                myHandler.sendEmptyMessageDelayed(NOTIFY_TYPE_GPS_STATUS_IV, 1500);
                break;
            case R.id.gesture_btn:
                // At most one detector thread exists; turning gestures off cancels it and sets it
                // to null so the next toggle creates a fresh one.
                ishand = !ishand;
                if (ishand) {
                    gestureBtn.setBackgroundResource(R.drawable.icon_gesture_press);
                    if (detectorHandThread == null) {
                        detectorHandThread = new DetectorHandThread(myHandler);
                        setOutputVideo(true);
                        detectorHandThread.start();
                    }
                } else {
                    gestureBtn.setBackgroundResource(R.drawable.icon_gesture);
                    if (detectorHandThread != null) {
                        detectorHandThread.cancel();
                        detectorHandThread = null;
                    }
                }
                break;

            case R.id.button_land:
                // Landing is a one-second pulse reset by code 2006, and it ends tracking in the
                // same way as return-home.
                sendControlThread.setToLandValue(1);
                landBtn.setEnabled(false);
                // Tracking is cancelled before the land command is released, so the tracker stops
                // steering during the landing.
                if (trackThread != null) {
                    trackThread.cancel();
                    isFollow = false;
                    FollowUtils.cancelPid();
                    sendControlThread.setRotate(64);
                    followView.setTouch(false);
                    ViewUtils.setEnabledByAlpha(followBtn, true);
                    myHandler.sendEmptyMessageDelayed(NOTIFY_CLEAN_FOLLOW_RECT, 200);
                    showToast(R.string.clear_the_picture_frame);
                }
                trackThread = null;
                followsBtn.setTag(false);
                followsBtn.setBackgroundResource(R.drawable.icon_follow_s);
                landBtn.setBackgroundResource(R.drawable.icon_land_press);
                myHandler.sendEmptyMessageDelayed(2006, 1000);
                break;
            default:
                break;
        }
    }

    @Override
    public void data(int type, byte[] value) {
        switch (type) {
            // plane longitude and latitude, little-endian ints scaled by 1e7
            case 214:
                // Example: bytes 00 E1 F5 05 give 0x05F5E100 = 100000000, which divides to a
                // longitude of 10.0.
                int a1 = 0 & 0xff;
                int a2 = value[0] & 0xff;
                int a3 = value[1] & 0xff;
                int a4 = value[2] & 0xff;
                int a5 = value[3] & 0xff;
                int i = a1 | a2 | a3 << 8 | a4 << 16 | a5 << 24;
                nowPlaneLon = i / 10000000f;
                // Bytes 4..7 are read the same way to give the latitude.
                a1 = 0 & 0xff;
                a2 = value[4] & 0xff;
                a3 = value[5] & 0xff;
                a4 = value[6] & 0xff;
                a5 = value[7] & 0xff;
                i = a1 | a2 | a3 << 8 | a4 << 16 | a5 << 24;
                nowPlaneLat = i / 10000000f;
                break;
            case 212:
                // Values 0 to 3 map to the strings shown; any other value leaves the previous text
                // unchanged.
                if (value[0] == 0) {
                    gpsHint.setText("0");
                } else if (value[0] == 1) {
                    gpsHint.setText("3");
                } else if (value[0] == 2) {
                    gpsHint.setText("9");
                } else if (value[0] == 3) {
                    gpsHint.setText("15");
                }
                break;
            case 161: {
                // Four 16-bit fields, each in tenths: a raw distance of 1234 gives 123.4.
                short rawDistance = ObjectUtils.byte2ToShort2(new byte[]{value[0], value[1]});
                short rawHeight = ObjectUtils.byte2ToShort2(new byte[]{value[2], value[3]});
                short rawSpeed = ObjectUtils.byte2ToShort2(new byte[]{value[4], value[5]});
                short rawVerticalSpeed = ObjectUtils.byte2ToShort2(new byte[]{value[6], value[7]});

                float distance = rawDistance / 10f;
                float height = rawHeight / 10f;
                float speed = rawSpeed / 10f;
                float verticalSpeed = rawVerticalSpeed / 10f;

                // Negative distance and speed show as 0.
                if (distance < 0) {
                    distance = 0;
                }
                // Only heights between -2 and 0, not inclusive, are rounded to 0; -1.5 shows as
                // 0.0 and -3 stays -3.0.
                if (height < 0 && height > -2) {
                    height = 0;
                }
                if (speed < 0) {
                    speed = 0;
                }

                DecimalFormat decimalFormat = new DecimalFormat("###0.0");
                if (distance >= 100) {
                    // Distances from 100 up are stretched by a factor of two past 100: 123.4 is
                    // shown as 146.8, and 150 as 200.
                    distance = (distance - 100) * 2 + 100;
                    distanceText.setText(String.format(Locale.ENGLISH, "D:%s", decimalFormat.format(distance)));
                } else {
                    distanceText.setText(String.format(Locale.ENGLISH, "D:%s", decimalFormat.format(distance)));
                }
                // The slant line is computed from the stretched distance, so with 146.8 and a
                // height of 30 it shows about 149.8.
                double slantLine = Math.sqrt(distance * distance + height * height);
                lineText.setText(String.format(Locale.ENGLISH, "SL:%s", decimalFormat.format(slantLine)));
                heightText.setText(String.format(Locale.ENGLISH, "H:%s", decimalFormat.format(height)));
                dsText.setText(String.format(Locale.ENGLISH, "DS:%s", decimalFormat.format(speed)));
                vsText.setText(String.format(Locale.ENGLISH, "VS:%s", decimalFormat.format(verticalSpeed)));
                // flightBean is set up when take-off is reported (4030 action 3); until then
                // nothing is recorded. Afterwards it keeps only the highest distance, height and
                // speed seen.
                if (flightBean != null) {
                    if (distance > flightBean.getDistance()) {
                        flightBean.setDistance(distance);
                    }
                    if (height > flightBean.getAltitude()) {
                        flightBean.setAltitude(height);
                    }
                    if (speed > flightBean.getSpeed()) {
                        flightBean.setSpeed(speed);
                    }
                }
                break;
            }
            case 219: {
                int b1 = 0 & 0xff;
                int b2 = value[0] & 0xff;
                int b3 = value[1] & 0xff;
                // value[0] is the high byte and value[1] the low byte: 01 2C gives 300.
                nowPlaneAngle = b1 | b2 << 8 | b3;
                // The plane is moved only once both coordinates are non-zero, but the last
                // location below is saved even while they are still 0.
                if (nowPlaneLat != 0 && nowPlaneLon != 0) {
                    mapView.movePlane(nowPlaneLon, nowPlaneLat, nowPlaneAngle);
                }
                sharedPreferencesUtils.savePlaneLastLocation(nowPlaneLon, nowPlaneLat);
                break;
            }
            case 209:
                // A photo request from the drone is ignored while a video is being recorded.
                if (!(boolean) videoBtn.getTag()) {
                    photoBtn.callOnClick();
                }
                break;
            case 208:
                byte start = value[0];
                // 0x10 starts and 0x20 stops recording, each only when the current state differs,
                // so a repeated packet does not toggle recording.
                if (start == 0x10 && !(boolean) videoBtn.getTag()) {
                    videoRecording(true);
                } else if (start == 0x20 && (boolean) videoBtn.getTag()) {
                    videoRecording(false);
                }
                break;
            case 194:
                byte status = value[0];
                LogUtils.i(status);
                break;
            case 215:
                byte bPower = value[0];
                float powerFloat = DataUtils.toFloat(bPower);
                int powerLevel = 0;
                // The value from DataUtils.toFloat is mapped to five levels in steps of 0.2: 7.7
                // gives level 3, and anything below 7.2 gives 0.
                if (powerFloat >= 8.0f) {
                    powerLevel = 5;
                } else if (powerFloat >= 7.8f) {
                    powerLevel = 4;
                } else if (powerFloat >= 7.6f) {
                    powerLevel = 3;
                } else if (powerFloat >= 7.4f) {
                    powerLevel = 2;
                } else if (powerFloat >= 7.2f) {
                    powerLevel = 1;
                }
                planePower.setImageLevel(powerLevel);
                // The holder button is hidden on every power packet when drone type 1 is active.
                if (MyApplication.mDroneType == 1) {
                    holderBtn.setVisibility(View.GONE);
                }
                break;
            case 216:
                // Kept for the low-voltage check in case 4027.
                mControlV = DataUtils.toFloat(value[0]);
                LogUtils.d("遥控器电量", mControlV);
                break;
            case 4027:
                try {
                    String name = new String(value, "GBK");
                    LogRecordUtils.addLog(name);
                    // While the stored value is below 2.5, the low-voltage text in either language
                    // is replaced by the control_unconnected string.
                    if (mControlV < 2.5) {
                        if (name.contains("遥控器电压低") || name.contains("Remote control low voltage")) {
                            name = getContext().getString(R.string.control_unconnected);
                        }
                    }
                    gpsText.setText(name);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
            case 4029:
                byte sendStatus = value[0];
                LogUtils.i(sendStatus);
                // Any 4029 reply ends the current waypoint upload thread, and status codes 1 to 5
                // each show their own message.
                if (liHuangSendPointThread != null) {
                    liHuangSendPointThread.cancel();
                    liHuangSendPointThread = null;
                }
                // A status outside 1..5 shows no message.
                if (sendStatus == 1) {
                    showToast(getString(R.string.receives_data));
                } else if (sendStatus == 2) {
                    showToast(getString(R.string.start_flying));
                } else if (sendStatus == 3) {
                    showToast(getString(R.string.flight_interruption));
                } else if (sendStatus == 4) {
                    showToast(getString(R.string.flight_completed));
                } else if (sendStatus == 5) {
                    showToast(getString(R.string.not_flight));
                }
                break;
            case 4030:
                byte action = value[0];
                // Actions 2 and 8 do the same work: they save the last known position and heading
                // if a position exists, then save the flight record.
                if (action == 0) {
                    LogUtils.i("飞机收到设置数据");
                    settingPopupWindow.sendSuccess();
                } else if (action == 1) {
                    LogUtils.i("请求设置数据");
                    settingPopupWindow.sendSettingData();
                } else if (action == 2) {
                    LogUtils.i("飞机正常停止");
                    // Coordinates are stored as float, so they keep fewer digits than the double
                    // fields.
                    if (nowPlaneLat != 0 && nowPlaneLon != 0) {
                        settingSPUtils.setPlaneLat((float) nowPlaneLat);
                        settingSPUtils.setPlaneLon((float) nowPlaneLon);
                        settingSPUtils.setPlaneAngle(nowPlaneAngle);
                    }
                    saveFlightBean();
                } else if (action == 3) {
                    LogUtils.i("飞机起飞");
                    // A take-off starts a new flight record, which case 161 then fills with
                    // maximum values.
                    initFlightBean();
                    if (0 != nowPlaneLon && 0 != nowPlaneLat) {
                        mapView.showPlaneToFlyMarker(new LngLat(nowPlaneLon, nowPlaneLat));
                    }
                } else if (action == 8) {
                    LogUtils.i("飞机紧急停止");
                    if (nowPlaneLat != 0 && nowPlaneLon != 0) {
                        settingSPUtils.setPlaneLat((float) nowPlaneLat);
                        settingSPUtils.setPlaneLon((float) nowPlaneLon);
                        settingSPUtils.setPlaneAngle(nowPlaneAngle);
                    }
                    saveFlightBean();
                }
                break;

            // status bits of the plane
            case 4031: {
                // Bit 0 is 1 under phone control and 0 under remote control. Bit 1 is surround,
                // bit 2 waypoint flight, bit 3 follow, bit 6 is flying and bit 7 is unlocked.
                byte firstType = (byte) (value[0] & 0x01);
                byte surround = (byte) ((value[0] >> 1) & 0x01);
                byte airline = (byte) ((value[0] >> 2) & 0x01);
                byte follow = (byte) ((value[0] >> 3) & 0x01);
                byte fly = (byte) ((value[0] >> 6) & 0x01);
                byte unLock = (byte) ((value[0] >> 7) & 0x01);
                String command = "";
                // firstType is a single bit, so every status line starts with one of the two
                // control-mode labels.
                if (firstType == (byte) 0x01) {
                    command = "手机控制中";
                } else if (firstType == (byte) 0x00) {
                    command = "遥控器控制中";
                }
                if (surround != 0) {
                    command = command + "    环绕飞行中";
                }
                if (airline != 0) {
                    command = command + "    航点飞行中";
                }
                if (follow != 0) {
                    command = command + "    跟随飞行中";
                }
                if (fly != 0) {
                    command = command + "    飞行中";
                }
                if (unLock != 0) {
                    command = command + "    解锁";
                }
                LogUtils.d("解锁 = " + unLock);
                LogRecordUtils.addLog(command);
                // The unlock icon follows bit 7 of each status packet, not the local button
                // presses.
                if (unLock == 0x01) {
                    unlockBtn.setBackgroundResource(R.drawable.icon_unlock_press);
                } else {
                    unlockBtn.setBackgroundResource(R.drawable.icon_unlock_normal);
                }
                // When the drone reports that surround has ended, for example after a stop from
                // the aircraft, the button and thread value are reset once on the change from 1 to
                // 0.
                if (lastSurroundStatus == 1 && surround == 0) { //环绕    飞机点触发
                    cycleBtn.setBackgroundResource(R.drawable.icon_cycle_normal);
                    if (sendControlThread != null) {
                        sendControlThread.setSurroundValue(0);
                    }
                }
                // Updated on every status packet, so the reset above fires only on the first
                // packet after the change.
                lastSurroundStatus = surround;
                break;
            }
            default:
                break;
        }
    }

}
