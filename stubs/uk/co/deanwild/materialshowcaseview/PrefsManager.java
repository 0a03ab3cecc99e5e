// Part of the stand-in for the materialshowcaseview library (no registry serves it): remembers
// which single-use showcases and sequences have been shown.
package uk.co.deanwild.materialshowcaseview;

import android.content.Context;

class PrefsManager {

    private static final String PREFS_NAME = "material_showcaseview_prefs";
    private static final String STATUS = "status_";

    static boolean hasFired(Context context, String id) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(STATUS + id, false);
    }

    static void setFired(Context context, String id) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(STATUS + id, true).apply();
    }
}
