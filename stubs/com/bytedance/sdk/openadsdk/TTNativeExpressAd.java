// Stand-in for com.bytedance.sdk.openadsdk.TTNativeExpressAd (the CSJ ad SDK, which no registry
// serves; the ad layer is not rebuilt). No ad is ever loaded, so nothing implements it.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTNativeExpressAd {

    void render();

    View getExpressAdView();
}
