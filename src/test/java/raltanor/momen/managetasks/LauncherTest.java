package raltanor.momen.managetasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import raltanor.momen.managetasks.dailyTask.dailyObject;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.main.MainActivity;
import raltanor.momen.managetasks.weeklyTask.weeklyTaskObject;

/** The launcher, started as Android starts it, lists today's tasks of the current routine. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /** A returning user: first use done, a routine with a daily task and a weekly task of today. */
    static void seed(Application app) {
        // The last argument of each insert is the kind: 1 daily and 2 weekly, the same numbers the
        // statistics lookups use.
        dabase db = new dabase(app);
        int routine = (int) db.insert_routine("Home");
        db.insert_dailyTask(new dailyObject("Read", "", 1, "1/0", "08:00 PM to 09:00 PM", 0, 0, 0, 0, 1, ""), routine, 1);
        // The weekday is formatted in Locale.US, as the weekly task's day is stored. Other locales
        // would give another name, and then "Gym" would not fall on today.
        String today = new SimpleDateFormat("EEE", Locale.US).format(Calendar.getInstance().getTime());
        db.insert_weeklyTask(new ArrayList<>(Collections.singletonList(new weeklyTaskObject("Gym", "", 2, "1/0",
                "07:00 AM to 08:00 AM", 0, 0, 0, 1, today, ""))), routine, 2);
        // commit() writes at once rather than in the background, so the launched activity already
        // reads first_use and the current routine.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putInt("first_use", 1).putInt("current_routine", routine).commit();
    }

    /** Resolves MAIN/LAUNCHER through the package manager, starts it and waits for its list. */
    static Activity startLauncher(Application app) throws Exception {
        // Resolving MAIN/LAUNCHER through the package manager follows the manifest instead of
        // naming MainActivity. setPackage keeps other apps' launchers out.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        // The explicit class name makes the started intent match the resolved component, as the
        // home screen's would.
        intent.setClassName(app, info.activityInfo.name);
        // asSubclass fails straight away if the manifest's launcher is not an Activity.
        Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent)
                .setup().get();
        // Up to 200 rounds of 25 ms, about 5 s. The tasks load off the main thread, and each idle
        // delivers what they posted. The loop stops on either outcome, a list or the "no task"
        // text.
        for (int i = 0; i < 200 && MainActivity.recyclerView.getAdapter() == null
                && !MainActivity.recyclerView.getRootView().findViewById(R.id.text_no_task).isShown(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void launcherListsTodaysTasksInTimeOrder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        seed(app);
        Activity activity = startLauncher(app);
        // Proves the manifest's launcher entry is MainActivity, not just some activity.
        assertTrue(activity instanceof MainActivity);
        RecyclerView list = MainActivity.recyclerView;
        assertEquals(2, list.getAdapter().getItemCount());
        // Without a measure and layout the RecyclerView has no child rows, and getChildAt gives
        // null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // "Gym" at 07:00 AM comes before "Read" at 08:00 PM, although it was inserted second.
        assertEquals("Gym", ((TextView) list.getChildAt(0).findViewById(R.id.taskname_main)).getText().toString());
        assertEquals("Read", ((TextView) list.getChildAt(1).findViewById(R.id.taskname_main)).getText().toString());

        // the settings' defaults are in force and the midnight re-run of the alarms is armed
        assertEquals("Specific", PreferenceManager.getDefaultSharedPreferences(app).getString("alert_all", ""));
        // Next local midnight, tomorrow at 00:00:00.000. The milliseconds must be cleared because
        // the trigger time is compared exactly.
        Calendar midnight = Calendar.getInstance();
        midnight.add(Calendar.DAY_OF_MONTH, 1);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        boolean armed = false;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // Only an alarm at exactly that instant whose saved intent targets alarmRepeat counts.
            // Other alarms the launch sets are ignored.
            armed |= alarm.getTriggerAtMs() == midnight.getTimeInMillis()
                    && alarmRepeat.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        }
        assertTrue(armed);
    }
}
