/*
 * Splash screen that shows the guide layout for three seconds, then opens one of two welcome
 * screens chosen by the connected drone's model and closes itself. onCreate registers it as the
 * application's analysis listener and posts a delayed message. handleMessage does the routing, and
 * onDestroy undoes both the registration and the pending message.
 */
package melratro.vison.com.ceshi.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;

import com.valdelix.baselibrary.base.BaseActivity;
import com.valdelix.baselibrary.listeners.AnalysisListener;
import com.valdelix.baselibrary.model.DroneEnum;

import melratro.vison.com.ceshi.R;
import melratro.vison.com.ceshi.application.MyApplication;
import melratro.vison.com.ceshi.drone.activity.WelcomeActivity;

public class GuideActicity extends BaseActivity implements AnalysisListener {

    /**
     * what code of the single delayed message posted in onCreate.
     */
    private final int NOTIFY_INIT_WELCOME_INFO = 1001;

    @SuppressLint("HandlerLeak")
    private Handler myHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == NOTIFY_INIT_WELCOME_INFO){
                // && binds tighter than ||, so each null check guards only its own model test.
                // Model 16 or 17, or droneEnum drone15, opens WelcomeActivity; anything else,
                // including missing customer info, opens WelcomeGpsActivity.
                if (MyApplication.customerInfo != null && MyApplication.customerInfo.getModel() == 16
                        || MyApplication.customerInfo != null && MyApplication.customerInfo.getModel() == 17
                        || MyApplication.droneEnum == DroneEnum.drone15){
                    startActivity(new Intent(GuideActicity.this, WelcomeActivity.class));
                }else{
                    startActivity(new Intent(GuideActicity.this,WelcomeGpsActivity.class));
                }
                // Finishing keeps the splash out of the back stack behind the welcome screen.
                finish();
            }
        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullscreen();
        setContentView(R.layout.activity_guide);
        MyApplication.getInstance().setAnalysisListener(this);
        myHandler.sendEmptyMessageDelayed(NOTIFY_INIT_WELCOME_INFO, 3 * 1000);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the listener so the application no longer calls into this destroyed screen.
        MyApplication.getInstance().setAnalysisListener(null);
        // A splash left before the 3 s opens nothing.
        myHandler.removeMessages(NOTIFY_INIT_WELCOME_INFO);
    }

    @Override
    public void data(int i, byte[] bytes) {

    }

}
