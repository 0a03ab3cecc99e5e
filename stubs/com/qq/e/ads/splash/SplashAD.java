// Stand-in for com.qq.e.ads.splash.SplashAD (the GDT ad SDK, which no registry serves; the ad
// layer is not rebuilt). It never has an ad: the listener hears onNoAD at once.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {

    public SplashAD(Activity activity, ViewGroup adContainer, String appId, String posId,
                    SplashADListener listener, int fetchDelay) {
        listener.onNoAD(new AdError(-1, "no ad service"));
    }
}
