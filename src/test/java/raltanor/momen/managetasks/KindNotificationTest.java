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
import static raltanor.momen.managetasks.KindFormsTest.prefs;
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
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import raltanor.momen.managetasks.dailyTask.alarm.alarm_daily;
import raltanor.momen.managetasks.dailyTask.alarm.start_notification_daily;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.monthlyTask.alarm.alarm_monthly;
import raltanor.momen.managetasks.monthlyTask.alarm.start_notification_monthly;
import raltanor.momen.managetasks.weeklyTask.alarm.alarm_weekly;
import raltanor.momen.managetasks.weeklyTask.alarm.start_notification_weekly;
import raltanor.momen.managetasks.yearlyTask.alarm.alarm_yearly;
import raltanor.momen.managetasks.yearlyTask.alarm.start_notification_yearly;

/**
 * A task's notification, posted when its alarm fires: Mute asks the math question of a Math stop
 * type, Start counts the time and Stop records it.
 */
@RunWith(RobolectricTestRunner.class)
public class KindNotificationTest {
    /**
     * Captured once when the class loads, so restoreZone puts back the same default after any test
     * that moves the zone.
     */
    private static final TimeZone ZONE = TimeZone.getDefault();
    /**
     * Indexed by kind, 1 to 4, so a kind number picks its entry directly and index 0 is never
     * used; the names build receiver actions and preference keys.
     */
    private static final String[] NAME = {null, "daily", "weekly", "monthly", "yearly"};
    /** what each kind's service adds to the task id for its notification id */
    private static final int[] OFFSET = {0, 0, 20000, 50000, 90000};
    /**
     * Indexed by kind like NAME; index 0 is never used.
     */
    private static final Class<?>[] SERVICE = {null, start_notification_daily.class, start_notification_weekly.class,
            start_notification_monthly.class, start_notification_yearly.class};

    @After
    public void restoreZone() {
        TimeZone.setDefault(ZONE);
    }

    /** Builds the kind's alarms, as the app does after every change. */
    static void arm(int kind) {
        Context context = app();
        // Any kind other than 1, 2 or 3 arms the yearly alarms.
        if (kind == 1) {
            // Only the constructor's scheduling is wanted; the object is dropped.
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
        // Each call takes one started service off Robolectric's queue, so every start must be run
        // once, in order.
        Intent intent = shadowOf(app()).getNextStartedService();
        // asSubclass fails the test if the started component is not an IntentService.
        Class<? extends IntentService> service = Class.forName(intent.getComponent().getClassName()).asSubclass(IntentService.class);
        // handleIntent runs the service's work on the test thread, so its effects are visible on
        // return.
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
        // indexOf gives -1 for a missing button, so pressing a button the notification lacks fails
        // here.
        notification(id).actions[actions(id).indexOf(title)].actionIntent.send();
        runStartedService();
    }

    /** Taps the keypad button showing the text. */
    private static void key(View view, String text) {
        // Every button with this text in the whole tree is clicked, not only the first.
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
        // Splitting on runs of non-digits leaves an empty first element before the "(", so the
        // three numbers are at 1 to 3. For "( 3 * 4 ) +5": 3 * 4 + 5 = 17, typed as "1" then "7".
        String[] parts = ((TextView) screen.findViewById(R.id.math)).getText().toString().split("[^0-9]+");
        // Long keeps the product from overflowing int.
        long sum = Long.parseLong(parts[1]) * Long.parseLong(parts[2]) + Long.parseLong(parts[3]);
        for (char digit : String.valueOf(sum).toCharArray()) {
            key(root, String.valueOf(digit));
        }
        click(screen, R.id.stop_alarm);
    }

    private void muteStartAndStop(int kind) throws Exception {
        // Arming happens a minute before the 10:15AM start and the alarm fires at the start
        // itself.
        at(0, 10, 14);
        routine();
        // The last argument 2 is the Math stop type; posted() uses 1, the normal stop.
        int id = task(kind, "Run", "10:15AM to 11:15AM", 1, 0, 0, 2);
        arm(kind);
        at(0, 10, 15);
        KindAlarmsTest.fire("AlarmReciver_notification_" + NAME[kind]);
        runStartedService();
        // For example a monthly task with id 3 gets notification 50003.
        int notification = id + OFFSET[kind];
        assertEquals("Run", notification(notification).extras.getString(Notification.EXTRA_TITLE));
        assertEquals(Arrays.asList("Mute", "Start Task"), actions(notification));
        assertTrue(vibrating());

        press(notification, "Mute");
        Intent math = shadowOf(app()).getNextStartedActivity();
        assertNotNull("Mute asks the math question", math);
        assertEquals(kind, math.getIntExtra("type", 0));
        final Activity question = Robolectric.buildActivity(showDialogNotifMath.class, math).setup().get();
        // A wrong answer must leave the question open and the phone still vibrating.
        answerWrongThenRight(question, () -> {
            assertFalse(question.isFinishing());
            assertTrue(vibrating());
        });
        assertTrue(question.isFinishing());
        assertFalse(vibrating());

        press(notification, "Start Task");
        // At least one tick must be shown before Stop, so Stop ends a count that is running.
        counted(notification, 1);
        // Lets the main looper apply what the timer posted before the buttons are checked.
        idle();
        assertEquals(Arrays.asList("Stop Task"), actions(notification));
        press(notification, "Stop Task");
        assertNull(notification(notification));
        String sql = "SELECT name, period_should, period_done FROM statistic WHERE id_task = ? AND type = ?";
        // Columns come joined by "|": the planned 1:0 and a period_done still 0:0 after about a
        // second.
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

    /** Posts the notification of a task of the kind from hh:mm AM with the normal stop, and gives its id. */
    private static int posted(int kind, String name, int hour, int minute) throws Exception {
        // Callers keep minute at 1 or more and hour + 1 within the AM: neither minute - 1 nor hour
        // + 1 is wrapped.
        at(0, hour, minute - 1);
        String from = String.format("%02d:%02dAM", hour, minute);
        int id = task(kind, name, from + " to " + String.format("%02d:%02dAM", hour + 1, minute), 1, 0, 0, 1);
        arm(kind);
        at(0, hour, minute);
        KindAlarmsTest.fire("AlarmReciver_notification_" + NAME[kind]);
        runStartedService();
        // The notification id, not the task id; subtract OFFSET[kind] to get the task.
        return id + OFFSET[kind];
    }

    /** Takes the notification's task out of its service's list, as the list's done button does. */
    private static void untrack(int kind, int notification) {
        Class<? extends IntentService> service = SERVICE[kind].asSubclass(IntentService.class);
        // "id_t" takes the task id, not the notification id.
        Intent cancel = new Intent(app(), service).putExtra("cancle", 10).putExtra("id_t", notification - OFFSET[kind]);
        // Run directly, so no intent is left on the started-service queue.
        Robolectric.buildIntentService(service, cancel).create().handleIntent();
    }

    private static CharSequence subText(int id) {
        return notification(id).extras.getCharSequence(Notification.EXTRA_SUB_TEXT);
    }

    /**
     * Waits until the timer has posted the running notification with a count of at least the
     * given seconds, and gives that notification. A tick adds one second and never runs early,
     * so whatever the machine's load, the count shown is at most the seconds since Start.
     */
    private static Notification counted(int id, int seconds) throws InterruptedException {
        // Wall-clock deadline, since the timer ticks on a real thread, not on Robolectric's clock.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            Notification shown = notification(id);
            // A notification not yet posted counts as no count. Only the running count has three
            // parts, h:m:s; the planned period, as in "1:0", has two and is skipped.
            String[] count = shown == null ? new String[0] : String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_SUB_TEXT)).split(":");
            // Only the seconds field is compared, so waits must stay under a minute.
            if (count.length == 3 && Integer.parseInt(count[2]) >= seconds) {
                return shown;
            }
            // Fails after 30 s rather than hanging.
            assertTrue("no count of " + seconds + " s on " + id, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** A task started from its notification plays the finish alert once its planned 0:0 is counted. */
    @Test
    public void startedTaskAlertsAtItsPeriod() throws Exception {
        for (int kind = 1; kind <= 4; kind++) {
            at(0, 10, 14);
            routine();
            // From and to are the same time, and the period is then forced to 0:0, so the finish
            // alert is due at the first tick.
            int id = task(kind, "Tea", "10:15AM to 10:15AM", 1, 0, 0, 1);
            try (SQLiteDatabase db = new dabase(app()).getWritableDatabase()) {
                db.execSQL("UPDATE " + KindFormsTest.TABLE[kind] + " SET period = '0:0' WHERE id = ?", new Object[]{id});
            }
            arm(kind);
            at(0, 10, 15);
            KindAlarmsTest.fire("AlarmReciver_notification_" + NAME[kind]);
            runStartedService();
            int notification = id + OFFSET[kind];
            press(notification, "Start Task");
            // Read before Stop, which removes the notification.
            int defaults = counted(notification, 1).defaults;
            press(notification, "Stop Task");
            // Only the DEFAULT_SOUND bit is checked; other defaults may be set too.
            assertEquals(NAME[kind], Notification.DEFAULT_SOUND, defaults & Notification.DEFAULT_SOUND);
        }
    }

    /** Start tapped twice (both taps reach the service) counts one second a second. */
    @Test
    public void startTwiceCountsOnce() throws Exception {
        for (int kind = 1; kind <= 4; kind++) {
            routine();
            int notification = posted(kind, "Run", 10, 15);
            // The same Action is kept for both taps, so the second reaches the service even once
            // Start has replaced the buttons.
            Notification.Action start = notification(notification).actions[actions(notification).indexOf("Start Task")];
            // Taken before the first tap, so the elapsed seconds are an upper bound on a single
            // timer's count.
            long started = System.currentTimeMillis();
            start.actionIntent.send();
            runStartedService();
            start.actionIntent.send();
            runStartedService();
            // Waiting for 2 gives a second timer time to show up as a count running ahead of the
            // clock.
            String[] count = counted(notification, 2).extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString().split(":");
            // Floors, as in 2999 ms giving 2.
            long seconds = (System.currentTimeMillis() - started) / 1000;
            // the text shows the count before the latest tick: at most one tick a second from the start
            assertTrue(NAME[kind] + " " + Arrays.toString(count) + " after " + seconds + " s", Integer.parseInt(count[2]) <= seconds);
            press(notification, "Stop Task");
        }
    }

    /** Stop on the notification of a task removed while it ran closes the notification, records nothing and says so. */
    @Test
    public void stopOfATaskRemovedWhileItRan() throws Exception {
        for (int kind = 1; kind <= 4; kind++) {
            routine();
            int notification = posted(kind, "Run", 10, 15);
            int id = notification - OFFSET[kind];
            press(notification, "Start Task");
            counted(notification, 1);
            // Lets the Stop button replace Start before it is pressed.
            idle();
            try (SQLiteDatabase db = new dabase(app()).getWritableDatabase()) {
                // The row goes away while the count is still running.
                db.delete(KindFormsTest.TABLE[kind], "id = ?", new String[]{id + ""});
            }
            press(notification, "Stop Task");
            assertNull(NAME[kind], notification(notification));
            assertEquals(NAME[kind], app().getString(R.string.fail), ShadowToast.getTextOfLatestToast());
            assertNull(NAME[kind], query("SELECT name FROM statistic WHERE id_task = ? AND type = ?", id + "", kind + ""));
        }
    }

    /**
     * A daily or weekly task stopped while another keeps the timer going does not count again
     * when its alarm posts it the next week: it waits for Start.
     */
    @Test
    public void dailyAndWeeklyStoppedTaskDoesNotCountWhenPostedAgain() throws Exception {
        for (int kind = 1; kind <= 2; kind++) {
            routine();
            int run = posted(kind, "Run", 10, 15);
            press(run, "Start Task");
            int swim = posted(kind, "Swim", 10, 20);
            press(swim, "Start Task");
            counted(run, 1);
            press(run, "Stop Task");
            assertNull(NAME[kind], notification(run));

            // A week on from today's UTC day of month; arming at 10:14 and firing at 10:15 repost
            // Run.
            int nextWeek = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.DAY_OF_MONTH) + 7;
            at(nextWeek, 10, 14);
            arm(kind);
            at(nextWeek, 10, 15);
            KindAlarmsTest.fire("AlarmReciver_notification_" + NAME[kind]);
            runStartedService();
            // A real second and a half lets the timer tick with Swim running; had Run's count
            // restarted, its buttons would have changed.
            Thread.sleep(1500);
            idle();
            assertEquals(NAME[kind], Arrays.asList("Mute", "Start Task"), actions(run));

            // Cleanup, so the next kind starts with Swim stopped and Run out of its service's
            // list.
            press(swim, "Stop Task");
            untrack(kind, run);
        }
    }

    /**
     * A monthly or yearly task stopped while another keeps the timer going does not count again
     * when its alarm posts it the next time: it waits for Start.
     */
    @Test
    public void monthlyAndYearlyStoppedTaskDoesNotCountWhenPostedAgain() throws Exception {
        for (int kind = 3; kind <= 4; kind++) {
            Class<? extends IntentService> service = SERVICE[kind].asSubclass(IntentService.class);
            routine();
            int run = posted(kind, "Run", 10, 15);
            // The stored record of Run, written back below to replay the alarm once Run has
            // stopped.
            String alarm = prefs().getString("task_name_notification_" + NAME[kind], "");
            press(run, "Start Task");
            int swim = posted(kind, "Swim", 10, 20);
            press(swim, "Start Task");
            counted(run, 1);
            counted(swim, 1);
            press(run, "Stop Task");
            assertNull(notification(run));

            // the alarm holds the task's record again when it is next due
            at(0, 10, 15);
            prefs().edit().putString("task_name_notification_" + NAME[kind], alarm).commit();
            // An empty intent, as the alarm sends it.
            Robolectric.buildIntentService(service, new Intent(app(), service)).create().handleIntent();
            // Swim's count moving on three seconds means the timer ran each task's ticks meanwhile
            counted(swim, Integer.parseInt(subText(swim).toString().split(":")[2]) + 3);
            assertEquals(NAME[kind], Arrays.asList("Mute", "Start Task"), actions(run));

            press(swim, "Stop Task");
            untrack(kind, run);
        }
    }

    @Test
    public void weeklyMuteKeepsThePlannedPeriod() throws Exception {
        routine();
        int notification = posted(2, "Run", 10, 15);
        assertEquals("1:0", subText(notification).toString());
        press(notification, "Mute");
        assertEquals("1:0", subText(notification).toString());
        untrack(2, notification);
    }

    /** The notification alarm handled while no task is stored for it posts nothing. */
    @Test
    public void monthlyAndYearlyAlarmWithNoStoredTaskPostsNothing() {
        routine();
        for (Class<? extends IntentService> service : Arrays.asList(start_notification_monthly.class, start_notification_yearly.class)) {
            // After routine() no task is stored for these services.
            Robolectric.buildIntentService(service, new Intent(app(), service)).create().handleIntent();
            idle();
            NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
            assertTrue(service.getSimpleName(), shadowOf(manager).getAllNotifications().isEmpty());
        }
    }
}
