// Stand-in for com.lorsatix.widget.library.PullToRefreshListView (a pull-to-refresh widget
// library that no registry serves). Only what the project calls.
package com.lorsatix.widget.library;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView in a wrapper that tells its listener when the last item becomes visible: when it
 * scrolls into view, or when new items were added while the end is in view.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private boolean mLastItemVisible;
    private int mLastTotalCount;

    public PullToRefreshListView(Context context) {
        super(context);
        getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                boolean visible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
                boolean becameVisible = visible && (!mLastItemVisible || totalItemCount != mLastTotalCount);
                mLastItemVisible = visible;
                mLastTotalCount = totalItemCount;
                if (becameVisible && mOnLastItemVisibleListener != null) {
                    mOnLastItemVisibleListener.onLastItemVisible();
                }
            }
        });
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        return new ListView(context);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }
}
