/*
 * Runs the yearly-task alarm as an Android IntentService. An alarm intent checks the task string
 * stored in preferences against the current time, adds that task to a static list, plays ringtone
 * or vibration as the alert settings choose and posts an ongoing notification. The notification's
 * buttons send intents back here with the task id and a "from" action: Mute runs stop_media, Start
 * Task starts a shared Timer that calls start_notif each second to count elapsed time in the list
 * entry, and Stop Task writes a statistic row and removes the notification. A cancel intent
 * removes the notification and its list entry directly. The static list, the Timer and the media
 * flags are shared by all intents and the timer thread, and start_notif reads prefs and editor, so
 * each intent sets them first.
 */
package raltanor.momen.managetasks.yearlyTask.alarm;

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
import raltanor.momen.managetasks.showDialogNotifMath;
import raltanor.momen.managetasks.startMedia;
import raltanor.momen.managetasks.statistic.statistic_object;
import raltanor.momen.managetasks.widget.Widget;
import raltanor.momen.managetasks.yearlyTask.yearlyTask_object;

public class start_notification_yearly extends IntentService {

    /**
     * State of the task this instance last handled; start_notif uses task_name as the title,
     * time_full as the text and task_period as the planned period it shows and compares the count
     * with.
     */
    private String task_name = null, task_period = null, time_full, time_start;
    private Uri ringtone;

    /**
     * end_type and alert_specific decide in stop_media whether stopping the sound needs the math
     * dialog (end_type 2 with alert_specific 0).
     */
    private int end_type = 0;
    /**
     * Statistic type written by Stop Task and the type put on alarm notifications; it stays 4
     * until an alarm string on this instance sets another value.
     */
    private int type = 4;
    private int id = 5;
    /**
     * Lets the default sound, vibration and lights be added to only the first notification this
     * instance builds while addMute is 2.
     */
    private int from_start = 1;
    /**
     * Static flags read by the static stop(): stop_media is 1 once the sound has been stopped and
     * goes back to 0 whenever media or vibration starts; show_math is 1 while the math dialog has
     * been opened and not yet cleared by Stop Task.
     */
    private static int show_math , stop_media;

    /**
     * Tasks that have a live notification. Alarms add an entry only when no entry has the same id,
     * so there is at most one per id; while a task runs, its period field holds the elapsed count.
     */
    static ArrayList<yearlyTask_object> yearlyTaskObjectArrayList = new ArrayList<>();
    /**
     * Created on demand by onHandleIntent and cancelled and set to null by start_notif once the
     * list becomes empty, so the next intent makes a fresh one.
     */
    private static Timer timer ;

    /**
     * Set at the start of every intent; start_notif writes the shown-notification ids through it.
     */
    private SharedPreferences.Editor editor;
    /**
     * Routine number stored with each statistic row; -1 when the preference is missing.
     */
    static int current_routine;
    /**
     * addMute of 2 makes the alarm post a notification with system defaults in place of the app's
     * ringtone and vibration; -1 when the preference is missing.
     */
    private int addMute,  alert_specific = 0;
    private SharedPreferences prefs;


    public start_notification_yearly() {
        super("");

    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // The timer thread adds to, removes from and walks the static list too, so each intent
        // works on it, and on the timer, under the list's lock, as each tick does.
        synchronized (yearlyTaskObjectArrayList) {
            if (timer == null) {
                timer = new Timer();
            }
            prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            editor = prefs.edit();
            current_routine = prefs.getInt("current_routine", -1);
            addMute = prefs.getInt("add_mute_yearly", -1);
            // A cancel intent acts only when "cancle" is 10; it removes the task's notification,
            // list entry and stored id, and skips the alarm_yearly step below.
            if (intent.hasExtra("cancle")) {
                if (intent.getExtras().getInt("cancle") == 10) {
                    start_notif(0, 0, intent.getExtras().getInt("id_t"), intent.getExtras().getInt("type_1"), "", 1);
                }
            } else {
                if (intent.hasExtra("id")) {
                    final int id_t = intent.getExtras().getInt("id");
                    final int type_task_final = intent.getExtras().getInt("type");

                    // A "from" extra comes from a notification button; the id and type come from
                    // the same PendingIntent that start_notif built.
                    if (intent.hasExtra("from")) {
                        final String from = intent.getExtras().getString("from");
                        boolean found = false;
                        yearlyTask_object tracked = null;
                        System.out.println(id_t + "idddddddddddd");
                        System.out.println("the size is : " + yearlyTaskObjectArrayList.size());
                        // Looks the task up in the static list, so a button pressed after the task
                        // was cancelled or stopped finds nothing and does nothing.
                        for (yearlyTask_object tem_object : yearlyTaskObjectArrayList) {
                            if (tem_object.getId() == id_t) {
                                task_name = tem_object.getName();
                                time_full = tem_object.getTime();
                                // The tracked task's period is the time counted since Start; the
                                // planned period, which the notification shows and the count is
                                // compared with, is read from the task's row.
                                ArrayList<yearlyTask_object> row = new dabase(getBaseContext()).get_yearly_notifi(id_t);
                                task_period = row.isEmpty() ? "" : row.get(0).getPeriod();
                                id = id_t;
                                end_type = tem_object.getAlertEnd_type();
                                alert_specific = tem_object.getAlert_specific();
                                time_start = tem_object.getTime_star();
                                found = true;
                                tracked = tem_object;
                                break;
                            }
                        }
                        if (found == true) {
                            switch (from) {
                                case "mute":
                                    System.out.println("mute");
                                    // Mute stops or hands off the sound, then reposts the
                                    // notification with neither Mute nor Stop, which leaves it
                                    // showing Start Task.
                                    stop_media();
                                    start_notif(0, 0, id_t, type_task_final, "", 0);
                                    break;
                                case "startTask":
                                    System.out.println("startTask");
                                    // Starting a task also silences the alarm, in the same way as
                                    // Mute.
                                    stop_media();
                                    // A task that is counting already has its start time, so a
                                    // second Start adds no second count.
                                    if (!time_start.equalsIgnoreCase(""))
                                        break;
                                    // Twelve-hour start time such as "02:50 PM"; Stop Task later
                                    // turns it into "02:50PM" for the statistic.
                                    time_start = new SimpleDateFormat("hh:mm a", Locale.US).format(Calendar.getInstance().getTime());
                                    // Saved on the list entry so start_notif can fill a blank
                                    // start time from it, and so a second Start press sees it.
                                    tracked.setTime_star(time_start);
                                    final yearlyTask_object started = tracked;
                                    // Calls start_notif every second from time zero on the shared
                                    // timer, so the notification shows and counts the elapsed time
                                    // until the task is stopped. Stop or a cancel takes the task out
                                    // of the list, and its count then ends, even when an alarm adds
                                    // the task again.
                                    timer.scheduleAtFixedRate(new TimerTask() {
                                        public void run() {
                                            synchronized (yearlyTaskObjectArrayList) {
                                                if (!yearlyTaskObjectArrayList.contains(started)) {
                                                    cancel();
                                                    return;
                                                }
                                                // Each tick adds one second to the entry's period,
                                                // so the count follows the number of ticks. The
                                                // title, text and planned period come from this
                                                // instance's fields as last set by an intent.
                                                start_notif(0, 1, id_t, type_task_final, "", 0);
                                            }
                                        }
                                    }, 0, 1000);
                                    break;
                                case "stopTask":
                                    System.out.println("stopTask");
                                    System.out.println("fromm33333");
                                    // End time in the same twelve-hour form as the start, e.g.
                                    // "03:20 PM"; date_save holds day, month and year and
                                    // date_full only day and month.
                                    String time_end = new SimpleDateFormat("hh:mm a", Locale.US).format(Calendar.getInstance().getTime());
                                    String date_save = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(Calendar.getInstance().getTime());
                                    Date x = Calendar.getInstance().getTime();
                                    String date_full = new SimpleDateFormat("dd/MM", Locale.US).format(x.getTime());
                                    // insert the task into statistic
                                    // clean values before insert
                                    for (yearlyTask_object tem_object : yearlyTaskObjectArrayList) {
                                        if (tem_object.getId() == id_t) {
                                            task_name = tem_object.getName();
                                            time_full = tem_object.getTime();
                                            String[] period_parts = tem_object.getPeriod().split(":");
                                            task_period = period_parts[0] + ":" + period_parts[1];
                                            id = id_t;
                                            end_type = tem_object.getAlertEnd_type();
                                            alert_specific = tem_object.getAlert_specific();
                                            found = true;
                                            break;
                                        }
                                    }
                                    // The notification is cancelled and the list entry removed once
                                    // its fields are read, before the statistic is built.
                                    start_notif(0, 0, id_t, type_task_final, "", 1);
                                    // With a start of "02:50 PM" and an end of "03:20 PM",
                                    // time_full_item becomes "02:50PM to 03:20PM".
                                    time_end = time_end.replace(" ", "");
                                    String time_full_item = (time_start.replace(" ", "") + " to " + time_end);
                                    statistic_object item;
                                    dabase db = new dabase(getBaseContext());
                                    ArrayList<yearlyTask_object> task = new ArrayList<>();
                                    task = db.get_yearly_notifi(id);
                                    // Uses the first database row for this id; the values read from it
                                    // sit next to the stored period from the list. A task removed while
                                    // it ran has no row left, so nothing is recorded and the failure is
                                    // shown.
                                    item = task.isEmpty() ? null : new statistic_object(id, task_name, task.get(0).getPeriod(), task_period, task.get(0).getTime(), time_full_item, task.get(0).getDay(), date_full, date_save, type, current_routine);
                                    long num = 0;
                                    // num stays 0 when no row was found; otherwise it is the
                                    // insert result, and any value above 0 counts as success.
                                    num = item == null ? 0 : db.insert_statistic(item, current_routine);
                                    if (num > 0)
                                        Toast.makeText(getBaseContext(), getString(R.string.succeed), Toast.LENGTH_SHORT).show();
                                    else
                                        Toast.makeText(getBaseContext(), getString(R.string.fail), Toast.LENGTH_SHORT).show();

                                    // Refreshes the home-screen widgets with the new statistic.
                                    Widget.updateWidgets(getBaseContext());
                                    // Clears both static flags so the next alarm can show the math
                                    // dialog again and stop its own sound.
                                    show_math = 0;
                                    stop_media = 0;

                                default:
                                    break;
                            }
                        }
                    }
                } else {
                    // An empty alert type matches none of the cases below, so no sound and no
                    // notification follow.
                    final String alert_all_type = prefs.getString("alert_all_type", "");
                    final String alert_yearly_type = prefs.getString("alert_yearly_type", "");
                    final Boolean alert_all_rington_yesNo = prefs.getBoolean("alert_all_rington_yesNo", true);
                    String task__all_yearly = prefs.getString("task_name_notification_yearly", "");
                    // Twenty-four-hour clock, so "14:30" and "09:05" are the two forms to expect.
                    String time_check = new SimpleDateFormat("HH:mm", Locale.US).format(Calendar.getInstance().getTime());
                    String[] hh_mm = time_check.split(":");

                    String hours_equ = "", minits_equ = "";

                    // Strips the leading zero of the hour, since the stored time has none; "09"
                    // becomes "9" and "14" is kept.
                    switch (hh_mm[0]) {
                        case "00":
                            hours_equ = "0";
                            break;
                        case "01":
                            hours_equ = "1";
                            break;
                        case "02":
                            hours_equ = "2";
                            break;
                        case "03":
                            hours_equ = "3";
                            break;
                        case "04":
                            hours_equ = "4";
                            break;
                        case "05":
                            hours_equ = "5";
                            break;
                        case "06":
                            hours_equ = "6";
                            break;
                        case "07":
                            hours_equ = "7";
                            break;
                        case "08":
                            hours_equ = "8";
                            break;
                        case "09":
                            hours_equ = "9";
                            break;
                        default:
                            hours_equ = hh_mm[0];
                            break;
                    }

                    // Strips the leading zero of the minute in the same way; "05" becomes "5".
                    switch (hh_mm[1]) {
                        case "00":
                            minits_equ = "0";
                            break;
                        case "01":
                            minits_equ = "1";
                            break;
                        case "02":
                            minits_equ = "2";
                            break;
                        case "03":
                            minits_equ = "3";
                            break;
                        case "04":
                            minits_equ = "4";
                            break;
                        case "05":
                            minits_equ = "5";
                            break;
                        case "06":
                            minits_equ = "6";
                            break;
                        case "07":
                            minits_equ = "7";
                            break;
                        case "08":
                            minits_equ = "8";
                            break;
                        case "09":
                            minits_equ = "9";
                            break;
                        default:
                            minits_equ = hh_mm[1];
                            break;
                    }

                    // With the clock at "09:05", time_check is "9:5"; at "14:30" it stays "14:30".
                    time_check = hours_equ + ":" + minits_equ;
                    // "x" is a marker: if the stored string does not match the current time,
                    // task_name stays "x" and the check below posts nothing.
                    task_name = "x";
                    // The stored task string is "-"-separated: 0 name, 1 period, 2 time, 3 end type, 4
                    // type, 5 id, 8 time text, 9 alert flag with "/" removed. The alarm acts only when
                    // field 2 equals the current time; an empty or short string matches nothing.
                    String[] x = task__all_yearly.split("-");
                    System.out.println("x[] : " + x);
                    System.out.println("info : " + task__all_yearly);

                    // Ten fields are needed because index 9 is read; the numeric fields are parsed
                    // as integers.
                    if (x.length >= 10 && x[2].equalsIgnoreCase(time_check)) {
                        task_name = x[0];
                        task_period = x[1];
                        end_type = Integer.parseInt(x[3]);
                        type = Integer.parseInt(x[4]);
                        id = Integer.parseInt(x[5]);
                        time_full = x[8];
                        alert_specific = Integer.parseInt(x[9].replace("/", ""));

                        yearlyTask_object item = new yearlyTask_object(id, task_name, "", time_full, alert_specific, end_type, "");
                        boolean found = false;
                        for (yearlyTask_object tem_object : yearlyTaskObjectArrayList) {
                            if (tem_object.getId() == id) {
                                found = true;
                                break;
                            }
                        }

                        // A repeated alarm for a task already in the list keeps the existing
                        // entry, so a running count and its start time carry on.
                        if (found == false) {
                            yearlyTaskObjectArrayList.add(item);
                        }
                    }

                    // Skips the alert when no task matched, or when the name field is empty or the
                    // text "null".
                    if ((!task_name.equalsIgnoreCase("null") & !task_name.equalsIgnoreCase("") & !task_name.equalsIgnoreCase("x"))) {
                        // true, which is the default, uses the global alert type and ringtone;
                        // false uses the yearly-only ones.
                        if (alert_all_rington_yesNo == true) {
                            // Ringtone for start_media; an empty preference yields an empty Uri.
                            ringtone = Uri.parse(prefs.getString("alert_all_rington", ""));
                            switch (alert_all_type) {
                                case "Music&Vibration":
                                    // With addMute at 2 no app sound or vibration starts, the
                                    // notification has no Mute button, and system defaults may
                                    // sound in its place.
                                    if (addMute == 2) {
                                        start_notif(0, 0, id, type, "", 0);
                                    } else {
                                        // Starts the sound before the notification so its Mute
                                        // button has something to stop.
                                        start_media();
                                        start_vibration();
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
                                case "Music":
                                    if (addMute == 2) {
                                        start_notif(0, 0, id, type, "", 0);
                                    } else {
                                        start_media();
                                        start_notif(1, 0, id, type, "", 0);
                                    }
                                    break;
                                // Silent posts the notification without sound, vibration or Mute,
                                // whatever addMute is.
                                case "Silent":
                                    start_notif(0, 0, id, type, "", 0);
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            // Same cases as above, driven by the yearly-only type and ringtone.
                            ringtone = Uri.parse(prefs.getString("alert_yearly_rington", ""));
                            switch (alert_yearly_type) {
                                case "Music&Vibration":
                                    if (addMute == 2) {
                                        start_notif(0, 0, id, type, "", 0);
                                    } else {
                                        start_media();
                                        start_vibration();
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
                                case "Music":
                                    if (addMute == 2) {
                                        start_notif(0, 0, id, type, "", 0);
                                    } else {
                                        start_media();
                                        start_notif(1, 0, id, type, "", 0);
                                    }
                                    break;
                                case "Silent":
                                    start_notif(0, 0, id, type, "", 0);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
                // Constructed with the context after every button or alarm intent, but not after a
                // cancel intent.
                new alarm_yearly(getBaseContext());
                System.gc();
                Runtime.getRuntime().runFinalization();
            }
        }
    }

    private void start_media() {
        startMedia.start_media(ringtone, getBaseContext());
        // Resets the flag so stop() and stop_media() stop this new sound.
        stop_media = 0;
    }

    private void start_vibration() {
        startMedia.start_vibration(getBaseContext());
        // Vibration shares the flag, so one stop call ends both.
        stop_media = 0;
    }

    /**
     * Builds or cancels the ongoing notification for one task held in the static list; nothing
     * happens when the id is not in the list. show_mute adds the Mute action, show_stop switches to
     * the running-task view with Stop Task and a per-second period update, and cancle == 1 removes
     * the notification, its list entry and its stored id.
     */
    private void start_notif(int show_mute, int show_stop, int id_task, int type_task, String saved_task_name, int cancle) {
        // Every path below needs the list entry; an id that is not in the list makes the whole
        // method do nothing.
        yearlyTask_object item = null;
        boolean found = false;

        for (yearlyTask_object tem_object : yearlyTaskObjectArrayList) {
            if (tem_object.getId() == id_task) {
                found = true;
                item = tem_object;
                break;
            }
        }
        if (found == true) {
            Intent myintent = new Intent(this, MainActivity.class);
            // One notification id per task, e.g. task 7 gets 90007; the same id is used to
            // replace, cancel and record the notification.
            int num_id = 90000 + id_task;

            // The task's notification id serves as the request code, so each task gets its own
            // PendingIntent for opening MainActivity.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, num_id, myintent, 0);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.home)
                    .setContentTitle(task_name)
                    .setContentText(time_full)
                    .setOngoing(true)
                    .setAutoCancel(false)
                    .setLights(Color.GREEN, 300, 100)
                    .setContentIntent(pendingIntent);
            mBuilder.setPriority(Notification.PRIORITY_MAX);

            // From Lollipop on, the launcher image is the large icon and the tasks image is the
            // small one; older versions use the launcher image as the small icon.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mBuilder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher_notification));
                mBuilder.setSmallIcon(R.drawable.tasks);
            } else {
                mBuilder.setSmallIcon(R.drawable.ic_launcher_notification);
            }

            // Shows the planned period as subtext on Nougat and later and as content info before
            // that; a running task replaces it with the elapsed count below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mBuilder.setSubText(task_period);
            } else {
                mBuilder.setContentInfo(task_period);
            }

            // Adds the defaults once, then clears from_start so later updates from this instance,
            // such as timer ticks, build without them.
            if ((addMute == 2) & (from_start == 1)) {
                mBuilder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
                from_start = 0;
            }

            Intent muteIntent = new Intent(this, start_notification_yearly.class);
            muteIntent.putExtra("id", id_task);
            muteIntent.putExtra("type", type_task);
            muteIntent.putExtra("from", "mute");
            // Request codes are offset by 500, 1000 and 1500 from the task id, e.g. 507, 1007 and
            // 1507 for task 7, so the three actions do not share one PendingIntent.
            PendingIntent pmute = PendingIntent.getService(this, id_task + 500,
                    muteIntent, 0);

            Intent startIntent_start = new Intent(this, start_notification_yearly.class);
            startIntent_start.putExtra("id", id_task);
            startIntent_start.putExtra("type", type_task);
            startIntent_start.putExtra("from", "startTask");
            PendingIntent pstart_task = PendingIntent.getService(this, id_task + 1000,
                    startIntent_start, 0);

            Intent startIntent_stop = new Intent(this, start_notification_yearly.class);
            startIntent_stop.putExtra("id", id_task);
            startIntent_stop.putExtra("type", type_task);
            startIntent_stop.putExtra("from", "stopTask");
            PendingIntent pstop_task = PendingIntent.getService(this, id_task + 1500,
                    startIntent_stop, 0);

            if (show_mute == 1) {
                mBuilder.addAction(R.drawable.mute, "Mute", pmute);
            }

            // Running view: Stop replaces Start, and the elapsed count is shown in place of the
            // planned period.
            if (show_stop == 1) {
                mBuilder.addAction(R.drawable.stop_task, "Stop Task", pstop_task);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    mBuilder.setSubText(item.getPeriod());
                } else {
                    mBuilder.setContentInfo(item.getPeriod());
                }
                String[] elapsed = (item.getPeriod().split(":"));
                String[] planned = (task_period.split(":"));
                System.out.println("HOA IS : " + elapsed);
                System.out.println("HOA IS2: " + item.getPeriod());

                // The hour and minute comparison runs only when both the elapsed and planned
                // periods hold text other than blanks or "null" and both have non-empty hour and
                // minute parts.
                if (((!item.getPeriod().equalsIgnoreCase("") & !item.getPeriod().equalsIgnoreCase(" ") & !(item.getPeriod() + "x").equalsIgnoreCase("x") & !(item.getPeriod() + "x").equalsIgnoreCase("x ")
                        & !(item.getPeriod() + "x").equalsIgnoreCase(" x") & !(item.getPeriod() + "x").equalsIgnoreCase(" x "))
                        & !item.getPeriod().equalsIgnoreCase("null") & (!task_period.equalsIgnoreCase("") & !task_period.equalsIgnoreCase(" ") & !(task_period + "x").equalsIgnoreCase("x")
                        & !(task_period + "x").equalsIgnoreCase("x ") & !(task_period + "x").equalsIgnoreCase(" x") & !(task_period + "x").equalsIgnoreCase(" x ")) & !task_period.equalsIgnoreCase("null")) && (!elapsed[0].equalsIgnoreCase("") & !elapsed[1].equalsIgnoreCase("") & !planned[0].equalsIgnoreCase("")
                        & !planned[1].equalsIgnoreCase(""))) {
                    System.out.println("hoa[0] : " + elapsed[0]);
                    System.out.println("hob[0] : " + planned[0]);
                    System.out.println("hoa[1] : " + elapsed[1]);
                    System.out.println("hob[1] : " + planned[1]);
                    // Compares hours and minutes only, after trimming and parsing, so "01:15"
                    // matches an elapsed "1:15:7". Every update built in the minute the count
                    // equals the planned time, "1:15:0" through "1:15:59", gets the default sound,
                    // vibration and lights.
                    if (Integer.parseInt(elapsed[0].trim()) == Integer.parseInt(planned[0].trim()) & Integer.parseInt(elapsed[1].trim()) == Integer.parseInt(planned[1].trim())) {
                        mBuilder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
                    }
                }

                // A blank start time on the entry is filled from this instance's time_start.
                if ((item.getTime_star().equalsIgnoreCase("") | item.getTime_star().equalsIgnoreCase(" ") | item.getTime_star().equalsIgnoreCase(null))) {
                    item.setTime_star(time_start);
                }
                // A first tick with no count yet starts from zero, so the value shown is "1"
                // seconds after the increment below.
                if ((item.getPeriod().equalsIgnoreCase("") | item.getPeriod().equalsIgnoreCase(" ") | item.getPeriod().equalsIgnoreCase(null))) {
                    item.setPeriod("00" + ":" + "00" + ":" + "00");
                }
                System.out.println("PERIOD is : " + item.getPeriod());
                // Adds one second with carry and no zero padding: "0:59:59" becomes "1:0:0" and
                // "0:4:8" becomes "0:4:9". The next tick parses this unpadded form.
                String[] period_parts = (item.getPeriod().split(":"));
                int h = Integer.parseInt(period_parts[0]);
                int m = Integer.parseInt(period_parts[1]);
                int s = Integer.parseInt(period_parts[2]) + 1;
                if (s >= 60) {
                    m++;
                    s = 0;
                }
                if (m >= 60) {
                    h++;
                    m = 0;
                }
                item.setPeriod("" + h + ":" + m + ":" + s);
                // Moves the same object to the end of the list; it stays in the list, so the
                // timer's contains check keeps finding it.
                yearlyTaskObjectArrayList.remove(item);
                yearlyTaskObjectArrayList.add(item);


            } else {
                mBuilder.addAction(R.drawable.start_task, "Start Task", pstart_task);
                mBuilder.setPriority(Notification.PRIORITY_MAX);
            }


            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Posted even on the cancel path, where it is removed again just below.
            mNotificationManager.notify(num_id, mBuilder.build());
            System.out.println(num_id + " id in method");
            // Adds num_id to the "/"-separated list of shown notification ids unless it is already
            // there; from "" the list becomes "/90007".
            if (cancle != 1) {
                //record the notification id in prefs
                String task_id_notif = prefs.getString("notifi_avil_yearly", "");
                String[] saved_ids = task_id_notif.split("/");
                found = false;
                for (String temp : saved_ids) {
                    // Skips the empty first piece that the leading "/" leaves, plus blank or
                    // "null" pieces, before parsing.
                    if (!temp.equalsIgnoreCase("") & !temp.equalsIgnoreCase("null") & !temp.equalsIgnoreCase(" ")) {
                        if (Integer.parseInt(temp) == num_id) {
                            found = true;
                            break;
                        }
                    }
                }
                if (found == false) {
                    editor.putString("notifi_avil_yearly", task_id_notif + "/" + num_id);
                    editor.commit();
                }
            } else {
                // Cancel path: removes the notification and the list entry. Removing the entry
                // also makes a running timer task cancel itself on its next tick.
                mNotificationManager.cancel(num_id);
                System.out.println("Cancle in : " + cancle);
                yearlyTaskObjectArrayList.remove(item);
                // Stops the shared timer only when no task is left in the list, since other tasks'
                // counts run on it.
                if(timer != null && yearlyTaskObjectArrayList.isEmpty() == true){
                    timer.cancel();
                    timer.purge();
                    timer = null;
                }
                System.out.println("DONE REMOVE");
                // Rebuilds the stored id list without num_id, e.g. "/90007/90012" becomes "90012/"
                // when 90007 is removed.
                String task_id_notif = prefs.getString("notifi_avil_yearly", "");
                String[] saved_ids = task_id_notif.split("/");
                task_id_notif = "";
                for (String temp : saved_ids) {
                    if (!temp.equalsIgnoreCase("") & !temp.equalsIgnoreCase("null") & !temp.equalsIgnoreCase(" ")) {
                        if (Integer.parseInt(temp) != num_id) {
                            task_id_notif += temp + "/";
                        }
                    }
                }
                editor.putString("notifi_avil_yearly", task_id_notif);
                editor.commit();
            }
        }
    }

    /**
     * Static entry point for stopping the alarm sound; it acts only while a sound or vibration
     * started here is still marked as running.
     */
    public static void stop() {
        if(stop_media == 0){
            stop_media =1;
            startMedia.stop_media();
        }
    }

    private void stop_media() {
        // For tasks ending by math (end_type 2, alert_specific 0), the dialog is opened with type
        // 4 in place of stopping the sound. It opens only while the sound is still marked as
        // playing and the dialog is not already shown.
        if (end_type == 2 & (alert_specific == 0)) {
            if(stop_media != 1 & show_math != 1){
                show_math = 1;
            Intent intent = new Intent(getBaseContext(), showDialogNotifMath.class);
            intent.putExtra("type",4);
            getBaseContext().startActivity(intent);
            }
        } else {
            System.out.println("else in stop media");
            // Any other task stops the sound directly, once, and marks it as stopped.
            if (stop_media == 0) {
                startMedia.stop_media();
                stop_media = 1;
            }
        }
    }
}
