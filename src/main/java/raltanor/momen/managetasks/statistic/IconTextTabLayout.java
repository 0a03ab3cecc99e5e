/*
 * A TabLayout with nothing added, built in code from a context alone.
 */
package raltanor.momen.managetasks.statistic;

import android.content.Context;
import android.support.design.widget.TabLayout;

public class IconTextTabLayout extends TabLayout {
    public IconTextTabLayout(Context context) {
        super(context);
    }
}
