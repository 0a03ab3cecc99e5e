// Stand-in for com.zz.sdk.core.common.http.ZZHttpParameUtils of the DSP ad SDK (no registry
// serves it; the ad layer is not rebuilt). It gives no device identity: every value is "".
package com.zz.sdk.core.common.http;

import android.content.Context;

public class ZZHttpParameUtils {

    public static String getIMEI(Context context) {
        return "";
    }

    public static String getIMSI(Context context) {
        return "";
    }

    public static String getMId(Context context) {
        return "";
    }

    public static String getAppId(Context context) {
        return "";
    }
}
