/*
 * Keeps one SharedPreferences file behind a process-wide singleton with string and boolean getters
 * and setters. Reads go straight to the preferences; writes use apply.
 */
package melratro.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings ("language", "hand", "reverse") in the SharedPreferences file "share_data".
 */
public class SharePreferenceHelp {

    private static final String FILE_NAME = "share_data";

    /**
     * Shared by all callers; replaced only when a different application context arrives.
     */
    private static SharePreferenceHelp instance;

    private final Context context;
    private final SharedPreferences preferences;

    private SharePreferenceHelp(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * One instance per application.
     */
    public static synchronized SharePreferenceHelp getInstance(Context context) {
        // Keeping the application context stops the singleton from holding an Activity.
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new SharePreferenceHelp(app);
        }
        return instance;
    }

    public String getStringValue(String key) {
        // An absent key yields the empty string, not null.
        return getStringValue(key, "");
    }

    public String getStringValue(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void setBooleanValue(String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background,
        // reporting no result.
        preferences.edit().putBoolean(key, value).apply();
    }

    public void setStringValue(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
