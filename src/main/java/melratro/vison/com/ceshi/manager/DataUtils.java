/*
 * Decodes raw byte frames from several device protocols and forwards selected fields to an
 * AnalysisListener as (integer code, byte array) pairs. Each parser takes the command byte from a
 * fixed position: index 1 in visonLan, 3 in liHuang and visonGps, 4 in GuanXuGps, and 2 in vFsGps.
 * It then copies bytes from fixed offsets into new arrays. Before it indexes a frame, hasBytes
 * confirms the frame is long enough. Some commands only change shared static state (isLgKeYu,
 * MyApplication.mDroneType) instead of notifying the listener.
 */
package melratro.vison.com.ceshi.manager;

import com.valdelix.baselibrary.listeners.AnalysisListener;
import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.baselibrary.utils.ObjectUtils;

import java.io.UnsupportedEncodingException;

import melratro.vison.com.ceshi.application.MyApplication;

public class DataUtils {

    /**
     * Public static flags shared process-wide; of these, only isLgKeYu is written in this class
     * (set true by visonLan on command 8F and never reset here).
     */
    public static boolean isLgKeYu;
    public static boolean isNewOctant;
    public static boolean isOctant;

    /**
     * The holder class is initialised on the first call to getInstance, so the instance is created
     * lazily and only once. All other members are static, so the instance holds no state of its
     * own.
     */
    private static class SingleHolder {
        private static DataUtils instance = new DataUtils();
    }

    public static DataUtils getInstance() {
        return SingleHolder.instance;
    }

    /**
     * Reads the byte as unsigned and scales it by one tenth, e.g. 0xFA becomes 250, giving 25.0f.
     */
    public static float toFloat(byte b) {
        return byteToInt(b) / 10.0f;
    }

    public static void visonLan(AnalysisListener listener, byte[] data) {
        // The command byte is data[1], and payload fields are read by absolute index starting at
        // data[3]. Each case checks its own minimum length first, because the entry check
        // guarantees only two bytes.
        if (listener == null || !hasBytes(data, 2)) return;
        byte[] copyOfRange = new byte[data.length - 1 - 1];
        System.arraycopy(data, 2, copyOfRange, 0, copyOfRange.length);
        switch (ObjectUtils.bytesToHexString(new byte[]{data[1]}).toUpperCase()) {
            case "8A"://ESC遥控校准值
                // Needs indices up to 14, so 15 bytes. The twelve bytes data[3..14] are forwarded
                // unchanged to code 3005.
                if (!hasBytes(data, 15)) break;
                listener.data(3005, new byte[]{
                        data[3], data[4], data[5]
                        , data[6], data[7], data[8]
                        , data[9], data[10], data[11]
                        , data[12], data[13], data[14]//4*3 = 12
                });//接收字节

                break;
            case "8B"://电机参数
                // Eleven bytes: one direction byte, then five two-byte speed values.
                if (!hasBytes(data, 14)) break;
                listener.data(3001, new byte[]{data[3],//电机逻辑方向
                        data[4], data[5],//电机额定转速
                        data[6], data[7],//电机开启转速值
                        data[8], data[9],//电机关闭转速值
                        data[10], data[11],//电机高工作转速值
                        data[12], data[13]//电机低工作转速值
                });
                break;
            case "8C"://pid参数
                // Thirteen bytes: one leading byte, then six two-byte gains (roll and pitch
                // kp/ki/kd).
                if (!hasBytes(data, 16)) break;
                listener.data(3003, new byte[]{data[3],
                        data[4], data[5],//rol_kp
                        data[6], data[7],//rol_ki
                        data[8], data[9],//rol_kd
                        data[10], data[11],//pitch_kp
                        data[12], data[13],//pitch_ki
                        data[14], data[15],//pitch_kd
                });
                break;
            case "83":
                if (!hasBytes(data, 4)) break;
                listener.data(3002, new byte[]{data[3]});//硬性限高
                break;
            case "84":
                if (!hasBytes(data, 4)) break;
                listener.data(3004, new byte[]{data[3]});//硬性限远
                break;
            case "8F":
                // No listener call for this command; it only latches the shared flag.
                isLgKeYu = true;
                break;
        }
    }

    public static void liHuang(AnalysisListener listener, byte[] data) {
        // Frame layout: a 4-byte header, the command at data[3], a payload, and one trailing check
        // byte. For a 10-byte frame the payload is data[4..8], 5 bytes. A 5-byte frame gives an
        // empty payload.
        if (listener == null || !hasBytes(data, 5)) return;
        byte[] copyOfRange = new byte[data.length - 4 - 1];//总长 - 包头 - 校验位
        //从第四位开始复制到最后
        System.arraycopy(data, 4, copyOfRange, 0, copyOfRange.length);
        // The hex string is compared as returned, without case conversion. Labels such as 0b and
        // 0c must therefore match that exact form.
        switch (ObjectUtils.bytesToHexString(new byte[]{data[3]})) {
            case "00"://hand check
                // These indices are relative to the payload, not to the frame.
                if (!hasBytes(copyOfRange, 3)) break;
                listener.data(215, new byte[]{copyOfRange[0]});//信号强度
                listener.data(216, new byte[]{copyOfRange[1]});//无线范围
                listener.data(4031, new byte[]{copyOfRange[2]});//电量
                break;
            case "01"://状态
                if (!hasBytes(copyOfRange, 13)) break;
                listener.data(214, new byte[]{
                        copyOfRange[0],
                        copyOfRange[1],
                        copyOfRange[2],
                        copyOfRange[3],
                        copyOfRange[4],
                        copyOfRange[5],
                        copyOfRange[6],
                        copyOfRange[7]
                });
                listener.data(212, new byte[]{copyOfRange[8]});
                listener.data(219, new byte[]{copyOfRange[9], copyOfRange[10]});
                listener.data(4026, new byte[]{copyOfRange[11], copyOfRange[12]});
                break;
            case "02"://IMU原始数据-未写
                // Cases 02 to 05, 07, 08 and 0b forward the whole payload with no length check, so
                // the listener may receive an empty array.
                listener.data(161, copyOfRange);
                break;
            case "03"://IMU处理数据-未写
                listener.data(209, copyOfRange);
                break;
            case "04"://IMU处理数据-未写
                listener.data(208, copyOfRange);
                break;
            case "05"://微调值
                listener.data(4027, copyOfRange);
                break;
            case "06"://微调值
                // Sends null rather than a payload; the listener must accept null for code 4027.
                listener.data(4027, null);
                break;
            case "07"://保存微调值
                listener.data(194, copyOfRange);
                break;
            case "08"://rssi location info
                listener.data(4029, copyOfRange);
                break;
            case "09"://看看是什么机型呢
                try {
                    // Decodes the entire frame, header and check byte included, as GBK text. Only
                    // a match on LM changes mDroneType; otherwise the previous value is kept.
                    String result = new String(data, "GBK");
                    if (result.contains("LM")) {
                        MyApplication.mDroneType = 1;
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
            case "0b"://esc err
                listener.data(4030, copyOfRange);
                break;
            case "0c"://下发气压比例系数
                break;


        }
    }

    public static void visonGps(AnalysisListener listener, byte[] data) {
        // Same header and trailer layout as liHuang. Most cases here read absolute frame indices
        // rather than the copied payload.
        if (listener == null || !hasBytes(data, 5)) return;
        byte[] copyOfRange = new byte[data.length - 4 - 1];//总长 - 包头 - 校验位
        //从第四位开始复制到最后
        System.arraycopy(data, 4, copyOfRange, 0, copyOfRange.length);
        switch (ObjectUtils.bytesToHexString(new byte[]{data[3]}).toUpperCase()) {
            case "00"://hand check
                // Reads data[4..26]: two-byte signal and range values, eight status bytes, one
                // byte, then five two-byte values.
                if (!hasBytes(data, 27)) break;
                listener.data(215, new byte[]{data[4], data[5]});//信号强度
                listener.data(216, new byte[]{data[6], data[7]});//无线范围
                listener.data(214, new byte[]{
                        data[8],
                        data[9],
                        data[10],
                        data[11],
                        data[12],
                        data[13],
                        data[14],
                        data[15]
                });
                listener.data(212, new byte[]{data[16]});
                listener.data(219, new byte[]{data[17], data[18]});
                listener.data(193, new byte[]{data[19], data[20]});
                listener.data(192, new byte[]{data[21], data[22]});
                listener.data(217, new byte[]{data[23], data[24]});
                listener.data(218, new byte[]{data[25], data[26]});
                break;
            case "01"://状态
                // Cases 01, 05 and 06 read only data[4], which the entry check of 5 bytes already
                // guarantees.
                listener.data(209, new byte[]{data[4]});
                break;
            case "02"://IMU原始数据-未写
                listener.data(210, copyOfRange);
                break;
            case "03"://spi-init err
                if (!hasBytes(data, 8)) break;
                listener.data(1001, new byte[]{data[4], data[5], data[6], data[7]});
                break;
            case "04"://飞控状态
                listener.data(1005, copyOfRange);
                break;
            case "05"://电机状态
                listener.data(2014, new byte[]{data[4]});
                break;
            case "06"://电池状态
                listener.data(211, new byte[]{data[4]});
                break;
        }
    }

    /**
     * Returns true when the XOR of every byte from index 2 up to the second-to-last equals the
     * last byte. For {AA, BB, 01, 02, 03}, 01^02 = 03 matches, so it returns true. Both sides are
     * sign-extended bytes, so 0x80^0x01 = -127 compares equal to byte 0x81. With one or two bytes
     * the loop does not run and the check value 0 is compared with the last byte.
     */
    public static boolean liHuangCheck(byte[] data) {
        //faf5-0100-2000-f6
        if (!hasBytes(data, 1)) return false;
        int check = 0;
        for (int i = 2; i < data.length - 1; i++) {
            check ^= data[i];
        }
        if (check == data[data.length - 1]) {
            return true;
        } else {
            return false;
        }

    }

    public static int byteToInt(byte b) {
        // Masks off sign extension, so byte -1 becomes 255.
        return b & 0xFF;
    }

    /**
     * Returns false for null. A true result guarantees that indices 0 to length-1 are readable.
     */
    private static boolean hasBytes(byte[] data, int length) {
        return data != null && data.length >= length;
    }

    /**
     * Little-endian: the low byte comes first. 0x1234 gives {0x34, 0x12}. The arithmetic shift
     * keeps the sign, so -1 gives {0xFF, 0xFF}.
     */
    public static byte[] shortToByte(short value) {
        byte b[] = new byte[2];
        for (int i = 0; i < b.length; i++) {
            Integer integer = value & 255;
            b[i] = integer.byteValue();
            value = (short) (value >> 8);
        }
        return b;
    }

    public static void flyControl(AnalysisListener listener, byte[] data) {
        if (listener == null || !hasBytes(data, 3)) return;
        // Forwards bytes 1 and 2 only; byte 0 is ignored.
        listener.data(215, new byte[]{data[1], data[2]});
    }

    public static void GuanXuGps(AnalysisListener listener, byte[] data) {
        if (listener == null || !hasBytes(data, 5)) return;
        byte[] copyOfRange = new byte[data.length - 4 - 1];//总长 - 包头 - 校验位
        //从第四位开始复制到最后
        System.arraycopy(data, 4, copyOfRange, 0, copyOfRange.length);
        // The command byte is data[4], which is also the first payload byte. Fields are then read
        // by absolute index from data[5] on.
        switch (ObjectUtils.bytesToHexString(new byte[]{data[4]}).toUpperCase()) {
            case "66"://遥控器配置
                if (!hasBytes(data, 12)) break;
                listener.data(160, new byte[]{data[11]
                });
                break;
            case "67"://微调及其他1
                // Splits data[5..23] into three two-byte values, code 217 and code 212 (two bytes
                // each), eight bytes for 214, and one byte for 215.
                if (!hasBytes(data, 24)) break;
                listener.data(161, new byte[]{data[5], data[6]
                });
                listener.data(218, new byte[]{data[7], data[8]
                });
                listener.data(162, new byte[]{data[9], data[10]
                });
                listener.data(217, new byte[]{
                        data[11], data[12]});
                listener.data(212, new byte[]{
                        data[13], data[14]});
                listener.data(214, new byte[]{
                        data[15], data[16], data[17], data[18], data[19], data[20], data[21], data[22]
                });
                listener.data(215, new byte[]{
                        data[23]});
                break;
            case "68":
                if (!hasBytes(data, 6)) break;
                listener.data(194, new byte[]{
                        data[5]
                });

                break;
            case "69":
                if (!hasBytes(data, 6)) break;
                listener.data(4012, new byte[]{
                        data[5]
                });
                break;
            case "6A":
                if (!hasBytes(data, 6)) break;
                listener.data(4003, new byte[]{
                        data[5]
                });
                break;
            case "6C":
                if (!hasBytes(data, 6)) break;
                listener.data(209, new byte[]{
                        data[5]
                });
                break;
            case "6E":
                if (!hasBytes(data, 6)) break;
                listener.data(163, new byte[]{
                        data[5]
                });
                break;
            case "6D":
                if (!hasBytes(data, 8)) break;
                listener.data(164, new byte[]{
                        data[5]
                        , data[6]
                        , data[7]
                });
                break;
            case "6F":
                if (!hasBytes(data, 6)) break;
                listener.data(4013, new byte[]{
                        data[5]
                });
                break;
            case "70":
                if (!hasBytes(data, 11)) break;
                listener.data(4014, new byte[]{
                        data[5]
                        , data[6]
                        , data[7]
                        , data[8]
                        , data[9]
                        , data[10]
                });
                break;
            case "71":
                if (!hasBytes(data, 6)) break;
                listener.data(4025, new byte[]{
                        data[5]
                });
                break;
            case "28"://硬件和软件版本
                if (!hasBytes(data, 15)) break;
                // Picks three scattered bytes (7, 9 and 14) rather than a contiguous range, so the
                // case needs 15 bytes.
                listener.data(165, new byte[]{
                        data[7], data[9], data[14]
                });
                break;
        }
    }

    public static void vFsGps(AnalysisListener listener, byte[] data) {
        // Uses a 2-byte header with the command at data[2]. The copied range starts at index 2, so
        // it includes the command byte itself.
        if (listener == null || !hasBytes(data, 3)) return;
        byte[] copyOfRange = new byte[data.length - 2 - 1];//总长 - 包头 - 校验位
        System.arraycopy(data, 2, copyOfRange, 0, copyOfRange.length);
        switch (ObjectUtils.bytesToHexString(new byte[]{data[2]}).toUpperCase()) {
            case "1D"://自稳时
                if (!hasBytes(data, 52)) break;
                // Forwards the 48 bytes data[4..51] unchanged. Code 3001 is also emitted by
                // visonLan with an 11-byte layout.
                listener.data(3001, new byte[]{data[4], data[5], data[6], data[7]
                        , data[8], data[9], data[10], data[11]
                        , data[12], data[13], data[14], data[15]
                        , data[16], data[17], data[18], data[19]
                        , data[20], data[21], data[22], data[23]
                        , data[24], data[25], data[26], data[27]
                        , data[28], data[29], data[30], data[31]
                        , data[32], data[33], data[34], data[35]
                        , data[36], data[37], data[38], data[39]
                        , data[40], data[41], data[42], data[43]
                        , data[44], data[45], data[46], data[47]
                        , data[48], data[49], data[50], data[51]});
                break;
            case "28"://遥控
                if (!hasBytes(data, 5)) break;
                // Logs the full frame as hex before forwarding data[3] and data[4] under code
                // 3002, which visonLan also uses for a single byte.
                LogUtils.d("feiji" + ObjectUtils.bytesToHexString(data));
                listener.data(3002, new byte[]{data[3], data[4]});
                break;
        }
    }

}
