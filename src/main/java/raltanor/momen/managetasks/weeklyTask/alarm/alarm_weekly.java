/*
 * Schedules today's weekly-task alarms. Building an alarm_weekly first cancels the three existing
 * alarms: the start-time notification, the before dialog and the after activity. When both alert
 * preferences read "Specific", it loads today's tasks for the current routine off the main thread
 * and hands them to sortWeekly. sortWeekly splits the tasks into three candidate lists by their
 * alert fields and finds the smallest positive time difference in each. It passes each winner to
 * alert_on_weekly, alarm_weekly_before or alarm_weekly_after. Each of these writes a dash-joined
 * task string into shared preferences, then sets an RTC_WAKEUP alarm for that hour and minute
 * today. The constructor is the only public entry point.
 */
package raltanor.momen.managetasks.weeklyTask.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import raltanor.momen.managetasks.CalcTime;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.weeklyTask.weeklyTaskObject;

public class alarm_weekly {
    Context context;

    /**
     * Serves only as a template: each scheduler clones it and overwrites the hour and minute, so
     * seconds and milliseconds come from the moment of the call.
     */
    private Calendar calNow;

    /**
     * All three managers come from the same ALARM_SERVICE lookup. They are kept apart only so each
     * one pairs with its own pending intent.
     */
    private AlarmManager
            alarmManager_weekly_before,
            alarmManager_weekly_noti,
            alarmManager_weekly_after;

    /**
     * Every pending intent uses request code 0 and flags 0. They stay distinct because their
     * intents target different receiver classes. getBroadcast returns the same PendingIntent for
     * an equal intent, so a later set call replaces that kind's earlier alarm instead of adding a
     * second one.
     */
    private PendingIntent
            pendingIntent_before_weekly,
            pendingIntent_notification_weekly,
            pendingIntent_after_weekly;

    private Intent
            alarmIntent_before_weekly,
            alarmIntent_notification_weekly,
            alarmIntent_after_weekly,
            alarmChanged;

    /**
     * The scheduled intents carry no extras, so the task details are left in the default shared
     * preferences. Each write is committed synchronously before the alarm is set.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    /**
     * Cancelling always comes first, so every construction clears the earlier alarms. Unless both
     * alert preferences are "Specific" (case ignored), they simply stay cancelled. An unset
     * preference reads as "" and fails that test, and current_routine defaults to -1.
     */
    public alarm_weekly(Context context) {
        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = prefs.edit();

        String alert_all = prefs.getString("alert_all", "");
        int current_routine = prefs.getInt("current_routine", -1);
        String alert_weekly = prefs.getString("alert_weekly", "");
        alarmManager_weekly_before = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager_weekly_noti = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager_weekly_after = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        alarmIntent_before_weekly = new Intent(context, AlarmReciver_weekly_before.class);
        alarmIntent_notification_weekly = new Intent(context, AlarmReciver_notification_weekly.class);
        alarmIntent_after_weekly = new Intent(context, MyReceiver_weekly_after.class);

        // Cancelling with a freshly obtained PendingIntent works because it is equal to the one
        // used when the alarm was set.
        pendingIntent_before_weekly = PendingIntent.getBroadcast(context, 0, alarmIntent_before_weekly, 0);
        alarmManager_weekly_before.cancel(pendingIntent_before_weekly);

        pendingIntent_notification_weekly = PendingIntent.getBroadcast(context, 0, alarmIntent_notification_weekly, 0);
        alarmManager_weekly_noti.cancel(pendingIntent_notification_weekly);

        pendingIntent_after_weekly = PendingIntent.getBroadcast(context, 0, alarmIntent_after_weekly, 0);
        alarmManager_weekly_after.cancel(pendingIntent_after_weekly);

        if (alert_all.equalsIgnoreCase("Specific")
                &&
                alert_weekly.equalsIgnoreCase("Specific")) {
            // The query runs in doInBackground and sortWeekly runs in onPostExecute on the main
            // thread, so scheduling finishes some time after the constructor has returned.
            new AsyncTask<Void, Void, ArrayList<weeklyTaskObject>>() {
                // abbreviated name of today, e.g. "Mon"
                DateFormat df = new SimpleDateFormat("EEE", Locale.US);
                // As a field initializer, this captures today's name when the task object is built
                // on the calling thread, not when the background work starts.
                String day3 = df.format(Calendar.getInstance().getTime());

                @Override
                protected ArrayList<weeklyTaskObject> doInBackground(Void... params) {
                    return new dabase(context).get_weekly_task_main(day3,current_routine);
                }

                @Override
                protected void onPostExecute(final ArrayList<weeklyTaskObject> result) {
                    sortWeekly(result);
                }
            }.execute();
        }
    }

    /**
     * Sets the start-time notification alarm only when the task has no recorded completion.
     * Appending "a" turns a null time_done into "nulla" and an empty one into "a", so plain string
     * tests cover both cases. A statistic name that is empty or the text "null" also passes. The
     * single | operators evaluate every test. add_mute is 1 or 2, as chosen by sortWeekly.
     */
    private void alert_on_weekly(weeklyTaskObject item, int hour, int minute,int add_mute) {
        String time_done = item.getStatistic_object().getTime_done()+"a";
        boolean check =
                item.getStatistic_object().getName().equalsIgnoreCase("")
                        | item.getStatistic_object().getName().equalsIgnoreCase("null")
                        | time_done.equalsIgnoreCase("nulla");
        if (time_done.equalsIgnoreCase("a")|check){
            calNow = Calendar.getInstance();
            // Worked example: at 14:05:42, hour 17 and minute 30 give a trigger of 17:30:42 today.
            // The date is never advanced, so an hour and minute already passed yield a trigger
            // time in the past.
            Calendar calSet = (Calendar) calNow.clone();
            calSet.set(Calendar.HOUR_OF_DAY, hour);
            calSet.set(Calendar.MINUTE, minute);
            calNow = Calendar.getInstance();
            pendingIntent_notification_weekly = PendingIntent.getBroadcast(context, 0, alarmIntent_notification_weekly, 0);
            // Field order: name, period, hour:minute, end type, a literal 2, the id twice, day,
            // the time range and the specific offset, closed by "/". Null values appear as the
            // text "null".
            String task_name = item.getName() + "-" + item.getPeriod() + "-" + hour + ":" + minute + "-" + item.getAlertEnd_type() + "-2-" + item.getId() + "-" + item.getId() + "-" + item.getDay() + "-" + item.getTime() + "-" + item.getAlert_specific() +"/";

            // commit writes synchronously, so the values are stored before the alarm can fire.
            editor.putString("task_name_notification_weekly", task_name);
            editor.commit();
            editor.putInt("add_mute_weekly",add_mute);
            editor.commit();

            alarmChanged = new Intent("android.intent.action.ALARM_CHANGED");
            alarmChanged.putExtra("alarmSet", true);

            context.sendBroadcast(alarmChanged);
            // From KitKat on, plain set became inexact and may be deferred, so setExact keeps the
            // requested time. Older versions deliver set on time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                alarmManager_weekly_noti.setExact(AlarmManager.RTC_WAKEUP, calSet.getTimeInMillis(), pendingIntent_notification_weekly);
            else
                alarmManager_weekly_noti.set(AlarmManager.RTC_WAKEUP, calSet.getTimeInMillis(), pendingIntent_notification_weekly);
        }
    }

    /**
     * Builds three pairs of index-aligned lists, a task list and its list of differences.
     * before_specific uses the start time shifted by alert_specific, before uses the start time
     * with offset 0, and after uses the end time. Only tasks whose time contains "to" are
     * considered, and only positive results from CalcTime.calcTimeDiffBetNow are kept. An empty
     * result schedules nothing.
     */
    private void sortWeekly(ArrayList<weeklyTaskObject> result) {
        ArrayList<weeklyTaskObject> before_specific_list = new ArrayList<>();
        ArrayList<weeklyTaskObject> before_list = new ArrayList<>();
        ArrayList<weeklyTaskObject> after_list = new ArrayList<>();
        ArrayList<Double>
                befor_specific_diff_now_Array = new ArrayList<Double>(),
                befor_diff_now_Array = new ArrayList<Double>(),
                after_diff_now_Array = new ArrayList<Double>();
        calNow = Calendar.getInstance();
        for (int i = 0; i < result.size(); i++) {
            // The time is a range such as "9:00 AM to 5:30 PM": the text before "to" is the start
            // and the text after it is the end.
            if (result.get(i).getTime().contains("to")) {
                if (result.get(i).getAlert_befor() == 1) {

                    if (result.get(i).getAlert_specific() != 0) {
                        String lastTime=result.get(i).getTime().split("to")[0].trim();
                        // The result of calc_time must be an "H:M" string whose parts parse as
                        // integers, because the scheduling loop below splits it on ":" and calls
                        // Integer.parseInt.
                        String mark=CalcTime.calc_time(lastTime,result.get(i).getAlert_specific(),1);
                        double diff= CalcTime.calcTimeDiffBetNow(mark);
                        if (diff>0){
                            before_specific_list.add(result.get(i));
                            befor_specific_diff_now_Array.add(diff);
                        }
                        // A task with a nonzero offset is also checked at offset 0, so it can
                        // appear in both before lists.
                        String mark2=CalcTime.calc_time(lastTime,0,1);
                        double diff2= CalcTime.calcTimeDiffBetNow(mark2);
                        if (diff2>0){
                            before_list.add(result.get(i));
                            befor_diff_now_Array.add(diff2);
                        }
                    } else {
                        String time = CalcTime.calc_time(result.get(i).getTime().split("to")[0].trim(),0, 1);
                        double diff= CalcTime.calcTimeDiffBetNow(time);
                        if (diff>0){
                            befor_diff_now_Array.add(diff);
                            before_list.add(result.get(i));
                        }
                    }
                }

                if (result.get(i).getAlert_after() == 1) {
                    // Worked example: the end part "5:30 PM" splits into "5" and "30 PM". The
                    // minute is the text before the space with AM/PM removed, giving hour 5 and
                    // minute 30.
                    String[] temp = result.get(i).getTime().split("to")[1].trim().split(":");
                    int hour = Integer.parseInt(temp[0].trim());
                    int minute = Integer.parseInt(temp[1].trim().split(" ")[0].trim().replace("AM", "").replace("PM", ""));
                    // convert a PM hour to 24-hour form
                    if (result.get(i).getTime().contains("pm") | result.get(i).getTime().contains("PM")) {
                        // Hours 1 to 11 gain 12, and 12 is left unchanged. The test looks at the
                        // whole range string, not just the end part.
                        switch (hour) {
                            case 1:
                                hour = 13;
                                break;
                            case 2:
                                hour = 14;
                                break;
                            case 3:
                                hour = 15;
                                break;
                            case 4:
                                hour = 16;
                                break;
                            case 5:
                                hour = 17;
                                break;
                            case 6:
                                hour = 18;
                                break;
                            case 7:
                                hour = 19;
                                break;
                            case 8:
                                hour = 20;
                                break;
                            case 9:
                                hour = 21;
                                break;
                            case 10:
                                hour = 22;
                                break;
                            case 11:
                                hour = 23;
                                break;
                        }
                    }
                    // "PM" is appended again when the end part holds uppercase "PM", so 5:30 PM
                    // reaches calc_time as "17:30PM".
                    double diff = CalcTime.calcTimeDiffBetNow(CalcTime.calc_time(hour + ":" + minute + (temp[1].contains("PM") ? "PM" : ""),0, 1));
                    if (diff > 0) {
                        after_list.add(result.get(i));
                        after_diff_now_Array.add(diff);
                    }
                }
            }
        }

        // Boxed Doubles sort in natural order, so index 0 of each array is that kind's smallest
        // positive difference. The unsorted lists stay aligned with their task lists.
        Object[] befor_specific_diff_now_Sort = befor_specific_diff_now_Array.toArray();
        Object[] befor_diff_now_Sort = befor_diff_now_Array.toArray();
        Object[] after_diff_now_Sort = after_diff_now_Array.toArray();
        Arrays.sort(befor_specific_diff_now_Sort);
        Arrays.sort(befor_diff_now_Sort);
        Arrays.sort(after_diff_now_Sort);

        // size is the length of the longest list, so the loop can reach every candidate of every
        // kind.
        int size = befor_specific_diff_now_Sort.length;
        if (befor_diff_now_Sort.length>size){
            size=befor_diff_now_Sort.length;
        }
        if (after_diff_now_Sort.length>size){
            size=after_diff_now_Sort.length;
        }
        // schedule only the nearest upcoming alarm of each kind
        boolean set1=false,set2=false,set3=false;
        // For each kind, the loop recomputes item i's difference and schedules the first item that
        // equals the minimum. Its flag then blocks further matches, and the loop stops early once
        // all three kinds are set. A kind with no candidates never sets its flag, so the loop then
        // runs to size.
        for (int i = 0; i < size; i++) {

            // & binds more loosely than >, so this reads (!set1) & (size > i). before_list and
            // befor_diff_now_Sort have equal lengths, so index 0 exists whenever this test passes.
            if (!set1&before_list.size()>i){
                String time_mark_plain=CalcTime.calc_time(before_list.get(i).getTime().split("to")[0].trim(),0,1);
                double diff_plain=CalcTime.calcTimeDiffBetNow(time_mark_plain);
                System.out.println(diff_plain+" vno");
                if (diff_plain==(double)befor_diff_now_Sort[0]) {
                    String[] calculate = time_mark_plain.split(":");
                    // Tasks with a specific offset pass add_mute 2, and all others pass 1.
                    if (before_list.get(i).getAlert_specific() != 0) {
                        alert_on_weekly(before_list.get(i), Integer.parseInt(calculate[0]), Integer.parseInt(calculate[1]),2);
                    } else {
                        alert_on_weekly(before_list.get(i), Integer.parseInt(calculate[0]), Integer.parseInt(calculate[1]),1);
                    }
                    set1=true;
                }
            }

            if (i<befor_specific_diff_now_Sort.length&&!set2) {
                String lastTime=before_specific_list.get(i).getTime().split("to")[0].trim();
                String time_mark=CalcTime.calc_time(lastTime,before_specific_list.get(i).getAlert_specific(),1);
                double diff= CalcTime.calcTimeDiffBetNow(time_mark);
                System.out.println(diff+" v");
                if (diff==(double)befor_specific_diff_now_Sort[0]){
                    System.out.println("yes enter");
                    String[] calculate=time_mark.split(":");
                    System.out.println(Integer.parseInt(calculate[0])+" calculate[0]");
                    System.out.println(Integer.parseInt(calculate[1])+" calculate[1]");

                    // The shifted start time goes to the before-dialog alarm, with no completion
                    // check.
                    alarm_weekly_before(before_specific_list.get(i),Integer.parseInt(calculate[0]),Integer.parseInt(calculate[1]));
                    set2=true;
                }
            }

            if (i<after_diff_now_Sort.length&&!set3){
                // This repeats the end-time parsing of the first loop. Both copies must change
                // together, or the recomputed difference will no longer equal the stored minimum.
                String[] temp = after_list.get(i).getTime().split("to")[1].trim().split(":");
                int hour = Integer.parseInt(temp[0].trim());
                int minute = Integer.parseInt(temp[1].trim().split(" ")[0].trim().replace("AM", "").replace("PM", ""));
                // convert a PM hour to 24-hour form
                if (after_list.get(i).getTime().contains("pm")|after_list.get(i).getTime().contains("PM")) {
                    switch (hour) {
                        case 1:
                            hour = 13;
                            break;
                        case 2:
                            hour = 14;
                            break;
                        case 3:
                            hour = 15;
                            break;
                        case 4:
                            hour = 16;
                            break;
                        case 5:
                            hour = 17;
                            break;
                        case 6:
                            hour = 18;
                            break;
                        case 7:
                            hour = 19;
                            break;
                        case 8:
                            hour = 20;
                            break;
                        case 9:
                            hour = 21;
                            break;
                        case 10:
                            hour = 22;
                            break;
                        case 11:
                            hour = 23;
                            break;
                    }
                }
                String time_mark=CalcTime.calc_time(hour+":"+minute+(temp[1].contains("PM") ? "PM" : ""),0,1);
                double diff=CalcTime.calcTimeDiffBetNow(time_mark);
                System.out.println(diff+" vaf");
                String[] calculate=time_mark.split(":");
                if (diff==(double)after_diff_now_Sort[0]){
                    alarm_weekly_after(after_list.get(i),Integer.parseInt(calculate[0]),Integer.parseInt(calculate[1]));
                    set3=true;
                }
            }

            if (set1&set2&set3)break;
        }


    }

    /**
     * Sets the before-dialog alarm for hour:minute today. The stored string holds name, offset,
     * hour:minute, end type, hour:minute again and a literal 2, closed by "/".
     */
    private void alarm_weekly_before(weeklyTaskObject item, int hour,int minute) {
        calNow = Calendar.getInstance();
        Calendar calSet = (Calendar) calNow.clone();
        calSet.set(Calendar.HOUR_OF_DAY, hour);
        calSet.set(Calendar.MINUTE, minute);

        pendingIntent_before_weekly = PendingIntent.getBroadcast(context, 0, alarmIntent_before_weekly, 0);
        String task_name = item.getName() + "-" + item.getAlert_specific() + "-" + hour + ":" + minute + "-" + item.getAlertEnd_type() + "-" + hour + ":" + minute + "-" + 2+"/";
        editor.putString("task_name_weekly", task_name);
        editor.commit();

        alarmChanged = new Intent("android.intent.action.ALARM_CHANGED");
        alarmChanged.putExtra("alarmSet", true);

        context.sendBroadcast(alarmChanged);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            alarmManager_weekly_before.setExact(AlarmManager.RTC_WAKEUP, calSet.getTimeInMillis(), pendingIntent_before_weekly);
        else
            alarmManager_weekly_before.set(AlarmManager.RTC_WAKEUP, calSet.getTimeInMillis(), pendingIntent_before_weekly);

    }

    /**
     * Sets the end-time alarm for the after activity only when the task's time string is not
     * empty. The stored string holds name, period, hour:minute, end type, literal 2 and 0, id,
     * day, time range and num_day; an unset num_day appears as "null".
     */
    private void alarm_weekly_after(weeklyTaskObject item, int hour, int minute) {
        if (!item.getTime().equalsIgnoreCase("")
                &!item.equals("null")
                &!item.getTime().isEmpty()) {
            calNow = Calendar.getInstance();
            Calendar calSet = (Calendar) calNow.clone();
            calSet.set(Calendar.HOUR_OF_DAY, hour);
            calSet.set(Calendar.MINUTE, minute);
            pendingIntent_after_weekly = PendingIntent.getBroadcast(context, 0, alarmIntent_after_weekly, 0);
            System.out.println(item.getAlertEnd_type()+" type end");
            String Task_name = item.getName() + "-" + item.getPeriod() + "-" + hour + ":" + minute + "-" + item.getAlertEnd_type() + "-" + 2 + "-" + 0 + "-" + item.getId() + "-" + item.getDay() + "-" + item.getTime() + "-"+ item.getNum_day()+"/";
            editor.putString("task_name_after_weekly", Task_name);
            editor.commit();

            alarmChanged = new Intent("android.intent.action.ALARM_CHANGED");
            alarmChanged.putExtra("alarmSet", true);

            context.sendBroadcast(alarmChanged);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                alarmManager_weekly_after.setExact(AlarmManager.RTC_WAKEUP, calSet.getTimeInMillis(), pendingIntent_after_weekly);
            else
                alarmManager_weekly_after.set(AlarmManager.RTC_WAKEUP, calSet.getTimeInMillis(), pendingIntent_after_weekly);
        }
    }
}
