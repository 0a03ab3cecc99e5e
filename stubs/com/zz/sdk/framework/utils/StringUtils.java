// Stand-in for com.zz.sdk.framework.utils.StringUtils of the DSP ad SDK (no registry serves it).
package com.zz.sdk.framework.utils;

public class StringUtils {

    /**
     * obj.toString(), or "" for null.
     */
    public static String toString(Object obj) {
        return obj == null ? "" : obj.toString();
    }

    /**
     * The value cut to an int, or def when it is not a number or out of the int range.
     */
    public static int floatToInt(float value, int def) {
        if (Float.isNaN(value) || value > Integer.MAX_VALUE || value < Integer.MIN_VALUE) {
            return def;
        }
        return (int) value;
    }

    /**
     * True for a link that opens an app: "scheme://..." with a scheme other than http and https.
     */
    public static boolean isDeepLink(String uri) {
        if (uri == null) {
            return false;
        }
        int index = uri.indexOf("://");
        if (index <= 0) {
            return false;
        }
        String scheme = uri.substring(0, index).toLowerCase();
        return !scheme.equals("http") && !scheme.equals("https");
    }
}
