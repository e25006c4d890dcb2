/*
 * Runs a camera-and-flight control screen for a connected device. It binds the layout's views,
 * wires their clicks, and turns user actions into calls on FunctionHelper (photo, recording, zoom,
 * filter), on DataTransformUtils (camera holder) and on the CustomMapView used for route planning.
 * Most buttons are toggles whose state lives either in boolean fields (isAudio, isHolder, isZoom,
 * isFilter, isFull) or in view tags (videoBtn, imageBgGps). onClick flips that state before
 * changing icons and visibility. Device callbacks arrive in onCbData and reach the UI through the
 * weakly referenced MyHandler. The Wi-Fi receiver registered in onCreate is removed in onDestroy,
 * and the map follows the activity's resume, pause, save and destroy calls.
 */
package melratro.vison.com.ceshi.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fh.lib.PlayInfo;
import com.valdelix.baselibrary.base.BaseFilterActivity;
import com.valdelix.baselibrary.egl.filter.type.FilterType;
import com.valdelix.baselibrary.helper.FunctionHelper;
import com.valdelix.baselibrary.listeners.OnPhotographListener;
import com.valdelix.baselibrary.listeners.OnRecordListener;
import com.valdelix.baselibrary.model.MediaPixel;
import com.valdelix.baselibrary.utils.FileUtils;
import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.baselibrary.utils.ObjectUtils;
import com.valdelix.baselibrary.utils.SoundPoolUtil;
import com.valdelix.baselibrary.utils.ViewUtils;
import com.valdelix.baselibrary.widgets.CustomButton;
import com.valdelix.baselibrary.widgets.MultiTouchGestureDetector;
import com.valdelix.baselibrary.widgets.RockerView;
import com.ws.maplibrary.CustomMapView;
import melratro.utils.SharePreferenceHelp;

import java.io.File;
import java.lang.ref.WeakReference;

import melratro.vison.com.ceshi.R;
import melratro.vison.com.ceshi.adapter.FilterAdapter;
import melratro.vison.com.ceshi.application.MyApplication;
import melratro.vison.com.ceshi.mode.FlightBean;
import melratro.vison.com.ceshi.mode.FlightDao;
import melratro.vison.com.ceshi.utils.DataTransformUtils;
import melratro.vison.com.ceshi.widget.EditModeView;
import melratro.vison.com.ceshi.widget.SettingPW;
import melratro.widget.VSollbar;

import photoalbum.activity.MediaActivity;

/**
 * Builds on BaseFilterActivity and uses these members from it: mLayout, contentView, onCbData,
 * setMJHideView, initTouchZoom, setTouchZoomScale, getContext and showToast. Clicks on its own
 * buttons all arrive at the single onClick below, which dispatches by view id.
 */
public class BaseControlActivity extends BaseFilterActivity implements View.OnClickListener {

    @Bind(R.id.custom_mapview)
    CustomMapView mapView;
    @Bind(R.id.button_video)
    CustomButton videoBtn;
    @Bind(R.id.video_time_button)
    Chronometer videoTimeButton;
    @Bind(R.id.button_media_gps)
    CustomButton mediaBtn;
    @Bind(R.id.button_photo)
    CustomButton photoBtn;
    @Bind(R.id.button_voice)
    CustomButton voiceBtn;
    @Bind(R.id.imageBg_gps)
    ImageView imageBgGps;
    @Bind(R.id.rocker_left)
    RockerView leftRocker;
    @Bind(R.id.rocker_right)
    RockerView rightRocker;
    @Bind(R.id.button_control)
    CustomButton buttonControl;
    @Bind(R.id.button_follow)
    CustomButton followBtn;
    @Bind(R.id.button_fly)
    CustomButton flyBtn;
    @Bind(R.id.button_land)
    CustomButton landBtn;
    @Bind(R.id.button_send)
    Button sendBtn;
    @Bind(R.id.button_delete)
    Button deleteBtn;
    @Bind(R.id.button_satellite)
    Button mTypeMap;
    @Bind(R.id.unlock_btn)
    CustomButton unlockBtn;
    @Bind(R.id.button_plane_power)
    ImageView planePower;
    @Bind(R.id.power)
    TextView powerText;
    @Bind(R.id.gps_hint)
    TextView gpsHint;
    @Bind(R.id.distance_text)
    TextView distanceText;
    @Bind(R.id.height_text)
    TextView heightText;
    @Bind(R.id.ds_text)
    TextView dsText;
    @Bind(R.id.vs_text)
    TextView vsText;
    @Bind(R.id.line_text)
    TextView lineText;
    @Bind(R.id.gps_text)
    TextView gpsText;
    @Bind(R.id.button_cycle)
    CustomButton cycleBtn;
    @Bind(R.id.button_full)
    CustomButton fullBtn;
    @Bind(R.id.button_flight_line)
    CustomButton flightLineBtn;
    @Bind(R.id.data_text)
    LinearLayout dataText;
    @Bind(R.id.gps_ll)
    LinearLayout gpsLl;
    @Bind(R.id.power_ll)
    LinearLayout powerLl;
    @Bind(R.id.face_ornament_rv)
    RecyclerView faceOrnamentRv;
    @Bind(R.id.gyro_calibration_btn)
    CustomButton gyroCalibrationBtn;
    @Bind(R.id.level_calibration_btn)
    CustomButton levelCalibrationBtn;
    @Bind(R.id.music_btn)
    CustomButton musicBtn;
    @Bind(R.id.button_back_gps)
    CustomButton buttonBackGps;
    @Bind(R.id.button_fly_setting)
    CustomButton buttonFlySetting;
    @Bind(R.id.button_fly_back)
    CustomButton backFlyBtn;
    @Bind(R.id.wifi_level)
    ImageView wifiLevel;
    @Bind(R.id.gesture_btn)
    CustomButton gestureBtn;
    @Bind(R.id.button_follow_s)
    CustomButton followsBtn;
    @Bind(R.id.hand_count_down_tv)
    TextView handCountDownTv;
    @Bind(R.id.button_delete_last)
    Button deleteLast;
    @Bind(R.id.layout_left)
    LinearLayout leftLayout;
    @Bind(R.id.layout_right)
    LinearLayout rightLayout;
    @Bind(R.id.layout_top_gps)
    RelativeLayout topLayout;
    @Bind(R.id.middle_rl)
    RelativeLayout controlLayout;
    @Bind(R.id.button_filter)
    CustomButton buttonFilter;
    @Bind(R.id.camera_up_down)
    VSollbar cameraVTV;
    @Bind(R.id.button_holder)
    CustomButton holderBtn;
    @Bind(R.id.button_zoom)
    CustomButton zoomBtn;
    @Bind(R.id.button_zoom_in)
    CustomButton zoomInBtn;
    @Bind(R.id.button_zoom_out)
    CustomButton zoomOutBtn;
    //滤镜
    @Bind(R.id.filter_show)
    CustomButton addFilterBtn;
    @Bind(R.id.filter_listView)
    RecyclerView filterListView;
    @Bind(R.id.btn_camera_closefilter)
    ImageView btnCameraClosefilter;
    @Bind(R.id.layout_filter)
    ViewGroup mFilterLayout;

    /**
     * Time in ms of the last accepted photo. It starts at 0, so the first tap always passes the
     * 800 ms check in photograph.
     */
    private long mPhotographLastTime;
    /**
     * When true, lifting a finger shows contentView and schedules it to be hidden 2 s later (see
     * onTouchEvent).
     */
    private boolean vrMode = false;
    private boolean isAudio = false;
    private boolean isHolder = false;
    private boolean isZoom = false;
    /**
     * Overlay added to mLayout in initView. music_btn shows it in place of contentView, and its
     * close listener reverses that.
     */
    private EditModeView editModeView;
    /**
     * Set by the full-screen button and cleared by the back button. While it is true, back
     * restores the three side panels instead of finishing.
     */
    protected boolean isFull = false;

    /**
     * Current preview zoom. Every path that changes it keeps it between MIN_SCALE_FACTOR and
     * MAX_SCALE_FACTOR (1 to 5), and toggling the zoom button resets it to 1.
     */
    private float mScaleFactor = 1.0f;
    public float MAX_SCALE_FACTOR = 5.0f;
    public float MIN_SCALE_FACTOR = 1.0f;
    /**
     * Message code that makes MyHandler fade out imageBgGps. onCbData sends it on event 5.
     */
    private static final int NOTIFY_HIDE_BG = 3002;
    public SharePreferenceHelp sharePreferenceHelp;
    /**
     * True while the filter button is on. Turning it off resets the filter to SOURCE.
     */
    private boolean isFilter = false;
    public SettingPW settingPopupWindow;
    private FilterAdapter filterAdapter;

    /**
     * Filters offered by the picker, in display order. SOURCE comes first and is also the value
     * restored when the filter button is turned off.
     */
    private final FilterType[] types = {
            FilterType.SOURCE,//原始图像
            FilterType.FAIRYTALE,//童话
            FilterType.SUNSET,//日暮
            FilterType.ROMANCE,//怪诞
            FilterType.ANTIQUE,//古旧
            FilterType.NOSTALGIA,//怀旧
            FilterType.CALM,//平静
            FilterType.LATTE,//拿铁
            FilterType.COOL,//酷
            FilterType.EVERGREEN,//常青
            FilterType.SKETCH,//素描
    };

    /**
     * Applies a picked filter at once through FunctionHelper.setFilterType. No field in this class
     * records the choice.
     */
    private FilterAdapter.onFilterChangeListener onFilterChangeListener = new FilterAdapter.onFilterChangeListener() {
        @Override
        public void onFilterChanged(FilterType filterType) {
            FunctionHelper.setFilterType(filterType);
        }
    };

    /**
     * The steps must run in this order. The layout has to be set before ButterKnife.bind can find
     * views, and binding must finish before initView uses the fields. The receiver is registered
     * once the views exist. sharePreferenceHelp is assigned last, so it is still null while
     * initView runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_control_gps);
        ButterKnife.bind(this);
        initView();
        registerReceiver(mBroadcastReceiver, getFilter());
        sharePreferenceHelp = SharePreferenceHelp.getInstance(this);
    }

    /**
     * Refreshes the Wi-Fi bar on each RSSI change, but only while MyApplication reports the device
     * as connected. Any other action is ignored.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(WifiManager.RSSI_CHANGED_ACTION, intent.getAction())) {
                if (MyApplication.isDeviceConnected()) {
                    refreshWifi();
                }
            }
        }
    };

    /**
     * Reads the current connection's RSSI and maps it to a level of 0 to 3, where a stronger
     * signal gives a higher level. That level becomes wifiLevel's image level, so the drawable
     * behind wifiLevel needs levels 0 to 3.
     */
    private void refreshWifi() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        int rssi = wifiManager.getConnectionInfo().getRssi();//获取wifi信号强度

        int level = WifiManager.calculateSignalLevel(rssi, 4);//信号格数
        wifiLevel.setImageLevel(level);
    }


    /**
     * Subscribes only to the action that mBroadcastReceiver checks for.
     */
    private IntentFilter getFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        return intentFilter;
    }

    /**
     * Builds the UI parts that are not in the layout and sets the starting state. The edit overlay
     * is added hidden, the settings popup is created and sends its settings once, both rockers are
     * hidden, and this activity becomes the click listener for fifteen buttons. Bound buttons not
     * listed here get no click handling from this class.
     */
    private void initView() {
        editModeView = new EditModeView(this);
        mLayout.addView(editModeView);
        editModeView.setVisibility(View.GONE);//编辑模式矩阵加入到layout中内存中
        settingPopupWindow = new SettingPW(this);
        settingPopupWindow.sendSettingData();
        setMJHideView(imageBgGps);
        // The tag starts true so that the first NOTIFY_HIDE_BG fades the image. MyHandler casts
        // this tag to Boolean, so it must be set before that message arrives.
        imageBgGps.setTag(true);
        // false means no recording is running. onClick and onPause cast this tag to Boolean, so it
        // has to be set before either can run.
        videoBtn.setTag(false);
        leftRocker.setVisibility(View.INVISIBLE);
        rightRocker.setVisibility(View.INVISIBLE);
        buttonBackGps.setOnClickListener(this);
        photoBtn.setOnClickListener(this);
        videoBtn.setOnClickListener(this);
        voiceBtn.setOnClickListener(this);
        mediaBtn.setOnClickListener(this);
        fullBtn.setOnClickListener(this);
        buttonFlySetting.setOnClickListener(this);
        musicBtn.setOnClickListener(this);
        flightLineBtn.setOnClickListener(this);
        holderBtn.setOnClickListener(this);
        zoomBtn.setOnClickListener(this);
        zoomInBtn.setOnClickListener(this);
        zoomOutBtn.setOnClickListener(this);
        addFilterBtn.setOnClickListener(this);
        btnCameraClosefilter.setOnClickListener(this);

        // Closing the overlay brings contentView back, which undoes the music_btn case in onClick.
        editModeView.setOnCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editModeView.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
            }
        });
        // Every slider move goes to onCameraAdjust along with its direction.
        cameraVTV.setProgressChangedListener(new VSollbar.onProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress, int direction) {
                onCameraAdjust(progress, direction);
            }
        });
          /* RecyclerView */
        filterListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The adapter lists the types array. Its listener applies each pick at once.
        filterAdapter = new FilterAdapter(this, types);
        filterListView.setAdapter(filterAdapter);
        filterAdapter.setOnFilterChangeListener(onFilterChangeListener);
        // When MyApplication.mDroneType is 1 the holder button is hidden, and only that button's
        // click shows the camera slider, so the slider cannot be opened.
        if (MyApplication.mDroneType == 1) {
            holderBtn.setVisibility(View.GONE);
        }
        // Pinch gestures go to GestureDetectorListener, which updates mScaleFactor. The zoom
        // button calls setTouchZoomScale with true or false each time it is toggled.
        initTouchZoom(new GestureDetectorListener());
    }

    /**
     * UP and DOWN both send the same planeHolder(progress) command, so the slider position alone
     * sets the holder. Any other direction value sends nothing.
     */
    private void onCameraAdjust(int progress, int direction) {
        LogUtils.d("镜头调节", progress, direction);
        if (direction == VSollbar.UP) {
            DataTransformUtils.getInstance().planeHolder(progress);
        }
        if (direction == VSollbar.DOWN) {
            DataTransformUtils.getInstance().planeHolder(progress);
        }
    }

    /**
     * Slides mFilterLayout up from one layout-height below its place to translationY 0 over 200
     * ms. It becomes visible as the animation starts, so the slide can be seen.
     */
    private void showFilters() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mFilterLayout, "translationY", mFilterLayout.getHeight(), 0);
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

    /**
     * Reverse slide, from 0 down to its own height over 200 ms. The layout turns INVISIBLE only
     * when the animation ends or is cancelled, so its visibility stays VISIBLE during the slide.
     */
    private void hideFilters() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mFilterLayout, "translationY", 0, mFilterLayout.getHeight());
        animator.setDuration(200);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mFilterLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mFilterLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * Holds the activity through a WeakReference, so pending messages such as the delayed 2013 do
     * not keep a finished activity in memory. A message that arrives after the activity has been
     * collected is dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<BaseControlActivity> mActivity;

        public MyHandler(BaseControlActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseControlActivity baseActivity = mActivity.get();
            if (baseActivity != null) {
                switch (msg.what) {
                    // Hides contentView. onTouchEvent posts this code 2 s after a touch in VR
                    // mode.
                    case 2013:
                        baseActivity.contentView.setVisibility(View.GONE);
                        break;
                    case NOTIFY_HIDE_BG:
                        // The tag makes the fade happen once. The first message sets it false and
                        // runs a 1 s alpha fade from 1 to 0, and later messages do nothing.
                        if ((Boolean) baseActivity.imageBgGps.getTag()) {
                            baseActivity.imageBgGps.setTag(false);
                            ObjectAnimator animator = ObjectAnimator.ofFloat(baseActivity.imageBgGps, "alpha", 1f, 0f);
                            animator.setDuration(1000);
                            animator.start();
                        }
                        break;
                }
            }
        }
    }

    /**
     * Created with the activity, so its messages run on the looper of the thread that built the
     * activity, which on Android is the main thread. onCbData posts through it.
     */
    private final MyHandler handler = new MyHandler(this);

    /**
     * Dispatches by view id. The back, flight-line and full-screen cases repeat the same
     * map-closing steps: show unlockBtn, reset the route icon, hide, clear and pause the map, and
     * hide the four route buttons. A change to those steps must be made in all three places.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back_gps:
                // An open map is closed first. Otherwise full-screen mode is left by showing the
                // three panels, and only when neither applies does the activity finish. isInit is
                // checked first so an uninitialised map is never treated as open.
                if (mapView.isInit() && ViewUtils.isVisible(mapView)) {
                    unlockBtn.setVisibility(View.VISIBLE);
                    flightLineBtn.setBackgroundResource(R.drawable.icon_fligh_line_normal);
                    mapView.setVisibility(View.GONE);
                    mapView.cleanAllMarker();
                    mapView.onPause();
                    sendBtn.setVisibility(View.GONE);
                    deleteBtn.setVisibility(View.GONE);
                    deleteLast.setVisibility(View.GONE);
                    mTypeMap.setVisibility(View.GONE);
                } else {
                    if (isFull) {
                        leftLayout.setVisibility(View.VISIBLE);
                        rightLayout.setVisibility(View.VISIBLE);
                        topLayout.setVisibility(View.VISIBLE);
                        isFull = false;
                    } else {
                        finish();
                    }
                }
                break;
            case R.id.button_flight_line:
                // The map is initialised on the first press. After that, each press switches
                // between shown and hidden based on the map's current visibility.
                if (!mapView.isInit()) {
                    mapView.init(getContext());
                }
                if (ViewUtils.isVisible(mapView)) {
                    unlockBtn.setVisibility(View.VISIBLE);
                    flightLineBtn.setBackgroundResource(R.drawable.icon_fligh_line_normal);
                    mapView.setVisibility(View.GONE);
                    mapView.cleanAllMarker();
                    mapView.onPause();
                    sendBtn.setVisibility(View.GONE);
                    deleteBtn.setVisibility(View.GONE);
                    deleteLast.setVisibility(View.GONE);
                    mTypeMap.setVisibility(View.GONE);
                } else {
                    // Opening hides unlockBtn and shows the send, delete, delete-last and map-type
                    // buttons. Markers are cleared on both open and close, so each session starts
                    // with an empty map.
                    unlockBtn.setVisibility(View.GONE);
                    flightLineBtn.setBackgroundResource(R.drawable.icon_fligh_line_press);
                    mapView.setVisibility(View.VISIBLE);
                    mapView.cleanAllMarker();
                    mapView.onResume();
                    sendBtn.setVisibility(View.VISIBLE);
                    deleteBtn.setVisibility(View.VISIBLE);
                    deleteLast.setVisibility(View.VISIBLE);
                    mTypeMap.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.button_photo:
                photograph();
                break;
            case R.id.button_video:
                // Passes the opposite of the current recording flag. The flag itself changes only
                // in the OnRecordListener callbacks created in videoRecording.
                videoRecording(!(Boolean) videoBtn.getTag());
                break;
            case R.id.button_voice:
                // isAudio is passed to recordByGL on every recording call. Here it only flips and
                // swaps the icon.
                isAudio = !isAudio;
                if (isAudio) {
                    voiceBtn.setBackgroundResource(R.drawable.icon_voice_press);
                } else {
                    voiceBtn.setBackgroundResource(R.drawable.icon_voice_normal);
                }
                break;
            case R.id.button_holder:
                // The camera slider is visible only while isHolder is true.
                isHolder = !isHolder;
                if (isHolder) {
                    holderBtn.setBackgroundResource(R.drawable.icon_holder_press_gps);
                    cameraVTV.setVisibility(View.VISIBLE);
                } else {
                    holderBtn.setBackgroundResource(R.drawable.icon_holder);
                    cameraVTV.setVisibility(View.GONE);
                }
                break;
            case R.id.button_media_gps:
                // Opens the media browser on MyApplication.SAVE_PATH, passing this activity's
                // class, then finishes this screen. Finishing runs onPause, which stops any
                // recording in progress.
                startActivity(MediaActivity.intent(getContext(), getClass(), MyApplication.SAVE_PATH));
                finish();
                break;
            case R.id.button_fly_setting:
                settingPopupWindow.show(v);
                break;
            case R.id.button_full:
                // Hides the three panels with INVISIBLE, which keeps their layout space. It also
                // hides the rockers and closes the map if it is open, then sets isFull so that
                // back restores the panels.
                leftLayout.setVisibility(View.INVISIBLE);
                rightLayout.setVisibility(View.INVISIBLE);
                topLayout.setVisibility(View.INVISIBLE);
                if (ViewUtils.isVisible(leftRocker)) {
                    leftRocker.setVisibility(View.INVISIBLE);
                    rightRocker.setVisibility(View.INVISIBLE);
                    buttonControl.setBackgroundResource(R.drawable.icon_control_normal);
                }
                if (mapView.isInit() && ViewUtils.isVisible(mapView)) {
                    unlockBtn.setVisibility(View.VISIBLE);
                    flightLineBtn.setBackgroundResource(R.drawable.icon_fligh_line_normal);
                    mapView.setVisibility(View.GONE);
                    mapView.cleanAllMarker();
                    mapView.onPause();
                    sendBtn.setVisibility(View.GONE);
                    deleteBtn.setVisibility(View.GONE);
                    deleteLast.setVisibility(View.GONE);
                    mTypeMap.setVisibility(View.GONE);
                }
                isFull = true;
                break;
            case R.id.music_btn:
                contentView.setVisibility(View.GONE);
                editModeView.setVisibility(View.VISIBLE);
                break;
            case R.id.button_zoom:
                // Each toggle resets the scale to 1 and applies it, whether zoom turns on or off.
                // Turning on shows the step buttons, hides the rockers and disables musicBtn.
                // Turning off hides the step buttons and enables musicBtn again.
                isZoom = !isZoom;
                mScaleFactor = MIN_SCALE_FACTOR;
                FunctionHelper.setZoomScale(mScaleFactor);
                if (isZoom) {
                    setTouchZoomScale(true);
                    zoomInBtn.setVisibility(View.VISIBLE);
                    zoomOutBtn.setVisibility(View.VISIBLE);
                    zoomBtn.setBackgroundResource(R.drawable.icon_showscale_normal);
                    if (ViewUtils.isVisible(leftRocker)) {
                        leftRocker.setVisibility(View.INVISIBLE);
                        rightRocker.setVisibility(View.INVISIBLE);
                        buttonControl.setBackgroundResource(R.drawable.icon_control_normal);
                    }
                    ViewUtils.setEnabledByAlpha(musicBtn, false);
                } else {
                    setTouchZoomScale(false);
                    zoomInBtn.setVisibility(View.GONE);
                    zoomOutBtn.setVisibility(View.GONE);
                    zoomBtn.setBackgroundResource(R.drawable.icon_showscale_press);
                    ViewUtils.setEnabledByAlpha(musicBtn, true);
                }
                break;
            case R.id.button_zoom_in:
                // Steps the scale down by 0.05 and clamps it at 1. For example, 1.02 becomes 0.97
                // and is clamped to 1.0, while 1.0 stays as it is.
                if (mScaleFactor > MIN_SCALE_FACTOR) {
                    mScaleFactor -= 0.05f;
                }
                if (mScaleFactor < MIN_SCALE_FACTOR) {
                    mScaleFactor = MIN_SCALE_FACTOR;
                }
                FunctionHelper.setZoomScale(mScaleFactor);
                break;
            case R.id.button_zoom_out:
                // Steps the scale up by 0.05 and clamps it at 5. For example, 4.98 becomes 5.03
                // and is then clamped to 5.0.
                if (mScaleFactor < MAX_SCALE_FACTOR) {
                    mScaleFactor += 0.05f;
                }
                if (mScaleFactor > MAX_SCALE_FACTOR) {
                    mScaleFactor = MAX_SCALE_FACTOR;
                }
                FunctionHelper.setZoomScale(mScaleFactor);
                break;
            case R.id.filter_show://滤镜
                // Removing and re-adding editModeView makes it the last child of mLayout, so it is
                // drawn on top. Turning the filter on toggles the picker (shown if hidden, hidden
                // if shown). Turning it off restores SOURCE and hides the picker if it is visible.
                // musicBtn is disabled only while the filter is on.
                isFilter = !isFilter;
                if (isFilter) {
                    mLayout.removeView(editModeView);
                    mLayout.addView(editModeView);
                    if (!ViewUtils.isVisible(mFilterLayout)) {
                        showFilters();
                    } else {
                        hideFilters();
                    }
                    addFilterBtn.setBackgroundResource(R.drawable.icon_filter_press);
                    ViewUtils.setEnabledByAlpha(musicBtn, false);
                } else {
                    FunctionHelper.setFilterType(FilterType.SOURCE);
                    mLayout.removeView(editModeView);
                    mLayout.addView(editModeView);
                    if (ViewUtils.isVisible(mFilterLayout)) {
                        hideFilters();
                    }
                    addFilterBtn.setBackgroundResource(R.drawable.icon_filter_normal);
                    ViewUtils.setEnabledByAlpha(musicBtn, true);
                }
                break;
            case R.id.btn_camera_closefilter://预览界面关闭滤镜布局
                // Hides the picker without changing isFilter. The chosen filter stays applied, and
                // the next filter_show press turns filtering off.
                hideFilters();
                break;
            default:
                break;
        }
    }

    /**
     * Handles two device events here and passes every other event to the base class. Event 0
     * carries the saved photo's path as bytes, decoded with the platform default charset. An empty
     * path is skipped; otherwise the file goes to FileUtils.refreshMediaFile. Event 5 fades the
     * background image through the handler.
     */
    @Override
    public void onCbData(int event, byte[] data, int ext1) {
        switch (event) {
            case 0:
                // data holds the saved photo path
                String photoName = new String(data, 0, data.length);
                if (ObjectUtils.isEmpty(photoName)) {
                    break;
                }
                FileUtils.refreshMediaFile(getContext(), new File(photoName));
                MyApplication.getInstance().isJJRC();
                break;
            case 5:
                handler.sendEmptyMessage(NOTIFY_HIDE_BG);
                break;
            default: {
                super.onCbData(event, data, ext1);
            }
        }
    }

    /**
     * Sets videoBtn to icon_video_select, which must be an AnimationDrawable or the cast fails,
     * then asks FunctionHelper.recordByGL to start or stop. onStart sets the tag true, starts the
     * animation and a chronometer from zero, and disables the media and photo buttons. onStop
     * undoes all of this, restores the normal icon and shows the save message.
     */
    public void videoRecording(boolean record) {
        videoBtn.setBackgroundResource(R.drawable.icon_video_select);
        final AnimationDrawable animationDrawable = (AnimationDrawable) videoBtn.getBackground();
        OnRecordListener onRecordListener = new OnRecordListener() {
            @Override
            public void onStart() {
                videoBtn.setTag(true);
                animationDrawable.start();
                videoTimeButton.setVisibility(View.VISIBLE);
                videoTimeButton.setBase(SystemClock.elapsedRealtime());
                videoTimeButton.start();
                mediaBtn.setEnabled(false);
                ViewUtils.setEnabledByAlpha(mediaBtn, false);
                photoBtn.setEnabled(false);
                ViewUtils.setEnabledByAlpha(photoBtn, false);
            }

            @Override
            public void onStop() {
                videoBtn.setTag(false);
                animationDrawable.stop();
                videoBtn.setBackgroundResource(R.drawable.icon_video_normal);
                videoTimeButton.setVisibility(View.GONE);
                videoTimeButton.stop();
                mediaBtn.setEnabled(true);
                ViewUtils.setEnabledByAlpha(mediaBtn, true);
                photoBtn.setEnabled(true);
                ViewUtils.setEnabledByAlpha(photoBtn, true);
                showToast(R.string.save_success);
            }
        };
        // These six device types record at P_1080. Every other type uses MediaPixel.getDefault().
        if (PlayInfo.deviceType == PlayInfo.DeviceType.HZ_5G_1080_1
                || PlayInfo.deviceType == PlayInfo.DeviceType.HZ_5G_1080_2
                || PlayInfo.deviceType == PlayInfo.DeviceType.UDP_1080
                || PlayInfo.deviceType == PlayInfo.DeviceType.HZ_5G_720_1
                || PlayInfo.deviceType == PlayInfo.DeviceType.UDP_720
                || PlayInfo.deviceType == PlayInfo.DeviceType.HZ_5G_720_2) {
            FunctionHelper.recordByGL(this, record, isAudio, MediaPixel.P_1080, onRecordListener);
        } else {
            FunctionHelper.recordByGL(this, record, isAudio, MediaPixel.getDefault(), onRecordListener);
        }
    }

    /**
     * Ignores taps within 800 ms of the last accepted one, and an ignored tap does not move the
     * timestamp. For example, taps at 0, 700 and 900 ms take photos only at 0 and 900. On success
     * the listener plays R.raw.mic_photograph.
     */
    public void photograph() {
        long millis = System.currentTimeMillis();
        if (millis - mPhotographLastTime <= 800) {
            return;
        }
        mPhotographLastTime = millis;
        //拍照回调
        OnPhotographListener onPhotographListener = new OnPhotographListener() {
            @Override
            public void onSuccess() {
                SoundPoolUtil.play(getContext(), R.raw.mic_photograph);
            }
        };
        // These four device types request P_4K. Every other type uses the overload without a size.
        if (PlayInfo.DeviceType.UDP_720 == PlayInfo.deviceType
                || PlayInfo.DeviceType.HZ_5G_720_1 == PlayInfo.deviceType) {
            FunctionHelper.photograph(this, MediaPixel.P_4K, onPhotographListener);
        } else if (PlayInfo.DeviceType.UDP_1080 == PlayInfo.deviceType
                || PlayInfo.DeviceType.HZ_5G_1080_1 == PlayInfo.deviceType) {
            FunctionHelper.photograph(this, MediaPixel.P_4K, onPhotographListener);
        } else {
            FunctionHelper.photograph(this, onPhotographListener);
        }
    }

    /**
     * Starts a flight record stamped with the current time, but only if none is open. Repeated
     * calls therefore keep the first start time.
     */
    public void initFlightBean() {
        if (flightBean == null) {
            flightBean = new FlightBean();
            flightBean.setDate(System.currentTimeMillis());
        }
    }

    public FlightBean flightBean;
    public FlightDao flightDao;

    /**
     * Closes the open record, with duration equal to now minus the start stamp. For example, a
     * record started at 1,000,000 ms and saved at 1,360,000 ms gets 360,000 ms, which is 6
     * minutes. The DAO is created on the first save and reused afterwards. The record is then
     * cleared so the next initFlightBean starts a new one. With no open record, the method only
     * logs an error.
     */
    public void saveFlightBean() {
        if (flightBean != null) {
            if (flightDao == null) {
                flightDao = new FlightDao(this);
            }
            long date = System.currentTimeMillis();
            long durTime = date - flightBean.getDate();
            flightBean.setDuration(durTime);
            flightDao.save(flightBean);
            LogUtils.i("保存飞行记录 " + flightBean);
            flightBean = null;
        } else {
            LogUtils.e("保存飞行记录失败");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                if (vrMode) {
                    // 如果在 VR 模式下，为 UP 事件时，2S 后 隐藏侧边
                    contentView.setVisibility(View.VISIBLE);
                    // Removing pending 2013 messages first means each touch restarts the 2 s timer
                    // instead of queueing several hides.
                    handler.removeMessages(2013);
                    handler.sendEmptyMessageDelayed(2013, 2000);
                }
                break;
        }
        // The event is passed on to the base class in every case.
        return super.onTouchEvent(event);

    }

    @Override
    protected void onResume() {
        // The map follows the activity's lifecycle. The null check covers the time before bind
        // fills the field and after unbind clears it.
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
        // If the tag shows a recording is running, asks for it to stop, so no recording is left
        // running while the activity is paused.
        if ((Boolean) videoBtn.getTag()) {
            videoRecording(false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate. Unregistering a receiver that is not registered
        // throws, so the two calls must stay matched.
        unregisterReceiver(mBroadcastReceiver);
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    /**
     * 缩放手势监听
     */
    private class GestureDetectorListener extends MultiTouchGestureDetector.SimpleOnMultiTouchGestureListener {

        /**
         * Multiplies the scale by the gesture's factor and clamps the result to 1 through 5. For
         * example, 2.0 times 3.0 gives 6.0, stored as 5.0, and 1.2 times 0.5 gives 0.6, stored as
         * 1.0. As an inner class it updates the activity's own mScaleFactor, so pinch gestures and
         * the zoom step buttons share one value.
         */
        @Override
        public void onScale(MultiTouchGestureDetector detector) {
            mScaleFactor *= detector.getScale();
            mScaleFactor = Math.max(MIN_SCALE_FACTOR, Math.min(mScaleFactor, MAX_SCALE_FACTOR));
            FunctionHelper.setZoomScale(mScaleFactor);
        }
    }

}
