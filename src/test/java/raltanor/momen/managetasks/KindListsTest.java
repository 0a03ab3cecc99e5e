package raltanor.momen.managetasks;

import static org.junit.Assert.assertEquals;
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
import static raltanor.momen.managetasks.KindFormsTest.task;
import static raltanor.momen.managetasks.KindFormsTest.today;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;

import raltanor.momen.managetasks.dailyTask.DailyTask;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.monthlyTask.MonthlyTask;
import raltanor.momen.managetasks.weeklyTask.WeeklyTask;
import raltanor.momen.managetasks.yearlyTask.YearlyTask;

/** The four task screens' lists: their order, and what a row's buttons and menu do. */
@RunWith(RobolectricTestRunner.class)
public class KindListsTest {
    private static final TimeZone ZONE = TimeZone.getDefault();
    private static final Class<?>[] SCREEN = {null, DailyTask.class, WeeklyTask.class, MonthlyTask.class, YearlyTask.class};
    private static final int[] LIST = {0, R.id.recycleview_daily, R.id.recycleview_weekly, R.id.recycleview_monthly,
            R.id.recycleview_yearly};

    @After
    public void restoreZone() {
        TimeZone.setDefault(ZONE);
    }

    /** The rows the screen's list shows, laid out on a phone-sized screen. */
    private static List<View> rows(Activity screen, int kind) {
        RecyclerView list = screen.findViewById(LIST[kind]);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<View> rows = new ArrayList<>();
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
        return rows(screen, kind).get(names(screen, kind).indexOf(name));
    }

    private static Activity open(int kind) {
        return KindFormsTest.open(SCREEN[kind].asSubclass(Activity.class));
    }

    /** Opens the row's menu and picks an item. */
    private static void menu(View row, int kind, int item) {
        click(row.findViewById(kind == 1 ? R.id.but_settingDaily : R.id.but_settingAll));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        idle();
    }

    /** Edit from the row's menu renames the task through the prefilled form; Remove deletes it. */
    private static void editAndRemove(int kind) {
        task(kind, "Read", "09:00AM to 10:00AM", 1, 1, 0, 2);
        Activity screen = open(kind);
        menu(rowOf(screen, kind, "Read"), kind, R.id.task_popup_edit);
        assertEquals("09:00AM to 10:00AM", ((TextView) screen.findViewById(R.id.new_daily_time)).getText().toString());
        ((EditText) screen.findViewById(R.id.new_daily_name)).setText("Read more");
        click(screen, R.id.new_daily_ok);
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
        assertEquals("1", query("SELECT favorit FROM daily_task WHERE name = ?", "Walk"));
        task(1, "Swim", "10:00AM to 11:00AM", 0, 0, 0, 1);
        click(screen, R.id.daily_categori_fav);
        assertEquals(Arrays.asList("Walk"), names(screen, 1));
        click(screen, R.id.daily_categori_all);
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
        at(7, 10, 0);
        routine();
        String date = today("dd/MM/yyyy");
        assertTrue(date.startsWith("07/"));
        for (int kind = 1; kind <= 4; kind++) {
            int id = task(kind, "Run", "09:00AM to 10:00AM", 0, 0, 0, 1);
            Activity screen = open(kind);
            int done = kind == 1 ? R.id.but_doneDaily : R.id.but_DoneAll;
            click(rows(screen, kind).get(0).findViewById(done));
            click(dialog(screen, "done").findViewById(R.id.dialog_confirm_ok));
            String stored = query("SELECT name, period_done, date FROM statistic WHERE id_task = ? AND type = ?", id + "", kind + "");
            assertEquals(SCREEN[kind].getSimpleName(), "Run|1:0|" + date, stored);

            click(rows(screen, kind).get(0).findViewById(done));
            AlertDialog undo = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(SCREEN[kind].getSimpleName(), undo.isShowing());
            click(undo.getButton(DialogInterface.BUTTON_POSITIVE));
            assertNull(query("SELECT name FROM statistic WHERE type = ?", kind + ""));
        }
    }

    /** Holds the AsyncTasks started from now on, as a busy background thread would. */
    private static List<Runnable> holdBackgroundWork() {
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        return held;
    }

    /** Runs the held AsyncTasks now, and later ones at once again. */
    private static void runHeld(List<Runnable> held) {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        for (Runnable task : held) {
            task.run();
        }
        idle();
    }

    /** An edit form re-created by the system (a rotation) still updates its task on OK. */
    @Test
    public void monthlyAndYearlyEditFormsRecreatedStillUpdate() {
        routine();
        for (int kind = 3; kind <= 4; kind++) {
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
            assertEquals("Read more", query("SELECT group_concat(name) FROM " + table));
            assertEquals("1:0|09:00AM to 10:00AM|1|2", row(table, "Read more"));
        }
    }

    /** A task added after an edit was cancelled takes none of the edited task's stop settings. */
    @Test
    public void monthlyAndYearlyAddAfterCancelledEditStartsClean() {
        routine();
        for (int kind = 3; kind <= 4; kind++) {
            task(kind, "Read", "09:00AM to 10:00AM", 1, 1, 10, 2);
            Activity screen = open(kind);
            menu(rowOf(screen, kind, "Read"), kind, R.id.task_popup_edit);
            click(screen, R.id.new_daily_cancle);
            KindFormsTest.add(screen, kind, "Walk", "2", "0", null);
            assertEquals("2:0||0|0|0", row(KindFormsTest.TABLE[kind], "Walk", "alert_specific"));
        }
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
                db.delete("statistic", null, null); // as the main screen's undo would
            }
            click(rows(screen, kind).get(0).findViewById(R.id.but_DoneAll));
            click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
            assertEquals(Arrays.asList("Run"), names(screen, kind));
        }
    }

    /** Remove deletes the task when its dialog has closed before the delete runs. */
    @Test
    public void monthlyAndYearlyRemoveRunsAfterItsDialogClosed() {
        routine();
        for (int kind = 3; kind <= 4; kind++) {
            task(kind, "Read", "09:00AM to 10:00AM", 0, 0, 0, 1);
            Activity screen = open(kind);
            menu(rowOf(screen, kind, "Read"), kind, R.id.task_popup_remove);
            List<Runnable> held = holdBackgroundWork();
            click(dialog(screen, "dialog").findViewById(R.id.ok_removeTask));
            runHeld(held);
            assertNull(row(KindFormsTest.TABLE[kind], "Read"));
            assertEquals(Arrays.asList(), names(screen, kind));
        }
    }

    /** Done records the task when its dialog has closed before the record is written. */
    @Test
    public void monthlyAndYearlyDoneRecordedAfterItsDialogClosed() {
        at(0, 10, 0);
        routine();
        for (int kind = 3; kind <= 4; kind++) {
            int id = task(kind, "Run", "09:00AM to 10:00AM", 0, 0, 0, 1);
            Activity screen = open(kind);
            click(rows(screen, kind).get(0).findViewById(R.id.but_DoneAll));
            List<Runnable> held = holdBackgroundWork();
            click(dialog(screen, "done").findViewById(R.id.dialog_confirm_ok));
            runHeld(held);
            assertEquals("Run", query("SELECT name FROM statistic WHERE id_task = ? AND type = ?", id + "", kind + ""));
        }
    }

    /**
     * Done with its own period and times: empty period boxes are filled with the span of the
     * picked times; a period typed with no times picked is refused as differing from the times.
     */
    @Test
    public void monthlyAndYearlyDoneFillsThePeriodOfThePickedTimes() {
        at(0, 10, 0);
        routine();
        for (int kind = 3; kind <= 4; kind++) {
            task(kind, "Run", "09:00AM to 10:00AM", 0, 0, 0, 1);
            Activity screen = open(kind);
            click(rows(screen, kind).get(0).findViewById(R.id.but_DoneAll));
            View done = dialog(screen, "done");
            click(done.findViewById(R.id.toggleButton_period));
            click(done.findViewById(R.id.toggleButton_time));
            EditText hours = done.findViewById(R.id.editText_hour);
            EditText minutes = done.findViewById(R.id.editText_minute);
            hours.setText("1");
            minutes.setText("30");
            click(done.findViewById(R.id.dialog_confirm_ok));
            assertNull(query("SELECT name FROM statistic WHERE type = ?", kind + ""));
            hours.setText("");
            minutes.setText("");
            pickTime(done.findViewById(R.id.confirm_done_from_tf_), 9, 15);
            pickTime(done.findViewById(R.id.confirm_done_to_tf_), 10, 45);
            click(done.findViewById(R.id.dialog_confirm_ok));
            assertEquals("1:30", hours.getText() + ":" + minutes.getText());
        }
    }
}
