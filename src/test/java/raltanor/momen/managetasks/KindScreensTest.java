package raltanor.momen.managetasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static raltanor.momen.managetasks.KindFormsTest.app;
import static raltanor.momen.managetasks.KindFormsTest.at;
import static raltanor.momen.managetasks.KindFormsTest.click;
import static raltanor.momen.managetasks.KindFormsTest.dialog;
import static raltanor.momen.managetasks.KindFormsTest.idle;
import static raltanor.momen.managetasks.KindFormsTest.pickTime;
import static raltanor.momen.managetasks.KindFormsTest.prefs;
import static raltanor.momen.managetasks.KindFormsTest.query;
import static raltanor.momen.managetasks.KindFormsTest.routine;
import static raltanor.momen.managetasks.KindFormsTest.task;
import static raltanor.momen.managetasks.KindNotificationTest.answerWrongThenRight;
import static raltanor.momen.managetasks.KindNotificationTest.arm;
import static raltanor.momen.managetasks.KindNotificationTest.vibrating;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import raltanor.momen.managetasks.alert_after.methods;
import raltanor.momen.managetasks.dailyTask.alarm.alert_after_daily;
import raltanor.momen.managetasks.dailyTask.alarm.show_dialog_daily;
import raltanor.momen.managetasks.monthlyTask.alarm.alert_after_monthly;
import raltanor.momen.managetasks.monthlyTask.alarm.show_dialog_monthly;
import raltanor.momen.managetasks.weeklyTask.alarm.alert_after_weekly;
import raltanor.momen.managetasks.weeklyTask.alarm.show_dialog_weekly;
import raltanor.momen.managetasks.yearlyTask.alarm.alert_after_yearly;
import raltanor.momen.managetasks.yearlyTask.alarm.show_dialog_yearly;

/** The alarm screens: before a task starts, and after it ends. */
@RunWith(RobolectricTestRunner.class)
public class KindScreensTest {
    /**
     * Captured once when the class loads, so every change to the default zone is undone.
     */
    private static final TimeZone ZONE = TimeZone.getDefault();
    private static final String[] NAME = {null, "daily", "weekly", "monthly", "yearly"};

    @After
    public void restoreZone() {
        TimeZone.setDefault(ZONE);
    }

    /** Starts the screen the last fired receiver asked for. */
    private static Activity startedScreen() throws ClassNotFoundException {
        // Takes the started activity off the queue; each started screen is consumed once.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Ten minutes before a Math-stop task the before screen names it, sounds as the kind's own
     * setting says while the all-tasks one is off, and stops only on the right answer.
     */
    @Test
    public void beforeScreensSoundByTheirSettingAndStopOnTheRightAnswer() throws Exception {
        for (int kind = 1; kind <= 4; kind++) {
            at(0, 10, 4);
            routine();
            // The all-tasks sound is off and Silent while the kind's own setting is Vibration, so
            // vibrating shows the kind's setting is used.
            prefs().edit().putBoolean("alert_all_rington_yesNo", false).putString("alert_all_type", "Silent")
                    .putString("alert_" + NAME[kind] + "_type", "Vibration").commit();
            // The 10 before the last argument matches the "10 minutes" lead shown; the last
            // argument, 2, is the Math stop type.
            task(kind, "Run" + kind, "10:15AM to 11:15AM", 1, 0, 10, 2);
            arm(kind);
            // Ten minutes before the 10:15AM start.
            at(0, 10, 5);
            KindAlarmsTest.fire("AlarmReciver_" + NAME[kind] + "_before");
            final Activity screen = startedScreen();
            assertEquals("Run" + kind, text(screen, R.id.task_name_alert));
            assertEquals("10 minutes", text(screen, R.id.task_after_alert));
            assertTrue(NAME[kind], vibrating());
            answerWrongThenRight(screen, () -> {
                assertFalse(screen.isFinishing());
                assertTrue(vibrating());
            });
            assertTrue(screen.isFinishing());
            assertFalse(vibrating());
        }
    }

    /**
     * When a task ends, its after screen records it "as planned"; fired again, "another time"
     * records the range picked in its dialog instead.
     */
    @Test
    public void afterScreensRecordAsPlannedOrAnotherTime() throws Exception {
        for (int kind = 1; kind <= 4; kind++) {
            at(0, 11, 14);
            routine();
            int id = task(kind, "Run", "10:15AM to 11:15AM", 0, 1, 0, 1);
            arm(kind);
            at(0, 11, 15);
            // Kept so the same alarm can fire again for the "another time" pass.
            PendingIntent alarm = KindAlarmsTest.fire("MyReceiver_" + NAME[kind] + "_after");
            Activity screen = startedScreen();
            assertEquals("Run", text(screen, R.id.task_name_after));
            assertEquals("10:15AM to 11:15AM", text(screen, R.id.task_time_after));
            click(screen, R.id.after_done);
            assertTrue(screen.isFinishing());
            String sql = "SELECT period_should, period_done, time_done FROM statistic WHERE id_task = ? AND type = ?";
            // As planned, the done period equals the planned 1:0 over the task's own range.
            assertEquals(NAME[kind], "1:0|1:0|10:15AM to 11:15AM", query(sql, id + "", kind + ""));

            alarm.send();
            idle();
            screen = startedScreen();
            click(screen, R.id.after_other_time);
            View range = dialog(screen, "dialog");
            pickTime(range.findViewById(R.id.time_from_tf), 10, 30);
            pickTime(range.findViewById(R.id.time_to_tf), 11, 45);
            click(range.findViewById(R.id.dialog_time_ok));
            assertTrue(screen.isFinishing());
            // 10:30AM to 11:45AM is 1:15 done, while the planned 1:0 stays as it was.
            assertEquals(NAME[kind], "1:0|1:15|10:30AM to 11:45AM", query(sql, id + "", kind + ""));
        }
    }

    /** The "another time" dialog comes back when the after screen is re-created and still records. */
    @Test
    public void anotherTimeDialogSurvivesTheScreensRecreation() throws Exception {
        at(0, 11, 14);
        routine();
        int id = task(1, "Run", "10:15AM to 11:15AM", 0, 1, 0, 1);
        arm(1);
        at(0, 11, 15);
        KindAlarmsTest.fire("MyReceiver_daily_after");
        ActivityController<alert_after_daily> controller = Robolectric.buildActivity(alert_after_daily.class,
                shadowOf(app()).getNextStartedActivity()).setup();
        click(controller.get(), R.id.after_other_time);
        // The dialog must be found on the rebuilt activity, not the one it was opened on.
        controller.recreate();
        Activity screen = controller.get();
        View range = dialog(screen, "dialog");
        pickTime(range.findViewById(R.id.time_from_tf), 10, 30);
        pickTime(range.findViewById(R.id.time_to_tf), 11, 45);
        click(range.findViewById(R.id.dialog_time_ok));
        assertTrue(screen.isFinishing());
        assertEquals("1:0|1:15|10:30AM to 11:45AM",
                query("SELECT period_should, period_done, time_done FROM statistic WHERE id_task = ? AND type = 1", id + ""));
    }

    /** The after screens' day count spans the spring-forward night as a whole day. */
    @Test
    public void dayCountKeepsTheDayOfADstChange() {
        // Undone by restoreZone after the test.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        // The span holds the 23-hour day of the spring-forward change, so 47 hours divided by 24
        // would floor to 1; the count must still be 2.
        assertEquals(2, methods.get_count_of_days("28/03/2026", "30/03/2026"));
    }

    /** A before or after screen opened while no task is stored for it closes at once. */
    @Test
    public void alarmScreensWithNoStoredTaskClose() {
        routine();
        for (Class<? extends Activity> screen : Arrays.asList(show_dialog_daily.class, show_dialog_weekly.class,
                show_dialog_monthly.class, show_dialog_yearly.class, alert_after_daily.class, alert_after_weekly.class,
                alert_after_monthly.class, alert_after_yearly.class)) {
            // Built with no intent, so the screen has no task to show.
            assertTrue(screen.getSimpleName(), Robolectric.buildActivity(screen).setup().get().isFinishing());
        }
    }

    /** A before screen stopped and closed leaves no timer of its own running. */
    @Test
    public void beforeScreensClosedLeaveNoTimer() throws Exception {
        for (int kind = 1; kind <= 4; kind++) {
            at(0, 10, 4);
            routine();
            task(kind, "Run" + kind, "10:15AM to 11:15AM", 1, 0, 10, 1);
            arm(kind);
            at(0, 10, 5);
            KindAlarmsTest.fire("AlarmReciver_" + NAME[kind] + "_before");
            Intent intent = shadowOf(app()).getNextStartedActivity();
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            // Only "Timer-" threads appearing after this snapshot are counted; a timer already
            // running at setup is left out.
            Set<Thread> before = Thread.getAllStackTraces().keySet();
            click(screen.get(), R.id.stop_alarm);
            assertTrue(screen.get().isFinishing());
            screen.pause();
            List<Thread> timers = new ArrayList<>();
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (!before.contains(thread) && thread.getName().startsWith("Timer-")) {
                    timers.add(thread);
                }
            }
            screen.stop().destroy();
            // Stop and pause must leave exactly one new timer.
            assertEquals(NAME[kind], 1, timers.size());
            // Gives the timer up to 2 s to end after destroy before it is checked.
            timers.get(0).join(2000);
            assertFalse(NAME[kind], timers.get(0).isAlive());
        }
    }
}
