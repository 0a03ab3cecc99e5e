package raltanor.momen.managetasks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static raltanor.momen.managetasks.KindFormsTest.add;
import static raltanor.momen.managetasks.KindFormsTest.app;
import static raltanor.momen.managetasks.KindFormsTest.at;
import static raltanor.momen.managetasks.KindFormsTest.idle;
import static raltanor.momen.managetasks.KindFormsTest.open;
import static raltanor.momen.managetasks.KindFormsTest.routine;
import static raltanor.momen.managetasks.KindFormsTest.task;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import raltanor.momen.managetasks.dailyTask.DailyTask;
import raltanor.momen.managetasks.monthlyTask.MonthlyTask;
import raltanor.momen.managetasks.weeklyTask.WeeklyTask;
import raltanor.momen.managetasks.yearlyTask.YearlyTask;

/**
 * The before, notification and after alarms each kind arms for today's tasks once a task is
 * saved through its form, and what their receivers start.
 */
@RunWith(RobolectricTestRunner.class)
public class KindAlarmsTest {
    /**
     * This is read once when the class loads, so the After hook can undo any default zone a test
     * sets.
     */
    private static final TimeZone ZONE = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(ZONE);
    }

    static List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    /** The armed alarms of a kind as "HH:mm receiver", in time order. */
    static List<String> armed(String kind) {
        List<String> armed = new ArrayList<>();
        SimpleDateFormat hhmm = new SimpleDateFormat("HH:mm", Locale.US);
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms()) {
            String receiver = shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName();
            // For "daily" this keeps only the receivers whose class sits in the dailyTask package.
            if (receiver.contains("." + kind + "Task.")) {
                // This is formatted in the default zone, giving for example "08:30
                // AlarmReciver_notification_daily".
                armed.add(hhmm.format(alarm.getTriggerAtMs()) + " " + receiver.substring(receiver.lastIndexOf('.') + 1));
            }
        }
        // HH:mm is zero-padded 24-hour time, so string order is time order. Equal times then order
        // by receiver name.
        Collections.sort(armed);
        return armed;
    }

    /** Fires the armed alarm of the receiver through its own PendingIntent, and gives it. */
    static PendingIntent fire(String receiver) throws PendingIntent.CanceledException {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms()) {
            // The leading "." makes the whole simple class name match, not just its tail.
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().endsWith("." + receiver)) {
                alarm.operation.send();
                // Running the main looper lets the receiver make its start call before the caller
                // checks for it.
                idle();
                return alarm.operation;
            }
        }
        throw new AssertionError(receiver + " is not armed");
    }

    /**
     * At 08:00, with tasks at 08:30 (no lead time), 09:00 (10 minutes before) and 11:00 AM to
     * 12:30 PM (after only), a task from 01:00 PM to 02:00 PM is added through the form: the
     * notification comes at 08:30, the before alarm at 08:50 and the after alarm at 12:30; each
     * receiver starts its screen or service.
     */
    private void armsNearestOfEachKind(Class<? extends Activity> screen, int kind, String name) throws Exception {
        at(0, 8, 0);
        routine();
        task(kind, "Call", "08:30AM to 09:00AM", 1, 0, 0, 1);
        task(kind, "Prep", "09:00AM to 10:00AM", 1, 0, 10, 1);
        task(kind, "Lunch", "11:00AM to 12:30PM", 0, 1, 0, 1);
        add(open(screen), kind, "Meet", "1", "0", new int[]{13, 0, 14, 0});

        // The before alarm is Prep's 09:00 minus 10 minutes, which is 08:50. The after alarm is
        // Lunch's end at 12:30. Meet, at 13:00, is later than all three.
        assertEquals(Arrays.asList("08:30 AlarmReciver_notification_" + name, "08:50 AlarmReciver_" + name + "_before",
                "12:30 MyReceiver_" + name + "_after"), armed(name));

        fire("AlarmReciver_notification_" + name);
        // getNextStartedService and getNextStartedActivity each take the intent off the queue, so
        // every check sees only the latest start.
        assertEquals("start_notification_" + name, started(shadowOf(app()).getNextStartedService()));
        fire("AlarmReciver_" + name + "_before");
        assertEquals("show_dialog_" + name, started(shadowOf(app()).getNextStartedActivity()));
        fire("MyReceiver_" + name + "_after");
        assertEquals("alert_after_" + name, started(shadowOf(app()).getNextStartedActivity()));
    }

    private static String started(Intent intent) {
        // Everything up to the last dot is dropped, leaving the simple class name.
        return intent.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    @Test
    public void dailyAlarms() throws Exception {
        armsNearestOfEachKind(DailyTask.class, 1, "daily");
    }

    @Test
    public void weeklyAlarms() throws Exception {
        armsNearestOfEachKind(WeeklyTask.class, 2, "weekly");
    }

    @Test
    public void monthlyAlarms() throws Exception {
        armsNearestOfEachKind(MonthlyTask.class, 3, "monthly");
    }

    @Test
    public void yearlyAlarms() throws Exception {
        armsNearestOfEachKind(YearlyTask.class, 4, "yearly");
    }
}
