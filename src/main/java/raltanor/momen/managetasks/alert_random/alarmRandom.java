package raltanor.momen.managetasks.alert_random;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.Calendar;

/**
 * Each construction cancels the pending random alert, then, while "alert_all_random_alert" is
 * checked and "random_time" has been picked, sets one alarm at that time: today if it is still
 * ahead, otherwise tomorrow.
 */
public class alarmRandom {

    private SharedPreferences prefs;
    private AlarmManager alarmManager_random;
    private Intent alarmIntent_random;
    private PendingIntent pendingIntent_random;

    public alarmRandom(Context context) {

        prefs = PreferenceManager.getDefaultSharedPreferences(context);

        alarmManager_random = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        alarmIntent_random = new Intent(context, MyReceiver_random.class);
        // Request code 0, the same intent and flags 0 give the same PendingIntent each time, so
        // this cancel removes an alarm set by an earlier instance.
        pendingIntent_random = PendingIntent.getBroadcast(context, 0,
                alarmIntent_random, 0);
        alarmManager_random.cancel(pendingIntent_random);

        boolean random_alert = prefs.getBoolean("alert_all_random_alert", false);
        // "H:M" from TimePreference, unpadded 24 hour, e.g. "9:5"; "" until a time is picked
        String random_time = prefs.getString("random_time", "");

        // When the setting is off or no time is set, the alarm stays cancelled until a later
        // construction sets it.
        if (random_alert && random_time.contains(":")) {

            // Both parts must be numbers: "9:" has no second part and "a:5" fails parseInt, and
            // either throws.
            String[] time = random_time.split(":");
            int h = Integer.parseInt(time[0].trim());
            int m = Integer.parseInt(time[1].trim());

            Calendar calNow = Calendar.getInstance();
            // Cloned from now, so today's date and time zone are kept and only the clock fields
            // change.
            Calendar calSet = (Calendar) calNow.clone();
            calSet.set(Calendar.HOUR_OF_DAY, h);
            calSet.set(Calendar.MINUTE, m);
            calSet.set(Calendar.SECOND, 0);
            calSet.set(Calendar.MILLISECOND, 0);

            // a time already past today goes to tomorrow
            if (calSet.compareTo(calNow) <= 0) {
                // For example, at 21:00 a time of "9:5" becomes 09:05 tomorrow; a time equal to
                // now also moves a day.
                calSet.add(Calendar.DAY_OF_MONTH, 1);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // From KitKat on, plain set may be deferred by the system, and setExact keeps the
                // picked minute.
                alarmManager_random.setExact(AlarmManager.RTC_WAKEUP,
                        calSet.getTimeInMillis(), pendingIntent_random);
            } else
                alarmManager_random.set(AlarmManager.RTC_WAKEUP,
                        calSet.getTimeInMillis(), pendingIntent_random);
        }
    }
}
