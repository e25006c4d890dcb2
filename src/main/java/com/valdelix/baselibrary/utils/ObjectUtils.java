package com.valdelix.baselibrary.utils;

import java.util.Collection;

public class ObjectUtils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Lower-case hex, two characters per byte, no separators: {0x5A, 0x60} gives "5a60".
     */
    public static String bytesToHexString(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            chars[i * 2] = HEX[(bytes[i] >> 4) & 0x0F];
            chars[i * 2 + 1] = HEX[bytes[i] & 0x0F];
        }
        return new String(chars);
    }

    /**
     * Reverse of {@link #bytesToHexString}; either case is read: "5A60" gives {0x5A, 0x60}.
     */
    public static byte[] hexStringToByte(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) ((Character.digit(hex.charAt(i * 2), 16) << 4)
                    | Character.digit(hex.charAt(i * 2 + 1), 16));
        }
        return bytes;
    }

    /**
     * Two bytes to a signed short, low byte first (the drone's little-endian order, as in
     * DataUtils.shortToByte): {0x34, 0x12} gives 0x1234, {0xFF, 0xFF} gives -1.
     */
    public static short byte2ToShort2(byte[] b) {
        return (short) ((b[0] & 0xFF) | (b[1] << 8));
    }
}
