package raltanor.momen.managetasks;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Random;

import raltanor.momen.managetasks.dailyTask.alarm.start_notification_daily;
import raltanor.momen.managetasks.monthlyTask.alarm.start_notification_monthly;
import raltanor.momen.managetasks.weeklyTask.alarm.start_notification_weekly;
import raltanor.momen.managetasks.yearlyTask.alarm.start_notification_yearly;

/**
 * Math question shown by the Mute action of a task notification whose alarm must be solved to
 * stop. The int extra "type" (1 daily, 2 weekly, 3 monthly, 4 yearly) picks the notification
 * service whose sound a right answer stops.
 */
public class showDialogNotifMath extends Activity {
    /**
     * Set by meth_eq before the question is shown, and fixed for the life of this screen.
     */
    private int factorA, factorB, offset;
    private int type;
    private TextView result;
    /**
     * The digits typed so far on the on-screen pad. alert_back resets it to the shown text minus
     * one digit.
     */
    private String res = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_dialog_math);

        // 0 when the extra is missing. stop_notification has no case for 0, so a right answer then
        // only closes the screen.
        type = getIntent().getIntExtra("type", 0);

        final TextView math = (TextView) findViewById(R.id.math);
        result = (TextView) findViewById(R.id.result);

        meth_eq();
        math.setText("( " + factorA + " * " + factorB + " ) +" + offset);

        // Worked out once from the numbers shown. The largest sum, 1470, fits easily in the int
        // product.
        final long r = factorA * factorB + offset;

        // A tap outside the window must not close the question while the sound plays.
        setFinishOnTouchOutside(false);

        ((Button) findViewById(R.id.stop_alarm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The answer is never longer than four digits, so the under-6 length check keeps
                // parseLong within range, and an empty field is ignored instead of throwing.
                if (!result.getText().toString().isEmpty() & result.getText().toString().length() < 6) {
                    long num = Long.parseLong(result.getText().toString());
                    // A wrong answer only turns the field red; the sound keeps playing until the
                    // sum matches.
                    if (num == r) {
                        // The service's sound is stopped before the screen closes.
                        stop_notification();
                        finish();
                    } else {
                        result.setBackgroundResource(R.color.math_wrong);
                    }
                }
            }
        });
    }

    /**
     * Stops the sound of the service that opened this screen.
     */
    private void stop_notification() {
        // Any other type, including the default 0, stops nothing.
        switch (type) {
            case 1:
                start_notification_daily.stop();
                break;
            case 2:
                start_notification_weekly.stop();
                break;
            case 3:
                start_notification_monthly.stop();
                break;
            case 4:
                start_notification_yearly.stop();
                break;
        }
    }

    /**
     * Left empty, so Back cannot close the question before the right answer is entered.
     */
    @Override
    public void onBackPressed() {
    }

    public void alert_0(View view) {
        // A zero is ignored while nothing has been typed, so the answer never starts with a
        // leading zero.
        if (!res.equalsIgnoreCase("")) {
            res += "0";
            result.setText(res);
        }
    }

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
        // Trims from the shown text rather than res, and does nothing when it is empty, so
        // substring never gets -1.
        if (!result.getText().toString().isEmpty()) {
            String string = result.getText().toString();
            res = string.substring(0, string.length() - 1);
            result.setText(res);
        }
    }

    private void meth_eq() {
        Random r = new Random();
        // factorA is 1..98, factorB is 1..14 and offset is 10..98, so the answer is at most 98 *
        // 14 + 98 = 1470, four digits.
        factorA = r.nextInt(99 - 1) + 1;
        factorB = r.nextInt(15 - 1) + 1;
        offset = r.nextInt(99 - 10) + 10;
    }
}
