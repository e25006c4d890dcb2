package melratro.vison.com.ceshi.utils;

import android.content.Context;
import android.content.SharedPreferences;

import melratro.vison.com.ceshi.application.MyApplication;

/**
 * The app's general preference store, SharedPreferences file "ceshi_sp", reached through the
 * application context.
 */
public class SPUtils {

    private static SPUtils instance;
    private final SharedPreferences sp;

    private SPUtils(Context context) {
        sp = context.getSharedPreferences("ceshi_sp", Context.MODE_PRIVATE);
    }

    public static synchronized SPUtils getInstance() {
        if (instance == null) {
            instance = new SPUtils(MyApplication.getInstance());
        }
        return instance;
    }

    /**
     * Removes every value in the store.
     */
    public void clear() {
        sp.edit().clear().apply();
    }
}
