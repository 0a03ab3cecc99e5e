/*
 * Shows one of seven small dialogs, chosen by the numb value given at construction, and hands the
 * user's choice back through static setters on newYearly. onCreate restores numb and position
 * after the fragment is recreated and picks a dialog style. onCreateView inflates the layout for
 * numb and wires its spinners, seek bar, time pickers and buttons. The check methods validate the
 * input before calling a setter, and every close this code makes goes through
 * dialog_period_cancle. The list picker (numb 0) and task removal (numb 5) run their database work
 * in an AsyncTask, using the stored context because the fragment may be detached by the time that
 * work runs.
 */
package raltanor.momen.managetasks.yearlyTask;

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
import raltanor.momen.managetasks.widget.Widget;
import raltanor.momen.managetasks.yearlyTask.alarm.alarm_yearly;

/**
 * A single fragment class serves every dialog; which branch of onCreateView runs depends only on
 * numb, so a new dialog kind needs a new numb value here and in onCreate's style check.
 */
public class DialogFrag extends DialogFragment {
    /**
     * Used for string resources and the database, and cast to YearlyTask in remove_task, so it
     * must be that activity when a task is removed.
     */
    Context context;
    private EditText period_hour_ET, period_minute_ET;
    private TextView time_from_tf, time_to_tf;
    private Spinner spinner, spinner_day;

    /**
     * day_selected and monthe_selected start empty so the day dialog's ok check can tell that
     * nothing was picked yet; time_s gathers the "from" text and then has "to" and the "to" text
     * appended to it.
     */
    private String day_selected = "", monthe_selected = "", list_selected, time_s, alarmType_selected;
    /**
     * numb picks the dialog, position is the row passed to delete_yearlyTask,
     * list_selected_position indexes arrayList, and seekbar_value keeps its default 0 until the
     * seek bar reports progress.
     */
    private int position, numb, list_selected_position, current_routine, seekbar_value;
    /**
     * Filled by the list loader and read by index in the list dialog's ok handler; list_name is
     * filled in the same order, so spinner position i names arrayList entry i.
     */
    private ArrayList<list_object> arrayList = new ArrayList<>();
    private List<String> list_name = new ArrayList<>();
    private TextView seekbar_value_TV;

    /**
     * Used when the system recreates the fragment; onCreate then takes numb and position back from
     * the saved state and context from the activity.
     */
    public DialogFrag() {
    }

    /**
     * Callers create the dialog this way; numb chooses the layout and position is only used when
     * removing a task.
     */
    public DialogFrag(Context context, int numb, int position) {
        this.position = position;
        this.numb = numb;
        this.context = context;
    }


    /**
     * Runs before onCreateView, so numb is already restored when the style and the layout are
     * chosen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only numb and position come back from the saved state; all other fields start again from
        // their defaults.
        if (savedInstanceState != null) {
            numb = savedInstanceState.getInt("numb");
            position = savedInstanceState.getInt("position");
        }
        if (context == null)
            context = getActivity();
        // The single | operator evaluates every comparison, but the result is the same as ||: numb
        // 0 and 2 to 6 get STYLE_NO_TITLE, while numb 1 and any other value get STYLE_NORMAL.
        if ((numb == 0) | (numb == 2) | (numb == 3) | (numb == 4) | numb == 5 | numb == 6) {
            setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        } else {
            setStyle(DialogFragment.STYLE_NORMAL, 0);
        }
    }

    /**
     * Keeps the two values a recreated fragment needs to rebuild the same dialog; the user's
     * choices inside the dialog are not kept.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("numb", numb);
        outState.putInt("position", position);
    }

    /**
     * Returns the view for the current numb; a value outside 0 to 6 matches no branch and gives
     * null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Read again each time the view is built; it is used only by remove_task and is -1 when
        // the preference has never been set.
        current_routine = preferences.getInt("current_routine", -1);

        ///////////////////////////////////////////////// list for one views

        if (numb == 0) {
            View v = inflater.inflate(R.layout.dialog_list, container, false);
            spinner = (Spinner) v.findViewById(R.id.spinner_list);
            // The lists are loaded off the main thread; until onPostExecute runs, the spinner has
            // no adapter and nothing can be selected.
            new AsyncTask<Void, Void, ArrayList<list_object>>() {
                @Override
                protected ArrayList<list_object> doInBackground(Void... params) {
                    // The database is built from the constructor's context, since the fragment may
                    // be detached before this runs and getActivity() then returns null.
                    dabase db = new dabase(context);
                    return db.getlist();
                }

                @Override
                protected void onPostExecute(ArrayList<list_object> lists) {
                    // The dialog was closed before the lists came: there is nothing to fill.
                    if (getActivity() == null)
                        return;
                    // arrayList is replaced by the loaded lists, while list_name is appended to,
                    // so the two stay in the same order for index lookups in the ok handler.
                    arrayList = lists;
                    for (int i = 0; i < arrayList.size(); i++) {
                        list_name.add(arrayList.get(i).getName());
                    }

                    // With no lists the dialog is closed and the user is told; the cast needs the
                    // host activity to be YearlyTask.
                    if (lists.isEmpty()) {
                        dialog_period_cancle();
                        Toast.makeText(((YearlyTask) getActivity()).getBaseContext(), "No list availble", Toast.LENGTH_LONG).show();
                    }

                    ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.simple_spinner_item, list_name);
                    spinner.setAdapter(adapter);
                }
            }.execute();

            // Reset on each view build so the ok handler sees "" and position -1 until the spinner
            // reports a choice.
            list_selected = "";
            list_selected_position = -1;
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The position parameter hides the fragment's position field, so only
                    // list_selected_position changes here and the row used for task removal is
                    // untouched.
                    list_selected = spinner.getSelectedItem().toString();
                    list_selected_position = position;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            Button cancle = (Button) v.findViewById(R.id.cancle_setKey);
            Button ok = (Button) v.findViewById(R.id.ok_setKey);

            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_period_cancle();
                }
            });
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // & evaluates both tests; list_selected is never null here because it was set
                    // to "" above, so equalsIgnoreCase is always called on a string.
                    if (!list_selected.equalsIgnoreCase("") & !list_selected.equalsIgnoreCase("null")) {
                        // The spinner position indexes arrayList; for example choosing the third
                        // name gives position 2, and the id of arrayList entry 2 is passed with
                        // its name.
                        newYearly.setList_selected(list_selected, arrayList.get(list_selected_position).getId());
                        dialog_period_cancle();
                    }
                }
            });

            return v;
        }

        ///////////////////////////////////////////////// spinner for day in year view

        else if (numb == 6) {
            // Day-of-year picker: one spinner for the month and one for the day, whose entries
            // change with the month.
            View v = inflater.inflate(R.layout.dialog_day_year, container, false);
            getDialog().setTitle(context.getResources().getString(R.string.day));
            spinner_day = (Spinner) v.findViewById(R.id.spinner_day);
            // The day spinner starts with the R.array.month entries, matching the first month
            // position that the month spinner shows.
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.month, android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_day.setAdapter(adapter);

            Spinner spinner_monthes = (Spinner) v.findViewById(R.id.spinner_month);
            ArrayAdapter<CharSequence> adapter_monthes = ArrayAdapter.createFromResource(getActivity(), R.array.monthes, android.R.layout.simple_spinner_item);
            adapter_monthes.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_monthes.setAdapter(adapter_monthes);

            spinner_day.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    day_selected = spinner_day.getSelectedItem().toString();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // Picking a month stores its two-digit number and swaps the day spinner's adapter to
            // the array for that month.
            spinner_monthes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    System.out.println(position + " positoin");
                    // Positions 0 to 11 map to "01" to "12"; position 1 uses R.array.month_2,
                    // positions 3, 5, 8 and 10 use R.array.month_30, and the others use
                    // R.array.month.
                    switch (position) {
                        case 0:
                            monthe_selected = "01";
                            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.month, android.R.layout.simple_spinner_item);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            // Replacing the adapter changes which day entries the spinner offers;
                            // day_selected is only rewritten when the day spinner next reports a
                            // selection.
                            spinner_day.setAdapter(adapter);
                            break;
                        case 1:
                            monthe_selected = "02";
                            ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(getActivity(), R.array.month_2, android.R.layout.simple_spinner_item);
                            adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner_day.setAdapter(adapter2);
                            break;
                        case 2:
                            monthe_selected = "03";
                            ArrayAdapter<CharSequence> adapter3 = ArrayAdapter.createFromResource(getActivity(), R.array.month, android.R.layout.simple_spinner_item);
                            adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner_day.setAdapter(adapter3);
                            break;
                        case 3:
                            monthe_selected = "04";
                            ArrayAdapter<CharSequence> adapter4 = ArrayAdapter.createFromResource(getActivity(), R.array.month_30, android.R.layout.simple_spinner_item);
                            adapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner_day.setAdapter(adapter4);
                            break;
                        case 4:
                            monthe_selected = "05";
                            ArrayAdapter<CharSequence> adapter5 = ArrayAdapter.createFromResource(getActivity(), R.array.month, android.R.layout.simple_spinner_item);
                            adapter5.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner_day.setAdapter(adapter5);
                            break;
                        case 5:
                            monthe_selected = "06";
                            ArrayAdapter<CharSequence> adapter6 = ArrayAdapter.createFromResource(getActivity(), R.array.month_30, android.R.layout.simple_spinner_item);
                            adapter6.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner_day.setAdapter(adapter6);
                            break;
                        case 6:
                            monthe_selected = "07";
                            ArrayAdapter<CharSequence> adapter7 = ArrayAdapter.createFromResource(getActivity(), R.array.month, android.R.layout.simple_spinner_item);
                            adapter7.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner_day.setAdapter(adapter7);
                            break;
                        case 7:
                            monthe_selected = "08";
                            ArrayAdapter<CharSequence> adapter8 = ArrayAdapter.createFromResource(getActivity(), R.array.month, android.R.layout.simple_spinner_item);
                            adapter8.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner_day.setAdapter(adapter8);
                            break;
                        case 8:
                            monthe_selected = "09";
                            ArrayAdapter<CharSequence> adapter9 = ArrayAdapter.createFromResource(getActivity(), R.array.month_30, android.R.layout.simple_spinner_item);
                            adapter9.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner_day.setAdapter(adapter9);
                            break;
                        case 9:
                            monthe_selected = "10";
                            ArrayAdapter<CharSequence> adapter10 = ArrayAdapter.createFromResource(getActivity(), R.array.month, android.R.layout.simple_spinner_item);
                            adapter10.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner_day.setAdapter(adapter10);
                            break;
                        case 10:
                            monthe_selected = "11";
                            ArrayAdapter<CharSequence> adapter11 = ArrayAdapter.createFromResource(getActivity(), R.array.month_30, android.R.layout.simple_spinner_item);
                            adapter11.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner_day.setAdapter(adapter11);
                            break;
                        case 11:
                            monthe_selected = "12";
                            ArrayAdapter<CharSequence> adapter12 = ArrayAdapter.createFromResource(getActivity(), R.array.month, android.R.layout.simple_spinner_item);
                            adapter12.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner_day.setAdapter(adapter12);
                            break;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            Button cancle = (Button) v.findViewById(R.id.cancle_spinner);
            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_period_cancle();
                }
            });

            Button ok = (Button) v.findViewById(R.id.ok_spinner);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both parts must have been reported by their spinners before a date is
                    // accepted; otherwise a toast asks for one.
                    if (!day_selected.equalsIgnoreCase("") & !monthe_selected.equalsIgnoreCase("")) {
                        // The value is built as day, slash, month, so day "15" with month position
                        // 2 becomes "15/03".
                        newYearly.setday_selected(day_selected + "/" + monthe_selected);
                        dialog_period_cancle();
                    } else
                        Toast.makeText(((YearlyTask) getActivity()).getBaseContext(), "please choose date !", Toast.LENGTH_LONG).show();
                }
            });

            return v;
        }

        ////////////////////////////////////////////// period for the views

        else if (numb == 1) {
            // Period dialog: the user types hours and minutes, and dialog_period_check validates
            // them on ok.
            View v = inflater.inflate(R.layout.dialog_period, container, false);
            // getDialog() is non-null here because the fragment is shown as a dialog; the title
            // uses the stored context.
            getDialog().setTitle(context.getResources().getString(R.string.period));

            period_hour_ET = (EditText) v.findViewById(R.id.dialog_period_hour);
            period_minute_ET = (EditText) v.findViewById(R.id.dialog_period_minute);

            Button cancle = (Button) v.findViewById(R.id.cancle_period);
            Button ok = (Button) v.findViewById(R.id.ok_period);

            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_period_cancle();
                }
            });
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_period_check();
                }
            });
            return v;
        }

        /////////////////////////////////////////////////////////// time for yearly view

        else if (numb == 2) {
            // Time-range dialog with two tappable fields, one for the start time and one for the
            // end time.
            View v = inflater.inflate(R.layout.dialog_time, container, false);

            time_from_tf = (TextView) v.findViewById(R.id.time_from_tf);
            time_to_tf = (TextView) v.findViewById(R.id.time_to_tf);
            // When the screen already shows a range, it is split on "to" and each half goes
            // through CalcTime.calc_time to prefill the fields; for "08:00 to 17:30" the halves
            // are "08:00 " and " 17:30".
            if (newYearly.time_TV.getText().toString().contains("to")) {
                String[] from_to = newYearly.time_TV.getText().toString().split("to");

                time_from_tf.setText(CalcTime.calc_time(from_to[0],0));
                time_to_tf.setText(CalcTime.calc_time(from_to[1],0));
                // Clearing the background is what the pickers also do once a time is set, so a
                // prefilled field looks the same as a picked one.
                time_from_tf.setBackground(null);
                time_to_tf.setBackground(null);
            }
            time_from_tf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker opens at the current device time.
                    Calendar mcurrentTime = Calendar.getInstance();
                    int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                    int minute = mcurrentTime.get(Calendar.MINUTE);

                    TimePickerDialog mTimePicker;
                    // The last constructor argument false asks for a 12-hour picker, but onTimeSet
                    // still receives h from 0 to 23, so 2 PM arrives as 14.
                    mTimePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int h, int m) {
                            String hh, mm;
                            // Hours 1 to 9 are zero-padded. Hour 0 falls to the default and gives
                            // "0:", so midnight becomes "0:05" rather than "00:05". Minutes 0 to 9
                            // are padded too, so 14:00 becomes "14:00".
                            switch (h) {
                                case 1:
                                    hh = "01:";
                                    break;
                                case 2:
                                    hh = "02:";
                                    break;
                                case 3:
                                    hh = "03:";
                                    break;
                                case 4:
                                    hh = "04:";
                                    break;
                                case 5:
                                    hh = "05:";
                                    break;
                                case 6:
                                    hh = "06:";
                                    break;
                                case 7:
                                    hh = "07:";
                                    break;
                                case 8:
                                    hh = "08:";
                                    break;
                                case 9:
                                    hh = "09:";
                                    break;
                                default:
                                    hh = h + ":";
                                    break;
                            }
                            switch (m) {
                                case 0:
                                    mm = "00";
                                    break;
                                case 1:
                                    mm = "01";
                                    break;
                                case 2:
                                    mm = "02";
                                    break;
                                case 3:
                                    mm = "03";
                                    break;
                                case 4:
                                    mm = "04";
                                    break;
                                case 5:
                                    mm = "05";
                                    break;
                                case 6:
                                    mm = "06";
                                    break;
                                case 7:
                                    mm = "07";
                                    break;
                                case 8:
                                    mm = "08";
                                    break;
                                case 9:
                                    mm = "09";
                                    break;
                                default:
                                    mm = m + "";
                                    break;
                            }
                            // time_s holds only the start text here; the end picker later appends
                            // "to" and the end text to it.
                            time_s = hh + mm;

                            // For h 14 and m 5 the field shows "14:05".
                            time_from_tf.setText(hh + mm);
                            time_from_tf.setBackground(null);
                        }
                    }, hour, minute, false);
                    mTimePicker.setTitle(context.getResources().getString(R.string.select_time));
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

                    // Same formatting as the start picker; only the target field and the update to
                    // time_s differ.
                    mTimePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int h, int m) {
                            String hh,mm;
                            switch (h) {
                                case 1:
                                    hh = "01:";
                                    break;
                                case 2:
                                    hh = "02:";
                                    break;
                                case 3:
                                    hh = "03:";
                                    break;
                                case 4:
                                    hh = "04:";
                                    break;
                                case 5:
                                    hh = "05:";
                                    break;
                                case 6:
                                    hh = "06:";
                                    break;
                                case 7:
                                    hh = "07:";
                                    break;
                                case 8:
                                    hh = "08:";
                                    break;
                                case 9:
                                    hh = "09:";
                                    break;
                                default:
                                    hh = h + ":";
                                    break;
                            }
                            switch (m) {
                                case 0:
                                    mm = "00";
                                    break;
                                case 1:
                                    mm = "01";
                                    break;
                                case 2:
                                    mm = "02";
                                    break;
                                case 3:
                                    mm = "03";
                                    break;
                                case 4:
                                    mm = "04";
                                    break;
                                case 5:
                                    mm = "05";
                                    break;
                                case 6:
                                    mm = "06";
                                    break;
                                case 7:
                                    mm = "07";
                                    break;
                                case 8:
                                    mm = "08";
                                    break;
                                case 9:
                                    mm = "09";
                                    break;
                                default:
                                    mm = m + "";
                                    break;
                            }
                            // If the start time was picked first, time_s becomes something like
                            // "08:00to17:30", with no spaces around "to".
                            time_s = time_s + "to" + hh + mm;
                            time_to_tf.setText(hh + mm);
                            time_to_tf.setBackground(null);
                        }
                    }, hour, minute, false);
                    mTimePicker.setTitle(context.getResources().getString(R.string.select_time));
                    mTimePicker.show();
                }
            });

            Button dialog_time_cancle = (Button) v.findViewById(R.id.dialog_time_cancle);
            dialog_time_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_period_cancle();
                }
            });

            Button dialog_time_ok = (Button) v.findViewById(R.id.dialog_time_ok);
            dialog_time_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The ok button does nothing until both fields hold text, whether they were
                    // prefilled or picked; no message is shown in that case.
                    if (!time_from_tf.getText().toString().isEmpty() & !time_to_tf.getText().toString().isEmpty()) {
                        dialog_time_check();
                    }
                }
            });

            return v;
        }

        ///////////////////////////////////////////////// remindSpacifec views alarm

        else if (numb == 3) {
            // Seek-bar dialog whose chosen number is handed to newYearly when ok is pressed.
            View v = inflater.inflate(R.layout.dialog_remindspecific, container, false);

            SeekBar seekBar = (SeekBar) v.findViewById(R.id.seekBar);
            seekbar_value_TV = (TextView) v.findViewById(R.id.seekbar_value);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // The label and seekbar_value follow every change, whether it comes from the
                    // user or from code.
                    seekbar_value_TV.setText(String.valueOf(progress));
                    seekbar_value = progress;
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            Button cancle = (Button) v.findViewById(R.id.cancle_reminedSpecific);
            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_period_cancle();
                }
            });
            Button ok = (Button) v.findViewById(R.id.ok_reminedSpecific);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing is checked: the current seekbar_value, 0 if the bar never reported a
                    // change, is stored and the dialog then closes.
                    dialog_remindSpecific_check();
                    dialog_period_cancle();
                }
            });

            return v;
        }

        ///////////////////////////////////////////////// alarm stop  for the views

        else if (numb == 4) {
            // Alarm-stop dialog: a spinner filled from R.array.alarmStop whose text is handed to
            // newYearly.
            View view = inflater.inflate(R.layout.dialog_alarmstop, container, false);

            spinner = (Spinner) view.findViewById(R.id.spinner_alarmStop);

            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.alarmStop, android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);

            // Cleared for each new view so the ok check below fails until the spinner reports a
            // selection.
            alarmType_selected = "";
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    alarmType_selected = spinner.getSelectedItem().toString();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            Button button_cancle = (Button) view.findViewById(R.id.button_cancle_dialog);
            Button button_ok = (Button) view.findViewById(R.id.button_ok_dialog);

            button_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_period_cancle();
                }
            });

            button_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ok only accepts text that the spinner has reported; otherwise a toast asks
                    // for a selection and the dialog stays open.
                    if (!alarmType_selected.isEmpty()) {
                        newYearly.setAlarmStop_selected(alarmType_selected);
                        dialog_period_cancle();
                    } else
                        Toast.makeText(((YearlyTask) getActivity()).getBaseContext(), "select item", Toast.LENGTH_LONG).show();
                }
            });

            return view;
        }

        /////////////////////////////////////////////////////////// remove task for yearly view

        else if (numb == 5) {
            // Confirmation dialog for deleting the task at position.
            View v = inflater.inflate(R.layout.dialog_removetask, container, false);

            Button ok = (Button) v.findViewById(R.id.ok_removeTask);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // remove_task only starts the background delete, so the dialog is dismissed
                    // right away while that work continues.
                    remove_task();
                    dialog_period_cancle();

                }
            });
            Button cancle = (Button) v.findViewById(R.id.cancle_removeTask);
            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_period_cancle();
                }
            });

            return v;
        }
        // No layout matches this numb, so no view is created.
        return null;
    }

    /**
     * Stores the seek bar value as it stands when ok is pressed.
     */
    private void dialog_remindSpecific_check() {
        newYearly.setRemindSpecific_selected(seekbar_value);
    }

    /**
     * The shared close path for every button; it also empties arrayList, so a list index held
     * afterwards no longer points to an entry.
     */
    private void dialog_period_cancle() {
        dismiss();
        arrayList.clear();
    }

    /**
     * Both fields must be non-empty and the hour must not be 0; the minute may be 0, so 1 hour 0
     * minutes passes but 0 hours 30 minutes shows the put_number toast.
     */
    private void dialog_period_check() {
        if (!period_hour_ET.getText().toString().isEmpty() && !period_minute_ET.getText().toString().isEmpty()
                && Integer.parseInt(period_hour_ET.getText().toString()) != 0) {
            // Integer.parseInt needs digits only in both fields; it also drops leading zeros, so
            // "02" and "05" are passed as "2:5", together with the hour string.
            newYearly.setPeriod_selected(Integer.parseInt(period_hour_ET.getText().toString()) + ":" + Integer.parseInt(period_minute_ET.getText().toString()), getString(R.string.hour));
            dialog_period_cancle();
        } else
            Toast.makeText(getActivity(), context.getResources().getString(R.string.put_number), Toast.LENGTH_LONG).show();
    }

    /**
     * Builds the range with spaces around "to", for example "08:00 to 17:30", which is the text
     * that the time dialog later splits to prefill itself.
     */
    private void dialog_time_check() {
        String time = time_from_tf.getText().toString() + " to " + time_to_tf.getText().toString();
        // The helper's result is either "nl" or an hours:minutes string that this method splits on
        // ':' and parses as two integers.
        String period = checkPeriod.dialog_time_check(getActivity(), time, getString(R.string.period_error));
        // The time is stored even when no period comes back, so a range is always saved once both
        // fields are filled.
        newYearly.settime_selected(time);
        if (!(period.equalsIgnoreCase("nl"))) {
            String[] h_m = period.split(":");
            // A result such as "09:05" is passed on as "9:5", because each part goes through
            // Integer.parseInt.
            newYearly.setPeriod_selected(Integer.parseInt(h_m[0]) + ":" + Integer.parseInt(h_m[1]), getString(R.string.hour));
        }
        dialog_period_cancle();

    }

    /**
     * Switches the host activity to its progress bar, deletes the row in the background, then
     * reports the outcome and refreshes the activity and the widgets.
     */
    private void remove_task() {
        ((YearlyTask) context).circularProgressBar.setVisibility(View.VISIBLE);
        ((YearlyTask) context).recyclerView.setVisibility(View.INVISIBLE);
        // The delete runs off the main thread; the progress bar stays visible until the activity's
        // update call after a successful delete.
        new AsyncTask<Void, Void, Long>() {
            @Override
            protected Long doInBackground(Void... params) {
                // The dialog is dismissed by now, so the constructor's context opens the database.
                dabase helper = new dabase(context);
                // Deletes using the routine read from preferences, the row position given at
                // construction, and the fixed value 4; a count above 0 is taken as success.
                return helper.delete_yearlyTask(current_routine, position, 4);
            }

            @Override
            protected void onPostExecute(Long aLong) {
                // Only a positive result counts as success; 0 or a negative value shows the fail
                // message, and the progress bar then stays as it was set above.
                if (aLong>0) {
                    Toast.makeText(context, context.getResources().getString(R.string.succeed), Toast.LENGTH_LONG).show();
                    // After a successful delete, alarm_yearly is constructed with the stored
                    // context before the activity list is updated.
                    new alarm_yearly(context);
                    System.gc();
                    System.runFinalization();
                    ((YearlyTask) context).update();
                    // The home screen widgets are refreshed last, after the activity has been
                    // updated.
                    Widget.updateWidgets(context);
                } else
                    Toast.makeText(context, context.getResources().getString(R.string.fail), Toast.LENGTH_LONG).show();
                super.onPostExecute(aLong);
            }
        }.execute();
    }


}
