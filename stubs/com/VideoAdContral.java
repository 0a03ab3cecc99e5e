// Stand-in for com.VideoAdContral of the ad SDK (no registry serves it). It only reads the flag
// that the app itself saves; it never sets it.
package com;

import android.content.Context;

import com.lorsatix.ShareprefereUtil;

/**
 * Tells whether the reward video that removes the splash ads has been watched: only the app's
 * own KEY_ISNOVIDEOAD pref, saved by dialog/DialogNoad on a completed video, says so.
 */
public class VideoAdContral {

    private static final String KEY_ISNOVIDEOAD = "KEY_ISNOVIDEOAD";

    private static VideoAdContral videoAdContral;
    private Context mContext;

    private VideoAdContral(Context context) {
        mContext = context;
    }

    public static VideoAdContral getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (videoAdContral == null || videoAdContral.mContext != app) {
            videoAdContral = new VideoAdContral(app);
        }
        return videoAdContral;
    }

    /**
     * False (the video was never watched) unless KEY_ISNOVIDEOAD was saved as true.
     */
    public boolean isNoVideoAd() {
        return ShareprefereUtil.getInstance(mContext).getData(KEY_ISNOVIDEOAD, false);
    }
}
