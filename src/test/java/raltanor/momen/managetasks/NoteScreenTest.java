package raltanor.momen.managetasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static raltanor.momen.managetasks.KindFormsTest.withBackgroundWorkAfter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.note.Note;
import raltanor.momen.managetasks.note.noteObject;

/** The notes screen: its list, a new note through the FAB, passwords, edit, copy, move and delete. */
@RunWith(RobolectricTestRunner.class)
public class NoteScreenTest {
    private Application app;
    private dabase db;
    private int routine;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        db = new dabase(app);
        routine = KindFormsTest.routine();
    }

    // ---- helpers shared by the Note*, List*, Stat* and News* tests ----

    /** Lets background tasks finish and runs what they post, until done holds. */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // 300 rounds of 10 ms, about 3 s, before giving up.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more after the loop, so a timeout fails with this message.
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Waits for the background tasks started so far (they run one after another), then for their
     * results; the dialogs that started them are dismissed only after their work has run.
     */
    static void settle() throws InterruptedException {
        AtomicBoolean ran = new AtomicBoolean();
        // execute runs tasks one after another, so this task starts only after every task queued
        // before it.
        AsyncTask<Void, Void, Void> last = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... nothing) {
                ran.set(true);
                return null;
            }
        }.execute();
        // First waits on the background thread; the idling in waitUntil then runs the posted
        // results of the earlier tasks and of this one.
        for (int i = 0; i < 300 && !ran.get(); i++) {
            Thread.sleep(10);
        }
        waitUntil(() -> last.getStatus() == AsyncTask.Status.FINISHED);
    }

    static <T extends Activity> T start(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** Lays the list out on a phone-sized screen and gives its row at position. */
    static View row(RecyclerView list, int position) {
        // measure(0, 0) passes UNSPECIFIED specs. getChildAt counts only laid-out rows, so
        // position must be on screen.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(position);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Picks the row popup's item with this title, as a tap on it does. */
    static void pick(int title) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem item = popup.getMenu().getItem(i);
            // Every item with a matching title is clicked, not only the first.
            if (item.getTitle().equals(RuntimeEnvironment.getApplication().getString(title))) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
            }
        }
    }

    /** Types into the password box of the latest AlertDialog and presses OK. */
    static void answer(String password) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(password);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into the latest dialog's text box and presses its button. */
    static void fill(int field, String value, int button) throws InterruptedException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(field)).setText(value);
        dialog.findViewById(button).performClick();
        // The button starts background work, so the tasks and their results are waited for.
        settle();
    }

    // ---- tests ----

    private int insertNote(String detail, String color, int list, String remind) {
        db.insert_note(new ArrayList<>(Collections.singletonList(
                new noteObject(detail, color, "null0", "2026/12/01", list, 0, remind))), routine);
        ArrayList<noteObject> notes = db.get_note(routine);
        return notes.get(notes.size() - 1).getId();
    }

    private Note openNotes() throws InterruptedException {
        Note note = start(Note.class, new Intent(app, Note.class).setAction("no"));
        // Either an adapter or the empty text means the first load has ended.
        waitUntil(() -> note.recyclerView.getAdapter() != null || note.findViewById(R.id.text_no_task).isShown());
        return note;
    }

    private noteObject stored() {
        return db.get_note(routine).get(0);
    }

    @Test
    public void newNoteThroughTheFabInAListShowsItsRow() throws InterruptedException {
        Note note = openNotes();
        assertTrue(note.findViewById(R.id.text_no_task).isShown());
        note.findViewById(R.id.fab_note).performClick();
        assertTrue(note.findViewById(R.id.popup).isShown());
        // color_17 is stored as #f1c8bb.
        note.findViewById(R.id.color_17).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View editor = note.getFragmentManager().findFragmentByTag("momen").getView();
        ((EditText) editor.findViewById(R.id.view_note)).setText("Buy milk");
        // The checkbox brings in the list spinner; picking position 1 stores list 2, which the row
        // shows as shop.
        editor.findViewById(R.id.checkBox_new_note).performClick();
        Spinner lists = editor.findViewById(R.id.spinner_new_note);
        waitUntil(() -> lists.getCount() == 3);
        lists.setSelection(1);
        waitUntil(() -> lists.getSelectedItemPosition() == 1);
        editor.findViewById(R.id.new_note_ok).performClick();
        // Saving starts a fresh notes screen instead of returning, so the test waits for that
        // intent.
        waitUntil(() -> shadowOf(note).peekNextStartedActivity() != null);
        assertEquals("Buy milk", stored().getDetail());
        assertEquals("#f1c8bb", stored().getColor());
        assertEquals(2, stored().getList());

        // the editor returns to the notes, which show the new row with its list
        Intent back = shadowOf(note).getNextStartedActivity();
        assertEquals("no", back.getAction());
        Note again = start(Note.class, back);
        waitUntil(() -> again.recyclerView.getAdapter() != null);
        View row = row(again.recyclerView, 0);
        waitUntil(() -> text(row, R.id.listname_note).equals(app.getString(R.string.shop)));
        assertEquals("Buy milk", text(row, R.id.note_name));
    }

    @Test
    public void notesShowLastFirstOrGroupedByColour() throws InterruptedException {
        insertNote("white", "#FFFFFF", 0, "null");
        insertNote("red", "#DC9999", 0, "null");
        insertNote("peach", "#f1c8bb", 0, "null");
        insertNote("red too", "#DC9999", 0, "null");
        Note note = openNotes();
        // Newest first: the last note inserted is on top, the first inserted is fourth.
        assertEquals("red too", text(row(note.recyclerView, 0), R.id.note_name));
        assertEquals("white", text(row(note.recyclerView, 3), R.id.note_name));

        note.findViewById(R.id.note_categori_color).performClick();
        // Same-coloured notes grouped together, newest first within each group.
        String[] grouped = {"red too", "red", "peach", "white"};
        for (int i = 0; i < grouped.length; i++) {
            assertEquals(grouped[i], text(row(note.recyclerView, i), R.id.note_name));
        }
        note.findViewById(R.id.note_categori_all).performClick();
        assertEquals(4, note.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void passwordIsSetAskedOnEditAndRemoved() throws InterruptedException {
        int id = insertNote("Plan", "#AAD4B5", 0, "null");
        Note note = openNotes();
        row(note.recyclerView, 0).findViewById(R.id.but_key).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        fill(R.id.note_dialog_key_ET, "pw", R.id.ok_setKey);
        waitUntil(() -> stored().getPassword().equals("pw"));
        // A row with a password shows asterisks in place of its text.
        waitUntil(() -> text(row(note.recyclerView, 0), R.id.note_name).equals("*****"));

        // a wrong password is refused, the right one opens the note's text for editing
        row(note.recyclerView, 0).performClick();
        answer("bad");
        assertEquals(app.getString(R.string.pass_error), ShadowToast.getTextOfLatestToast());
        assertNull(note.getFragmentManager().findFragmentByTag("momen"));
        row(note.recyclerView, 0).performClick();
        answer("pw");
        View editor = note.getFragmentManager().findFragmentByTag("momen").getView();
        EditText text = editor.findViewById(R.id.view_note);
        assertEquals("Plan", text.getText().toString());
        text.setText("Plan B");
        editor.findViewById(R.id.new_note_ok).performClick();
        waitUntil(() -> stored().getDetail().equals("Plan B"));
        assertEquals(id, stored().getId());

        // removing it also needs the password
        waitUntil(() -> shadowOf(note).peekNextStartedActivity() != null);
        Note again = start(Note.class, shadowOf(note).getNextStartedActivity());
        waitUntil(() -> again.recyclerView.getAdapter() != null);
        row(again.recyclerView, 0).findViewById(R.id.but_key).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        fill(R.id.note_dialog_key_ET, "nope", R.id.ok_setKey);
        assertEquals(app.getString(R.string.pass_error), ShadowToast.getTextOfLatestToast());
        row(again.recyclerView, 0).findViewById(R.id.but_key).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        fill(R.id.note_dialog_key_ET, "pw", R.id.ok_setKey);
        // "null0" is the stored value for no password, the same value insertNote writes.
        waitUntil(() -> stored().getPassword().equals("null0"));
        waitUntil(() -> text(row(again.recyclerView, 0), R.id.note_name).equals("Plan B"));
    }

    /** Opens the row's copy or move dialog, picks the routine at index target and confirms. */
    private void copyOrMove(Note note, int title, int target) throws InterruptedException {
        row(note.recyclerView, 0).findViewById(R.id.but_settingnote).performClick();
        pick(title);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Spinner routines = dialog.findViewById(R.id.spinner_list);
        // Two routines to choose from; the test below takes index 0 as Work and index 1 as Gym.
        waitUntil(() -> routines.getCount() == 2);
        routines.setSelection(target);
        waitUntil(() -> routines.getSelectedItemPosition() == target);
        settle(); // the chosen routine's id is looked up in the background
        dialog.findViewById(R.id.ok_setKey).performClick();
    }

    @Test
    public void copyKeepsTheNoteAndMoveTakesItAway() throws InterruptedException {
        int work = (int) db.insert_routine("Work");
        int gym = (int) db.insert_routine("Gym");
        int id = insertNote("Pack bag", "#E29CA5", 0, "null");
        Note note = openNotes();

        copyOrMove(note, R.string.copy, 0);
        // A false get_routineTask_check marks the note present in that routine. After the copy it
        // is in Work and still in the test routine.
        waitUntil(() -> !db.get_routineTask_check(id, work, 5));
        assertTrue(!db.get_routineTask_check(id, routine, 5));

        copyOrMove(note, R.string.move, 1);
        // After the move it has left the test routine and is in Gym, and Work still holds the
        // copy.
        waitUntil(() -> db.get_routineTask_check(id, routine, 5));
        assertTrue(!db.get_routineTask_check(id, gym, 5));
        assertTrue(!db.get_routineTask_check(id, work, 5));
    }

    @Test
    public void deleteRemovesTheNote() throws InterruptedException {
        insertNote("Old", "#DC9999", 0, "null");
        Note note = openNotes();
        row(note.recyclerView, 0).findViewById(R.id.but_settingnote).performClick();
        pick(R.string.remove);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_removeNote).performClick();
        settle();
        waitUntil(() -> note.findViewById(R.id.text_no_task).isShown());
        assertTrue(db.get_note(routine).isEmpty());
        assertEquals(app.getString(R.string.succeed), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Does tap, then lets the background work it started run only once the dialog it closed is
     * gone, as a busy worker thread may.
     */

    private static void type(int field, String value, int button) {
        // Unlike fill, this does not settle; the caller decides when the work started by the tap
        // runs.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(field)).setText(value);
        dialog.findViewById(button).performClick();
    }

    @Test
    public void passwordIsSetAndRemovedWhenTheWorkRunsAfterTheDialogHasClosed() throws InterruptedException {
        insertNote("Plan", "#AAD4B5", 0, "null");
        Note note = openNotes();
        row(note.recyclerView, 0).findViewById(R.id.but_key).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        withBackgroundWorkAfter(() -> type(R.id.note_dialog_key_ET, "pw", R.id.ok_setKey));
        // Read only after withBackgroundWorkAfter returns.
        assertEquals("pw", stored().getPassword());

        waitUntil(() -> text(row(note.recyclerView, 0), R.id.note_name).equals("*****"));
        row(note.recyclerView, 0).findViewById(R.id.but_key).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        withBackgroundWorkAfter(() -> type(R.id.note_dialog_key_ET, "pw", R.id.ok_setKey));
        assertEquals("null0", stored().getPassword());
    }

    @Test
    public void deleteWorksWhenTheWorkRunsAfterTheDialogHasClosed() throws InterruptedException {
        insertNote("Old", "#DC9999", 0, "null");
        Note note = openNotes();
        row(note.recyclerView, 0).findViewById(R.id.but_settingnote).performClick();
        pick(R.string.remove);
        shadowOf(Looper.getMainLooper()).idle();
        withBackgroundWorkAfter(() -> ShadowDialog.getLatestDialog().findViewById(R.id.ok_removeNote).performClick());
        assertTrue(db.get_note(routine).isEmpty());
        waitUntil(() -> note.findViewById(R.id.text_no_task).isShown());
    }

    private ActivityController<Note> notesShown() throws InterruptedException {
        ActivityController<Note> shown = Robolectric.buildActivity(Note.class, new Intent(app, Note.class).setAction("no")).setup();
        waitUntil(() -> shown.get().recyclerView.getAdapter() != null || shown.get().findViewById(R.id.text_no_task).isShown());
        return shown;
    }

    @Test
    public void deleteDialogKeepsWorkingAfterARotation() throws InterruptedException {
        insertNote("Old", "#DC9999", 0, "null");
        ActivityController<Note> shown = notesShown();
        row(shown.get().recyclerView, 0).findViewById(R.id.but_settingnote).performClick();
        pick(R.string.remove);
        shadowOf(Looper.getMainLooper()).idle();
        // Rebuilds the activity while the dialog is open; the dialog found next must still act on
        // the new activity.
        shown.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_removeNote).performClick();
        settle();
        assertTrue(db.get_note(routine).isEmpty());
        waitUntil(() -> shown.get().findViewById(R.id.text_no_task).isShown());
    }

    @Test
    public void passwordDialogsKeepWorkingAfterARotation() throws InterruptedException {
        insertNote("Plan", "#AAD4B5", 0, "null");
        ActivityController<Note> shown = notesShown();
        row(shown.get().recyclerView, 0).findViewById(R.id.but_key).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shown.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        fill(R.id.note_dialog_key_ET, "pw", R.id.ok_setKey);
        assertEquals("pw", stored().getPassword());

        waitUntil(() -> text(row(shown.get().recyclerView, 0), R.id.note_name).equals("*****"));
        row(shown.get().recyclerView, 0).findViewById(R.id.but_key).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shown.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        fill(R.id.note_dialog_key_ET, "pw", R.id.ok_setKey);
        assertEquals("null0", stored().getPassword());
    }

    @Test
    public void newNoteKeepsItsColourAfterARotation() throws InterruptedException {
        ActivityController<Note> shown = notesShown();
        shown.get().findViewById(R.id.fab_note).performClick();
        shown.get().findViewById(R.id.color_17).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) shown.get().getFragmentManager().findFragmentByTag("momen").getView().findViewById(R.id.view_note)).setText("Buy milk");
        // The typed text and the chosen colour must both outlive the rebuild.
        shown.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        View editor = shown.get().getFragmentManager().findFragmentByTag("momen").getView();
        assertEquals("Buy milk", ((EditText) editor.findViewById(R.id.view_note)).getText().toString());
        editor.findViewById(R.id.new_note_ok).performClick();
        waitUntil(() -> !db.get_note(routine).isEmpty());
        assertEquals("#f1c8bb", stored().getColor());
    }

    @Test
    public void colourSortTappedBeforeTheNotesLoadLeavesThemToLoad() throws InterruptedException {
        insertNote("red", "#DC9999", 0, "null");
        ArrayList<Runnable> later = new ArrayList<>();
        // Tasks are only collected, so the colour tap comes before the notes have loaded.
        ShadowPausedAsyncTask.overrideExecutor(later::add);
        Note note = start(Note.class, new Intent(app, Note.class).setAction("no"));
        note.findViewById(R.id.note_categori_color).performClick();
        // Switched to run tasks in place before the held ones run, so any tasks they start run at
        // once too.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        later.forEach(Runnable::run);
        waitUntil(() -> note.recyclerView.getAdapter() != null);
        assertEquals("red", text(row(note.recyclerView, 0), R.id.note_name));
    }
}
