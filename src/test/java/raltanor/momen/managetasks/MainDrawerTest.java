package raltanor.momen.managetasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The drawer's entry at index 6 (nav_note) says what it opens: the video dialog. */
@RunWith(RobolectricTestRunner.class)
public class MainDrawerTest {

    @Test
    public void theSeventhEntryOffersTheVideo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LauncherTest.seed(app);
        NavigationView drawer = (NavigationView) LauncherTest.startLauncher(app).findViewById(R.id.nav_view);
        // getItem(6) picks the seventh entry by position, so reordering the drawer menu fails here
        // before the title is even checked.
        MenuItem entry = drawer.getMenu().getItem(6);
        assertEquals(R.id.nav_note, entry.getItemId());
        assertTrue(entry.getTitle().toString(), entry.getTitle().toString().toLowerCase().contains("video"));

        // Goes through the drawer's selection listener as a tap would; the idle that follows runs
        // whatever the listener posted before the dialog is looked up.
        drawer.getMenu().performIdentifierAction(R.id.nav_note, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
