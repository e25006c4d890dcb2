package photoalbum.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The album's own settings (the chosen language) in the SharedPreferences file "album_sp".
 * LanguageUtils.setLocale(Context) hands the context over with init(Context) before use.
 */
public class SPUtils {

    private static final String FILE_NAME = "album_sp";

    private static final SPUtils INSTANCE = new SPUtils();
    private static Context appContext;

    private SPUtils() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static SPUtils getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        return appContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defValue) {
        return preferences().getInt(key, defValue);
    }

    public void put(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }
}
