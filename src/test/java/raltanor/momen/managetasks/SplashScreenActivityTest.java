package raltanor.momen.managetasks;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.time.Duration;

import com.lorsatix.DspShowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The splash on the stand-ins (no ad is ever served), started as MainActivity starts it. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        DspShowManager.dspShowManager = null;
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private SplashScreenActivity start() {
        return Robolectric.buildActivity(SplashScreenActivity.class, new Intent(app, SplashScreenActivity.class)).setup().get();
    }

    @Test
    public void countsTheDaysOpenAndFinishesWithItsResultWhenTheCountdownRunsOut() {
        SplashScreenActivity splash = start();
        assertEquals(1, app.getSharedPreferences("share_data", Context.MODE_PRIVATE).getInt("APP_DAY_OPEN", 0));
        assertFalse(splash.isFinishing());

        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertTrue(splash.isFinishing());
        assertEquals(SplashScreenActivity.RESULT_CODE, shadowOf(splash).getResultCode());
    }

    @Test
    public void finishesOnTheCloseBroadcast() {
        SplashScreenActivity splash = start();
        app.sendBroadcast(new Intent(SplashScreenActivity.INTER_VIEW_CLOSE_ACTION));
        shadowOf(getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }
}
