package raltanor.momen.managetasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

import raltanor.momen.managetasks.dailyTask.DailyTask;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.monthlyTask.MonthlyTask;
import raltanor.momen.managetasks.weeklyTask.WeeklyTask;
import raltanor.momen.managetasks.yearlyTask.YearlyTask;

/** Copy and move, from the row menu of each kind's list, into another routine. */
@RunWith(RobolectricTestRunner.class)
public class MainCopyMoveTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final dabase db = new dabase(app);

    /** Opens the row menu of the list's only task, picks item, then routine in the dialog and OK. */
    private static void send(Activity screen, RecyclerView list, int settingId, int item, String routine) {
        // The rows exist only after a layout, and the menu button lives in row 0.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).findViewById(settingId).performClick();
        // Runs the menu item's action as if it were tapped.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The routine picker is a fragment tagged "dialog".
        View dialog = screen.getFragmentManager().findFragmentByTag("dialog").getView();
        Spinner spinner = (Spinner) dialog.findViewById(R.id.spinner_list);
        // The routine is picked by name, not position. If the name is missing, the spinner keeps
        // its selection.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(routine)) {
                spinner.setSelection(i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.ok_setKey).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * type is the kind number, 1 to 4. settingId is the kind's own row menu button.
     */
    private void copyAndMove(Class<? extends Activity> kind, Supplier<RecyclerView> list, int settingId, int type, int home) throws Exception {
        int work = db.get_routine_id("Work");
        int club = db.get_routine_id("Club");
        Activity screen = MainDoneTest.openList(kind, list);
        send(screen, list.get(), settingId, R.id.task_popup_copy, "Work");
        // get_routineTask_check gives false while task 1 of that kind is linked to the routine.
        // After a copy it is linked to both Work and Home.
        assertFalse(kind.getSimpleName(), db.get_routineTask_check(1, work, type));
        assertFalse(kind.getSimpleName(), db.get_routineTask_check(1, home, type));
        send(screen, list.get(), settingId, R.id.task_popup_move, "Club");
        // After a move it is linked to Club, and true for Home shows the link there is gone.
        assertFalse(kind.getSimpleName(), db.get_routineTask_check(1, club, type));
        assertTrue(kind.getSimpleName(), db.get_routineTask_check(1, home, type));
    }

    @Test
    public void copyAndMoveATaskOfEachKind() throws Exception {
        // each kind's first task has id 1
        int home = MainDoneTest.seedAllKinds(app, "02:00 PM to 03:00 PM");
        // The other routines are created after Home, so Home stays the current routine.
        db.insert_routine("Work");
        db.insert_routine("Club");
        copyAndMove(DailyTask.class, () -> DailyTask.recyclerView, R.id.but_settingDaily, 1, home);
        copyAndMove(WeeklyTask.class, () -> WeeklyTask.recyclerView, R.id.but_settingAll, 2, home);
        copyAndMove(MonthlyTask.class, () -> MonthlyTask.recyclerView, R.id.but_settingAll, 3, home);
        copyAndMove(YearlyTask.class, () -> YearlyTask.recyclerView, R.id.but_settingAll, 4, home);
    }

    @Test
    public void aMoveWhoseInsertFailsKeepsTheTaskInItsRoutine() throws Exception {
        int home = MainDoneTest.seedAllKinds(app, "02:00 PM to 03:00 PM");
        db.insert_routine("Club");
        // no link can be written, so insert_routineTask gives -1 (not -3)
        SQLiteDatabase file = db.getWritableDatabase();
        // The trigger aborts every insert into routine_tasks, so the move's new link cannot be
        // written.
        file.execSQL("CREATE TRIGGER no_room BEFORE INSERT ON routine_tasks BEGIN SELECT RAISE(ABORT, 'no room'); END");
        file.close();
        Activity screen = MainDoneTest.openList(DailyTask.class, () -> DailyTask.recyclerView);
        send(screen, DailyTask.recyclerView, R.id.but_settingDaily, R.id.task_popup_move, "Club");
        // A failed move must leave the task linked to Home.
        assertFalse(db.get_routineTask_check(1, home, 1));
    }

    @Test
    public void aMoveDialogClosedBeforeItsListLoads() throws Exception {
        MainDoneTest.seedAllKinds(app, "02:00 PM to 03:00 PM");
        db.insert_routine("Club");
        Activity screen = MainDoneTest.openList(DailyTask.class, () -> DailyTask.recyclerView);
        RecyclerView list = DailyTask.recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).findViewById(R.id.but_settingDaily).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.task_popup_move, 0);
        // Only the fragment transaction is run, not the main looper, so the routines loaded in the
        // background have not arrived yet.
        screen.getFragmentManager().executePendingTransactions();
        // Cancel while the routines are still on their way
        screen.getFragmentManager().findFragmentByTag("dialog").getView().findViewById(R.id.cancle_setKey).performClick();
        screen.getFragmentManager().executePendingTransactions();
        // Now their result is delivered to a dialog already dismissed. It must not bring the
        // dialog back.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(screen.getFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void aMoveDialogRecreatedWithItsScreenStillMoves() throws Exception {
        int home = MainDoneTest.seedAllKinds(app, "02:00 PM to 03:00 PM");
        int club = (int) db.insert_routine("Club");
        // A controller is kept so the screen can be recreated with the move dialog open.
        ActivityController<DailyTask> daily = Robolectric.buildActivity(DailyTask.class, new Intent(app, DailyTask.class)).setup();
        MainDoneTest.waitFor(() -> DailyTask.recyclerView.getAdapter() != null);
        RecyclerView list = DailyTask.recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).findViewById(R.id.but_settingDaily).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.task_popup_move, 0);
        shadowOf(Looper.getMainLooper()).idle();

        // Recreated as a rotation would, with the dialog open.
        daily.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = daily.get().getFragmentManager().findFragmentByTag("dialog").getView();
        Spinner spinner = (Spinner) dialog.findViewById(R.id.spinner_list);
        // No routine is picked here, so OK moves to what the recreated spinner holds, which must
        // be Club.
        assertEquals("Club", spinner.getSelectedItem());
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.ok_setKey).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(db.get_routineTask_check(1, club, 1));
        assertTrue(db.get_routineTask_check(1, home, 1));
    }
}
