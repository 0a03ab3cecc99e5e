// Stand-in for com.bytedance.sdk.openadsdk.TTNativeAd (the CSJ ad SDK, which no registry serves;
// the ad layer is not rebuilt). No ad is ever loaded, so nothing implements it.
package com.bytedance.sdk.openadsdk;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface TTNativeAd {

    interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }

    List<TTImage> getImageList();

    Bitmap getAdLogo();

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                    AdInteractionListener listener);

    String getTitle();

    String getDescription();

    String getSource();

    TTImage getIcon();
}
