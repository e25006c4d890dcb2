package melratro.vison.com.ceshi.utils;

/**
 * Byte helpers for the 5A 56 frames sent to the plane.
 */
public class TransformationUtils {

    private TransformationUtils() {
    }

    /**
     * Two bytes, low byte first. For example, 2000 (0x07D0) gives 0xD0 0x07.
     */
    public static byte[] shortToByte(short number) {
        return new byte[]{(byte) (number & 0xff), (byte) ((number >> 8) & 0xff)};
    }
}
