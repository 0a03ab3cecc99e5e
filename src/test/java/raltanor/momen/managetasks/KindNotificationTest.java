package raltanor.momen.managetasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static raltanor.momen.managetasks.KindFormsTest.app;
import static raltanor.momen.managetasks.KindFormsTest.at;
import static raltanor.momen.managetasks.KindFormsTest.click;
import static raltanor.momen.managetasks.KindFormsTest.idle;
import static raltanor.momen.managetasks.KindFormsTest.query;
import static raltanor.momen.managetasks.KindFormsTest.routine;
import static raltanor.momen.managetasks.KindFormsTest.task;

import android.app.Activity;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import org.robolectric.shadows.ShadowToast;

import raltanor.momen.managetasks.dailyTask.alarm.alarm_daily;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.monthlyTask.alarm.alarm_monthly;
import raltanor.momen.managetasks.monthlyTask.alarm.start_notification_monthly;
import raltanor.momen.managetasks.weeklyTask.alarm.alarm_weekly;
import raltanor.momen.managetasks.yearlyTask.alarm.alarm_yearly;
import raltanor.momen.managetasks.yearlyTask.alarm.start_notification_yearly;

/**
 * A task's notification, posted when its alarm fires: Mute asks the math question of a Math stop
 * type, Start counts the time and Stop records it.
 */
@RunWith(RobolectricTestRunner.class)
public class KindNotificationTest {
    private static final TimeZone ZONE = TimeZone.getDefault();
    private static final String[] NAME = {null, "daily", "weekly", "monthly", "yearly"};
    /** what each kind's service adds to the task id for its notification id */
    private static final int[] OFFSET = {0, 0, 20000, 50000, 90000};

    @After
    public void restoreZone() {
        TimeZone.setDefault(ZONE);
    }

    /** Builds the kind's alarms, as the app does after every change. */
    static void arm(int kind) {
        Context context = app();
        if (kind == 1) {
            new alarm_daily(context);
        } else if (kind == 2) {
            new alarm_weekly(context);
        } else if (kind == 3) {
            new alarm_monthly(context);
        } else {
            new alarm_yearly(context);
        }
        idle();
    }

    /** Runs the intent service the app started last. */
    static void runStartedService() throws ClassNotFoundException {
        Intent intent = shadowOf(app()).getNextStartedService();
        Class<? extends IntentService> service = Class.forName(intent.getComponent().getClassName()).asSubclass(IntentService.class);
        Robolectric.buildIntentService(service, intent).create().handleIntent();
        idle();
    }

    static boolean vibrating() {
        return shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
    }

    private static Notification notification(int id) {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    private static List<String> actions(int id) {
        List<String> titles = new ArrayList<>();
        for (Notification.Action action : notification(id).actions) {
            titles.add(action.title.toString());
        }
        return titles;
    }

    /** Taps a notification button; its PendingIntent starts the service again. */
    private static void press(int id, String title) throws Exception {
        notification(id).actions[actions(id).indexOf(title)].actionIntent.send();
        runStartedService();
    }

    /** Taps the keypad button showing the text. */
    private static void key(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            click(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            key(((ViewGroup) view).getChildAt(i), text);
        }
    }

    /**
     * Answers the screen's "( a * b ) +c" question with "1" (always wrong), then, after deleting
     * it, with the right sum; Stop is tapped after each.
     */
    static void answerWrongThenRight(Activity screen, Runnable afterWrong) {
        View root = screen.getWindow().getDecorView();
        key(root, "1");
        click(screen, R.id.stop_alarm);
        afterWrong.run();
        key(root, screen.getString(R.string.math_delete));
        String[] parts = ((TextView) screen.findViewById(R.id.math)).getText().toString().split("[^0-9]+");
        long sum = Long.parseLong(parts[1]) * Long.parseLong(parts[2]) + Long.parseLong(parts[3]);
        for (char digit : String.valueOf(sum).toCharArray()) {
            key(root, String.valueOf(digit));
        }
        click(screen, R.id.stop_alarm);
    }

    private void muteStartAndStop(int kind) throws Exception {
        at(0, 10, 14);
        routine();
        int id = task(kind, "Run", "10:15AM to 11:15AM", 1, 0, 0, 2);
        arm(kind);
        at(0, 10, 15);
        KindAlarmsTest.fire("AlarmReciver_notification_" + NAME[kind]);
        runStartedService();
        int notification = id + OFFSET[kind];
        assertEquals("Run", notification(notification).extras.getString(Notification.EXTRA_TITLE));
        assertEquals(Arrays.asList("Mute", "Start Task"), actions(notification));
        assertTrue(vibrating());

        press(notification, "Mute");
        Intent math = shadowOf(app()).getNextStartedActivity();
        assertNotNull("Mute asks the math question", math);
        assertEquals(kind, math.getIntExtra("type", 0));
        final Activity question = Robolectric.buildActivity(showDialogNotifMath.class, math).setup().get();
        answerWrongThenRight(question, () -> {
            assertFalse(question.isFinishing());
            assertTrue(vibrating());
        });
        assertTrue(question.isFinishing());
        assertFalse(vibrating());

        press(notification, "Start Task");
        Thread.sleep(2500);
        idle();
        assertEquals(Arrays.asList("Stop Task"), actions(notification));
        press(notification, "Stop Task");
        assertNull(notification(notification));
        String sql = "SELECT name, period_should, period_done FROM statistic WHERE id_task = ? AND type = ?";
        assertEquals("Run|1:0|0:0", query(sql, id + "", kind + ""));
    }

    @Test
    public void dailyNotificationMuteStartAndStop() throws Exception {
        muteStartAndStop(1);
    }

    @Test
    public void weeklyNotificationMuteStartAndStop() throws Exception {
        muteStartAndStop(2);
    }

    @Test
    public void monthlyNotificationMuteStartAndStop() throws Exception {
        muteStartAndStop(3);
    }

    @Test
    public void yearlyNotificationMuteStartAndStop() throws Exception {
        muteStartAndStop(4);
    }

    /** The notification alarm handled while no task is stored for it posts nothing. */
    @Test
    public void monthlyAndYearlyAlarmWithNoStoredTaskPostsNothing() {
        routine();
        for (Class<? extends IntentService> service : Arrays.asList(start_notification_monthly.class, start_notification_yearly.class)) {
            Robolectric.buildIntentService(service, new Intent(app(), service)).create().handleIntent();
            idle();
            NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
            assertTrue(service.getSimpleName(), shadowOf(manager).getAllNotifications().isEmpty());
        }
    }

    /** Stop on a task removed while it ran closes the notification and records nothing. */
    @Test
    public void monthlyAndYearlyStopOfATaskRemovedWhileItRan() throws Exception {
        for (int kind = 3; kind <= 4; kind++) {
            at(0, 10, 14);
            routine();
            int id = task(kind, "Run", "10:15AM to 11:15AM", 1, 0, 0, 1);
            arm(kind);
            at(0, 10, 15);
            KindAlarmsTest.fire("AlarmReciver_notification_" + NAME[kind]);
            runStartedService();
            int notification = id + OFFSET[kind];
            press(notification, "Start Task");
            Thread.sleep(1500);
            idle();
            try (SQLiteDatabase db = new dabase(app()).getWritableDatabase()) {
                db.delete(KindFormsTest.TABLE[kind], "id = ?", new String[]{id + ""});
            }
            press(notification, "Stop Task");
            assertNull(notification(notification));
            assertEquals(app().getString(R.string.fail), ShadowToast.getTextOfLatestToast());
            assertNull(query("SELECT name FROM statistic WHERE id_task = ? AND type = ?", id + "", kind + ""));
        }
    }
}
