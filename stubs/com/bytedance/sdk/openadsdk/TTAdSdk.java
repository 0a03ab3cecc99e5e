// Stand-in for com.bytedance.sdk.openadsdk.TTAdSdk (the CSJ ad SDK, which no registry serves; the
// ad layer is not rebuilt).
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {

    private static final TTAdManager sAdManager = new TTAdManager();

    public static TTAdManager getAdManager() {
        return sAdManager;
    }
}
