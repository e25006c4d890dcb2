/*
 * Shows a full-screen popup for editing three flight limits (distance, altitude, return altitude)
 * and three mode switches, and sends the limits to the drone over TCP. Each seek bar is offset by
 * its own minimum, so a setting value is bar progress plus that minimum. The VR and reverse
 * switches are saved the moment they change. The novice flag and the three limits are saved only
 * when sendSuccess() is called after a Save tap has started SendSetThread, which resends a 12-byte
 * packet every 2 s, up to five times, until that flag is set. The popup reloads stored values each
 * time it is shown.
 */
package melratro.vison.com.ceshi.widget;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.valdelix.baselibrary.utils.AppUtils;
import com.valdelix.baselibrary.utils.FunctionUtils;
import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.baselibrary.widgets.CustomButton;

import melratro.vison.com.ceshi.R;
import melratro.vison.com.ceshi.application.MyApplication;
import melratro.vison.com.ceshi.utils.SettingSPUtils;
import melratro.vison.com.ceshi.utils.TransformationUtils;

/**
 * 设置窗口
 */

public class SettingPW implements SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener {

    private PopupWindow settingFlyParamPw;
    private SeekBar altitudeSb;
    private TextView altitudeTv;
    private SeekBar distanceSb;
    private TextView distanceTv;
    private SeekBar returnSb;
    private TextView returnTv;
    private Button saveBtn;
    private CustomButton backBtn;
    private Switch noviceSwitch; //新手模式
    private Switch vrSwitch;   //vr模式
    private Switch revSwitch;   //镜头翻转
    /**最小飞行高度  */
    private static int MIN_ALTITUDE;
    /**最小飞行距离  */
    private static int MIN_DISTANCE;
    /**最小失联返航高度  */
    private static int MIN_RETURN;
    /**
     * Cleared when a save starts and set by sendSuccess(); SendSetThread reads it on its own
     * thread to decide whether to send again.
     */
    private boolean sendSuccess;
    /**
     * Read once at construction and sent as the language byte of each packet.
     */
    private boolean chinese;
    private boolean isVr=false;
    private boolean isReverse=false;
    private ProgressDialog saveFlyParamPd;
    private SettingSPUtils settingSPUtils;
    private LinearLayout mLinearLayout;
    private Context context;
    private TextView distanceHintTv;

    public SettingPW(final Context context) {
        this.context = context;
        chinese = AppUtils.isChinese();
        LogUtils.d("chinese",chinese);
        settingSPUtils = new SettingSPUtils(context);
        View view = LayoutInflater.from(context).inflate(R.layout.view_setting_fly_param2, null);
        backBtn = (CustomButton) view.findViewById(R.id.back_btn);
        noviceSwitch = (Switch) view.findViewById(R.id.novice_switch); //新手模式
        vrSwitch = (Switch) view.findViewById(R.id.vr_switch);   //vr模式
        revSwitch = (Switch) view.findViewById(R.id.rev_switch);   //镜头翻转
        distanceSb = (SeekBar) view.findViewById(R.id.distance_sb);
        distanceTv = (TextView) view.findViewById(R.id.distance_tv);
        altitudeSb = (SeekBar) view.findViewById(R.id.altitude_sb);
        altitudeTv = (TextView) view.findViewById(R.id.altitude_tv);
        returnSb = (SeekBar) view.findViewById(R.id.return_sb);
        returnTv = (TextView) view.findViewById(R.id.return_tv);
        saveBtn = (Button) view.findViewById(R.id.save_btn);
        distanceHintTv= view.findViewById(R.id.flight_distance_hint_tv);
        mLinearLayout= view.findViewById(R.id.distance_layout);

        initView();

        initListener();
        // Passing true makes the popup focusable.
        settingFlyParamPw = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // For drone type 1 the distance row is hidden, and the packet then sends a fixed limit
        // chosen by the novice switch instead of the bar value.
        if(MyApplication.mDroneType==1){
            mLinearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Loads stored settings into the controls; it runs from the constructor and again from show,
     * so the popup always opens on saved values and unsaved bar edits are discarded.
     */
    private void initView() {
        boolean isNoviceFlag = settingSPUtils.isNovice();   //获取新手模式
        int distance = settingSPUtils.getDistance();//获取距离
        int altitude = settingSPUtils.getFlyAltitude(); //获取高度
        int flyReturn = settingSPUtils.getFlyReturn(); //获取返航高度
        isReverse = settingSPUtils.isReverse(); //获取是否翻转
        isVr = settingSPUtils.isVR(); //获取VR信息
        LogUtils.i(isNoviceFlag, distance, altitude);

        // 飞行距离
        MIN_DISTANCE = 20;
        // Bars start at zero, so each range is shifted by its minimum: max 1980 covers 20 to 2000,
        // and a stored distance of 500 becomes progress 480.
        distanceSb.setMax(2000 - MIN_DISTANCE);


        // 飞行高度
        MIN_ALTITUDE = 10;
        // Altitude and return altitude both span 10 to 120, so each bar has max 110.
        altitudeSb.setMax(120 - MIN_ALTITUDE);
        distanceHintTv.setText(R.string.flight_distance_hint2);

        // 失联返航高度
        MIN_RETURN = 10;
        returnSb.setMax(120 - MIN_RETURN);

        distanceSb.setProgress(distance - MIN_DISTANCE);
        altitudeSb.setProgress(altitude - MIN_ALTITUDE);
        returnSb.setProgress(flyReturn - MIN_RETURN);

        noviceSwitch.setChecked(isNoviceFlag);
        revSwitch.setChecked(isReverse);
        vrSwitch.setChecked(isVr);

        distanceTv.setText(String.valueOf(distance));
        altitudeTv.setText(String.valueOf(altitude));
        returnTv.setText(String.valueOf(flyReturn));

        // Novice mode locks the limits, so the bars are disabled here just as they are when the
        // switch is turned on.
        if (isNoviceFlag) {
            distanceSb.setEnabled(false);
            altitudeSb.setEnabled(false);
            returnSb.setEnabled(false);
        }
        // Listeners are attached last, so on the first call the setProgress and setChecked calls
        // above fire no callbacks; on later calls from show they are already attached, and a
        // switch whose stored value differs from its current state runs onCheckedChanged.
        distanceSb.setOnSeekBarChangeListener(this);
        altitudeSb.setOnSeekBarChangeListener(this);
        returnSb.setOnSeekBarChangeListener(this);

        noviceSwitch.setOnCheckedChangeListener(this);
        revSwitch.setOnCheckedChangeListener(this);
        vrSwitch.setOnCheckedChangeListener(this);
    }

    private void initListener() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog is created once and reused; touching outside dismisses only
                // the dialog and leaves any running send thread alone.
                if (saveFlyParamPd == null) {
                    saveFlyParamPd = new ProgressDialog(context);
                    saveFlyParamPd.setCanceledOnTouchOutside(true);
                    saveFlyParamPd.setMessage("saving...");
                }
                saveFlyParamPd.show();
                sendSuccess = false;
                sendSettingData();
            }
        });
    }

    /**
     * Reloads stored values before showing the popup centred in the window of the given anchor
     * view.
     */
    public void show(View v) {
        initView();
        settingFlyParamPw.showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    public void dismiss() {
        if (settingFlyParamPw != null) {
            settingFlyParamPw.dismiss();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Labels show progress plus the bar's minimum, e.g. altitude progress 20 displays 30; this
        // runs for user drags and for programmatic setProgress calls alike.
        switch (seekBar.getId()) {
            case R.id.distance_sb:
                distanceTv.setText(String.valueOf(MIN_DISTANCE + distanceSb.getProgress()));
                break;
            case R.id.altitude_sb:
                altitudeTv.setText(String.valueOf(MIN_ALTITUDE + altitudeSb.getProgress()));
                break;
            case R.id.return_sb:
                returnTv.setText(String.valueOf(MIN_RETURN + returnSb.getProgress()));
                break;
            default:
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * These getters turn bar positions back into setting values; both sendSuccess() and the send
     * thread read them.
     */
    private int getDistance() {
        return distanceSb.getProgress() + MIN_DISTANCE;
    }

    private int getFlyAltitude() {
        return altitudeSb.getProgress() + MIN_ALTITUDE;
    }
    private int getFlyReturn() {
        return returnSb.getProgress() + MIN_RETURN;
    }

    /**
     * Setting the flag ends SendSetThread's loop before its next send; the novice flag and three
     * limits are then persisted from the current controls, and the progress dialog and popup are
     * closed.
     */
    public void sendSuccess() {
        sendSuccess = true;
        settingSPUtils.setNovice(noviceSwitch.isChecked());
        settingSPUtils.setDistance(getDistance());
        settingSPUtils.setFlyAltitude(getFlyAltitude());
        settingSPUtils.setFlyReturn(getFlyReturn());
        if (saveFlyParamPd != null) {
            saveFlyParamPd.dismiss();
        }
        if (settingFlyParamPw != null && settingFlyParamPw.isShowing()) {
            settingFlyParamPw.dismiss();
        }
    }

    /**
     * A send starts only when no thread is running; a tap during a run reuses that thread, which
     * reads the bars afresh on each pass.
     */
    public void sendSettingData() {
        sendSuccess = false;
        if (sendSetThread == null) {
            sendSetThread = new SendSetThread();
            sendSetThread.start();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Turning novice on forces fixed limits with the bars disabled: distance 30 (progress 10),
        // altitude 30 (progress 20), return 25 (progress 15).
        if (buttonView.getId() == R.id.novice_switch) {
            if (isChecked) {//开
                distanceSb.setEnabled(false);
                altitudeSb.setEnabled(false);
                returnSb.setEnabled(false);

                distanceSb.setProgress(30 - MIN_DISTANCE);
                altitudeSb.setProgress(30 - MIN_ALTITUDE);
                returnSb.setProgress(25- MIN_RETURN);
                distanceTv.setText(String.valueOf(30));
                altitudeTv.setText(String.valueOf(30));
                returnTv.setText(String.valueOf(25));

            } else {//关

                // Turning novice off needs confirmation; the dialog cannot be cancelled, so one of
                // its two buttons decides.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setMessage(context.getString(R.string.quit_beginner_mode_hint));
                alertDialogBuilder.setNegativeButton(context.getString(R.string.quit_beginner_mode_no),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                // Declining re-checks the switch, which re-enters this method with
                                // true and applies the novice limits again.
                                noviceSwitch.setChecked(true);
                            }
                        });
                alertDialogBuilder.setPositiveButton(context.getString(R.string.quit_beginner_mode_yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                distanceSb.setEnabled(true);
                                altitudeSb.setEnabled(true);
                                returnSb.setEnabled(true);
                                // Accepting unlocks the bars and moves distance to its top value
                                // 2000 (progress 1980); altitude and return keep their novice
                                // values.
                                distanceSb.setProgress(2000 - MIN_DISTANCE);
                                distanceTv.setText(String.valueOf(2000));
                            }
                        });
                alertDialogBuilder.show();
            }
        }

        // VR and reverse are persisted immediately rather than on Save; setChecked with an
        // unchanged value does not fire the listener again.
        if (buttonView.getId() == R.id.vr_switch) {  //vr
            isVr = isChecked;
            vrSwitch.setChecked(isVr);
            settingSPUtils.setVR(isVr);
        }

        if (buttonView.getId() == R.id.rev_switch) { //镜头翻转
            if(isChecked){
                isReverse=true;
            }else{
                isReverse=false;
            }
            revSwitch.setChecked(isReverse);
            settingSPUtils.setReverse(isReverse);
            FunctionUtils.switchRev();
        }

    }


    public boolean isVr() {
        return isVr;
    }

    public boolean isReverse() {
        return isReverse;
    }

    /**
     * Static, so one send thread is shared by all instances; run clears it when it ends, which
     * lets the next save start a new one.
     */
    public  static SendSetThread sendSetThread;

    /**
     * As an inner class it reads the bars and switches of the SettingPW instance that created it.
     */
    public class SendSetThread extends Thread {
        private SendSetThread() {
        }

        @Override
        public void run() {
            int sendCount = 0;
            // At most five sends, each followed by a 2000 ms sleep, so a save that is never
            // acknowledged ends about 10 s after it starts; the flag is checked only between
            // sends.
            while (sendCount < 5 && !sendSuccess) {
                sendCount++;
                //高度，距离，返航高度，是否新手模式,lang
                byte[] buffers = new byte[12];
                byte checkNum = 0;
                // Bytes 0 to 3 are a fixed header; bytes 4 to 8 carry altitude, distance, return
                // altitude, mode and language.
                buffers[0] = 0x5A;
                buffers[1] = 0x56;
                buffers[2] = (byte) 0x08;

                buffers[3] = (byte) 0x06;

                buffers[4] = (byte) getFlyAltitude();
                // Byte 5 holds the distance only up to 250; above that a fixed value is sent, and
                // bytes 9 and 10 carry the full distance.
                if(getDistance()>250){
                        buffers[5] = (byte) -6;
                }else{
                    buffers[5] = (byte) getDistance();
                }
                buffers[6] = (byte) getFlyReturn();

                if (noviceSwitch.isChecked()) {
                    buffers[7] = (byte) 0x2F; //新手模式
                } else {
                    buffers[7] = (byte) 0x20;//专家模式
                }
                if (chinese) {
                    buffers[8] = (byte) 1; //中文
                } else {
                    buffers[8] = (byte) 0; //英文
                }
                byte[] value;
                // Bytes 9 and 10 hold the limit distance as a short: for drone type 1 it is 30 in
                // novice mode and 2000 otherwise; for other types it is the bar's distance.
                if (MyApplication.mDroneType == 1) {
                    //机型为1时按是否新手模式写入限制距离
                    if (noviceSwitch.isChecked()) {
                        value = TransformationUtils.shortToByte((short) 30);
                    } else {
                        value = TransformationUtils.shortToByte((short) 2000);  //最大距离
                    }
                } else {
                    value = TransformationUtils.shortToByte((short) getDistance());  //限制距离
                }
                buffers[9] = value[0];
                buffers[10] = value[1];

                // The checksum XORs bytes 2 through 10; with altitude 30 the first step gives 0x08
                // ^ 0x06 ^ 0x1E = 0x10, which is then XORed with bytes 5 to 10.
                checkNum = (byte) (buffers[2] ^ buffers[3] ^ buffers[4]);
                buffers[11] = (byte) (checkNum ^ buffers[5] ^ buffers[6] ^ buffers[7] ^ buffers[8] ^ buffers[9] ^ buffers[10]);
                LogUtils.d("发送设置信息");
                MyApplication.getInstance().writeTCPCmd(buffers);
                try {
                    // The sleep spaces out resends; an interrupt is only logged and the loop
                    // carries on.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    LogUtils.e(e);
                }
            }
            sendSetThread = null;
        }


    }
}
