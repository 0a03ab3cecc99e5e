package raltanor.momen.managetasks.main;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Calendar;

import raltanor.momen.managetasks.alarmRepeat;

/**
 * Holder of the day-change alarm.
 */
public class alarmManager {

    /**
     * Each construction cancels the pending day-change alarm and sets it again for the next
     * midnight. It fires alarmRepeat, which sets every alarm for the new day, refreshes the widget
     * and builds this alarm again for the day after.
     */
    public static class alarm_allDay {

        private AlarmManager alarmManager_allDay;
        private Intent alarmIntent_allDay;
        private PendingIntent pendingIntent_allDay;

        public alarm_allDay(Context context) {

            alarmManager_allDay = (AlarmManager) context
                    .getSystemService(Context.ALARM_SERVICE);
            alarmIntent_allDay = new Intent(context, alarmRepeat.class);
            // Request code 0, the same intent and flags 0 give the same PendingIntent each time,
            // so this cancel removes the alarm set by an earlier instance.
            pendingIntent_allDay = PendingIntent.getBroadcast(context, 0,
                    alarmIntent_allDay, 0);
            // With no alarm set, cancel does nothing.
            alarmManager_allDay.cancel(pendingIntent_allDay);

            // next midnight, e.g. at 21:40 on the 5th it is 00:00 on the 6th
            Calendar calSet = Calendar.getInstance();
            // Adding a day rolls over month and year ends: 23:00 on 31 December gives 00:00 on 1
            // January.
            calSet.add(Calendar.DAY_OF_MONTH, 1);
            calSet.set(Calendar.HOUR_OF_DAY, 0);
            calSet.set(Calendar.MINUTE, 0);
            calSet.set(Calendar.SECOND, 0);
            calSet.set(Calendar.MILLISECOND, 0);

            // From API 19, set() may be batched and delayed, so setExact keeps the day change on
            // time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // RTC_WAKEUP counts in wall-clock milliseconds and wakes the device. Before API
                // 19, set() already fires on time, so it is used there.
                alarmManager_allDay.setExact(AlarmManager.RTC_WAKEUP,
                        calSet.getTimeInMillis(), pendingIntent_allDay);
            } else
                alarmManager_allDay.set(AlarmManager.RTC_WAKEUP,
                        calSet.getTimeInMillis(), pendingIntent_allDay);
        }
    }
}
