package com.lorsatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The show rules and counters that DspShowManager states in its comments. */
@RunWith(RobolectricTestRunner.class)
public class DspShowManagerTest {
    private DspShowManager manager;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // Clearing the static instance makes getInstance build a fresh manager for this test's
        // application instead of reusing one from an earlier test.
        DspShowManager.dspShowManager = null;
        manager = DspShowManager.getInstance(context);
        prefs = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
    }

    /** A new day's state: the given opens, then the given number of shows counted for the type. */
    private boolean showAt(int type, int opens, int shown) {
        // Every key is cleared, the counters and the last rollover time alike, so one call's
        // counts never carry into the next.
        prefs.edit().clear().commit();
        for (int i = 0; i < opens; i++) {
            manager.addDayOpen();
        }
        for (int i = 0; i < shown; i++) {
            if (type == 1) manager.addBannerCount();
            if (type == 2) manager.addScreenCount();
            if (type == 3) manager.addSplashCount();
        }
        return manager.show(type);
    }

    /** Moves the recorded time of the last rollover one day back. */
    private void dayPasses() {
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, one day. If the key is absent, the default 0 gives
        // a negative time.
        prefs.edit().putLong("SHOW_LAST_TIME", prefs.getLong("SHOW_LAST_TIME", 0) - 24 * 60 * 60 * 1000L).commit();
    }

    @Test
    public void bannerShowsOnOpens246NeverOn135ElseUnderThreeBanners() {
        assertTrue(showAt(1, 2, 3));
        assertTrue(showAt(1, 4, 3));
        assertTrue(showAt(1, 6, 3));
        assertFalse(showAt(1, 1, 0));
        assertFalse(showAt(1, 3, 0));
        assertFalse(showAt(1, 5, 0));
        // Past six opens only the banner count decides: with 2 banners it shows, with 3 it does
        // not.
        assertTrue(showAt(1, 7, 2));
        assertFalse(showAt(1, 7, 3));
    }

    @Test
    public void screenShowsOnOpens35NeverOn124ElseUnderTwoScreens() {
        assertTrue(showAt(2, 3, 2));
        assertTrue(showAt(2, 5, 2));
        assertFalse(showAt(2, 1, 0));
        assertFalse(showAt(2, 2, 0));
        assertFalse(showAt(2, 4, 0));
        assertTrue(showAt(2, 6, 1));
        assertFalse(showAt(2, 6, 2));
    }

    @Test
    public void splashShowsOnOpens246NeverOnOddElseEvenUnderThreeSplashes() {
        assertTrue(showAt(3, 2, 3));
        assertTrue(showAt(3, 4, 3));
        assertTrue(showAt(3, 6, 3));
        assertFalse(showAt(3, 1, 0));
        assertFalse(showAt(3, 3, 0));
        assertFalse(showAt(3, 5, 0));
        assertFalse(showAt(3, 7, 0));
        // Zero opens counts as even, so the splash rule then depends only on the splash count.
        assertTrue(showAt(3, 0, 2));
        assertTrue(showAt(3, 8, 2));
        assertFalse(showAt(3, 8, 3));
    }

    @Test
    public void typesOtherThan1To3NeverShow() {
        assertTrue(showAt(1, 2, 0));
        // The show(1) that passed first proves the state allows a show, so these refusals come
        // from the type alone.
        assertFalse(manager.show(0));
        assertFalse(manager.show(4));
    }

    @Test
    public void aNewDayResetsTheCountsOnTheFirstOpenUnlessAShowCheckSawItFirst() {
        showAt(1, 3, 2);
        manager.addScreenCount();
        manager.addSplashCount();
        // CSJ is stored so that the rollover's switch back to IAD can be seen below.
        prefs.edit().putInt(DspShowManager.PROP_KEY_SDK_INIT_AD_FROM, DspShowManager.AD_FROM_TYPE_CSJ).commit();
        dayPasses();
        manager.addDayOpen();
        assertEquals(1, prefs.getInt("APP_DAY_OPEN", -1));
        assertEquals(0, prefs.getInt("BANNER_COUNT", -1));
        assertEquals(0, prefs.getInt("SCREEN_COUNT", -1));
        assertEquals(0, prefs.getInt("SPLASH_COUNT", -1));
        assertEquals(DspShowManager.SHOW_SCREEN, prefs.getInt(DspShowManager.KEY_SHOW_SCREEN_BANNER, -1));
        assertEquals(DspShowManager.AD_FROM_TYPE_IAD, prefs.getInt(DspShowManager.PROP_KEY_SDK_INIT_AD_FROM, -1));

        // the open within the same day only counts up
        manager.addDayOpen();
        assertEquals(2, prefs.getInt("APP_DAY_OPEN", -1));

        // a show check made first after the day boundary says no and uses up the rollover
        manager.addBannerCount();
        dayPasses();
        // This check is the first call after the boundary, so it refuses and takes the rollover
        // itself.
        assertFalse(manager.show(1));
        assertTrue(manager.show(1));
        // The rollover is already used, so this open counts up from 2 and the banner count of 1
        // survives.
        manager.addDayOpen();
        assertEquals(3, prefs.getInt("APP_DAY_OPEN", -1));
        assertEquals(1, prefs.getInt("BANNER_COUNT", -1));
    }
}
