package raltanor.momen.managetasks.monthlyTask.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import raltanor.momen.managetasks.CalcTime;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.monthlyTask.monthlyTask_object;

/**
 * Schedules at most one before, one specific-before and one after alarm for today's monthly
 * tasks, replacing whatever was set earlier.
 */
public class alarm_monthly {
    /**
     * Kept for the scheduling calls made after the background query, so this object must outlive
     * the AsyncTask started in the constructor.
     */
    Context context;

    private Calendar calNow;

    private AlarmManager
            alarmManager_monthly_before,
            alarmManager_monthly_noti,
            alarmManager_monthly_after;

    private PendingIntent
            pendingIntent_before_monthly,
            pendingIntent_notification_monthly,
            pendingIntent_after_monthly;

    private Intent
            alarmIntent_before_monthly,
            alarmIntent_notification_monthly,
            alarmIntent_after_monthly,
            alarmChanged;

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    /**
     * Every construction cancels all three monthly alarms first, so alarms are only rescheduled
     * when both alert modes read "Specific"; otherwise none remain set.
     */
    public alarm_monthly(Context context) {
        // All work happens here; creating an instance is what clears and reschedules the monthly
        // alarms.
        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = prefs.edit();

        String alert_all = prefs.getString("alert_all", "");
        final int current_routine = prefs.getInt("current_routine", -1);
        String alert_monthly = prefs.getString("alert_monthly", "");
        alarmManager_monthly_before = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager_monthly_noti = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager_monthly_after = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        alarmIntent_before_monthly = new Intent(context, AlarmReciver_monthly_before.class);
        alarmIntent_notification_monthly = new Intent(context, AlarmReciver_notification_monthly.class);
        alarmIntent_after_monthly = new Intent(context, MyReceiver_monthly_after.class);

        // Request code 0 with the same component yields the same PendingIntent the previous
        // schedule used, which is what lets cancel() find and remove it.
        pendingIntent_before_monthly = PendingIntent.getBroadcast(context, 0, alarmIntent_before_monthly, 0);
        alarmManager_monthly_before.cancel(pendingIntent_before_monthly);

        pendingIntent_notification_monthly = PendingIntent.getBroadcast(context, 0, alarmIntent_notification_monthly, 0);
        alarmManager_monthly_noti.cancel(pendingIntent_notification_monthly);

        pendingIntent_after_monthly = PendingIntent.getBroadcast(context, 0, alarmIntent_after_monthly, 0);
        alarmManager_monthly_after.cancel(pendingIntent_after_monthly);

        // Both the global and the monthly alert setting must equal "Specific", ignoring case; a
        // missing preference reads as "" and skips scheduling.
        if (alert_all.equalsIgnoreCase("Specific")
                &&
                alert_monthly.equalsIgnoreCase("Specific")) {
            // The query runs off the main thread; sortMonthly then runs on the main thread, where
            // it sets alarms and commits preferences.
            new AsyncTask<Void, Void, ArrayList<monthlyTask_object>>() {
                // today's day of the month, e.g. 5; the monthly_task day column holds it unpadded
                int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

                @Override
                protected ArrayList<monthlyTask_object> doInBackground(Void... params) {
                    // current_routine is -1 when the preference was never stored.
                    return new dabase(alarm_monthly.this.context).get_monthly_task_main(day, current_routine);
                }

                @Override
                protected void onPostExecute(final ArrayList<monthlyTask_object> result) {
                    // An empty result leaves all three alarms cancelled, since they were already
                    // removed above.
                    sortMonthly(result);
                }
            }.execute();
        }
    }

    /**
     * Only schedules when the task's statistic shows no completion today; add_mute is stored for
     * the notification service, 1 for a plain start alarm and 2 when a specific lead time also
     * exists.
     */
    private void alert_on_monthly(monthlyTask_object item, int hour, int minute, int add_mute) {
        // Appending "a" turns a null time_done into "nulla" and an empty one into "a", so both
        // cases can be checked with string compares.
        String time_done = item.getStatistic_object().getTime_done() + "a";
        // check is true when the statistic name is empty or "null", or time_done was null; these
        // and an empty time_done all count as no completion on record.
        boolean check =
                item.getStatistic_object().getName().equalsIgnoreCase("")
                        | item.getStatistic_object().getName().equalsIgnoreCase("null")
                        | time_done.equalsIgnoreCase("nulla");
        if (time_done.equalsIgnoreCase("a") | check) {
            calNow = Calendar.getInstance();
            // The alarm date is today; only hour and minute change.
            Calendar calSet = (Calendar) calNow.clone();
            calSet.set(Calendar.HOUR_OF_DAY, hour);
            calSet.set(Calendar.MINUTE, minute);
            calNow = Calendar.getInstance();
            // Same request code and component as in the constructor, so setting this PendingIntent
            // again replaces any pending notification alarm rather than adding a second one.
            pendingIntent_notification_monthly = PendingIntent.getBroadcast(context, 0, alarmIntent_notification_monthly, 0);
            // Slash-terminated, dash-separated record read back by start_notification_monthly:
            // name, period, H:M, end type, 3, id, id, day, time, specific.
            String task_name = item.getName() + "-" + item.getPeriod() + "-" + hour + ":" + minute + "-" + item.getAlertEnd_type() + "-3-" + item.getId() + "-" + item.getId() + "-" + item.getDay() + "-" + item.getTime() + "-" + item.getAlert_specific() + "/";

            // Hour and minute go into the record unpadded, so 8:05 is stored as "8:5". commit()
            // writes synchronously, so both values are stored before the alarm is set and can
            // fire.
            editor.putString("task_name_notification_monthly", task_name);
            editor.commit();
            editor.putInt("add_mute_monthly", add_mute);
            editor.commit();

            // Broadcast lets other components see that an alarm is now set.
            alarmChanged = new Intent("android.intent.action.ALARM_CHANGED");
            alarmChanged.putExtra("alarmSet", true);

            context.sendBroadcast(alarmChanged);
            // setExact exists from KITKAT; before that set() is already exact.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                alarmManager_monthly_noti.setExact(AlarmManager.RTC_WAKEUP, calSet.getTimeInMillis(), pendingIntent_notification_monthly);
            else
                alarmManager_monthly_noti.set(AlarmManager.RTC_WAKEUP, calSet.getTimeInMillis(), pendingIntent_notification_monthly);
        }
    }

    /**
     * Converts the end of a "start to end" range to a 24-hour "H:M" mark; hour 12 is noon with a
     * PM end and 0 otherwise.
     */
    private String end_mark(monthlyTask_object item) {
        // For "9:00 AM to 10:30 PM", temp is ["10", "30 PM"]: hour 10 becomes 22 and minute is 30.
        String[] temp = item.getTime().split("to")[1].trim().split(":");
        int hour = Integer.parseInt(temp[0].trim());
        int minute = Integer.parseInt(temp[1].trim().split(" ")[0].trim().replace("AM", "").replace("PM", ""));
        // convert a PM hour to 24-hour form
        if ((item.getTime().contains("pm") | item.getTime().contains("PM")) & hour < 12) {
            hour = hour + 12;
        }
        return CalcTime.calc_time(hour + ":" + minute + (temp[1].contains("PM") ? "PM" : ""), 0, 1);
    }

    /**
     * Builds three candidate lists of tasks whose marks are still ahead of now, each with a
     * parallel list of time differences, then schedules the nearest of each kind.
     */
    private void sortMonthly(ArrayList<monthlyTask_object> result) {
        ArrayList<monthlyTask_object> before_specific_list = new ArrayList<>();
        ArrayList<monthlyTask_object> before_list = new ArrayList<>();
        ArrayList<monthlyTask_object> after_list = new ArrayList<>();
        ArrayList<Double>
                befor_specific_diff_now_Array = new ArrayList<Double>(),
                befor_diff_now_Array = new ArrayList<Double>(),
                after_diff_now_Array = new ArrayList<Double>();
        calNow = Calendar.getInstance();
        for (int i = 0; i < result.size(); i++) {
            // Only ranges like "9:00AM to 10:00AM" are handled; a task without a time is skipped.
            if (("" + result.get(i).getTime()).contains("to")) {
                // Only an alert_befor of exactly 1 makes a task a start-alarm candidate;
                // alert_after below follows the same rule.
                if (result.get(i).getAlert_befor() == 1) {

                    // With a lead time, the task is a candidate for both the early dialog and the
                    // plain start alarm, each added only if still in the future.
                    if (result.get(i).getAlert_specific() != 0) {
                        // lastTime is the text before "to", the range start, e.g. "9:00 AM" from
                        // "9:00 AM to 10:00 AM".
                        String lastTime = result.get(i).getTime().split("to")[0].trim();
                        // diff > 0 keeps only marks still ahead of now; a task whose lead-time
                        // mark has passed can still get its plain start alarm.
                        String mark = CalcTime.calc_time(lastTime, result.get(i).getAlert_specific(), 1);
                        double diff = CalcTime.calcTimeDiffBetNow(mark);
                        if (diff > 0) {
                            before_specific_list.add(result.get(i));
                            befor_specific_diff_now_Array.add(diff);
                        }
                        String mark2 = CalcTime.calc_time(lastTime, 0, 1);
                        double diff2 = CalcTime.calcTimeDiffBetNow(mark2);
                        if (diff2 > 0) {
                            before_list.add(result.get(i));
                            befor_diff_now_Array.add(diff2);
                        }
                    } else {
                        // Without a lead time the task only competes for the plain start alarm,
                        // which is then stored with add_mute 1.
                        String time = CalcTime.calc_time(result.get(i).getTime().split("to")[0].trim(), 0, 1);
                        double diff = CalcTime.calcTimeDiffBetNow(time);
                        if (diff > 0) {
                            befor_diff_now_Array.add(diff);
                            before_list.add(result.get(i));
                        }
                    }
                }

                // Independent of the start checks, so one task can sit in the before lists and the
                // after list at once.
                if (result.get(i).getAlert_after() == 1) {
                    double diff = CalcTime.calcTimeDiffBetNow(end_mark(result.get(i)));
                    if (diff > 0) {
                        after_list.add(result.get(i));
                        after_diff_now_Array.add(diff);
                    }
                }
            }
        }

        // toArray yields boxed Doubles; Arrays.sort orders them ascending, so index 0 holds the
        // nearest future mark of each kind.
        Object[] befor_specific_diff_now_Sort = befor_specific_diff_now_Array.toArray();
        Object[] befor_diff_now_Sort = befor_diff_now_Array.toArray();
        Object[] after_diff_now_Sort = after_diff_now_Array.toArray();
        // Sorting only the differences loses their pairing with the task lists; the loop below
        // recovers it by recomputing each task's difference and matching it to the smallest.
        Arrays.sort(befor_specific_diff_now_Sort);
        Arrays.sort(befor_diff_now_Sort);
        Arrays.sort(after_diff_now_Sort);

        // The loop runs to the longest of the three lists; each block checks its own bound.
        int size = befor_specific_diff_now_Sort.length;
        if (befor_diff_now_Sort.length > size) {
            size = befor_diff_now_Sort.length;
        }
        if (after_diff_now_Sort.length > size) {
            size = after_diff_now_Sort.length;
        }
        // schedule only the nearest upcoming alarm of each kind
        boolean set1 = false, set2 = false, set3 = false;
        for (int i = 0; i < size; i++) {

            // A task is chosen only when its recomputed difference equals the smallest exactly; on
            // equal differences the first task in list order wins.
            if (!set1 & before_list.size() > i) {
                String time_mark_plain = CalcTime.calc_time(before_list.get(i).getTime().split("to")[0].trim(), 0, 1);
                double diff_plain = CalcTime.calcTimeDiffBetNow(time_mark_plain);
                if (diff_plain == (double) befor_diff_now_Sort[0]) {
                    String[] calculate = time_mark_plain.split(":");
                    // 2 = the specific dialog has already rung, so the notification stays quiet.
                    if (before_list.get(i).getAlert_specific() != 0) {
                        alert_on_monthly(before_list.get(i), Integer.parseInt(calculate[0]), Integer.parseInt(calculate[1]), 2);
                    } else {
                        alert_on_monthly(before_list.get(i), Integer.parseInt(calculate[0]), Integer.parseInt(calculate[1]), 1);
                    }
                    set1 = true;
                }
            }

            // This array has the same length as before_specific_list because each task and its
            // difference are always added together.
            if (i < befor_specific_diff_now_Sort.length && !set2) {
                String lastTime = before_specific_list.get(i).getTime().split("to")[0].trim();
                String time_mark = CalcTime.calc_time(lastTime, before_specific_list.get(i).getAlert_specific(), 1);
                double diff = CalcTime.calcTimeDiffBetNow(time_mark);
                if (diff == (double) befor_specific_diff_now_Sort[0]) {
                    String[] calculate = time_mark.split(":");
                    alarm_monthly_before(before_specific_list.get(i), Integer.parseInt(calculate[0]), Integer.parseInt(calculate[1]));
                    set2 = true;
                }
            }

            // The same pairing holds between after_list and its differences.
            if (i < after_diff_now_Sort.length && !set3) {
                String time_mark = end_mark(after_list.get(i));
                double diff = CalcTime.calcTimeDiffBetNow(time_mark);
                String[] calculate = time_mark.split(":");
                if (diff == (double) after_diff_now_Sort[0]) {
                    alarm_monthly_after(after_list.get(i), Integer.parseInt(calculate[0]), Integer.parseInt(calculate[1]));
                    set3 = true;
                }
            }

            // Stops once all three alarm kinds are scheduled.
            if (set1 & set2 & set3) break;
        }
    }

    /**
     * Fires the specific-lead-time dialog at hour:minute today; the task_name_monthly record is
     * read by show_dialog_monthly.
     */
    private void alarm_monthly_before(monthlyTask_object item, int hour, int minute) {
        calNow = Calendar.getInstance();
        Calendar calSet = (Calendar) calNow.clone();
        calSet.set(Calendar.HOUR_OF_DAY, hour);
        calSet.set(Calendar.MINUTE, minute);

        // Reusing request code 0 replaces any pending specific-before alarm, so only one can be
        // pending at a time.
        pendingIntent_before_monthly = PendingIntent.getBroadcast(context, 0, alarmIntent_before_monthly, 0);
        // name, minutes before, H:M, end type, H:M, 3; the reader compares field 2 with now.
        String task_name = item.getName() + "-" + item.getAlert_specific() + "-" + hour + ":" + minute + "-" + item.getAlertEnd_type() + "-" + hour + ":" + minute + "-" + 3 + "/";
        editor.putString("task_name_monthly", task_name);
        editor.commit();

        alarmChanged = new Intent("android.intent.action.ALARM_CHANGED");
        alarmChanged.putExtra("alarmSet", true);

        context.sendBroadcast(alarmChanged);
        // RTC_WAKEUP takes wall-clock time and wakes the device; a calSet already in the past
        // fires right away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            alarmManager_monthly_before.setExact(AlarmManager.RTC_WAKEUP, calSet.getTimeInMillis(), pendingIntent_before_monthly);
        else
            alarmManager_monthly_before.set(AlarmManager.RTC_WAKEUP, calSet.getTimeInMillis(), pendingIntent_before_monthly);

    }

    /**
     * Fires alert_after_monthly at the end of the task; the task_name_after_monthly record is read
     * there.
     */
    private void alarm_monthly_after(monthlyTask_object item, int hour, int minute) {
        if (!item.getTime().equalsIgnoreCase("")
                & !item.getTime().isEmpty()) {
            calNow = Calendar.getInstance();
            Calendar calSet = (Calendar) calNow.clone();
            calSet.set(Calendar.HOUR_OF_DAY, hour);
            calSet.set(Calendar.MINUTE, minute);
            // As with the other two kinds, request code 0 makes this replace any after alarm still
            // pending.
            pendingIntent_after_monthly = PendingIntent.getBroadcast(context, 0, alarmIntent_after_monthly, 0);
            // name, period, H:M, end type, 3, 0, id, day, time, num_day ("dd*MM*yyyy").
            String Task_name = item.getName() + "-" + item.getPeriod() + "-" + hour + ":" + minute + "-" + item.getAlertEnd_type() + "-" + 3 + "-" + 0 + "-" + item.getId() + "-" + item.getDay() + "-" + item.getTime() + "-" + item.getNum_day() + "/";
            editor.putString("task_name_after_monthly", Task_name);
            editor.commit();

            alarmChanged = new Intent("android.intent.action.ALARM_CHANGED");
            alarmChanged.putExtra("alarmSet", true);

            context.sendBroadcast(alarmChanged);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                alarmManager_monthly_after.setExact(AlarmManager.RTC_WAKEUP, calSet.getTimeInMillis(), pendingIntent_after_monthly);
            else
                alarmManager_monthly_after.set(AlarmManager.RTC_WAKEUP, calSet.getTimeInMillis(), pendingIntent_after_monthly);
        }
    }
}
