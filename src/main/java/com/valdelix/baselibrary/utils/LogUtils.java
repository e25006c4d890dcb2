/*
 * Each level method forwards to the matching android.util.Log call under one fixed tag, and
 * setShowLog(false) silences all three at once.
 */
package com.valdelix.baselibrary.utils;

import android.util.Log;

/**
 * Logcat output: the values are joined with spaces, byte arrays written as hex and throwables
 * with their stack trace.
 */
public class LogUtils {

    private static final String TAG = "LogUtils";
    private static boolean showLog = true;

    public static void setShowLog(boolean show) {
        showLog = show;
    }

    public static void i(Object... objs) {
        if (showLog) {
            Log.i(TAG, join(objs));
        }
    }

    public static void d(Object... objs) {
        if (showLog) {
            Log.d(TAG, join(objs));
        }
    }

    public static void e(Object... objs) {
        if (showLog) {
            Log.e(TAG, join(objs));
        }
    }

    /**
     * Items are joined with single spaces: e("write failed", new byte[]{0x0A}) gives "write failed
     * 0a"; a null item prints as "null", and a throwable adds its full multi-line stack trace.
     */
    private static String join(Object... objs) {
        StringBuilder builder = new StringBuilder();
        for (Object obj : objs) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            if (obj instanceof byte[]) {
                builder.append(ObjectUtils.bytesToHexString((byte[]) obj));
            } else if (obj instanceof Throwable) {
                builder.append(Log.getStackTraceString((Throwable) obj));
            } else {
                builder.append(obj);
            }
        }
        return builder.toString();
    }
}
