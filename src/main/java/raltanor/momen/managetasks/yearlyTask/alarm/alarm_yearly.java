/*
 * Schedules today's yearly-task alarms. The constructor first cancels the three alarms this class
 * owns. When both alert preferences are "Specific", it loads today's tasks in the background and
 * passes them to sortYearly. sortYearly sorts tasks whose time reads "start to end" into a
 * specific-offset list, a before list and an after list. It then schedules only the entry with the
 * smallest positive time difference in each list. Each scheduler writes a dash-joined description
 * of its task to shared preferences and sets one exact wake-up alarm. Each alarm kind has a single
 * pending intent, so a new alarm replaces the earlier one of that kind.
 */
package raltanor.momen.managetasks.yearlyTask.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import raltanor.momen.managetasks.CalcTime;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.yearlyTask.yearlyTask_object;

/**
 * All work starts in the public constructor; every other member is private, so building an
 * instance is how alarms get rescheduled.
 */
public class alarm_yearly {
    /**
     * Reset to the current time by each method that uses it; the schedulers clone it to build the
     * alarm time.
     */
    private Calendar calNow;
    Context context;
    private SharedPreferences prefs;
    /**
     * One editor is shared by every scheduler, and each put is followed by commit(), so the value
     * is written synchronously before the alarm is set.
     */
    private SharedPreferences.Editor editor;
    /**
     * All three managers come from the same alarm service; the separate fields only keep each
     * kind's calls apart.
     */
    private AlarmManager alarmManager_yearly_before;
    private AlarmManager alarmManager_yearly_noti;
    private AlarmManager alarmManager_yearly_after;
    private Intent alarmIntent_before_yearly;
    private Intent alarmIntent_notification_yearly;
    private Intent alarmIntent_after_yearly;
    private PendingIntent pendingIntent_before_yearly;
    private PendingIntent pendingIntent_notification_yearly;
    private PendingIntent pendingIntent_after_yearly;
    private Intent alarmChanged;

    /**
     * Cancelling happens before any preference check, so an instance built while alerts are off
     * still clears the alarms left by an earlier run.
     */
    public alarm_yearly(final Context context){
        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = prefs.edit();
        // An unset preference reads as an empty string, which fails the "Specific" checks below,
        // so nothing is scheduled; an unset routine reads as -1 and is passed unchanged to the
        // query.
        final String alert_all = prefs.getString("alert_all", "");
        final int current_routin = prefs.getInt("current_routine",-1);
        final String alert_yearly = prefs.getString("alert_yearly", "");

        alarmManager_yearly_before = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager_yearly_noti = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager_yearly_after = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        alarmIntent_before_yearly = new Intent(context, AlarmReciver_yearly_before.class);
        alarmIntent_notification_yearly = new Intent(context, AlarmReciver_notification_yearly.class);
        alarmIntent_after_yearly = new Intent(context, MyReceiver_yearly_after.class);

        // Request code 0 with no flags. The three intents target different receivers, so they give
        // three distinct pending intents. Rebuilding one later with the same arguments matches the
        // scheduled alarm, which is how cancel and later set calls reach it.
        pendingIntent_before_yearly = PendingIntent.getBroadcast
                (context, 0, alarmIntent_before_yearly, 0);
        alarmManager_yearly_before.cancel(pendingIntent_before_yearly);

        pendingIntent_notification_yearly = PendingIntent.getBroadcast
                (context, 0, alarmIntent_notification_yearly, 0);
        alarmManager_yearly_noti.cancel(pendingIntent_notification_yearly);

        pendingIntent_after_yearly = PendingIntent.getBroadcast
                (context, 0, alarmIntent_after_yearly, 0);
        alarmManager_yearly_after.cancel(pendingIntent_after_yearly);

        if(alert_all.equalsIgnoreCase("Specific")) {
            if (alert_yearly.equalsIgnoreCase("Specific")) { //    <---------------Start_Yearly---Alarm------------->
                new AsyncTask<Void, Void, ArrayList<yearlyTask_object>>() {
                    @Override
                    protected ArrayList<yearlyTask_object> doInBackground(Void... voids) {
                        dabase dabase = new dabase(context);
                        // Today's day and month, e.g. 5 March gives "05/03". Locale.US keeps the
                        // digits ASCII whatever the device language is.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM", Locale.US);
                        Calendar cal = Calendar.getInstance();
                        Date date = cal.getTime();
                        String toCheck = dateFormat.format(date);
                        return dabase.get_yearly_task_main(toCheck, current_routin);
                    }

                    @Override
                    protected void onPostExecute(ArrayList<yearlyTask_object> yearlyTask) {
                        // Runs on the main thread after the query returns, so scheduling starts
                        // only once the list is loaded.
                        sortYearly(yearlyTask);
                    }
                }.execute();
            }
        }
    }

    /**
     * Sets the alarm that restarts the notification service, but only for a task with no recorded
     * completion. The item must carry a non-null statistic object. check is time_done + "a": an
     * empty time_done gives "a", and a null one gives "nulla" through string concatenation. A
     * statistic name that is empty or "null" also qualifies. The non-short-circuit | evaluates all
     * three tests.
     */
    private void alert_on_yearly(yearlyTask_object item, int hr, int mn, int addmute){

        String check = item.getStatistic_object().getTime_done() + "a";
        boolean checked = (item.getStatistic_object().getName().equalsIgnoreCase("") | (item.getStatistic_object().getName().equalsIgnoreCase("null")) |
                (check.equalsIgnoreCase("nulla")));
        if ((check.equalsIgnoreCase("a") | checked )) {
            calNow = Calendar.getInstance();
            // The alarm time is today at hr:mn and keeps the current seconds and milliseconds; the
            // date is never moved forward.
            Calendar calendar = (Calendar) calNow.clone();
            calendar.set(Calendar.HOUR_OF_DAY, hr);
            calendar.set(Calendar.MINUTE, mn);
            calNow = Calendar.getInstance();
            pendingIntent_notification_yearly = PendingIntent.getBroadcast
                    (context, 0, alarmIntent_notification_yearly, 0);
            // Fields are joined by "-" without zero padding, e.g. Tax, Yearly at 9:05 gives
            // "Tax-Yearly-9:5-...". The literal 4, the id written twice and the closing "/" are
            // part of the format.
            String notification_text = item.getName() + "-" + item.getPeriod() + "-" + hr + ":" + mn + "-" +
                    item.getAlertEnd_type() + "-4-" + item.getId() + "-"+ item.getId() + "-" + item.getDay() + "-"
                    + item.getTime() + "-" + item.getAlert_specific() + "/";

            editor.putString("task_name_notification_yearly", notification_text);
            editor.commit();

            editor.putInt("add_mute_yearly", addmute);
            editor.commit();

            alarmChanged = new Intent("android.intent.action.ALARM_CHANGED");
            alarmChanged.putExtra("alarmSet", true);
            context.sendBroadcast(alarmChanged);
            // From KitKat on, set() may defer and batch alarms, so setExact keeps the wake-up at
            // the requested minute; before KitKat, set() is exact.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager_yearly_noti.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent_notification_yearly);
            } else {
                alarmManager_yearly_noti.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent_notification_yearly);
            }
        }
    }

    /**
     * Only tasks whose time contains "to" are considered, and the before and after kinds need
     * their flag to equal exactly 1. Each task list is filled in step with its difference list, so
     * index i of one matches index i of the other. An entry is kept only when
     * CalcTime.calcTimeDiffBetNow returns a value above zero.
     */
    private void sortYearly(ArrayList<yearlyTask_object> yearlyTask){
        ArrayList<yearlyTask_object> specific = new ArrayList<>();
        ArrayList<yearlyTask_object> alarm_before = new ArrayList<>();
        ArrayList<yearlyTask_object> after = new ArrayList<>();

        ArrayList<Double> spc_difference = new ArrayList<>();
        ArrayList<Double> bef_difference = new ArrayList<>();
        ArrayList<Double> aft_difference = new ArrayList<>();

        calNow = Calendar.getInstance();
        String time;
        for(int g=0; g< yearlyTask.size(); g++){
            if(yearlyTask.get(g).getTime().contains("to")){
                if(yearlyTask.get(g).getAlert_befor() == 1) {
                    // With a specific offset the task lands in both the specific and the before
                    // lists, each with its own time difference.
                    if(yearlyTask.get(g).getAlert_specific() != 0){
                        // Takes the start of the range, e.g. "9:00 AM to 10:00 AM" gives "9:00
                        // AM".
                        String befTime = yearlyTask.get(g).getTime().split("to")[0].trim();
                        String spc_time = CalcTime.calc_time(befTime, yearlyTask.get(g).getAlert_specific(), 1);
                        double calcSpec = CalcTime.calcTimeDiffBetNow(spc_time);
                        if (calcSpec > 0.0) {
                            specific.add(yearlyTask.get(g));
                            spc_difference.add(calcSpec);
                        }
                        double calcAlertBef = CalcTime.calcTimeDiffBetNow(CalcTime.calc_time(befTime,0,1));
                        if(calcAlertBef > 0.0) {
                            alarm_before.add(yearlyTask.get(g));
                            bef_difference.add(calcAlertBef);
                        }
                    } else{
                        time = CalcTime.calc_time(yearlyTask.get(g).getTime().split("to")[0].trim(),0,1);
                        double calcBef = CalcTime.calcTimeDiffBetNow(time);
                        if (calcBef > 0.0){
                            bef_difference.add(calcBef);
                            alarm_before.add(yearlyTask.get(g));
                        }
                    }
                }
                if(yearlyTask.get(g).getAlert_after() == 1){

                    // Takes the end of the range and parses it by hand, e.g. "10:30 PM" splits
                    // into "10" and "30 PM", and the first word gives minute 30.
                    String getHour = yearlyTask.get(g).getTime().split("to")[1].trim();
                    String[] done = getHour.split(":");
                    int hr = Integer.parseInt(done[0].trim());

                    int mn = Integer.parseInt(done[1].trim().split(" ")[0].trim().replace("AM", "").replace("PM", ""));
                    // A pm marker anywhere in the whole time string moves hours 1 to 11 up by 12,
                    // so 10 becomes 22; 12 is left unchanged.
                    if ((yearlyTask.get(g).getTime().contains("pm") | yearlyTask.get(g).getTime().contains("PM"))) {
                        switch (hr) {
                            case 1:
                                hr = 13;
                                break;
                            case 2:
                                hr = 14;
                                break;
                            case 3:
                                hr = 15;
                                break;
                            case 4:
                                hr = 16;
                                break;
                            case 5:
                                hr = 17;
                                break;
                            case 6:
                                hr = 18;
                                break;
                            case 7:
                                hr = 19;
                                break;
                            case 8:
                                hr = 20;
                                break;
                            case 9:
                                hr = 21;
                                break;
                            case 10:
                                hr = 22;
                                break;
                            case 11:
                                hr = 23;
                                break;
                        }
                    }
                    // The end time is rebuilt as H:M, with "PM" appended when the end part has it,
                    // e.g. "22:30PM". It then goes through calc_time with offset 0.
                    double calcAfter = CalcTime.calcTimeDiffBetNow(CalcTime.calc_time(hr+":"+mn+(getHour.contains("PM") ? "PM" : ""), 0,1));
                    if (calcAfter > 0.0){
                        after.add(yearlyTask.get(g));
                        aft_difference.add(calcAfter);
                    }
                }
            }
        }
        // Arrays.sort orders the boxed doubles ascending by natural order, so index 0 holds the
        // smallest kept difference of each kind.
        Object[] toSort_alert_bef = bef_difference.toArray();
        Object[] toSort_specific = spc_difference.toArray();
        Object[] toSort_after = aft_difference.toArray();
        Arrays.sort(toSort_alert_bef); //befor
        Arrays.sort(toSort_specific); //specific
        Arrays.sort(toSort_after); //after
        // The loop runs to the longest list so every entry can be visited; the per-kind bounds
        // below keep shorter lists from being read past their end.
        int max_size = 0;
        if(toSort_specific.length > toSort_alert_bef.length)
            max_size = toSort_specific.length;
        else
            max_size = toSort_alert_bef.length;

        if(toSort_after.length > max_size)
            max_size = toSort_after.length;

        double time_diff;
        String alert_time, res_alert;
        String[] time_spc, time_a;
        // Each flag turns true once its kind is scheduled, so at most one alarm of each kind is
        // set.
        boolean alert_befor_on = false, alert_specific_on = false, alert_after_on = false;
        // schedule only the nearest upcoming alarm of each kind
        for (int l=0; l<max_size; l++) {


            // Recomputes the start time with offset 0, as when the list was built. The first entry
            // whose difference equals the smallest one is scheduled, so on a tie the earliest
            // entry in list order wins.
            if(!alert_befor_on & (alarm_before.size() > l ) ) {
                alert_time =  CalcTime.calc_time(alarm_before.get(l).getTime().split("to")[0].trim(), 0,1);

                time_diff = CalcTime.calcTimeDiffBetNow(alert_time);
                System.out.println(time_diff + " vno");
                if(time_diff == (double) toSort_alert_bef[0]){
                    // Integer.parseInt needs calc_time to return only digits on both sides of the
                    // colon.
                    time_a = alert_time.split(":");
                    // addmute is 2 when the task has a specific offset and 1 otherwise. It is
                    // stored for the notification service.
                    if(alarm_before.get(l).getAlert_specific() != 0)
                        alert_on_yearly(alarm_before.get(l), Integer.parseInt(time_a[0]), Integer.parseInt(time_a[1]),2);
                    else
                        alert_on_yearly(alarm_before.get(l), Integer.parseInt(time_a[0]), Integer.parseInt(time_a[1]),1);
                    alert_befor_on = true;
                }
            }


            // toSort_specific has the same length as specific, because the two were filled in
            // pairs, so this bound also guards specific.get(l).
            if(l<toSort_specific.length & !alert_specific_on){
                res_alert = CalcTime.calc_time(specific.get(l).getTime().split("to")[0].trim(),
                        specific.get(l).getAlert_specific(),1);
                time_diff = CalcTime.calcTimeDiffBetNow(res_alert);
                System.out.println(time_diff + " v");
                if(time_diff == (double) toSort_specific[0]){
                    System.out.println("yes enter");
                    time_spc = res_alert.split(":");
                    System.out.println(Integer.parseInt(time_spc[0])+" calculate[0]");
                    System.out.println(Integer.parseInt(time_spc[1])+" calculate[1]");
                    // The nearest specific-offset entry sets the alarm that opens the dialog
                    // screen.
                    alarm_yearly_before(specific.get(l), Integer.parseInt(time_spc[0]), Integer.parseInt(time_spc[1]));
                    alert_specific_on = true;
                }
            }
            if(l<toSort_after.length & !alert_after_on ){
                // The end time is parsed exactly as when the after list was built, so the
                // recomputed difference can equal the stored smallest one.
                String getHour = after.get(l).getTime().split("to")[1].trim();
                String[] done = getHour.split(":");
                int hr2 = Integer.parseInt(done[0].trim());

                int mn2 = Integer.parseInt(done[1].trim().split(" ")[0].trim().replace("AM", "").replace("PM", ""));
                if ((after.get(l).getTime().contains("pm") | after.get(l).getTime().contains("PM"))) {
                    switch (hr2) {
                        case 1:
                            hr2 = 13;
                            break;
                        case 2:
                            hr2 = 14;
                            break;
                        case 3:
                            hr2 = 15;
                            break;
                        case 4:
                            hr2 = 16;
                            break;
                        case 5:
                            hr2 = 17;
                            break;
                        case 6:
                            hr2 = 18;
                            break;
                        case 7:
                            hr2 = 19;
                            break;
                        case 8:
                            hr2 = 20;
                            break;
                        case 9:
                            hr2 = 21;
                            break;
                        case 10:
                            hr2 = 22;
                            break;
                        case 11:
                            hr2 = 23;
                            break;
                    }
                }
                alert_time =  CalcTime.calc_time(hr2+":"+mn2+(getHour.contains("PM") ? "PM" : ""), 0,1);
                time_diff = CalcTime.calcTimeDiffBetNow(alert_time);
                System.out.println(time_diff + " vaf");
                time_a = alert_time.split(":");
                if(time_diff == (double) toSort_after[0]){
                    // The nearest after entry sets the alarm that opens the after-alert screen.
                    alarm_yearly_after(after.get(l), Integer.parseInt(time_a[0]), Integer.parseInt(time_a[1]));
                    alert_after_on = true;
                }

            }
            // Stops early once all three kinds are set; otherwise the loop ends at max_size, and a
            // kind with no match stays unscheduled.
            if( (alert_specific_on == true) & (alert_befor_on == true) & (alert_after_on == true))
                break;
        }
    }
    /**
     * Skips an item whose time string is empty. Otherwise it stores the description under
     * "task_name_after_yearl" and sets an alarm for today at h:m on the after receiver.
     */
    private void alarm_yearly_after(yearlyTask_object item, int h, int m){
        if((!item.getTime().equalsIgnoreCase("")) & (!item.equals("null")) & (!item.getTime().isEmpty())) {
            calNow = Calendar.getInstance();
            Calendar calendar = (Calendar) calNow.clone();
            calendar.set(Calendar.HOUR_OF_DAY, h);
            calendar.set(Calendar.MINUTE, m);
            pendingIntent_after_yearly = PendingIntent.getBroadcast
                    (context, 0, alarmIntent_after_yearly, 0);
            // The format is name-period-h:m-alertEnd_type-id-day-time-day_num, with no trailing
            // slash. The full time range, spaces included, is embedded as it stands.
            String check_time = item.getName() + "-" + item.getPeriod() + "-" + h + ":" + m +
                    "-" + item.getAlertEnd_type() + "-" + item.getId() + "-" + item.getDay() + "-"
                    + item.getTime() + "-" + item.getDay_num();

            editor.putString("task_name_after_yearl", check_time);
            editor.commit();
            alarmChanged = new Intent("android.intent.action.ALARM_CHANGED");
            alarmChanged.putExtra("alarmSet", true);
            context.sendBroadcast(alarmChanged);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager_yearly_after.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent_after_yearly);
            } else {
                alarmManager_yearly_after.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent_after_yearly);
            }
        }
    }

    /**
     * Has no eligibility check. It stores the description under "task_name_yearly" and sets an
     * alarm for today at ho:mi on the receiver that opens the dialog screen.
     */
    private void alarm_yearly_before(yearlyTask_object item, int ho, int mi){
        calNow = Calendar.getInstance();
        Calendar calendar = (Calendar) calNow.clone();
        calendar.set(Calendar.HOUR_OF_DAY, ho);
        calendar.set(Calendar.MINUTE, mi);
        pendingIntent_before_yearly = PendingIntent.getBroadcast
                (context, 0, alarmIntent_before_yearly, 0);

        // The alarm time appears twice, e.g. Tax with offset 15, end type 0 and time 8:45 gives
        // "Tax-15-8:45-0-8:45-4/".
        String check_time = item.getName() + "-" + item.getAlert_specific() + "-" + ho + ":" + mi
                + "-" + item.getAlertEnd_type() + "-" + ho + ":" + mi + "-4/";

        editor.putString("task_name_yearly", check_time);
        editor.commit();

        alarmChanged = new Intent("android.intent.action.ALARM_CHANGED");
        alarmChanged.putExtra("alarmSet", true);
        context.sendBroadcast(alarmChanged);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager_yearly_before.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent_before_yearly);
        } else {
            alarmManager_yearly_before.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent_before_yearly);
        }
    }
}
