/*
 * Streams a 14-byte control frame over UDP every 50 ms while running. Each frame is built from two
 * RockerView joysticks and from flag fields that other code sets through the setters. On each pass
 * run() reads the stick positions and the current flag values, packs them into bytes 4–12 and
 * appends an XOR checksum. It then hands the frame to MyApplication.writeUDPCmd unless
 * SettingPW.sendSetThread is set. cancel() ends the loop; both rockers are dereferenced every
 * cycle, so they must be non-null.
 */
package melratro.vison.com.ceshi.thread;

import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.baselibrary.widgets.RockerView;

import melratro.vison.com.ceshi.application.MyApplication;
import melratro.vison.com.ceshi.widget.SettingPW;

public class LiHuangSendControlThread extends Thread{

    /**
     * These fields are read fresh on every pass of run(), so a setter call shows up in the next
     * frame sent.
     */
    private int stopValue = 0;//判断第四位是否有值
    private int toFlyValue = 0;
    private int toLandValue = 0;
    private int goHome = 0;
    /**
     * Used only when the left stick's X reads 127 and sent as rotate*2, so the default 64 gives
     * 128, which is (byte)0x80.
     */
    private int rotate = 64;
    /**
     * Sent raw in byte 11, so only its low 8 bits survive the cast.
     */
    private int surroundRadius = 15;
    private int surroundValue = 0;
    private int unLockValue = 0;
    private int followValue = 0;
    private RockerView leftRv, rightRv;
    private int controlValue;
    private boolean isRun = true;

    public LiHuangSendControlThread(RockerView leftRv, RockerView rightRv){
        this.leftRv = leftRv;
        this.rightRv = rightRv;
    }

    @Override
    public void run() {
        while(isRun){
            // 控制帧，末字节为第2至12字节的异或校验
            byte[] control = new byte[14];
            control[0] = 0x5a;
            control[1] = 0x56;
            control[2] = 0x10;
            control[3] = 0x02;
            // Byte 4 bits: bit 0 take-off, bit 1 land, bit 2 go-home, bit 7 stop; a value other
            // than 0 or 1 spills into other bits, e.g. toFlyValue 2 sets the land bit.
            control[4] |= toFlyValue;
            control[4] |= (toLandValue << 1);
            control[4] |= (goHome << 2);
            control[4] |= (stopValue << 7);
            control[5] = (byte)leftRv.getYV();
            control[6] = (byte)rightRv.getYV();
            control[7] = (byte)rightRv.getXV();
            // At 127 the yaw byte comes from rotate instead of the stick.
            if (leftRv.getXV() == 127) {
                control[8] = (byte) (rotate*2);
            } else {
                control[8] = (byte) (int)leftRv.getXV();
            }
            control[9] = 0x20;
            control[10] = 0x20;
            control[11] = (byte) surroundRadius;
            // controlValue is 1 when any stick byte leaves its rest value; the rest values are
            // 0x80 for bytes 5, 6 and 8 but 0x7f for byte 7.
            if (control[5] != (byte) 0x80 || control[6] != (byte) 0x80 || control[7] != (byte) 0x7f || control[8] != (byte) 0x80) {
                controlValue = 1;
            } else {
                controlValue = 0;
            }
            // Byte 12 bits: bit 0 stick-active, bit 1 upward surround, bit 7 unlock.
            control[12] |= controlValue;
            control[12] |= surroundValue << 1;
            control[12] |= unLockValue << 7;

            LogUtils.d("unLockValue",unLockValue);

            control[13] = (byte) (control[2] ^ control[3] ^ control[4] ^ control[5] ^ control[6] ^ control[7] ^ control[8] ^ control[9] ^ control[10] ^ control[11] ^ control[12]);
            // While SettingPW.sendSetThread is non-null the frame is dropped, not queued, and the
            // loop keeps ticking.
            if(SettingPW.sendSetThread==null) {
                MyApplication.getInstance().writeUDPCmd(control);
            }
            try {
                // A 50 ms pause gives at most about 20 frames per second.
                Thread.sleep(50);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * The interrupt wakes the sleep early; the exception is caught at the catch below and the loop
     * then sees isRun false and exits.
     */
    public void cancel(){
        isRun = false;
        this.interrupt();
    }

    public boolean getRun(){
        return isRun;
    }

    public void setStopValue(int stopValue){
        this.stopValue = stopValue;
    }

    public void setToFlyValue(int toFlyValue){
        this.toFlyValue = toFlyValue;
    }

    public void setToLandValue(int toLandValue){
        this.toLandValue = toLandValue;
    }

    public void setGoHome(int goHome){
        this.goHome = goHome;
    }

    public void setRotate(int rotate){
        this.rotate = rotate;
    }

    public void setSurroundRadius(int surroundRadius){
        this.surroundRadius = surroundRadius;
    }

    public void setSurroundValue(int surroundValue){
        this.surroundValue = surroundValue;
    }

    public void setUnLockValue(int unLockValue){
        this.unLockValue = unLockValue;
    }

    public void setFollowValue(int followValue){
        this.followValue = followValue;
    }

    public int getSurroundValue() {
        return surroundValue;
    }
}
