/*
 * Shows one of seven small dialogs, chosen by numb, and hands the user's answer to newMonthly
 * through its setters: a list picker filled from the database (0), a period in hours and minutes
 * (1), a from/to time range (2), a reminder value from a seek bar (3), an alarm stop type (4), a
 * confirm-and-delete step for a monthly task (5) and a day picker (6). numb and position come from
 * the constructor and are saved in and restored from the instance state, and context falls back to
 * the activity when the fragment is rebuilt. onCreate picks the window style from numb, and
 * onCreateView builds that dialog's views and wires its buttons. Work that touches the database
 * runs in AsyncTasks. Every cancel path and every successful OK ends in dialog_period_cancle,
 * which dismisses the dialog and empties the loaded lists.
 */
package raltanor.momen.managetasks.monthlyTask;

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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import raltanor.momen.managetasks.CalcTime;
import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.checkPeriod;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.list.list_object;
import raltanor.momen.managetasks.monthlyTask.alarm.alarm_monthly;
import raltanor.momen.managetasks.widget.Widget;

public class DialogFrag extends DialogFragment {

    /**
     * numb picks the dialog variant. position is passed on with the chosen day and is the task key
     * when deleting. seekbar_value holds the last progress reported by the seek bar and stays 0 if
     * the bar is never moved.
     */
    private int position, numb, seekbar_value;
    /**
     * Set by the constructor, or by onCreate from getActivity() when the fragment was rebuilt;
     * remove_task casts it to MonthlyTask, so it must be that activity.
     */
    Context context;
    /**
     * Read from the default shared preferences each time the view is built, -1 when the key is
     * absent, and passed to the delete call.
     */
    private int current_routine;
    private Spinner spinner_day;
    private String day_selected;
    private String alarmType_selected;
    private String list_selected;
    /**
     * Built by the two time pickers: the from picker stores "HH:MM", and the to picker appends
     * "to" and its own "HH:MM", e.g. "08:00to17:30".
     */
    private String time_s;
    private TextView time_from_tf, time_to_tf;
    private EditText period_hour_ET;
    private EditText period_minute_ET;
    private Spinner spinner;
    private TextView seekbar_value_TV;

    /**
     * Spinner index of the chosen list, -1 until the spinner reports a selection; the OK button
     * uses it to read the matching list's id from arrayList.
     */
    private int list_selected_position;
    /**
     * Replaced by the lists loaded in the background; list_name is appended in the same order, so
     * spinner index i and arrayList index i name the same list.
     */
    private ArrayList<list_object> arrayList = new ArrayList<>();
    private List<String> list_name = new ArrayList<>();

    /**
     * With this constructor context starts out null and numb and position start at 0 until
     * onCreate restores them from the saved state.
     */
    public DialogFrag() {
    }

    /**
     * numb and position are kept in the saved state, so a fragment rebuilt by the system through
     * the no-argument constructor shows the same dialog; its context is then the new screen.
     */
    @SuppressLint("ValidFragment")
    public DialogFrag(Context context, int numb, int position) {

        super();
        this.position = position;
        this.numb = numb;
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved values replace whatever the constructor set; the keys must match those written
        // in onSaveInstanceState.
        if (savedInstanceState != null) {
            numb = savedInstanceState.getInt("numb");
            position = savedInstanceState.getInt("position");
        }
        // context is null only when the fragment came through the no-argument constructor.
        if (context == null)
            context = getActivity();

        int style;
        // The single | evaluates all four comparisons but gives the same result as ||. Variants 3
        // to 6 get no title bar, while 0, 1 and 2 keep one and set its text in onCreateView.
        if ((numb == 3 | numb == 4 | numb == 5 | numb == 6)) {
            style = DialogFragment.STYLE_NO_TITLE;
        } else {
            style = DialogFragment.STYLE_NORMAL;
        }
        int theme;
        theme = 0; // Tells DialogFragment to use system’s default dialog theme.
        // setStyle only takes effect if called before the dialog is created, which is why it runs
        // here rather than in onCreateView.
        setStyle(style, theme);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same keys onCreate reads back.
        outState.putInt("numb", numb);
        outState.putInt("position", position);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Read before any branch so the remove-task variant has the routine ready when its OK
        // button starts the deletion.
        current_routine = PreferenceManager.getDefaultSharedPreferences(getActivity())
                .getInt("current_routine", -1);


        View view;


        // List picker: the spinner is filled asynchronously from the database, and OK returns the
        // chosen list's name and id.
        if (numb == 0) {
            view = inflater.inflate(R.layout.dialog_list, container, false);

            spinner = (Spinner) view.findViewById(R.id.spinner_list);
            // Sets the title bar text that STYLE_NORMAL left in place for this variant.
            getDialog().setTitle("list");


            // load lists
            AsyncTask<Void, Void, ArrayList<list_object>> task = new AsyncTask<Void, Void, ArrayList<list_object>>() {

                @Override
                protected ArrayList<list_object> doInBackground(Void... voids) {
                    // Runs off the main thread, maybe after the dialog was closed, so the database
                    // is opened on the constructor's context rather than getActivity().
                    dabase db = new dabase(context);
                    return db.getlist();
                }

                @Override
                protected void onPostExecute(ArrayList<list_object> Lists) {
                    // The dialog was closed before the lists came: there is nothing to fill.
                    if (getActivity() == null)
                        return;

                    // Both arrayList and list_name are filled from Lists in the same loop order,
                    // which keeps the spinner positions aligned with the list objects.
                    arrayList = Lists;
                    for (int i = 0; i < arrayList.size(); i++) {
                        list_name.add(arrayList.get(i).getName());
                    }

                    // With no lists the dialog is dismissed and a message shown; the code after
                    // this still sets an adapter over the empty name list.
                    if (Lists.isEmpty()) {
                        dialog_period_cancle();
                        MonthlyTask activity = (MonthlyTask) getActivity();
                        Toast.makeText(activity.getBaseContext(), R.string.no_list, Toast.LENGTH_LONG).show();
                    }

                    // Uses the app's own spinner item layout, unlike the day and alarm stop
                    // spinners, which use the platform's layouts.
                    ArrayAdapter mAdapter = new ArrayAdapter<>(
                            getActivity(), R.layout.simple_spinner_item, list_name);
                    spinner.setAdapter(mAdapter);
                }
            };

            task.execute();


            // Reset each time the view is built, so a selection from an earlier view does not
            // carry over.
            list_selected = ""; // init
            list_selected_position = -1;
            // The position parameter here is the spinner index and hides the fragment's position
            // field inside this method.
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    list_selected = spinner.getSelectedItem().toString();
                    list_selected_position = position;
                    // Prints the id of the chosen list to standard output.
                    System.out.println(arrayList.get(position).getId() + " in Diaog");
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            Button cancle = (Button) view.findViewById(R.id.cancle_setKey);
            Button ok = (Button) view.findViewById(R.id.ok_setKey);

            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog_period_cancle();
                }
            });

            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The single & evaluates both tests. The chosen name must be neither empty nor
                    // the text "null", and the id comes from arrayList at the same spinner index,
                    // e.g. index 2 sends the third loaded list's name and id.
                    if (!list_selected.equalsIgnoreCase("") & !list_selected.equalsIgnoreCase("null")) {

                        newMonthly.setList_selected(list_selected, arrayList.get(list_selected_position).getId());
                        dialog_period_cancle();
                    }
                }
            });


        } else if (numb == 6) { // day
            // Day picker: reuses the list layout and its spinner id, filled from the R.array.month
            // resource. It has no title because onCreate gave it STYLE_NO_TITLE.
            view = inflater.inflate(R.layout.dialog_list, container, false);

            spinner_day = (Spinner) view.findViewById(R.id.spinner_list);

            // Create an ArrayAdapter using the string array and a default spinner layout
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                    R.array.month, android.R.layout.simple_spinner_item);
            // Specify the layout to use when the list of choices appears
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // Apply the adapter to the spinner
            spinner_day.setAdapter(adapter);

            // Reset to "" so OK does nothing until the spinner reports an item.
            day_selected = ""; // init
            spinner_day.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Stores the item's display text from R.array.month, not its index.
                    day_selected = spinner_day.getSelectedItem().toString();

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            Button cancle = (Button) view.findViewById(R.id.cancle_setKey);
            Button ok = (Button) view.findViewById(R.id.ok_setKey);


            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog_period_cancle();
                }
            });

            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The single & evaluates both tests; the day text must be neither empty nor
                    // "null".
                    if (!day_selected.equalsIgnoreCase("") & !day_selected.equalsIgnoreCase("null")) {
                        // position here is the fragment's field from the constructor, since this
                        // onClick has no parameter of that name; the day text is sent together
                        // with it.
                        newMonthly.setday_selected(day_selected, position);
                        dialog_period_cancle();
                    }
                }
            });


        } else if (numb == 1) { // period

            // Period entry: two number fields for hours and minutes, checked by
            // dialog_period_check.
            view = inflater.inflate(R.layout.dialog_period, container, false);

            getDialog().setTitle("Period");


            period_hour_ET = (EditText) view.findViewById(R.id.dialog_period_hour);
            period_minute_ET = (EditText) view.findViewById(R.id.dialog_period_minute);

            Button cancle = (Button) view.findViewById(R.id.cancle_period);
            Button ok = (Button) view.findViewById(R.id.ok_period);


            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_period_cancle();
                }
            });

            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dialog_period_check closes the dialog only on valid input, so a wrong entry
                    // leaves it open with a message.
                    dialog_period_check();
                }
            });

        } else if (numb == 2) { // time

            // Time range: two text fields, each opening a TimePickerDialog, with OK checking the
            // range through dialog_time_check.
            view = inflater.inflate(R.layout.dialog_time, container, false);


            time_from_tf = (TextView) view.findViewById(R.id.time_from_tf);
            time_to_tf = (TextView) view.findViewById(R.id.time_to_tf);


            // When newMonthly already shows a range, its text is split on "to", e.g. "08:00 to
            // 17:30" gives "08:00 " and " 17:30". Each part goes through CalcTime.calc_time with 0
            // before being shown, so the picker fields start filled.
            if (newMonthly.time_TV.getText().toString().contains("to")) {
                String[] time = newMonthly.time_TV.getText().toString().split("to");

                time_from_tf.setText(CalcTime.calc_time(time[0], 0));
                time_to_tf.setText(CalcTime.calc_time(time[1], 0));
                // Clears the fields' background drawables, the same step the pickers take once a
                // time is picked.
                time_from_tf.setBackground(null);
                time_to_tf.setBackground(null);
            }

            getDialog().setTitle("time");


            time_from_tf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker opens at the current hour and minute; the false argument shows it
                    // in 12-hour mode, while the listener still receives hours 0 to 23.
                    Calendar mcurrentTime = Calendar.getInstance();
                    final int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                    final int minute = mcurrentTime.get(Calendar.MINUTE);
                    TimePickerDialog mTimePicker = new TimePickerDialog(v.getContext(),
                            new TimePickerDialog.OnTimeSetListener() {
                                @Override
                                public void onTimeSet(TimePicker timePicker, int selectedHour,
                                                      int selectedMinute) {
                                    // Hours 1 to 9 and minutes 0 to 9 get a leading zero, so 7
                                    // becomes "07" and minute 0 "00". Other values are used as
                                    // they are, e.g. 14:30 stays "14:30".
                                    String selectedHour_S, selectedMinute_S; // pad to two digits
                                    // Hour 0 has no case here and falls to the default, so a time
                                    // such as 00:15 is shown as "0:15".
                                    switch (selectedHour) {
                                        case 1:
                                            selectedHour_S = "01";
                                            break;
                                        case 2:
                                            selectedHour_S = "02";
                                            break;
                                        case 3:
                                            selectedHour_S = "03";
                                            break;
                                        case 4:
                                            selectedHour_S = "04";
                                            break;
                                        case 5:
                                            selectedHour_S = "05";
                                            break;
                                        case 6:
                                            selectedHour_S = "06";
                                            break;
                                        case 7:
                                            selectedHour_S = "07";
                                            break;
                                        case 8:
                                            selectedHour_S = "08";
                                            break;
                                        case 9:
                                            selectedHour_S = "09";
                                            break;
                                        default:
                                            selectedHour_S = "" + selectedHour;
                                            break;
                                    }

                                    switch (selectedMinute) {
                                        case 0:
                                            selectedMinute_S = "00";
                                            break;
                                        case 1:
                                            selectedMinute_S = "01";
                                            break;
                                        case 2:
                                            selectedMinute_S = "02";
                                            break;
                                        case 3:
                                            selectedMinute_S = "03";
                                            break;
                                        case 4:
                                            selectedMinute_S = "04";
                                            break;
                                        case 5:
                                            selectedMinute_S = "05";
                                            break;
                                        case 6:
                                            selectedMinute_S = "06";
                                            break;
                                        case 7:
                                            selectedMinute_S = "07";
                                            break;
                                        case 8:
                                            selectedMinute_S = "08";
                                            break;
                                        case 9:
                                            selectedMinute_S = "09";
                                            break;
                                        default:
                                            selectedMinute_S = "" + selectedMinute;
                                            break;
                                    }

                                    // Overwritten each time a from time is picked, so only the
                                    // latest from time is kept.
                                    time_s = (selectedHour_S + ":" + selectedMinute_S);

                                    time_from_tf.setText(selectedHour_S + ":" + selectedMinute_S);
                                    time_from_tf.setBackground(null);

                                }
                            }, hour, minute, false);
                    // context is the one given to the constructor, or the new screen after a
                    // recreation.
                    mTimePicker.setTitle(context.getResources().getString(R.string.select_time));

                    mTimePicker.show();

                }
            });

            time_to_tf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Calendar mcurrentTime = Calendar.getInstance();
                    final int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                    final int minute = mcurrentTime.get(Calendar.MINUTE);
                    TimePickerDialog mTimePicker = new TimePickerDialog(v.getContext(),
                            new TimePickerDialog.OnTimeSetListener() {
                                @Override
                                public void onTimeSet(TimePicker timePicker, int selectedHour,
                                                      int selectedMinute) {
                                    // Same two-digit padding as the from picker, including hour 0
                                    // coming out as "0".
                                    String selectedHour_S, selectedMinute_S; // pad to two digits

                                    switch (selectedHour) {
                                        case 1:
                                            selectedHour_S = "01";
                                            break;
                                        case 2:
                                            selectedHour_S = "02";
                                            break;
                                        case 3:
                                            selectedHour_S = "03";
                                            break;
                                        case 4:
                                            selectedHour_S = "04";
                                            break;
                                        case 5:
                                            selectedHour_S = "05";
                                            break;
                                        case 6:
                                            selectedHour_S = "06";
                                            break;
                                        case 7:
                                            selectedHour_S = "07";
                                            break;
                                        case 8:
                                            selectedHour_S = "08";
                                            break;
                                        case 9:
                                            selectedHour_S = "09";
                                            break;
                                        default:
                                            selectedHour_S = "" + selectedHour;
                                            break;
                                    }

                                    switch (selectedMinute) {
                                        case 0:
                                            selectedMinute_S = "00";
                                            break;
                                        case 1:
                                            selectedMinute_S = "01";
                                            break;
                                        case 2:
                                            selectedMinute_S = "02";
                                            break;
                                        case 3:
                                            selectedMinute_S = "03";
                                            break;
                                        case 4:
                                            selectedMinute_S = "04";
                                            break;
                                        case 5:
                                            selectedMinute_S = "05";
                                            break;
                                        case 6:
                                            selectedMinute_S = "06";
                                            break;
                                        case 7:
                                            selectedMinute_S = "07";
                                            break;
                                        case 8:
                                            selectedMinute_S = "08";
                                            break;
                                        case 9:
                                            selectedMinute_S = "09";
                                            break;
                                        default:
                                            selectedMinute_S = "" + selectedMinute;
                                            break;
                                    }
                                    // Appends the to time after whatever time_s already holds,
                                    // e.g. from 08:00 then to 17:30 gives "08:00to17:30".
                                    time_s = time_s + "to" + (selectedHour_S + ":" + selectedMinute_S);

                                    time_to_tf.setText(selectedHour_S + ":" + selectedMinute_S);
                                    time_to_tf.setBackground(null);
                                }
                            }, hour, minute, false);
                    mTimePicker.setTitle(context.getResources().getString(R.string.select_time));

                    mTimePicker.show();


                }
            });

            Button cancel = (Button) view.findViewById(R.id.dialog_time_cancle);
            Button ok = (Button) view.findViewById(R.id.dialog_time_ok);


            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_period_cancle();
                }
            });

            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // OK does nothing until the to field shows text, either picked here or filled
                    // from newMonthly's existing range.
                    if (!time_to_tf.getText().toString().isEmpty())
                        dialog_time_check();
                }
            });

        } else if (numb == 3) { // remindspecifictime

            // Reminder value: a seek bar whose progress is shown in a label and kept in
            // seekbar_value.
            view = inflater.inflate(R.layout.dialog_remindspecific, container, false);

            SeekBar seekBar = (SeekBar) view.findViewById(R.id.seekBar);
            seekbar_value_TV = (TextView) view.findViewById(R.id.seekbar_value);

            seekBar.setOnSeekBarChangeListener(
                    new SeekBar.OnSeekBarChangeListener() {

                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                            // The label and the field are updated together on every change,
                            // whether the user or the code moved the bar.
                            seekbar_value_TV.setText(String.valueOf(progress));
                            seekbar_value = progress;

                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }
                    }
            );

            Button cancle = (Button) view.findViewById(R.id.cancle_reminedSpecific);
            Button ok = (Button) view.findViewById(R.id.ok_reminedSpecific);

            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog_period_cancle();
                }
            });

            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The value is handed on before the dialog closes, and OK always closes this
                    // variant, even if the bar was never moved and the value is 0.
                    dialog_remindSpecific_check();
                    dialog_period_cancle();
                }
            });
        } else if (numb == 4) { // alarm stop type

            // Alarm stop type: a spinner over the R.array.alarmStop resource, with no title bar.
            view = inflater.inflate(R.layout.dialog_alarmstop, container, false);

            spinner = (Spinner) view.findViewById(R.id.spinner_alarmStop);

            // Create an ArrayAdapter using the string array and a default spinner layout
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                    R.array.alarmStop, android.R.layout.simple_spinner_item);
            // Specify the layout to use when the list of choices appears
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // Apply the adapter to the spinner
            spinner.setAdapter(adapter);

            // Reset to "" so the check on OK can tell whether the spinner has reported a
            // selection.
            alarmType_selected = ""; // init

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    alarmType_selected = spinner.getSelectedItem().toString();
                }


                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });


            Button cancle = (Button) view.findViewById(R.id.button_cancle_dialog);
            Button ok = (Button) view.findViewById(R.id.button_ok_dialog);

            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog_period_cancle();
                }
            });

            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Empty only if the spinner never reported an item. The chosen text is sent
                    // along with the R.string.normal text from resources.
                    if (!alarmType_selected.isEmpty()) {
                        newMonthly.setAlarmStop_selected(alarmType_selected, context.getResources().getString(R.string.normal));
                        dialog_period_cancle();
                    } else {
                        // getActivity() is cast to MonthlyTask here only to get a context for the
                        // message.
                        MonthlyTask activity = (MonthlyTask) getActivity();
                        Toast.makeText(activity.getBaseContext(), R.string.sel_item, Toast.LENGTH_SHORT).show();
                    }
                }
            });


        } else if (numb == 5) { // remove task

            // Remove task: a confirmation whose OK starts the deletion of the task at position.
            view = inflater.inflate(R.layout.dialog_removetask, container, false);

            Button cancel = (Button) view.findViewById(R.id.cancle_removeTask);
            Button ok = (Button) view.findViewById(R.id.ok_removeTask);


            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_period_cancle();
                }
            });

            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // remove_task only starts the background deletion, so the dialog closes right
                    // away, before the result is known; the result is reported through context.
                    remove_task();
                    dialog_period_cancle();
                }
            });

        } else {
            // Any other numb leaves the dialog without a content view.
            view = null;
        }
        return view;
    }


    /**
     * Passes the last seek bar value to newMonthly; called from the OK button of variant 3 just
     * before it closes.
     */
    private void dialog_remindSpecific_check() {
        newMonthly.setRemindSpecific_selected(seekbar_value);

    }


    /**
     * Every cancel button and every successful OK ends here. dismiss() closes the dialog, then
     * clear() empties arrayList, which after loading is the very list object that db.getlist
     * returned.
     */
    private void dialog_period_cancle() {
        this.dismiss();
        arrayList.clear();


    }

    /**
     * Both fields must hold text and the hour must not be 0, while a minute of 0 is allowed.
     * Integer.parseInt throws NumberFormatException if the text is not a whole number.
     */
    private void dialog_period_check() {
        if (!period_hour_ET.getText().toString().isEmpty() && !period_minute_ET.getText().toString().isEmpty() && Integer.parseInt(period_hour_ET.getText().toString()) != 0) {
            String hour_s = period_hour_ET.getText().toString(); // convert to string
            String minute_s = period_minute_ET.getText().toString(); // convert to string

            // Parsing drops leading zeros, e.g. hours "02" and minutes "05" are sent as "2:5",
            // together with the R.string.hour text.
            newMonthly.setPeriod_selected(Integer.parseInt(hour_s) + ":" + Integer.parseInt(minute_s), getString(R.string.hour));
            dialog_period_cancle();
        } else {
            Toast.makeText(getActivity(), R.string.put_number, Toast.LENGTH_SHORT).show();

        }
    }


    /**
     * Joins the two shown times with " to ", e.g. "08:00 to 17:30", and has
     * checkPeriod.dialog_time_check test it with the R.string.period_error text.
     */
    private void dialog_time_check() {
        String time = time_from_tf.getText().toString() + " to " + time_to_tf.getText().toString();

        String check = checkPeriod.dialog_time_check(getActivity(), time, getString(R.string.period_error));
        // The time is handed to newMonthly before the result is looked at, so it is set even when
        // the check returns "nl" and the dialog stays open.
        newMonthly.settime_selected(time);


        // Any result other than "nl" is read as "hours:minutes". E.g. "09:30" splits into "09" and
        // "30", is parsed and sent on as the period "9:30", and then the dialog closes.
        if (!check.equalsIgnoreCase("nl")) {
            String[] periodARR = check.split(":");

            newMonthly.setPeriod_selected(Integer.parseInt(periodARR[0]) + ":" + Integer.parseInt(periodARR[1]), getString(R.string.hour));
            dialog_period_cancle();
        }


    }

    /**
     * Casts the constructor's context to MonthlyTask, so the fragment must have been created with
     * that activity. It shows the activity's progress bar and hides its list while the task is
     * deleted in the background.
     */
    private void remove_task() {

        // delete from the database
        MonthlyTask activity = (MonthlyTask) this.context;

        activity.circularProgressBar.setVisibility(View.VISIBLE);
        activity.recyclerView.setVisibility(View.INVISIBLE);


        AsyncTask<Void, Void, Long> task = new AsyncTask<Void, Void, Long>() {

            @Override
            protected Long doInBackground(Void... voids) {
                // The dialog is dismissed by now, so the constructor's context opens the database.
                dabase db = new dabase(context);

                // Deletes through dabase using the routine read in onCreateView and the fragment's
                // position; any result above 0 counts as success.
                return db.delete_monthlyTask(current_routine, position, 3);
            }

            @Override
            protected void onPostExecute(Long aLong) {
                // Unboxes the Long result; 0 or less goes to the failure message.
                long status = aLong;
                if (status > 0) {
                    Toast.makeText(context, R.string.succeed, Toast.LENGTH_LONG).show();

                    // On success the activity reloads through update(), alarm_monthly is
                    // constructed with the activity, garbage collection is requested and the app
                    // widgets are refreshed through Widget.updateWidgets.
                    MonthlyTask activity = (MonthlyTask) context;
                    activity.update();
                    new alarm_monthly(activity);
                    
                    System.gc();
                    Widget.updateWidgets(context);
                } else {
                    Toast.makeText(context, R.string.fail, Toast.LENGTH_LONG).show();
                }
                super.onPostExecute(aLong);
            }

        };

        task.execute();
    }

}
