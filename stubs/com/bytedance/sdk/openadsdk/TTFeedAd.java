// Stand-in for com.bytedance.sdk.openadsdk.TTFeedAd (the CSJ ad SDK, which no registry serves;
// the ad layer is not rebuilt): a native ad of a feed. No ad is ever loaded.
package com.bytedance.sdk.openadsdk;

public interface TTFeedAd extends TTNativeAd {
}
