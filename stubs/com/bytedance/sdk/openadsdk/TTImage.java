// Stand-in for com.bytedance.sdk.openadsdk.TTImage (the CSJ ad SDK, which no registry serves; the
// ad layer is not rebuilt): a picture of an ad. No ad is ever loaded.
package com.bytedance.sdk.openadsdk;

public interface TTImage {

    boolean isValid();

    int getWidth();

    int getHeight();

    String getImageUrl();
}
