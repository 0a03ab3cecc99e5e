/*
 * Runs daily-task alarms and the buttons on their notifications, one intent at a time on an
 * IntentService worker thread. An alarm intent matches the current hour and minute against task
 * records saved in preferences. It adds the matching task to a static list of tracked tasks, plays
 * the chosen sound or vibration and posts an ongoing notification. That notification's Mute, Start
 * Task and Stop Task buttons send intents back to this service. Start puts a one-second tick on a
 * shared Timer that raises the task's elapsed period and reposts the notification, and Stop
 * cancels it, drops the task and stores a statistic row. start_notif acts only on tasks that are
 * in the list.
 */
package raltanor.momen.managetasks.dailyTask.alarm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.dailyTask.dailyObject;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.main.MainActivity;
import raltanor.momen.managetasks.showDialogNotifMath;
import raltanor.momen.managetasks.startMedia;
import raltanor.momen.managetasks.statistic.statistic_object;
import raltanor.momen.managetasks.widget.Widget;

/**
 * Ticks run on the Timer's own thread, not on the IntentService worker, so they and the intents
 * share the static state below only under the list's lock.
 */
public class start_notification_daily extends IntentService {

    /**
     * Tracked tasks, shared by every instance of this service in the process and by the timer
     * ticks. Lookups go by getId and take the first match; the alarm path adds no second entry for
     * an id that is already present.
     */
    static ArrayList<dailyObject> dailyTaskObjectArrayList = new ArrayList<dailyObject>();
    /**
     * One Timer serves all counting tasks. It is created on demand and cancelled and nulled once
     * the list empties, so the next intent builds a new one.
     */
    private static Timer timer;
    /**
     * start_notif takes the title from task_name and the subtext from task_period, so each intent
     * path sets these fields before it calls start_notif.
     */
    private String task_name = null;
    /**
     * Holds the planned period in the alarm and Start paths, and the elapsed hours:minutes in the
     * Stop path.
     */
    private String task_period = null;
    private String time_full;
    private Uri ringtone;
    /**
     * Read from preferences on every intent, and -1 when unset; it is passed into the statistic
     * row and its insert.
     */
    static int current_routine;
    /**
     * Defaults to 1 and is set only by the alarm path; the statistic row records this field, not
     * the type carried by the button intent.
     */
    private int type = 1;
    private int id = 5;
    /**
     * A value of 2 makes alarms post without media and without a Mute button. In start_notif it
     * also lets the first build use the system default sound.
     */
    private int addMute;
    private String time_start;
    /**
     * Stays 1 until the first build with addMute == 2 in this instance, so default sound and
     * vibration play once per instance.
     */
    private int from_start = 1;
    /**
     * alert_specific and end_type together decide, in stop_media, whether Mute opens the math
     * dialog or just stops playback.
     */
    private int alert_specific = 0;
    private int end_type = 0;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    /**
     * stop_media is 0 after media starts and 1 once it is stopped, so a stop runs only once.
     * show_math is 1 while the math dialog has been launched. The Stop path resets both to 0.
     */
    private static int stop_media, show_math;


    /**
     * Passes an empty name for the worker thread.
     */
    public start_notification_daily() {
        super("");

    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // The timer thread adds to, removes from and walks the static list too, so each intent
        // works on it, and on the timer, under the list's lock, as each tick does.
        synchronized (dailyTaskObjectArrayList) {


            // Made on the first intent, or again after start_notif has cancelled it because the
            // list emptied.
            if (timer == null) {
                timer = new Timer();

            }
            prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            editor = prefs.edit();
            // Read on each intent, so changed settings apply to the next alarm or button.
            current_routine = prefs.getInt("current_routine", -1);
            addMute = prefs.getInt("add_mute_daily", -1);


            // A cancel intent needs the value 10, and it untracks the task through start_notif
            // with from = 1. It does nothing for a task that is not in the list, and it skips the
            // alarm_daily step at the end.
            if (intent.hasExtra("cancle")) {
                if (intent.getExtras().getInt("cancle") == 10) {
                    start_notif(0, 0, intent.getExtras().getInt("id_t"), intent.getExtras().getInt("type_1"), "", 1);
                }

            } else {
                if (intent.hasExtra("id")) {


                    // This local type shadows the field. It is the value start_notif put on the
                    // button intent and is sent back on the reposted buttons.
                    int id_task = intent.getExtras().getInt("id");
                    int type = intent.getExtras().getInt("type");

                    if (intent.hasExtra("from")) {
                        System.out.println(id_task + "idddddddddddd");
                        String from = intent.getExtras().getString("from");
                        boolean found = false;
                        dailyObject tracked = null;
                        System.out.println("the size is : " + dailyTaskObjectArrayList.size());

                        // Copies the tracked task's fields into the instance fields that
                        // start_notif reads.
                        for (dailyObject obj : dailyTaskObjectArrayList) {
                            if (obj.getId() == id_task) {
                                task_name = obj.getName();
                                // The tracked task's period is the time counted since Start; the
                                // planned period, which the notification shows and the count is
                                // compared with, is read from the task's row.
                                ArrayList<dailyObject> row = new dabase(getBaseContext()).get_daily_notify(id_task);
                                // An empty row list leaves the planned period empty, and the
                                // tick's comparison then skips the end-of-period alert.
                                task_period = row.isEmpty() ? "" : row.get(0).getPeriod();
                                time_full = obj.getTime();
                                id = id_task;
                                end_type = obj.getAlertEnd_type();
                                alert_specific = obj.getAlert_specific();
                                // Empty until Start sets it; the Start guard and the Stop time
                                // range both read it.
                                time_start=obj.getTime_star();
                                found = true;
                                tracked = obj;
                                break;
                            }
                        }

                        // only tasks that are still tracked react to the notification actions
                        if (found) {
                            switch (from) {

                                // Stops playback or opens the math dialog, then reposts without
                                // the Mute button, and with time_running 0 the notification shows
                                // Start Task.
                                case "mute":
                                    System.out.println("mute");
                                    stop_media();
                                    start_notif(0, 0, id_task, type, "", 0);
                                    ;
                                    break;
                                case "startTask":
                                    System.out.println("startTask");
                                    stop_media();
                                    // A task that is counting already has its start time, so a
                                    // second Start adds no second count.
                                    if (!time_start.equalsIgnoreCase(""))
                                        break;
                                    Date t1 = Calendar.getInstance().getTime();
                                    DateFormat formatter1 = new SimpleDateFormat("hh:mm a", Locale.US);
                                    // Gives a 12-hour time such as "09:15 AM", also stored on the
                                    // tracked object so it survives this instance.
                                    time_start=formatter1.format(t1);
                                    tracked.setTime_star(time_start);
                                    // The anonymous tick needs a final reference to the tracked
                                    // object.
                                    final dailyObject started = tracked;
                                    // Every second this rebuilds the notification with time_running =
                                    // 1, which adds one second to the task's period. Stop or a cancel
                                    // takes the task out of the list, and its count then ends, even
                                    // when an alarm adds the task again.
                                    timer.scheduleAtFixedRate(new TimerTask() {

                                        @Override
                                        public void run() {
                                            // Takes the same lock as onHandleIntent, so a tick
                                            // never runs while an intent changes the list.
                                            synchronized (dailyTaskObjectArrayList) {
                                                if (!dailyTaskObjectArrayList.contains(started)) {
                                                    // cancel() ends only this TimerTask; the shared
                                                    // Timer keeps ticking for other tasks.
                                                    cancel();
                                                    return;
                                                }
                                                start_notif(0, 1, id_task, type, "", 0);
                                            }

                                        }
                                    }, 0, 1000);
                                    break;
                                case "stopTask":
                                    System.out.println("stopTask");
                                    System.out.println("fromm33333");
                                    // The end time uses the same "hh:mm a" form as the start time,
                                    // with the date as dd/MM/yyyy and the day as a short name such
                                    // as "Mon".
                                    Date t2 = Calendar.getInstance().getTime();
                                    DateFormat formatter2 = new SimpleDateFormat("hh:mm a", Locale.US);
                                    String time_end = formatter2.format(t2);
                                    DateFormat formatter3 = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                                    String date = formatter3.format(t2);
                                    Date date2 = Calendar.getInstance().getTime();
                                    DateFormat formatter4 = new SimpleDateFormat("EE", Locale.US);
                                    String day = formatter4.format(date2.getTime());
                                    for (dailyObject obj : dailyTaskObjectArrayList) {
                                        if (obj.getId() == id_task) {
                                            task_name = obj.getName();
                                            time_full = obj.getTime();
                                            String task_per = obj.getPeriod();
                                            String[] period_parts = task_per.split(":");
                                            // Keeps only hours and minutes of the elapsed count,
                                            // e.g. "1:5:30" gives "1:5", which is recorded as the
                                            // actual period.
                                            task_period = period_parts[0] + ":" + period_parts[1];
                                            id = id_task;
                                            end_type = obj.getAlertEnd_type();
                                            alert_specific = obj.getAlert_specific();
                                            break;
                                        }
                                    }
                                    // from = 1 cancels the notification and removes the task from the
                                    // list, and it cancels the timer once the list is empty.
                                    start_notif(0, 0, id_task, type, "", 1);
                                    // Spaces are dropped, so "09:15 AM" and "10:20 AM" give
                                    // "09:15AM to 10:20AM".
                                    String after_replace_space_start_time=time_start.replace(" ","");
                                    String after_replace_space_end_time=time_end.replace(" ","");
                                    String time_range = after_replace_space_start_time + " to " + after_replace_space_end_time;

                                    dabase dabase = new dabase(getBaseContext());
                                    ArrayList<dailyObject> getDailyTasks;
                                    // The statistic uses the stored row's period and time,
                                    // getDailyTasks.get(0), alongside the elapsed task_period. A task
                                    // removed while its notification was up has no row left: nothing
                                    // is recorded then, and the fail toast shows.
                                    getDailyTasks=dabase.get_daily_notify(id);

                                    System.out.println("id_task : "+id_task);
                                    System.out.println("id : "+id);
                                    // A missing row gives 0 with no insert. Otherwise the result
                                    // of insert_daily_statistic decides the toast, and only a
                                    // value above 0 counts as success.
                                    long id_notif = getDailyTasks.isEmpty() ? 0 : dabase.insert_daily_statistic(new statistic_object(
                                            id, task_name, getDailyTasks.get(0).getPeriod(), task_period, getDailyTasks.get(0).getTime(),
                                            time_range, "", day, date, this.type, current_routine), current_routine);


                                    if (id_notif > 0) {
                                        Toast.makeText(getBaseContext(), getString(R.string.succeed), Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(getBaseContext(), getString(R.string.fail), Toast.LENGTH_SHORT).show();
                                    }

                                    // Widgets are refreshed so they show the new statistic.
                                    Widget.updateWidgets(getBaseContext());
                                    // Clearing both flags lets the next alarm's media be stopped
                                    // and the math dialog show again.
                                    show_math = 0;
                                    stop_media = 0;
                                    break;
                            }
                        }

                    }

                } else {

                    // When alert_all_rington_yesNo is unset it counts as true, so the global alert
                    // type and ringtone are used.
                    String alert_all_type = prefs.getString("alert_all_type", "");
                    String alert_daily_type = prefs.getString("alert_daily_type", "");
                    boolean alert_all_type_check = prefs.getBoolean("alert_all_rington_yesNo", true);
                    // Slash-separated task records, each split on "-". Field 2 is the alarm time,
                    // fields 0, 1, 3, 4, 5, 8 and 9 hold name, period, end type, type, id, display
                    // time and alert_specific.
                    String total = prefs.getString("task_name_notification_daily", "");

                    Date t = Calendar.getInstance().getTime();
                    DateFormat formatter = new SimpleDateFormat("HH:mm", Locale.US);
                    // 24-hour time, so a "00" to "23" hour is compared below.
                    String time = formatter.format(t);
                    String[] time_parts = time.split(":");
                    String what_time = null;
                    String zero = "0";
                    // Strips a leading zero from the hour: "07" becomes "7", "00" becomes "0", and
                    // "14" is kept.
                    switch (time_parts[0]) {
                        case "00":
                            what_time = zero.substring(zero.length() - 1);
                            break;
                        case "01":
                            what_time = "1";
                            break;
                        case "02":
                            what_time = "2";
                            break;
                        case "03":
                            what_time = "3";
                            break;
                        case "04":
                            what_time = "4";
                            break;
                        case "05":
                            what_time = "5";
                            break;
                        case "06":
                            what_time = "6";
                            break;
                        case "07":
                            what_time = "7";
                            break;
                        case "08":
                            what_time = "8";
                            break;
                        case "09":
                            what_time = "9";
                            break;


                        default:
                            what_time = time_parts[0];
                            break;
                    }
                    String what_time_minutes = null;
                    // Strips a leading zero from the minutes the same way: "05" becomes "5", "00"
                    // becomes "0", and "30" stays. With the hour step, 07:05 gives "7:5" and 14:30
                    // gives "14:30", the form compared with field 2.
                    switch (time_parts[1]) {

                        case "00":
                            what_time_minutes = String.valueOf(00);

                            break;
                        case "01":
                            what_time_minutes = String.valueOf(01);
                            break;
                        case "02":
                            what_time_minutes = String.valueOf(02);
                            break;
                        case "03":
                            what_time_minutes = String.valueOf(03);
                            break;
                        case "04":
                            what_time_minutes = String.valueOf(04);
                            break;
                        case "05":
                            what_time_minutes = String.valueOf(05);
                            break;
                        case "06":
                            what_time_minutes = String.valueOf(06);
                            break;
                        case "07":
                            what_time_minutes = String.valueOf(07);
                            break;
                        case "08":
                            what_time_minutes = String.valueOf(8);
                            break;
                        case "09":
                            what_time_minutes = String.valueOf(9);
                            break;

                        default:
                            what_time_minutes = time_parts[1];
                            break;
                    }
                    String full_time = what_time + ":" + what_time_minutes;


                    // "x" marks that no record matched, and the notify check below stays off until
                    // a match.
                    task_name = "x";

                    String[] each = total.split("/");


                    for (int i = 0; i < each.length; i++) {

                        String[] each_less = each[i].split("-");

                        // Only a record whose time equals the current hour and minute is handled.
                        if (each_less[2].equalsIgnoreCase(full_time)) {
                            task_name = each_less[0];
                            task_period = each_less[1];
                            end_type = Integer.parseInt(each_less[3]);
                            type = Integer.parseInt(each_less[4]);
                            id = Integer.parseInt(each_less[5]);
                            time_full = each_less[8];
                            alert_specific = Integer.parseInt(each_less[9].replace("/", ""));
                            // Ends the loop after this pass, so only the first record matching
                            // this minute is handled.
                            i = each.length;

                            boolean cancle = false;
                            dailyObject temp = new dailyObject(id, task_name, "", time_full, alert_specific, end_type, "");
                            for (dailyObject obj : dailyTaskObjectArrayList) {
                                if (obj.getId() == id) {
                                    cancle = true;
                                    break;
                                }
                            }

                            // A task that is already tracked, such as one still counting, keeps
                            // its existing object with its start time and period.
                            if (!cancle) {
                                dailyTaskObjectArrayList.add(temp);
                            }

                        }

                        // This check runs inside the loop, but it only passes after a match has
                        // set task_name, and that pass is the loop's last.
                        if (!task_name.equalsIgnoreCase("null") & !task_name.equalsIgnoreCase("") & !task_name.equalsIgnoreCase("x")) {
                            if (alert_all_type_check) {
                                ringtone = Uri.parse(prefs.getString("alert_all_rington", ""));

                                // Alert type strings other than the four cases post no
                                // notification at all.
                                switch (alert_all_type) {

                                    case "Music&Vibration":
                                        // With addMute 2 the notification goes up without media
                                        // and without a Mute button.
                                        if (addMute == 2) {
                                            start_notif(0, 0, id, type, "", 0);
                                        } else {
                                            start_media();
                                            start_vibration();
                                            start_notif(1, 0, id, type, "", 0);
                                        }

                                        break;
                                    case "Music":
                                        if (addMute == 2) {
                                            start_notif(0, 0, id, type, "", 0);
                                        } else {
                                            start_media();
                                            start_notif(1, 0, id, type, "", 0);
                                        }

                                        break;
                                    case "Vibration":
                                        if (addMute == 2) {
                                            start_notif(0, 0, id, type, "", 0);
                                        } else {
                                            start_vibration();
                                            start_notif(1, 0, id, type, "", 0);
                                        }

                                        break;
                                    case "Silent":
                                        start_notif(0, 0, id, type, "", 0);
                                        break;

                                }

                            } else {

                                // With the global switch off, the daily-task alert type and
                                // ringtone are used.
                                ringtone = Uri.parse(prefs.getString("alert_daily_rington", ""));
                                switch (alert_daily_type) {

                                    case "Music&Vibration":
                                        if (addMute == 2) {
                                            start_notif(0, 0, id, type, "", 0);
                                        } else {
                                            start_media();
                                            start_vibration();
                                            start_notif(1, 0, id, type, "", 0);
                                        }

                                        break;
                                    case "Music":
                                        if (addMute == 2) {
                                            start_notif(0, 0, id, type, "", 0);
                                        } else {
                                            start_media();
                                            start_notif(1, 0, id, type, "", 0);
                                        }

                                        break;
                                    case "Vibration":
                                        if (addMute == 2) {
                                            start_notif(0, 0, id, type, "", 0);
                                        } else {
                                            start_vibration();
                                            start_notif(1, 0, id, type, "", 0);
                                        }

                                        break;
                                    case "Silent":
                                        start_notif(0, 0, id, type, "", 0);
                                        break;


                                }
                            }

                        }


                    }
                }

                // Built after every id or alarm intent, whether or not a task matched; a cancel
                // intent never reaches here.
                new alarm_daily(getBaseContext());
                System.gc();
                System.runFinalization();

            }

        }
    }


    private void start_media() {
        startMedia.start_media(ringtone, getBaseContext());
        // Marks media as playing so the next stop() or stop_media() call stops it.
        stop_media = 0;
    }

    private void start_vibration() {

        startMedia.start_vibration(getBaseContext());
        stop_media = 0;
    }

    /**
     * Builds and posts the notification for a tracked task. alarm = 1 adds Mute, time_running = 1
     * adds Stop and advances the elapsed count by one second, and from = 1 cancels the
     * notification and untracks the task.
     */
    private void start_notif(int alarm, int time_running, int idTask, int type, String note, int from) {


        boolean exist = false;
        dailyObject temp2 = null;
        for (dailyObject obj : dailyTaskObjectArrayList) {
            if (obj.getId() == idTask) {
                temp2 = obj;
                exist = true;
                break;
            }
        }

        // A task missing from the list gets nothing, so ticks and buttons for a stopped or
        // cancelled task post no notification.
        if (exist == true) {


            Intent intent1 = new Intent(this, MainActivity.class);
            // Using the task id as request code gives each task its own PendingIntent for opening
            // MainActivity.
            PendingIntent intent4 = PendingIntent.getActivity(this, idTask, intent1, 0);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                    .setContentTitle(task_name)
                    .setContentText(time_full)
                    .setOngoing(true)
                    .setAutoCancel(false)
                    .setLights(android.graphics.Color.GREEN, 300, 100)
                    .setContentIntent(intent4);
            builder.setPriority(Notification.PRIORITY_MAX);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher_notification));
                builder.setSmallIcon(R.drawable.tasks);
            } else {
                builder.setSmallIcon(R.drawable.ic_launcher_notification);
            }

            // From Android N the period goes in the subtext; older versions show it as content
            // info.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                builder.setSubText(task_period);
            } else {
                builder.setContentInfo(task_period);
            }
            // Only the first build with addMute 2 in this instance makes sound and vibration; the
            // rest get lights only.
            if ((addMute == 2) & (from_start == 1)) {
                builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS); // requires VIBRATE permission
                from_start = 0;
            } else {
                builder.setDefaults(Notification.DEFAULT_LIGHTS);
            }

            Intent b = new Intent(this, start_notification_daily.class);
            b.putExtra("id", idTask);
            b.putExtra("type", type);
            b.putExtra("from", "mute");

            // PendingIntent matching ignores extras, so the three buttons use different request
            // codes (id + 500, + 1000, + 1500) to keep each set of extras.
            PendingIntent intent = PendingIntent.getService(this, idTask + 500, b, 0);

            Intent c = new Intent(this, start_notification_daily.class);
            c.putExtra("id", idTask);
            c.putExtra("type", type);
            c.putExtra("from", "startTask");

            PendingIntent intent2 = PendingIntent.getService(this, idTask + 1000, c, 0);

            Intent a = new Intent(this, start_notification_daily.class);
            a.putExtra("id", idTask);
            a.putExtra("type", type);
            a.putExtra("from", "stopTask");

            PendingIntent intent3 = PendingIntent.getService(this, idTask + 1500, a, 0);

            if (alarm == 1) {
                builder.addAction(R.drawable.mute, "Mute", intent);
            }
            // A running count shows Stop Task and the elapsed period in place of the planned one.
            if (time_running == 1) {

                builder.addAction(R.drawable.stop_task, "Stop Task", intent3);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    // The period shown is the one from before this tick's increment, so the
                    // display trails the stored count by one second.
                    builder.setSubText(temp2.getPeriod());
                } else {
                    builder.setContentInfo(temp2.getPeriod());
                }


                String[] elapsed = temp2.getPeriod().split(":");
                String[] planned = task_period.split(":");


                String elapsed_x = temp2.getPeriod() + "x";
                String planned_x = task_period + "x";
                // Both periods must be non-blank and not the text "null" before they are split and
                // compared.
                if (!temp2.getPeriod().equalsIgnoreCase("") & !temp2.getPeriod().equalsIgnoreCase(" ") & !elapsed_x.equalsIgnoreCase("x") & !elapsed_x.equalsIgnoreCase("x ") & !elapsed_x.equalsIgnoreCase(" x") & !elapsed_x.equalsIgnoreCase(" x ") & !temp2.getPeriod().equalsIgnoreCase("null") & !task_period.equalsIgnoreCase("") & !task_period.equalsIgnoreCase(" ") & !planned_x.equalsIgnoreCase("x") & !planned_x.equalsIgnoreCase("x ") & !planned_x.equalsIgnoreCase(" x") & !planned_x.equalsIgnoreCase(" x ") & !task_period.equalsIgnoreCase("null")) {
                    if (!elapsed[0].equalsIgnoreCase("") & !elapsed[1].equalsIgnoreCase("") & !planned[0].equalsIgnoreCase("") & !planned[1].equalsIgnoreCase("")) {

                        System.out.println("hoa[0] : " + elapsed[0]);
                        System.out.println("hob[0] : " + planned[0]);
                        System.out.println("hoa[1] : " + elapsed[1]);
                        System.out.println("hob[1] : " + planned[1]);
                        // Compares hours and minutes as numbers after trimming, so a planned
                        // "01:30" matches an elapsed "1:30:12" and the alert sounds.
                        if ((Integer.parseInt(elapsed[0].trim()) == Integer.parseInt(planned[0].trim())) & (Integer.parseInt(elapsed[1].trim()) == Integer.parseInt(planned[1].trim()))) {
                            builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS); // requires VIBRATE permission
                        }
                    }
                }

                // A task counted without a start time on its object takes the Start time held in
                // this instance.
                if(temp2.getTime_star().equalsIgnoreCase("") | temp2.getTime_star().equalsIgnoreCase(" ") | temp2.getTime_star().equalsIgnoreCase(null)){
                    temp2.setTime_star(time_start);
                }

                // An empty period starts the count at "00:00:00", so the first tick stores
                // "0:0:1".
                if( temp2.getPeriod().equalsIgnoreCase("") | temp2.getPeriod().equalsIgnoreCase(" ") | temp2.getPeriod().equalsIgnoreCase(null)){
                    temp2.setPeriod("00:00:00");
                }

                System.out.println("PERIOD is : "+temp2.getPeriod());


                // Adds one second with carry, e.g. "0:59:59" gives second 60 and minute 60, stored
                // as "1:0:0". Hours grow without a limit, and parts are written without zero
                // padding.
                String[] period_parts=temp2.getPeriod().split(":");
                int hour=Integer.parseInt(period_parts[0]);
                int minute=Integer.parseInt(period_parts[1]);
                int second=Integer.parseInt(period_parts[2]);
                second=second+1;
                if(second>=60){
                    minute=minute+1;
                    second=0;
                }
                if(minute>=60){
                    hour=hour+1;
                    minute=0;
                }

                temp2.setPeriod(hour+":"+minute+":"+second);
                // The same object is put back at the end of the list, so the tick's contains check
                // still finds it.
                dailyTaskObjectArrayList.remove(temp2);
                dailyTaskObjectArrayList.add(temp2);


            } else {
                // A task that is not counting offers Start Task.
                builder.addAction(R.drawable.start_task, "Start Task", intent2);
                builder.setPriority(Notification.PRIORITY_MAX);
            }


            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // The task id is the notification id, so each repost replaces that task's single
            // notification.
            notificationManager.notify(idTask, builder.build());
            System.out.println(idTask + " id in method");


            // Records the posted id in notifi_avil_daily once, e.g. "" with 7 gives "/7", then 9
            // gives "/7/9".
            if (from != 1) {

                //save this notification id

                String Saved = prefs.getString("notifi_avil_daily", "");
                String[] saved_ids = Saved.split("/");
                boolean avil = false;
                for (String se : saved_ids) {

                    if (!se.equalsIgnoreCase("") & !se.equalsIgnoreCase("null") & !se.equalsIgnoreCase(" ")) {
                        if (Integer.parseInt(se) == idTask) {
                            avil = true;
                            break;
                        }
                    }
                }

                if (avil == false) {
                    Saved = Saved + "/" + idTask;
                    editor.putString("notifi_avil_daily", Saved);
                    editor.commit();
                }

            } else {
                // With from = 1 the notification built above has just been posted, and it is
                // cancelled at once.
                notificationManager.cancel(idTask);
                System.out.println("Cancle in : " + from);

                // Removing the task ends its timer tick. Once no task is left the shared Timer is
                // stopped and nulled.
                dailyTaskObjectArrayList.remove(temp2);
                if (timer != null) {
                    if (dailyTaskObjectArrayList.isEmpty()) {
                        timer.cancel();
                        timer.purge();
                        timer = null;
                    }
                }
                System.out.println("DONE REMOVE");

                //delete the notif for shared
                String avil_notification = prefs.getString("notifi_avil_daily", "");
                // Rebuilds the list without this id, e.g. "/7/9" without 7 gives "9/". Empty
                // pieces are skipped, so both forms parse the same way.
                String[] ss = avil_notification.split("/");
                String com = "";
                for (String sa : ss) {
                    if (!sa.equalsIgnoreCase("") & !sa.equalsIgnoreCase("null") & !sa.equalsIgnoreCase(" ")) {
                        if (Integer.parseInt(sa) != idTask) {
                            com = com + sa + "/";
                        }
                    }
                }

                editor.putString("notifi_avil_daily", com);
                editor.commit();

            }

        }

    }


    /////////to stop song//////////
    public static void stop() {
        // Static, so it works without an instance. It stops playback once, until start_media
        // clears the flag again.
        if (stop_media == 0) {
            stop_media = 1;
            startMedia.stop_media();
        }

    }

    /**
     * For a task with end type 2 and no specific alert, Mute opens the math dialog once instead of
     * stopping playback. Every other task stops playback directly.
     */
    private void stop_media() {

        if ((end_type == 2) & (alert_specific == 0)) {
            if ((stop_media != 1) & (show_math != 1)) {
                show_math = 1;
                Intent intent1 = new Intent(getBaseContext(), showDialogNotifMath.class);
                intent1.putExtra("type", 1);
                getBaseContext().startActivity(intent1);
            }

        } else {
            System.out.println("else in stop media");
            if (stop_media == 0) {
                startMedia.stop_media();
                stop_media = 1;
            }

        }
    }
    ///////end stop song/////////////

}
