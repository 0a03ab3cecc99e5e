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
import android.content.pm.PackageManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import com.lorsatix.DspShowManager;
import com.zz.sdk.framework.thread.ThreadExecutorProxy;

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
        // A static field keeps its value from one test to the next, so it is cleared to give each
        // splash a fresh manager.
        DspShowManager.dspShowManager = null;
        // All three permissions are granted up front so the splash does not stop to ask. The
        // permission test denies one of them again.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private SplashScreenActivity start() {
        return Robolectric.buildActivity(SplashScreenActivity.class, new Intent(app, SplashScreenActivity.class)).setup().get();
    }

    @Test
    public void countsTheDaysOpenAndFinishesWithItsResultWhenTheCountdownRunsOut() {
        SplashScreenActivity splash = start();
        // The first start counts one day open, kept under APP_DAY_OPEN in the share_data
        // preferences.
        assertEquals(1, app.getSharedPreferences("share_data", Context.MODE_PRIVATE).getInt("APP_DAY_OPEN", 0));
        assertFalse(splash.isFinishing());

        // Seven seconds on the paused main looper must cover the whole countdown, so a longer
        // countdown fails here.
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

    @Test
    public void grantingTheThreePermissionsStartsTheAdsOnce() throws Exception {
        // With one permission denied, the grant below is the call that completes the set of three.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        SplashScreenActivity splash = start();
        // the public IP request of initRunAD goes to this pool, which keeps it instead of sending it
        List<Runnable> requests = new ArrayList<>();
        // The private static pool is swapped through reflection. Its execute only keeps each task,
        // so nothing is sent and the count can be read.
        Field pool = ThreadExecutorProxy.class.getDeclaredField("sExecutor");
        pool.setAccessible(true);
        Object before = pool.get(null);
        pool.set(null, new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<>()) {
            @Override
            public void execute(Runnable command) {
                requests.add(command);
            }
        });
        try {
            int granted = PackageManager.PERMISSION_GRANTED;
            splash.onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{granted, granted, granted});
        } finally {
            // It is put back in finally so later tests get the real pool even when the callback
            // throws.
            pool.set(null, before);
        }
        // Exactly one request means the ads start once, not once for each granted permission.
        assertEquals(1, requests.size());
    }
}
