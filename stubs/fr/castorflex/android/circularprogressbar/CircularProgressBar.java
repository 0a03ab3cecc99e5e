// Stand-in for fr.castorflex.android.circularprogressbar.CircularProgressBar (the
// circularprogressbar library, which no registry serves). Usable from XML.
package fr.castorflex.android.circularprogressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * An indeterminate ProgressBar that turns a CircularProgressDrawable; the callers swap in their
 * own drawable with setIndeterminateDrawable.
 */
public class CircularProgressBar extends ProgressBar {

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyle);
    }

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setIndeterminate(true);
        // Ignores the cpb_ XML attributes, which the library reads.
        setIndeterminateDrawable(new CircularProgressDrawable.Builder(context).build());
    }
}
