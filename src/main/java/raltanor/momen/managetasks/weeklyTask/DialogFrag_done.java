/*
 * Records a weekly task as done. The user confirms completion and can correct how long it took and
 * the from/to span in which it happened, and the result is then stored as a statistic record in
 * the background. onCreateView sets up one of two modes, chosen by numb. Mode 1 hides every detail
 * section until the confirm toggle is on. Mode 2 shows the period section at once, and shows the
 * time section when the task has a time. The toggles set per_check and time_check, which
 * dialog_time_check reads to choose which record fields come from the user and which from the
 * task, before add_statistic writes the record off the main thread and refreshes the WeeklyTask
 * screen and the widgets.
 */
package raltanor.momen.managetasks.weeklyTask;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import raltanor.momen.managetasks.CalcPeriod;
import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.statistic.statistic_object;
import raltanor.momen.managetasks.widget.Widget;

/**
 * The task list, the index and the mode are kept in fields, so the listeners built in
 * onCreateView, the OK handler and the background insert all read the same task.
 */
public class DialogFrag_done extends DialogFragment {

    /**
     * per_check and time_check are 1 when the user says the period or the time differed from the
     * plan, and 0 otherwise. hours and min are filled only by calculateDuration. position indexes
     * arrayList. numb is the mode, 1 or 2. current_routine comes from preferences. sure_yes is 1
     * while the confirm toggle is checked in mode 1.
     */
    private int per_check = 0, time_check = 0, min, hours, position, numb, current_routine, sure_yes;
    /**
     * Set by the four-argument constructor, or by onCreate from the hosting activity. It is used
     * for the picker titles and by the background insert, which casts it to WeeklyTask.
     */
    Context context;
    private EditText period_hour_ET, period_minute_ET;
    /**
     * Only the element at position is ever read, so a one-element list with position 0 works the
     * same as the full list.
     */
    private ArrayList<weeklyTaskObject> arrayList;
    private TextView time_from_tf, time_to_tf;

    /**
     * Used when the system rebuilds the dialog, so every field starts at its default until
     * onCreate restores numb, arrayList and position.
     */
    public DialogFrag_done() {
    }

    /**
     * The arguments are only set through this constructor. When the framework recreates the
     * fragment it calls the empty constructor, and onCreate takes them back from the saved state.
     */
    @SuppressLint("ValidFragment")
    public DialogFrag_done(Context context, int numb, int position, ArrayList<weeklyTaskObject> arrayList) {
        this.position = position;
        this.arrayList = arrayList;
        this.numb = numb;
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-created by the system through the empty constructor: the mode and the task come back
        // from the saved state, as a one-task list, and the context is the new activity.
        if (savedInstanceState != null) {
            numb = savedInstanceState.getInt("numb");
            String[] task = savedInstanceState.getStringArray("task");
            // The id comes back as text and is parsed, so "12" saved by onSaveInstanceState
            // becomes 12 again. The last three constructor values are fixed at 0, 0 and "".
            arrayList = new ArrayList<>(Collections.singletonList(new weeklyTaskObject(Integer.parseInt(task[0]), task[1], task[2], task[3], 0, 0, "")));
            position = 0;
        }
        // On a normal start the constructor has already set the context. After recreation it is
        // null, and the new hosting activity is used instead.
        if (context == null) {
            context = getActivity();
        }
        // Removes the dialog's title bar; a theme of 0 keeps the default dialog theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("numb", numb);
        // position must index arrayList here. Only id, name, period and time are saved, in the
        // order onCreate reads them back. The id goes in as a string because the bundle entry is a
        // string array.
        weeklyTaskObject task = arrayList.get(position);
        outState.putStringArray("task", new String[]{task.getId() + "", task.getName(), task.getPeriod(), task.getTime()});
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The sections inflated here are hidden or shown below according to numb, so their
        // starting visibility in the layout only matters for views this method never touches.
        View view = inflater.inflate(R.layout.dialog_confirm_done, container, false);


        final LinearLayout layout = view.findViewById(R.id.linear_sure);

        final TextView linear_sure2 = view.findViewById(R.id.line_first);

        final LinearLayout linear_period = view.findViewById(R.id.linear_period);
        final LinearLayout linear_per_spec = view.findViewById(R.id.linear_per_spec);

        final LinearLayout linear_time = view.findViewById(R.id.linear_time);
        final TextView linear_time2 = view.findViewById(R.id.line_sec);

        final LinearLayout linear_time_spe = view.findViewById(R.id.linear_time_spe);


        // Read each time the view is built. If the key was never stored the value is -1, and that
        // value is then passed both into the record and to the insert.
        current_routine = PreferenceManager.getDefaultSharedPreferences(getActivity()).
                getInt("current_routine", -1);


        ToggleButton sure = view.findViewById(R.id.toggleButton_sure);

        ToggleButton period = view.findViewById(R.id.toggleButton_period);

        ToggleButton time = view.findViewById(R.id.toggleButton_time);

        period_hour_ET = view.findViewById(R.id.editText_hour);
        period_minute_ET = view.findViewById(R.id.editText_minute);

        time_from_tf = view.findViewById(R.id.confirm_done_from_tf_);
        time_to_tf = view.findViewById(R.id.confirm_done_to_tf_);

        time_from_tf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The picker opens at the current wall-clock time. The false argument makes it
                // show a 12-hour clock, while onTimeSet still receives the hour as 0–23.
                Calendar mCurrentTime = Calendar.getInstance();
                int hour_ = mCurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute_ = mCurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(v.getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        String hour;
                        String minute;

                        // Hours 1–9 and minutes 0–9 get a leading zero. Other values are used as
                        // they are, so 8:30 becomes "08:30" and 10:00 "10:00".
                        switch (selectedHour) {
                            case 1:
                                hour = "01";
                                break;
                            case 2:
                                hour = "02";
                                break;
                            case 3:
                                hour = "03";
                                break;
                            case 4:
                                hour = "04";
                                break;
                            case 5:
                                hour = "05";
                                break;
                            case 6:
                                hour = "06";
                                break;
                            case 7:
                                hour = "07";
                                break;
                            case 8:
                                hour = "08";
                                break;
                            case 9:
                                hour = "09";
                                break;

                            default:
                                hour = "" + selectedHour;
                                break;

                        }

                        switch (selectedMinute) {
                            case 0:
                                minute = "00";
                                break;
                            case 1:
                                minute = "01";
                                break;
                            case 2:
                                minute = "02";
                                break;
                            case 3:
                                minute = "03";
                                break;
                            case 4:
                                minute = "04";
                                break;
                            case 5:
                                minute = "05";
                                break;
                            case 6:
                                minute = "06";
                                break;
                            case 7:
                                minute = "07";
                                break;
                            case 8:
                                minute = "08";
                                break;
                            case 9:
                                minute = "09";
                                break;

                            default:
                                minute = "" + selectedMinute;
                                break;

                        }


                        // Clearing the background marks the field as filled. The text is what
                        // calculateDuration and the " to " span read later.
                        time_from_tf.setText(hour + ":" + minute);
                        time_from_tf.setBackground(null);
                    }


                }, hour_, minute_, false);
                mTimePicker.setTitle(context.getResources().getString(R.string.select_time));
                mTimePicker.show();
            }
        });

        // Works the same way as the start field but writes the end of the span. calculateDuration
        // needs both fields to be filled before it computes anything.
        time_to_tf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Calendar mCurrentTime = Calendar.getInstance();
                int hour_ = mCurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute_ = mCurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(v.getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        String hour;
                        String minute;

                        switch (selectedHour) {
                            case 1:
                                hour = "01";
                                break;
                            case 2:
                                hour = "02";
                                break;
                            case 3:
                                hour = "03";
                                break;
                            case 4:
                                hour = "04";
                                break;
                            case 5:
                                hour = "05";
                                break;
                            case 6:
                                hour = "06";
                                break;
                            case 7:
                                hour = "07";
                                break;
                            case 8:
                                hour = "08";
                                break;
                            case 9:
                                hour = "09";
                                break;

                            default:
                                hour = "" + selectedHour;
                                break;

                        }

                        switch (selectedMinute) {
                            case 0:
                                minute = "00";
                                break;
                            case 1:
                                minute = "01";
                                break;
                            case 2:
                                minute = "02";
                                break;
                            case 3:
                                minute = "03";
                                break;
                            case 4:
                                minute = "04";
                                break;
                            case 5:
                                minute = "05";
                                break;
                            case 6:
                                minute = "06";
                                break;
                            case 7:
                                minute = "07";
                                break;
                            case 8:
                                minute = "08";
                                break;
                            case 9:
                                minute = "09";
                                break;

                            default:
                                minute = "" + selectedMinute;
                                break;

                        }


                        time_to_tf.setText(hour + ":" + minute);
                        time_to_tf.setBackground(null);
                    }


                }, hour_, minute_, false);
                mTimePicker.setTitle(context.getResources().getString(R.string.select_time));
                mTimePicker.show();
            }
        });

        // Closes the dialog without writing anything.
        Button cancle = view.findViewById(R.id.dialog_time_cancle);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_period_cancle();
            }
        });

        Button ok = view.findViewById(R.id.dialog_confirm_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In mode 2 OK always goes to the check. In mode 1 it saves only while the confirm
                // toggle is on; otherwise it just closes the dialog, so nothing is recorded.
                if (numb == 2)
                    dialog_time_check(v);
                else if (sure_yes == 0)
                    dialog_period_cancle();
                else
                    dialog_time_check(v);

            }
        });

        // In mode 1 the user must first confirm that the task was done, so every detail section
        // starts hidden and this view is returned from inside the branch.
        if (numb == 1) {

            linear_period.setVisibility(View.GONE);
            linear_sure2.setVisibility(View.GONE);
            linear_per_spec.setVisibility(View.GONE);

            linear_time.setVisibility(View.GONE);
            linear_time2.setVisibility(View.GONE);
            linear_time_spe.setVisibility(View.GONE);

            sure.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Confirming reveals the period section. The time section appears only when
                    // the task's time is neither empty nor the text "null" in any letter case.
                    if (isChecked) {
                        linear_period.setVisibility(View.VISIBLE);
                        linear_sure2.setVisibility(View.VISIBLE);
                        sure_yes = 1;
                        if (!arrayList.get(position).getTime().equalsIgnoreCase("") && !arrayList.get(position).getTime().equalsIgnoreCase("null")) {
                            linear_time.setVisibility(View.VISIBLE);
                            linear_time2.setVisibility(View.VISIBLE);
                        }

                    } else {
                        // Un-confirming hides everything again and sets sure_yes to 0, so OK
                        // closes the dialog without saving. per_check and time_check keep the
                        // values they had.
                        linear_period.setVisibility(View.GONE);
                        linear_sure2.setVisibility(View.GONE);
                        sure_yes = 0;
                        linear_time.setVisibility(View.GONE);
                        linear_time2.setVisibility(View.GONE);
                        if (!arrayList.get(position).getTime().equalsIgnoreCase("") && !arrayList.get(position).getTime().equalsIgnoreCase("null")) {
                            linear_time.setVisibility(View.GONE);
                            linear_time2.setVisibility(View.GONE);
                            linear_time_spe.setVisibility(View.GONE);
                        }
                    }
                }
            });


            period.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // A checked toggle means the planned period stands, so the custom hour and
                    // minute fields are hidden. An unchecked toggle opens them and makes
                    // dialog_time_check use what the user types.
                    if (isChecked) {
                        linear_per_spec.setVisibility(View.GONE);
                        per_check = 0;
                    }
                    else {
                        per_check = 1;
                        linear_per_spec.setVisibility(View.VISIBLE);
                    }
                }
            });


            time.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Same rule for the time span: unchecked opens the from/to pickers and sets
                    // time_check to 1, checked keeps the task's own time.
                    if (isChecked) {
                        linear_time_spe.setVisibility(View.GONE);
                        time_check = 0;
                    }
                    else {
                        time_check = 1;
                        linear_time_spe.setVisibility(View.VISIBLE);
                    }
                }
            });

            return view;

        } else if (numb == 2) {
            // Mode 2 has no confirmation step, so the confirm row and its label are hidden. Unlike
            // mode 1, a null task time is tested here before the text comparisons.
            layout.setVisibility(View.GONE);
            linear_sure2.setVisibility(View.GONE);
            if (arrayList.get(position).getTime() == null || arrayList.get(position).getTime().equalsIgnoreCase("") || arrayList.get(position).getTime().equalsIgnoreCase("null")) {
                linear_time.setVisibility(View.GONE);
                linear_time2.setVisibility(View.GONE);
            } else {
                linear_time.setVisibility(View.VISIBLE);
                linear_time2.setVisibility(View.VISIBLE);
            }
            linear_per_spec.setVisibility(View.GONE);
            linear_time_spe.setVisibility(View.GONE);


            // The same period rule as in mode 1, with the branches in the opposite order.
            period.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!isChecked) {
                        linear_per_spec.setVisibility(View.VISIBLE);
                        per_check = 1;
                    }
                    else {
                        linear_per_spec.setVisibility(View.GONE);
                        per_check = 0;
                    }
                }
            });
            // The listener is attached only when the time section is shown. With no task time,
            // time_check therefore stays 0 and the span is never asked for.
            if (linear_time.getVisibility() == View.VISIBLE)
                time.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        System.out.println("2");
                        if (!isChecked) {
                            time_check = 1;
                            linear_time_spe.setVisibility(View.VISIBLE);
                        }
                        else {
                            time_check = 0;
                            linear_time_spe.setVisibility(View.GONE);
                        }
                    }
                });

            return view;
        }

        // Any mode other than 1 or 2 produces no view.
        return null;
    }

    /**
     * Only dismisses. Both the cancel path and every successful save end here.
     */
    private void dialog_period_cancle() {
        dismiss();
    }

    /**
     * Picks one of four cases from per_check and time_check. Each record takes the task's id,
     * name, planned period and planned time, then the actual period and the actual time, the
     * WeeklyTask dates, the constant 2 and current_routine. For example, with only the period
     * changed and 1 and 30 entered, the actual period is "1:30" and both time fields are the
     * task's time.
     */
    private void dialog_time_check(final View view) {
        // Period changed, time kept. Both the hour and the minute must be filled in; otherwise a
        // toast asks for them and the dialog stays open.
        if (per_check == 1 & time_check == 0) {
            if (!period_hour_ET.getText().toString().isEmpty() & !period_minute_ET.getText().toString().isEmpty()) {
                statistic_object statistic_object = new statistic_object(
                        arrayList.get(position).getId(),
                        arrayList.get(position).getName(),
                        arrayList.get(position).getPeriod(),
                        period_hour_ET.getText().toString() + ":" + period_minute_ET.getText().toString(),
                        arrayList.get(position).getTime(),
                        arrayList.get(position).getTime(),
                        WeeklyTask.date_should,
                        WeeklyTask.date_done,
                        WeeklyTask.date_should,
                        2,
                        current_routine);

                add_statistic(view, statistic_object);
                dialog_period_cancle();

            } else
                Toast.makeText(((WeeklyTask) getActivity()).
                                getBaseContext(),
                        getString(R.string.put_h_and_m),
                        Toast.LENGTH_SHORT).show();
        } else if (per_check == 0 & time_check == 1) {
            // Time changed, period kept. The span is stored as one string, so picking 08:30 and
            // 10:00 gives "08:30 to 10:00", and the planned period is copied into the actual
            // period.
            String t1 = time_from_tf.getText().toString();
            String t2 = time_to_tf.getText().toString();
            String time = t1 + " to " + t2;
            statistic_object statistic_object = new statistic_object(
                    arrayList.get(position).getId(),
                    arrayList.get(position).getName(),
                    arrayList.get(position).getPeriod(),
                    arrayList.get(position).getPeriod(),
                    arrayList.get(position).getTime(),
                    time,
                    WeeklyTask.date_should,
                    WeeklyTask.date_done,
                    WeeklyTask.date_should,
                    2,
                    current_routine);

            add_statistic(view, statistic_object);
            dialog_period_cancle();
        } else if (per_check == 1 & time_check == 1) {
            if (!period_hour_ET.getText().toString().isEmpty() & !period_minute_ET.getText().toString().isEmpty()) {

                // Both changed. The typed period must match the picked span. The comparison is
                // done on parsed integers, so "01" and "1" both count as 1. For example, if
                // CalcPeriod returns "1/30", only hour 1 and minute 30 pass.
                calculateDuration();
                if (Integer.parseInt(period_hour_ET.getText().toString()) == hours & Integer.parseInt(period_minute_ET.getText().toString()) == min) {
                    String t1 = time_from_tf.getText().toString();
                    String t2 = time_to_tf.getText().toString();
                    String time = t1 + " to " + t2;
                    statistic_object statistic_object = new statistic_object(
                            arrayList.get(position).getId(),
                            arrayList.get(position).getName(),
                            arrayList.get(position).getPeriod(),
                            period_hour_ET.getText().toString() + ":" + period_minute_ET.getText().toString(),
                            arrayList.get(position).getTime(),
                            time,
                            WeeklyTask.date_should,
                            WeeklyTask.date_done,
                            WeeklyTask.date_should,
                            2,
                            current_routine);

                    add_statistic(view, statistic_object);
                    dialog_period_cancle();
                } else {
                    // The typed period and the span disagree. Nothing is saved, and the dialog
                    // stays open so the user can correct either one.
                    Toast.makeText(((WeeklyTask) getActivity()).
                                    getBaseContext(),
                            getString(R.string.per_and_time_diff),
                            Toast.LENGTH_SHORT).show();


                }
            } else {
                // Both changed but the period fields are empty. They are filled from the computed
                // span, and a toast explains this, without saving. A second press of OK then
                // reaches the matching branch. If a time is still unpicked, hours and min keep
                // their earlier values, which start at 0.
                calculateDuration();
                period_hour_ET.setText("" + hours);
                period_minute_ET.setText("" + min);

                Toast.makeText(((WeeklyTask) getActivity()).
                                getBaseContext(),
                        getString(R.string.period_auto),
                        Toast.LENGTH_SHORT).show();
            }

        } else if (per_check == 0 & time_check == 0) {

            // Nothing changed. The planned period and time are copied into the actual fields as
            // well.
            statistic_object statistic_object = new statistic_object(
                    arrayList.get(position).getId(),
                    arrayList.get(position).getName(),
                    arrayList.get(position).getPeriod(),
                    arrayList.get(position).getPeriod(),
                    arrayList.get(position).getTime(),
                    arrayList.get(position).getTime(),
                    WeeklyTask.date_should,
                    WeeklyTask.date_done,
                    WeeklyTask.date_should,
                    2,
                    current_routine);

            add_statistic(view, statistic_object);
            dialog_period_cancle();
        }
    }


    // Splits the "hours/minutes" result of CalcPeriod into the hours and min fields
    private void calculateDuration() {
        // Until both times are picked there is no span, and hours and min keep their values.
        if (time_from_tf.getText().toString().isEmpty() | time_to_tf.getText().toString().isEmpty())
            return;
        // Gets the span from the two picked times as text; the code below expects "hours/minutes".
        String time = CalcPeriod.calculate(
                time_from_tf.getText().toString(),
                time_to_tf.getText().toString());
        // For example, "1/30" splits into hours 1 and min 30. Both parts must be integers or
        // parseInt throws.
        String[] temp = time.split("/");
        hours = Integer.parseInt(temp[0]);
        min = Integer.parseInt(temp[1]);
    }

    /**
     * Shows the progress bar and hides the list on the WeeklyTask screen through its static fields
     * before the insert starts. This method does not switch them back itself.
     */
    private void add_statistic(final View view, final statistic_object statistic_object) {
        WeeklyTask.circularProgressBar.setVisibility(View.VISIBLE);
        WeeklyTask.recyclerView.setVisibility(View.INVISIBLE);

        // A local AsyncTask that captures the record and reads the fragment's context and
        // current_routine fields from the background thread.
        class insert_statistic extends AsyncTask<Void, Void, Long> {

            @Override
            protected Long doInBackground(Void... params) {

                // The dialog is dismissed right after execute(), so the task uses the screen given
                // to the constructor rather than getActivity(), which is null once it is detached.
                dabase database = new dabase(context);

                // The returned id decides the outcome: onPostExecute treats any value above 0 as
                // success.
                return database.insert_statistic(statistic_object, current_routine);

            }

            @Override
            protected void onPostExecute(Long success_id) {

                // On success it refreshes the widgets and calls update on the screen, which
                // requires context to be a WeeklyTask, or the cast throws. Zero or a negative id
                // only shows the failure toast.
                if (success_id > 0) {
                    Toast.makeText(context, context.getResources().
                            getString(R.string.succeed), Toast.LENGTH_SHORT).show();
                    Widget.updateWidgets(context);
                    ((WeeklyTask) context).update();
                } else
                    Toast.makeText(context, context.getResources().
                            getString(R.string.fail), Toast.LENGTH_SHORT).show();

                super.onPostExecute(success_id);
            }
        }
        // execute returns at once, so the caller dismisses the dialog while the insert is still
        // running.
        new insert_statistic().execute();

    }


}
