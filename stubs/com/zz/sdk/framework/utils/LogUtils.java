// Stand-in for com.zz.sdk.framework.utils.LogUtils of the DSP ad SDK (no registry serves it):
// writes to the Android log.
package com.zz.sdk.framework.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "DSP";

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    /**
     * An unexpected failure that was caught.
     */
    public static void u(String tag, String msg, Throwable tr) {
        Log.w(tag, String.valueOf(msg), tr);
    }

    public static void printStackTrace(Throwable tr) {
        Log.w(TAG, Log.getStackTraceString(tr));
    }
}
