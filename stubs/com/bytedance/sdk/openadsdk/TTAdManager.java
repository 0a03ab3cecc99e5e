// Stand-in for com.bytedance.sdk.openadsdk.TTAdManager (the CSJ ad SDK, which no registry serves;
// the ad layer is not rebuilt).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
