package photoalbum.utils;

import android.util.Log;

import photoalbum.entity.Setting;

/**
 * Album log, written only when Setting.showLog is on.
 */
public class LogUtils {

    private static final String TAG = "photoalbum";

    /**
     * Joins the values with spaces.
     */
    public static void i(Object... objs) {
        if (!Setting.showLog) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (Object obj : objs) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(obj);
        }
        Log.i(TAG, sb.toString());
    }
}
