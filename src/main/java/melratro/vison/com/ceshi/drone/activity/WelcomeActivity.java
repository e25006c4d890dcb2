/*
 * Launch screen that shows the firmware version and routes to the control, settings and log
 * screens. It also drives a calibration command sender. A main-thread Handler refreshes the
 * version text every 500 ms and, once MyApplication.countryCode appears, requests location
 * permission a single time. The volatile isCali flag is set by the calibration click and cleared 1
 * s later by message 460. SendHuiYuanThread reads it every 50 ms to choose which UDP command to
 * send. onStart re-enables the buttons disabled on click, onStop cancels the sender threads, and
 * onDestroy removes the pending messages.
 */
package melratro.vison.com.ceshi.drone.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fh.lib.PlayInfo;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.valdelix.baselibrary.activity.LogListActivity;
import com.valdelix.baselibrary.base.BaseActivity;
import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.baselibrary.widgets.CustomButton;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import melratro.utils.SharePreferenceHelp;
import melratro.vison.com.ceshi.R;
import melratro.vison.com.ceshi.application.MyApplication;

import photoalbum.utils.LanguageUtils;

public class WelcomeActivity extends BaseActivity {

    @Bind(R.id.version_tv)
    TextView versionTv;
    @Bind(R.id.button_start)
    CustomButton startBtn;
    @Bind(R.id.button_set)
    CustomButton setBtn;
    @Bind(R.id.button_cali)
    CustomButton caliBtn;
    private SendThread mSendThread;
    private SendHuiYuanThread mSendHuiYuanThread;
    /**
     * Static reference set in onCreate; SettingActivity uses it to finish this screen when the
     * language changes.
     */
    public static Activity instance = null;
    /**
     * One-shot latch, so the permission request in message 458 is queued only once even though
     * message 1701 repeats.
     */
    private boolean settingCountry = true;
    /**
     * volatile because the main thread writes this flag and SendHuiYuanThread reads it.
     */
    private volatile boolean isCali = false;
    private SharePreferenceHelp sharePreferenceHelp;
    private String language;

    @SuppressLint("HandlerLeak")
    private Handler myHandler = new Handler() {
        public void handleMessage(Message message) {
            super.handleMessage(message);

            switch (message.what) {
                // The text is cleared and rebuilt on each tick, so repeated ticks do not pile up
                // lines.
                case 1701:
                    if (versionTv != null) {
                        versionTv.setText("");
                        if (PlayInfo.firmwareVer != null && !PlayInfo.firmwareVer.isEmpty()) {
                            versionTv.append("\nfirmware ver: " + PlayInfo.firmwareVer);
                        }
                        // Example: the first tick that sees a non-empty countryCode sets
                        // settingCountry to false and queues 458; later ticks skip this block.
                        if (MyApplication.countryCode != null && !MyApplication.countryCode.isEmpty() && settingCountry) {
                            settingCountry = false;
                            myHandler.sendEmptyMessage(458);
                            LogUtils.i(MyApplication.countryCode);
                        }
                    }

                    // The handler reschedules itself, so ticks run every 500 ms until onDestroy
                    // removes them.
                    myHandler.sendEmptyMessageDelayed(1701, 500);
                    break;
                case 458:
                    RxPermissions rxPermission = new RxPermissions(WelcomeActivity.this);
                    // The result is observed on the main thread. A grant queues 459; a refusal or
                    // an error shows a toast.
                    rxPermission.request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean granted) throws Exception {
                                    if (granted) {
                                        myHandler.sendEmptyMessage(459);
                                    } else {
                                       showToast("错误! 请开启权限");
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    LogUtils.e(throwable);
                                    showToast("错误! 请开启权限");
                                }
                            });
                    break;
                case 460:
                    // Ends the calibration window that button_cali opened 1000 ms earlier.
                    isCali = false;
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LanguageUtils.setLocale(this);
        super.onCreate(savedInstanceState);
        setFullscreen();
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);
        instance = WelcomeActivity.this;
        // The first version tick runs 200 ms after creation.
        myHandler.sendEmptyMessageDelayed(1701, 200);
        sharePreferenceHelp = SharePreferenceHelp.getInstance(this);
        // The button artwork is picked once, from the stored language, each time the screen is
        // created.
        language = sharePreferenceHelp.getStringValue("language");
        if ("".equals(language)) {
            startBtn.setBackgroundResource(R.drawable.icon_drone_start_en);
            setBtn.setBackgroundResource(R.drawable.icon_drone_set_en);
            caliBtn.setBackgroundResource(R.drawable.icon_drone_cali_en);
        } else {
            startBtn.setBackgroundResource(R.drawable.icon_drone_start_zh);
            setBtn.setBackgroundResource(R.drawable.icon_drone_set_zh);
            caliBtn.setBackgroundResource(R.drawable.icon_drone_cali_zh);
        }

    }


    /**
     * Time and count for the hidden tap gesture on versionTv that opens LogListActivity.
     */
    private long versionTvClickTime;
    private int versionTvClickCount;

    @OnClick({R.id.version_tv, R.id.button_start, R.id.button_set, R.id.button_cali })
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.version_tv: {
                long currentTimeMillis = System.currentTimeMillis();
                // Each tap within 500 ms of the previous one adds to the count, and a slower tap
                // resets it to 0. For example, six quick taps give counts 0, 1, 2, 3, 4 and 5, and
                // the sixth tap opens the log list and resets the count.
                if (currentTimeMillis - versionTvClickTime < 500) {
                    versionTvClickCount++;
                    if (versionTvClickCount >= 5) {
                        versionTvClickCount = 0;
                        startActivity(LogListActivity.class);
                    }
                } else {
                    versionTvClickCount = 0;
                }
                versionTvClickTime = currentTimeMillis;
                break;
            }
            case R.id.button_start: {
                // The button is disabled at once so a second tap cannot start another request. It
                // is re-enabled on refusal or error, or by onStart when the user returns.
                startBtn.setEnabled(false);
                RxPermissions rxPermission = new RxPermissions(WelcomeActivity.this);
                rxPermission.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Exception {
                                if (granted) {
                                    startBtn.setEnabled(false);
                                    // The file path is created only after storage permission is
                                    // granted and before ControlActivity opens.
                                    MyApplication.getInstance().createFilePath();
                                    startActivity(ControlActivity.class);
                                } else {
                                    // Refused: Start can be tapped again to ask once more.
                                    startBtn.setEnabled(true);
                                    Toast.makeText(getContext(), "Error! Please open permissions", Toast.LENGTH_LONG).show();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                LogUtils.e(throwable);
                                startBtn.setEnabled(true);
                                Toast.makeText(getContext(), "Error! Please open permissions", Toast.LENGTH_LONG).show();
                            }
                        });
                break;
            }
            case R.id.button_set: {
                // The button stays disabled until onStart re-enables it on return, which blocks a
                // second launch.
                setBtn.setEnabled(false);
                startActivity(SettingActivity.class);
                break;
            }
            case R.id.button_cali: {

                // Only one sender thread is created; further taps reuse it. Each tap re-sets
                // isCali and queues its own 460 message.
                if (mSendHuiYuanThread == null) {
                    mSendHuiYuanThread = new SendHuiYuanThread();
                    mSendHuiYuanThread.start();
                }
                isCali = true;
                myHandler.sendEmptyMessageDelayed(460, 1000);
                break;
            }
        }
    }

    /**
     * Sends a UDP command through MyApplication every 50 ms, picking the command by isCali, until
     * cancel stops it.
     */
    private class SendHuiYuanThread extends Thread {

        private volatile boolean isRun = true;
        @Override
        public void run() {
            while (isRun) {
                if (isCali) {
                    MyApplication.getInstance().writeUDPCmd(new byte[]{});
                } else {
                    MyApplication.getInstance().writeUDPCmd(new byte[]{});
                }
                LogUtils.i("control", "controlData");
                try {
                    Thread.sleep(50); //延时50ms
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Clearing isRun and then interrupting cuts the 50 ms sleep short. The exception is
         * caught, and the loop exits when it next checks isRun.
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
     * Runs the same 50 ms loop as SendHuiYuanThread, without the log line.
     */
    private class SendThread extends Thread {
        private volatile boolean isRun = true;

        @Override
        public void run() {
            while (isRun) {
                if (isCali) {
                    MyApplication.getInstance().writeUDPCmd(new byte[]{});
                } else {
                    MyApplication.getInstance().writeUDPCmd(new byte[]{});
                }
                try {
                    Thread.sleep(50); //延时50ms
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public void cancel() {
            isRun = false;
            interrupt();
        }

        public boolean getRun() {
            return isRun;
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        if (mSendThread != null) {
            mSendThread.cancel();
            mSendThread = null;
        }
        if (mSendHuiYuanThread != null) {
            mSendHuiYuanThread.cancel();
            mSendHuiYuanThread = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the 500 ms readout loop with the screen.
        myHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        setBtn.setEnabled(true);
        startBtn.setEnabled(true);
    }

}
