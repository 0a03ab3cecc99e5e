/*
 * Records a finished task as one statistic row in the database. onCreateView inflates a single
 * layout, hides sections by mode and wires toggles that set per_check and time_check. OK calls
 * dialog_time_check, which picks one of four branches from those two flags and builds a
 * statistic_object from the task's own period and time or from the user's entries. add_statistic
 * inserts that row on a background thread and dismisses the dialog at once. On success it
 * refreshes the main list through update() and the widgets, using MainActivity's static list,
 * adapter and progress bar.
 */
package raltanor.momen.managetasks.main;

import android.app.Activity;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

import raltanor.momen.managetasks.CalcPeriod;
import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.getArrayInterface;
import raltanor.momen.managetasks.getSortTask;
import raltanor.momen.managetasks.statistic.statistic_object;
import raltanor.momen.managetasks.widget.Widget;

/**
 * Dialog that records a finished task from arrayList[position] as a statistic row. numb
 * selects the layout: 1 asks for confirmation first, 2 goes straight to the period and time
 * options, and any other value makes onCreateView return null so no view is shown.
 */
public class DialogFrag_done extends DialogFragment {

    /**
     * position indexes arrayList for every read of the task; after re-creation it is 0 and the
     * list holds one task.
     */
    private int position, numb;
    private TextView time_from_tf, time_to_tf;
    private EditText period_hour_ET, period_minute_ET;
    /**
     * Span between the chosen from and to times, as computed by CalcPeriod. These keep their
     * values between OK presses and start at 0, so the fill-in branch of dialog_time_check writes
     * 0 and 0 until a span has been computed.
     */
    private int hours, min;
    /**
     * per_check and time_check are 1 while the matching toggle is unchecked, meaning the user
     * types the period or picks the times. They start at 0, and the listeners only ever set 0 or
     * 1. sure_yes is 1 while the confirm toggle is checked and is read only in mode 1.
     * current_routine is set in onCreateView.
     */
    private int current_routine, per_check = 0, sure_yes, time_check = 0;
    private ArrayList<allTaskObject> arrayList;
    /**
     * Used for resources, toasts, the database and the adapter. It must stay usable after the
     * dialog is dismissed, because add_statistic's background work finishes later.
     */
    Context context;
    int type;
    Activity activity;

    public DialogFrag_done() {
    }

    /**
     * Fields are set through this constructor. A fragment recreated by the system through the
     * no-argument constructor takes the mode, the task and its type back from the saved state in
     * onCreate, and the new activity as context and activity.
     */
    public DialogFrag_done(Context context, int numb, int position, ArrayList<allTaskObject> arrayList, int type, Activity activity) {
        this.position = position;
        this.arrayList = arrayList;
        this.numb = numb;
        this.context = context;
        this.type = type;
        this.activity = activity;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-created by the system through the empty constructor: the mode and the task come back
        // from the saved state, as a one-task list, and the context is the new activity.
        if (savedInstanceState != null) {
            numb = savedInstanceState.getInt("numb");
            type = savedInstanceState.getInt("type");
            String[] task = savedInstanceState.getStringArray("task");
            // Array indexes match the order written in onSaveInstanceState: id, name, period,
            // time. The id makes a round trip through text and Integer.parseInt.
            arrayList = new ArrayList<>(Collections.singletonList(new allTaskObject(Integer.parseInt(task[0]), task[1], "", -1, task[2], task[3], 0, 0, 0, 0, "", type, "")));
            position = 0;
        }
        // The empty constructor leaves both fields null. Both take the current activity, so later
        // resource lookups and toasts have a context.
        if (context == null) {
            context = getActivity();
            activity = getActivity();
        }
        // Must run before the dialog is built, which happens after onCreate. Theme 0 keeps the
        // default theme for the no-title style.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("numb", numb);
        // Only four task values and the task's own type are kept. The type field is not used here,
        // so a restored dialog uses the task's type.
        allTaskObject task = arrayList.get(position);
        outState.putInt("type", task.getType());
        outState.putStringArray("task", new String[]{task.getId() + "", task.getName(), task.getPeriod(), task.getTime()});
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All three modes share this one layout. They differ only in which sections start hidden
        // and which toggle listeners are attached.
        View v = inflater.inflate(R.layout.dialog_confirm_done, container, false);

        final LinearLayout layout_sure = v.findViewById(R.id.linear_sure);
        final TextView layout_sure2 = v.findViewById(R.id.line_first);

        final LinearLayout linear_period = v.findViewById(R.id.linear_period);
        final LinearLayout linear_per_spec = v.findViewById(R.id.linear_per_spec);

        final LinearLayout linear_time = v.findViewById(R.id.linear_time);
        final TextView linear_time2 = v.findViewById(R.id.line_sec);
        final LinearLayout linear_time_spe = v.findViewById(R.id.linear_time_spe);

        // Read from default shared preferences, with -1 when absent. It is passed into every
        // statistic_object and every insert.
        current_routine = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("current_routine", -1);


        ToggleButton button_sure = v.findViewById(R.id.toggleButton_sure);
        ToggleButton button = v.findViewById(R.id.toggleButton_period);
        ToggleButton button_time_check = v.findViewById(R.id.toggleButton_time);

        period_hour_ET = v.findViewById(R.id.editText_hour);
        period_minute_ET = v.findViewById(R.id.editText_minute);
        time_from_tf = v.findViewById(R.id.confirm_done_from_tf_);
        time_to_tf = v.findViewById(R.id.confirm_done_to_tf_);

        // The picker opens at the current time in 12-hour display, because is24HourView is false.
        // onTimeSet still receives hours 0 to 23, so the field always shows 24-hour "HH:mm". For
        // example, 9:05 pm becomes "21:05", with the switches padding 0 to 9 with a leading zero.
        // Clearing the background marks the field as chosen.
        time_from_tf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v1) {
                Calendar calendar = Calendar.getInstance();
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker = new TimePickerDialog(v1.getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        String hour = "", min = "";
                        switch (selectedHour) {
                            case 0:
                                hour = "00";
                                break;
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
                                hour = selectedHour + "";
                        }
                        switch (selectedMinute) {
                            case 0:
                                min = "00";
                                break;
                            case 1:
                                min = "01";
                                break;
                            case 2:
                                min = "02";
                                break;
                            case 3:
                                min = "03";
                                break;
                            case 4:
                                min = "04";
                                break;
                            case 5:
                                min = "05";
                                break;
                            case 6:
                                min = "06";
                                break;
                            case 7:
                                min = "07";
                                break;
                            case 8:
                                min = "08";
                                break;
                            case 9:
                                min = "09";
                                break;
                            default:
                                min = selectedMinute + "";
                        }
                        time_from_tf.setText(hour + ":" + min);
                        time_from_tf.setBackground(null);
                    }
                }, hour, minute, false);
                // Needs a non-null context, which onCreate guarantees even after re-creation.
                mTimePicker.setTitle(context.getResources().getString(R.string.select_time));
                mTimePicker.show();
            }
        });

        // Same picker and padding as the from field, writing the end time. dialog_time_check later
        // pairs it with the from text as "from to to".
        time_to_tf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v1) {
                Calendar calendar = Calendar.getInstance();
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker = new TimePickerDialog(v1.getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        String hour = "", min = "";
                        switch (selectedHour) {
                            case 0:
                                hour = "00";
                                break;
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
                                hour = selectedHour + "";
                        }
                        switch (selectedMinute) {
                            case 0:
                                min = "00";
                                break;
                            case 1:
                                min = "01";
                                break;
                            case 2:
                                min = "02";
                                break;
                            case 3:
                                min = "03";
                                break;
                            case 4:
                                min = "04";
                                break;
                            case 5:
                                min = "05";
                                break;
                            case 6:
                                min = "06";
                                break;
                            case 7:
                                min = "07";
                                break;
                            case 8:
                                min = "08";
                                break;
                            case 9:
                                min = "09";
                                break;
                            default:
                                min = selectedMinute + "";
                        }

                        time_to_tf.setText(hour + ":" + min);
                        time_to_tf.setBackground(null);
                    }
                }, hour, minute, false);
                mTimePicker.setTitle(context.getResources().getString(R.string.select_time));
                mTimePicker.show();
            }
        });

        Button cancle = v.findViewById(R.id.dialog_time_cancle);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog_period_cancle();

            }
        });

        Button ok = v.findViewById(R.id.dialog_confirm_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // In mode 1, OK only records after the confirm toggle has been checked, and
                // otherwise it just closes. Every other mode that reaches this point records
                // without confirmation.
                if (numb == 1) {

                    if (sure_yes == 0) {
                        dialog_period_cancle();
                    } else {
                        dialog_time_check();
                    }
                } else {

                    dialog_time_check();
                }
            }
        });

        // Mode 1 starts with only the confirm row visible; checking the confirm toggle reveals the
        // period row and, when the task has a time, the time row.
        if (numb == 1) {

            linear_period.setVisibility(View.GONE);
            layout_sure2.setVisibility(View.GONE);

            linear_per_spec.setVisibility(View.GONE);

            linear_time.setVisibility(View.GONE);
            linear_time2.setVisibility(View.GONE);

            linear_time_spe.setVisibility(View.GONE);

            button_sure.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        linear_period.setVisibility(View.VISIBLE);

                        layout_sure2.setVisibility(View.VISIBLE);

                        sure_yes = 1;


                        // The time row appears only when the task has a time that is neither empty
                        // nor the text "null", compared case-insensitively. There is no null check
                        // here, unlike mode 2.
                        if (!arrayList.get(position).getTime().equalsIgnoreCase("") && !arrayList.get(position).getTime().equalsIgnoreCase("null")) {
                            linear_time.setVisibility(View.VISIBLE);
                            linear_time2.setVisibility(View.VISIBLE);
                        }

                    } else {


                        linear_period.setVisibility(View.GONE);
                        layout_sure2.setVisibility(View.GONE);

                        // Unchecking hides the rows but leaves per_check and time_check as they
                        // were, so a later confirm reuses the earlier toggle choices.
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


            // an unchecked toggle means the user specifies the period manually
            button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (!isChecked) {

                        // Manual period: dialog_time_check will read the two period inputs.
                        per_check = 1;
                        linear_per_spec.setVisibility(View.VISIBLE);


                    } else {

                        per_check = 0;

                        linear_per_spec.setVisibility(View.GONE);

                    }
                }
            });


            System.out.println("vv");
            button_time_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    System.out.println("button");
                    if (!isChecked) {

                        // Manual times: dialog_time_check will read the from and to fields.
                        time_check = 1;
                        linear_time_spe.setVisibility(View.VISIBLE);


                    } else {

                        time_check = 0;

                        linear_time_spe.setVisibility(View.GONE);

                    }
                }
            });


        } else if (numb == 2) {


            // Mode 2 skips confirmation, so the confirm row is hidden and the period row stays as
            // laid out.
            layout_sure.setVisibility(View.GONE);
            layout_sure2.setVisibility(View.GONE);

            // Same time test as mode 1, with a null check added first.
            if (arrayList.get(position).getTime() != null && !arrayList.get(position).getTime().equalsIgnoreCase("") && !arrayList.get(position).getTime().equalsIgnoreCase("null")) {
                linear_time.setVisibility(View.VISIBLE);
                linear_time2.setVisibility(View.VISIBLE);
            } else {
                linear_time.setVisibility(View.GONE);
                linear_time2.setVisibility(View.GONE);
            }
            linear_per_spec.setVisibility(View.GONE);
            linear_time_spe.setVisibility(View.GONE);

            button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (!isChecked) {

                        linear_per_spec.setVisibility(View.VISIBLE);

                        per_check = 1;

                    } else {

                        linear_per_spec.setVisibility(View.GONE);

                        per_check = 0;

                    }
                }
            });

            // The time toggle is wired only when the time row is shown. Without it time_check
            // stays 0, so only the period branches of dialog_time_check can run.
            if (linear_time.getVisibility() == View.VISIBLE) {
                button_time_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                        System.out.println("2");
                        if (!isChecked) {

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

            // Any mode other than 1 or 2 gives no view.
            return null;
        }

        return v;
    }

    /**
     * Closes the dialog, then hides the cursors of both period inputs. Cancel, and the end of
     * add_statistic, both come through here.
     */
    private void dialog_period_cancle() {
        dismiss();
        period_hour_ET.setCursorVisible(false);
        period_minute_ET.setCursorVisible(false);
    }

    private void dialog_time_check() {

        // Locale.US keeps the digits ASCII, for example "07/03/2024". The same string fills all
        // three date arguments of the statistic.
        String currentDateandTime = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(Calendar.getInstance().getTime());

        // The two flags are only ever 0 or 1, so these four branches cover every case. & on
        // booleans evaluates both sides, which is harmless here.
        if (per_check == 1 & time_check == 0) {

            if (!period_hour_ET.getText().toString().isEmpty() & !period_minute_ET.getText().toString().isEmpty()) {

                // The typed period is stored as "hours:minutes" exactly as typed, so "1" and "30"
                // become "1:30". The task's own time fills both time arguments.
                add_statistic(new statistic_object(arrayList.get(position).getId(), arrayList.get(position).getName(), arrayList.get(position).getPeriod()
                        , period_hour_ET.getText().toString() + ":" + period_minute_ET.getText().toString(), arrayList.get(position).getTime()
                        , arrayList.get(position).getTime(), currentDateandTime, currentDateandTime, currentDateandTime, arrayList.get(position).getType(), current_routine));

            } else {
                // Either input empty: nothing is saved and the dialog stays open for another try.
                Toast.makeText(((MainActivity) getActivity()).con.getApplicationContext(), getString(R.string.put_h_and_m), Toast.LENGTH_SHORT).show();
            }
        } else if (per_check == 0 & time_check == 1) {

            // The text is built straight from the two fields, for example "08:00 to 09:30". The
            // period arguments both take the task's period.
            String todoTime = time_from_tf.getText().toString() + " to " + time_to_tf.getText().toString();

            add_statistic(new statistic_object(arrayList.get(position).getId(), arrayList.get(position).getName(), arrayList.get(position).getPeriod()
                    , arrayList.get(position).getPeriod(), arrayList.get(position).getTime()
                    , todoTime, currentDateandTime, currentDateandTime, currentDateandTime, arrayList.get(position).getType(), current_routine));

        } else if (per_check == 1 & time_check == 1) {

            if (!period_hour_ET.getText().toString().isEmpty() & !period_minute_ET.getText().toString().isEmpty()) {
                // If either time is still empty, nothing is saved and no message is shown.
                if (!time_from_tf.getText().toString().isEmpty() && !time_to_tf.getText().toString().isEmpty()) {
                    System.out.println(time_from_tf.getText().toString() + " ***");
                    System.out.println(time_to_tf.getText().toString() + " ***2");

                    // The code expects CalcPeriod's result to be hours and minutes separated by
                    // "/". A result of "1/30" gives hours 1 and min 30.
                    String[] parts = CalcPeriod.calculate(time_from_tf.getText().toString(), time_to_tf.getText().toString()).split("/");

                    hours = Integer.parseInt(parts[0]);
                    min = Integer.parseInt(parts[1]);

                    // the entered period has to match the span between the chosen times
                    if (Integer.parseInt(period_hour_ET.getText().toString()) == hours & Integer.parseInt(period_minute_ET.getText().toString()) == min) {


                        // The comparison above parses the inputs as integers, so a typed "01"
                        // matches 1. The saved period still keeps the typed text, for example
                        // "01:30".
                        String todoTime = time_from_tf.getText().toString() + " to " + time_to_tf.getText().toString();

                        add_statistic(new statistic_object(arrayList.get(position).getId(), arrayList.get(position).getName(), arrayList.get(position).getPeriod()
                                , period_hour_ET.getText().toString() + ":" + period_minute_ET.getText().toString(), arrayList.get(position).getTime()
                                , todoTime, currentDateandTime, currentDateandTime, currentDateandTime, arrayList.get(position).getType(), current_routine));
                    } else {
                        // Entered period and time span disagree, so nothing is saved and the
                        // dialog stays open.
                        Toast.makeText(((MainActivity) getActivity()).con.getApplicationContext(), getString(R.string.per_and_time_diff), Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                // hours and min are the span between the chosen times (0 while a time is missing).
                // The inputs are filled from them and nothing is saved until OK is pressed again.
                if (!time_from_tf.getText().toString().isEmpty() && !time_to_tf.getText().toString().isEmpty()) {
                    String[] parts = CalcPeriod.calculate(time_from_tf.getText().toString(), time_to_tf.getText().toString()).split("/");
                    hours = Integer.parseInt(parts[0]);
                    min = Integer.parseInt(parts[1]);
                }
                period_hour_ET.setText(hours + "");
                period_minute_ET.setText(min + "");
                Toast.makeText(((MainActivity) getActivity()).con.getApplicationContext(), getString(R.string.period_auto), Toast.LENGTH_SHORT).show();
            }

        } else if (per_check == 0 & time_check == 0) {

            // Nothing was entered by hand. The task's period fills both period arguments and its
            // time fills both time arguments.
            statistic_object statisticObject = new statistic_object(arrayList.get(position).getId(), arrayList.get(position).getName(), arrayList.get(position).getPeriod()
                    , arrayList.get(position).getPeriod(), arrayList.get(position).getTime()
                    , arrayList.get(position).getTime(), currentDateandTime, currentDateandTime, currentDateandTime, arrayList.get(position).getType(), current_routine);
            System.out.println(arrayList.get(position).getId() + " id in dialog");
            add_statistic(statisticObject);
        }
    }

    /**
     * The progress bar is shown and the list hidden before the insert. Only update() on success
     * turns them back.
     */
    private void add_statistic(final statistic_object statisticObject) {

        ((MainActivity) getActivity()).circularProgressBar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).recyclerView.setVisibility(View.INVISIBLE);


        // doInBackground runs off the main thread. onPostExecute runs on the main thread, where
        // the toasts and view changes are made.
        new AsyncTask<Void, Void, Long>() {
            @Override
            protected Long doInBackground(Void... params) {

                // context, not getActivity(): the dialog is dismissed while this runs.
                dabase db = new dabase(context);
                // The insert's result is treated as success only when it is greater than 0.
                // Kinds other than daily keep their day_should and day_done.
                return statisticObject.getType() != 1 ? db.insert_statistic(statisticObject, current_routine) : db.insert_daily_statistic(statisticObject, current_routine);

            }

            @Override
            protected void onPostExecute(Long s) {

                if (s > 0) {

                    Toast.makeText(context, context.getResources().getString(R.string.succeed), Toast.LENGTH_SHORT).show();



                    // Reloads the task list so the recorded completion is reflected, then restores
                    // the list views.
                    update();

                    Widget.updateWidgets(context);

                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.fail), Toast.LENGTH_SHORT).show();
                }

                super.onPostExecute(s);
            }
        }.execute();
        // Dismisses right after execute, before the insert finishes. That is why the background
        // work and its result handler use the stored context and not the fragment.
        dialog_period_cancle();

    }

    /**
     * Loads the sorted tasks for current_routine asynchronously and rebuilds the main adapter in
     * the callback. The callback touches only MainActivity's static fields and the stored context
     * and activity, so it still works after this dialog is gone. Its arrayList parameter hides the
     * field.
     */
    public void update() {

        new getSortTask(context, current_routine, new getArrayInterface() {
            @Override
            public void onFinnish(ArrayList<allTaskObject> arrayList) {

                // A fresh adapter is built each time with a new transaction from MainActivity.fg,
                // replacing the previous one.
                MainActivity.adapter_task = new adapterTask(arrayList, context, 0, MainActivity.fg.beginTransaction(), activity);
                MainActivity.recyclerView.setAdapter(MainActivity.adapter_task);

                MainActivity.circularProgressBar.setVisibility(View.GONE);
                MainActivity.recyclerView.setVisibility(View.VISIBLE);
            }
        });

    }
}
