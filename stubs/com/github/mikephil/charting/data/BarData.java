// Stand-in for com.github.mikephil.charting.data.BarData (MPAndroidChart v2, which no registry
// serves). Only what the project calls.
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * The x labels and the one series a BarChart draws.
 */
public class BarData {

    private final List<String> mXVals;
    private final BarDataSet mDataSet;

    public BarData(List<String> xVals, BarDataSet dataSet) {
        mXVals = xVals;
        mDataSet = dataSet;
    }

    public List<String> getXVals() {
        return mXVals;
    }

    public BarDataSet getDataSet() {
        return mDataSet;
    }

    /**
     * True when there is no bar to draw.
     */
    public boolean isEmpty() {
        return mDataSet == null || mDataSet.getEntries() == null || mDataSet.getEntries().isEmpty();
    }
}
