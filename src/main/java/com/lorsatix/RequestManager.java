package com.lorsatix;

import android.view.ViewGroup;

import com.zz.sdk.core.DspAdApi;

/**
 * Asks the DSP for an ad of a type (Constants.AD_TYPE_*) into a container, if DspShowManager lets
 * that type show today.
 */
public class RequestManager {

    /**
     * When the type may not show, the callback hears onFail at once and no request is made.
     */
    public static void commonRequest(int adType, ViewGroup container, DspAdApi.ICallback callback) {
        // The container must not be null, since its context is read before anything else,
        // including the callback check.
        if (!DspShowManager.getInstance(container.getContext()).show(adType)) {
            Logger.e("[广告请求] 今天不展示类型:" + adType);
            if (callback != null) {
                // The failure reason is the ad type as text, and the second argument is always
                // null.
                callback.onFail(String.valueOf(adType), null);
            }
            return;
        }
        DspAdApi.showAd(container, 0, 0L, adType, callback);
    }
}
