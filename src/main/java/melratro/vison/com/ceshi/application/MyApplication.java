/*
 * Acts as the app-wide singleton: on start it sets up logging, crash reporting, bundled media
 * files and album settings, then handles raw packets from the aircraft. TCP packets are turned
 * into a hex string, matched by their leading bytes, and passed to the DataUtils parsers or
 * CustomerInfo along with analysisListener. The first TCP packet also starts a thread that sends a
 * short burst of request frames back over TCP. UDP packets only set a map flag, and the helper
 * methods send UDP requests, create the save folder and judge the device from its Wi-Fi name and
 * PlayInfo's stream type.
 */
package melratro.vison.com.ceshi.application;

import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.os.Environment;

import com.fh.lib.FHSDK;
import com.fh.lib.PlayInfo;
import com.tencent.bugly.crashreport.CrashReport;
import com.valdelix.baselibrary.base.BaseApplication;
import com.valdelix.baselibrary.model.DroneEnum;
import com.valdelix.baselibrary.utils.AppUtils;
import com.valdelix.baselibrary.utils.LogRecordUtils;
import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.baselibrary.utils.ObjectUtils;
import com.ws.maplibrary.CustomMapView;

import java.io.File;
import java.util.Locale;

import melratro.mode.CustomerInfo;
import melratro.utils.AssetsUtils;
import melratro.vison.com.ceshi.R;
import melratro.vison.com.ceshi.manager.DataUtils;
import melratro.vison.com.ceshi.thread.SendLGControlThread;
import melratro.vison.com.ceshi.utils.HandRecUtils;

import photoalbum.entity.Setting;
import photoalbum.utils.LanguageUtils;

public class MyApplication extends BaseApplication {

    private GetCodeThread codeThread;


    /**
     * Returns null until onCreate assigns instance, which happens only after super.onCreate has
     * finished.
     */
    public static MyApplication getInstance() {
        return instance;
    }

    public static MyApplication instance;
    public static int mDroneType = -1;
    private String VISON_DATA_HEAD = "fffe";

    public static CustomerInfo customerInfo;

    public static SendLGControlThread sendLGControlThread;
    public boolean isFirst = false;

    @Override
    public void onCreate() {
        AppUtils.init(this);
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
        super.onCreate();
        instance = this;
        LogUtils.setShowLog(AppUtils.isDebug());
        AssetsUtils.initMusicFile(this);
        HandRecUtils.initHandFile(this);
        LogRecordUtils.addLog("APP Version:1.1.7");
        initAlbum();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the app's chosen locale, because a system configuration change would
        // otherwise replace it.
        LanguageUtils.setLocale(this);
    }

    @Override
    public void onTcpReceiveData(byte[] b) {
        super.onTcpReceiveData(b);
        String sDataTemp = ObjectUtils.bytesToHexString(b);
        // The catch sits outside the frame loop, so one bad frame (for example a piece too short
        // for substring) drops every later frame in the same packet. The error is logged and
        // recorded.
        try {

            // The branches are tested in order, so a packet that starts with the frame header
            // never reaches the byte checks below.
            if (sDataTemp.startsWith("5a60")) {
                // 以 5a60 开头的数据，按帧头拆分后逐帧校验
                String tempHex = sDataTemp.substring(sDataTemp.indexOf("5a60"));
                tempHex = tempHex.substring(4);
                String[] lhHex = tempHex.split("5a60");
                int length = lhHex.length;
                for (int i = 0; i < length; i++) {
                    String hex = "5a60" + lhHex[i];
                    // The length byte counts payload bytes, and each byte takes two hex digits,
                    // plus 8 digits for header, length and one trailing byte. For example, length
                    // 05 gives 5*2+8 = 18 digits, which is 9 bytes.
                    int dataLength = Integer.parseInt(hex.substring(4, 6), 16) * 2 + 8;
                    // Header digits inside a payload split a frame too, so the following pieces
                    // are joined back until the frame is as long as its length byte says.
                    int last = i;
                    while (hex.length() < dataLength && last + 1 < length) {
                        hex = hex + "5a60" + lhHex[++last];
                    }
                    // If the frame is still short after joining every remaining piece, it is
                    // truncated and only logged. If the check fails, i is not advanced, so the
                    // joined pieces are tried again as frames of their own.
                    if (hex.length() >= dataLength) {
                        byte[] hexByte = ObjectUtils.hexStringToByte(hex.substring(0, dataLength));
                        if (DataUtils.liHuangCheck(hexByte)) {
                            DataUtils.liHuang(analysisListener, hexByte);
                            // The joined pieces belonged to this frame.
                            i = last;
                        }
                    } else {
                        LogUtils.i("数据不正常 不解析 "+hex+"\n"+" 完整："+sDataTemp);
                    }
                }


            } else if (b[0] == -1 && b[1] == -2 && b.length > 7 && b[3] == 6) {
                //厂商基本信息
                customerInfo = CustomerInfo.analysis(b);

            } else if (b[0] == 102 && b.length == 10) {
                // Reached only by a 10-byte packet whose first byte is 102 and which matched
                // neither branch above.
                LogUtils.i("dataHUI", ObjectUtils.bytesToHexString(b));

                DataUtils.flyControl(analysisListener, b);
            }

        } catch (Exception e) {
            e.printStackTrace();
            String des = "解析异常 " + e.toString() + "  data:" + sDataTemp;
            LogUtils.i(des);
            LogRecordUtils.addLog(des);
        }
        // The thread is created once per application run, on the first TCP packet, since
        // codeThread is never reset.
        if (codeThread == null) {
            codeThread = new GetCodeThread();
            codeThread.start();
        }


    }

    /**
     * Makes a folder named after app_name under the external storage root. SAVE_PATH stores it
     * with a trailing slash, but the SDK receives it without one.
     */
    public void createFilePath() {
        String sdCardDir = Environment.getExternalStorageDirectory().getPath();
        File savePath = new File(sdCardDir, getString(R.string.app_name));
        if (!savePath.exists()) {
            savePath.mkdir();
        }
        BaseApplication.SAVE_PATH = savePath.getAbsolutePath() + "/";
        FHSDK.setShotPath(FHSDK.handle, savePath.getAbsolutePath());
    }


    @Override
    public void onUdpReceiveData(byte[] bytes) {
        super.onUdpReceiveData(bytes);
        if (isDeviceConnected()) {
            // The flag is only ever set here, never cleared.
            CustomMapView.showCircle = true;
        }

    }

    public void requestPlaneType() {
        // A single-byte request sent over UDP.
        writeUDPCmd(new byte[]{(byte) 0X30});

    }

    public boolean isJJRC() {
        WifiInfo wifiInfo = getWifiInfo();
        if (wifiInfo != null) {
            // Android returns the SSID wrapped in double quotes, so they are stripped before the
            // substring test.
            String ssid = wifiInfo.getSSID().replace("\"", "");
            return ssid.contains("JJRC");
        }
        return false;
    }

    public boolean isShowSignImage() {
        boolean jjrc = isJJRC();
        boolean is720 = PlayInfo.DeviceType.UDP_720 == PlayInfo.deviceType || PlayInfo.DeviceType.HZ_5G_720_1 == PlayInfo.deviceType || PlayInfo.DeviceType.HZ_5G_720_2 == PlayInfo.deviceType || PlayInfo.DeviceType.RTSP_720 == PlayInfo.deviceType;
        // True only when the Wi-Fi name matches isJJRC and the stream type is one of the four 720
        // types.
        return jjrc && is720;
    }

    private void getDrone() {
        writeUDPCmd("B".getBytes());
    }


    private void initAlbum() {
        Setting.init(Locale.getDefault(), null, null, false, true);
    }

    /**
     * 是否支持手势功能
     * drone8 不能使用
     *
     */
    public static boolean isSupportHand() {
        // Also true when droneEnum is null.
        return DroneEnum.drone8 != droneEnum;
    }

    public class GetCodeThread extends Thread {

        private int count = 0;
        private boolean isRun = true;
        int sendCount = 0;

        public GetCodeThread() {
            count = 0;
            sendCount = 0;
        }

        @Override
        public void run() {
            super.run();
            // Sends eight frames back to back with no delay, alternating the 6-byte and 7-byte
            // forms, four of each, starting with the 6-byte one.
            while (sendCount < 8) {
                if (count == 0) {
                    byte[] setbyte = new byte[6];
                    setbyte[0] = 0X5A;
                    setbyte[1] = 0X56;
                    setbyte[2] = 0X02;
                    setbyte[3] = 0X04;
                    setbyte[4] = 0X01;
                    // The last byte is the XOR of every byte after the two-byte header:
                    // 0x02^0x04^0x01 = 0x07.
                    setbyte[5] = (byte) (setbyte[2] ^ setbyte[3] ^ setbyte[4]);
                    getInstance().writeTCPCmd(setbyte);
                    count = 1;
                } else if (count == 1) {
                    byte[] setbyte = new byte[7];
                    setbyte[0] = 0X5A;
                    setbyte[1] = 0X56;
                    setbyte[2] = 0X03;
                    setbyte[3] = 0X04;
                    setbyte[4] = 0X01;
                    setbyte[5] = 0X09;
                    // 0x03^0x04^0x01^0x09 = 0x0F.
                    setbyte[6] = (byte) (setbyte[2] ^ setbyte[3] ^ setbyte[4] ^ setbyte[5]);
                    getInstance().writeTCPCmd(setbyte);
                    count = 0;
                }
                sendCount++;
            }
        }
    }


}
