// Stand-in for com.android.sdk.ad.common.utils.LogUtils of the ad SDK (no registry serves it):
// writes to the Android log.
package com.android.sdk.ad.common.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "SDKAd";

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
