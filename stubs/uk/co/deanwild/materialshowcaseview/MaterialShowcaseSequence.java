// Stand-in for uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence (the
// materialshowcaseview library, which no registry serves). Only what the project calls.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows its items one after another, each when the one before is dismissed. Once the last one
 * is dismissed the sequence id is saved, and start() shows nothing again for that id.
 */
public class MaterialShowcaseSequence {

    public interface OnSequenceItemShownListener {
        void onShow(MaterialShowcaseView itemView, int position);
    }

    private final Activity mActivity;
    private final String mSequenceID;
    private final List<MaterialShowcaseView> mShowcaseQueue = new ArrayList<>();
    private ShowcaseConfig mConfig;
    private OnSequenceItemShownListener mOnItemShownListener;
    private int mPosition;

    public MaterialShowcaseSequence(Activity activity, String sequenceID) {
        mActivity = activity;
        mSequenceID = sequenceID;
    }

    public void setOnItemShownListener(OnSequenceItemShownListener listener) {
        mOnItemShownListener = listener;
    }

    /**
     * Applies to the items added after it.
     */
    public void setConfig(ShowcaseConfig config) {
        mConfig = config;
    }

    public MaterialShowcaseSequence addSequenceItem(View targetView, String content, String dismissText) {
        return addSequenceItem(new MaterialShowcaseView.Builder(mActivity)
                .setTarget(targetView)
                .setContentText(content)
                .setDismissText(dismissText)
                .build());
    }

    public MaterialShowcaseSequence addSequenceItem(MaterialShowcaseView sequenceItem) {
        if (mConfig != null) {
            sequenceItem.setDelay(mConfig.getDelay());
        }
        mShowcaseQueue.add(sequenceItem);
        return this;
    }

    public void start() {
        // a second start while this sequence is on screen (a rebound row) shows nothing more
        if (mShowcaseQueue.isEmpty() || PrefsManager.hasFired(mActivity, mSequenceID)
                || MaterialShowcaseView.isShowing(mActivity, mSequenceID)) {
            return;
        }
        mPosition = 0;
        showNextItem();
    }

    private void showNextItem() {
        if (mPosition >= mShowcaseQueue.size()) {
            PrefsManager.setFired(mActivity, mSequenceID);
            return;
        }
        final MaterialShowcaseView item = mShowcaseQueue.get(mPosition);
        final int position = mPosition;
        item.setShowingId(mSequenceID);
        item.setOnShownAction(new Runnable() {
            @Override
            public void run() {
                if (mOnItemShownListener != null) {
                    mOnItemShownListener.onShow(item, position);
                }
            }
        });
        item.setOnDismissedAction(new Runnable() {
            @Override
            public void run() {
                mPosition++;
                showNextItem();
            }
        });
        if (!item.show(mActivity) && !mActivity.isFinishing()) {
            // an item that cannot show (a single-use one already seen) is skipped; a finishing
            // activity stops the sequence, which is then shown again next time
            mPosition++;
            showNextItem();
        }
    }
}
