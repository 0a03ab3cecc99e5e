package raltanor.momen.managetasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static raltanor.momen.managetasks.KindFormsTest.withBackgroundWorkAfter;
import static raltanor.momen.managetasks.NoteScreenTest.fill;
import static raltanor.momen.managetasks.NoteScreenTest.pick;
import static raltanor.momen.managetasks.NoteScreenTest.row;
import static raltanor.momen.managetasks.NoteScreenTest.start;
import static raltanor.momen.managetasks.NoteScreenTest.text;
import static raltanor.momen.managetasks.NoteScreenTest.waitUntil;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Fragment;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import raltanor.momen.managetasks.dailyTask.dailyObject;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.list.list;
import raltanor.momen.managetasks.list.new_note;
import raltanor.momen.managetasks.monthlyTask.monthlyTask_object;
import raltanor.momen.managetasks.note.noteObject;
import raltanor.momen.managetasks.weeklyTask.weeklyTaskObject;
import raltanor.momen.managetasks.yearlyTask.yearlyTask_object;

/** The lists screen: add, rename, delete, a list's detail and editing its note from there. */
@RunWith(RobolectricTestRunner.class)
public class ListScreenTest {
    /**
     * Captured before any test shifts the default zone, so tearDown can put it back for the next
     * test class.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private Application app;
    private dabase db;
    private int routine;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        db = new dabase(app);
        routine = KindFormsTest.routine();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /** The lists screen as the drawers start it, once its lists (work, shop, university) show. */
    private list openLists(Intent intent) throws InterruptedException {
        list screen = start(list.class, intent);
        waitUntil(() -> lists(screen).getAdapter() != null);
        return screen;
    }

    private static RecyclerView lists(list screen) {
        return (RecyclerView) screen.findViewById(R.id.recycleview_list);
    }

    private Intent listsIntent() {
        // The same flags the drawers use, so the screen starts as a fresh task with only the
        // lists.
        return new Intent(app, list.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    /** The fragment shown last over the screen (the list detail, then the note editor). */
    private static View top(list screen) {
        // Every shown fragment is added under the tag "momen", and the lookup gives the most
        // recently added one. This is null when only the lists show.
        Fragment shown = screen.getFragmentManager().findFragmentByTag("momen");
        return shown == null ? null : shown.getView();
    }

    private static <T> ArrayList<T> one(T item) {
        return new ArrayList<>(Collections.singletonList(item));
    }

    @Test
    public void listsAreAddedRenamedAndDeleted() throws InterruptedException {
        list screen = openLists(listsIntent());
        RecyclerView lists = lists(screen);
        screen.findViewById(R.id.fab_list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A blank name is refused: the count stays at the three default lists.
        fill(R.id.new_list_ET, "", R.id.new_list_ok);
        assertEquals(3, db.getlist().size());
        fill(R.id.new_list_ET, "Gym", R.id.new_list_ok);
        // The new list becomes the fourth row, index 3, after work, shop and university.
        waitUntil(() -> lists.getAdapter().getItemCount() == 4);
        assertEquals("Gym", text(row(lists, 3), R.id.list_name_sample));

        row(lists, 3).findViewById(R.id.list_setting).performClick();
        pick(R.string.edit);
        shadowOf(Looper.getMainLooper()).idle();
        // A blank rename is refused as well. The later wait proves the name changed only after
        // "Gym bag".
        fill(R.id.new_list_ET, "", R.id.new_list_ok);
        fill(R.id.new_list_ET, "Gym bag", R.id.new_list_ok);
        waitUntil(() -> text(row(lists, 3), R.id.list_name_sample).equals("Gym bag"));
        // Database order matches row order, so index 3 is the renamed list.
        assertEquals("Gym bag", db.getlist().get(3).getName());

        row(lists, 3).findViewById(R.id.list_setting).performClick();
        pick(R.string.remove);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_removeList).performClick();
        waitUntil(() -> lists.getAdapter().getItemCount() == 3);
        // Removing "Gym bag" leaves just the three defaults.
        assertEquals(3, db.getlist().size());
        assertEquals(app.getString(R.string.succeed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowOpensTheDetailWithEachKindOfTaskAndTheNotes() throws InterruptedException {
        // List ids start at 1 and rows at 0, so the shop list (id 2) is row 1.
        int shop = 2;
        // "Email" is in list 1, so the detail of shop must leave it out. That is why four names
        // are expected, not five.
        db.insert_dailyTask(new dailyObject("Email", "", 1, "0:30", "8:00AM to 8:30AM", 0, 0, 0, 0, 1, ""), routine, 1);
        db.insert_dailyTask(new dailyObject("Water plants", "", shop, "0:30", "8:00AM to 8:30AM", 0, 0, 0, 0, 1, ""), routine, 1);
        db.insert_weeklyTask(one(new weeklyTaskObject("Laundry", "", shop, "1:0", "9:00AM to 10:00AM", 0, 0, 0, 1, "Sat", "")), routine, 2);
        db.insert_montlyTask(one(new monthlyTask_object("Rent", "", shop, "0:10", "9:00AM to 9:10AM", 0, 0, 0, 1, 5, "")), routine, 3);
        db.insert_yearlyTask(one(new yearlyTask_object("Taxes", "", shop, "2:0", "10:00AM to 12:00PM", 0, 0, 0, 1, "05/03", "")), routine, 4);
        db.insert_note(one(new noteObject("Milk, eggs", "#FFFFFF", "null0", "2026/12/01", shop, 1, "null")), routine);

        list screen = openLists(listsIntent());
        row(lists(screen), 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View detail = top(screen);
        assertEquals(app.getString(R.string.shop), text(detail, R.id.titlie_list));
        RecyclerView tasks = detail.findViewById(R.id.recycleview_list_task);
        RecyclerView notes = detail.findViewById(R.id.recycleview_list_note);
        waitUntil(() -> tasks.getAdapter() != null && notes.getAdapter() != null);
        // One task of each kind. The detail must show all four kinds, in this order.
        String[] names = {"Water plants", "Laundry", "Rent", "Taxes"};
        assertEquals(names.length, tasks.getAdapter().getItemCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], text(row(tasks, i), R.id.taskname_main));
        }
        assertEquals("Milk, eggs", text(row(notes, 0), R.id.note_namelist));
    }

    @Test
    public void noteEditedFromTheDetailKeepsItsListAndRemindsAndReturnsThere() throws InterruptedException {
        // Local time 10:00 lies before the 11:05 reminder picked below, so the reminder falls on
        // today.
        NoteReminderTest.localTimeIs(10, 0);
        // The university list has id 3 and shows as row 2.
        int university = 3;
        db.insert_note(one(new noteObject("Read ch. 4", "#996a82", "null0", "2026/12/01", university, 2, "null")), routine);
        list screen = openLists(listsIntent());
        row(lists(screen), 2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView notes = top(screen).findViewById(R.id.recycleview_list_note);
        waitUntil(() -> notes.getAdapter() != null);
        row(notes, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the editor opens on the note's text and list
        View editor = top(screen);
        EditText text = editor.findViewById(R.id.view_note);
        assertEquals("Read ch. 4", text.getText().toString());
        Spinner lists = editor.findViewById(R.id.spinner_new_note);
        // The spinner holds the three lists, and position 2 is university (id 3). The editor must
        // preselect the note's own list.
        waitUntil(() -> lists.getCount() == 3 && lists.getSelectedItemPosition() == 2);
        text.setText("Read ch. 5");
        // Checking the reminder box opens the time picker.
        editor.findViewById(R.id.checkBox_new_note_remin).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(11, 5);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        editor.findViewById(R.id.new_note_ok).performClick();
        // Saving starts the lists screen again. That start marks the save as finished.
        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);

        noteObject saved = db.get_note(routine).get(0);
        assertEquals("Read ch. 5", saved.getDetail());
        assertEquals(university, saved.getList());
        String today = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(Calendar.getInstance().getTime());
        // The reminder is stored as dd/MM/yyyy, "_", then hour:minute without zero padding: 11:05
        // becomes "11:5".
        assertEquals(today + "_11:5", saved.getRemind());
        waitUntil(() -> NoteReminderTest.noteAlarm(app) != null);
        // The scheduled alarm shows the padded time "11:05".
        assertEquals("11:05", NoteReminderTest.time(NoteReminderTest.noteAlarm(app)));

        // the lists screen starts again on the detail of the note's list
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertEquals(list.class.getName(), back.getComponent().getClassName());
        // Exactly one activity was started by the save.
        assertNull(shadowOf(screen).getNextStartedActivity());
        // Reopening from the intent the editor sent must land on the detail of the note's list,
        // not on the bare lists.
        list again = openLists(back);
        waitUntil(() -> top(again) != null);
        assertEquals(app.getString(R.string.university), text(top(again), R.id.titlie_list));
        RecyclerView shown = top(again).findViewById(R.id.recycleview_list_note);
        waitUntil(() -> shown.getAdapter() != null);
        assertEquals("Read ch. 5", text(row(shown, 0), R.id.note_namelist));
    }

    /**
     * Does tap, then lets the background work it started run only once the dialog it closed is
     * gone, as a busy worker thread may.
     */

    private static void type(int field, String value, int button) {
        // The dialog shown last, which after a recreate is the restored one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(field)).setText(value);
        dialog.findViewById(button).performClick();
    }

    @Test
    public void listIsAddedAndRenamedWhenTheWorkRunsAfterTheDialogHasClosed() throws InterruptedException {
        list screen = openLists(listsIntent());
        screen.findViewById(R.id.fab_list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The database is read right after. The insert must be done even though it started only
        // after the dialog had gone.
        withBackgroundWorkAfter(() -> type(R.id.new_list_ET, "Gym", R.id.new_list_ok));
        assertEquals("Gym", db.getlist().get(3).getName());

        waitUntil(() -> lists(screen).getAdapter().getItemCount() == 4);
        row(lists(screen), 3).findViewById(R.id.list_setting).performClick();
        pick(R.string.edit);
        shadowOf(Looper.getMainLooper()).idle();
        withBackgroundWorkAfter(() -> type(R.id.new_list_ET, "Gym bag", R.id.new_list_ok));
        assertEquals("Gym bag", db.getlist().get(3).getName());
    }

    @Test
    public void newListDialogKeepsWorkingAfterARotation() throws InterruptedException {
        // The controller is kept so recreate() can tear the screen down and rebuild it as a
        // rotation does.
        ActivityController<list> shown = Robolectric.buildActivity(list.class, listsIntent()).setup();
        waitUntil(() -> lists(shown.get()).getAdapter() != null);
        shown.get().findViewById(R.id.fab_list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Recreated with the new-list dialog open. The restored dialog must still save through the
        // new screen.
        shown.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        fill(R.id.new_list_ET, "Gym", R.id.new_list_ok);
        waitUntil(() -> lists(shown.get()).getAdapter().getItemCount() == 4);
        assertEquals("Gym", db.getlist().get(3).getName());
    }

    @Test
    public void deleteListDialogKeepsWorkingAfterARotation() throws InterruptedException {
        ActivityController<list> shown = Robolectric.buildActivity(list.class, listsIntent()).setup();
        waitUntil(() -> lists(shown.get()).getAdapter() != null);
        // Row 2 is university. After the removal shop must still be at index 1, proving the right
        // list went.
        row(lists(shown.get()), 2).findViewById(R.id.list_setting).performClick();
        pick(R.string.remove);
        shadowOf(Looper.getMainLooper()).idle();
        shown.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_removeList).performClick();
        waitUntil(() -> lists(shown.get()).getAdapter().getItemCount() == 2);
        assertEquals(2, db.getlist().size());
        assertEquals(app.getString(R.string.shop), db.getlist().get(1).getName());
    }

    @Test
    public void listDetailIsShownAgainAfterARotation() throws InterruptedException {
        ActivityController<list> shown = Robolectric.buildActivity(list.class, listsIntent()).setup();
        waitUntil(() -> lists(shown.get()).getAdapter() != null);
        row(lists(shown.get()), 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shown.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // The detail fragment must be restored with the screen, still showing shop.
        assertEquals(app.getString(R.string.shop), text(top(shown.get()), R.id.titlie_list));
    }

    @Test
    public void blankNoteAfterAnEditIsANewNoteWithoutAList() throws InterruptedException {
        int shop = 2;
        db.insert_note(one(new noteObject("Milk", "#FFFFFF", "null0", "2026/12/01", shop, 1, "null")), routine);
        list screen = openLists(listsIntent());
        row(lists(screen), 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView notes = top(screen).findViewById(R.id.recycleview_list_note);
        waitUntil(() -> notes.getAdapter() != null);
        row(notes, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Saving the edit without changes, so the editor was last used on a note in a list.
        top(screen).findViewById(R.id.new_note_ok).performClick();
        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);

        // a blank editor afterwards, with its list box left unchecked, saves a new note in no list
        list again = openLists(listsIntent());
        // A fresh editor added as the drawers add it, under "momen" so top() finds it.
        again.getFragmentManager().beginTransaction().add(R.id.drawer_layout, new new_note(), "momen").commit();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) top(again).findViewById(R.id.view_note)).setText("Bread");
        top(again).findViewById(R.id.new_note_ok).performClick();
        waitUntil(() -> db.get_note(routine).size() == 2);
        assertEquals("Milk", db.get_note(routine).get(0).getDetail());
        assertEquals("Bread", db.get_note(routine).get(1).getDetail());
        // List 0 means no list. The blank editor must not carry over shop from the previous edit.
        assertEquals(0, db.get_note(routine).get(1).getList());
    }
}
