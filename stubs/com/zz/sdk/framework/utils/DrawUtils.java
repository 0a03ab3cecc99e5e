// Stand-in for com.zz.sdk.framework.utils.DrawUtils of the DSP ad SDK (no registry serves it).
package com.zz.sdk.framework.utils;

import android.content.Context;

public class DrawUtils {

    /**
     * A size given in dp, in pixels of this screen.
     */
    public static int calculateWidth(Context context, int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
