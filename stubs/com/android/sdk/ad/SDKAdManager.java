// Stand-in for com.android.sdk.ad.SDKAdManager of the ad SDK (no registry serves it; the ad layer
// is not rebuilt). It never has an ad: every call answers through its callback, at once, that
// none was loaded. It never reports an ad shown or a video watched.
package com.android.sdk.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class SDKAdManager {

    // the code the load failures carry
    private static final int NO_AD = -1;
    private static final String NO_AD_MSG = "no ad service";

    public interface AdCallback {
        void onLoadFail(int code, String msg);

        void onShowFail(int code, String msg);

        void onShowSucc(View adView);

        void onClick(View adView);

        void onClose();

        void onLoadSucc(String msg);
    }

    public interface VideoCallback {
        void onPlayComplete();

        void onRewardVerify();

        void onPlayCancel();

        void onPlayError();
    }

    public static void showSplashAd(Activity activity, ViewGroup container, AdCallback callback) {
        if (callback != null) {
            callback.onLoadFail(NO_AD, NO_AD_MSG);
        }
    }

    public static void showNativeAd(Activity activity, ViewGroup container, AdCallback callback) {
        if (callback != null) {
            callback.onLoadFail(NO_AD, NO_AD_MSG);
        }
    }

    /**
     * No video can play: the callback hears onPlayError, never onPlayComplete.
     */
    public static void showRewardVideo(Activity activity, String adId, VideoCallback callback) {
        if (callback != null) {
            callback.onPlayError();
        }
    }
}
