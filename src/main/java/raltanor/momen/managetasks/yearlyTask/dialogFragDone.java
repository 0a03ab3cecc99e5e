/*
 * Shows a confirmation dialog for marking one yearly task done, and records the result as a
 * statistic row. In mode 1 the user first turns on a confirmation toggle, which reveals the period
 * and time sections; in mode 2 those sections show at once. Turning the period or time toggle off
 * sets per_check or time_check and reveals fields for a custom duration or a from/to time pair
 * picked through TimePickerDialog. On OK, dialog_time_check picks one of four cases from those
 * flags and builds a statistic_object from the task and the entered values. add_statistic then
 * inserts it on a background thread and refreshes the YearlyTask activity and the widgets.
 */
package raltanor.momen.managetasks.yearlyTask;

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
 * State is shared through fields: the toggle listeners write the flags, and the OK handler reads
 * them later, so any toggle changes count only if made before OK is pressed.
 */
public class dialogFragDone extends DialogFragment {

    private EditText period_hour_ET;
    private EditText period_minute_ET;
    private TextView time_from_tf;
    private TextView time_to_tf;
    /**
     * Read from the default shared preferences each time the view is built, -1 when the key is
     * absent; passed both into the statistic_object and to insert_statistic.
     */
    private int current_routine;
    /**
     * Selects the layout mode: 1 adds the confirmation step, 2 skips it, and any other value makes
     * onCreateView return null.
     */
    private int numb;
    /**
     * Index into arrayList of the task being confirmed; it is 0 after the system rebuilds the
     * fragment.
     */
    private int position;
    private ArrayList<yearlyTask_object> arrayList;
    /**
     * Set to 1 while the confirmation toggle is on in mode 1; while it is 0, OK only dismisses.
     */
    private int sure_yes;
    /**
     * Becomes 1 once the period toggle is switched off, meaning the user types a duration instead
     * of keeping the task's own period.
     */
    private int per_check = 0;
    /**
     * Becomes 1 once the time toggle is switched off, meaning the user picks from/to times instead
     * of keeping the task's own time.
     */
    private int time_check = 0;
    /**
     * Hours and minutes of the last span computed by computePeriodFromTimes; both start at 0.
     */
    private int hours;
    private int min;
    /**
     * Used for resources, the database and toasts, and cast to YearlyTask in onPostExecute, so it
     * has to be a YearlyTask activity.
     */
    Context context;
    /**
     * The empty constructor leaves context, arrayList and numb unset. When the system rebuilds the
     * fragment through it, onCreate takes the mode and the task back from the saved state and the
     * context from the activity.
     */
    public dialogFragDone(){}
    /**
     * Sets only the mode and the context, so position stays 0 and no task list is held.
     */
    @SuppressLint("ValidFragment")
    public dialogFragDone(Context context, int numb) {
        this.numb = numb;
        this.context=context;
    }
    /**
     * Keeps the caller's list and reads the task at pos from it, so pos must be a valid index into
     * that list.
     */
    @SuppressLint("ValidFragment")
    public dialogFragDone(Context context, int numb, int pos, ArrayList<yearlyTask_object> arrayList) {
        this.position = pos;
        this.arrayList = arrayList;
        this.numb = numb;
        this.context=context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-created by the system through the empty constructor: the mode and the task come back
        // from the saved state, as a one-task list, and the context is the new activity.
        if (savedInstanceState != null) {
            numb = savedInstanceState.getInt("numb");
            String[] task = savedInstanceState.getStringArray("task");
            // Only id, name, period and time survive; the other constructor arguments become 0, 0
            // and empty text.
            arrayList = new ArrayList<>(Collections.singletonList(new yearlyTask_object(Integer.parseInt(task[0]), task[1], task[2], task[3], 0, 0, "")));
            position = 0;
        }
        if (context == null) {
            context = getActivity();
        }
        // Removes the dialog's title bar; theme 0 keeps the default dialog theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The mode and four task fields are stored as strings, with the id turned into text, so
        // onCreate can parse it back with Integer.parseInt.
        outState.putInt("numb", numb);
        yearlyTask_object task = arrayList.get(position);
        outState.putStringArray("task", new String[]{task.getId() + "", task.getName(), task.getPeriod(), task.getTime()});
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Read here rather than in onCreate, so the value is fetched again each time the view is
        // rebuilt.
        current_routine = sp.getInt("current_routine", -1);
        View rootView = inflater.inflate(R.layout.dialog_confirm_done, container,
                false);
        // The confirmation row; only mode 2 hides it for good.
        final LinearLayout layout = rootView.findViewById(R.id.linear_sure);
        final TextView linear_sure2 = rootView.findViewById(R.id.line_first);
        final LinearLayout linear_period = rootView.findViewById(R.id.linear_period);
        final LinearLayout linear_per_spec = rootView.findViewById(R.id.linear_per_spec);
        final LinearLayout linear_time = rootView.findViewById(R.id.linear_time);
        final TextView linear_time2 = rootView.findViewById(R.id.line_sec);
        final LinearLayout linear_time_spe = rootView.findViewById(R.id.linear_time_spe);
        ToggleButton toggleSure = rootView.findViewById(R.id.toggleButton_sure);
        ToggleButton togglePeriod = rootView.findViewById(R.id.toggleButton_period);
        ToggleButton toggleTime = rootView.findViewById(R.id.toggleButton_time);
        period_hour_ET = rootView.findViewById(R.id.editText_hour);
        period_minute_ET = rootView.findViewById(R.id.editText_minute);
        time_from_tf =  rootView.findViewById(R.id.confirm_done_from_tf_);
        time_to_tf = rootView.findViewById(R.id.confirm_done_to_tf_);
        time_from_tf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens at the current hour and minute in 12-hour style (the last
                // argument is false), and its listener writes the chosen time into the field as
                // text.
                final Calendar c = Calendar.getInstance();


                int hourOfDay = c.get(Calendar.HOUR_OF_DAY);
                int minute = c.get(Calendar.MINUTE);
                TimePickerDialog timePickerDialog = new TimePickerDialog(view.getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Hours 1 to 9 get a leading zero and every other value is written as is,
                        // so 9 gives "09", 13 gives "13" and 0 gives "0", for text such as "0:05".
                        String hour = "";
                        switch (hourOfDay) {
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
                                hour = hourOfDay + "";
                                break;
                        }
                        // Minutes 0 to 9 are padded the same way, so 5 becomes "05" and 0 "00",
                        // which gives text such as "13:00".
                        String m = "";
                        switch (minute) {
                            case 0:
                                m = "00";
                                break;
                            case 1:
                                m = "01";
                                break;
                            case 2:
                                m = "02";
                                break;
                            case 3:
                                m = "03";
                                break;
                            case 4:
                                m = "04";
                                break;
                            case 5:
                                m = "05";
                                break;
                            case 6:
                                m = "06";
                                break;
                            case 7:
                                m = "07";
                                break;
                            case 8:
                                m = "08";
                                break;
                            case 9:
                                m = "09";
                                break;
                            default:
                                m = minute + "";
                                break;
                        }
                        time_from_tf.setText(
                                hour + ":" + m);
                        // Clearing the background drops the look the layout gave the empty field,
                        // once a time is set.
                        time_from_tf.setBackground(null);
                    }
                }, hourOfDay, minute, false);
                // Uses the context passed to the constructor, or the new activity after the
                // system rebuilt the fragment.
                timePickerDialog.setTitle(context.getResources().getString(R.string.select_time));
                timePickerDialog.show();

            }
        });
        time_to_tf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens at the current time like the start-time picker; the chosen end time goes
                // into time_to_tf.
                final Calendar c = Calendar.getInstance();


                int hourOfDay = c.get(Calendar.HOUR_OF_DAY);
                int minute = c.get(Calendar.MINUTE);
                TimePickerDialog timePickerDialog = new TimePickerDialog(view.getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Same padding as the start-time picker, including the unpadded "0" for
                        // hour 0.
                        String hour = "";
                        switch (hourOfDay) {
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
                                hour = hourOfDay + "";
                                break;
                        }
                        String m = "";
                        switch (minute) {
                            case 0:
                                m = "00";
                                break;
                            case 1:
                                m = "01";
                                break;
                            case 2:
                                m = "02";
                                break;
                            case 3:
                                m = "03";
                                break;
                            case 4:
                                m = "04";
                                break;
                            case 5:
                                m = "05";
                                break;
                            case 6:
                                m = "06";
                                break;
                            case 7:
                                m = "07";
                                break;
                            case 8:
                                m = "08";
                                break;
                            case 9:
                                m = "09";
                                break;
                            default:
                                m = minute + "";
                                break;
                        }
                        time_to_tf.setText(
                                hour + ":" + m);
                        // After both pickers are set, the two texts are joined with " to " and
                        // passed to CalcPeriod in dialog_time_check.
                        time_to_tf.setBackground(null);
                    }
                }, hourOfDay, minute, false);
                timePickerDialog.setTitle(context.getResources().getString(R.string.select_time));
                timePickerDialog.show();

            }
        });
        // Cancel dismisses without saving anything.
        Button button = rootView.findViewById(R.id.dialog_time_cancle);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_period_cancle();
            }
        });
        Button button_ok = rootView.findViewById(R.id.dialog_confirm_ok);
        button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In mode 1, OK saves only when the confirmation toggle is on and otherwise acts
                // like cancel; mode 2 has no confirmation step.
                if (numb == 1) {
                    if (sure_yes == 0) {
                        dialog_period_cancle();

                    } else {
                        dialog_time_check(view);
                    }
                } else {
                    dialog_time_check(view);
                }
            }
        });
        // Mode 1 starts with only the confirmation row visible; the toggle below reveals the rest.
        if (numb == 1) {
            linear_period.setVisibility(View.GONE);
            linear_sure2.setVisibility(View.GONE);
            linear_per_spec.setVisibility(View.GONE);
            linear_time.setVisibility(View.GONE);
            linear_time2.setVisibility(View.GONE);
            linear_time_spe.setVisibility(View.GONE);
            toggleSure.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        linear_period.setVisibility(View.VISIBLE);
                        linear_sure2.setVisibility(View.VISIBLE);
                        sure_yes = 1;
                        // The time rows appear only when the task has a stored time that is
                        // neither empty nor the text "null".
                        if ((!arrayList.get(position).getTime().equalsIgnoreCase("")) && (!arrayList.get(position).getTime().equalsIgnoreCase("null"))) {
                            linear_time.setVisibility(View.VISIBLE);
                            linear_time2.setVisibility(View.VISIBLE);
                        }
                    } else {
                        linear_period.setVisibility(View.GONE);
                        linear_sure2.setVisibility(View.GONE);
                        // Turning confirmation off hides the rows but leaves per_check and
                        // time_check as they were; those values do not reach the save while
                        // sure_yes is 0.
                        sure_yes = 0;
                        linear_time.setVisibility(View.GONE);
                        linear_time2.setVisibility(View.GONE);
                        if ((!arrayList.get(position).getTime().equalsIgnoreCase("")) && (!arrayList.get(position).getTime().equalsIgnoreCase("null"))) {
                            linear_time.setVisibility(View.GONE);
                            linear_time2.setVisibility(View.GONE);
                            linear_time_spe.setVisibility(View.GONE);
                        }


                    }
                }
            });
            // Switching the period toggle off sets per_check to 1 and shows the hour and minute
            // fields; switching it back on restores 0, so the task's own period is saved.
            togglePeriod.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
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
            System.out.println("vv");
            // Same pattern for the time toggle: off sets time_check to 1 and shows the from/to
            // pickers, on restores 0.
            toggleTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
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
        }else if(numb == 2){
        // Mode 2 hides the confirmation row; the time rows depend on the task's time as in mode 1,
        // with an extra null check.
        layout.setVisibility(View.GONE);
        linear_sure2.setVisibility(View.GONE);
        if (arrayList.get(position).getTime() != null && (!arrayList.get(position).getTime().equalsIgnoreCase("")) && (!arrayList.get(position).getTime().equalsIgnoreCase("null"))) {
            linear_time.setVisibility(View.VISIBLE);
            linear_time2.setVisibility(View.VISIBLE);
        } else {
            linear_time.setVisibility(View.GONE);
            linear_time2.setVisibility(View.GONE);
        }
        linear_per_spec.setVisibility(View.GONE);
        linear_time_spe.setVisibility(View.GONE);
            togglePeriod.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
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
            // The time toggle is wired only when the task has a time, so without one time_check
            // stays 0 and the saved time is the task's own.
            if (linear_time.getVisibility() == View.VISIBLE) {
                toggleTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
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
        } else {
            // Any mode other than 1 or 2 shows no content.
            return null;
        }
        return rootView;
    }


    private void dialog_period_cancle() {
        dismiss();
    }

    private void dialog_time_check(View view) {
        // Normalises both flags to 0 or 1, so the bitwise and below yields 1 only when both are
        // set.
        int c1 = (per_check == 1) ? 1 : 0;
        int c2 = (time_check == 1) ? 1 : 0;
        if ((c1 & c2) == 1) {
            // The non-short-circuit & still tests both fields; the typed duration is used only
            // when hour and minute are both filled in.
            if (!period_hour_ET.getText().toString().isEmpty() & !period_minute_ET.getText().toString().isEmpty()) {
                computePeriodFromTimes();
                // The typed duration must equal the span between the picked times: for 13:00 to
                // 15:05 with a calculate result of "2/5", typing 2 and 5 saves, while 2 and 10
                // shows a toast and keeps the dialog open. Both sides are compared as integers, so
                // "02" matches 2.
                if ((Integer.parseInt(period_hour_ET.getText().toString()) == hours) & (Integer.parseInt(period_minute_ET.getText().toString()) == min)) {
                    String time = time_from_tf.getText().toString() + " to " + time_to_tf.getText().toString();
                    // Stores the typed duration as hour:minute text next to the task's own period,
                    // and the from/to text next to its own time.
                    add_statistic(view, new statistic_object(arrayList.get(position).getId(), arrayList.get(position).getName(), arrayList.get(position).getPeriod(),
                            period_hour_ET.getText().toString() + ":" + period_minute_ET.getText().toString(), arrayList.get(position).getTime(), time, YearlyTask.date_should, YearlyTask.date_done, YearlyTask.date_should, 4, current_routine));
                    dialog_period_cancle();
                }else{
                    Toast.makeText(((YearlyTask)getActivity()).getBaseContext(), "period and time are different", Toast.LENGTH_LONG).show();
                }

            } else {
                // Writes the span of the picked times back without zero padding, for example 2 and
                // 5 rather than 02 and 05, and saves nothing on this press.
                computePeriodFromTimes();
                period_hour_ET.setText(hours+"");
                period_minute_ET.setText(min+"");
                Toast.makeText(((YearlyTask)getActivity()).getBaseContext(), "تم ضبط المدة تلقائياً", Toast.LENGTH_LONG).show();
            }

        } else if ((per_check == 0) & (time_check == 1)) {
            // Time only: the task's own period fills both period slots, and the picked from/to
            // text is the recorded time.
            String time = time_from_tf.getText().toString() + " to " + time_to_tf.getText().toString();
            add_statistic(view, new statistic_object(arrayList.get(position).getId(), arrayList.get(position).getName(), arrayList.get(position).getPeriod(),
                    arrayList.get(position).getPeriod(), arrayList.get(position).getTime(), time, YearlyTask.date_should, YearlyTask.date_done, YearlyTask.date_should, 4, current_routine));
            dialog_period_cancle();
        } else if ((per_check == 1) & (time_check == 0)) {
            // Period only: both fields are required, otherwise a toast asks for them and the
            // dialog stays open.
            if (!period_hour_ET.getText().toString().isEmpty() & !period_minute_ET.getText().toString().isEmpty()) {
                // The typed duration is recorded and the task's own time fills both time slots.
                add_statistic(view, new statistic_object(arrayList.get(position).getId(), arrayList.get(position).getName(), arrayList.get(position).getPeriod(),
                        period_hour_ET.getText().toString() + ":" + period_minute_ET.getText().toString(), arrayList.get(position).getTime(), arrayList.get(position).getTime(), YearlyTask.date_should, YearlyTask.date_done, YearlyTask.date_should, 4, current_routine));
                dialog_period_cancle();
            }else{
                Toast.makeText(((YearlyTask)getActivity()).getBaseContext(), "put hour and minute ", Toast.LENGTH_LONG).show();
            }
        } else if ((per_check == 0) & (time_check == 0)) {
            // Neither toggle is off: the task's own period and time fill both pairs of slots.
            add_statistic(view, new statistic_object(arrayList.get(position).getId(), arrayList.get(position).getName(), arrayList.get(position).getPeriod(),
                    arrayList.get(position).getPeriod(), arrayList.get(position).getTime(), arrayList.get(position).getTime(), YearlyTask.date_should, YearlyTask.date_done, YearlyTask.date_should, 4,current_routine));
            dialog_period_cancle();
        }
    }

    /**
     * Expects CalcPeriod.calculate to return text of the form "hours/minutes", for example "2/5".
     * Until both times are picked there is no span, and hours and min keep their values.
     */
    private void computePeriodFromTimes() {
        // The non-short-circuit | checks both fields; if either is empty, the method returns
        // before calling CalcPeriod.
        if (time_from_tf.getText().toString().isEmpty() | time_to_tf.getText().toString().isEmpty())
            return;
        String cal = CalcPeriod.calculate(time_from_tf.getText().toString(), time_to_tf.getText().toString());
        String[] parts = cal.split("/");
        hours = Integer.parseInt(parts[0]);
        min = Integer.parseInt(parts[1]);
    }

    private void add_statistic(final View root, final statistic_object s) {
        // Hides the list and shows the progress bar through static fields of YearlyTask before the
        // insert starts; this method does not switch them back.
        YearlyTask.circularProgressBar.setVisibility(View.VISIBLE);
        YearlyTask.recyclerView.setVisibility(View.INVISIBLE);
        // The insert runs off the main thread, and onPostExecute receives its row id back on the
        // main thread.
        AsyncTask<Void,Void,Long> addstatistic = new AsyncTask<Void, Void, Long>() {
            @Override
            protected Long doInBackground(Void... voids) {
                // Opens the database with the constructor's context from the background thread. The
                // dialog has already been dismissed by this point, so getActivity() can be null.
                dabase db = new dabase(context);
                return db.insert_statistic(s,current_routine);
            }

            @Override
            protected void onPostExecute(Long id) {
                // An id greater than 0 counts as success; on success the activity reloads through
                // update and home-screen widgets are refreshed.
                if(id>0){
                    Toast.makeText(context,context.getResources().getString(R.string.succeed),Toast.LENGTH_LONG).show();
                    ((YearlyTask)context).update();
                    Widget.updateWidgets(context);

                }else{
                    Toast.makeText(context,context.getResources().getString(R.string.fail),Toast.LENGTH_LONG).show();
                }
                super.onPostExecute(id);

            }
        };
        // Starts the task at once; the dialog is dismissed by the caller right after, while the
        // insert may still be running.
        addstatistic.execute();
    }
}
