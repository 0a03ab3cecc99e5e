// Stand-in for com.android.sdk.ad.tt.TTAdMgr of the ad SDK (no registry serves it; the ad layer
// is not rebuilt).
package com.android.sdk.ad.tt;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class TTAdMgr {

    public static TTAdManager getTTAdManager(Context context) {
        return TTAdSdk.getAdManager();
    }
}
