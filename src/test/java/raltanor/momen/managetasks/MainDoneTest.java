package raltanor.momen.managetasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static raltanor.momen.managetasks.KindFormsTest.withBackgroundWorkAfter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import raltanor.momen.managetasks.dailyTask.DailyTask;
import raltanor.momen.managetasks.dailyTask.dailyObject;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.main.MainActivity;
import raltanor.momen.managetasks.monthlyTask.MonthlyTask;
import raltanor.momen.managetasks.monthlyTask.monthlyTask_object;
import raltanor.momen.managetasks.statistic.statistic_object;
import raltanor.momen.managetasks.weeklyTask.WeeklyTask;
import raltanor.momen.managetasks.weeklyTask.weeklyTaskObject;
import raltanor.momen.managetasks.yearlyTask.YearlyTask;
import raltanor.momen.managetasks.yearlyTask.yearlyTask_object;

/** Done and undo on the main list, and the rules of the done dialog's mode and record. */
@RunWith(RobolectricTestRunner.class)
public class MainDoneTest {
    private final TimeZone zone = TimeZone.getDefault();
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** A zone whose local time is now hour:minute (the seconds run on). */
    static TimeZone zoneAt(int hour, int minute) {
        // Minutes since UTC midnight, 0 to 1439.
        long utc = System.currentTimeMillis() / 60000 % 1440;
        // The offset is the wanted minutes minus the UTC minutes, wrapped into −720..719. Java's %
        // keeps a negative sign, hence the added 1440. Example: 13:30 wanted (810) at 22:00 UTC
        // (1320) gives −510, that is GMT-08:30.
        long offset = ((hour * 60 + minute - utc) % 1440 + 1440 + 720) % 1440 - 720;
        // Locale.US keeps the digits ASCII, which a custom GMT zone id requires.
        return TimeZone.getTimeZone(String.format(Locale.US, "GMT%s%02d:%02d",
                offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60));
    }

    /** Runs the main looper until the background work of the app has given its result. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds of 10 ms, about 10 s. Each idle delivers what the background work
        // posted to the main thread.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition never became true.
        assertTrue(done.getAsBoolean());
    }

    /** Routine "Home", current, with one task of each kind for today at time; gives its id. */
    static int seedAllKinds(Application app, String time) {
        dabase db = new dabase(app);
        // A fresh database, so each kind's first task gets id 1, which the copy and move checks
        // rely on.
        int routine = (int) db.insert_routine("Home");
        Calendar now = Calendar.getInstance();
        // Weekday, day of month and dd/MM of now make the weekly, monthly and yearly tasks all
        // fall on today.
        String day = new SimpleDateFormat("EEE", Locale.US).format(now.getTime());
        String dayMonth = new SimpleDateFormat("dd/MM", Locale.US).format(now.getTime());
        db.insert_dailyTask(new dailyObject("Read", "", 1, "1/0", time, 0, 1, 0, 0, 1, ""), routine, 1);
        db.insert_weeklyTask(one(new weeklyTaskObject("Gym", "", 1, "1/0", time, 1, 0, 0, 1, day, "")), routine, 2);
        db.insert_montlyTask(one(new monthlyTask_object("Rent", "", 1, "1/0", time, 1, 0, 0, 1,
                now.get(Calendar.DAY_OF_MONTH), "")), routine, 3);
        db.insert_yearlyTask(one(new yearlyTask_object("Tax", "", 1, "1/0", time, 1, 0, 0, 1, dayMonth, "")), routine, 4);
        // commit() writes at once, so a screen started next reads the current routine.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putInt("first_use", 1).putInt("current_routine", routine).commit();
        return routine;
    }

    private static <T> ArrayList<T> one(T item) {
        return new ArrayList<>(Collections.singletonList(item));
    }

    /** Lays the list out and gives the row whose name view shows name, or null. */
    static View listed(RecyclerView list, int nameId, String name) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only laid-out children are searched: a row below the 1920-pixel height is not found.
            if (((TextView) list.getChildAt(i).findViewById(nameId)).getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static View row(RecyclerView list, int nameId, String name) {
        View row = listed(list, nameId, name);
        assertNotNull(name + " is not listed", row);
        return row;
    }

    /** Starts a kind's list as the app does and waits for its rows. */
    static Activity openList(Class<? extends Activity> screen, Supplier<RecyclerView> list) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
        waitFor(() -> list.get().getAdapter() != null);
        return activity;
    }

    /** The view of the done dialog the list opened. */
    private static View doneDialog(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        // Idling first lets the pending fragment transaction add the "done" dialog.
        return activity.getFragmentManager().findFragmentByTag("done").getView();
    }

    /** Mode 1 shows the "sure" row first; mode 2 hides it and goes straight to the options. */
    private static boolean confirmsFirst(Activity activity) {
        return doneDialog(activity).findViewById(R.id.linear_sure).getVisibility() == View.VISIBLE;
    }

    private static String today() {
        return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(Calendar.getInstance().getTime());
    }

    @Test
    public void doneAndUndoOnTheMainList() throws Exception {
        // 13:30 lies after Gym's 07:00 AM start and before Read's 08:00 PM start, which decides
        // each task's mode.
        TimeZone.setDefault(zoneAt(13, 30));
        LauncherTest.seed(app);
        int routine = PreferenceManager.getDefaultSharedPreferences(app).getInt("current_routine", -1);
        Activity main = LauncherTest.startLauncher(app);
        dabase db = new dabase(app);
        String today = today();

        // "Gym" began at 07:00 AM: mode 2, and OK records the task's own period and time
        row(MainActivity.recyclerView, R.id.taskname_main, "Gym").findViewById(R.id.but_doneMain).performClick();
        assertFalse(confirmsFirst(main));
        // The list gets a new adapter when it reloads, so a change of identity marks the save as
        // finished.
        Object before = MainActivity.recyclerView.getAdapter();
        doneDialog(main).findViewById(R.id.dialog_confirm_ok).performClick();
        waitFor(() -> MainActivity.recyclerView.getAdapter() != before);
        assertEquals(1, db.get_all_statistic(today, 2, routine).size());
        statistic_object gym = db.get_all_statistic(today, 2, routine).get(0);
        assertEquals("1/0", gym.getPeriod_done());
        assertEquals("07:00 AM to 08:00 AM", gym.getTime_done());
        // a weekly row keeps its days (insert_statistic), which its statistics row shows
        assertEquals(today, gym.getDay_should());
        assertEquals(today, gym.getDay_done());

        // "Read" begins at 08:00 PM: mode 1 asks first, and saves once "sure" is on
        row(MainActivity.recyclerView, R.id.taskname_main, "Read").findViewById(R.id.but_doneMain).performClick();
        assertTrue(confirmsFirst(main));
        // Mode 1 saves only once "sure" is switched on.
        doneDialog(main).findViewById(R.id.toggleButton_sure).performClick();
        Object gymDone = MainActivity.recyclerView.getAdapter();
        doneDialog(main).findViewById(R.id.dialog_confirm_ok).performClick();
        waitFor(() -> MainActivity.recyclerView.getAdapter() != gymDone);
        assertEquals("08:00 PM to 09:00 PM", db.get_all_statistic(today, 1, routine).get(0).getTime_done());

        // undo: the done "Gym" asks, and OK deletes its record
        row(MainActivity.recyclerView, R.id.taskname_main, "Gym").findViewById(R.id.but_doneMain).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> db.get_all_statistic(today, 2, routine).isEmpty());
        // Undoing "Gym" leaves the record of "Read".
        assertEquals(1, db.get_all_statistic(today, 1, routine).size());
    }

    @Test
    public void aTaskLaterTodayAsksFirstOnEveryKindsList() throws Exception {
        // 08:30 against "02:00 PM": 8 < 14, so each list opens mode 1
        TimeZone.setDefault(zoneAt(8, 30));
        seedAllKinds(app, "02:00 PM to 03:00 PM");
        Activity daily = openList(DailyTask.class, () -> DailyTask.recyclerView);
        row(DailyTask.recyclerView, R.id.taskname_daily, "Read").findViewById(R.id.but_doneDaily).performClick();
        assertTrue(confirmsFirst(daily));
        Activity weekly = openList(WeeklyTask.class, () -> WeeklyTask.recyclerView);
        row(WeeklyTask.recyclerView, R.id.tasknam_all, "Gym").findViewById(R.id.but_DoneAll).performClick();
        assertTrue(confirmsFirst(weekly));
        Activity monthly = openList(MonthlyTask.class, () -> MonthlyTask.recyclerView);
        row(MonthlyTask.recyclerView, R.id.tasknam_all, "Rent").findViewById(R.id.but_DoneAll).performClick();
        assertTrue(confirmsFirst(monthly));
        Activity yearly = openList(YearlyTask.class, () -> YearlyTask.recyclerView);
        row(YearlyTask.recyclerView, R.id.tasknam_all, "Tax").findViewById(R.id.but_DoneAll).performClick();
        assertTrue(confirmsFirst(yearly));
    }

    @Test
    public void anUndoThatFindsNoRecordShowsTheListAgain() throws Exception {
        TimeZone.setDefault(zoneAt(13, 30));
        LauncherTest.seed(app);
        int routine = PreferenceManager.getDefaultSharedPreferences(app).getInt("current_routine", -1);
        Activity main = LauncherTest.startLauncher(app);
        dabase db = new dabase(app);
        row(MainActivity.recyclerView, R.id.taskname_main, "Gym").findViewById(R.id.but_doneMain).performClick();
        Object before = MainActivity.recyclerView.getAdapter();
        doneDialog(main).findViewById(R.id.dialog_confirm_ok).performClick();
        waitFor(() -> MainActivity.recyclerView.getAdapter() != before);

        // the record goes while the list still shows "Gym" done, so the undo deletes nothing
        statistic_object gym = db.get_all_statistic(today(), 2, routine).get(0);
        // The record is deleted behind the screen, so the undo below finds nothing to delete.
        db.delete_statistic(gym.getId_task(), gym.getDate(), 2, routine);
        row(MainActivity.recyclerView, R.id.taskname_main, "Gym").findViewById(R.id.but_doneMain).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> app.getString(R.string.cancle_fail).equals(ShadowToast.getTextOfLatestToast()));
        // After the failed undo the list is shown again, not left behind the progress bar.
        assertEquals(View.VISIBLE, MainActivity.recyclerView.getVisibility());
        assertEquals(View.GONE, MainActivity.circularProgressBar.getVisibility());
    }

    /** A monthly task stored with no time at all (NULL) is done in mode 2 with its planned period. */
    @Test
    public void aTaskStoredWithoutATimeIsDoneWithItsPeriod() throws Exception {
        int routine = seedAllKinds(app, "09:00AM to 10:00AM");
        try (SQLiteDatabase db = new dabase(app).getWritableDatabase()) {
            // Only "Rent" is monthly, so only its time becomes NULL.
            db.execSQL("UPDATE monthly_task SET time = NULL");
        }
        // No zone is set. With no time stored, mode 2 must not depend on the clock.
        Activity main = LauncherTest.startLauncher(app);
        row(MainActivity.recyclerView, R.id.taskname_main, "Rent").findViewById(R.id.but_doneMain).performClick();
        assertFalse(confirmsFirst(main));
        doneDialog(main).findViewById(R.id.dialog_confirm_ok).performClick();
        waitFor(() -> new dabase(app).get_all_statistic(today(), 3, routine).size() == 1);
        assertEquals("1/0", new dabase(app).get_all_statistic(today(), 3, routine).get(0).getPeriod_done());
    }

    @Test
    public void chosenTimesWithAnEmptyPeriodFillTheirSpan() throws Exception {
        TimeZone.setDefault(zoneAt(13, 30));
        LauncherTest.seed(app);
        Activity main = LauncherTest.startLauncher(app);
        row(MainActivity.recyclerView, R.id.taskname_main, "Gym").findViewById(R.id.but_doneMain).performClick();
        View dialog = doneDialog(main);
        // Period and time are toggled, and only the from and to times are filled; the period
        // fields are left empty.
        dialog.findViewById(R.id.toggleButton_period).performClick();
        dialog.findViewById(R.id.toggleButton_time).performClick();
        ((TextView) dialog.findViewById(R.id.confirm_done_from_tf_)).setText("09:00");
        ((TextView) dialog.findViewById(R.id.confirm_done_to_tf_)).setText("10:30");
        dialog.findViewById(R.id.dialog_confirm_ok).performClick();
        // 10:30 minus 09:00 is 90 minutes, filled in as 1 hour and 30 minutes.
        assertEquals("1", ((TextView) dialog.findViewById(R.id.editText_hour)).getText().toString());
        assertEquals("30", ((TextView) dialog.findViewById(R.id.editText_minute)).getText().toString());
    }

    @Test
    public void theRecordIsWrittenAfterTheDialogHasGone() throws Exception {
        TimeZone.setDefault(zoneAt(13, 30));
        LauncherTest.seed(app);
        int routine = PreferenceManager.getDefaultSharedPreferences(app).getInt("current_routine", -1);
        Activity main = LauncherTest.startLauncher(app);
        row(MainActivity.recyclerView, R.id.taskname_main, "Gym").findViewById(R.id.but_doneMain).performClick();
        View dialog = doneDialog(main);
        // the insert starts on its thread only once the dismissed dialog has left the screen
        withBackgroundWorkAfter(() -> dialog.findViewById(R.id.dialog_confirm_ok).performClick());
        waitFor(() -> new dabase(app).get_all_statistic(today(), 2, routine).size() == 1);
    }

    @Test
    public void theDoneDialogAfterRotationStillRecords() throws Exception {
        TimeZone.setDefault(zoneAt(13, 30));
        LauncherTest.seed(app);
        int routine = PreferenceManager.getDefaultSharedPreferences(app).getInt("current_routine", -1);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class)).setup();
        waitFor(() -> MainActivity.recyclerView.getAdapter() != null);
        row(MainActivity.recyclerView, R.id.taskname_main, "Gym").findViewById(R.id.but_doneMain).performClick();
        // Recreated with the done dialog open. The restored dialog must still record through the
        // new screen.
        controller.recreate();
        doneDialog(controller.get()).findViewById(R.id.dialog_confirm_ok).performClick();
        waitFor(() -> new dabase(app).get_all_statistic(today(), 2, routine).size() == 1);
        // The record keeps the task's own planned time after the recreate.
        assertEquals("07:00 AM to 08:00 AM", new dabase(app).get_all_statistic(today(), 2, routine).get(0).getTime_done());
    }
}
