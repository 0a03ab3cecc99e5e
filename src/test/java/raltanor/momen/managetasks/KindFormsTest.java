package raltanor.momen.managetasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import raltanor.momen.managetasks.dailyTask.DailyTask;
import raltanor.momen.managetasks.dailyTask.dailyObject;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.monthlyTask.MonthlyTask;
import raltanor.momen.managetasks.monthlyTask.monthlyTask_object;
import raltanor.momen.managetasks.weeklyTask.WeeklyTask;
import raltanor.momen.managetasks.weeklyTask.weeklyTaskObject;
import raltanor.momen.managetasks.yearlyTask.YearlyTask;
import raltanor.momen.managetasks.yearlyTask.yearlyTask_object;

/** Each kind's task form, opened by its screen's button, saves what the user filled in. */
@RunWith(RobolectricTestRunner.class)
public class KindFormsTest {
    /**
     * Captured when the class loads, before any test calls at(), so the JVM's own zone is what
     * gets restored.
     */
    private static final TimeZone ZONE = TimeZone.getDefault();

    @After
    public void restoreZone() {
        // at() replaces the process-wide default zone, and without this it would carry into later
        // tests.
        TimeZone.setDefault(ZONE);
    }

    // ---- helpers shared by the Kind*Test classes ----

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    /**
     * Sets the local clock the app's Calendar reads, through a default TimeZone with the needed
     * offset: the given day of this or the next month (0 keeps today) at hour:minute, one second
     * into the minute.
     */
    static void at(int day, int hour, int minute) {
        // The fields are set as UTC wall-clock values, and the offset computed below makes the
        // default zone show those same values. Example: at 08:00 UTC, at(0, 10, 0) targets today
        // 10:00:01 UTC, an offset of about +2 h, so the local clock reads 10:00:01.
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        if (day > 0) {
            c.set(Calendar.DAY_OF_MONTH, day);
            // the nearest month's day, so the offset stays well inside an int
            if (c.getTimeInMillis() < System.currentTimeMillis() - 15 * 86400000L) {
                c.add(Calendar.MONTH, 1);
            }
        }
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 1);
        c.set(Calendar.MILLISECOND, 0);
        // The offset is the target minus the real time at this call, so local time equals the
        // target now and runs on with the real clock. SimpleTimeZone without rules has no daylight
        // saving, so the offset never shifts during a test.
        TimeZone.setDefault(new SimpleTimeZone((int) (c.getTimeInMillis() - System.currentTimeMillis()), "local"));
    }

    /**
     * A returning user with one routine and the settings' defaults, as the launcher leaves them.
     * Any ringtone plays.
     */
    static int routine() {
        // Robolectric's media player fails on a data source it has no media info for, so every
        // source gets a default info.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // false applies the XML defaults only on the first call for this app.
        PreferenceManager.setDefaultValues(app(), R.xml.preferences, false);
        int routine = (int) new dabase(app()).insert_routine("Home");
        // commit() is synchronous, so a screen opened right after reads the routine.
        prefs().edit().putInt("first_use", 1).putInt("current_routine", routine).commit();
        return routine;
    }

    static void idle() {
        // Runs everything posted to the paused main looper: clicks, dialog shows and the results
        // of background work.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts a task screen with the intent the drawers start it with. */
    static <T extends Activity> T open(Class<T> screen) {
        Intent intent = new Intent(app(), screen).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // setup() takes the activity through create, start, resume and visible before the looper
        // is drained.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** The view of the dialog fragment shown under the tag. */
    static View dialog(Activity activity, String tag) {
        // Throws NullPointerException when no fragment is shown under the tag.
        return ((DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)).getView();
    }

    /** Taps a time field and sets its time picker to hour:minute. */
    static void pickTime(View field, int hour, int minute) {
        click(field);
        // The picker the click on the field has just shown.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * Runs the action with the app's background work held back, as behind a busy AsyncTask queue,
     * and then runs that work once the screen has handled what the action posted (a dialog closed).
     */
    static void withBackgroundWorkAfter(Runnable action) {
        List<Runnable> held = new ArrayList<>();
        // AsyncTask work is queued in the list instead of running.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        action.run();
        idle();
        // Switched to direct execution first, so work started by the held tasks runs at once
        // rather than landing in the list being iterated.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Their results are posted to the main looper, so the idle below delivers them.
        held.forEach(Runnable::run);
        idle();
    }

    /** Fills the open form: name, period, the time range, and remind-before with the Math stop. */
    static void fill(Activity a, String name, String hours, String minutes, int[] time) {
        ((EditText) a.findViewById(R.id.new_daily_name)).setText(name);
        // The tap listener sits on the row that contains the text view, not on the text view.
        click((View) a.findViewById(R.id.new_daily_period).getParent());
        View period = dialog(a, "dialog");
        ((EditText) period.findViewById(R.id.dialog_period_hour)).setText(hours);
        ((EditText) period.findViewById(R.id.dialog_period_minute)).setText(minutes);
        click(period.findViewById(R.id.ok_period));
        // With no time, only name and period are filled, and the reminder and stop settings stay
        // as the form starts them.
        if (time != null) {
            click((View) a.findViewById(R.id.new_daily_time).getParent());
            View range = dialog(a, "dialog");
            pickTime(range.findViewById(R.id.time_from_tf), time[0], time[1]);
            pickTime(range.findViewById(R.id.time_to_tf), time[2], time[3]);
            click(range.findViewById(R.id.dialog_time_ok));
            click(a, R.id.remind_before);
            click(a, R.id.linear_alarmStop);
            View stop = dialog(a, "dialog");
            // Position 1 is the stop that the tests then find stored as alertEnd_type 2.
            select(stop, R.id.spinner_alarmStop, 1);
            click(stop.findViewById(R.id.button_ok_dialog));
        }
    }

    /** Selects the item, through another one when it is already the selected item. */
    static void select(View dialog, int spinner, int position) {
        Spinner view = dialog.findViewById(spinner);
        // Setting a spinner to its current position fires no selection event, so the listener is
        // made to see a change first.
        if (view.getSelectedItemPosition() == position) {
            // Wraps to position 0 when the target is the last item.
            view.setSelection((position + 1) % view.getCount());
            idle();
        }
        view.setSelection(position);
        idle();
    }

    /** Picks today in the form's day row: the weekday, the day of the month, or day and month. */
    static void pickToday(Activity a, int kind) {
        click((View) a.findViewById(R.id.day_TV).getParent());
        View day = dialog(a, "dialog");
        Calendar now = Calendar.getInstance();
        if (kind == 2) {
            // DAY_OF_WEEK runs Sunday 1 to Saturday 7, and % 7 gives Saturday 0, Sunday 1, Friday
            // 6 to match a list that starts on Saturday.
            select(day, R.id.spinner_list, now.get(Calendar.DAY_OF_WEEK) % 7);
        } else if (kind == 3) {
            // Day 1 is at position 0.
            select(day, R.id.spinner_list, now.get(Calendar.DAY_OF_MONTH) - 1);
        } else {
            // Calendar.MONTH is already zero-based, January being 0.
            select(day, R.id.spinner_month, now.get(Calendar.MONTH));
            select(day, R.id.spinner_day, now.get(Calendar.DAY_OF_MONTH) - 1);
        }
        click(day.findViewById(kind == 4 ? R.id.ok_spinner : R.id.ok_setKey));
    }

    /**
     * Index 0 is unused so that the kind numbers 1 to 4 index these arrays directly.
     */
    static final int[] FAB = {0, R.id.fab_daily, R.id.fab_weekly, R.id.fab_monthly, R.id.fab_yearly};
    static final Class<?>[] SCREEN = {null, DailyTask.class, WeeklyTask.class, MonthlyTask.class, YearlyTask.class};

    /**
     * Adds a task of the kind (1 daily, 2 weekly, 3 monthly, 4 yearly) for today through its
     * screen's form; a timed task gets remind-before with the Math stop.
     */
    static void add(Activity screen, int kind, String name, String hours, String minutes, int[] time) {
        click(screen, FAB[kind]);
        fill(screen, name, hours, minutes, time);
        // Daily tasks have no day to pick.
        if (kind > 1) {
            pickToday(screen, kind);
        }
        click(screen, R.id.new_daily_ok);
    }

    /** The first row of a query, its columns joined by "|", or null. */
    static String query(String sql, String... args) {
        try (SQLiteDatabase db = new dabase(app()).getReadableDatabase(); Cursor c = db.rawQuery(sql, args)) {
            if (!c.moveToFirst()) {
                return null;
            }
            // A NULL column comes back as null and is concatenated as "null", while an empty
            // string leaves nothing between the bars.
            String row = c.getString(0);
            for (int i = 1; i < c.getColumnCount(); i++) {
                row += "|" + c.getString(i);
            }
            return row;
        }
    }

    /** The task row with this name: period, time, alert_befor, alertEnd_type and the given columns. */
    static String row(String table, String name, String... more) {
        String columns = "period, time, alert_befor, alertEnd_type";
        for (String column : more) {
            columns += ", " + column;
        }
        // Only the name is bound, and table and column names are pasted into the SQL.
        return query("SELECT " + columns + " FROM " + table + " WHERE name = ?", name);
    }

    static final String[] TABLE = {null, "daily_task", "weekly_task", "monthly_task", "yearly_task"};

    static String today(String pattern) {
        // Locale.US keeps "EEE" as English short names such as "Sat".
        return new SimpleDateFormat(pattern, Locale.US).format(Calendar.getInstance().getTime());
    }

    /**
     * Stores a task of the kind (1 daily, 2 weekly, 3 monthly, 4 yearly) for today in the current
     * routine, with a one-hour period, and gives its id.
     */
    static int task(int kind, String name, String time, int before, int after, int specific, int stop) {
        dabase db = new dabase(app());
        // -1 when routine() has not run first.
        int routine = prefs().getInt("current_routine", -1);
        if (kind == 1) {
            db.insert_dailyTask(new dailyObject(name, "", -1, "1:0", time, 0, before, after, specific, stop, ""), routine, 1);
        } else if (kind == 2) {
            db.insert_weeklyTask(new ArrayList<>(Collections.singletonList(new weeklyTaskObject(name, "", -1, "1:0",
                    time, before, after, specific, stop, today("EEE"), ""))), routine, 2);
        } else if (kind == 3) {
            db.insert_montlyTask(new ArrayList<>(Collections.singletonList(new monthlyTask_object(name, "", -1, "1:0",
                    time, before, after, specific, stop, Calendar.getInstance().get(Calendar.DAY_OF_MONTH), ""))), routine, 3);
        } else {
            db.insert_yearlyTask(new ArrayList<>(Collections.singletonList(new yearlyTask_object(0, name, "", -1, "1:0",
                    time, before, after, specific, stop, today("dd/MM"), ""))), routine, 4);
        }
        // The id of the first row with the name, so names must be unique per table. parseInt
        // throws when no row matches.
        return Integer.parseInt(query("SELECT id FROM " + TABLE[kind] + " WHERE name = ?", name));
    }

    // ---- tests ----

    @Test
    public void dailyFormAddsTaskWithMathStop() {
        routine();
        DailyTask screen = open(DailyTask.class);
        click(screen, R.id.fab_daily);
        click(screen, R.id.new_daily_ok);
        // An empty form is refused with a toast and nothing is saved.
        assertEquals("Put the name and the period", ShadowToast.getTextOfLatestToast());
        click(screen, R.id.new_daily_cancle);

        add(screen, 1, "Read", "1", "30", new int[]{9, 0, 10, 30});
        // Columns are period, time, alert_befor and alertEnd_type. The stored time is 12-hour with
        // AM/PM even though the picker took 24-hour values.
        assertEquals("1:30|09:00AM to 10:30AM|1|2", row("daily_task", "Read"));

        // the next form has no time: it is not checked against the first form's times
        add(screen, 1, "Walk", "2", "0", null);
        // The time is stored empty, and remind-before and stop stay 0.
        assertEquals("2:0||0|0", row("daily_task", "Walk"));
    }

    /** Empty name refused, then a task for today with the Math stop. */
    private void addsWithMathStop(Class<? extends Activity> screenClass, int kind, String day) {
        routine();
        Activity screen = open(screenClass);
        click(screen, FAB[kind]);
        click(screen, R.id.new_daily_ok);
        assertEquals("Put the name, the period and the day", ShadowToast.getTextOfLatestToast());
        click(screen, R.id.new_daily_cancle);

        add(screen, kind, "Gym", "1", "30", new int[]{9, 0, 10, 30});
        assertEquals("1:30|09:00AM to 10:30AM|1|2|" + day, row(TABLE[kind], "Gym", "day"));
    }

    @Test
    public void weeklyFormAddsTaskWithMathStop() {
        addsWithMathStop(WeeklyTask.class, 2, today("EEE"));
    }

    @Test
    public void monthlyFormAddsTaskWithMathStop() {
        addsWithMathStop(MonthlyTask.class, 3, "" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void yearlyFormAddsTaskWithMathStop() {
        addsWithMathStop(YearlyTask.class, 4, today("dd/MM"));
    }

    /** The form's period dialog is still the period dialog after the screen turns, and it still fills the form. */
    @Test
    public void periodDialogsAfterTheScreenTurns() {
        routine();
        for (int kind = 1; kind <= 4; kind++) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(SCREEN[kind].asSubclass(Activity.class)).setup();
            idle();
            click(controller.get(), FAB[kind]);
            click((View) controller.get().findViewById(R.id.new_daily_period).getParent());
            // The period dialog is restored by the fragment manager under the same tag and is
            // looked up again in the new activity.
            controller.recreate();
            idle();
            Activity screen = controller.get();
            View period = dialog(screen, "dialog");
            ((EditText) period.findViewById(R.id.dialog_period_hour)).setText("2");
            ((EditText) period.findViewById(R.id.dialog_period_minute)).setText("15");
            click(period.findViewById(R.id.ok_period));
            assertEquals(TABLE[kind], "2:15 " + screen.getString(R.string.hour),
                    ((TextView) screen.findViewById(R.id.new_daily_period)).getText().toString());
        }
    }

    /** A half-hour time range, then a one-hour period: the form refuses the mismatch. */
    @Test
    public void formsRefuseHalfHourRangeOfOneHourPeriod() {
        routine();
        for (int kind = 1; kind <= 4; kind++) {
            Activity screen = open(SCREEN[kind].asSubclass(Activity.class));
            click(screen, FAB[kind]);
            ((EditText) screen.findViewById(R.id.new_daily_name)).setText("Tea");
            click((View) screen.findViewById(R.id.new_daily_time).getParent());
            View range = dialog(screen, "dialog");
            pickTime(range.findViewById(R.id.time_from_tf), 9, 0);
            // A 30-minute range against the one-hour period typed next.
            pickTime(range.findViewById(R.id.time_to_tf), 9, 30);
            click(range.findViewById(R.id.dialog_time_ok));
            click((View) screen.findViewById(R.id.new_daily_period).getParent());
            View period = dialog(screen, "dialog");
            ((EditText) period.findViewById(R.id.dialog_period_hour)).setText("1");
            ((EditText) period.findViewById(R.id.dialog_period_minute)).setText("0");
            click(period.findViewById(R.id.ok_period));
            if (kind > 1) {
                pickToday(screen, kind);
            }
            click(screen, R.id.new_daily_ok);
            assertEquals(TABLE[kind], "The period does not match the times", ShadowToast.getTextOfLatestToast());
            // The refused task must not be in the table at all.
            assertNull(TABLE[kind], row(TABLE[kind], "Tea"));
        }
    }

    /** The time dialog shows a picked full hour with two zeros for its minutes. */
    @Test
    public void timeDialogsShowTheFullHour() {
        routine();
        for (int kind = 1; kind <= 4; kind++) {
            Activity screen = open(SCREEN[kind].asSubclass(Activity.class));
            click(screen, FAB[kind]);
            click((View) screen.findViewById(R.id.new_daily_time).getParent());
            View range = dialog(screen, "dialog");
            pickTime(range.findViewById(R.id.time_from_tf), 9, 0);
            pickTime(range.findViewById(R.id.time_to_tf), 10, 0);
            // The dialog shows 24-hour times without AM/PM, unlike the saved row.
            assertEquals(TABLE[kind], "09:00 to 10:00", ((TextView) range.findViewById(R.id.time_from_tf)).getText() + " to "
                    + ((TextView) range.findViewById(R.id.time_to_tf)).getText());
        }
    }

    /** The weekly, monthly and yearly list dialogs, closed before their lists are read, leave the form open as it was. */
    @Test
    public void listDialogsClosedBeforeTheirListsLoad() {
        routine();
        // A list to load, so the dialog has background work to do.
        new dabase(app()).insert_list("Home");
        for (int kind = 2; kind <= 4; kind++) {
            Activity screen = open(SCREEN[kind].asSubclass(Activity.class));
            click(screen, FAB[kind]);
            // Cancel comes before the held list load, so the load finishes after its dialog is
            // gone.
            withBackgroundWorkAfter(() -> {
                click((View) screen.findViewById(R.id.new_daily_list).getParent());
                click(dialog(screen, "dialog").findViewById(R.id.cancle_setKey));
            });
            assertNull(TABLE[kind], screen.getFragmentManager().findFragmentByTag("dialog"));
            assertNotNull(TABLE[kind], screen.findViewById(R.id.new_daily_name));
            assertEquals(TABLE[kind], "", ((TextView) screen.findViewById(R.id.new_daily_list)).getText().toString());
        }
    }
}
