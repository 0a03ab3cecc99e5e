// Stand-in for com.github.mikephil.charting.data.BarEntry (MPAndroidChart v2, which no registry
// serves). Only what the project calls.
package com.github.mikephil.charting.data;

/**
 * One bar: its value and the index of its x label.
 */
public class BarEntry {

    private final float mVal;
    private final int mXIndex;

    public BarEntry(float val, int xIndex) {
        mVal = val;
        mXIndex = xIndex;
    }

    public float getVal() {
        return mVal;
    }

    public int getXIndex() {
        return mXIndex;
    }
}
