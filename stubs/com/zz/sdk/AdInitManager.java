// Stand-in for com.zz.sdk.AdInitManager of the DSP ad SDK (no registry serves it; the ad layer
// is not rebuilt). It has no ad service to start.
package com.zz.sdk;

import android.content.Context;

public class AdInitManager {

    private static AdInitManager adInitManager;

    private AdInitManager() {
    }

    public static AdInitManager getInstance(Context context) {
        if (adInitManager == null) {
            adInitManager = new AdInitManager();
        }
        return adInitManager;
    }

    /**
     * Nothing to start: no ad service is served.
     */
    public void init() {
    }
}
