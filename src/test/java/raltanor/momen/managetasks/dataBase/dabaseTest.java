package raltanor.momen.managetasks.dataBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;

import raltanor.momen.managetasks.dailyTask.dailyObject;
import raltanor.momen.managetasks.list.list_object;
import raltanor.momen.managetasks.monthlyTask.monthlyTask_object;
import raltanor.momen.managetasks.note.noteObject;
import raltanor.momen.managetasks.statistic.statistic_object;
import raltanor.momen.managetasks.weeklyTask.weeklyTaskObject;
import raltanor.momen.managetasks.yearlyTask.yearlyTask_object;

/** The data layer as the screens use it: new dabase(context), one routine, links by type. */
@RunWith(RobolectricTestRunner.class)
public class dabaseTest {
    private dabase db;
    private int routine;
    private String today;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        db = new dabase(context);
        routine = (int) db.insert_routine("home");
        // Records are stored with dd/MM/yyyy dates, the form every reader here is passed.
        today = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(Calendar.getInstance().getTime());
    }

    private long addDaily(String name) {
        // List 1, link type 1. The last argument is the link type: 1 daily, 2 weekly, 3 monthly, 4
        // yearly, as used throughout this class.
        return db.insert_dailyTask(new dailyObject(name, "detail", 1, "1/0", "9:00 AM to 10:00 AM", 0, 0, 0, 0, 1, ""), routine, 1);
    }

    private ArrayList<weeklyTaskObject> weekly(String name, String day) {
        return new ArrayList<>(Collections.singletonList(new weeklyTaskObject(name, "d", 2, "1/0", "9:00 AM to 10:00 AM", 0, 0, 0, 1, day, "")));
    }

    @Test
    public void dailyTaskIsAddedEditedAndDeletedThroughItsRoutine() {
        assertTrue(addDaily("run") > 0);
        ArrayList<dailyObject> tasks = db.get_daily_task(routine);
        assertEquals(1, tasks.size());
        dailyObject task = tasks.get(0);
        assertEquals("run", task.getName());
        // List id 1 resolves to Work, the first seeded list.
        assertEquals("Work", task.getList_name());
        assertEquals(1, db.get_daily_list(1, routine).size());
        // A routine without links sees no tasks.
        assertEquals(0, db.get_daily_task(routine + 1).size());

        // The constructor that takes the id first updates that row, and moves the task to list 2.
        db.update_dailyTask(new dailyObject(task.getId(), "swim", "detail", 2, "1/0", "9:00 AM to 10:00 AM", 0, 0, 0, 0, 1, ""));
        assertEquals("swim", db.get_daily_name(task.getId()));
        assertEquals(1, db.update_fav_dailyTask(task.getId(), 1));
        assertEquals(1, db.get_daily_fav(routine).size());

        // One link is removed. Afterwards the name lookup gives an empty string, not null.
        assertEquals(1, db.delete_dailyTask(routine, task.getId(), 1));
        assertEquals(0, db.get_daily_task(routine).size());
        assertEquals("", db.get_daily_name(task.getId()));
    }

    @Test
    public void weeklyTaskIsReadByDayAndByTheMainScreen() {
        db.insert_weeklyTask(weekly("gym", "Sat"), routine, 2);
        ArrayList<weeklyTaskObject> sat = db.get_weekly_task("Sat", today, routine);
        assertEquals(1, sat.size());
        assertEquals(0, db.get_weekly_task("Sun", today, routine).size());
        assertEquals(1, db.get_weekly_task_main("Sat", routine).size());
        int id = sat.get(0).getId();

        ArrayList<weeklyTaskObject> edit = weekly("yoga", "Sun");
        // The edit keeps the id and moves the task from Sat to Sun.
        edit.set(0, new weeklyTaskObject(id, "yoga", "d", 2, "1/0", "9:00 AM to 10:00 AM", 0, 0, 0, 1, "Sun"));
        assertEquals(1, db.update_WEEKLYTask(edit));
        assertEquals("yoga", db.get_weekly_task("Sun", today, routine).get(0).getName());

        db.delete_weeklyTask(routine, id, 2);
        assertEquals(0, db.get_all_weekly(routine).size());
        assertEquals("", db.get_weekly_name(id));
    }

    @Test
    public void monthlyTaskIsReadByDayOfMonth() {
        ArrayList<monthlyTask_object> add = new ArrayList<>();
        // The task is set for day 5 of the month, so asking for day 6 finds none.
        add.add(new monthlyTask_object("rent", "d", 0, "0/30", "9:00 AM to 9:30 AM", 0, 0, 0, 1, 5, ""));
        db.insert_montlyTask(add, routine, 3);
        ArrayList<monthlyTask_object> day5 = db.get_monthly_task(5, today, routine);
        assertEquals(1, day5.size());
        assertEquals(0, db.get_monthly_task(6, today, routine).size());
        assertEquals(1, db.get_monthly_task_main(5, routine).size());
        int id = day5.get(0).getId();

        ArrayList<monthlyTask_object> edit = new ArrayList<>();
        edit.add(new monthlyTask_object(id, "bills", "d", 0, "0/30", "9:00 AM to 9:30 AM", 0, 0, 0, 1, 5));
        assertEquals(1, db.update_monthlyTask(edit));
        assertEquals("bills", db.get_monthly_name(id));

        db.delete_monthlyTask(routine, id, 3);
        assertEquals(0, db.get_all_monthly(routine).size());
    }

    @Test
    public void yearlyTaskIsReadByDayAndMonth() {
        ArrayList<yearlyTask_object> add = new ArrayList<>();
        // The day and month are written as dd/MM, here 5 June.
        add.add(new yearlyTask_object("birthday", "d", 0, "1/0", "9:00 AM to 10:00 AM", 0, 0, 0, 1, "05/06", ""));
        db.insert_yearlyTask(add, routine, 4);
        ArrayList<yearlyTask_object> june5 = db.get_yearly_task("05/06", today, routine);
        assertEquals(1, june5.size());
        assertEquals(1, db.get_all_yearly_task(routine).size());
        assertEquals(1, db.get_yearly_task_main("05/06", routine).size());
        int id = june5.get(0).getId();

        ArrayList<yearlyTask_object> edit = new ArrayList<>();
        edit.add(new yearlyTask_object(id, "party", "d", 0, "1/0", "9:00 AM to 10:00 AM", 0, 0, 0, 1, "05/06"));
        assertEquals(1, db.update_yearlyTask(edit));
        assertEquals("party", db.get_yearly_name(id));

        db.delete_yearlyTask(routine, id, 4);
        assertEquals(0, db.get_all_yearly_task(routine).size());
    }

    @Test
    public void markingDoneAttachesTodaysStatisticAndUndoRemovesIt() {
        addDaily("run");
        int id = db.get_daily_task(routine).get(0).getId();
        // An id_task of -1 means no statistic is attached for today.
        assertEquals(-1, db.get_daily_task(routine).get(0).getStatistic_object().getId_task());

        statistic_object done = new statistic_object(id, "run", "1/0", "1/0", "9:00 AM to 10:00 AM", "9:00 AM to 10:00 AM", "", "", today, 1, routine);
        assertTrue(db.insert_statistic(done, routine) > 0);
        // a second mark of the same day replaces the first
        assertTrue(db.insert_statistic(done, routine) > 0);
        // Only one row remains after both marks.
        assertEquals(1, db.get_all_statistic(today, 1, routine).size());
        assertEquals("run", db.get_daily_task(routine).get(0).getStatistic_object().getName());

        db.get_all_statistic_type(1, routine);
        // The dd/MM/yyyy date is turned into yyyy-MM-dd for the range query, so 24/12/2026 becomes
        // 2026-12-24.
        String iso = today.substring(6) + "-" + today.substring(3, 5) + "-" + today.substring(0, 2);
        assertEquals(1, db.get_statistic_between(iso, iso, routine).size());
        // A range with no records gives an empty list.
        assertEquals(0, db.get_statistic_between("1999-01-01", "1999-12-31", routine).size());

        assertEquals(1, db.delete_statistic(id, today, 1, routine));
        assertEquals(0, db.get_all_statistic(today, 1, routine).size());
    }

    @Test
    public void listsAreSeededRenamedAndDeleted() {
        ArrayList<list_object> lists = db.getlist();
        // Three lists exist before any insert.
        assertEquals(3, lists.size());
        assertEquals("Work", lists.get(0).getName());
        assertEquals("University", lists.get(2).getName());

        int id = (int) db.insert_list("books");
        assertEquals("books", db.get_List_byID(id));
        assertEquals(1, db.update_list_name(id, "novels"));
        assertEquals("novels", db.get_List_byID(id));
        assertEquals(1, db.delete_list(id));
        // A deleted list reads back as the text "null", not as a null reference.
        assertEquals("null", db.get_List_byID(id));
    }

    @Test
    public void notesAreSavedLockedRemindedAndDeleted() {
        ArrayList<noteObject> add = new ArrayList<>();
        // The reminder is written as date_time. The alarm reader matches its date part,
        // 24/12/2026, and no other day.
        add.add(new noteObject("milk", "#FFFFFF", "null0", "2026/12/12", 0, 0, "24/12/2026_08:30"));
        db.insert_note(add, routine);
        ArrayList<noteObject> notes = db.get_note(routine);
        assertEquals(1, notes.size());
        int id = notes.get(0).getId();

        ArrayList<noteObject> edit = new ArrayList<>();
        edit.add(new noteObject(id, "eggs", "#FFFFFF", "null0", "2026/12/12", 0, 0, "24/12/2026_08:30"));
        assertEquals(1, db.update_note(edit));
        // The password is set apart from the other fields and read back through get_note_notif.
        assertEquals(1, db.update_note_password(id, "1234"));
        noteObject note = db.get_note_notif(id, routine);
        assertEquals("eggs", note.getDetail());
        assertEquals("1234", note.getPassword());
        assertEquals(1, db.get_note_alarm(routine, "24/12/2026").size());
        assertEquals(0, db.get_note_alarm(routine, "25/12/2026").size());

        db.delete_note(routine, id);
        assertEquals(0, db.get_note(routine).size());
        // A deleted note reads back as null.
        assertNull(db.get_note_notif(id, routine));
    }

    @Test
    public void deletingARoutineRemovesItsLinksAndStatistics() {
        int other = (int) db.insert_routine("work");
        assertEquals(1, db.edit_routine(other, "office"));
        assertEquals("office", db.get_routine_name(other));
        assertEquals(other, db.get_routine_id("office"));
        addDaily("run");
        int id = db.get_daily_task(routine).get(0).getId();
        // The task is linked to the other routine as well, with a statistic saved under that
        // routine.
        db.insert_routineTask(other, id, 1);
        assertTrue(db.insert_statistic(new statistic_object(id, "run", "1/0", "1/0", "", "", "", "", today, 1, other), other) > 0);

        // Deleting the routine removes its name, its links and its statistics, but not the task
        // the first routine holds.
        db.delete_routine(other);
        assertEquals("", db.get_routine_name(other));
        assertEquals(-1, db.get_routine_id("office"));
        assertTrue(db.get_routineTask_check(id, other, 1));
        assertEquals(0, db.get_all_statistic(today, 1, other).size());
        assertEquals(1, db.get_daily_task(routine).size());
    }

    @Test
    public void deletingTheLastLinkOfOneKindIgnoresAnotherKindWithTheSameId() {
        addDaily("run");
        db.insert_weeklyTask(weekly("gym", "Sat"), routine, 2);
        int daily = db.get_daily_task(routine).get(0).getId();
        int weeklyId = db.get_all_weekly(routine).get(0).getId();
        // Both kinds number their ids from the same start, so the two ids are equal. Deleting by
        // type must leave the daily task's link in place.
        assertEquals(daily, weeklyId);

        db.delete_weeklyTask(routine, weeklyId, 2);
        assertEquals(0, db.get_weekly_task_notif(weeklyId).size());
        assertEquals(1, db.get_daily_notify(daily).size());
    }

    @Test
    public void statisticSavedUnderAnotherRoutineThanItsObjectsReplacesTheSavedRow() {
        // The routine inside the object, -1, differs from the one passed. Saving twice must still
        // leave one row.
        statistic_object done = new statistic_object(7, "gym", "1/0", "1/0", "", "", "Sat", "Sat", today, 2, -1);
        db.insert_statistic(done, routine);
        db.insert_statistic(done, routine);
        assertEquals(1, db.get_all_statistic(today, 2, routine).size());
    }

    @Test
    public void dailyStatisticSavedUnderAnotherRoutineThanItsObjectsReplacesTheSavedRow() {
        statistic_object done = new statistic_object(7, "run", "1/0", "1/0", "", "", today, 1, -1);
        db.insert_daily_statistic(done, routine);
        db.insert_daily_statistic(done, routine);
        assertEquals(1, db.get_all_statistic(today, 1, routine).size());
    }

    @Test
    public void dailyReadersCloseTheCursorOfEveryLinkedTask() {
        addDaily("run");
        addDaily("swim");
        // Errors recorded so far are dropped, so only the reads below are checked.
        ShadowCloseGuard.reset();
        assertEquals(2, db.get_daily_task(routine).size());
        assertNoCursorLeftOpen();
        assertEquals(2, db.get_daily_list(1, routine).size());
        assertNoCursorLeftOpen();
        // There are no favourites, and the reader must close its cursor on an empty result too.
        assertEquals(0, db.get_daily_fav(routine).size());
        assertNoCursorLeftOpen();
    }

    @Test
    public void weeklyReadersCloseTheCursorOfEveryLinkedTask() {
        db.insert_weeklyTask(weekly("gym", "Sat"), routine, 2);
        db.insert_weeklyTask(weekly("yoga", "Sat"), routine, 2);
        ShadowCloseGuard.reset();
        assertEquals(2, db.get_weekly_list(2, routine).size());
        assertNoCursorLeftOpen();
        assertEquals(2, db.get_all_weekly(routine).size());
        assertNoCursorLeftOpen();
        assertEquals(2, db.get_weekly_task("Sat", today, routine).size());
        assertNoCursorLeftOpen();
        assertEquals(2, db.get_weekly_task_main("Sat", routine).size());
        assertNoCursorLeftOpen();
    }

    @Test
    public void monthlyReadersCloseTheCursorOfEveryLinkedTask() {
        for (String name : new String[]{"rent", "bills"}) {
            ArrayList<monthlyTask_object> add = new ArrayList<>();
            add.add(new monthlyTask_object(name, "d", 1, "0/30", "9:00 AM to 9:30 AM", 0, 0, 0, 1, 5, ""));
            db.insert_montlyTask(add, routine, 3);
        }
        ShadowCloseGuard.reset();
        assertEquals(2, db.get_monthly_task(5, today, routine).size());
        assertNoCursorLeftOpen();
        assertEquals(2, db.get_monthly_task_main(5, routine).size());
        assertNoCursorLeftOpen();
        assertEquals(2, db.get_monthly_list(1, routine).size());
        assertNoCursorLeftOpen();
        assertEquals(2, db.get_all_monthly(routine).size());
        assertNoCursorLeftOpen();
    }

    @Test
    public void yearlyReadersCloseTheCursorOfEveryLinkedTask() {
        for (String name : new String[]{"birthday", "party"}) {
            ArrayList<yearlyTask_object> add = new ArrayList<>();
            add.add(new yearlyTask_object(name, "d", 1, "1/0", "9:00 AM to 10:00 AM", 0, 0, 0, 1, "05/06", ""));
            db.insert_yearlyTask(add, routine, 4);
        }
        ShadowCloseGuard.reset();
        assertEquals(2, db.get_yearly_list(1, routine).size());
        assertNoCursorLeftOpen();
        assertEquals(2, db.get_yearly_task("05/06", today, routine).size());
        assertNoCursorLeftOpen();
        assertEquals(2, db.get_all_yearly_task(routine).size());
        assertNoCursorLeftOpen();
        assertEquals(2, db.get_yearly_task_main("05/06", routine).size());
        assertNoCursorLeftOpen();
    }

    @Test
    public void noteAlarmReaderClosesTheCursorOfEveryLinkedNote() {
        for (String detail : new String[]{"milk", "eggs"}) {
            ArrayList<noteObject> add = new ArrayList<>();
            add.add(new noteObject(detail, "#FFFFFF", "null0", "2026/12/12", 0, 0, "24/12/2026_08:30"));
            db.insert_note(add, routine);
        }
        ShadowCloseGuard.reset();
        assertEquals(2, db.get_note_alarm(routine, "24/12/2026").size());
        assertNoCursorLeftOpen();
    }

    private static void assertNoCursorLeftOpen() {
        ArrayList<Throwable> open = ShadowCloseGuard.getErrors();
        // The failure message lists whatever was left open.
        assertTrue(open.toString(), open.isEmpty());
    }
}
