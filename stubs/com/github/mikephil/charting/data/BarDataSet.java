// Stand-in for com.github.mikephil.charting.data.BarDataSet (MPAndroidChart v2, which no
// registry serves). Only what the project calls.
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * The bars of one series and its label.
 */
public class BarDataSet {

    private final List<BarEntry> mEntries;
    private final String mLabel;

    public BarDataSet(List<BarEntry> yVals, String label) {
        mEntries = yVals;
        mLabel = label;
    }

    public List<BarEntry> getEntries() {
        return mEntries;
    }

    public String getLabel() {
        return mLabel;
    }
}
