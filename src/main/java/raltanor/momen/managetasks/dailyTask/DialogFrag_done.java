/*
 * Confirms that a daily task was done and records it as a statistic row. The caller passes a mode
 * in numb, the task list and the index of the task. Mode 1 first asks for a yes toggle, mode 2
 * goes straight to the period and time rows, and any other mode gives no view. The switches set
 * per_check and time_check, which dialog_time_check reads on OK to choose whether the recorded
 * period and time come from the task or from the hour/minute fields and the two picked times.
 * add_statistic then writes the row on a background thread through dabase and, if the insert
 * reports success, refreshes the hosting DailyTask and calls Widget.updateWidgets, while the
 * dialog dismisses itself at once.
 */
package raltanor.momen.managetasks.dailyTask;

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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

import raltanor.momen.managetasks.CalcPeriod;
import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.statistic.statistic_object;
import raltanor.momen.managetasks.widget.Widget;

/**
 * Must be hosted by a DailyTask activity: the toasts and the refresh after the insert cast
 * getActivity() and context to it, and add_statistic uses its static progress bar and list.
 */
public class DialogFrag_done extends DialogFragment {

    /**
     * The activity, taken from the constructor or from getActivity() in onCreate; the insert and
     * its result toasts use it after the fragment is gone.
     */
    Context context;
    /**
     * Index into arrayList of the task being confirmed; it is 0 after re-creation, because the
     * saved list holds one task.
     */
    private int position;
    private ArrayList<dailyObject> arrayList;
    private EditText period_hour_ET, period_minute_ET;
    /**
     * Mode chosen by the caller: 1 adds the "sure" step, 2 skips it; any other value makes
     * onCreateView return null.
     */
    private int numb;
    /**
     * Span computed by computePeriod from the two picked times; both stay 0 until a span has been
     * computed.
     */
    private int hours, min;
    /**
     * per_check and time_check become 1 when their switch is turned off, meaning the user gives
     * the period or the time by hand; sure_yes is 1 while the mode-1 toggle is on. All start at 0,
     * so pressing OK without touching a switch records the task's planned period and time.
     */
    private int per_check=0, time_check=0, sure_yes=0;
    /**
     * Read in onCreateView from default SharedPreferences, with -1 when the key is absent; it is
     * stored in the statistic and also passed to the insert.
     */
    private int current_routine;
    private TextView time_from_tf, time_to_tf;



    /**
     * Used by the system when it re-creates the dialog; numb and the task then come from the saved
     * state in onCreate.
     */
    public DialogFrag_done() {
    }

    /**
     * The list itself is held, not copied, and position must be a valid index into it; c is later
     * cast to DailyTask.
     */
    public DialogFrag_done(Context c, int numb, int position, ArrayList<dailyObject> arrayList) {
        this.position = position;
        context = c;
        this.arrayList = arrayList;
        this.numb = numb;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-created by the system through the empty constructor: the mode and the task come back
        // from the saved state, as a one-task list, and the context is the new activity.
        if (savedInstanceState != null) {
            numb = savedInstanceState.getInt("numb");
            String[] task = savedInstanceState.getStringArray("task");
            // Only id, name, period and time are saved, so the other fields get 0, 0 and an empty
            // string; task[0] is the id as text and goes back through Integer.parseInt.
            arrayList = new ArrayList<>(Collections.singletonList(new dailyObject(Integer.parseInt(task[0]), task[1], task[2], task[3], 0, 0, "")));
            position = 0;
        }
        if (context == null) {
            context = getActivity();
        }
        // Set here, before the dialog window is built, so the dialog shows without a title bar.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("numb", numb);
        // Saves the four values in the order onCreate reads them back: id as text, name, period,
        // time.
        dailyObject task = arrayList.get(position);
        outState.putStringArray("task", new String[]{task.getId() + "", task.getName(), task.getPeriod(), task.getTime()});
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SharedPreferences sharedPreferences=PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Read on each view creation, so a routine change made while the dialog is rebuilt is
        // picked up.
        current_routine = sharedPreferences.getInt("current_routine",-1);

        // Inflate the layout for this fragment
        View convertview = inflater.inflate(R.layout.dialog_confirm_done, container, false);


        // The layout holds three rows (sure, period, time), each with a divider line and, for
        // period and time, a section shown when the user enters a value by hand.
        LinearLayout sure_ll = (LinearLayout) convertview.findViewById(R.id.linear_sure);
        final TextView sure_ll_line = (TextView) convertview.findViewById(R.id.line_first);
        final LinearLayout period_ll = (LinearLayout) convertview.findViewById(R.id.linear_period);
        final LinearLayout per_spec_ll = (LinearLayout) convertview.findViewById(R.id.linear_per_spec);
        final LinearLayout time_ll = (LinearLayout) convertview.findViewById(R.id.linear_time);
        final TextView time_ll_line = (TextView) convertview.findViewById(R.id.line_sec);
        final LinearLayout time_spec_ll = (LinearLayout) convertview.findViewById(R.id.linear_time_spe);
        final ToggleButton sure_toggle = (ToggleButton) convertview.findViewById(R.id.toggleButton_sure);
        final ToggleButton period_switch = (ToggleButton) convertview.findViewById(R.id.toggleButton_period);
        final ToggleButton time_switch = (ToggleButton) convertview.findViewById(R.id.toggleButton_time);
        period_hour_ET = (EditText) convertview.findViewById(R.id.editText_hour);
        period_minute_ET = (EditText) convertview.findViewById(R.id.editText_minute);
        time_from_tf = (TextView) convertview.findViewById(R.id.confirm_done_from_tf_);
        time_to_tf = (TextView) convertview.findViewById(R.id.confirm_done_to_tf_);

        time_from_tf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);

                TimePickerDialog mTimePicker;
                // Opens at the current time in 12-hour mode, but the result is written as 24-hour
                // "HH:mm": hours 1 to 9 and minutes 0 to 9 are zero-padded, hour 0 gives a single
                // "0", so midnight reads "0:05" and 14:00 reads "14:00".
                mTimePicker = new TimePickerDialog(view.getContext(), new TimePickerDialog.OnTimeSetListener()

                {
                    @Override

                    public void onTimeSet(TimePicker timePicker, int selectedHour, int
                            selectedMinute) {
                        String fHour;
                        String fMinute;
                        switch (selectedHour) {
                            case 1:
                                fHour = "01";
                                break;
                            case 2:
                                fHour = "02";
                                break;
                            case 3:
                                fHour = "03";
                                break;
                            case 4:
                                fHour = "04";
                                break;
                            case 5:
                                fHour = "05";
                                break;
                            case 6:
                                fHour = "06";
                                break;
                            case 7:
                                fHour = "07";
                                break;
                            case 8:
                                fHour = "08";
                                break;
                            case 9:
                                fHour = "09";
                                break;
                            default:
                                fHour = "" + selectedHour;

                        }
                        switch (selectedMinute) {
                            case 0:
                                fMinute = "00";
                                break;
                            case 1:
                                fMinute = "01";
                                break;
                            case 2:
                                fMinute = "02";
                                break;
                            case 3:
                                fMinute = "03";
                                break;
                            case 4:
                                fMinute = "04";
                                break;
                            case 5:
                                fMinute = "05";
                                break;
                            case 6:
                                fMinute = "06";
                                break;
                            case 7:
                                fMinute = "07";
                                break;
                            case 8:
                                fMinute = "08";
                                break;
                            case 9:
                                fMinute = "09";
                                break;
                            default:
                                fMinute = "" + selectedMinute;
                        }
                        time_from_tf.setText(fHour + ":" + fMinute);
                        time_from_tf.setBackground(null);
                    }
                }, hour, minute, false);

                // The title text comes from context resources, so it follows the host activity's
                // locale.
                mTimePicker.setTitle(context.getResources().getString(R.string.select_time));
                mTimePicker.show();

            }
        });

        // Same picker and same formatting as the "from" field, but the result goes to the end-time
        // field.
        time_to_tf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);

                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(view.getContext(), new TimePickerDialog.OnTimeSetListener()

                {
                    @Override

                    public void onTimeSet(TimePicker timePicker, int selectedHour, int
                            selectedMinute) {
                        String fHour;
                        String fMinute;
                        switch (selectedHour) {
                            case 1:
                                fHour = "01";
                                break;
                            case 2:
                                fHour = "02";
                                break;
                            case 3:
                                fHour = "03";
                                break;
                            case 4:
                                fHour = "04";
                                break;
                            case 5:
                                fHour = "05";
                                break;
                            case 6:
                                fHour = "06";
                                break;
                            case 7:
                                fHour = "07";
                                break;
                            case 8:
                                fHour = "08";
                                break;
                            case 9:
                                fHour = "09";
                                break;
                            default:
                                fHour = "" + selectedHour;

                        }
                        switch (selectedMinute) {
                            case 0:
                                fMinute = "00";
                                break;
                            case 1:
                                fMinute = "01";
                                break;
                            case 2:
                                fMinute = "02";
                                break;
                            case 3:
                                fMinute = "03";
                                break;
                            case 4:
                                fMinute = "04";
                                break;
                            case 5:
                                fMinute = "05";
                                break;
                            case 6:
                                fMinute = "06";
                                break;
                            case 7:
                                fMinute = "07";
                                break;
                            case 8:
                                fMinute = "08";
                                break;
                            case 9:
                                fMinute = "09";
                                break;
                            default:
                                fMinute = "" + selectedMinute;
                        }
                        time_to_tf.setText(fHour + ":" + fMinute);
                        // Clearing the background marks the field as filled once a time is chosen.
                        time_to_tf.setBackground(null);
                    }
                }, hour, minute, false);

                mTimePicker.setTitle(context.getResources().getString(R.string.select_time));
                mTimePicker.show();

            }
        });

        // Cancel only dismisses; nothing is recorded.
        Button dialog_time_cancle = (Button) convertview.findViewById(R.id.dialog_time_cancle);
        dialog_time_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_period_cancle();
            }
        });
        Button dialog_time_ok = (Button) convertview.findViewById(R.id.dialog_confirm_ok);
        dialog_time_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In mode 1, OK with the sure toggle off closes the dialog without recording; in
                // mode 2, or with the toggle on, it goes to dialog_time_check.
                if (numb == 1) {
                    if (sure_yes == 0)
                        dialog_period_cancle();
                    else
                        dialog_time_check(view);
                } else
                    dialog_time_check(view);

            }
        });


        // Mode 1 starts with only the sure row visible; the period and time rows appear when the
        // toggle is turned on.
        if (numb == 1) {
            period_ll.setVisibility(View.GONE);
            sure_ll_line.setVisibility(View.GONE);
            per_spec_ll.setVisibility(View.GONE);
            time_ll.setVisibility(View.GONE);
            time_ll_line.setVisibility(View.GONE);
            time_spec_ll.setVisibility(View.GONE);

            sure_toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Turning the toggle on shows the period row, and shows the time row only when
                    // the task has a time that is neither empty nor the text "null" (case
                    // ignored).
                    if (isChecked){
                        period_ll.setVisibility(View.VISIBLE);
                        sure_ll_line.setVisibility(View.VISIBLE);
                        sure_yes = 1;
                        System.out.println(arrayList.get(position).getTime() + "tiiiiiiime");
                        if (arrayList.get(position).getTime().equalsIgnoreCase("")
                                || arrayList.get(position).getTime().equalsIgnoreCase("null")) {
                            time_ll.setVisibility(View.GONE);
                            time_ll_line.setVisibility(View.GONE);
                        } else {
                            time_ll.setVisibility(View.VISIBLE);
                            time_ll_line.setVisibility(View.VISIBLE);
                        }
                    }
                    else{
                        // Turning the toggle off hides the period and time rows and the time
                        // section, and sets sure_yes back to 0, so OK only dismisses.
                        period_ll.setVisibility(View.GONE);
                        sure_ll_line.setVisibility(View.GONE);
                        sure_yes = 0;
                        time_ll.setVisibility(View.GONE);
                        time_ll_line.setVisibility(View.GONE);
                        if (arrayList.get(position).getTime().equalsIgnoreCase("")
                                || arrayList.get(position).getTime().equalsIgnoreCase("null")) {
                            time_ll.setVisibility(View.GONE);
                            time_ll_line.setVisibility(View.GONE);
                        } else {
                            time_ll.setVisibility(View.GONE);
                            time_ll_line.setVisibility(View.GONE);
                            time_spec_ll.setVisibility(View.GONE);
                        }
                    }

                }
            });

            // Switch off means the user types the period: per_check becomes 1 and the hour/minute
            // fields are shown. Switch on means the task's own period is used.
            period_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!isChecked) {
                        per_check = 1;
                        per_spec_ll.setVisibility(View.VISIBLE);
                    } else {
                        per_check = 0;
                        per_spec_ll.setVisibility(View.GONE);
                    }
                }
            });
            System.out.println("vv");
            // Switch off means the user picks start and end times: time_check becomes 1 and the
            // from/to fields are shown.
            time_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    System.out.println("button");
                    if (!isChecked) {
                        time_check = 1;
                        time_spec_ll.setVisibility(View.VISIBLE);
                    } else {
                        time_check = 0;
                        time_spec_ll.setVisibility(View.GONE);
                    }
                }
            });

        } else if (numb == 2) {
            sure_ll.setVisibility(View.GONE);
            sure_ll_line.setVisibility(View.GONE);
            if (arrayList.get(position).getTime().equalsIgnoreCase("") || arrayList.get(position).getTime().equalsIgnoreCase("null")) {
                time_ll_line.setVisibility(View.GONE);
            } else {
                time_ll.setVisibility(View.VISIBLE);
                time_ll_line.setVisibility(View.VISIBLE);
            }
            per_spec_ll.setVisibility(View.GONE);
            time_spec_ll.setVisibility(View.GONE);

            period_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!isChecked) {
                        per_spec_ll.setVisibility(View.VISIBLE);
                        per_check = 1;
                    } else {
                        per_spec_ll.setVisibility(View.GONE);
                        per_check = 0;
                    }
                }
            });
            // The time switch gets a listener only when the time row is visible, so for a task
            // without a time, time_check stays 0 and the task's time is recorded.
            if (time_ll.getVisibility()==View.VISIBLE) {
                time_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        System.out.println("2");
                        if (!isChecked) {
                            time_check = 1;
                            time_spec_ll.setVisibility(View.VISIBLE);
                        } else {
                            time_check = 0;
                            time_spec_ll.setVisibility(View.GONE);
                        }
                    }
                });
            }
        } else
            convertview = null;

        return convertview;
    }

    private void dialog_period_cancle() {

        // Dismisses first; the two fields are then made unfocusable.
        this.dismiss();
        period_hour_ET.setFocusable(false);
        period_minute_ET.setFocusable(false);
    }


    /**
     * Chooses one of four records from per_check and time_check. Both 0 records the task's period
     * and time as they are. Period only records the typed "H:M". Time only records the picked
     * range. When both are 1, the typed period must match the span of the picked times.
     */
    private void dialog_time_check(View view) {
        if (per_check==1&time_check==0) {
            // Both fields must be non-empty; otherwise a toast asks for hours and minutes and the
            // dialog stays open.
            if (!period_hour_ET.getText().toString().isEmpty() & !period_minute_ET.getText().toString().isEmpty()) {

                // The date is written as day/month/year, and Locale.US keeps the digits Western on
                // any device locale.
                String currentDateandTime = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(Calendar.getInstance().getTime());

                // The typed text is joined as it stands, so hours "1" and minutes "5" give "1:5",
                // with no padding.
                add_statistic(view, new statistic_object(arrayList.get(position).getId(), arrayList.get(position).getName(),
                        arrayList.get(position).getPeriod(), period_hour_ET.getText().toString() + ":" + period_minute_ET.getText().toString(),
                        arrayList.get(position).getTime(), arrayList.get(position).getTime(), currentDateandTime,1,current_routine));
                dialog_period_cancle();
            } else {
                Toast.makeText(((DailyTask) getActivity()).getBaseContext(), getString(R.string.put_h_and_m), Toast.LENGTH_SHORT).show();
            }
        } else if (per_check==0&time_check==1) {
            String currentDateandTime = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(Calendar.getInstance().getTime());
            // The picked range is stored as one string, for example "09:00 to 10:30".
            String timee = time_from_tf.getText().toString() + " to " + time_to_tf.getText().toString();
            // The task's period fills both period slots, and the picked range fills the slot where
            // the other branches put the task's time.
            add_statistic(view, new statistic_object(arrayList.get(position).getId(), arrayList.get(position).getName(),
                    arrayList.get(position).getPeriod(), arrayList.get(position).getPeriod(),
                    arrayList.get(position).getTime(), timee, currentDateandTime,1,current_routine));
            dialog_period_cancle();
        } else if (per_check==1&time_check==1) {
            // With both fields filled, the typed period is checked against the span of the picked
            // times; with either one empty, the fields are filled in from that span.
            if (!period_hour_ET.getText().toString().isEmpty() & !period_minute_ET.getText().toString().isEmpty()) {
                computePeriod();
                // Integer.parseInt throws NumberFormatException if the fields hold anything that
                // is not a plain integer, and the hours/min compared here are the ones computePeriod
                // set from the picked times, 0 and 0 until both are picked.
                if ((Integer.parseInt(period_hour_ET.getText().toString()) == hours) &
                        (Integer.parseInt(period_minute_ET.getText().toString()) == min)) {
                    String currentDateandTime = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(Calendar.getInstance().getTime());
                    String timee = time_from_tf.getText().toString() + " to " + time_to_tf.getText().toString();
                    add_statistic(view, new statistic_object(arrayList.get(position).getId(), arrayList.get(position).getName(),
                            arrayList.get(position).getPeriod(), period_hour_ET.getText().toString() + ":" +
                            period_minute_ET.getText().toString(), arrayList.get(position).getTime(),
                            timee, currentDateandTime,1,current_routine));
                    dialog_period_cancle();
                } else {
                    Toast.makeText(((DailyTask) getActivity()).getBaseContext(), getString(R.string.per_and_time_diff), Toast.LENGTH_SHORT).show();
                }
            }else {
                // The dialog stays open with the computed values in the fields, so a second OK
                // with the same times passes the equality check above.
                computePeriod();
                period_hour_ET.setText(hours+"");
                period_minute_ET.setText(min+"");
                Toast.makeText(((DailyTask) getActivity()).getBaseContext(), getString(R.string.period_auto), Toast.LENGTH_SHORT).show();

            }
        } else if (per_check==0&time_check==0) {
            String currentDateandTime = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(Calendar.getInstance().getTime());
            statistic_object object2= new statistic_object(arrayList.get(position).getId(), arrayList.get(position).getName(),
                    arrayList.get(position).getPeriod(), arrayList.get(position).getPeriod(),
                    arrayList.get(position).getTime(), arrayList.get(position).getTime(), currentDateandTime,1,current_routine);
            System.out.println(arrayList.get(position).getId() + " id in dialog");
            add_statistic(view, object2);
            dialog_period_cancle();
        }
    }
    // Splits the "hours/minutes" result of CalcPeriod into the hours and min fields
    private void computePeriod() {
        // Until both times are picked there is no span, and hours and min keep their values.
        if (time_from_tf.getText().toString().isEmpty() | time_to_tf.getText().toString().isEmpty())
            return;
        // CalcPeriod.calculate returns "hours/minutes"; parts[0] and parts[1] must parse as
        // integers, or parseInt throws.
        String result = CalcPeriod.calculate(time_from_tf.getText().toString(), time_to_tf.getText().toString());
        String[] parts = result.split("/");
        hours = Integer.parseInt(parts[0]);
        min = Integer.parseInt(parts[1]);
    }
    /**
     * Shows DailyTask's static progress bar and hides its list before the background insert
     * starts.
     */
    private void add_statistic(final View view, final statistic_object object) {

        DailyTask.circularProgressBar.setVisibility(View.VISIBLE);
        DailyTask.recyclerView.setVisibility(View.INVISIBLE);

        final AsyncTask<Void, Void, Long> task = new AsyncTask<Void, Void, Long>() {
            @Override
            protected Long doInBackground(Void... params) {
                // Uses the activity kept in context, as getActivity() returns null once
                // dialog_period_cancle has dismissed the fragment right after this task started.
                dabase db = new dabase(context);
                // The insert runs off the UI thread; its Long result is handed to onPostExecute on
                // the UI thread.
                return db.insert_daily_statistic(object,current_routine);
            }

            @Override
            protected void onPostExecute(Long aLong) {
                // A positive result counts as success: the success toast is shown, the activity's
                // list is rebuilt through update(), and the widgets are refreshed. Zero or less
                // shows the failure toast.
                if (aLong > 0) {
                    Toast.makeText(context, context.getResources().getString(R.string.succeed), Toast.LENGTH_SHORT).show();
                    ((DailyTask) context).update();
                    Widget.updateWidgets(context);

                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.fail), Toast.LENGTH_SHORT).show();

                }
                super.onPostExecute(aLong);
            }

        };
        // execute returns at once, so the caller's dialog_period_cancle dismisses the dialog while
        // the insert is still running.
        task.execute();

    }

}
