/*
 * Runs the monthly task alarms as queued intents. An alarm intent finds the task due at the
 * current minute in a preference string, adds it to a static list, plays sound or vibration as the
 * settings choose and posts an ongoing notification with Start or Mute actions. Those actions send
 * intents back to this service with an id and a "from" value. Start schedules a one-second tick on
 * a shared static Timer, which adds to the task's elapsed period and rebuilds the notification
 * with a Stop action. Stop and cancel intents take the task out of the list, which ends its tick
 * and drops its notification id from a stored list; Stop also tries to save a statistic row. The
 * list, the timer and the media flags are static, and each intent and tick works on them under the
 * list's lock.
 */
package raltanor.momen.managetasks.monthlyTask.alarm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.main.MainActivity;
import raltanor.momen.managetasks.monthlyTask.monthlyTask_object;
import raltanor.momen.managetasks.showDialogNotifMath;
import raltanor.momen.managetasks.startMedia;
import raltanor.momen.managetasks.statistic.statistic_object;
import raltanor.momen.managetasks.widget.Widget;

/**
 * IntentService hands queued intents to onHandleIntent one at a time on a worker thread, while the
 * ticks run on the Timer's own thread; the two threads meet only under the list's lock.
 */
public class start_notification_monthly extends IntentService {
    /**
     * Tasks whose alarm has fired and whose notification is still up, found by id. Leaving this
     * list is what ends a task's tick, and an empty list after a cancel stops the whole timer.
     */
    static ArrayList<monthlyTask_object> monthlyTaskObjectArrayList = new ArrayList<>();
    /**
     * Read from the preferences on each intent, -1 when unset, and passed twice to
     * insert_statistic on Stop.
     */
    static int current_routine;
    /**
     * One timer for all counting tasks. A cancel that empties the list cancels it and sets it to
     * null, and the next intent creates a new one.
     */
    private static Timer timer;
    /**
     * 1 once the math dialog has been opened, so later presses do not open it again; Stop sets it
     * back to 0.
     */
    private static int show_math;
    /**
     * 0 while sound may be playing, 1 once it has been stopped. start_media and start_vibration
     * set it to 0, and both stop paths check it, so they stop the sound once per alarm.
     */
    private static int stop_media;
    private String task_name = "";
    private String task_period = "";
    private int end_type = 0;
    /**
     * Stays 3 unless an alarm intent reads field 4 of the matched record into it. Stop saves this
     * field, not the intent's type, into the statistic.
     */
    private int type = 3;//monthly_task
    /**
     * Overwritten by field 5 of a matched record and by the id of a Stop intent.
     */
    private int id = 5;
    /**
     * 1 until the first build with addMute 2 adds the head-up defaults. Nothing in this class sets
     * it back to 1, so later builds in the same instance don't get them.
     */
    private int from_start = 1;
    private SharedPreferences.Editor editor;
    private SharedPreferences prefs;
    /**
     * 2 means an alarm starts no media or vibration itself and posts without a Mute button, using
     * the notification's own sound defaults instead.
     */
    private int addMute;
    private Uri ringtone;
    /**
     * With end_type 2, a value of 0 makes stop_media open the math dialog instead of stopping the
     * sound.
     */
    private int alert_specific = 0;
    /**
     * time_full is shown as the notification text. time_start holds the "hh:mm a" time of Start,
     * taken from the list entry on each action intent.
     */
    private String time_full, time_start;

    public start_notification_monthly() {
        // The worker thread gets an empty name.
        super("");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // The timer thread adds to, removes from and walks the static list too, so each intent
        // works on it, and on the timer, under the list's lock, as each tick does.
        synchronized (monthlyTaskObjectArrayList) {
            // Created lazily, since a cancel may have set it to null.
            if (timer == null) {
                timer = new Timer();
            }
            prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            editor = prefs.edit();
            current_routine = prefs.getInt("current_routine", -1);
            addMute = prefs.getInt("add_mute_monthly", -1);
            if (intent.hasExtra("cancle")) {
                int showCancle = intent.getExtras().getInt("cancle");//canceling
                int id = intent.getExtras().getInt("id_t");
                int type = intent.getExtras().getInt("type_1");
                // Only a cancle value of 10 acts. The id and type come from "id_t" and "type_1",
                // not from the keys the notification actions use.
                if (showCancle == 10) {//cancel
                    start_notif(0, 0, id, type, "", 1);
                }
            } else if (intent.hasExtra("id")) {
                int id = intent.getExtras().getInt("id");
                int type = intent.getExtras().getInt("type");
                // An intent with an id but no "from" does nothing here, but still reaches the
                // alarm_monthly step below.
                if (intent.hasExtra("from")) {
                    String from = intent.getExtras().getString("from");
                    System.out.println(id + "idddddddddddd");
                    System.out.println("the size is : " + monthlyTaskObjectArrayList.size());

                    boolean find = false;
                    monthlyTask_object tracked = null;
                    for (int i = 0; i < monthlyTaskObjectArrayList.size(); i++) {
                        if (monthlyTaskObjectArrayList.get(i).getId() == id) {
                            task_name = monthlyTaskObjectArrayList.get(i).getName();
                            time_full = monthlyTaskObjectArrayList.get(i).getTime();
                            // The tracked task's period is the time counted since Start; the
                            // planned period, which the notification shows and the count is
                            // compared with, is read from the task's row.
                            ArrayList<monthlyTask_object> row = new dabase(getBaseContext()).get_monthly_notifi(id);
                            // An empty result, such as a task deleted from the database, leaves
                            // the planned period empty, and the tick then skips the period
                            // comparison.
                            task_period = row.isEmpty() ? "" : row.get(0).getPeriod();
                            this.id = id;
                            end_type = monthlyTaskObjectArrayList.get(i).getAlertEnd_type();
                            alert_specific = monthlyTaskObjectArrayList.get(i).getAlert_specific();
                            time_start = monthlyTaskObjectArrayList.get(i).getTime_star();
                            find = true;
                            tracked = monthlyTaskObjectArrayList.get(i);
                            break;
                        }
                    }

                    // An id missing from the list, such as a press on a notification whose task
                    // was already removed, does nothing.
                    if (find) {
                        switch (from) {
                            case "stopTask":
                                System.out.println("stopTask");
                                System.out.println("fromm33333");
                                // Gives a 12-hour end time such as "02:07 PM", the same format
                                // time_start is written in.
                                String time_end = new SimpleDateFormat("hh:mm a", Locale.US).format(Calendar.getInstance().getTime());
                                String date_end = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(Calendar.getInstance().getTime());

                                Date d1 = Calendar.getInstance().getTime();
                                // Only the day of the month, two digits, e.g. "07".
                                String date_end_for_statics = new SimpleDateFormat("dd", Locale.US).format(d1.getTime());

                                // Repeats the first lookup of the tracked entry; of the fields it
                                // sets, only task_period gets a new value.
                                for (int i = 0; i < monthlyTaskObjectArrayList.size(); i++) {
                                    if (monthlyTaskObjectArrayList.get(i).getId() == id) {
                                        task_name = monthlyTaskObjectArrayList.get(i).getName();
                                        time_full = monthlyTaskObjectArrayList.get(i).getTime();

                                        // Replaces the planned period with the elapsed count cut
                                        // to hours and minutes. For example, "1:5:30" becomes
                                        // "1:5". The statistic stores it next to the planned
                                        // period from the row.
                                        task_period = monthlyTaskObjectArrayList.get(i).getPeriod().split(":")[0] + ":" + monthlyTaskObjectArrayList.get(i).getPeriod().split(":")[1];
                                        //to be just hour and minut
                                        this.id = id;
                                        end_type = monthlyTaskObjectArrayList.get(i).getAlertEnd_type();
                                        alert_specific = monthlyTaskObjectArrayList.get(i).getAlert_specific();
                                        break;
                                    }
                                }
                                // The cancel removes the task from the list once its fields are read.
                                start_notif(0, 0, id, type, "", 1);
                                // With a start of "09:15 AM" and an end of "10:02 AM", this gives
                                // "09:15AM to 10:02AM".
                                String time_statics = time_start.replace(" ", "") + " to " + time_end.replace(" ", "");


                                dabase db = new dabase(getBaseContext());

                                ArrayList<monthlyTask_object> monthlyTaskObjectArrayList2 = new ArrayList<>();
                                monthlyTaskObjectArrayList2 = db.get_monthly_notifi(id);

                                // Takes entry 0 of the database result; a task removed while it ran has
                                // no row left, so nothing is recorded and the failure is shown. The last
                                // argument is the current routine read from the preferences.
                                long id_ = monthlyTaskObjectArrayList2.isEmpty() ? 0 : db.insert_statistic(new statistic_object(id, task_name, monthlyTaskObjectArrayList2.get(0).getPeriod(), task_period, monthlyTaskObjectArrayList2.get(0).getTime(), time_statics, monthlyTaskObjectArrayList2.get(0).getDay() + "",
                                        date_end_for_statics, date_end, this.type, current_routine), current_routine);
                                // The 0 used when no row exists fails this check too, so it shows
                                // the fail toast.
                                if (id_ > 0) {
                                    Toast.makeText(getBaseContext(), getString(R.string.succeed), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getBaseContext(), getString(R.string.fail), Toast.LENGTH_SHORT).show();
                                }
                                Widget.updateWidgets(getBaseContext());
                                // Clearing both flags lets the next alarm open the math dialog or
                                // stop its sound again.
                                show_math = 0;
                                stop_media = 0;
                                break;
                            case "startTask":
                                /**
                                 * when user press on start task start notification*/
                                System.out.println("startTask");
                                // For a math-question task this opens the dialog instead of
                                // stopping the sound.
                                stop_media();
                                // A task that is counting already has its start time, so a second
                                // Start adds no second count.
                                if (!time_start.equalsIgnoreCase(""))
                                    break;
                                time_start = new SimpleDateFormat("hh:mm a", Locale.US).format(Calendar.getInstance().getTime());
                                // Stored on the list entry, where a later Stop reads it back
                                // through time_start.
                                tracked.setTime_star(time_start);
                                // Captured so each tick can check that this same entry is still
                                // listed.
                                final monthlyTask_object started = tracked;
                                // Ticks once a second. Each tick rebuilds the notification and adds
                                // one second to the task period. Stop or a cancel takes the task out
                                // of the list, and its count then ends, even when an alarm adds the
                                // task again.
                                timer.scheduleAtFixedRate(new TimerTask() {
                                    @Override
                                    public void run() {
                                        synchronized (monthlyTaskObjectArrayList) {
                                            // Cancelling the TimerTask from inside run ends only
                                            // this task's ticks; the timer and the other tasks
                                            // keep running.
                                            if (!monthlyTaskObjectArrayList.contains(started)) {
                                                cancel();
                                                return;
                                            }
                                            /**
                                             * start task*/
                                            start_notif(0, 1, id, type, "", 0);
                                        }
                                    }
                                }, 0, 1000);
                                break;
                            // Rebuilds the notification without the Mute button. For a task that
                            // is counting, this build shows Start, and the next tick puts Stop
                            // back within a second.
                            case "mute":
                                /**
                                 * if user press on mute button stop all media and change notification mute mood*/
                                System.out.println("mute");
                                stop_media();
                                start_notif(0, 0, id, type, "", 0);
                                break;
                        }
                    }

                }

            } else {

                String alert_all_type = prefs.getString("alert_all_type", "");
                String alert_monthly_type = prefs.getString("alert_monthly_type", "");

                // Defaults to true, so the general alert settings are used until the preference is
                // set to false.
                Boolean alert_all_rington_yesNo = prefs.getBoolean("alert_all_rington_yesNo", true);
                // Records are separated by '/', and their fields by '-'. Field 0 is the name, 1 the
                // period, 2 the time "H:M" without leading zeros, 3 the end type, 4 the type, 5 the
                // id, 8 the full time and 9 the specific alert. A record with fewer than 10 fields, or
                // an empty string, matches nothing.
                String array = prefs.getString("task_" + "name" + "_notification_" + "monthly", "");//retun name-period-time
                // A 24-hour clock, so records are matched against hours 0 to 23.
                SimpleDateFormat df = new SimpleDateFormat("HH:mm", Locale.US);
                String formattedDate = df.format(Calendar.getInstance().getTime());//value of time in after : for exaample 5:20
                String[] finalArray = formattedDate.split(":");
                // Strips a leading zero so the time matches the record format. For example, 09:05
                // becomes "9" and "05", and 14:30 is left as it is.
                switch (finalArray[0]) {
                    case "00":
                        finalArray[0] = "0";
                        break;
                    case "01":
                        finalArray[0] = "1";
                        break;
                    case "02":
                        finalArray[0] = "2";
                        break;
                    case "03":
                        finalArray[0] = "3";
                        break;
                    case "04":
                        finalArray[0] = "4";
                        break;
                    case "05":
                        finalArray[0] = "5";
                        break;
                    case "06":
                        finalArray[0] = "6";
                        break;
                    case "07":
                        finalArray[0] = "7";
                        break;
                    case "08":
                        finalArray[0] = "8";
                        break;
                    case "09":
                        finalArray[0] = "9";
                        break;
                }
                switch (finalArray[1]) {
                    case "00":
                        finalArray[1] = "0";
                        break;
                    case "01":
                        finalArray[1] = "1";
                        break;
                    case "02":
                        finalArray[1] = "2";
                        break;
                    case "03":
                        finalArray[1] = "3";
                        break;
                    case "04":
                        finalArray[1] = "4";
                        break;
                    case "05":
                        finalArray[1] = "5";
                        break;
                    case "06":
                        finalArray[1] = "6";
                        break;
                    case "07":
                        finalArray[1] = "7";
                        break;
                    case "08":
                        finalArray[1] = "8";
                        break;
                    case "09":
                        finalArray[1] = "9";
                        break;
                }
                // 09:05 gives "9:5", and 10:00 gives "10:0".
                String time_now = finalArray[0] + ":" + finalArray[1];


                // The sentinel "x" keeps the alert block below from running in the loop passes
                // before a record matches.
                task_name = "x";
                String[] all_tasks = array.split("/");
                for (int i = 0; i < all_tasks.length; i++) {
                    String[] arr_in = all_tasks[i].split("-");
                    // The first record with at least 10 fields whose field 2 equals the current
                    // time wins.
                    if (arr_in.length >= 10 && arr_in[2].equalsIgnoreCase(time_now)) {
                        task_name = arr_in[0];
                        task_period = arr_in[1];
                        // A non-numeric field 3, 4, 5 or 9 makes Integer.parseInt throw
                        // NumberFormatException, which ends the intent at this point.
                        end_type = Integer.parseInt(arr_in[3]);
                        type = Integer.parseInt(arr_in[4]);
                        id = Integer.parseInt(arr_in[5]);
                        time_full = arr_in[8];
                        alert_specific = Integer.parseInt(arr_in[9].replace("/", ""));
                        // Pushes i past the end, so the loop stops after this pass and the alert
                        // below runs once.
                        i = all_tasks.length + 100;

                        //TO ADD IN MONTHLY TASK ARRAYLIST TO CHECK IF HE STOP TASK OR NOT
                        monthlyTask_object task_object = new monthlyTask_object(id, task_name, "", time_full, alert_specific, end_type, "");
                        boolean find = false;
                        for (int x = 0; x < monthlyTaskObjectArrayList.size(); x++) {
                            if (monthlyTaskObjectArrayList.get(x).getId() == id) {
                                find = true;
                                x = monthlyTaskObjectArrayList.size() + 10;
                            }
                        }
                        // A task already in the list, for example one still counting from an
                        // earlier alarm, keeps its entry, with its period and start time.
                        if (!find) {//if not exist in o than add it.
                            monthlyTaskObjectArrayList.add(task_object);
                        }

                    }
                    // True only in the matching pass; a record whose name field is "null" or empty
                    // is added to the list but gets no alert.
                    if (!task_name.equalsIgnoreCase("null") & !task_name.equalsIgnoreCase("") & !task_name.equalsIgnoreCase("x")) {

                        if (alert_all_rington_yesNo) {
                            /**
                             * if alert all is true that mean there are another alert task
                             * do these job and ignor the alert monthly task
                             */
                            ringtone = Uri.parse(prefs.getString("alert_all_rington", ""));//convert to uri
                            // A type that matches no case, including the empty default, posts no
                            // notification.
                            switch (alert_all_type) {
                                case "Music":


                                    // With addMute 2, only the notification is posted; its head-up
                                    // defaults supply the sound.
                                    if (addMute == 2) {//add mute button
                                        start_notif(0, 0, id, type, "", 0);//id ,type

                                    } else {

                                        start_media();
                                        start_notif(1, 0, id, type, "", 0);//id ,type , show mute

                                    }
                                    break;
                                case "Vibration":

                                    if (addMute == 2) {//add mute button
                                        start_notif(0, 0, id, type, "", 0);//id ,type

                                    } else {

                                        start_vibration();
                                        start_notif(1, 0, id, type, "", 0);//id ,type , show mute
                                    }
                                    break;
                                case "Music&Vibration":

                                    if (addMute == 2) {//add mute button
                                        start_notif(0, 0, id, type, "", 0);//id ,type

                                    } else {

                                        start_media();
                                        start_vibration();
                                        start_notif(1, 0, id, type, "", 0);//id ,type

                                    }
                                    break;
                                case "Silent":
                                    start_notif(0, 0, id, type, "", 0);//id ,type Just Notification
                                    break;

                            }
                        } else {/*this code is for alert monthly task*/
                            // Uses the monthly ringtone; an unset preference parses to an empty
                            // Uri.
                            ringtone = Uri.parse(prefs.getString("alert_monthly_rington", ""));//convert to uri
                            // Same cases as the general alert, with the monthly type setting.
                            switch (alert_monthly_type) {
                                case "Music":


                                    if (addMute == 2) {//add mute button
                                        start_notif(0, 0, id, type, "", 0);//id ,type

                                    } else {
                                        start_media();
                                        start_notif(1, 0, id, type, "", 0);//id ,type , show mute

                                    }
                                    break;
                                case "Vibration":

                                    if (addMute == 2) {//add mute button
                                        start_notif(0, 0, id, type, "", 0);//id ,type

                                    } else {

                                        start_vibration();
                                        start_notif(1, 0, id, type, "", 0);//id ,type , show mute
                                    }
                                    break;
                                case "Music&Vibration":

                                    if (addMute == 2) {//add mute button
                                        start_notif(0, 0, id, type, "", 0);//id ,type

                                    } else {


                                        start_media();
                                        start_vibration();
                                        start_notif(1, 0, id, type, "", 0);//id ,type

                                    }
                                    break;
                                case "Silent":
                                    start_notif(0, 0, id, type, "", 0);//id ,type Just Notification
                                    break;

                            }

                        }

                    }
                }
            }
            // Cancel intents skip this step. Every other intent, including one that matched
            // nothing, constructs alarm_monthly with the context.
            if (!intent.hasExtra("cancle")) {
                new alarm_monthly(getBaseContext());//to update monthly alert
                System.gc();
                System.runFinalization();
            }
        }
    }

    /**
     * Resetting the flag lets the next stop call silence this sound.
     */
    private void start_media() {
        startMedia.start_media(ringtone, getBaseContext());//start just media sound
        stop_media = 0;

    }

    /**
     * Sets the same flag as start_media, so a stop call acts after vibration too.
     */
    private void start_vibration() {
        startMedia.start_vibration(getBaseContext());//start just vibration
        stop_media = 0;
    }

    /**
     * Looks up the list entry by id and does nothing when there is none, not even a cancel.
     * Otherwise it posts notification id+50000, then either adds one second to the entry
     * (show_stop 1) or offers Start. With cancle 1 it then removes the notification, the entry and
     * the stored id. Callers hold the list's lock, since it changes the list.
     */
    private void start_notif(int show_mute, int show_stop, int id, int type, String period, int cancle) {
        /**
         * type_0 = normal task
         * type_1 = rotine
         * type_2 = all task
         * type_3 = mothly
         *
         * show_mute == 1 it will show mute button
         * show_mute == 0 it will not show anything
         * show_stop == 1 the task is running: add the stop button and count its period
         * cancle == 1 remove the notification
         */

        boolean find = false;
        monthlyTask_object task_object = null;
        for (int i = 0; i < monthlyTaskObjectArrayList.size(); i++) {
            if (monthlyTaskObjectArrayList.get(i).getId() == id) {
                task_object = monthlyTaskObjectArrayList.get(i);
                find = true;
                break;
            }
        }
        if (find == true) {

            Intent intent = new Intent(this, MainActivity.class);

            // Request code id+50000 keeps each task's tap intent apart from the others.
            PendingIntent pIntent = PendingIntent.getActivity(this, id + 50000, intent, 0);
            // Ongoing and not auto-cancelled, so the user can't swipe it away; it leaves only
            // through a cancel.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.home).setContentTitle(task_name)
                    .setContentText(time_full)
                    .setOngoing(true).setAutoCancel(false)
                    .setLights(Color.GREEN, 300, 100).setContentIntent(pIntent);
            mBuilder.setPriority(Notification.PRIORITY_MAX);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                mBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher_notification));
                mBuilder.setSmallIcon(R.drawable.tasks);
            } else {
                mBuilder.setSmallIcon(R.drawable.ic_launcher_notification);
            }
            // From Android N the period goes in the subtext, and before N in the content info.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                mBuilder.setSubText(task_period);

            } else {
                mBuilder.setContentInfo(task_period);
            }
            mBuilder.setDefaults(Notification.DEFAULT_LIGHTS);

            // Adds sound, vibration and lights once per service instance so the first silent-mode
            // alarm shows as heads-up.
            if ((addMute == 2) & (from_start == 1)) {//TO SHOW HEAD UP NOTIFICATION
                mBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
                from_start = 0;

            }

            // Define Intent
            Intent muteIntent = new Intent(this, start_notification_monthly.class);
            // Request codes id+500, id+1000 and id+1500 keep this task's three actions apart,
            // since intents that differ only in extras would otherwise share one PendingIntent and
            // its first extras.
            muteIntent.putExtra("id", id);
            muteIntent.putExtra("type", type);
            muteIntent.putExtra("from", "mute");
            // Define pending intent
            PendingIntent pMute = PendingIntent.getService(this, id + 500, muteIntent, 0);


            // Define Intent
            Intent startIntent = new Intent(this, start_notification_monthly.class);
            startIntent.putExtra("id", id);
            startIntent.putExtra("type", type);
            startIntent.putExtra("from", "startTask");
            // Define pending intent
            PendingIntent pStartTask = PendingIntent.getService(this, id + 1000, startIntent, 0);


            // Define Intent
            Intent stopTaskIntent = new Intent(this, start_notification_monthly.class);
            stopTaskIntent.putExtra("id", id);
            stopTaskIntent.putExtra("type", type);
            stopTaskIntent.putExtra("from", "stopTask");
            // Define pending intent
            PendingIntent pStopTask = PendingIntent.getService(this, id + 1500, stopTaskIntent, 0);


            if (show_mute == 1) {
                mBuilder.addAction(R.drawable.mute, "Mute", pMute);

            }
            // Counting mode: Stop replaces Start, and the subtext shows the elapsed period instead
            // of the planned one.
            if (show_stop == 1) {//1 that mean that this is stop notification


                mBuilder.addAction(R.drawable.stop_task, "Stop Task", pStopTask);
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                    mBuilder.setSubText(task_object.getPeriod());

                } else {
                    mBuilder.setContentInfo(task_object.getPeriod());
                }
                /**
                 * when the running period reaches the task period play the notification sound again
                 * */
                String elapsed[] = task_object.getPeriod().split(":");
                String planned[] = task_period.split(":");
                System.out.println("HOA IS : " + elapsed);
                System.out.println("HOA IS2: " + task_object.getPeriod());
                // The comparison runs only when both periods are non-blank and not "null" and
                // their hour and minute parts are non-empty.
                if ((!task_object.getPeriod().equalsIgnoreCase("") & !task_object.getPeriod().equalsIgnoreCase(" ") & !(task_object.getPeriod() + "x")
                        .equalsIgnoreCase("x") & !(task_object.getPeriod() + "x").equalsIgnoreCase("x ") & !(task_object.getPeriod() + "x").equalsIgnoreCase(" x"))
                        & (!(task_object.getPeriod() + "x").equalsIgnoreCase(" x ") & !task_object.getPeriod().equalsIgnoreCase("null"))
                        & (!task_period.equalsIgnoreCase("") & !task_period.equalsIgnoreCase(" ") & !(task_period + "x").equalsIgnoreCase("x") & !(task_period + "x").equalsIgnoreCase("x ") & !(task_period + "x").equalsIgnoreCase(" x"))
                        & (!(task_period + "x").equalsIgnoreCase(" x ") & !task_period.equalsIgnoreCase("null")) &&
                        (!elapsed[0].equalsIgnoreCase("") & !elapsed[1].equalsIgnoreCase("") & !planned[0].equalsIgnoreCase("") & !planned[1].equalsIgnoreCase(""))) {
                    System.out.println("hoa[0] : " + elapsed[0]);
                    System.out.println("hob[0] : " + planned[0]);
                    System.out.println("hoa[1] : " + elapsed[1]);
                    System.out.println("hob[1] : " + planned[1]);
                    // Hours and minutes are parsed after trimming, and seconds are ignored. For
                    // example, an elapsed "1:30:12" matches a planned "1:30", and so does each
                    // tick until the seconds roll into minute 31, so each build in that minute
                    // carries sound defaults.
                    if ((Integer.parseInt(elapsed[0].trim()) == Integer.parseInt(planned[0].trim())) & (Integer.parseInt(elapsed[1].trim()) == Integer.parseInt(planned[1].trim()))) {

                        mBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
                    }
                }


                if (task_object.getTime_star().equalsIgnoreCase("") | task_object.getTime_star().equalsIgnoreCase(" ") | task_object.getTime_star().equalsIgnoreCase(null)) {
                    task_object.setTime_star(time_start);
                }
                // A fresh count starts at "00:00:00", so the first tick gives "0:0:1".
                if (task_object.getPeriod().equalsIgnoreCase("") | task_object.getPeriod().equalsIgnoreCase(" ") | task_object.getPeriod().equalsIgnoreCase(null)) {
                    task_object.setPeriod("00:00:00");
                }

                System.out.println("PERIOD is : " + task_object.getPeriod());
                // The period must be "h:m:s". A value like "1:5" with no seconds part throws at
                // period_parts[2].
                String period_parts[] = task_object.getPeriod().split(":");
                int h, m, s;
                h = Integer.parseInt(period_parts[0]);
                m = Integer.parseInt(period_parts[1]);
                s = Integer.parseInt(period_parts[2]);
                ++s;
                // The carry runs from seconds to minutes to hours. For example, "0:59:59" gives
                // s=60, then m=60, then "1:0:0".
                if (s >= 60) {
                    m++;
                    s = 0;
                }
                if (m >= 60) {
                    h++;
                    m = 0;
                }
                // Parts have no zero padding, so counts look like "1:5:3", and the Stop path cuts
                // this to "1:5".
                String new_period = h + ":" + m + ":" + s;
                task_object.setPeriod(new_period);
                // Removes and re-adds the same object, so it stays in the list, which the tick's
                // contains check needs.
                monthlyTaskObjectArrayList.remove(task_object);
                monthlyTaskObjectArrayList.add(task_object);//add again and again

            } else {

                // Not counting: only Start is offered, and the period stays as it is.
                mBuilder.addAction(R.drawable.start_task, "Start Task", pStartTask);
                mBuilder.setPriority(Notification.PRIORITY_MAX);
            }


            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Reusing id+50000 replaces the task's earlier notification. A cancel posts it here
            // too and removes it just after.
            mNotificationManager.notify(
                    id + 50000,
                    mBuilder.build());
            System.out.println(id + 50000 + " id in method");


            // The preference holds "/"-separated notification ids, and the loop skips empty
            // entries from the leading slash.
            if (cancle != 1) {//it is not cancle do those code
                String all_id = prefs.getString("notifi_avil_monthly", "");
                boolean find_ = false;
                for (String a : all_id.split("/")) {
                    if (!a.equalsIgnoreCase("") & !a.equalsIgnoreCase("null") & !a.equalsIgnoreCase(" ")) {
                        if (Integer.parseInt(a) == (id + 50000)) {
                            find_ = true;
                            break;
                        }

                    }
                }
                if (find_ == false) {
                    // Appends with a leading slash. For example, "" becomes "/50007", then
                    // "/50007/50012".
                    String new_id = all_id + "/" + (id + 50000);
                    editor.putString("notifi_avil_monthly", new_id);
                    editor.commit();
                }

            } else {
                /**
                 * if cancle is 1 that mean we want just to cancle this notification */
                mNotificationManager.cancel(id + 50000);
                System.out.println("Cancle in : " + cancle);
                // Removing the entry is what makes its tick cancel itself on its next run.
                monthlyTaskObjectArrayList.remove(task_object);//remove from list
                if (timer != null) {
                    // Stops the timer only when no task is left, since one cancelled Timer ends
                    // every scheduled tick.
                    if (monthlyTaskObjectArrayList.isEmpty()) {//if no on ein the list of notification stop timer
                        timer.cancel();
                        timer.purge();
                        timer = null;
                    }
                }
                System.out.println("DONE REMOVE");

                String all_id = prefs.getString("notifi_avil_monthly", "");
                String new_id1 = "";
                // Rebuilds the list without this id, each entry followed by "/". For example,
                // removing 50007 from "/50007/50012" gives "50012/".
                for (String a : all_id.split("/")) {
                    if (!a.equalsIgnoreCase("") & !a.equalsIgnoreCase("null") & !a.equalsIgnoreCase(" ")) {
                        if (Integer.parseInt(a) != (id + 50000)) {
                            new_id1 += a + "/";
                        }

                    }
                }
                editor.putString("notifi_avil_monthly", new_id1);
                editor.commit();

            }

        }


    }

    /**
     * Static, so it works without a service instance. It stops the sound once per alarm and never
     * opens the math dialog.
     */
    public static void stop() {
        if (stop_media == 0) {
            stop_media = 1;
            startMedia.stop_media();//stop sound only
        }
    }

    /**
     * A math-question task (end type 2, alert_specific 0) opens the dialog once instead of
     * stopping the sound. Any other task stops the sound once, guarded by the flag.
     */
    private void stop_media() {
        if ((end_type == 2) & (alert_specific == 0)) {//math question
            if ((stop_media != 1) & (show_math != 1)) {
                show_math = 1;
                Intent int_d = new Intent(getBaseContext(), showDialogNotifMath.class);
                int_d.putExtra("type", 3);
                getBaseContext().startActivity(int_d);
            }
        } else {
            System.out.println("else in stop media");
            if (stop_media == 0) {
                startMedia.stop_media();
                stop_media = 1;
            }
        }
    }


}
