/*
 * Static byte helpers: unsigned reads, little-endian encoding of a short, an XOR checksum test,
 * and forwarding of two bytes to an AnalysisListener. The singleton instance holds no state.
 */
package melratro.mode;

import com.valdelix.baselibrary.listeners.AnalysisListener;

public class DataUtils {

    public static int byteToInt(byte b) {
        return b & 0xFF;
    }

    public static byte[] shortToByte(short number) {
        int temp = number;
        byte[] b = new byte[2];
        for (int i = 0; i < b.length; i++) {
            // Writes the low byte first, so 0x1234 becomes {0x34, 0x12}.
            b[i] = Integer.valueOf(temp & 0xff).byteValue();
            temp = temp >> 8; // 向右移8位
        }
        return b;
    }

    public static boolean liHuangCheck(byte[] bytes) {
        int i = 2;
        byte sum = 0;
        // XORs every byte from index 2 up to, but not including, the last byte, then compares the
        // result with the last byte. For example, {h, h, 1, 2, 3} passes because 1 ^ 2 = 3. An
        // empty array throws at the final index.
        while (i < bytes.length - 1) {
            sum ^= bytes[i];
            i++;
        }
        return sum == bytes[bytes.length - 1];
    }

    public static int toInt(byte b) {
        return b & 0xFF;
    }

    public static float toFloat(byte b) {
        return toInt(b) / 10.0f;
    }
    public static void  flyControl(AnalysisListener analysisListener, byte[] fs){
        if (analysisListener==null){
            return;
        }
        // Sends code 215 with bytes 1 and 2, so fs must hold at least three bytes.
        analysisListener.data(215,new byte[]{  fs[1],fs[2]});
    }
    private static  class SingleHolder{
        private static  DataUtils instance=new DataUtils();
    }

    public static DataUtils getInstance() {
        return SingleHolder.instance;
    }
}
