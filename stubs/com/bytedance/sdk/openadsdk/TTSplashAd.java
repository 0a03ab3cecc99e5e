// Stand-in for com.bytedance.sdk.openadsdk.TTSplashAd (the CSJ ad SDK, which no registry serves;
// the ad layer is not rebuilt). No ad is ever loaded, so nothing implements it.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTSplashAd {

    interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    View getSplashView();

    void setSplashInteractionListener(AdInteractionListener listener);
}
