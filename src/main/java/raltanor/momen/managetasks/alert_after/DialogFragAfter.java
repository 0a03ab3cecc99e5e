/*
 * Shows a dialog where the user picks a start time and an end time, each through its own
 * TimePickerDialog that writes an "H:M" text into a TextView. When OK is pressed and both texts
 * are set, dialog_time_check asks CalcPeriod for the period between them and stores it in hours
 * and min. The dialog is then dismissed, am_pm rewrites each text with an AM or PM suffix, and the
 * pair plus the period go to get_time on the daily, weekly, monthly or yearly alert_after class
 * chosen by the static type. The pickers, the OK handler and the helpers share state through the
 * two text views and the hours and min fields.
 */
package raltanor.momen.managetasks.alert_after;

import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

import raltanor.momen.managetasks.CalcPeriod;
import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.dailyTask.alarm.alert_after_daily;
import raltanor.momen.managetasks.monthlyTask.alarm.alert_after_monthly;
import raltanor.momen.managetasks.weeklyTask.alarm.alert_after_weekly;
import raltanor.momen.managetasks.yearlyTask.alarm.alert_after_yearly;

public class DialogFragAfter extends DialogFragment {
    /**
     * Used for picker titles and passed to every get_time call; it is set by the two-argument
     * constructor and otherwise filled in onCreate.
     */
    Context contextt;
    /**
     * Static, so all instances share whichever value the last constructor call stored; the OK
     * handler maps 1 to 4 onto daily, weekly, monthly and yearly and sends nothing for any other
     * value.
     */
    private static int type;
    private TextView time_from_tf, time_to_tf;
    private String time_from, time_to, time_s;
    /**
     * Hours and minutes of the period, written by dialog_time_check; they stay 0 until both times
     * are picked and OK is pressed.
     */
    private int hours, min;

    public DialogFragAfter(Context con, int Type) {
        this.contextt = con;
        this.type = Type;
    }

    /**
     * Used by the system to re-create the shown dialog (e.g. on rotation); the static type stays
     * and onCreate takes the new screen as the context.
     */
    public DialogFragAfter() {
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-argument constructor leaves contextt null, so the activity is used here before
        // any picker title reads resources from it.
        if (contextt == null)
            contextt = getActivity();

        setStyle(R.style.test, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().setTitle("Specific Time");

        View view = inflater.inflate(R.layout.dialog_time, container, false);

        time_from_tf = (TextView) view.findViewById(R.id.time_from_tf);
        time_to_tf = (TextView) view.findViewById(R.id.time_to_tf);

        time_from_tf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Calendar mcurrentTime = Calendar.getInstance();
                // The picker opens at the current time; HOUR_OF_DAY is 0 to 23, which the picker
                // expects even though false shows it in 12-hour mode.
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);

                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(v.getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {

                        String st = null, at = null;
                        // onTimeSet always delivers 0 to 23 however the picker is shown; 1 to 9
                        // get a leading zero and other values print as is, so 14:05 shows "14:05"
                        // and midnight shows "0:0".
                        switch (selectedHour) {
                            case 1:
                                st = "01";
                                break;
                            case 2:
                                st = "02";
                                break;
                            case 3:
                                st = "03";
                                break;
                            case 4:
                                st = "04";
                                break;
                            case 5:
                                st = "05";
                                break;
                            case 6:
                                st = "06";
                                break;
                            case 7:
                                st = "07";
                                break;
                            case 8:
                                st = "08";
                                break;
                            case 9:
                                st = "09";
                                break;
                            default:
                                st = "" + selectedHour;

                        }

                        // Minutes are padded the same way, so 7 becomes "07" and 0 stays "0".
                        switch (selectedMinute) {
                            case 1:
                                at = "01";
                                break;
                            case 2:
                                at = "02";
                                break;
                            case 3:
                                at = "03";
                                break;
                            case 4:
                                at = "04";
                                break;
                            case 5:
                                at = "05";
                                break;
                            case 6:
                                at = "06";
                                break;
                            case 7:
                                at = "07";
                                break;
                            case 8:
                                at = "08";
                                break;
                            case 9:
                                at = "09";
                                break;
                            default:
                                at = "" + selectedMinute;

                        }
                        time_s += "to" + st + ":"
                                + at;

                        // The OK handler splits this text on ":" and hands it to CalcPeriod and
                        // am_pm, so the colon separator must stay.
                        time_from_tf.setText(st + ":" + at);

                        time_from_tf.setBackground(null);

                    }
                }, hour, minute, false);
                // The title comes from contextt, which onCreate has already filled in.
                mTimePicker.setTitle(contextt.getResources().getString(R.string.select_time));
                mTimePicker.show();
            }
        });

        time_to_tf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);

                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(v.getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {

                        String st = null, at = null;
                        // This picker pads only 8 and 9, so 7:30 shows "7:30" and 8:30 shows
                        // "08:30"; am_pm reads both "7" and "07" as hour 7.
                        switch (selectedHour) {
                            case 1:
                                st = "1";
                                break;
                            case 2:
                                st = "2";
                                break;
                            case 3:
                                st = "3";
                                break;
                            case 4:
                                st = "4";
                                break;
                            case 5:
                                st = "5";
                                break;
                            case 6:
                                st = "6";
                                break;
                            case 7:
                                st = "7";
                                break;
                            case 8:
                                st = "08";
                                break;
                            case 9:
                                st = "09";
                                break;
                            default:
                                st = "" + selectedHour;

                        }

                        // Minutes follow the same pattern, so 10:05 shows "10:5", and am_pm keeps
                        // "5" as the minutes.
                        switch (selectedMinute) {
                            case 1:
                                at = "1";
                                break;
                            case 2:
                                at = "2";
                                break;
                            case 3:
                                at = "3";
                                break;
                            case 4:
                                at = "4";
                                break;
                            case 5:
                                at = "5";
                                break;
                            case 6:
                                at = "6";
                                break;
                            case 7:
                                at = "7";
                                break;
                            case 8:
                                at = "08";
                                break;
                            case 9:
                                at = "09";
                                break;
                            default:
                                at = "" + selectedMinute;

                        }
                        time_s += "to" + st + ":"
                                + at;

                        time_to_tf.setText(st + ":" + at);
                        time_to_tf.setBackground(null);


                    }
                }, hour, minute, false);
                mTimePicker.setTitle(contextt.getResources().getString(R.string.select_time));
                mTimePicker.show();
            }
        });
        Button cancle = (Button) view.findViewById(R.id.dialog_time_cancle);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closes the dialog without calling any get_time.
                dialog_period_cancle();
            }
        });

        Button ok = (Button) view.findViewById(R.id.dialog_time_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The period is computed only when both fields have text, because CalcPeriod takes
                // the raw "H:M" texts; otherwise hours and min keep their earlier values.
                if (!time_from_tf.getText().toString().isEmpty() & !time_to_tf.getText().toString().isEmpty())
                    dialog_time_check();

                // The dialog closes before the alert is sent, so it closes even when a time is
                // missing; after that, the handler keeps reading the text views through its
                // fields.
                dialog_period_cancle();

                // both times must be picked before they can be parsed
                if (time_from_tf.getText().toString().isEmpty() || time_to_tf.getText().toString().isEmpty())
                    return;

                // "14:30" splits into "14" and "30", and am_pm turns them into "14:30PM".
                String t1[] = time_from_tf.getText().toString().split(":");
                time_from = am_pm(t1[0], t1[1]);
                String t2[] = time_to_tf.getText().toString().split(":");
                time_to = am_pm(t2[0], t2[1]);


                // A start of 9:30 and an end of 14:30 give "9:30AMto14:30PM" as the first
                // argument; the second joins hours and min with a colon, so a period returned as
                // "4/35" is sent as "4:35".
                switch (type) {
                    case 1:
                        alert_after_daily.get_time(time_from + "to" + time_to, hours + ":" + min, contextt);
                        break;
                    case 2:
                        alert_after_weekly.get_time(time_from + "to" + time_to, hours + ":" + min, contextt);
                        break;
                    case 3:
                        alert_after_monthly.get_time(time_from + "to" + time_to, hours + ":" + min, contextt);
                        break;
                    case 4:
                        alert_after_yearly.get_time(time_from + "to" + time_to, hours + ":" + min, contextt);
                        break;
                }

            }
        });

        return view;
    }


    /**
     * Only dismisses the dialog; both the cancel and OK buttons use it.
     */
    private void dialog_period_cancle() {
        dismiss();
    }


    /**
     * CalcPeriod.calculate must return two integers joined by "/", hours first; any other shape
     * makes parseInt throw or the index fail.
     */
    private void dialog_time_check() {
        String time[] = CalcPeriod.calculate(time_from_tf.getText().toString(), time_to_tf.getText().toString()).split("/");
        hours = Integer.parseInt(time[0]);
        min = Integer.parseInt(time[1]);


    }

    /**
     * Drops one leading zero from hours "00" to "09", marks hours below 12 as AM and the rest as
     * PM, and appends the suffix right after the minutes with no space: ("09","30") gives "9:30AM"
     * and ("0","0") gives "0:0AM".
     */
    private String am_pm(String hour, String minutes) {
        String h = null;
        switch (hour) {
            case "00":
                h = "0";
                break;
            case "01":
                h = "1";
                break;
            case "02":
                h = "2";
                break;
            case "03":
                h = "3";
                break;
            case "04":
                h = "4";
                break;
            case "05":
                h = "5";
                break;
            case "06":
                h = "6";
                break;
            case "07":
                h = "7";
                break;
            case "08":
                h = "8";
                break;
            case "09":
                h = "9";
                break;
            default:
                h = hour;
        }

        String am_pm;
        if (Integer.parseInt(h) < 12) {
            am_pm = "AM";
        } else {
            am_pm = "PM";

        }
        if (am_pm.equalsIgnoreCase("PM")) {
            // This switch tests the original hour, not h. Picker hours of 12 to 23 never match cases
            // 1 to 11, so PM hours pass through unchanged, for example "15" becomes "15:MPM".
            switch (hour) {
                case "1":
                    h = "13";
                    break;
                case "2":
                    h = "14";
                    break;
                case "3":
                    h = "15";
                    break;
                case "4":
                    h = "16";
                    break;
                case "5":
                    h = "17";
                    break;
                case "6":
                    h = "18";
                    break;
                case "7":
                    h = "19";
                    break;
                case "8":
                    h = "20";
                    break;
                case "9":
                    h = "21";
                    break;
                case "10":
                    h = "22";
                    break;
                case "11":
                    h = "23";
                    break;
                default:
                    h = hour + "";
            }
        }
        return h + ":" + minutes + am_pm;
    }
}
