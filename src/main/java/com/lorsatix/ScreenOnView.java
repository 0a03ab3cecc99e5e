package com.lorsatix;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A view that keeps the screen on while it is shown.
 */
public class ScreenOnView extends View {

    public ScreenOnView(Context context) {
        // Both constructors end in the two-argument one, so coded and inflated views keep the
        // screen on.
        this(context, null);
    }

    public ScreenOnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setKeepScreenOn(true);
    }
}
