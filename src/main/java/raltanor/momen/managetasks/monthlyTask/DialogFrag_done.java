/*
 * Shows a dialog that marks one monthly task as done and records the completion as a statistic row
 * in the database. The dialog opens in one of two modes. Mode 1 hides everything behind a confirm
 * toggle and saves nothing unless that toggle is on, while mode 2 goes straight to the period and
 * time sections. The toggles set the shared flags sure_yes, per_check and time_check. The save
 * handler dialog_time_check reads those flags to decide which values replace the task's stored
 * period and time. add_statistic then writes the row on a background thread and, on success,
 * refreshes the hosting MonthlyTask screen and the app widgets.
 */
package raltanor.momen.managetasks.monthlyTask;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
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
 * The dialog must be shown from a MonthlyTask activity, because the save paths cast both
 * getActivity() and the stored context to MonthlyTask to read dates, refresh the list and show
 * toasts.
 */
public class DialogFrag_done extends DialogFragment {

    /**
     * position indexes arrayList for the task being completed, and numb is the mode. hours and min
     * hold the span that calculateHoursAndMinutes last computed from the two picked times, and
     * both are 0 until it first succeeds.
     */
    private int position, numb, hours, min;
    private ArrayList<monthlyTask_object> arrayList;
    /**
     * sure_yes is 1 while the confirm toggle is on. per_check and time_check are 1 while the user
     * has chosen to enter their own period or time. All three start at 0.
     */
    private int sure_yes, time_check = 0, per_check = 0;
    /**
     * These are fields rather than locals because dialog_time_check and calculateHoursAndMinutes
     * read the typed period and the picked times long after onCreateView has returned.
     */
    private EditText period_hour_ET, period_minute_ET;
    private TextView time_from_tf, time_to_tf;
    /**
     * This context is used for resources, toasts and the database, and onPostExecute casts it to
     * MonthlyTask to call update().
     */
    Context context;
    /**
     * Holds the routine id read from default shared preferences in onCreateView, or -1 when none
     * is stored. It goes into every statistic and into the insert call.
     */
    private int current_routine;

    // numb selects the dialog mode: 1 shows the confirm toggle, 2 hides it
    public DialogFrag_done(Context context, int numb, int position, ArrayList<monthlyTask_object> arrayList) {
        // The list is held by reference, so position must still point at the same task when save
        // is pressed.
        this.position = position;
        this.arrayList = arrayList;
        this.numb = numb;
        this.context = context;
    }

    /**
     * The framework needs this constructor to rebuild the fragment. onCreate then restores the
     * mode and the task from the saved bundle.
     */
    public DialogFrag_done() {
        // This constructor is empty
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-created by the system through the empty constructor: the mode and the task come back
        // from the saved state, as a one-task list, and the context is the new activity.
        if (savedInstanceState != null) {
            numb = savedInstanceState.getInt("numb");
            String[] task = savedInstanceState.getStringArray("task");
            // The rebuilt task keeps only the four values that onSaveInstanceState stores. The
            // remaining constructor arguments get 0, 0 and an empty string, and the id text is
            // parsed back to an int.
            arrayList = new ArrayList<>(Collections.singletonList(new monthlyTask_object(Integer.parseInt(task[0]), task[1], task[2], task[3], 0, 0, "")));
            // In the one-element list, index 0 is the saved task.
            position = 0;
        }
        // The context is already set when the fragment came through the full constructor, so only
        // a rebuilt fragment takes the activity here.
        if (context == null) {
            context = getActivity();
        }
        // Without a title bar, the inflated layout fills the whole dialog.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("numb", numb);
        monthlyTask_object task = arrayList.get(position);
        // The task is stored as four strings in the order onCreate reads them back: id, name,
        // period, time. A task with id 7, for example, is saved as "7" and restored with
        // Integer.parseInt.
        outState.putStringArray("task", new String[]{task.getId() + "", task.getName(), task.getPeriod(), task.getTime()});
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        current_routine = sharedPreferences.getInt("current_routine", -1);

        // One layout serves both modes, and the blocks below hide or show its sections depending
        // on numb.
        View rootView = inflater.inflate(R.layout.dialog_confirm_done, container, false);
        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.linear_sure);
        final TextView linear_sure2 = (TextView) rootView.findViewById(R.id.line_first);
        final LinearLayout linear_period = (LinearLayout) rootView.findViewById(R.id.linear_period);
        final LinearLayout linear_per_spec = (LinearLayout) rootView.findViewById(R.id.linear_per_spec);
        final LinearLayout linear_time = (LinearLayout) rootView.findViewById(R.id.linear_time);
        final TextView linear_time2 = (TextView) rootView.findViewById(R.id.line_sec);
        final LinearLayout linear_time_spe = (LinearLayout) rootView.findViewById(R.id.linear_time_spe);
        // sure_toggle exists in both layouts, but only mode 1 attaches a listener to it.
        // period_toggle and time_toggle drive per_check and time_check in both modes.
        ToggleButton sure_toggle = (ToggleButton) rootView.findViewById(R.id.toggleButton_sure);
        ToggleButton period_toggle = (ToggleButton) rootView.findViewById(R.id.toggleButton_period);
        ToggleButton time_toggle = (ToggleButton) rootView.findViewById(R.id.toggleButton_time);
        period_hour_ET = (EditText) rootView.findViewById(R.id.editText_hour);
        period_minute_ET = (EditText) rootView.findViewById(R.id.editText_minute);
        time_from_tf = (TextView) rootView.findViewById(R.id.confirm_done_from_tf_);
        time_to_tf = (TextView) rootView.findViewById(R.id.confirm_done_to_tf_);

        // Tapping the start time opens a picker preset to the current clock time. The chosen value
        // is written as text that calculateHoursAndMinutes and dialog_time_check later read back
        // from the field.
        time_from_tf.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View tf_name) {
                final Calendar c = Calendar.getInstance();
                final int mHour = c.get(Calendar.HOUR_OF_DAY);
                final int mMinute = c.get(Calendar.MINUTE);

                TimePickerDialog mTimePicker;
                // Padding is done by hand: hours 1 to 9 and minutes 0 to 9 get a leading zero.
                // Hour 0 falls to the default and shows as "0", so midnight reads "0:00".
                mTimePicker = new TimePickerDialog(tf_name.getContext(), new TimePickerDialog.OnTimeSetListener() {
                    // The picker uses the 12-hour view (the false argument), but onTimeSet still
                    // reports the hour of day from 0 to 23, so 2:05 PM is written as 14:05.
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        String selected_hour_string, selected_minute_string;
                        switch (selectedHour) {
                            case 1:
                                selected_hour_string = "01";
                                break;
                            case 2:
                                selected_hour_string = "02";
                                break;
                            case 3:
                                selected_hour_string = "03";
                                break;
                            case 4:
                                selected_hour_string = "04";
                                break;
                            case 5:
                                selected_hour_string = "05";
                                break;
                            case 6:
                                selected_hour_string = "06";
                                break;
                            case 7:
                                selected_hour_string = "07";
                                break;
                            case 8:
                                selected_hour_string = "08";
                                break;
                            case 9:
                                selected_hour_string = "09";
                                break;
                            default:
                                selected_hour_string = "" + selectedHour;
                                break;
                        }
                        switch (selectedMinute) {
                            case 0:
                                selected_minute_string = "00";
                                break;
                            case 1:
                                selected_minute_string = "01";
                                break;
                            case 2:
                                selected_minute_string = "02";
                                break;
                            case 3:
                                selected_minute_string = "03";
                                break;
                            case 4:
                                selected_minute_string = "04";
                                break;
                            case 5:
                                selected_minute_string = "05";
                                break;
                            case 6:
                                selected_minute_string = "06";
                                break;
                            case 7:
                                selected_minute_string = "07";
                                break;
                            case 8:
                                selected_minute_string = "08";
                                break;
                            case 9:
                                selected_minute_string = "09";
                                break;
                            default:
                                selected_minute_string = "" + selectedMinute;
                                break;
                        }
                        time_from_tf.setText(selected_hour_string + ":" + selected_minute_string);
                        time_from_tf.setBackground(null);
                    }
                }, mHour, mMinute, false);
                // This uses the constructor's context, or the new activity if the fragment was
                // rebuilt with the empty constructor.
                mTimePicker.setTitle(context.getResources().getString(R.string.select_time));
                mTimePicker.show();
            }
        });
        // This works the same way as the start-time picker but writes to the end-time field, and
        // the picker takes its context from the tapped view.
        time_to_tf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Calendar c = Calendar.getInstance();
                final int mHour = c.get(Calendar.HOUR_OF_DAY);
                final int mMinute = c.get(Calendar.MINUTE);

                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(view.getContext(), new TimePickerDialog.OnTimeSetListener() {
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        String selected_hour_string, selected_minute_string;
                        switch (selectedHour) {
                            case 1:
                                selected_hour_string = "01";
                                break;
                            case 2:
                                selected_hour_string = "02";
                                break;
                            case 3:
                                selected_hour_string = "03";
                                break;
                            case 4:
                                selected_hour_string = "04";
                                break;
                            case 5:
                                selected_hour_string = "05";
                                break;
                            case 6:
                                selected_hour_string = "06";
                                break;
                            case 7:
                                selected_hour_string = "07";
                                break;
                            case 8:
                                selected_hour_string = "08";
                                break;
                            case 9:
                                selected_hour_string = "09";
                                break;
                            default:
                                selected_hour_string = "" + selectedHour;
                                break;
                        }
                        switch (selectedMinute) {
                            case 0:
                                selected_minute_string = "00";
                                break;
                            case 1:
                                selected_minute_string = "01";
                                break;
                            case 2:
                                selected_minute_string = "02";
                                break;
                            case 3:
                                selected_minute_string = "03";
                                break;
                            case 4:
                                selected_minute_string = "04";
                                break;
                            case 5:
                                selected_minute_string = "05";
                                break;
                            case 6:
                                selected_minute_string = "06";
                                break;
                            case 7:
                                selected_minute_string = "07";
                                break;
                            case 8:
                                selected_minute_string = "08";
                                break;
                            case 9:
                                selected_minute_string = "09";
                                break;
                            default:
                                selected_minute_string = "" + selectedMinute;
                                break;
                        }
                        time_to_tf.setText(selected_hour_string + ":" + selected_minute_string);
                        time_to_tf.setBackground(null);
                    }
                }, mHour, mMinute, false);
                mTimePicker.setTitle(context.getResources().getString(R.string.select_time));
                mTimePicker.show();
            }
        });


        // cancel dialog
        Button cancel = (Button) rootView.findViewById(R.id.dialog_time_cancle);
        // Cancel only dismisses the dialog, so no statistic is written.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_period_cancle();
            }
        });

        // time check
        Button save = (Button) rootView.findViewById(R.id.dialog_confirm_ok);
        // In mode 1, a press with sure_yes still 0 just closes the dialog without recording
        // anything. In mode 2 there is no confirm listener, so every press goes to
        // dialog_time_check.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (numb == 1) {
                    if (sure_yes == 0) {
                        dialog_period_cancle();
                    } else
                        dialog_time_check(view);
                } else
                    dialog_time_check(view);
            }
        });

        // Mode 1 starts with only the confirm row visible, and the period and time sections appear
        // once the confirm toggle is switched on.
        if (numb == 1) {
            linear_period.setVisibility(View.GONE);
            linear_sure2.setVisibility(View.GONE);
            linear_per_spec.setVisibility(View.GONE);
            linear_time.setVisibility(View.GONE);
            linear_time2.setVisibility(View.GONE);
            linear_time_spe.setVisibility(View.GONE);

            sure_toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        linear_period.setVisibility(View.VISIBLE);
                        linear_sure2.setVisibility(View.VISIBLE);
                        sure_yes = 1;
                        // The time section is shown only for a task with a stored time, meaning
                        // its text is neither empty nor the word null in any letter case.
                        if (!(arrayList.get(position).getTime().equalsIgnoreCase("")) && !(arrayList.get(position).getTime().equalsIgnoreCase("null"))) {
                            linear_time.setVisibility(View.VISIBLE);
                            linear_time2.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Switching confirm off hides the rows and resets sure_yes, while
                        // per_check and time_check keep their values. A later save does not read
                        // them, because sure_yes 0 sends it straight to dismiss.
                        linear_period.setVisibility(View.GONE);
                        linear_sure2.setVisibility(View.GONE);
                        sure_yes = 0;
                        linear_time.setVisibility(View.GONE);
                        linear_time2.setVisibility(View.GONE);
                        if (!(arrayList.get(position).getTime().equalsIgnoreCase("")) && !(arrayList.get(position).getTime().equalsIgnoreCase("null"))) {
                            linear_time.setVisibility(View.GONE);
                            linear_time2.setVisibility(View.GONE);
                            linear_time_spe.setVisibility(View.GONE);
                        }
                    }
                }
            });

            // The unchecked state means the user will type a different period, so it sets
            // per_check to 1 and shows the hour and minute fields. The checked state keeps the
            // task's own period.
            period_toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (!b) {
                        per_check = 1;
                        linear_per_spec.setVisibility(View.VISIBLE);
                    } else {
                        per_check = 0;
                        linear_per_spec.setVisibility(View.GONE);
                    }
                }
            });
            // Time follows the same inverted rule: unchecked sets time_check to 1 and shows the
            // from and to pickers.
            time_toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (!b) {
                        time_check = 1;
                        linear_time_spe.setVisibility(View.VISIBLE);
                    } else {
                        time_check = 0;
                        linear_time_spe.setVisibility(View.GONE);
                    }
                }
            });
            return rootView;
        } else if (numb == 2) {
            // Mode 2 hides the confirm row, so sure_yes stays 0, and the save handler does not
            // consult it in this mode.
            layout.setVisibility(View.GONE);
            linear_sure2.setVisibility(View.GONE);
            // A null time is also treated here as having no time, and the time section is shown
            // only when real text is present.
            if (arrayList.get(position).getTime() == null || (arrayList.get(position).getTime().equalsIgnoreCase("")) || (arrayList.get(position).getTime().equalsIgnoreCase("null"))) {
                linear_time.setVisibility(View.GONE);
                linear_time2.setVisibility(View.GONE);
            } else {
                linear_time.setVisibility(View.VISIBLE);
                linear_time2.setVisibility(View.VISIBLE);
            }
            linear_per_spec.setVisibility(View.GONE);
            linear_time_spe.setVisibility(View.GONE);

            // This follows the same period rule as mode 1.
            period_toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (!b) {
                        linear_per_spec.setVisibility(View.VISIBLE);
                        per_check = 1;
                    } else {
                        linear_per_spec.setVisibility(View.GONE);
                        per_check = 0;
                    }
                }
            });

            // The time toggle is wired only when the time section is visible. For a task without a
            // time, time_check stays 0 and saving keeps the stored time.
            if (linear_time.getVisibility() == View.VISIBLE) {
                time_toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        System.out.println("2");
                        if (!b) {
                            time_check = 1;
                            linear_time_spe.setVisibility(View.VISIBLE);
                        } else {
                            time_check = 0;
                            linear_time_spe.setVisibility(View.GONE);
                        }
                    }
                });
            }
            return rootView;
        }
        // Any mode other than 1 or 2 yields no view.
        return null;
    }

    /**
     * Called by cancel, by the unconfirmed save in mode 1 and after each save path has handed its
     * row to add_statistic.
     */
    private void dialog_period_cancle() {
        dismiss();
    }

    /**
     * Picks one of four cases from per_check and time_check and, when the input passes, builds a
     * statistic_object for add_statistic before closing. Each row carries the task's id, name and
     * original period, then the period to record, the original time and the time to record. After
     * those come the activity's date_should, date_done and date_should again, the constant 3 and
     * current_routine. The single & operators evaluate both sides, which here only reads flags and
     * text.
     */
    private void dialog_time_check(View view) {
        // This is the case of a user-typed period with the stored time kept. Both typed fields
        // must be non-empty, otherwise a toast asks for hours and minutes and the dialog stays
        // open.
        if (per_check == 1 & time_check == 0) {
            if (!period_hour_ET.getText().toString().isEmpty() & !period_minute_ET.getText().toString().isEmpty()) {
                // The typed values are joined as they are, without padding, so hour 1 and minute 5
                // are recorded as 1:5. The task's own time fills both time slots.
                statistic_object statistic = new statistic_object(
                        arrayList.get(position).getId(),
                        arrayList.get(position).getName(),
                        arrayList.get(position).getPeriod(),
                        period_hour_ET.getText().toString() + ":" + period_minute_ET.getText().toString(),
                        arrayList.get(position).getTime(),
                        arrayList.get(position).getTime(),
                        ((MonthlyTask) getActivity()).date_should,
                        ((MonthlyTask) getActivity()).date_done,
                        ((MonthlyTask) getActivity()).date_should,
                        3,
                        current_routine);

                add_statistic(view, statistic);
                dialog_period_cancle();
            } else
                Toast.makeText(((MonthlyTask) getActivity()).getBaseContext(), getString(R.string.put_h_and_m), Toast.LENGTH_SHORT).show();
        } else if (per_check == 0 & time_check == 1) {
            // This is the case of the stored period with a user-picked time. The two field texts
            // are joined as shown, so 08:00 and 09:30 give "08:00 to 09:30".
            String new_time = time_from_tf.getText().toString() + " to " + time_to_tf.getText().toString();

            statistic_object statistic = new statistic_object(
                    arrayList.get(position).getId(),
                    arrayList.get(position).getName(),
                    arrayList.get(position).getPeriod(),
                    arrayList.get(position).getPeriod(),
                    arrayList.get(position).getTime(),
                    new_time,
                    ((MonthlyTask) getActivity()).date_should,
                    ((MonthlyTask) getActivity()).date_done,
                    ((MonthlyTask) getActivity()).date_should,
                    3,
                    current_routine);

            add_statistic(view, statistic);
            dialog_period_cancle();
        } else if (per_check == 1 & time_check == 1) {
            // When both are given and both typed fields are filled, the typed span must equal the
            // span between the picked times. If CalcPeriod gives "1/30", typing 1 and 30 saves the
            // row, while 1 and 45 shows the mismatch toast. Because parseInt is used, "01" counts
            // as 1.
            if (!period_hour_ET.getText().toString().isEmpty() & !period_minute_ET.getText().toString().isEmpty()) {
                // The span is computed before the comparison so that hours and min reflect the
                // current picks. If either time is still empty, they keep their last values, which
                // are 0 on first use.
                calculateHoursAndMinutes();
                if (Integer.parseInt(period_hour_ET.getText().toString()) == hours & Integer.parseInt(period_minute_ET.getText().toString()) == min) {
                    String new_time = time_from_tf.getText().toString() + " to " + time_to_tf.getText().toString();

                    statistic_object statistic = new statistic_object(
                            arrayList.get(position).getId(),
                            arrayList.get(position).getName(),
                            arrayList.get(position).getPeriod(),
                            period_hour_ET.getText().toString() + ":" + period_minute_ET.getText().toString(),
                            arrayList.get(position).getTime(),
                            new_time,
                            ((MonthlyTask) getActivity()).date_should,
                            ((MonthlyTask) getActivity()).date_done,
                            ((MonthlyTask) getActivity()).date_should,
                            3,
                            current_routine);

                    add_statistic(view, statistic);
                    dialog_period_cancle();
                } else {
                    Toast.makeText(((MonthlyTask) getActivity()).getBaseContext(), getString(R.string.per_and_time_diff), Toast.LENGTH_SHORT).show();
                }

            } else {
                // With either typed field empty, nothing is saved. The computed span is written
                // into both fields and a toast tells the user, so a second press of save passes
                // the equality check.
                calculateHoursAndMinutes();
                period_hour_ET.setText(hours + "");
                period_minute_ET.setText(min + "");
                Toast.makeText(((MonthlyTask) getActivity()).getBaseContext(), getString(R.string.period_auto), Toast.LENGTH_SHORT).show();
            }
        } else if (per_check == 0 & time_check == 0) {
            // With neither override, the task's own period and time are recorded unchanged.
            statistic_object statistic = new statistic_object(
                    arrayList.get(position).getId(),
                    arrayList.get(position).getName(),
                    arrayList.get(position).getPeriod(),
                    arrayList.get(position).getPeriod(),
                    arrayList.get(position).getTime(),
                    arrayList.get(position).getTime(),
                    ((MonthlyTask) getActivity()).date_should,
                    ((MonthlyTask) getActivity()).date_done,
                    ((MonthlyTask) getActivity()).date_should,
                    3,
                    current_routine);

            add_statistic(view, statistic);
            dialog_period_cancle();
        }
    }

    /**
     * Turns the two picked times into whole hours and minutes through CalcPeriod, passing the
     * start time first and the end time second and splitting the text result on the slash.
     */
    private void calculateHoursAndMinutes() {
        // Until both times are picked there is no span, and hours and min keep their values.
        if (time_from_tf.getText().toString().isEmpty() | time_to_tf.getText().toString().isEmpty())
            return;
        String difference = CalcPeriod.calculate(time_from_tf.getText().toString(), time_to_tf.getText().toString());
        // parts[0] is hours and parts[1] is minutes.
        String[] parts = difference.split("/"); // hours and minutes
        hours = Integer.parseInt(parts[0]);
        min = Integer.parseInt(parts[1]);
    }

    /**
     * Shows the activity's progress bar and hides its list through static fields on MonthlyTask.
     * It then runs the insert in an AsyncTask so that the database write stays off the main
     * thread.
     */
    private void add_statistic(View view, final statistic_object statistic) {
        MonthlyTask.circularProgressBar.setVisibility(View.VISIBLE);
        MonthlyTask.recyclerView.setVisibility(View.INVISIBLE);

        // The anonymous task holds a reference to the fragment, and the annotation silences the
        // lint warning about that.
        @SuppressLint("StaticFieldLeak")
        AsyncTask<Void, Void, Long> task = new AsyncTask<Void, Void, Long>() {
            @Override
            protected Long doInBackground(Void... params) {
                // The insert runs off the main thread, after the dialog is dismissed, so the
                // database is opened on the constructor's context rather than getActivity().
                return new dabase(context).insert_statistic(statistic, current_routine);
            }

            @Override
            protected void onPostExecute(Long rows) {
                // The value returned by insert_statistic decides the outcome: above 0 counts as
                // saved, and 0 or below counts as failed.
                if (rows > 0) {
                    // On success, the hosting activity's update() and Widget.updateWidgets are
                    // called once the row has been inserted.
                    Toast.makeText(context, context.getResources().getString(R.string.succeed), Toast.LENGTH_SHORT).show();
                    ((MonthlyTask) context).update();
                    Widget.updateWidgets(context);
                } else
                    Toast.makeText(context, context.getResources().getString(R.string.fail), Toast.LENGTH_SHORT).show();
                super.onPostExecute(rows);
            }
        };
        // execute() starts the task and returns at once, so the caller's dismiss runs before the
        // insert finishes.
        task.execute();
    }
}
