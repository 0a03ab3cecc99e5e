/*
 * Hosts a news sheet that slides up from the bottom over a main container and lets subclasses
 * react when it opens or closes. onCreate first sets a peek height of two thirds of the screen.
 * Once the container has been laid out, it corrects that height so the collapsed sheet fills
 * exactly the space left below the status bar, toolbar and container. Every state change, whether
 * from a drag or from closeSheetBehavior or hideSheetBehavior, goes through updateBehaviorStatus,
 * which resets the peek height and hideable flag and then calls the onStateChanged hook. The
 * sheet's content is a NewsFragment view added straight into the sheet layout.
 */
package raltanor.momen.managetasks.news;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.zz.sdk.framework.utils.DeviceUtils;

import raltanor.momen.managetasks.R;

public abstract class SheetBehaviorActivity extends AppCompatActivity {

    /**
     * Shared by the layout listener, the sheet callback and the close and hide methods.
     */
    private BottomSheetBehavior mDesignBottomSheetBehavior;
    private View mMainFragmentContainer;
    private RelativeLayout mDesignBottomSheetLayout;
    /**
     * mScreenHeight is the larger screen dimension, so it is the portrait height in either
     * orientation; mNewsDefaultHeight is the collapsed peek height restored whenever the sheet is
     * neither expanded nor hidden.
     */
    private int mNewsDefaultHeight, mScreenHeight;
    private NewsFragment mNewsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Calculate Height
        int[] Screen = DeviceUtils.getScreenSize(getApplicationContext());
        mScreenHeight = Math.max(Screen[0], Screen[1]);
        // Division runs first, so a 1920 screen gives 1920/3 = 640, then 640*2 = 1280 pixels; the
        // layout listener below replaces this guess.
        mNewsDefaultHeight = mScreenHeight/3*2;

        //Listener
        findViewById(R.id.back_managetasks_imageview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeSheetBehavior();
            }
        });

        //Bottom sheet layout
        mDesignBottomSheetLayout = (RelativeLayout)findViewById(R.id.design_bottom_sheet);
        //Behavior
        mDesignBottomSheetBehavior = BottomSheetBehavior.from(mDesignBottomSheetLayout);
        mDesignBottomSheetBehavior.setPeekHeight(mNewsDefaultHeight);
        //Listener for view
        mMainFragmentContainer = findViewById(R.id.container);
        mMainFragmentContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Layout can report zero before the container is measured; the listener stays
                // until a real height arrives, then removes itself so the peek is computed once.
                if (mMainFragmentContainer.getHeight() > 0) {
                    mMainFragmentContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    //Calculate new News Default Height
                    mNewsDefaultHeight = mScreenHeight - mMainFragmentContainer.getHeight() - findViewById(R.id.toolbar).getHeight() - DeviceUtils.getStatusBarHeight(getApplicationContext());
                    // The peek is the screen left over: a 1920 screen with a 1000 container, a 150
                    // toolbar and a 70 status bar gives 700.
                    if (mDesignBottomSheetBehavior!=null)
                        mDesignBottomSheetBehavior.setPeekHeight(mNewsDefaultHeight);
                }
            }
        });

        mDesignBottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int i) {
                // Drags and flings arrive here too, so the peek height and hideable flag are
                // re-derived for every state, not only for calls from this class.
                updateBehaviorStatus(i);
            }

            @Override
            public void onSlide(@NonNull View view, float v) {

            }
        });

        //Fragment
        ((ViewGroup)findViewById(R.id.main_news_layout)).addView(
                (mNewsFragment = new NewsFragment()).onCreateView(this)
        );


    }

    /**
     * The news sheet's receiver sits on the application context and holds this screen, so it goes
     * with the screen.
     */
    @Override
    protected void onDestroy() {
        getApplicationContext().unregisterReceiver(mNewsFragment.closerReciver);
        super.onDestroy();
    }

    protected void closeSheetBehavior(){
        if (mDesignBottomSheetBehavior != null) {
            // The peek height is reset before setState so the collapse settles at the default
            // height.
            updateBehaviorStatus(BottomSheetBehavior.STATE_COLLAPSED);
            mDesignBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    protected void hideSheetBehavior(){
        if (mDesignBottomSheetBehavior != null) {
            // The sheet can only be hidden while hideable is on; updateBehaviorStatus turns it off
            // again on any state other than hidden.
            mDesignBottomSheetBehavior.setHideable(true);
            updateBehaviorStatus(BottomSheetBehavior.STATE_HIDDEN);
            mDesignBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    private void updateBehaviorStatus(int status){
        if (status == BottomSheetBehavior.STATE_EXPANDED) {
            // Expanded uses the full screen height as the peek, hidden uses zero, and every other
            // state uses the default; only the hidden branch leaves hideable unchanged.
            mDesignBottomSheetBehavior.setPeekHeight(mScreenHeight);
            mDesignBottomSheetBehavior.setHideable(false);
        } else if (status == BottomSheetBehavior.STATE_HIDDEN) {
            mDesignBottomSheetBehavior.setPeekHeight(0);
        } else {
            mDesignBottomSheetBehavior.setPeekHeight(mNewsDefaultHeight);
            mDesignBottomSheetBehavior.setHideable(false);
        }

        onStateChanged(status == BottomSheetBehavior.STATE_EXPANDED );
    }

    /**
     * Hook for subclasses; it gets true only for the expanded state, so collapsed, dragging,
     * settling and hidden all arrive as false.
     */
    protected void onStateChanged(boolean expanded){}

    protected void onClickMore(View view){
        hideSheetBehavior();
    }

    protected void onScrolled(View view, int dx, int dy){
    }

    /**
     * Declares the same two actions as the protected onClickMore and onScrolled hooks; this class
     * does not implement it.
     */
    public interface SheetBehaviorCallback{
        public void onClickMore(View view);
        public void onScrolled(View view,int dx, int dy);
    }

}
