// Stand-in for uk.co.deanwild.materialshowcaseview.ShowcaseConfig (the materialshowcaseview
// library, which no registry serves). Only what the project calls.
package uk.co.deanwild.materialshowcaseview;

/**
 * Settings a MaterialShowcaseSequence gives to each of its items.
 */
public class ShowcaseConfig {

    private int mDelay = 0;

    public ShowcaseConfig() {
    }

    /**
     * Milliseconds before each item is shown.
     */
    public void setDelay(int delay) {
        mDelay = delay;
    }

    int getDelay() {
        return mDelay;
    }
}
