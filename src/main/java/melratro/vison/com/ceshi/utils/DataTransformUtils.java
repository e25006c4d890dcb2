/*
 * Builds binary command frames and hands them to MyApplication's TCP writer, or its UDP writer in
 * one case. Frames starting 0xff 0xfd end in a check byte that is the XOR of every byte from index
 * 2 up to it; frames starting 'B','T','<' carry a byte count at index 3 and XOR from there onward;
 * the 'Z','V' frame XORs bytes 2–4. Several senders build the frame on a new thread and send it
 * repeatedly, reading a field that was written just before the thread started, so overlapping
 * calls share that value. The last two methods split a byte into its high and low four bits.
 */
package melratro.vison.com.ceshi.utils;

import com.ws.maplibrary.model.LngLat;

import java.util.List;

import melratro.vison.com.ceshi.application.MyApplication;

/***
 * 数据处理类
 */

public class DataTransformUtils {

    /**
     * Private so that the only instance is the one held by SingletonHolder.
     */
    private DataTransformUtils() {
    }

    /**
     * The JVM runs this holder's initialiser on the first getInstance call, and class
     * initialisation is thread-safe, so exactly one instance is created without locking.
     */
    private static class SingletonHolder {
        private static DataTransformUtils instance = new DataTransformUtils();
    }

    /**
     * The non-static senders (commandData, cycleData, flyPointData, calibration, planeHolder) are
     * reached through this instance, so typeValue is shared by every caller.
     */
    public static DataTransformUtils getInstance() {
        return DataTransformUtils.SingletonHolder.instance;
    }

    //将一个int类型的变量转换为两字节，采用小尾顺序(即：低字节在前，高字节在后)
    public static byte[] getByte(int quantity) {
        // Only the low 16 bits survive: 0x1234 gives {0x34, 0x12}, and -1 gives {0xff, 0xff}.
        byte[] result = new byte[2];
        result[0] = (byte) (quantity & 0xff);
        result[1] = (byte) ((quantity >> 8) & 0xff);
        return result;
    }

    //将两字节的byte数据转换为int 型，采用小尾顺序(即：低字节在前，高字节在后)
    public static int getInt(byte[] bytes) {
        // Needs at least two bytes. The masks stop sign extension, so the result is 0..65535;
        // {0x34, 0x12} gives 4660. It reverses getByte for inputs in that range.
        return (0xffff & ((bytes[0] & 0xff) << 0)
                | ((bytes[1] & 0xff) << 8));
    }

    /**
     * Written only by the planeCycleThread loop; it decides byte 6 of each frame.
     */
    private static boolean cycleFlag = false;
    /**
     * Set by planeCycle and read on every loop pass, so a second call while a thread is still
     * sending changes the radius in that thread's remaining frames.
     */
    private static float radiusf = 0;

    /**
     * Stores the radius and starts a thread on the shared runnable, which sends eight frames about
     * 100 ms apart.
     */
    public static void planeCycle(float radius, boolean isRight) {
        radiusf = radius;
        Thread thread = new Thread(planeCycleThread);
        thread.start();

    }

    /**
     * One static Runnable is shared, so each planeCycle call starts another thread running this
     * same body.
     */
    static Runnable planeCycleThread = new Runnable() {
        @Override
        public void run() {
            int count = 0;
            while (true) {
                // count runs 1..8 and the loop breaks at 9, giving eight sends.
                count++;
                if (count > 8) {
                    break;
                }
                // Sends 1–4 carry 0xff in byte 6, and sends 5–8 carry 0.
                if (count < 5) {
                    cycleFlag = true;
                } else {
                    cycleFlag = false;
                }
                // The radius is truncated to an int, and only its low 16 bits go out high byte
                // first: 300.7 becomes 300 = 0x012C, sent as 0x01, 0x2C.
                int radius = (int) radiusf;
                byte[] data = new byte[8];
                data[0] = (byte) 0xff;
                data[1] = (byte) 0xfd;
                data[2] = (byte) 0x5;
                data[3] = (byte) 0x7;
                data[4] = (byte) ((radius & 0xff00) >> 8);
                data[5] = (byte) (radius & 0Xff);
                if (cycleFlag) {
                    data[6] = (byte) 0xff;
                } else {
                    data[6] = 0x0;
                }

                // The header bytes are left out of the check. For bytes 0x05, 0x07, 0x01, 0x2C,
                // 0xff this gives 0x02, 0x03, 0x2F, then 0xD0.
                data[7] = (byte) (data[2] ^ data[3] ^ data[4] ^ data[5] ^ data[6]);

                MyApplication.getInstance().writeTCPCmd(data);

                // An interrupt is only printed, and the loop carries on to the next send.
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 集群飞行
     */
    private static boolean pointFlag = false;

    /**
     * 发送路线（集群飞行）
     *
     * @param cmd
     * @param lngList
     */
    public static void AdviceMoreFly(final int cmd, final List<LngLat> lngList) {
        // Fixed 31-byte frame holding at most three points. Points after the third are ignored,
        // and absent ones are sent as zeros because of the defaults below.
        new Thread() {
            @Override
            public void run() {
                super.run();
                int count = 0;

                while (true) {
                    count++;
                    if (count > 8) {
                        break;
                    }

                    if (count < 5) {
                        pointFlag = true;
                    } else {
                        pointFlag = false;
                    }

                    byte[] dataByte = new byte[31];
                    dataByte[0] = (byte) 0xff;
                    dataByte[1] = (byte) 0xfd;
                    dataByte[2] = (byte) 0x1c;
                    dataByte[3] = (byte) 0x6;
                    dataByte[4] = (byte) cmd;
                    int startLat = 0, startLng = 0, secondLat = 0, secondLng = 0, thirdLat = 0, thirdLng = 0;
                    for (int i = 0; i < lngList.size(); i++) {
                        if (i == 0) {
                            // Degrees are scaled by 1e7 and truncated toward zero: 39.9087654
                            // becomes 399087654. Values of ±180 scale to ±1.8e9, which still fits
                            // in an int.
                            startLat = (int) (lngList.get(i).getLatitude() * 1e7);
                            startLng = (int) (lngList.get(i).getLongitude() * 1e7);
                        } else if (i == 1) {
                            secondLat = (int) (lngList.get(i).getLatitude() * 1e7);
                            secondLng = (int) (lngList.get(i).getLongitude() * 1e7);
                        } else if (i == 2) {
                            thirdLat = (int) (lngList.get(i).getLatitude() * 1e7);
                            thirdLng = (int) (lngList.get(i).getLongitude() * 1e7);
                        }
                    }

                    // Each coordinate is written high byte first into four bytes: point 1 at 5–12,
                    // point 2 at 13–20, point 3 at 21–28. The mask-and-shift can sign-extend for
                    // negative values, but the byte cast keeps only the intended eight bits.
                    dataByte[5] = (byte) ((startLat & 0xff000000) >> 24);
                    dataByte[6] = (byte) ((startLat & 0x00ff0000) >> 16);
                    dataByte[7] = (byte) ((startLat & 0x0000ff00) >> 8);
                    dataByte[8] = (byte) (startLat & 0x000000ff);

                    dataByte[9] = (byte) ((startLng & 0xff000000) >> 24);
                    dataByte[10] = (byte) ((startLng & 0x00ff0000) >> 16);
                    dataByte[11] = (byte) ((startLng & 0x0000ff00) >> 8);
                    dataByte[12] = (byte) (startLng & 0x000000ff);

                    dataByte[13] = (byte) ((secondLat & 0xff000000) >> 24);
                    dataByte[14] = (byte) ((secondLat & 0x00ff0000) >> 16);
                    dataByte[15] = (byte) ((secondLat & 0x0000ff00) >> 8);
                    dataByte[16] = (byte) (secondLat & 0x000000ff);

                    dataByte[17] = (byte) ((secondLng & 0xff000000) >> 24);
                    dataByte[18] = (byte) ((secondLng & 0x00ff0000) >> 16);
                    dataByte[19] = (byte) ((secondLng & 0x0000ff00) >> 8);
                    dataByte[20] = (byte) (secondLng & 0x000000ff);

                    dataByte[21] = (byte) ((thirdLat & 0xff000000) >> 24);
                    dataByte[22] = (byte) ((thirdLat & 0x00ff0000) >> 16);
                    dataByte[23] = (byte) ((thirdLat & 0x0000ff00) >> 8);
                    dataByte[24] = (byte) (thirdLat & 0x000000ff);

                    dataByte[25] = (byte) ((thirdLng & 0xff000000) >> 24);
                    dataByte[26] = (byte) ((thirdLng & 0x00ff0000) >> 16);
                    dataByte[27] = (byte) ((thirdLng & 0x0000ff00) >> 8);
                    dataByte[28] = (byte) (thirdLng & 0x000000ff);

                    // As in planeCycle, the first four of the eight sends set this byte to 0xff
                    // and the rest set it to 0.
                    if (pointFlag) {
                        dataByte[29] = (byte) 0xff;
                    } else {
                        dataByte[29] = 0x0;
                    }

                    // XOR of bytes 2–29, leaving out the 0xff 0xfd header.
                    byte verify = (byte) (dataByte[2] ^ dataByte[3] ^ dataByte[4] ^ dataByte[5] ^ dataByte[6] ^ dataByte[7] ^ dataByte[8] ^ dataByte[9] ^ dataByte[10] ^ dataByte[11] ^ dataByte[12] ^ dataByte[13] ^ dataByte[14] ^ dataByte[15] ^ dataByte[16] ^ dataByte[17] ^ dataByte[18] ^ dataByte[19] ^ dataByte[20] ^ dataByte[21] ^ dataByte[22] ^ dataByte[23] ^ dataByte[24] ^ dataByte[25] ^ dataByte[26] ^ dataByte[27] ^ dataByte[28] ^ dataByte[29]);

                    dataByte[30] = verify;
                    MyApplication.getInstance().writeTCPCmd(dataByte);
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * 发送路线
     *
     * @param cmd
     * @param lngList
     */
    public static void adviceMoreFly(final int cmd, final List<LngLat> lngList) {
        // 255-byte frame in which point i fills bytes 8i+5..8i+12, so up to 31 points fit before
        // the flag at 253. A 32nd point would start at 253 and run past the end, throwing
        // ArrayIndexOutOfBoundsException inside the thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                int count = 0;

                while (true) {
                    count++;
                    if (count > 8) {
                        break;
                    }

                    if (count < 5) {
                        pointFlag = true;
                    } else {
                        pointFlag = false;
                    }

                    byte[] dataByte = new byte[255];
                    dataByte[0] = (byte) 0xff;
                    dataByte[1] = (byte) 0xfd;
                    dataByte[2] = (byte) 0xfc;
                    dataByte[3] = (byte) 0x6;
                    dataByte[4] = (byte) cmd;

                    // Slots with no point stay zero, so they add nothing to the XOR.
                    for (int i = 0; i < lngList.size(); i++) {
                        int lat = (int) (lngList.get(i).getLatitude() * 1e7);
                        int lng = (int) (lngList.get(i).getLongitude() * 1e7);
                        dataByte[8 * i + 5] = (byte) ((lat & 0xff000000) >> 24);
                        dataByte[8 * i + 6] = (byte) ((lat & 0x00ff0000) >> 16);
                        dataByte[8 * i + 7] = (byte) ((lat & 0x0000ff00) >> 8);
                        dataByte[8 * i + 8] = (byte) (lat & 0x000000ff);
                        dataByte[8 * i + 9] = (byte) ((lng & 0xff000000) >> 24);
                        dataByte[8 * i + 10] = (byte) ((lng & 0x00ff0000) >> 16);
                        dataByte[8 * i + 11] = (byte) ((lng & 0x0000ff00) >> 8);
                        dataByte[8 * i + 12] = (byte) (lng & 0x000000ff);
                    }

                    if (pointFlag) {
                        dataByte[253] = (byte) 0xff;
                    } else {
                        dataByte[253] = 0x0;
                    }

                    // The loop also covers index 254, which is still zero in this fresh array, so
                    // the result equals the XOR of bytes 2–253.
                    byte verify = 0;
                    for (int j = 2; j < dataByte.length; j++) {
                        verify = (byte) (dataByte[j] ^ verify);
                    }
                    dataByte[254] = verify;
                    MyApplication.getInstance().writeTCPCmd(dataByte);
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * Built and sent once, with no thread or repeat, and over UDP rather than TCP. The check
     * covers bytes 2–7.
     */
    public static void planeSetting() {
        byte[] data = new byte[9];
        data[0] = (byte) 0xff;
        data[1] = (byte) 0xfd;
        data[2] = (byte) 0x6;
        data[3] = (byte) 0x3;
        data[4] = (byte) '#';
        data[5] = (byte) '#';
        data[6] = (byte) 0x1e;
        data[7] = (byte) 0x0;
        data[8] = (byte) (data[2] ^ data[3] ^ data[4] ^ data[5] ^ data[6] ^ data[7]);

        MyApplication.getInstance().writeUDPCmd(data);
    }

    /***
     * 飞指令接口
     */
    private int typeValue;

    /**
     * The type is kept in an instance field rather than passed to the thread, so a quick second
     * call can change what an earlier thread sends.
     */
    public void commandData(final int type) {
        this.typeValue = type;
        new Thread(commandThread).start();
    }

    Runnable commandThread = new Runnable() {
        @Override
        public void run() {
            // Four sends with no pause between them, unlike the other repeating senders.
            int count = 0;
            while (true) {
                count++;
                if (count > 4) {
                    break;
                }
                // Byte 3 counts the bytes between the command letter and the check byte, here just
                // the type at index 5.
                byte[] dataByte = new byte[7];
                dataByte[0] = 'B';
                dataByte[1] = 'T';
                dataByte[2] = '<';
                dataByte[3] = 0x1;
                dataByte[4] = 'd';
                dataByte[5] = (byte) typeValue;

                // `&` binds tighter than `^`, so each step is (0xff & b) ^ verify, which after the
                // byte cast is a plain XOR from index 3. Index 6 is still zero while it runs. With
                // type 2: 0x01 ^ 0x64 ^ 0x02 = 0x67.
                byte verify = 0;
                for (int i = 3; i < dataByte.length; i++) {
                    verify = (byte) (0xff & dataByte[i] ^ verify);
                }
                dataByte[6] = verify;
                MyApplication.getInstance().writeTCPCmd(dataByte);
            }
        }
    };

    private int sport = 0;

    /**
     * 循环发送数据
     */
    public void cycleData(int type, int value0, float latitude, float longitude) {
        // The scaling is done in float, so precision is limited: near 4e8 a float can only hold
        // multiples of 32.
        int oldLat = (int) (latitude * 1e7f);
        int oldLng = (int) (longitude * 1e7f);
        // type goes out little-endian in bytes 6–7, and only its low 16 bits are kept.
        byte[] newValue = getByte(type);

        byte[] cycle = new byte[18];
        cycle[0] = 'B';
        cycle[1] = 'T';
        cycle[2] = '<';
        cycle[3] = 0x0C;
        cycle[4] = 'i';
        cycle[5] = 0x1;
        cycle[6] = newValue[0];
        cycle[7] = newValue[1];
        cycle[8] = (byte) value0;
        // Coordinates are little-endian here, unlike the 0xff 0xfd frames, which put the high byte
        // first.
        cycle[9] = (byte) (oldLat & 0xff);
        cycle[10] = (byte) ((oldLat & 0xff00) >> 8);
        cycle[11] = (byte) ((oldLat & 0xff0000) >> 16);
        cycle[12] = (byte) ((oldLat & 0xff000000) >> 24);
        cycle[13] = (byte) (oldLng & 0xff);
        cycle[14] = (byte) ((oldLng & 0xff00) >> 8);
        cycle[15] = (byte) ((oldLng & 0xff0000) >> 16);
        cycle[16] = (byte) ((oldLng & 0xff000000) >> 24);

        // XOR over bytes 3–16; byte 17 is still zero and does not change it.
        byte verify = 0;
        for (int i = 3; i < cycle.length; i++) {
            verify = (byte) (0xff & cycle[i] ^ verify);
        }
        cycle[17] = verify;
        MyApplication.getInstance().writeTCPCmd(cycle);
    }

    /***
     * 描点飞接口
     */
    public void flyPointData(int value, List<LngLat> lngList) {
        // Each point takes 9 bytes (4 latitude, 4 longitude, 1 value), plus 1 for the count. Two
        // points give dataLength 19 and a 25-byte array: points at 6–23, check byte at 24. The
        // length and count are cast to byte, so only their low 8 bits are sent.
        int dataLength = lngList.size() * 9 + 1;
        byte[] brr = new byte[6 + dataLength];
        brr[0] = 'B';
        brr[1] = 'T';
        brr[2] = '<';
        brr[3] = (byte) dataLength;
        brr[4] = 'j';
        brr[5] = (byte) lngList.size();
        for (int i = 0; i < lngList.size(); i++) {
            int lat = (int) (lngList.get(i).getLatitude() * 1e7);
            int lng = (int) (lngList.get(i).getLongitude() * 1e7);
            brr[6 + 9 * i] = (byte) (lat & 0xff);
            brr[6 + 9 * i + 1] = (byte) ((lat & 0xff00) >> 8);
            brr[6 + 9 * i + 2] = (byte) ((lat & 0xff0000) >> 16);
            brr[6 + 9 * i + 3] = (byte) ((lat & 0xff000000) >> 24);

            brr[6 + 9 * i + 4] = (byte) (lng & 0xff);
            brr[6 + 9 * i + 5] = (byte) ((lng & 0xff00) >> 8);
            brr[6 + 9 * i + 6] = (byte) ((lng & 0xff0000) >> 16);
            brr[6 + 9 * i + 7] = (byte) ((lng & 0xff000000) >> 24);
            // The same value byte ends every point.
            brr[6 + 9 * i + 8] = (byte) value;
        }

        byte verify = 0;
        // Runs to the last index, where the check slot is still zero, so the result is the XOR of
        // bytes 3 to length−2.
        for (int i = 3; i < brr.length; i++) {
            verify = (byte) (0xff & brr[i] ^ verify);
        }
        brr[brr.length - 1] = verify;
        MyApplication.getInstance().writeTCPCmd(brr);
    }

    /***
     * 飞机校准
     */
    public void calibration(int value) {
        // A single send with the same layout as commandData, but command letter 'e' and no thread.
        byte[] brr = new byte[7];
        brr[0] = 'B';
        brr[1] = 'T';
        brr[2] = '<';
        brr[3] = 0x1;
        brr[4] = 'e';
        brr[5] = (byte) value;

        byte verify = 0;
        for (int i = 3; i < brr.length; i++) {
            verify = (byte) (0xff & brr[i] ^ verify);
        }
        brr[brr.length - 1] = verify;
        MyApplication.getInstance().writeTCPCmd(brr);
    }


    /***
     * 云台
     */
    private static int upDown = 0;

    /**
     * Stores the angle in a static field and starts a thread on the shared runnable, which sends
     * it eight times about 100 ms apart.
     */
    public void planeHolder(int mUpDownAngle) {
        upDown = mUpDownAngle;
        new Thread(planeHolderThread).start();
    }

    static Runnable planeHolderThread = new Runnable() {

        @Override
        public void run() {
            int count = 0;
            while (true) {
                count++;
                if (count > 8) {
                    break;
                }

                // Only the low 8 bits of the angle are sent: -30 becomes 0xE2, and the check is
                // 0x02 ^ 0x08 ^ 0xE2 = 0xE8.
                byte[] data = new byte[6];
                data[0] = 'Z';
                data[1] = 'V';
                data[2] = 0x2;
                data[3] = 0x8;
                data[4] = (byte) upDown;
                data[5] = (byte) (data[2] ^ data[3] ^ data[4]);

                MyApplication.getInstance().writeTCPCmd(data);

                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }
    };


    /**
     * 取高4位
     *
     * @param B
     * @return
     */
    public static int getHigh4(byte B) {
        // Masking before the shift stops sign extension, so the result is 0..15: 0xA7 gives 10.
        return (B & 0xf0) >> 4;
    }

    /**
     * 取低4位
     *
     * @param B
     * @return
     */
    public static int getLow4(byte B) {
        // 0xA7 gives 7. The mask also removes the sign bits added when a negative byte widens to
        // int.
        return B & 0xf;
    }

}
