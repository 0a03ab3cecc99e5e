// Stand-in for com.bytedance.sdk.openadsdk.AdSlot (the CSJ ad SDK, which no registry serves; the
// ad layer is not rebuilt): the description of an ad request.
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    private String mCodeId;
    private boolean mSupportDeepLink;
    private int mImgAcceptedWidth;
    private int mImgAcceptedHeight;
    private float mExpressViewAcceptedWidth;
    private float mExpressViewAcceptedHeight;
    private int mAdCount = 1;

    private AdSlot() {
    }

    public static class Builder {

        private final AdSlot mAdSlot = new AdSlot();

        public Builder setCodeId(String codeId) {
            mAdSlot.mCodeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            mAdSlot.mSupportDeepLink = supportDeepLink;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            mAdSlot.mImgAcceptedWidth = width;
            mAdSlot.mImgAcceptedHeight = height;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            mAdSlot.mExpressViewAcceptedWidth = width;
            mAdSlot.mExpressViewAcceptedHeight = height;
            return this;
        }

        public Builder setAdCount(int adCount) {
            mAdSlot.mAdCount = adCount;
            return this;
        }

        public AdSlot build() {
            return mAdSlot;
        }
    }
}
