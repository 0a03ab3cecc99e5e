// Stand-in for com.bytedance.sdk.openadsdk.TTAdNative (the CSJ ad SDK, which no registry serves;
// the ad layer is not rebuilt). It never has an ad: every load answers onError at once.
package com.bytedance.sdk.openadsdk;

import java.util.List;

public class TTAdNative {

    private static final int NO_AD = -1;
    private static final String NO_AD_MSG = "no ad service";

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    /**
     * The timeout is ignored and onTimeout never fires here, unlike the SDK.
     */
    public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout) {
        listener.onError(NO_AD, NO_AD_MSG);
    }

    public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        listener.onError(NO_AD, NO_AD_MSG);
    }
}
