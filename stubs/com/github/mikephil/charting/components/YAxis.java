// Stand-in for com.github.mikephil.charting.components.YAxis (MPAndroidChart v2, which no
// registry serves). Only what the project calls.
package com.github.mikephil.charting.components;

public class YAxis {

    /**
     * The side of the chart whose axis a value is read against.
     */
    public enum AxisDependency {
        /**
         * Only LEFT here; MPAndroidChart also has RIGHT.
         */
        LEFT
    }
}
