package raltanor.momen.managetasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import raltanor.momen.managetasks.dailyTask.dailyObject;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.routine.RoutineActivity;
import raltanor.momen.managetasks.statistic.statistic_object;
import raltanor.momen.managetasks.widget.Widget;

/** The routine screen: add, select, rename and delete a routine. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetTest.ShadowWidgets.class)
public class RoutineTest {
    /**
     * The default zone is kept when the test is built, so the zone a test sets can be put back
     * afterwards.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private final dabase db = new dabase(app);
    private RoutineActivity screen;
    private RecyclerView list;

    @After
    public void restoreZone() {
        // Later tests in the same run would otherwise start with the local clock a test set.
        TimeZone.setDefault(zone);
    }

    /** Opens the routine screen as the main screen's menu does and waits for its rows. */
    private void open() throws InterruptedException {
        Intent intent = new Intent(app, RoutineActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        screen = Robolectric.buildActivity(RoutineActivity.class, intent).setup().get();
        list = (RecyclerView) screen.findViewById(R.id.Recycle_Routine);
        // The rows are loaded after setup returns, so the helpers below wait for an adapter before
        // looking for a row.
        MainDoneTest.waitFor(() -> list.getAdapter() != null);
    }

    private View row(String name) {
        return MainDoneTest.row(list, R.id.routine_name, name);
    }

    /** Types text into the open dialog's field and presses its OK. */
    private static void answer(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the OK click posted to the main thread, so toasts, rows and stored values
        // exist before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks an item of the row's option menu. */
    private void option(String name, int item) {
        row(name).findViewById(R.id.routine_option).performClick();
        // Runs the item's click handler straight from the menu without drawing the popup.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0);
    }

    @Test
    public void addARoutine() throws Exception {
        LauncherTest.seed(app);
        open();
        screen.findViewById(R.id.fab).performClick();
        // An empty name is refused with a toast and adds no routine.
        answer("");
        assertEquals(app.getString(R.string.put_name), ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.fab).performClick();
        answer("Work");
        MainDoneTest.waitFor(() -> MainDoneTest.listed(list, R.id.routine_name, "Work") != null);
        // The seeded routine plus "Work"; the refused empty name added nothing.
        assertEquals(2, db.get_routine().size());
    }

    @Test
    public void selectARoutine() throws Exception {
        // The local clock reads 08:30, so the 04:00 PM task below is still ahead today and gets an
        // alarm.
        TimeZone.setDefault(MainDoneTest.zoneAt(8, 30));
        LauncherTest.seed(app);
        int work = (int) db.insert_routine("Work");
        db.insert_dailyTask(new dailyObject("Swim", "", 1, "1/0", "04:00 PM to 05:00 PM", 0, 1, 0, 0, 1, ""), work, 1);
        // With false, the defaults in preferences.xml are written only if they were never set, so
        // the alert settings have values.
        PreferenceManager.setDefaultValues(app, R.xml.preferences, false);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // A placed widget, so the test can see that selecting a routine updates the widget too.
        View widget = widgets.getViewFor(widgets.createWidget(Widget.class, R.layout.widget));
        open();

        row("Work").findViewById(R.id.routine_select).performClick();
        // The selection is stored as the routine's id, not its name.
        assertEquals(work, prefs.getInt("current_routine", -1));
        assertEquals("Work", ((TextView) screen.findViewById(R.id.routine_title_selected)).getText().toString());
        assertEquals("Work", ((TextView) widget.findViewById(R.id.widget_routine)).getText().toString());
        // Selecting re-arms the alarms for the new routine's tasks: the 04:00 PM task gives 16:00.
        MainDoneTest.waitFor(() -> SettingsTest.alarms(app).contains("AlarmReciver_notification_daily=16:00"));

        // a tap on the current routine goes to its tasks
        row("Work").findViewById(R.id.linear_routine).performClick();
        assertEquals("raltanor.momen.managetasks.main.MainActivity",
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void renameARoutine() throws Exception {
        LauncherTest.seed(app);
        int work = (int) db.insert_routine("Work");
        open();
        option("Work", R.id.popup_edit);
        answer("Office");
        MainDoneTest.waitFor(() -> MainDoneTest.listed(list, R.id.routine_name, "Office") != null);
        assertEquals("Office", db.get_routine_name(work));
    }

    @Test
    public void deleteARoutineWithItsLinksAndStatistics() throws Exception {
        LauncherTest.seed(app);
        // The seeded routine, "Home", is the current one.
        int home = prefs.getInt("current_routine", -1);
        // The seed gave "Home" at least one daily task, "Read", which the last assert checks.
        int task = db.get_daily_task(home).get(0).getId();
        String today = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(Calendar.getInstance().getTime());
        // A statistic for today, so the test can check that deleting the routine removes it.
        db.insert_statistic(new statistic_object(task, "Read", "1/0", "1/0", "", "", "", "", today, 1, home), home);
        open();

        option("Home", R.id.popup_remove);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // it was the current routine, so none is current now
        MainDoneTest.waitFor(() -> prefs.getInt("current_routine", 0) == -1);
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(db.get_routine().isEmpty());
        assertTrue(db.get_routineTask_check(task, home, 1));
        assertEquals(0, db.get_all_statistic(today, 1, home).size());
        // the task itself stays
        assertEquals("Read", db.get_daily_name(task));
    }

    @Test
    public void theExitDialogOfBackOutlivesARotation() throws Exception {
        LauncherTest.seed(app);
        ActivityController<RoutineActivity> routines = Robolectric.buildActivity(RoutineActivity.class,
                new Intent(app, RoutineActivity.class)).setup();
        // Back opens the exit dialog, tagged "done", instead of leaving.
        routines.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Recreate stands in for a rotation; the dialog must come back with its view, not just as
        // a fragment.
        routines.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(routines.get().getFragmentManager().findFragmentByTag("done").getView().findViewById(R.id.ok_exit));
    }

    @Test
    public void theFirstUsePhotoStaysReadableAfterARestart() throws Exception {
        LauncherTest.seed(app);
        // The "first" extra set to "yes" starts the first-use flow, which shows the "done"
        // fragment.
        screen = Robolectric.buildActivity(RoutineActivity.class, new Intent(app, RoutineActivity.class).putExtra("first", "yes"))
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Uri photo = Uri.parse("content://com.android.providers.media.documents/document/image%3A7");
        // The photo picker's result is passed in directly, as the system would return it.
        screen.getFragmentManager().findFragmentByTag("done").onActivityResult(5, Activity.RESULT_OK, new Intent().setData(photo));
        // The permission must be persisted, or the photo could not be read after the app restarts.
        assertEquals(photo, screen.getContentResolver().getPersistedUriPermissions().get(0).getUri());
    }
}
