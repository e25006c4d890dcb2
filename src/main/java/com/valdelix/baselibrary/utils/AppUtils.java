/*
 * Holds the Application given to init and the display size read at that moment; isChinese and
 * isDebug read through that Application, so init must run first or they throw
 * NullPointerException.
 */
package com.valdelix.baselibrary.utils;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.util.DisplayMetrics;

import java.util.Locale;

public class AppUtils {

    public static int WIDTH_PIXELS;
    public static int HEIGHT_PIXELS;

    private static Application application;

    public static void init(Application app) {
        application = app;
        // The pixel sizes are set only here, so later rotations or size changes do not update
        // them.
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        WIDTH_PIXELS = metrics.widthPixels;
        HEIGHT_PIXELS = metrics.heightPixels;
    }

    /**
     * Whether the app's current language is Chinese.
     */
    public static boolean isChinese() {
        Locale locale = application.getResources().getConfiguration().locale;
        return "zh".equals(locale.getLanguage());
    }

    public static boolean isDebug() {
        return (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
