package raltanor.momen.managetasks.dailyTask.alarm;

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
import raltanor.momen.managetasks.dailyTask.dailyObject;
import raltanor.momen.managetasks.dataBase.dabase;

/**
 * this class call when the (all tasks,daily tasks) alert was:
 * - Specific
 * as register at PrEFFERENCE
 * the result return at GETTED LIST as PARAMETER in onPostExecute()
 * in this method we made sorting for three different starting
 * time of AlarmManger in daily task
 * number 1- start alarm notification
 * number 2- start alert to Add mute before task start
 * number 3- start alert Add mute after task end
 * Finelly we set the alert BEFORE+AFTER+NOTIFICATION for the nearest task of each kind
 * (on alert in before the name of alert is: AlarmReciver_daily_before)
 * (on alert in after the name of alert is: MyReceiver_daily_after)
 * (on alert in notification the name of alert is: AlarmReciver_notification_daily)
 */

public class alarm_daily {

    /**
     * Each manager below holds one pending broadcast at a time. The three intents target different
     * receivers, so they never replace one another.
     */
    Context context;
    private Intent alarmIntent_before_daily;
    private Intent alarmIntent_after_daily;
    private Intent alarmIntent_notification;
    private PendingIntent pendingIntent_before_daily;
    private PendingIntent pendingIntent_after_daily;
    private PendingIntent pendingIntent_notification_daily;
    private Calendar calNow;
    private AlarmManager alarmManager_daily_before;
    private AlarmManager alarmManager_daily_after;
    private AlarmManager alarmManager_daily_noti;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private Intent alarmChanged;

    /**
     * Building this object cancels all three daily alarms. They are set again only when both
     * "alert_all" and "alert_daily" are "Specific", so any other setting leaves no daily alarm
     * armed.
     */
    public alarm_daily(final Context context) {

        this.context = context;

        calNow = Calendar.getInstance();

        /*define a new alarm manager for each alert type*/
        alarmManager_daily_before = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager_daily_noti = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager_daily_after = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        /*alarm intent*/
        alarmIntent_before_daily = new Intent(context, AlarmReciver_daily_before.class);
        alarmIntent_after_daily = new Intent(context, MyReceiver_daily_after.class);
        alarmIntent_notification = new Intent(context, AlarmReciver_notification_daily.class);

        /*cancel the alert before set a new alert*/
        pendingIntent_before_daily = PendingIntent.getBroadcast(context, 0, alarmIntent_before_daily, 0);
        alarmManager_daily_before.cancel(pendingIntent_before_daily);

        pendingIntent_after_daily = PendingIntent.getBroadcast(context, 0, alarmIntent_after_daily, 0);
        alarmManager_daily_after.cancel(pendingIntent_after_daily);

        pendingIntent_notification_daily = PendingIntent.getBroadcast(context, 0, alarmIntent_notification, 0);
        alarmManager_daily_noti.cancel(pendingIntent_notification_daily);

        String allert_all, allert_daily;


        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = prefs.edit();

        allert_all = prefs.getString("alert_all", "");
        allert_daily = prefs.getString("alert_daily", "");
        System.out.println("allert_all : " + allert_all);
        System.out.println("allert_daily : " + allert_daily);


        // -1 is passed to the database lookup when no routine has been stored.
        final int current_routine = prefs.getInt("current_routine", -1);

        if (allert_all.equalsIgnoreCase("Specific") && allert_daily.equalsIgnoreCase("Specific")) {

            // The database read runs off the main thread. Sorting and setting alarms run in
            // onPostExecute, which is on the main thread, after the constructor has returned.
            new AsyncTask<Void, Void, ArrayList<dailyObject>>() {
                @Override
                protected ArrayList<dailyObject> doInBackground(Void... params) {

                    dabase db = new dabase(context);

                    return db.get_daily_task(current_routine);
                }

                @Override
                protected void onPostExecute(ArrayList<dailyObject> result) {

                    sortDaily(result);
                }
            }.execute();


        }

    }

    /**
     * Picks the nearest future time of each kind (notification, before, after) and sets one alarm
     * for each. Only times still ahead of now count. If a kind has no future entry, no alarm of
     * that kind is set.
     */
    private void sortDaily(ArrayList<dailyObject> result) {

        // Entries and diffs are added as pairs, so index i of each al_diff_* list matches index i
        // of its diff list. The later loop depends on that.
        ArrayList<dailyObject> al_diff_before = new ArrayList<>();
        ArrayList<dailyObject> al_diff_notification = new ArrayList<>();
        ArrayList<dailyObject> al_diff_after = new ArrayList<>();
        ArrayList<Double> al_before = new ArrayList<>();
        ArrayList<Double> al_after = new ArrayList<>();
        ArrayList<Double> al_notification = new ArrayList<>();

        calNow = Calendar.getInstance();

        for (int i = 0; i < result.size(); i++) {

            /*get the time for alert before as the string in
            * database looke like that:
            * (7:00 am to 10:00 am)
            * ---------------------
            * so make statement i should get the (7:00 am)
            * */

            if (result.get(i).getTime().contains("to")) {

                if (result.get(i).getAlert_befor() == 1) {

                    /**
                     * this alert comes before the time
                     * the task explain start by user
                     */
                    if (result.get(i).getAlert_specific() != 0) {

                        String alert_before = result.get(i).getTime();
                        String[] day_alert_before = alert_before.split("to");
                        alert_before = day_alert_before[0].trim();
                        // alert_specific is passed in, so the before time is shifted by that
                        // value. The notification below passes 0 and stays at the start time.
                        alert_before = CalcTime.calc_time(alert_before, result.get(i).getAlert_specific(), 1);

                        double alreat_before_diff = CalcTime.calcTimeDiffBetNow(alert_before);

                        if (alreat_before_diff > 0) {

                            al_diff_before.add(result.get(i));

                            al_before.add(alreat_before_diff);
                        }

                        ///////////////////////////////

                        /**
                         * create a NOTIFICATION service that will happen at the time as he explain by user
                         */

                        String alert_noti = result.get(i).getTime();
                        String[] day_alert_noti = alert_noti.split("to");
                        alert_noti = day_alert_noti[0].trim();
                        alert_noti = CalcTime.calc_time(alert_noti, 0, 1);

                        double alreat_noti_diff = CalcTime.calcTimeDiffBetNow(alert_noti);

                        if (alreat_noti_diff > 0) {

                            al_diff_notification.add(result.get(i));
                            al_notification.add(alreat_noti_diff);
                        }


                    } else {

                        String alert_noti = result.get(i).getTime();
                        String[] day_alert_noti = alert_noti.split("to");
                        alert_noti = day_alert_noti[0].trim();
                        alert_noti = CalcTime.calc_time(alert_noti, 0, 1);

                        /*-----------------------------------------*/

                        double alreat_noti_diff = CalcTime.calcTimeDiffBetNow(alert_noti);


                        if (alreat_noti_diff > 0) {

                            al_notification.add(alreat_noti_diff);
                            al_diff_notification.add(result.get(i));
                        }

                    }

                }


                // The end time is the part after "to". For "7:00 am to 10:00 am" the hour is 10
                // and the minute is 0.
                if (result.get(i).getAlert_after() == 1) {

                    /*
                    * get the hour and minute for (alert after) to compair with current
                    * time and get time to wait to start this alert
                    *
                    * we want to split and get the part on right is the time that we should
                    * work on it to set in specific time!
                    * */
                    String after = result.get(i).getTime();
                    String[] after_time_daily = after.split("to");

                    //to get only the hour int from time
                    after = after_time_daily[1].trim();
                    String[] after_time2_daily = after.split(":");
                    int after_hour_daily = Integer.parseInt(after_time2_daily[0].trim());

                    //to get only the minute from time
                    after = after_time2_daily[1].trim();
                    after_time2_daily = after.split(" ");
                    after = after_time2_daily[0].trim();
                    // Only upper-case AM/PM is stripped here. A lower-case suffix is split off by
                    // the space split just above.
                    after = after.replace("AM", "").replace("PM", "");
                    int after_minute_daily = Integer.parseInt(after);

                    /*
                    * convert the 12 hour to 24 hour
                    * */
                    if (result.get(i).getTime().contains("pm") | result.get(i).getTime().contains("PM")) {

                        switch (after_hour_daily) {
                            case 1:
                                after_hour_daily = 13;
                                break;
                            case 2:
                                after_hour_daily = 14;
                                break;
                            case 3:
                                after_hour_daily = 15;
                                break;
                            case 4:
                                after_hour_daily = 16;
                                break;
                            case 5:
                                after_hour_daily = 17;
                                break;
                            case 6:
                                after_hour_daily = 18;
                                break;
                            case 7:
                                after_hour_daily = 19;
                                break;
                            case 8:
                                after_hour_daily = 20;
                                break;
                            case 9:
                                after_hour_daily = 21;
                                break;
                            case 10:
                                after_hour_daily = 22;
                                break;
                            case 11:
                                after_hour_daily = 23;
                                break;
                        }

                    }

                    //------------------------
                    String after_daily = after_hour_daily + ":" + after_minute_daily + (after_time_daily[1].contains("PM") ? "PM" : "");
                    after_daily = CalcTime.calc_time(after_daily, 0, 1);

                    double daily_diff_after = CalcTime.calcTimeDiffBetNow(after_daily);

                    /*only an alert after whose time is still ahead is kept*/


                    if (daily_diff_after > 0) {

                        al_after.add(daily_diff_after);
                        al_diff_after.add(result.get(i));
                    }

                }
            }
        }

        //convert the three arraylist to array to use sort that included in java
        Object ob_befor_daily[] = al_before.toArray();
        Object ob_notification_dailu[] = al_notification.toArray();
        Object ob_after_daily[] = al_after.toArray();

        //sort the arraies
        Arrays.sort(ob_befor_daily);
        Arrays.sort(ob_notification_dailu);
        Arrays.sort(ob_after_daily);

        // The loop runs up to the longest of the three lists. Each kind checks its own bound
        // before it indexes.
        int length = ob_befor_daily.length;
        if (ob_notification_dailu.length > length) {
            length = ob_notification_dailu.length;
        }
        if (ob_after_daily.length > length) {
            length = ob_after_daily.length;
        }
        boolean bef_Alert_daily = false;
        boolean noti_Aler_daily = false;
        boolean after_Alert_daily = false;


        /*
        * this for loop for the length of al_before and al_after and send
        * the first daily_object that have the first time of before or after
        * */
        for (int k = 0; k < length; k++) {

            /*
            * get time of notification alert after convert time to hour and minute,
            * that for to start alarm manager at that (time) minute and (hour)
            * */
            if (!noti_Aler_daily & (al_diff_notification.size() > k)) {


                String calculate_daily = al_diff_notification.get(k).getTime();
                String[] day_alert_before_daily = calculate_daily.split("to");
                calculate_daily = day_alert_before_daily[0].trim();
                calculate_daily = CalcTime.calc_time(calculate_daily, 0, 1);

                double diff_daily = CalcTime.calcTimeDiffBetNow(calculate_daily);


                System.out.println(diff_daily + " vno");
                // This is an exact double equality. It relies on calcTimeDiffBetNow giving the
                // same value as in the first pass. If the time changes between the two calls, no
                // entry may match and that alarm stays unset. Ties pick the first matching entry.
                if (diff_daily == (double) ob_notification_dailu[0]) {

                    String[] calculate2_daily = calculate_daily.split(":");


                    if (al_diff_notification.get(k).getAlert_specific() != 0) {

                        // addMute_id 2 marks an entry that had no before alert. 1 marks one that
                        // also has a before alert. It is stored as "add_mute_daily".
                        alert_on_daily(al_diff_notification.get(k), Integer.parseInt(calculate2_daily[0]), Integer.parseInt(calculate2_daily[1]), 2);
                    } else {

                        alert_on_daily(al_diff_notification.get(k), Integer.parseInt(calculate2_daily[0]), Integer.parseInt(calculate2_daily[1]), 1);

                    }


                    noti_Aler_daily = true;
                }
            }

            if (k < ob_befor_daily.length) {

                /*
                 * get time of alert before convert time to hour and minute,
                 * that for to start alarm manager at that (time) minute and (hour)
                 * */
                String calculate_daily;

                if (!bef_Alert_daily) {

                    calculate_daily = al_diff_before.get(k).getTime();
                    String[] day_alert_before_daily = calculate_daily.split("to");
                    calculate_daily = day_alert_before_daily[0].trim();
                    // The time must be shifted by alert_specific again here so it matches the
                    // value that was sorted.
                    calculate_daily = CalcTime.calc_time(calculate_daily, al_diff_before.get(k).getAlert_specific(), 1);

                    double diff_daily = CalcTime.calcTimeDiffBetNow(calculate_daily);


                    System.out.println(diff_daily + " v");
                    if (diff_daily == (double) ob_befor_daily[0]) {

                        String[] calculate2 = calculate_daily.split(":");
                        System.out.println(Integer.parseInt(calculate2[0]) + " calculate[0]");
                        System.out.println(Integer.parseInt(calculate2[1]) + " calculate[1]");

                        alarm_daily_before(al_diff_before.get(k), Integer.parseInt(calculate2[0]), Integer.parseInt(calculate2[1]));

                        bef_Alert_daily = true;
                    }
                }
            }


            if (k < ob_after_daily.length) {
                if (!after_Alert_daily) {

                    /*
                    * get time of alert after convert time to hour and minute,
                    * that for to start alarm manager at that (time) minute and (hour)
                    * */


                    String after_time_daily_aft = al_diff_after.get(k).getTime();

                    String[] after_time_daily = after_time_daily_aft.split("to");

                    //to get only the hour int from time
                    after_time_daily_aft = after_time_daily[1].trim();
                    String[] after_time2_daily = after_time_daily_aft.split(":");
                    int after_hour_daily = Integer.parseInt(after_time2_daily[0].trim());

                    //to get only the minute from time
                    after_time_daily_aft = after_time2_daily[1].trim();
                    after_time2_daily = after_time_daily_aft.split(" ");
                    after_time_daily_aft = after_time2_daily[0].trim();
                    after_time_daily_aft = after_time_daily_aft.replace("AM", "").replace("PM", "");
                    int after_minute_daily = Integer.parseInt(after_time_daily_aft);

                    /*
                    * convert the 12 hour to 24 hour
                    * */
                    if (al_diff_after.get(k).getTime().contains("pm") | al_diff_after.get(k).getTime().contains("PM")) {

                        switch (after_hour_daily) {
                            case 1:
                                after_hour_daily = 13;
                                break;
                            case 2:
                                after_hour_daily = 14;
                                break;
                            case 3:
                                after_hour_daily = 15;
                                break;
                            case 4:
                                after_hour_daily = 16;
                                break;
                            case 5:
                                after_hour_daily = 17;
                                break;
                            case 6:
                                after_hour_daily = 18;
                                break;
                            case 7:
                                after_hour_daily = 19;
                                break;
                            case 8:
                                after_hour_daily = 20;
                                break;
                            case 9:
                                after_hour_daily = 21;
                                break;
                            case 10:
                                after_hour_daily = 22;
                                break;
                            case 11:
                                after_hour_daily = 23;
                                break;
                        }

                    }

                    /*
                    * calcTimeDiffBetNow returns the time differnt
                    * between the given time and current time
                    */
                    String after_daily = after_hour_daily + ":" + after_minute_daily + (after_time_daily[1].contains("PM") ? "PM" : "");
                    after_daily = CalcTime.calc_time(after_daily, 0, 1);

                    double diff_daily = CalcTime.calcTimeDiffBetNow(after_daily);

                    System.out.println(diff_daily + " vaf");
                    // The hour and minute come from the computed time, not from the raw end
                    // string.
                    String calculate2[] = after_daily.split(":");

                    if (diff_daily == (double) ob_after_daily[0]) {

                        alarm_daily_after(al_diff_after.get(k), Integer.parseInt(calculate2[0]), Integer.parseInt(calculate2[1]));

                        after_Alert_daily = true;
                    }
                }
            }

        /*
        * this condition to break the for loop when the three
        * AlARMMANAGER is set and should be
        * */
            if (bef_Alert_daily & noti_Aler_daily & after_Alert_daily) {
                break;
            }
        }

    }

    /* the intent that we catch at onReceive via AlarmManger()*/

    private void alarm_daily_before(dailyObject values, int hour, int minute) {

        calNow = Calendar.getInstance();
        // Only hour and minute are replaced. Seconds and milliseconds stay as they are now, and
        // the date stays today.
        Calendar calSet = (Calendar) calNow.clone();


        calSet.set(Calendar.HOUR_OF_DAY, hour);
        calSet.set(Calendar.MINUTE, minute);
        System.out.println(hour + " houe xx");
        System.out.println(minute + " min xx");
        pendingIntent_before_daily = PendingIntent.getBroadcast(context, 0, alarmIntent_before_daily, 0);


        /*send Data as string to RECIVER
         * to get it like that work :
         * name,alert_specific,hour:minute,end_type,hour:minute,flag,daily
         * ------------------------------
         * to get it when we need it form Shared prefreance!
         * */


        String task_name_daily =
                values.getName() + "-" + values.getAlert_specific() + "-"
                        + hour + ":" + minute + "-" + values.getAlertEnd_type() + "-"
                        + hour + ":" + minute + "-" + "1-daily/";

        // commit() writes the value synchronously, so the data is stored before the alarm is
        // armed.
        editor.putString("task_name_daily", task_name_daily).commit();



        /*
        * send broadcast to reset and let the alart reconfigration in case
        * aleart is changed after a change it will take time to change but
        * it will change after this broadcats
        * */

        alarmChanged = new Intent(Intent.ACTION_ALARM_CHANGED);

        alarmChanged.putExtra("alarmSet", true);

        context.sendBroadcast(alarmChanged);



        /*set the alarm and configration it depend on SDK that it use
         * in an device*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            alarmManager_daily_before.setExact(AlarmManager.RTC_WAKEUP, calSet.getTimeInMillis(), pendingIntent_before_daily);
        } else {

            alarmManager_daily_before.set(AlarmManager.RTC_WAKEUP, calSet.getTimeInMillis(), pendingIntent_before_daily);
        }


    }

    /**
     * Sets the after alarm at hour:minute today and saves its details in "task_name_after_daily".
     */
    private void alarm_daily_after(dailyObject values, int hour, int minute) {

        if ((!values.getTime().equalsIgnoreCase("")) & (!values.equals("null")) & (!values.getTime().isEmpty())) {

            calNow = Calendar.getInstance();
            Calendar calSet = (Calendar) calNow.clone();


            System.out.println("after_hour : " + hour);
            System.out.println("after_minute : " + minute);
            calSet.set(Calendar.HOUR_OF_DAY, hour);
            calSet.set(Calendar.MINUTE, minute);

            pendingIntent_after_daily = PendingIntent.getBroadcast(context, 0, alarmIntent_after_daily, 0);


            /*send Data as string to RECIVER
         * to get it like that work :
         * name,period,hour:minute,end_type,flags,id,time,num_day
         * ------------------------------
         * to get it when we need it form Shared prefreance!
         * */
            String task_name_after_daily = values.getName() + "-" + values.getPeriod() + "-" + hour + ":" + minute + "-"
                    + values.getAlertEnd_type() + "-1-0-" + values.getId() + "--" + values.getTime() + "-" + values.getNum_day()
                    + "/";


            editor.putString("task_name_after_daily", task_name_after_daily).commit();

            /*
        * send broadcast to reset and let the alart reconfigration in case
        * aleart is changed after a change it will take time to change but
        * it will change after this broadcats
        * */

            alarmChanged = new Intent(Intent.ACTION_ALARM_CHANGED);

            alarmChanged.putExtra("alarmSet", true);

            context.sendBroadcast(alarmChanged);


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                alarmManager_daily_after.setExact(AlarmManager.RTC_WAKEUP, calSet.getTimeInMillis(), pendingIntent_after_daily);
            } else {

                alarmManager_daily_after.set(AlarmManager.RTC_WAKEUP, calSet.getTimeInMillis(), pendingIntent_after_daily);
            }

        }


    }

    /**
     * Sets the notification alarm only if the task has no done time, or if its statistic name is
     * empty or "null".
     */
    private void alert_on_daily(dailyObject values, int hour, int minute, int addMute_id) {

        // Adding "a" turns a null done time into "nulla" and an empty one into "a", so both can be
        // tested as strings.
        String done = values.getStatistic_object().getTime_done() + "a";


        boolean check = values.getStatistic_object().getName().equalsIgnoreCase("") |
                values.getStatistic_object().getName().equalsIgnoreCase("null") | done.equalsIgnoreCase("nulla");

        if (done.equalsIgnoreCase("a") | check) {

            calNow = Calendar.getInstance();
            Calendar calSet = (Calendar) calNow.clone();


            calSet.set(Calendar.HOUR_OF_DAY, hour);
            calSet.set(Calendar.MINUTE, minute);
            System.out.println("hour in nothi : " + hour);
            System.out.println("mini in nothi : " + minute);
        /*in after intent we use getBroadCast for send intent to broadcastreciver
        * but this will like send intent to service*/
            pendingIntent_notification_daily = PendingIntent.getBroadcast(context, 0, alarmIntent_notification, 0);


        /*send Data as string to NOTIFACTION
        * that will use are name,period,hour:minute,end_type,flag,id,id,time,alert_specific
        * to get it when we need it form Shared prefreance!
        * */

            String task_name_notification_daily = values.getName() + "-" + values.getPeriod() + "-" + hour + ":" + minute + "-"
                    + values.getAlertEnd_type() + "-1-" + values.getId() + "-" + values.getId() + "--" + values.getTime() + "-" + values.getAlert_specific() + "/";


            editor.putString("task_name_notification_daily", task_name_notification_daily).commit();

            editor.putInt("add_mute_daily", addMute_id).commit();


        /*
        * send broadcast to reset and let the alart reconfigration in case
        * aleart is changed after a change it will take time to change but
        * it will change after this broadcats
        * */

            alarmChanged = new Intent(Intent.ACTION_ALARM_CHANGED);

            alarmChanged.putExtra("alarmSet", true);

            context.sendBroadcast(alarmChanged);


        /*set the alarm and configration it depend on SDK that it use
        * in an device*/
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                alarmManager_daily_noti.setExact(AlarmManager.RTC_WAKEUP, calSet.getTimeInMillis(), pendingIntent_notification_daily);
            } else {

                alarmManager_daily_noti.set(AlarmManager.RTC_WAKEUP, calSet.getTimeInMillis(), pendingIntent_notification_daily);
            }
        }

    }

}
