/*
 * Full-screen alarm activity for monthly tasks. onCreate reads the monthly task list from the
 * default shared preferences and compares the first record's time with the current hour and
 * minute. With no match it finishes at once. With a match it shows the task, starts ringtone
 * and/or vibration as the preferences say, and waits for the stop button. When the record's end
 * type is 2, the stop button only closes the alarm once the typed digits equal the answer of a
 * random arithmetic problem. While the alarm is unanswered, a timer started in onPause keeps
 * relaunching the activity.
 */
package raltanor.momen.managetasks.monthlyTask.alarm;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.startMedia;

public class show_dialog_monthly extends Activity {
    /**
     * Raw "minutes before" and task-time fields of the matched record; task_iin is overwritten
     * with the formatted time when it contains a colon.
     */
    private String task_afte = null, task_iin = null;
    /**
     * Operands set by meth_eq; the expected answer is factorA * factorB + offset.
     */
    private int factorA, factorB, offset;
    private int type;
    /**
     * Set by onPause; onCreate fills the task text views only while this is false.
     */
    private boolean from_stop = false;
    private Uri ringtoneUri;
    /**
     * 1 while the alarm is active, 0 once it is dismissed or nothing matched; MyTimerTask
     * relaunches the screen only while it is 1.
     */
    private int stop = 1;
    private TextView result;
    /**
     * Digits typed so far, kept in step with the result view by the alert_ handlers.
     */
    private String res = "";
    /**
     * Copied from the record's fourth field; 2 means the arithmetic answer is required before
     * stopping.
     */
    private int end_type = 0;
    /**
     * Read from the "back" intent extra; when true, start_media plays nothing.
     */
    private boolean back = false;

    @Override
    protected void onResume() {
        // Coming back to the front ends the relaunch timer, and nulling it lets the next onPause
        // build a new one, since a cancelled Timer cannot be scheduled again.
        super.onResume();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onPause() {
        // Leaving the screen starts a 100 ms repeating timer that keeps pushing this activity back
        // to the front until the alarm is answered; onResume or onDestroy cancels it.
        from_stop = true;
        if (timer == null) {
            myTimerTask = new MyTimerTask();
            timer = new Timer();
            //here myTimerTask will run after 100 ms & will repeat after every 100 ms
            timer.schedule(myTimerTask, 100L, 100L);
        }
        super.onPause();

    }
    /**
     * Shared by onPause, onResume and onDestroy; null means no relaunch timer is running.
     */
    Timer timer;
    MyTimerTask myTimerTask;
    private void bringApplicationToFront(){
        Intent n1 = new Intent(this, show_dialog_monthly.class);
        // SINGLE_TOP with CLEAR_TOP reuses an existing instance at the top instead of stacking a
        // new copy; send fires the intent immediately.
        n1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pi = PendingIntent.getActivity(this, 0, n1, 0);

        try {
            pi.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }


    class MyTimerTask extends TimerTask {
        @Override
        public void run(){
            if (stop == 1){
                bringApplicationToFront();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_before_);

        if (getIntent().hasExtra("back")) {
            back = getIntent().getBooleanExtra("back", false);
        }

        final LinearLayout linearLayout = findViewById(R.id.linear_meth);
        final TextView wisdom = findViewById(R.id.wisdom);
        String[] wisdoms = getResources().getStringArray(R.array.wisdoms);
        Random random = new Random();

        // A random line from the wisdoms array; an empty array would make nextInt throw.
        wisdom.setText(wisdoms[random.nextInt(wisdoms.length)]);
        final TextView task_name_alert = findViewById(R.id.task_name_alert);
        final TextView task_after_alert = findViewById(R.id.task_after_alert);
        final TextView task_in_alert = findViewById(R.id.task_in_alert);
        final TextView math = findViewById(R.id.math);
        result = findViewById(R.id.result);
        String task_name_;
        final TextView line_type = findViewById(R.id.line_type);
        final TextView line_type2 = findViewById(R.id.line_type2);

        line_type.setBackgroundResource(R.drawable.lineframe_monthly);
        line_type2.setBackgroundResource(R.drawable.lineframe_monthly);

        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        String task_alert = sharedPreferences.getString("task_name_monthly", "");
        // Locale.US keeps the digits ASCII so the switches below can match them.
        String time_ = new SimpleDateFormat("HH:mm", Locale.US).format(Calendar.getInstance().getTime());

        String[] ts = time_.split(":");
        // Leading zeros are stripped from hour and minute, so "07:05" becomes "7:5"; the record's
        // time field must use that unpadded form to match.
        switch (ts[0]) {
            case "00":
                ts[0] = "0";
                break;
            case "01":
                ts[0] = "1";
                break;
            case "02":
                ts[0] = "2";
                break;
            case "03":
                ts[0] = "3";
                break;
            case "04":
                ts[0] = "4";
                break;
            case "05":
                ts[0] = "5";
                break;
            case "06":
                ts[0] = "6";
                break;
            case "07":
                ts[0] = "7";
                break;
            case "08":
                ts[0] = "8";
                break;
            case "09":
                ts[0] = "9";
                break;
        }
        switch (ts[1]) {
            case "00":
                ts[1] = "0";
                break;
            case "01":
                ts[1] = "1";
                break;
            case "02":
                ts[1] = "2";
                break;
            case "03":
                ts[1] = "3";
                break;
            case "04":
                ts[1] = "4";
                break;
            case "05":
                ts[1] = "5";
                break;
            case "06":
                ts[1] = "6";
                break;
            case "07":
                ts[1] = "7";
                break;
            case "08":
                ts[1] = "8";
                break;
            case "09":
                ts[1] = "9";
                break;
        }
        time_ = ts[0] + ":" + ts[1];
        // Sentinel meaning no task matched, tested below.
        task_name_ = "x";
        // Tasks are separated by "/" and fields by "-": name, minutes before, time, end type, task
        // time, type. Only the first task is compared with the current time; an empty or short
        // record matches nothing.
        String[] all_tasks = task_alert.split("/");
        System.out.println(all_tasks[0] + " sp[0]00");
        String[] sp_all = all_tasks[0].split("-");
        // Records shorter than six fields are skipped; a non-numeric type or end-type field makes
        // parseInt throw here.
        if (sp_all.length >= 6 && sp_all[2].equalsIgnoreCase(time_)) {
            task_name_ = sp_all[0];
            task_afte = sp_all[1];
            task_iin = sp_all[4];
            type = Integer.parseInt(sp_all[5]);
            end_type = Integer.parseInt(sp_all[3]);
        }

        // stop is cleared before finish so the timer task will not bring the finished screen back.
        if (task_name_.equalsIgnoreCase("null") | task_name_.equalsIgnoreCase("") | task_name_.equalsIgnoreCase("x")) {
            stop = 0;
            finish();

        } else {
            meth_eq();
            math.setText("( " + factorA + " * " + factorB + " ) +" + offset);

            // Example: factorA 12, factorB 7 and offset 30 give r = 114. The largest possible
            // answer is 98 * 14 + 98 = 1470, so it always fits the fewer-than-six-characters check
            // in the stop button.
            final long r = factorA * factorB + offset;
            if (!from_stop) {
                task_name_alert.setText(task_name_);
                task_after_alert.setText(task_afte + " " + this.getString(R.string.minute));
                try {
                    if (task_iin.contains(":")) {
                        String[] hour = task_iin.split(":");
                        // The hour is parsed as is, while the minute has any am/pm suffix removed
                        // first; any parse failure is swallowed and leaves task_in_alert
                        // unchanged.
                        task_iin = onTimeSet(Integer.parseInt(hour[0].trim()), Integer.parseInt(hour[1].replace("am", "").replace("pm", "").replace("AM", "").replace("PM", "").trim()));
                        task_in_alert.setText(task_iin);
                    }
                } catch (Exception ignored) {
                }

                // Only end type 2 shows the layout holding the arithmetic problem.
                if (end_type == 2) {
                    linearLayout.setVisibility(View.VISIBLE);
                } else {
                    linearLayout.setVisibility(View.GONE);
                }

            }
            setFinishOnTouchOutside(false);
            setFinishOnTouchOutside(false);

            String alert_all_type = sharedPreferences.getString("alert_all_type", "");
            String alert_monthly_type = sharedPreferences.getString("alert_monthly_type", "");

            ringtoneUri = null;

            // The global ringtone setting takes precedence: when it is on, the global ringtone and
            // mode are used for every task. Otherwise only type 3 records use the monthly
            // settings, and any other type gets no sound or vibration. An unknown mode string
            // starts nothing.
            if (Boolean.valueOf(sharedPreferences.getBoolean("alert_all_rington_yesNo", true))) {
                ringtoneUri = Uri.parse(sharedPreferences.getString("alert_all_rington", ""));
                switch (alert_all_type) {
                    case "Music&Vibration":
                        start_media();
                        start_vibration();

                        break;
                    case "Music":
                        start_media();

                        break;
                    case "Vibration":
                        start_vibration();
                        break;
                }

            } else if (type == 3) {
                ringtoneUri = Uri.parse(sharedPreferences.getString("alert_monthly_rington", ""));
                switch (alert_monthly_type) {
                    case "Music&Vibration":
                        start_media();
                        start_vibration();

                        break;
                    case "Music":
                        start_media();

                        break;
                    case "Vibration":
                        start_vibration();
                        break;
                }
            }


            ((Button) findViewById(R.id.stop_alarm)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println(end_type + "end type");
                    if (end_type == 2) {
                        // The text must be non-empty and under six characters before
                        // Long.parseLong sees it. A wrong answer only turns the field red and
                        // leaves the digits in place, so the user clears them with alert_back.
                        if (!result.getText().toString().isEmpty() & result.getText().toString().length() < 6) {
                            long num = Long.parseLong(result.getText().toString());
                            if (num == r) {
                                // stop is cleared before finishing so the relaunch timer stops
                                // pushing the screen forward; the ringtone is then stopped.
                                stop = 0;
                                finish();
                                startMedia.stop_media();
                            } else {
                                result.setBackgroundResource(R.color.red);
                            }
                        }

                    } else {
                        stop = 0;
                        finish();
                        startMedia.stop_media();
                    }
                }
            });
        }

        final Window window = getWindow();
        // Lets the alarm appear over the lock screen, wake the display and keep it on.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);

        // The constructed alarm_monthly object is not kept.
        new alarm_monthly(getBaseContext());

        System.gc();
        System.runFinalization();
    }

    private void stop() {
        // Relaunches with back = true, which onCreate reads so start_media plays nothing.
        Intent intent = new Intent(this, show_dialog_monthly.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("back", true);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The relaunch timer started by the last onPause ends with the screen.
        if (timer != null) {
            timer.cancel();
        }
        finish();

    }



    /**
     * A zero is ignored while nothing has been typed, so the answer never starts with a leading
     * zero.
     */
    public void alert_0(View view) {
        if (!res.equalsIgnoreCase("")){
            res += "0";
            result.setText(res);
        }
    }

    /**
     * Each digit handler appends its digit to res and shows the whole string in result.
     */
    public void alert_1(View view) {
        res += "1";
        result.setText(res);
    }

    public void alert_2(View view) {
        res += "2";
        result.setText(res);
    }

    public void alert_3(View view) {
        res += "3";
        result.setText(res);
    }

    public void alert_4(View view) {
        res += "4";
        result.setText(res);
    }

    public void alert_5(View view) {
        res += "5";
        result.setText(res);
    }

    public void alert_6(View view) {
        res += "6";
        result.setText(res);
    }

    public void alert_7(View view) {
        res += "7";
        result.setText(res);
    }

    public void alert_8(View view) {
        res += "8";
        result.setText(res);
    }

    public void alert_9(View view) {
        res += "9";
        result.setText(res);
    }

    public void alert_back(View view) {
        // Trims the last character of the shown text and copies it back into res; with nothing
        // shown it does nothing.
        if (!result.getText().toString().isEmpty()) {
            String string = result.getText().toString();
            res = string.substring(0, string.length() - 1);
            result.setText(res);
        }
    }

    private void meth_eq() {
        Random r = new Random();
        // nextInt(98) + 1 gives 1 to 98, factorB ranges from 1 to 14, and offset from 10 to 98.
        factorA = r.nextInt(99 - 1) + 1;
        factorB = r.nextInt(15 - 1) + 1;
        offset = r.nextInt(99 - 10) + 10;
    }

    private static String onTimeSet(int hours, int minutes) {
        // Delegates to the app-wide onTimeSet helper to format the hour and minute.
        return raltanor.momen.managetasks.onTimeSet.onTimeSet(hours, minutes);
    }

    private void start_media() {
        // A relaunch that carries back = true does not restart the ringtone.
        if (!back) {
            startMedia.start_media(ringtoneUri, getBaseContext());
        }
    }

    private void start_vibration() {
        // Unlike start_media, vibration starts regardless of the back flag.
        startMedia.start_vibration(getBaseContext());

    }
}
