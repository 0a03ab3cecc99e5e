package com.lorsatix;

import android.util.Log;

/**
 * Error-level log of the ad layer. Nothing is written unless DEBUG is true.
 */
public class Logger {

    /**
     * Off by default; the host sets it to true at run time to let e() write to logcat.
     */
    public static boolean DEBUG = false;

    private static final String TAG = "lorsatix";

    public static void e(String msg) {
        if (DEBUG) {
            // Log.e throws on a null message, and callers pass e.getMessage()
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
