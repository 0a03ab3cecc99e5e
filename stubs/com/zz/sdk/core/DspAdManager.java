// Stand-in for com.zz.sdk.core.DspAdManager of the DSP ad SDK (no registry serves it; the ad
// layer is not rebuilt). It never has an ad, so it has no click to report.
package com.zz.sdk.core;

import com.zz.sdk.core.common.dsp.ZZAdEntity;

import java.util.Map;

public class DspAdManager {

    /**
     * Whether ad events may be reported.
     */
    public static boolean canUpload = true;

    private static DspAdManager dspAdManager;

    private DspAdManager() {
    }

    public static DspAdManager getInstance() {
        if (dspAdManager == null) {
            dspAdManager = new DspAdManager();
        }
        return dspAdManager;
    }

    /**
     * No ad service to report the click to.
     */
    public static void clickAd(ZZAdEntity adEntity, Map<String, Integer> coordinates) {
    }
}
