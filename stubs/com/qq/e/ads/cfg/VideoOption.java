// Stand-in for com.qq.e.ads.cfg.VideoOption (the GDT ad SDK, which no registry serves; the ad
// layer is not rebuilt): how a video ad would play.
package com.qq.e.ads.cfg;

public class VideoOption {

    private int mAutoPlayPolicy;
    private boolean mAutoPlayMuted;

    private VideoOption() {
    }

    public static class Builder {

        private final VideoOption mOption = new VideoOption();

        public Builder setAutoPlayPolicy(int autoPlayPolicy) {
            mOption.mAutoPlayPolicy = autoPlayPolicy;
            return this;
        }

        public Builder setAutoPlayMuted(boolean autoPlayMuted) {
            mOption.mAutoPlayMuted = autoPlayMuted;
            return this;
        }

        public VideoOption build() {
            return mOption;
        }
    }
}
