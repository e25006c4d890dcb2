/*
 * Stand-in for the Bugly crash-reporting SDK (com.tencent.bugly.crashreport). The real SDK installs
 * a crash handler that reports to a public server, which no run here may call; this one only logs
 * that crash reporting was asked for and reports nothing anywhere.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        Log.i("CrashReport", "crash reporting stand-in for " + context.getPackageName()
                + " (appId " + appId + ", debug " + isDebug + "): nothing is reported");
    }
}
