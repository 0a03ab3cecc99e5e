// Stand-in for com.qq.e.ads.nativ.NativeExpressADView (the GDT ad SDK, which no registry serves;
// the ad layer is not rebuilt). No ad is ever loaded, so none is made.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {

    public NativeExpressADView(Context context) {
        super(context);
    }

    public void render() {
    }
}
