package raltanor.momen.managetasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static raltanor.momen.managetasks.NoteScreenTest.start;
import static raltanor.momen.managetasks.NoteScreenTest.waitUntil;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowAlarmManager;

import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.note.Note;
import raltanor.momen.managetasks.note.alarm.MyReceiver_note;
import raltanor.momen.managetasks.note.alarm.alarm_note;
import raltanor.momen.managetasks.note.alarm.start_notifi_note;
import raltanor.momen.managetasks.note.noteObject;

/** A note reminder: its alarm, the receiver and service it fires, the notification and its tap. */
@RunWith(RobolectricTestRunner.class)
public class NoteReminderTest {
    /**
     * localTimeIs changes the JVM-wide default zone, so the zone in use before the test is kept
     * and restored afterwards.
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

    /** Makes the local time now h:m through the default zone (the app reads the real clock). */
    static void localTimeIs(int h, int m) {
        // Minute of the day in UTC, 0 to 1439.
        int utc = (int) (System.currentTimeMillis() / 60000 % 1440);
        // Offset kept within -720..719 minutes. E.g. UTC 23:50 (1430) and wanted 10:00 (600):
        // floorMod(600 - 1430 + 720, 1440) - 720 = 610, giving GMT+10:10.
        int offset = Math.floorMod(h * 60 + m - utc + 720, 1440) - 720;
        // Locale.US keeps the digits of the zone ID ASCII.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.US, "GMT%s%02d:%02d",
                offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
    }

    private int insertNote(String detail, String time) {
        // Read after localTimeIs, so "today" is the date in the shifted zone; the reminder is
        // stored as date, underscore, time.
        String today = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(Calendar.getInstance().getTime());
        db.insert_note(new ArrayList<>(Collections.singletonList(
                new noteObject(detail, "#DC9999", "null0", "2026/12/01", 0, 0, today + "_" + time))), routine);
        ArrayList<noteObject> notes = db.get_note(routine);
        // The new note is taken to be the last one get_note returns.
        return notes.get(notes.size() - 1).getId();
    }

    /** The alarm aimed at MyReceiver_note, or null. */
    static ShadowAlarmManager.ScheduledAlarm noteAlarm(Context context) {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            // Alarms are matched by the receiver class in their saved intent, not by their request
            // code.
            if (MyReceiver_note.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                return alarm;
            }
        }
        return null;
    }

    /** The local hour and minute an alarm is set for, as "H:mm". */
    static String time(ShadowAlarmManager.ScheduledAlarm alarm) {
        // Formatted in the default zone, which is the one localTimeIs set.
        return new SimpleDateFormat("H:mm", Locale.US).format(alarm.getTriggerAtMs());
    }

    @Test
    public void reminderNotifiesAndItsTapOpensTheNote() throws Exception {
        localTimeIs(10, 0);
        int id = insertNote("Call mum", "10:30");
        new alarm_note(app);
        waitUntil(() -> noteAlarm(app) != null);
        assertEquals("10:30", time(noteAlarm(app)));

        noteAlarm(app).operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(start_notifi_note.class.getName(), service.getComponent().getClassName());
        // Robolectric only records a started service without running it, so the service is built
        // and started here.
        Robolectric.buildService(start_notifi_note.class, service).create().startCommand(0, 1);
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(id + 150000);
        assertEquals("Call mum", shadowOf(shown).getContentText());

        Note note = start(Note.class, shadowOf(shown.contentIntent).getSavedIntent());
        waitUntil(() -> note.getFragmentManager().findFragmentByTag("momen") != null);
        EditText text = note.getFragmentManager().findFragmentByTag("momen").getView().findViewById(R.id.view_note);
        assertEquals("Call mum", text.getText().toString());
    }

    @Test
    public void reminderInTheTwelveOClockHourKeepsItsHour() throws Exception {
        // Both reminders lie ahead of 0:10. If 12:30 were read as 0:30 it would still be ahead and
        // would be armed before 9:00; "9:0" also has unpadded minutes.
        localTimeIs(0, 10);
        insertNote("Breakfast", "9:0");
        insertNote("Lunch", "12:30");
        new alarm_note(app);
        waitUntil(() -> noteAlarm(app) != null);
        assertEquals("9:00", time(noteAlarm(app)));
    }

    @Test
    public void reminderWithASpaceBeforeItsMarkerIsArmed() throws Exception {
        localTimeIs(8, 0);
        insertNote("Standup", "9:15 AM");
        new alarm_note(app);
        waitUntil(() -> noteAlarm(app) != null);
        assertEquals("9:15", time(noteAlarm(app)));
    }

    @Test
    public void afternoonReminderInTwelveHourFormIsArmedInTheAfternoon() throws Exception {
        localTimeIs(10, 0);
        // At 10:00, 2:30 read without its PM marker would already be past.
        insertNote("Dentist", "2:30PM");
        new alarm_note(app);
        waitUntil(() -> noteAlarm(app) != null);
        assertEquals("14:30", time(noteAlarm(app)));
    }

    @Test
    public void notificationOfANoteDeletedSinceOpensTheNotes() throws Exception {
        // Deleted before its notification is opened, so the from_notifi extra names a note that no
        // longer exists.
        int id = insertNote("Gone", "23:59");
        db.delete_note(routine, id);
        Note note = start(Note.class, new Intent(app, Note.class).setAction("no").putExtra("from_notifi", id));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(note.getFragmentManager().findFragmentByTag("momen"));
    }
}
