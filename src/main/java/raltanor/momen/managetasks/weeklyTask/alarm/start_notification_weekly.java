/*
 * Runs weekly-task reminders as an IntentService that handles three kinds of intent one after
 * another: an alarm, a notification button press carrying id, type and from, and a cancel request
 * carrying cancle. The alarm path finds the prefs entry whose time matches the current minute,
 * adds that task to the static weeklyTaskObjectArrayList, starts sound or vibration as the prefs
 * choose and posts an ongoing notification through start_notif. Button presses do one of three
 * things: mute the alert, start a shared static Timer that adds one second to the task's elapsed
 * period on each tick, or stop the count and record a statistic row. start_notif builds each
 * notification this service posts and keeps the list and the notifi_avil_weekly pref of shown
 * notification ids in step. It also cancels the timer once the list empties. The static stop_media
 * and show_math flags persist between calls, so media is stopped once and the math dialog opens
 * once per alert.
 */
package raltanor.momen.managetasks.weeklyTask.alarm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import raltanor.momen.managetasks.weeklyTask.weeklyTaskObject;
import raltanor.momen.managetasks.widget.Widget;

/**
 * IntentService runs onHandleIntent on a single worker thread, so intents queue behind each other,
 * but the Timer thread runs outside that queue and shares the static list and fields with it.
 */
public class start_notification_weekly extends IntentService {

    // declare all variables
    private String task_name=null,task_period=null,time_full,time_start;
    /**
     * end_type and alert_specific decide in stop_media whether muting opens the math dialog. type
     * and id start at 2 and 5 and are overwritten when an alarm entry matches, and type is the
     * value written with each statistic row.
     */
    private int end_type=0,type=2,id=5,alert_specific;
    /**
     * Static, so they outlive one service instance: stop_media is 0 while an alert plays and 1
     * once it is stopped, and show_math is 1 after the math dialog is launched, until a stop
     * resets both to 0.
     */
    private static int stop_media,show_math;
    /**
     * Read from prefs on each intent, with a default of -1, and passed with each statistic row
     * that is inserted.
     */
    static int current_routine;
    /**
     * Per service instance: lets a muted alarm (addMute 2) carry the system sound and vibration on
     * its first notification only.
     */
    private int from_start=1;
    private Uri ringtone;
    /**
     * Shared by every task's second counter. It is created lazily in onHandleIntent, and
     * start_notif cancels and drops it when the list empties, after which the next intent makes a
     * new one.
     */
    private static Timer timer;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    /**
     * From add_mute_weekly, default -1; the value 2 makes alarms post a silent notification
     * instead of starting media or vibration.
     */
    private int addMute;

    static ArrayList<weeklyTaskObject> weeklyTaskObjectArrayList= new ArrayList<>();// make sure this arraylist will remove its content to free space

    /**
     * IntentService needs a worker thread name; an empty one is passed.
     */
    public start_notification_weekly(){
        super("");

    }

    /**
     * Dispatches on extras in a fixed order: cancle first, then id, then the alarm path, so an
     * intent with both cancle and id is handled only as a cancel. The alarm_weekly construction
     * near the end runs for button and alarm intents but not for cancels.
     */
    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // The timer thread adds to, removes from and walks the static list too, so each intent
        // works on it, and on the timer, under the list's lock, as each tick does.
        synchronized (weeklyTaskObjectArrayList) {
            // A cancelled Timer cannot accept new tasks, which is why start_notif nulls it and a
            // fresh one is made here.
            if(timer==null){
                timer=new Timer();
            }
            // Prefs are read again on each intent, so changes made between alarms take effect on
            // the next one.
            prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            editor=prefs.edit();
            current_routine=prefs.getInt("current_routine",-1);
            addMute=prefs.getInt("add_mute_weekly",-1);

            if(intent.hasExtra("cancle"))
            {
                int cancle;
                // Only the value 10 is acted on; any other cancle value leaves the intent with no
                // effect at all.
                cancle=intent.getExtras().getInt("cancle");


                if(cancle==10)
                {
                    int id_t=intent.getExtras().getInt("id_t");
                    int type_1=intent.getExtras().getInt("type_1");
                    // cancle 1 makes start_notif post and then at once cancel the notification,
                    // drop the task from the list and drop its id from notifi_avil_weekly. Nothing
                    // happens if id_t is not in the list.
                    start_notif(0,0,id_t,type_1,"",1);
                }

            }
            else {
                if(intent.hasExtra("id"))
                {

                    int id_notif,type_notif;
                    String from;
                    id_notif=intent.getExtras().getInt("id");
                    type_notif=intent.getExtras().getInt("type");
                    // An id without a from extra does nothing beyond the alarm_weekly step below.
                    if(intent.hasExtra("from"))
                    {
                        from=intent.getExtras().getString("from");


                        System.out.println(id_notif+"idddddddddddd");
                        System.out.println("the size is : "+weeklyTaskObjectArrayList.size());
                        boolean is_exist = false;
                        weeklyTaskObject tracked = null;
                        // for the start and pause task notif when the other task notif removed because the user stop it, then the
                        // timer will still stored with weeklyTaskObjectArrayList without removing
                        for (weeklyTaskObject cn : weeklyTaskObjectArrayList) {
                            // The first tracked task with this id fills the instance fields that
                            // start_notif reads for the title, text and sub text. An id that is no
                            // longer in the list, such as one cancelled meanwhile, makes the press
                            // do nothing.
                            if (cn.getId()== id_notif) {
                                task_name=cn.getName();
                                // The tracked task's period is the time counted since Start; the
                                // planned period, which the notification shows and the count is
                                // compared with, is read from the task's row.
                                ArrayList<weeklyTaskObject> row = new dabase(getBaseContext()).get_weekly_task_notif(id_notif);
                                task_period=row.isEmpty() ? "" : row.get(0).getPeriod();
                                time_full=cn.getTime();
                                id=id_notif;
                                end_type=cn.getAlertEnd_type();
                                alert_specific=cn.getAlert_specific();
                                // Copied so that the stop case can build its start-to-stop range
                                // from it and the start case can tell whether a count already
                                // runs.
                                time_start=cn.getTime_star();
                                is_exist=true;
                                tracked=cn;
                                break;
                            }
                        }
                        if(is_exist==true)
                        {
                            // Any other from value falls to default and changes nothing.
                            switch(from){
                                case "mute":
                                    System.out.println("mute");
                                    stop_media();

                                    // mute 0 drops the Mute button and start_stop 0 shows Start
                                    // Task, even for a task already counting; the next timer tick
                                    // then reposts it with Stop Task.
                                    start_notif(0,0,id_notif,type_notif,"",0);
                                    break;

                                case "startTask":
                                    System.out.println("startTask");
                                    // stop_media runs before the already-started check, so a
                                    // repeated Start still silences the alert.
                                    stop_media();
                                    // A task that is counting already has its start time, so a
                                    // second Start adds no second count.
                                    if(!time_start.equalsIgnoreCase(""))
                                        break;
                                    // A 12-hour clock with AM/PM in the US locale, so the text
                                    // does not depend on the device language.
                                    final SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a",Locale.US);
                                    time_start = sdf.format(Calendar.getInstance().getTime());
                                    // Stored on the list's own object, so later taps and
                                    // start_notif see the count as running.
                                    tracked.setTime_star(time_start);
                                    final weeklyTaskObject started = tracked;
                                    // The timer is static and shared, and this task fires every 1000
                                    // ms from now on, calling start_notif with start_stop 1. That call
                                    // adds one second to the task's period and reposts the
                                    // notification. Stop or a cancel takes the task out of the list,
                                    // and its count then ends, even when an alarm adds the task again.
                                    timer.scheduleAtFixedRate(new TimerTask() {
                                        @Override
                                        public void run() {
                                            synchronized (weeklyTaskObjectArrayList) {
                                                // Checked under the same lock as removal, so a tick
                                                // never advances a task that stop or cancel has
                                                // already taken out; the TimerTask then cancels
                                                // itself.
                                                if (!weeklyTaskObjectArrayList.contains(started)) {
                                                    cancel();
                                                    return;
                                                }
                                                // start_stop 1 keeps the Stop Task button, compares
                                                // the count with the plan and adds one second.
                                                start_notif(0, 1, id_notif, type_notif, "", 0);
                                            }
                                        }
                                    }, 0, 1000);
                                    break;

                                // Stop re-reads the task before start_notif removes it from the
                                // list, so its elapsed period can still be recorded.
                                case "stopTask":

                                    System.out.println("stopTask");
                                    System.out.println("fromm33333");
                                    final SimpleDateFormat sdf2= new SimpleDateFormat("hh:mm a",Locale.US);
                                    final String time_stop = sdf2.format(Calendar.getInstance().getTime());
                                    final SimpleDateFormat sdf3= new SimpleDateFormat("dd/MM/yyyy",Locale.US);
                                    final String time_date = sdf3.format(Calendar.getInstance().getTime());
                                    Date c = Calendar.getInstance().getTime();
                                    SimpleDateFormat df = new SimpleDateFormat("EE",Locale.US);
                                    // EE in the US locale gives a short English day name such as
                                    // Mon.
                                    String day_done = df.format(c.getTime());
                                    for (weeklyTaskObject cn : weeklyTaskObjectArrayList) {
                                        if (cn.getId() == id_notif) {
                                            task_name=cn.getName();
                                            time_full=cn.getTime();
                                            // Only the hours and minutes of the elapsed h:m:s are
                                            // kept, for example 1:5:30 becomes 1:5, and this is
                                            // the period written beside the row's own period in
                                            // the statistic.
                                            String period_parts[]=cn.getPeriod().split(":");
                                            task_period=period_parts[0]+":"+period_parts[1];
                                            id=id_notif;
                                            end_type=cn.getAlertEnd_type();
                                            alert_specific=cn.getAlert_specific();
                                            break;
                                        }
                                    }
                                    // Passing cancle 1 removes the task from the list and cancels the
                                    // shared timer once the list is empty.
                                    start_notif(0,0,id_notif,type_notif,"",1);


                                    // Spaces are removed, so a start of 09:15 AM and a stop of
                                    // 10:02 AM give the range 09:15AM to 10:02AM.
                                    final String stop_start= time_start.replace(" ","");
                                    final String stop_end = time_stop.replace(" ","");
                                    String stop= stop_start+" to "+ stop_end;

                                    dabase db = new dabase(getBaseContext());
                                    // insert the statistic row of this task
                                    ArrayList<weeklyTaskObject> checked_weekly_task= new ArrayList<>();
                                    // A task removed while its notification was up has no row left:
                                    // nothing is recorded then, and the fail toast shows.
                                    checked_weekly_task= db.get_weekly_task_notif(id);
                                    // The return of insert_statistic is treated as the new row id;
                                    // 0 from the empty case, or any value not above 0, leads to
                                    // the fail toast.
                                    long lastId=checked_weekly_task.isEmpty() ? 0 : db.insert_statistic(new statistic_object(id,task_name,checked_weekly_task.get(0).getPeriod(),task_period,checked_weekly_task.get(0).getTime(),stop,checked_weekly_task.get(0).getDay(),day_done,time_date,type,current_routine),current_routine);
                                    if (lastId > 0) {
                                        Toast.makeText(getBaseContext(), getString(R.string.succeed), Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(getBaseContext(), getString(R.string.fail), Toast.LENGTH_SHORT).show();
                                    }
                                    // Asks the widgets to update after the statistic insert,
                                    // whether it succeeded or not.
                                    Widget.updateWidgets(getBaseContext());
                                    // Resets both flags so the next alarm can stop its media and
                                    // open the math dialog again.
                                    show_math=0;
                                    stop_media=0;
                                    break;
                                default:
                                    break;

                            }
                        }
                    }
                }
                // else nout have extra id mean the start notification_weekly activity called by alarm
                else {

                    // alert_all_rington_yesNo, default true, picks between the global alert type
                    // and ringtone and the weekly ones.
                    String all_type=prefs.getString("alert_all_type","");
                    String alert_weekly_type=prefs.getString("alert_weekly_type","");
                    Boolean  all_ringtone=prefs.getBoolean("alert_all_rington_yesNo",true);
                    String task_name_notification = prefs.getString("task_name_notification_weekly","");

                    // 24-hour HH:mm is taken and the leading zero of each part is then stripped,
                    // so 09:05 becomes 9:5 before it is compared with the stored entry times.
                    final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm",Locale.US);
                    String time_now = sdf.format(Calendar.getInstance().getTime());
                    String[] time_parts=time_now.split(":");
                    //to remove the first 0 in case the number between 0-9
                    switch (time_parts[0]){
                        case "00":time_parts[0]="0";
                            break;
                        case "01":time_parts[0]="1";
                            break;
                        case "02":time_parts[0]="2";
                            break;
                        case "03":time_parts[0]="3";
                            break;
                        case "04":time_parts[0]="4";
                            break;
                        case "05":time_parts[0]="5";
                            break;
                        case "06":time_parts[0]="6";
                            break;
                        case "07":time_parts[0]="7";
                            break;
                        case "08":time_parts[0]="8";
                            break;
                        case "09":time_parts[0]="9";
                    }
                    switch (time_parts[1]){
                        case "00":time_parts[1]="0";
                            break;
                        case "01":time_parts[1]="1";
                            break;
                        case "02":time_parts[1]="2";
                            break;
                        case "03":time_parts[1]="3";
                            break;
                        case "04":time_parts[1]="4";
                            break;
                        case "05":time_parts[1]="5";
                            break;
                        case "06":time_parts[1]="6";
                            break;
                        case "07":time_parts[1]="7";
                            break;
                        case "08":time_parts[1]="8";
                            break;
                        case "09":time_parts[1]="9";
                    }
                    time_now = time_parts[0]+":"+time_parts[1];
                    // x marks that no entry has matched yet; the alert block below skips x, empty
                    // and null names.
                    task_name="x";
                    // Entries are separated by / and their fields by -: field 0 name, 1 planned
                    // period, 2 time, 3 end type, 4 type, 5 id, 8 the text shown as content, 9
                    // alert_specific.
                    String[] arr=task_name_notification.split("/");
                    for (int i=0;i<arr.length;i++)
                    {
                        String time_arr[]=arr[i].split("-");

                        // Every entry is split and its field 2 compared, so each entry needs at
                        // least three fields, and a matching one needs at least ten.
                        if(time_arr[2].equalsIgnoreCase(time_now))
                        {
                            task_name=time_arr[0];
                            task_period=time_arr[1];
                            end_type=Integer.parseInt(time_arr[3]);
                            type=Integer.parseInt(time_arr[4]);
                            id=Integer.parseInt(time_arr[5]);
                            time_full= time_arr[8];
                            alert_specific=Integer.parseInt(time_arr[9].replace("/",""));
                            // Ends the loop after this pass, so only the first entry for the
                            // current minute alerts.
                            i=arr.length;

                            // add task to arraylist in case not exist to have their timer
                            weeklyTaskObject task = new weeklyTaskObject(
                                    id,
                                    task_name,
                                    "",
                                    time_full,
                                    alert_specific,
                                    end_type,
                                    ""
                            );
                            // A task already in the list, such as one still counting, is kept as
                            // it is so its timer and period carry on.
                            boolean is_exist = false;
                            for (weeklyTaskObject cn : weeklyTaskObjectArrayList) {
                                if (cn.getId() == id) {
                                    is_exist=true;
                                    break;
                                }
                            }
                            if(is_exist==false)
                            {
                                weeklyTaskObjectArrayList.add(task);
                            }

                        }

                        // Runs in the same pass as the match; on passes before a match task_name
                        // is still x, so the alert fires at most once per intent.
                        if(!task_name.equalsIgnoreCase("null") & !task_name.equalsIgnoreCase("") & !task_name.equalsIgnoreCase("x")) {

                            // mute 1 adds the Mute button only where media or vibration was
                            // started; addMute 2 turns each type into a plain post, Silent never
                            // adds Mute, and an unknown type posts nothing.
                            if(all_ringtone) {
                                ringtone = Uri.parse(prefs.getString("alert_all_rington",""));
                                switch (all_type)
                                {
                                    case "Music&Vibration":
                                        if(addMute==2){
                                            start_notif(0,0,id,type,"",0);
                                        }
                                        else {
                                            //to start alert (vibration or media)

                                            start_media();
                                            start_vibration();
                                            start_notif(1,0,id,type,"",0);

                                        }
                                        break;
                                    case "Music":
                                        if(addMute==2){
                                            start_notif(0,0,id,type,"",0);
                                        }
                                        else {
                                            //to start alert (vibration or media)

                                            start_media();
                                            start_notif(1,0,id,type,"",0);
                                        }
                                        break;
                                    case "Vibration":
                                        if(addMute==2){
                                            start_notif(0,0,id,type,"",0);
                                        }
                                        else {
                                            //to start alert (vibration or media)

                                            start_vibration();
                                            start_notif(1,0,id,type,"",0);


                                        }
                                        break;
                                    case "Silent":
                                        // start notfi
                                        start_notif(0,0,id,type,"",0);

                                        break;
                                }

                            }
                            else {
                                // The same choices as above, taken from the weekly alert type and
                                // the weekly ringtone.
                                ringtone = Uri.parse(prefs.getString("alert_weekly_rington",""));
                                switch (alert_weekly_type)
                                {
                                    case "Music&Vibration":
                                        if(addMute==2){
                                            start_notif(0,0,id,type,"",0);
                                        }
                                        else {
                                            //to start alert (vibration or media)

                                            start_media();
                                            start_vibration();
                                            start_notif(1,0,id,type,"",0);

                                        }
                                        break;
                                    case "Music":
                                        if(addMute==2){
                                            start_notif(0,0,id,type,"",0);
                                        }
                                        else {
                                            //to start alert (vibration or media)

                                            start_media();
                                            start_notif(1,0,id,type,"",0);
                                        }
                                        break;
                                    case "Vibration":
                                        if(addMute==2){
                                            start_notif(0,0,id,type,"",0);
                                        }
                                        else {
                                            //to start alert (vibration or media)

                                            start_vibration();
                                            start_notif(1,0,id,type,"",0);


                                        }
                                        break;
                                    case "Silent":
                                        // start notfi
                                        start_notif(0,0,id,type,"",0);

                                        break;
                                }
                            }

                        }


                    }

                }

                new alarm_weekly(getBaseContext());

                System.gc();
                System.runFinalization();

            }


        }
    }

    //function to start alert (vibration or media)
    private void start_media() {
        // Clears stop_media so a later mute or stop() knows there is media to stop.
        startMedia.start_media(ringtone,getBaseContext());
        stop_media=0;
    }
    private void start_vibration() {
        startMedia.start_vibration(getBaseContext());
        stop_media=0;
    }

    //function to start notification and do some action during notification on
    private void start_notif(int mute,int start_stop,int id_notif,int type,String from_task_name,int cancle){
        //start notification_weekly
        boolean is_exist = false;
        // start_notif does nothing unless id_notif is in the list. The first match is the object
        // whose period may be advanced and which is removed on cancel.
        weeklyTaskObject task = null;
        for (weeklyTaskObject cn : weeklyTaskObjectArrayList) {
            if (cn.getId() == id_notif) {
                task = cn;
                is_exist=true;
                break;
            }
        }
        if(is_exist==true)
        {
            final Intent intent = new Intent(this,MainActivity.class);
            // Task 7, for example, is posted, cancelled and stored in notifi_avil_weekly as 20007.
            int NOTIFICATION_ID=id_notif+20000;
            // Tapping opens MainActivity; with flags 0, an existing PendingIntent with the same
            // request code and an equal intent is reused.
            final PendingIntent resultIntent = PendingIntent.getActivity(this,NOTIFICATION_ID,intent,0);

            final NotificationCompat.Builder builder ;
            // Ongoing and not auto-cancelled, so a swipe or tap does not remove it; it stays until
            // start_notif cancels it.
            builder = new NotificationCompat.Builder(this)

                    .setSmallIcon(R.drawable.home)
                    .setContentTitle(task_name)
                    .setContentText(time_full)
                    .setOngoing(true)
                    .setAutoCancel(false)
                    .setLights(0xff00ff00, 300, 100)
                    .setContentIntent(resultIntent);


            //for heads-up
            builder.setPriority(Notification.PRIORITY_MAX);
            // From Lollipop on, a large launcher bitmap plus the tasks small icon are used;
            // earlier versions use the launcher image as the small icon.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Bitmap largeImage = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher_notification);
                builder.setLargeIcon(largeImage);
                builder.setSmallIcon(R.drawable.tasks);
            }
            else {
                builder.setSmallIcon(R.drawable.ic_launcher_notification);
            }

            // The planned period goes into sub text on N and later and into content info before
            // that; a counting tick overwrites it with the elapsed period.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                builder.setSubText(task_period);
            } else {
                builder.setContentInfo(task_period);
            }
            // Lights only by default. Sound and vibration are added below only for the first muted
            // post or when the count reaches the planned time.
            builder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_LIGHTS);

            // sound, vibration and lights only on the first notification while muted
            if((addMute==2) & from_start==1){
                builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS |Notification.DEFAULT_VIBRATE);
                // Cleared so that later posts from this instance, including each timer tick, stay
                // lights only unless the plan is reached.
                from_start=0;
            }


            final Intent intent2 = new Intent(this,start_notification_weekly.class);
            intent2.putExtra("id",id_notif);
            intent2.putExtra("type",type);
            intent2.putExtra("from","mute");

            // PendingIntent matching ignores extras, so each action gets its own request code
            // offset; this keeps a task's Mute, Start and Stop intents from collapsing into one
            // with the first extras.
            PendingIntent mutePending= PendingIntent.getService(this, id_notif+500,intent2,0);

            final Intent intent3 = new Intent(this,start_notification_weekly.class);
            intent3.putExtra("id",id_notif);
            intent3.putExtra("type",type);
            intent3.putExtra("from","startTask");
            PendingIntent startTask= PendingIntent.getService(this, id_notif+1000,intent3,0);

            final Intent intent4 = new Intent(this,start_notification_weekly.class);
            intent4.putExtra("id",id_notif);
            intent4.putExtra("type",type);
            intent4.putExtra("from","stopTask");
            PendingIntent stopTask= PendingIntent.getService(this, id_notif+1500,intent4,0);


            //for add action to notification_weekly
            if(mute==1)
                builder.addAction(R.drawable.mute,"Mute",mutePending);
            // Stop Task replaces Start Task while the task is counting.
            if(start_stop==1)
            {
                builder.addAction(R.drawable.stop_task,"Stop Task",stopTask);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    builder.setSubText(task.getPeriod());
                } else {
                    builder.setContentInfo(task.getPeriod());
                }
                // task.getPeriod() is the elapsed h:m:s and task_period is the planned h:m from
                // the alarm entry. The checks below stop parsing when either is empty, blank or
                // "null", and elapsed[1] and planned[1] need at least one ":" in each.
                String elapsed[]=task.getPeriod().split(":");
                String planned[]=task_period.split(":");
                System.out.println("HOA IS : "+elapsed);
                System.out.println("HOA IS2: "+task.getPeriod());
                String elapsed_x = task.getPeriod()+"x";
                String planned_x = task_period+"x";

                //it-mean that the notifi on pause state ,thenthere is alot of cases must be checked:
                // 1-if the user set the time of task
                if((!task.getPeriod().equalsIgnoreCase("")& !task.getPeriod().equalsIgnoreCase(" ") & !elapsed_x.equalsIgnoreCase("x") & !elapsed_x.equalsIgnoreCase("x ") & !elapsed_x.equalsIgnoreCase(" x")) &
                        (!elapsed_x.equalsIgnoreCase(" x ") & !task.getPeriod().equalsIgnoreCase("null")) &
                        (!task_period.equalsIgnoreCase("") & !task_period.equalsIgnoreCase(" ")) &
                        (!planned_x.equalsIgnoreCase("x") & !planned_x.equalsIgnoreCase("x ")&!planned_x.equalsIgnoreCase(" x")) &
                        (!planned_x.equalsIgnoreCase(" x ") & !task_period.equalsIgnoreCase("null")) && (!elapsed[0].equalsIgnoreCase("")&
                                !elapsed[1].equalsIgnoreCase("") & !planned[0].equalsIgnoreCase("") & !planned[1].equalsIgnoreCase("")))
                {
                    System.out.println("hoa[0] : "+elapsed[0]);
                    System.out.println("hob[0] : "+planned[0]);
                    System.out.println("hoa[1] : "+elapsed[1]);
                    System.out.println("hob[1] : "+planned[1]);
                    //2- if the elapsed hours and minutes reached the time of the task
                    if( (Integer.parseInt(elapsed[0].trim())==Integer.parseInt(planned[0].trim())) &
                            (Integer.parseInt(elapsed[1].trim())==Integer.parseInt(planned[1].trim())))
                    {
                        builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
                    }
                }



                //update the timer when the user press pause for calcualte to elapsed time usng the arraylist
                if(task.getTime_star().equalsIgnoreCase("") | task.getTime_star().equalsIgnoreCase(" ") | task.getTime_star().equalsIgnoreCase(null))
                    task.setTime_star(time_start);
                // A task with no period yet starts counting from 00:00:00.
                if(task.getPeriod().equalsIgnoreCase("") | task.getPeriod().equalsIgnoreCase(" ") | task.getPeriod().equalsIgnoreCase(null))
                    task.setPeriod("00:00:00");

                // add one second to the elapsed period
                System.out.println("PERIOD is : "+ task.getPeriod());
                // The period needs three : parts here, which both 00:00:00 and the h:m:s written
                // by each tick provide.
                String time[]=task.getPeriod().split(":");
                int h= Integer.parseInt(time[0]);
                int m= Integer.parseInt(time[1]);
                int s= Integer.parseInt(time[2]);

                // Seconds carry into minutes and minutes into hours, for example 0:59:59 becomes
                // 1:0:0. Hours have no cap, and parts lose their leading zeros.
                s++;
                if(s>=60)
                {
                    s=0;
                    m++;
                }
                if(m>=60)
                {
                    m=0;
                    h++;
                }

                task.setPeriod(h+":"+m+":"+s);
                // The object already holds the new period; removing and re-adding it only moves it
                // to the end of the list.
                weeklyTaskObjectArrayList.remove(task); //remove and add the task again with the updated period

                weeklyTaskObjectArrayList.add(task);
            }
            else {
                builder.addAction(R.drawable.start_task, "Start Task", startTask);
                //super high priority for heads-up
                builder.setPriority(Notification.PRIORITY_MAX);
            }


            final NotificationManager manager;
            //Get an instance of the NotificationManager service
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            final Notification notification_weekly = builder.build();

            // The same NOTIFICATION_ID replaces any earlier post of this task. A cancel request
            // still posts first and removes the notification just after.
            manager.notify(NOTIFICATION_ID,notification_weekly);

            System.out.println(NOTIFICATION_ID +" id in method");
            if (cancle == 1) {

                manager.cancel(NOTIFICATION_ID);
                System.out.println("Cancle in : " + cancle);


                // remove when cancle
                weeklyTaskObjectArrayList.remove(task);
                // disable this Timer in case the arraylist is empty because the task is removed
                if (timer != null && weeklyTaskObjectArrayList.isEmpty()) {
                    // Cancelling the Timer discards every scheduled tick; nulling it lets
                    // onHandleIntent make a new one on the next intent.
                    timer.cancel();
                    timer.purge();
                    timer=null;
                }

                System.out.println("DONE REMOVE");
                // Rebuilt without this id and without empty pieces; for example /20007/20009 minus
                // 20009 becomes 20007/.
                String saved_ids[] = prefs.getString("notifi_avil_weekly", "").split("/");
                String avil = "";
                // keep every stored notification id except the cancelled one
                for (String c : saved_ids) {
                    if(!c.equalsIgnoreCase("") & !c.equalsIgnoreCase("null") &!c.equalsIgnoreCase(" "))
                    {
                        if(Integer.parseInt(c)!=NOTIFICATION_ID){
                            avil+=c+"/";
                        }
                    }
                }
                editor.putString("notifi_avil_weekly", avil);
                // commit writes synchronously, so the updated list is saved before the next intent
                // reads it.
                editor.commit();
            } else {
                boolean avil = false;
                String saved_ids[] = prefs.getString("notifi_avil_weekly", "").split("/");

                for (String c : saved_ids) {
                    if(!c.equalsIgnoreCase("") & !c.equalsIgnoreCase("null") &!c.equalsIgnoreCase(" "))
                    {
                        if(Integer.parseInt(c)==NOTIFICATION_ID){
                            avil = true;
                            break;
                        }
                    }
                }
                if (avil == false) {
                    // Appended with a leading /, so an empty value becomes /20007 and then
                    // /20007/20009; the empty pieces are skipped when reading.
                    String saved = prefs.getString("notifi_avil_weekly","") + "/" + NOTIFICATION_ID;
                    editor.putString("notifi_avil_weekly", saved);
                    editor.commit();
                }

            }

        }


    }

    /**
     * Stops media only while stop_media is 0 and then sets it to 1, so repeated calls do nothing
     * until start_media or start_vibration clears it again.
     */
    public static void stop(){
        if(stop_media==0) {
            stop_media=1;
            startMedia.stop_media();
        }
    }



    //function to stop audio or vibration notification_weekly
    private void stop_media(){
        // For end type 2 with alert_specific 0, media is not stopped here. The math dialog is
        // launched instead, only while media is not already stopped and only once until show_math
        // is reset.
        if(end_type==2 & alert_specific==0)
        {
            if((stop_media!=1) & (show_math!=1))
            {
                show_math=1;
                Intent math =new Intent(getBaseContext(),showDialogNotifMath.class);
                //for tell showMath class where from i called with type 2
                math.putExtra("type",2);
                getBaseContext().startActivity(math);
            }

        }
        else {
            System.out.println("else in stop media");
            // Stops media only once per alert; with stop_media at 1, later calls do nothing.
            if(stop_media==0) {
                startMedia.stop_media();
                stop_media=1;
            }
        }
    }
}
