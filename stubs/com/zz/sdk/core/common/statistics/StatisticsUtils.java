// Stand-in for com.zz.sdk.core.common.statistics.StatisticsUtils of the DSP ad SDK (no registry
// serves it).
package com.zz.sdk.core.common.statistics;

import java.util.Map;
import java.util.TreeMap;

public class StatisticsUtils {

    /**
     * The click coordinates as "KEY:value" pairs sorted by key and joined by ",", e.g.
     * "DX_A:10,DY_A:20"; "" for none.
     */
    public static String getOutputCoordinatesInfo(Map<String, Integer> coordinates) {
        if (coordinates == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Integer> entry : new TreeMap<>(coordinates).entrySet()) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(entry.getKey()).append(":").append(entry.getValue());
        }
        return sb.toString();
    }
}
