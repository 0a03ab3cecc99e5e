package raltanor.momen.managetasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static raltanor.momen.managetasks.KindFormsTest.app;
import static raltanor.momen.managetasks.KindFormsTest.at;
import static raltanor.momen.managetasks.KindFormsTest.click;
import static raltanor.momen.managetasks.KindFormsTest.dialog;
import static raltanor.momen.managetasks.KindFormsTest.idle;
import static raltanor.momen.managetasks.KindFormsTest.open;
import static raltanor.momen.managetasks.KindFormsTest.pickTime;
import static raltanor.momen.managetasks.KindFormsTest.query;
import static raltanor.momen.managetasks.KindFormsTest.routine;
import static raltanor.momen.managetasks.KindFormsTest.row;
import static raltanor.momen.managetasks.KindFormsTest.SCREEN;
import static raltanor.momen.managetasks.KindFormsTest.task;
import static raltanor.momen.managetasks.KindFormsTest.today;
import static raltanor.momen.managetasks.KindFormsTest.withBackgroundWorkAfter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import raltanor.momen.managetasks.dailyTask.DailyTask;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.statistic.statistic_object;
import raltanor.momen.managetasks.weeklyTask.weeklyTaskObject;
import raltanor.momen.managetasks.yearlyTask.yearlyTask_object;

/** The four task screens' lists: their order, and what a row's buttons and menu do. */
@RunWith(RobolectricTestRunner.class)
public class KindListsTest {
    /**
     * Restored after each test because at() changes the process-wide zone.
     */
    private static final TimeZone ZONE = TimeZone.getDefault();
    private static final int[] LIST = {0, R.id.recycleview_daily, R.id.recycleview_weekly, R.id.recycleview_monthly,
            R.id.recycleview_yearly};

    @After
    public void restoreZone() {
        TimeZone.setDefault(ZONE);
    }

    /** The rows the screen's list shows, laid out on a phone-sized screen. */
    private static List<View> rows(Activity screen, int kind) {
        RecyclerView list = screen.findViewById(LIST[kind]);
        // A RecyclerView outside a window has no children until it is measured and laid out, so it
        // is given a 1080x1920 size.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<View> rows = new ArrayList<>();
        // A hidden list counts as showing no rows.
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static List<String> names(Activity screen, int kind) {
        List<String> names = new ArrayList<>();
        for (View row : rows(screen, kind)) {
            TextView name = row.findViewById(kind == 1 ? R.id.taskname_daily : R.id.tasknam_all);
            names.add(name.getText().toString());
        }
        return names;
    }

    private static View rowOf(Activity screen, int kind, String name) {
        // Throws IndexOutOfBoundsException when no row shows the name.
        return rows(screen, kind).get(names(screen, kind).indexOf(name));
    }

    private static Activity open(int kind) {
        return KindFormsTest.open(SCREEN[kind].asSubclass(Activity.class));
    }

    /** Opens the row's menu and picks an item. */
    private static void menu(View row, int kind, int item) {
        click(row.findViewById(kind == 1 ? R.id.but_settingDaily : R.id.but_settingAll));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The listener is called directly with the menu item, without showing the popup's views.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        idle();
    }

    /** Edit from the row's menu renames the task through the prefilled form; Remove deletes it. */
    private static void editAndRemove(int kind) {
        // remind-before 1 and stop 2, the last two columns that row() checks.
        task(kind, "Read", "09:00AM to 10:00AM", 1, 1, 0, 2);
        Activity screen = open(kind);
        menu(rowOf(screen, kind, "Read"), kind, R.id.task_popup_edit);
        assertEquals("09:00AM to 10:00AM", ((TextView) screen.findViewById(R.id.new_daily_time)).getText().toString());
        ((EditText) screen.findViewById(R.id.new_daily_name)).setText("Read more");
        click(screen, R.id.new_daily_ok);
        // The edit keeps the one-hour period and times that task() stored and changes only the
        // name.
        assertEquals("1:0|09:00AM to 10:00AM|1|2", row(KindFormsTest.TABLE[kind], "Read more"));
        assertTrue(names(screen, kind).contains("Read more"));

        menu(rowOf(screen, kind, "Read more"), kind, R.id.task_popup_remove);
        click(dialog(screen, "dialog").findViewById(R.id.ok_removeTask));
        assertNull(row(KindFormsTest.TABLE[kind], "Read more"));
        assertEquals(Arrays.asList(), names(screen, kind));
    }

    @Test
    public void listsShowElevenOFiveBeforeElevenThirty() {
        routine();
        List<List<String>> lists = new ArrayList<>();
        for (int kind = 1; kind <= 4; kind++) {
            // "Late" is inserted first, so the expected order is by time and not by insertion.
            task(kind, "Late", "11:30AM to 12:00PM", 0, 0, 0, 1);
            task(kind, "Early", "11:05AM to 11:30AM", 0, 0, 0, 1);
            lists.add(names(open(kind), kind));
        }
        List<String> inOrder = Arrays.asList("Early", "Late");
        assertEquals(Arrays.asList(inOrder, inOrder, inOrder, inOrder), lists);
    }

    @Test
    public void dailyRowFavouriteEditAndRemove() {
        routine();
        task(1, "Walk", "08:00AM to 09:00AM", 0, 0, 0, 1);
        DailyTask screen = (DailyTask) open(1);
        click(rows(screen, 1).get(0).findViewById(R.id.but_favorit));
        // The favourite flag is written to the table at once.
        assertEquals("1", query("SELECT favorit FROM daily_task WHERE name = ?", "Walk"));
        // Added while the "all" view shows, so the favourite view below must filter it out.
        task(1, "Swim", "10:00AM to 11:00AM", 0, 0, 0, 1);
        click(screen, R.id.daily_categori_fav);
        assertEquals(Arrays.asList("Walk"), names(screen, 1));
        click(screen, R.id.daily_categori_all);
        // Both tasks, in time order: 08:00 before 10:00.
        assertEquals(Arrays.asList("Walk", "Swim"), names(screen, 1));
        routine(); // a new, empty routine for the edit and the removal
        editAndRemove(1);
    }

    @Test
    public void weeklyMonthlyAndYearlyRowsEditAndRemove() {
        routine();
        for (int kind = 2; kind <= 4; kind++) {
            editAndRemove(kind);
        }
    }

    /** On the 7th a task marked done shows as done, and its done button then cancels the mark. */
    @Test
    public void doneThenUndoOnTheSeventh() {
        // The 7th at 10:00, so the stored date must keep the zero-padded day.
        at(7, 10, 0);
        routine();
        String date = today("dd/MM/yyyy");
        // Checks that at() really moved the app's clock to the 7th.
        assertTrue(date.startsWith("07/"));
        for (int kind = 1; kind <= 4; kind++) {
            int id = task(kind, "Run", "09:00AM to 10:00AM", 0, 0, 0, 1);
            Activity screen = open(kind);
            int done = kind == 1 ? R.id.but_doneDaily : R.id.but_DoneAll;
            click(rows(screen, kind).get(0).findViewById(done));
            click(dialog(screen, "done").findViewById(R.id.dialog_confirm_ok));
            String stored = query("SELECT name, period_done, date FROM statistic WHERE id_task = ? AND type = ?", id + "", kind + "");
            // The record takes the task's planned period and today's date as dd/MM/yyyy.
            assertEquals(SCREEN[kind].getSimpleName(), "Run|1:0|" + date, stored);

            click(rows(screen, kind).get(0).findViewById(done));
            // On a task already done, the button asks with an AlertDialog instead of the done
            // dialog.
            AlertDialog undo = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(SCREEN[kind].getSimpleName(), undo.isShowing());
            click(undo.getButton(DialogInterface.BUTTON_POSITIVE));
            // Undo removes every record of that kind, the only one being this task's.
            assertNull(query("SELECT name FROM statistic WHERE type = ?", kind + ""));
        }
    }

    private static final String DONE = "SELECT name, period_done, time_done FROM statistic WHERE id_task = ? AND type = ?";

    /** Taps the done button of the task's row. */
    private static void tapDone(Activity screen, int kind, String name) {
        click(rowOf(screen, kind, name).findViewById(kind == 1 ? R.id.but_doneDaily : R.id.but_DoneAll));
    }

    /** Done records the task when its dialog has closed before the record is written. */
    @Test
    public void doneRecordedAfterItsDialogClosed() {
        // Today at 11:00, after the task's 09:00 to 10:00 range.
        at(0, 11, 0);
        routine();
        for (int kind = 1; kind <= 4; kind++) {
            int id = task(kind, "Run", "09:00AM to 10:00AM", 0, 0, 0, 1);
            Activity screen = open(kind);
            tapDone(screen, kind, "Run");
            View ok = dialog(screen, "done").findViewById(R.id.dialog_confirm_ok);
            // The record is written by held background work after the confirm has closed the
            // dialog.
            withBackgroundWorkAfter(() -> click(ok));
            assertEquals(SCREEN[kind].getSimpleName(), "Run|1:0|09:00AM to 10:00AM", query(DONE, id + "", kind + ""));
        }
    }

    /**
     * Done with its own period and times: a period typed before any time is picked is refused as
     * differing from the times; with empty period boxes OK fills them with the span of the picked
     * times, and OK again records both.
     */
    @Test
    public void doneRefusesAPeriodTypedBeforeAnyTimeAndFillsThePeriodOfThePickedTimes() {
        at(0, 11, 0);
        routine();
        for (int kind = 1; kind <= 4; kind++) {
            String screenName = SCREEN[kind].getSimpleName();
            int id = task(kind, "Run", "09:00AM to 10:00AM", 0, 0, 0, 1);
            Activity screen = open(kind);
            tapDone(screen, kind, "Run");
            View done = dialog(screen, "done");
            click(done.findViewById(R.id.toggleButton_period));
            // Both toggles turn on the dialog's own period and time fields.
            click(done.findViewById(R.id.toggleButton_time));
            EditText hours = done.findViewById(R.id.editText_hour);
            EditText minutes = done.findViewById(R.id.editText_minute);
            hours.setText("1");
            minutes.setText("30");
            // 1:30 typed while no time is picked.
            click(done.findViewById(R.id.dialog_confirm_ok));
            if (kind != 4) { // the yearly done dialog words the refusal in a text of its own
                assertEquals(screenName, "The period does not match the times", ShadowToast.getTextOfLatestToast());
            }
            assertNull(screenName, query("SELECT name FROM statistic WHERE type = ?", kind + ""));
            hours.setText("");
            minutes.setText("");
            pickTime(done.findViewById(R.id.confirm_done_from_tf_), 9, 15);
            pickTime(done.findViewById(R.id.confirm_done_to_tf_), 10, 45);
            click(done.findViewById(R.id.dialog_confirm_ok));
            // 09:15 to 10:45 is 90 minutes, filled in as 1 and 30.
            assertEquals(screenName, "1:30", hours.getText() + ":" + minutes.getText());
            click(done.findViewById(R.id.dialog_confirm_ok));
            // Picked done times are stored 24-hour, without AM/PM.
            assertEquals(screenName, "Run|1:30|09:15 to 10:45", query(DONE, id + "", kind + ""));
        }
    }

    /** Done with other times picked on full hours records them with two zeros for the minutes. */
    @Test
    public void doneRecordsAPickedFullHour() {
        at(0, 11, 0);
        routine();
        for (int kind = 1; kind <= 4; kind++) {
            int id = task(kind, "Run", "09:00AM to 10:00AM", 0, 0, 0, 1);
            Activity screen = open(kind);
            tapDone(screen, kind, "Run");
            View done = dialog(screen, "done");
            click(done.findViewById(R.id.toggleButton_time));
            pickTime(done.findViewById(R.id.confirm_done_from_tf_), 9, 0);
            pickTime(done.findViewById(R.id.confirm_done_to_tf_), 10, 0);
            click(done.findViewById(R.id.dialog_confirm_ok));
            assertEquals(SCREEN[kind].getSimpleName(), "Run|1:0|09:00 to 10:00", query(DONE, id + "", kind + ""));
        }
    }

    /** The done dialog, open when the screen turns, still confirms the task. */
    @Test
    public void doneDialogsAfterRotation() {
        at(0, 11, 0);
        routine();
        for (int kind = 1; kind <= 4; kind++) {
            int id = task(kind, "Run", "09:00AM to 10:00AM", 0, 0, 0, 1);
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                    SCREEN[kind].asSubclass(Activity.class), new Intent(app(), SCREEN[kind])).setup();
            idle();
            tapDone(screen.get(), kind, "Run");
            // Recreated while the done dialog is showing, so the dialog restored under "done" must
            // confirm for the new activity.
            screen.recreate();
            idle();
            click(dialog(screen.get(), "done").findViewById(R.id.dialog_confirm_ok));
            assertEquals(SCREEN[kind].getSimpleName(), "Run|1:0|09:00AM to 10:00AM", query(DONE, id + "", kind + ""));
        }
    }

    /** An edit form re-created by the system (a rotation) still updates its task on OK. */
    @Test
    public void editFormsRecreatedStillUpdate() {
        routine();
        for (int kind = 1; kind <= 4; kind++) {
            task(kind, "Read", "09:00AM to 10:00AM", 1, 1, 0, 2);
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                    SCREEN[kind].asSubclass(Activity.class), new Intent(app(), SCREEN[kind])).setup();
            idle();
            menu(rowOf(screen.get(), kind, "Read"), kind, R.id.task_popup_edit);
            screen.recreate();
            idle();
            ((EditText) screen.get().findViewById(R.id.new_daily_name)).setText("Read more");
            click(screen.get(), R.id.new_daily_ok);
            String table = KindFormsTest.TABLE[kind];
            // Exactly one row named "Read more": the edit updated the task and did not add
            // another.
            assertEquals(table, "Read more", query("SELECT group_concat(name) FROM " + table));
            assertEquals(table, "1:0|09:00AM to 10:00AM|1|2", row(table, "Read more"));
        }
    }

    /** A task added after an edit was cancelled takes none of the edited task's stop settings. */
    @Test
    public void addAfterCancelledEditStartsClean() {
        routine();
        for (int kind = 1; kind <= 4; kind++) {
            // alert_specific 10, which the task added afterwards must not inherit.
            task(kind, "Read", "09:00AM to 10:00AM", 1, 1, 10, 2);
            Activity screen = open(kind);
            menu(rowOf(screen, kind, "Read"), kind, R.id.task_popup_edit);
            click(screen, R.id.new_daily_cancle);
            KindFormsTest.add(screen, kind, "Walk", "2", "0", null);
            // The columns are period, time, alert_befor, alertEnd_type and alert_specific, all
            // empty or 0 for the new task.
            assertEquals(KindFormsTest.TABLE[kind], "2:0||0|0|0", row(KindFormsTest.TABLE[kind], "Walk", "alert_specific"));
        }
    }

    /** Remove deletes the task when its dialog has closed before the delete runs. */
    @Test
    public void removeRunsAfterItsDialogClosed() {
        routine();
        for (int kind = 1; kind <= 4; kind++) {
            task(kind, "Read", "09:00AM to 10:00AM", 0, 0, 0, 1);
            Activity screen = open(kind);
            menu(rowOf(screen, kind, "Read"), kind, R.id.task_popup_remove);
            View ok = dialog(screen, "dialog").findViewById(R.id.ok_removeTask);
            withBackgroundWorkAfter(() -> click(ok));
            assertNull(KindFormsTest.TABLE[kind], row(KindFormsTest.TABLE[kind], "Read"));
            assertEquals(KindFormsTest.TABLE[kind], Arrays.asList(), names(screen, kind));
        }
    }

    /** Back with the screen's drawer open leaves the screen open. */
    @Test
    public void backWithTheDrawerOpenKeepsTheScreen() {
        routine();
        for (int kind = 1; kind <= 4; kind++) {
            Activity screen = open(kind);
            DrawerLayout drawer = screen.findViewById(R.id.drawer_layout);
            // false skips the animation, so the drawer is open as soon as the looper runs.
            drawer.openDrawer(GravityCompat.START, false);
            idle();
            assertTrue(SCREEN[kind].getSimpleName(), drawer.isDrawerOpen(GravityCompat.START));
            screen.onBackPressed();
            idle();
            assertFalse(SCREEN[kind].getSimpleName(), screen.isFinishing());
        }
    }

    /** A weekday tapped in the week row shows that day's tasks marked done on that day's date. */
    @Test
    public void weeklyDayButtonShowsThatDatesDoneMark() {
        int routine = routine();
        Calendar day = Calendar.getInstance();
        int today = day.get(Calendar.DAY_OF_WEEK) % 7; // Sat 0 to Fri 6, as the week row
        int other = today == 0 ? 1 : 0; // Saturday, or Sunday on a Saturday
        // Moves back within the week to that weekday. Example: on a Wednesday, today is 4, so the
        // day moves 4 days back to Saturday.
        day.add(Calendar.DATE, other - today);
        String name = other == 0 ? "Sat" : "Sun";
        // The same dd/MM/yyyy form that done writes into statistic.
        String date = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(day.getTime());
        dabase db = new dabase(app());
        db.insert_weeklyTask(new ArrayList<>(Collections.singletonList(new weeklyTaskObject("Run", "", -1, "1:0",
                "09:00AM to 10:00AM", 0, 0, 0, 1, name, ""))), routine, 2);
        int id = Integer.parseInt(query("SELECT id FROM weekly_task WHERE name = ?", "Run"));
        db.insert_statistic(new statistic_object(id, "Run", "1:0", "1:0", "09:00AM to 10:00AM", "09:00AM to 10:00AM",
                date, date, date, 2, routine), routine);

        Activity screen = open(2);
        click(screen, other == 0 ? R.id.but_sat : R.id.but_su);
        View done = rowOf(screen, 2, "Run").findViewById(R.id.but_DoneAll);
        // The background's resource id, green meaning done on that date.
        assertEquals(R.drawable.done_green, shadowOf(done.getBackground()).getCreatedFromResId());
    }

    /** Undoing a done mark that is already gone fails, and the list shows again. */
    @Test
    public void monthlyAndYearlyFailedUndoShowsTheList() {
        at(0, 10, 0);
        routine();
        for (int kind = 3; kind <= 4; kind++) {
            task(kind, "Run", "09:00AM to 10:00AM", 0, 0, 0, 1);
            Activity screen = open(kind);
            click(rows(screen, kind).get(0).findViewById(R.id.but_DoneAll));
            click(dialog(screen, "done").findViewById(R.id.dialog_confirm_ok));
            try (SQLiteDatabase db = new dabase(app()).getWritableDatabase()) {
                // Deletes every record, so the undo below finds nothing to remove.
                db.delete("statistic", null, null); // as the main screen's undo would
            }
            click(rows(screen, kind).get(0).findViewById(R.id.but_DoneAll));
            // The undo fails, and the list must still show the task.
            click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
            assertEquals(Arrays.asList("Run"), names(screen, kind));
        }
    }

    /** Done on a task stored with no time at all (NULL) records it with its planned period. */
    @Test
    public void weeklyMonthlyAndYearlyDoneOfATaskStoredWithoutATime() {
        at(0, 10, 0);
        routine();
        for (int kind = 2; kind <= 4; kind++) {
            int id = task(kind, "Run", "09:00AM to 10:00AM", 0, 0, 0, 1);
            try (SQLiteDatabase db = new dabase(app()).getWritableDatabase()) {
                // A real NULL, not an empty string.
                db.execSQL("UPDATE " + KindFormsTest.TABLE[kind] + " SET time = NULL");
            }
            Activity screen = open(kind);
            tapDone(screen, kind, "Run");
            click(dialog(screen, "done").findViewById(R.id.dialog_confirm_ok));
            // NULL time is read back as null and joined as "null".
            assertEquals(SCREEN[kind].getSimpleName(), "Run|1:0|null", query(DONE, id + "", kind + ""));
        }
    }

    /** A day tapped in the yearly grid shows that day's tasks marked done on that day's date. */
    @Test
    public void yearlyDayCellShowsThatDatesDoneMark() {
        int routine = routine();
        Calendar day = Calendar.getInstance();
        int other = day.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1; // the 1st, or the 2nd on the 1st
        // A day of the current month, not today.
        day.set(Calendar.DAY_OF_MONTH, other);
        String date = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(day.getTime());
        dabase db = new dabase(app());
        db.insert_yearlyTask(new ArrayList<>(Collections.singletonList(new yearlyTask_object(0, "Run", "", -1, "1:0",
                "09:00AM to 10:00AM", 0, 0, 0, 1, date.substring(0, 5), ""))), routine, 4);
        int id = Integer.parseInt(query("SELECT id FROM yearly_task WHERE name = ?", "Run"));
        db.insert_statistic(new statistic_object(id, "Run", "1:0", "1:0", "09:00AM to 10:00AM", "09:00AM to 10:00AM",
                date, date, date, 4, routine), routine);

        Activity screen = open(4);
        GridView grid = screen.findViewById(R.id.grid_days);
        // The adapter builds the cell outside the grid. Day 1 is position 0.
        click(grid.getAdapter().getView(other - 1, null, grid).findViewById(R.id.but_1));
        View done = rowOf(screen, 4, "Run").findViewById(R.id.but_DoneAll);
        assertEquals(R.drawable.done_green, shadowOf(done.getBackground()).getCreatedFromResId());
    }
}
