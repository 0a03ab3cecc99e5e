// Stand-in for com.lorsatix.widget.library.PullToRefreshBase (a pull-to-refresh widget library
// that no registry serves). Only what the project calls; there is no pull gesture.
package com.lorsatix.widget.library;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A wrapper around a refreshable view, which fills it.
 */
public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

    /**
     * Which pull gestures refresh; the project turns them all off.
     */
    public enum Mode {
        DISABLED
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private final T mRefreshableView;
    private Mode mMode = Mode.DISABLED;
    protected OnLastItemVisibleListener mOnLastItemVisibleListener;

    public PullToRefreshBase(Context context) {
        super(context);
        mRefreshableView = createRefreshableView(context);
        addView(mRefreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context);

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        mOnLastItemVisibleListener = listener;
    }
}
