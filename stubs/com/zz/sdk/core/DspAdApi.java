// Stand-in for com.zz.sdk.core.DspAdApi of the DSP ad SDK (no registry serves it; the ad layer is
// not rebuilt). It never has an ad.
package com.zz.sdk.core;

import android.os.Bundle;
import android.view.View;

public class DspAdApi {

    /**
     * onSuccess gets the ad as the Serializable "zzAdEntity" of the bundle.
     */
    public interface ICallback {
        void onSuccess(String adType, Bundle adData);

        void onFail(String adType, Bundle adData);
    }

    /**
     * There is no ad to show: the callback always hears onFail, at once.
     */
    public static void showAd(View container, int adId, long timeout, int adType, ICallback callback) {
        if (callback != null) {
            callback.onFail(String.valueOf(adType), new Bundle());
        }
    }

    /**
     * Nothing to poll: no ad service is served.
     */
    public static void onPolling() {
    }
}
