package raltanor.momen.managetasks.monthlyTask.alarm;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.alert_after.DialogFragAfter;
import raltanor.momen.managetasks.alert_after.adapter;
import raltanor.momen.managetasks.alert_after.methods;
import raltanor.momen.managetasks.statistic.statistic_object;

/**
 * The "after the task" screen. When a monthly task's end time comes it asks whether the task was
 * done as planned, at another time (picked in DialogFragAfter, which calls back get_time), or not
 * at all, and records a statistic for the first two answers.
 */
public class alert_after_monthly extends Activity {
    /**
     * Static because get_time is static: DialogFragAfter hands back only the range, the period and
     * a context, so the task it belongs to is kept here.
     */
    private static int id_task;
    /**
     * Set only when the first stored record matches the current minute. Because they are static,
     * they keep the last matched task's values for get_time, even across screens.
     */
    private static String task_name, task_period, task_time, task_day;
    /**
     * This is -1 when no routine has been stored, and it goes into the statistic and into
     * insert_done as it is.
     */
    private static int current_routine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_after_);

        final TextView task_name_after = findViewById(R.id.task_name_after);
        final TextView task_time_after = findViewById(R.id.task_time_after);
        final TextView task_period_after = findViewById(R.id.task_period_after);
        final TextView num_day_after = findViewById(R.id.num_day_after);
        final RecyclerView recyclerView = findViewById(R.id.recycle_num_day);
        final TextView line_type = findViewById(R.id.line_type);
        final TextView line_type2 = findViewById(R.id.line_type2);

        line_type.setBackgroundResource(R.drawable.lineframe_monthly);
        line_type2.setBackgroundResource(R.drawable.lineframe_monthly);

        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        current_routine = sharedPreferences.getInt("current_routine", -1);

        // An empty default still splits into one empty element, so all_tasks[0] exists and the
        // record test below simply fails.
        String task_alert = sharedPreferences.getString("task_name_after_monthly", "");
        // Leading zeros are dropped, e.g. "07:05" becomes "7:5", to match the unpadded time that
        // alarm_monthly stores.
        Calendar calendar = Calendar.getInstance();
        String time_ = calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE);

        // Fields are separated by "-": name, period, time, end type, type, 0, id, day, task time,
        // num_day. Only the first record is compared with the current time; an empty or short
        // record matches nothing.
        String[] all_tasks = task_alert.split("/");
        String[] sp_all = all_tasks[0].split("-");
        // "x" marks that no stored task ends at this minute.
        String name_ = "x";
        String num_day = "";
        // The length test guards the reads up to index 9. The time compare is plain text.
        if (sp_all.length >= 10 && sp_all[2].equalsIgnoreCase(time_)) {
            name_ = sp_all[0];
            task_period = sp_all[1];
            // Field 6 must be a decimal int, or parseInt throws NumberFormatException.
            id_task = Integer.parseInt(sp_all[6]);
            task_day = sp_all[7];
            task_time = sp_all[8];
            num_day = sp_all[9];
        }

        if (name_.equalsIgnoreCase("null") | name_.equalsIgnoreCase("") | name_.equalsIgnoreCase("x")) {
            // finish() does not end onCreate. The window flags and the rescheduling below still
            // run when no task matched.
            finish();
        } else {
            task_name = name_;
            task_name_after.setText(task_name);
            task_time_after.setText(task_time);
            task_period_after.setText(task_period + " " + getString(R.string.hour));

            // num_day is the insert date "dd*MM*yyyy"; the rows count the days since then,
            // today included.
            String today = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(calendar.getTime());
            int days = methods.get_count_of_days(num_day.replace("*", "/"), today) + 1;
            num_day_after.setText(days + " " + getString(R.string.day_of_task));
            // Seven columns, so each grid row is one week of days.
            recyclerView.setLayoutManager(new GridLayoutManager(this, 7));
            recyclerView.setAdapter(new adapter(days));

            // A touch outside the window does not close the screen without an answer.
            setFinishOnTouchOutside(false);
            // Sound and vibration start only when a task matched.
            methods.start_media(getBaseContext());
            methods.start_vibration(getBaseContext());

            ((Button) findViewById(R.id.after_done)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Done as planned: the planned period and time are also the done ones.
                    get_time(task_time, task_period, alert_after_monthly.this);
                }
            });
            ((Button) findViewById(R.id.after_other_time)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any earlier picker under the "dialog" tag is removed first, so only one is
                    // shown. The back stack entry lets Back close the picker alone.
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    Fragment prev = getFragmentManager().findFragmentByTag("dialog");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);
                    // 3 makes the dialog call back alert_after_monthly.get_time.
                    DialogFragAfter dialogFragAfter = new DialogFragAfter(alert_after_monthly.this, 3);
                    dialogFragAfter.show(ft, "dialog");
                }
            });
            ((Button) findViewById(R.id.after_not_done)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Not done, so no statistic is recorded.
                    finish();
                }
            });
        }

        final Window window = getWindow();
        // Shows over the lock screen and turns the screen on, as the before alarm screens do.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);

        // schedule the next monthly alarms
        new alarm_monthly(getBaseContext());

        System.gc();
        System.runFinalization();
    }

    /**
     * Records the task as done today in the given range, e.g. "13:05PMto7:5AM", with the given
     * period "h:m", then closes the screen. con is the screen itself, as DialogFragAfter got it.
     */
    public static void get_time(String range, String period, Context con) {
        // Locale.US keeps ASCII digits whatever the device locale, so the stored date has the same
        // form on every device.
        String date = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(Calendar.getInstance().getTime());
        // day_should is the task's day of the month, day_done today's "dd", as the notification
        // stop path stores them.
        String day_done = new SimpleDateFormat("dd", Locale.US).format(Calendar.getInstance().getTime());
        // " to " is put back around "to", as the task times are stored.
        statistic_object statistic_object = new statistic_object(id_task, task_name, task_period, period,
                task_time, range.replace(" ", "").replace("to", " to "), task_day, day_done, date, 3, current_routine);
        // 3 sends it to the general statistic insert
        methods.insert_done(3, statistic_object, con, current_routine);
        ((Activity) con).finish();
    }
}
