/*
 * Shows one of seven small dialogs, chosen by numb, for building a weekly task: list picker (0),
 * period entry (1), time range (2), reminder seek bar (3), alarm-stop picker (4), task removal (5)
 * and day picker (6). onCreate restores numb and position and picks the window style, and
 * onCreateView reads the current routine, inflates the layout for numb and wires its buttons. Each
 * branch except removal hands its result to newWeekly and closes through dialog_period_cancle. The
 * list load and the removal run database work in AsyncTask, and removal then refreshes WeeklyTask,
 * the widgets and the weekly alarms.
 */
package raltanor.momen.managetasks.weeklyTask;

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
import raltanor.momen.managetasks.weeklyTask.alarm.alarm_weekly;
import raltanor.momen.managetasks.widget.Widget;

/**
 * The suppression lets the class keep the argument constructor, which Lint's ValidFragment check
 * reports; when the system rebuilds the fragment, it uses the empty constructor instead.
 */
@SuppressLint("ValidFragment")
public class DialogFrag extends DialogFragment {
    /**
     * Selects the dialog: 0 list, 1 period, 2 time range, 3 reminder, 4 alarm stop, 5 remove task,
     * 6 day. Any other value makes onCreateView return no view.
     */
    private int numb;
    private Spinner spinner, spinner_day;
    /**
     * Passed unchanged as the second argument of delete_weeklyTask when the task is removed; no
     * other branch reads it.
     */
    private int position;
    private String list_selected;
    /**
     * Index into arrayList for the chosen name, and -1 until the spinner reports a selection.
     */
    private int list_selected_position;
    /**
     * arrayList and list_name stay index-aligned because list_name is filled from arrayList in the
     * same order, so a spinner position picks the matching list_object.
     */
    private ArrayList<list_object> arrayList = new ArrayList<list_object>();
    private List<String> list_name = new ArrayList<String>();
    private EditText period_hour_ET;
    private EditText period_minute_ET;
    private TextView seekbar_value_TV;
    /**
     * Last progress reported by the seek bar; it stays at its field default of 0 until the bar
     * reports a change.
     */
    private int seekbar_value;
    private TextView time_from_tf;
    private TextView time_to_tf;
    private String time_s;
    private String alarmType_selected;
    private String day_selected;
    /**
     * Read from the default shared preferences on every onCreateView, -1 when unset; only
     * remove_task uses it.
     */
    private int current_routine;
    /**
     * Set by the argument constructor, or by getActivity() in onCreate when the fragment was
     * rebuilt through the empty constructor.
     */
    Context context;

    public DialogFrag() {
    }

    /**
     * numb and pos are kept in the saved state, so a fragment rebuilt by the system through the
     * empty constructor shows the same dialog; its context is then the new screen.
     */
    public DialogFrag(Context ctx, int numb, int pos) {
        context = ctx;
        this.numb = numb;
        this.position = pos;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This restore runs before the style choice below, which depends on numb; without it, a
        // rebuilt fragment would keep numb 0 and show the list dialog.
        if (savedInstanceState != null) {
            numb = savedInstanceState.getInt("numb");
            position = savedInstanceState.getInt("position");
        }
        // Null only after the empty constructor.
        if (context == null)
            context = getActivity();

        // only the period dialog (numb == 1) keeps its title bar
        int style;
        // For example, numb 3 gives true and STYLE_NO_TITLE, while numb 1 or any value outside 0
        // to 6 gives STYLE_NORMAL.
        boolean no_title = (numb == 0) | (numb == 2) | (numb == 3) | (numb == 4) | (numb == 5) | (numb == 6);
        if (!no_title)
            style = DialogFragment.STYLE_NORMAL;
        else style = DialogFragment.STYLE_NO_TITLE;

        // A theme of 0 lets the framework pick the default theme for the chosen style.
        setStyle(style, 0);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreate.
        outState.putInt("numb", numb);
        outState.putInt("position", position);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        current_routine = preferences.getInt("current_routine", -1);
        // List picker: the names are read from the database off the main thread, so the spinner
        // stays empty until onPostExecute installs its adapter.
        if (numb == 0) {
            v = inflater.inflate(R.layout.dialog_list, container, false);
            spinner = (Spinner) v.findViewById(R.id.spinner_list);

            AsyncTask<Void, Void, ArrayList<list_object>> asyncTask = new AsyncTask<Void, Void, ArrayList<list_object>>() {

                @Override
                protected ArrayList<list_object> doInBackground(Void... voids) {
                    // The store is opened with the saved context in doInBackground, and the result
                    // is passed to onPostExecute on the main thread.
                    dabase db = new dabase(context);
                    return db.getlist();
                }

                @Override
                protected void onPostExecute(ArrayList<list_object> arrayList) {
                    // Nothing is left to fill when the dialog was closed before the lists were read.
                    if (getActivity() == null)
                        return;

                    // Replaces the field with the loaded lists and appends each name to list_name
                    // in the same order, which keeps both index-aligned.
                    DialogFrag.this.arrayList = arrayList;
                    for (int i = 0; i < DialogFrag.this.arrayList.size(); i++) {
                        list_name.add(DialogFrag.this.arrayList.get(i).getName());
                    }

                    // With no lists stored, the dialog closes and a toast tells the user; the cast
                    // requires the host activity to be WeeklyTask.
                    if (arrayList.isEmpty()) {
                        dialog_period_cancle();
                        Toast.makeText(((WeeklyTask) getActivity()).getBaseContext(), getString(R.string.no_list), Toast.LENGTH_SHORT).show();
                    }


                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_item, list_name);
                    spinner.setAdapter(adapter);
                }
            };
            asyncTask.execute();

            // Starts with no choice, so OK does nothing until the spinner reports an item.
            list_selected = "";
            list_selected_position = -1;
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    list_selected = spinner.getSelectedItem().toString();
                    list_selected_position = position;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            Button cancel = (Button) v.findViewById(R.id.cancle_setKey);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_period_cancle();
                }
            });

            Button ok = (Button) v.findViewById(R.id.ok_setKey);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Accepts any name except empty text or "null" in any letter case. The stored
                    // position then picks the id from arrayList; for example, position 2 passes
                    // arrayList.get(2).getId() along with the name.
                    if (!list_selected.equalsIgnoreCase("") & !list_selected.equalsIgnoreCase("null")) {
                        newWeekly.setList_selected(list_selected, arrayList.get(list_selected_position).getId());
                        dialog_period_cancle();
                    }
                }
            });
            return v;
        } else if (numb == 6) {
            v = inflater.inflate(R.layout.dialog_list, container, false);
            spinner_day = (Spinner) v.findViewById(R.id.spinner_list);

            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                    R.array.days, android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_day.setAdapter(adapter);

            // Starts empty, so OK does nothing until the spinner reports a day.
            day_selected = "";
            spinner_day.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    day_selected = spinner_day.getSelectedItem().toString();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            Button cancel = (Button) v.findViewById(R.id.cancle_setKey);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_period_cancle();
                }
            });

            Button ok = (Button) v.findViewById(R.id.ok_setKey);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same guard as the list dialog: empty text or "null" keeps the dialog open
                    // with no message.
                    if (!day_selected.equalsIgnoreCase("") & !day_selected.equalsIgnoreCase("null")) {
                        newWeekly.setday_selected(day_selected);
                        dialog_period_cancle();
                    }
                }
            });
            return v;
        } else if (numb == 1) {
            v = inflater.inflate(R.layout.dialog_period, container, false);
            // The title is visible here because onCreate gave numb 1 STYLE_NORMAL.
            getDialog().setTitle(context.getResources().getString(R.string.period));

            period_hour_ET = (EditText) v.findViewById(R.id.dialog_period_hour);
            period_minute_ET = (EditText) v.findViewById(R.id.dialog_period_minute);

            Button b1 = (Button) v.findViewById(R.id.cancle_period);
            b1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_period_cancle();
                }
            });
            Button b2 = (Button) v.findViewById(R.id.ok_period);
            b2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_period_check();
                }
            });
            return v;
        } else if (numb == 2) {
            v = inflater.inflate(R.layout.dialog_time, container, false);

            time_from_tf = (TextView) v.findViewById(R.id.time_from_tf);
            time_to_tf = (TextView) v.findViewById(R.id.time_to_tf);

            // When newWeekly already shows a range, its text is split on "to", and each half is
            // passed through CalcTime.calc_time with 0 to prefill the fields; the backgrounds are
            // cleared just as a pick clears them below.
            if (newWeekly.time_TV.getText().toString().contains("to")) {
                String[] time = newWeekly.time_TV.getText().toString().split("to");
                time_from_tf.setText(CalcTime.calc_time(time[0], 0));
                time_to_tf.setText(CalcTime.calc_time(time[1], 0));
                time_from_tf.setBackground(null);
                time_to_tf.setBackground(null);
            }
            time_from_tf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker opens at the current hour and minute; false asks for a 12-hour
                    // display, while onTimeSet still receives the hour as 0 to 23.
                    Calendar c = Calendar.getInstance();
                    int startHour = c.get(c.HOUR_OF_DAY);
                    int startMinute = c.get(c.MINUTE);
                    TimePickerDialog timePicker = new TimePickerDialog(v.getContext(), new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                            String Hour, min;
                            // Pads hours 1 to 9 and minutes 0 to 9 to two digits; hour 0 falls to the
                            // default and shows as "0", e.g. 0:5 becomes "0:05" and 9:00 "09:00".
                            switch (selectedHour) {
                                case 1:
                                    Hour = "01";
                                    break;
                                case 2:
                                    Hour = "02";
                                    break;
                                case 3:
                                    Hour = "03";
                                    break;
                                case 4:
                                    Hour = "04";
                                    break;
                                case 5:
                                    Hour = "05";
                                    break;
                                case 6:
                                    Hour = "06";
                                    break;
                                case 7:
                                    Hour = "07";
                                    break;
                                case 8:
                                    Hour = "08";
                                    break;
                                case 9:
                                    Hour = "09";
                                    break;
                                default:
                                    Hour = selectedHour + "";
                                    break;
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
                                    break;
                            }

                            // time_s starts here from the start pick, and the end pick appends to
                            // it.
                            time_s = Hour + ":" + min;
                            time_from_tf.setText(Hour + ":" + min);
                            time_from_tf.setBackground(null);
                        }
                    }, startHour, startMinute, false);
                    timePicker.setTitle(context.getResources().getString(R.string.select_time));
                    timePicker.show();
                }
            });
            time_to_tf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Calendar c = Calendar.getInstance();
                    int startHour = c.get(c.HOUR_OF_DAY);
                    int startMinute = c.get(c.MINUTE);
                    // A separate picker for the end time, which also opens at the current time.
                    TimePickerDialog timePicker = new TimePickerDialog(v.getContext(), new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                            String Hour, min;
                            // Same padding as the start picker: hour 7 gives "07", hour 0 stays "0",
                            // minute 0 gives "00".
                            switch (selectedHour) {
                                case 1:
                                    Hour = "01";
                                    break;
                                case 2:
                                    Hour = "02";
                                    break;
                                case 3:
                                    Hour = "03";
                                    break;
                                case 4:
                                    Hour = "04";
                                    break;
                                case 5:
                                    Hour = "05";
                                    break;
                                case 6:
                                    Hour = "06";
                                    break;
                                case 7:
                                    Hour = "07";
                                    break;
                                case 8:
                                    Hour = "08";
                                    break;
                                case 9:
                                    Hour = "09";
                                    break;
                                default:
                                    Hour = selectedHour + "";
                                    break;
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
                                    break;
                            }
                            // For example, picking start 08:30 and then end 17:00 gives
                            // "08:30to17:00".
                            time_s += "to" + Hour + ":" + min;
                            time_to_tf.setText(Hour + ":" + min);
                            time_to_tf.setBackground(null);
                        }
                    }, startHour, startMinute, false);
                    timePicker.setTitle(context.getResources().getString(R.string.select_time));
                    timePicker.show();
                }
            });

            Button b1 = (Button) v.findViewById(R.id.dialog_time_cancle);
            b1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_period_cancle();
                }
            });
            Button b2 = (Button) v.findViewById(R.id.dialog_time_ok);
            b2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // OK needs both fields filled; if either is empty, the tap is ignored without
                    // a message.
                    boolean s1 = time_from_tf.getText().toString().isEmpty();
                    boolean s2 = time_to_tf.getText().toString().isEmpty();

                    if (!s1 & !s2) {
                        dialog_time_check();
                    }
                }
            });
            return v;
        } else if (numb == 3) {
            v = inflater.inflate(R.layout.dialog_remindspecific, container, false);

            SeekBar seekbar = (SeekBar) v.findViewById(R.id.seekBar);
            seekbar_value_TV = (TextView) v.findViewById(R.id.seekbar_value);
            // Each progress change updates the shown number and seekbar_value together, so the
            // text and the value handed over agree.
            seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    seekbar_value_TV.setText(String.valueOf(i));
                    seekbar_value = i;
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            Button remove = (Button) v.findViewById(R.id.cancle_reminedSpecific);
            remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_period_cancle();
                }
            });
            Button add = (Button) v.findViewById(R.id.ok_reminedSpecific);
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The value is handed over and the dialog closed with no check, so a bar that
                    // was never moved sends 0.
                    dialog_remindSpecific_check();
                    dialog_period_cancle();
                }
            });
            return v;
        } else if (numb == 4) {
            // Alarm-stop picker: the entries come from the alarmStop string array, and the chosen
            // text plus the normal string go to newWeekly.setAlarmStop_selected.
            v = inflater.inflate(R.layout.dialog_alarmstop, container, false);
            spinner = (Spinner) v.findViewById(R.id.spinner_alarmStop);
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                    R.array.alarmStop, android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);

            alarmType_selected = "";
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The chosen entry's text is kept, not its index.
                    alarmType_selected = spinner.getSelectedItem().toString();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            Button cancel = (Button) v.findViewById(R.id.button_cancle_dialog);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_period_cancle();
                }
            });

            Button ok = (Button) v.findViewById(R.id.button_ok_dialog);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the list and day dialogs, an empty choice shows a toast asking the
                    // user to select an item.
                    if (!alarmType_selected.isEmpty()) {
                        newWeekly.setAlarmStop_selected(alarmType_selected, context.getResources().getString(R.string.normal));
                        dialog_period_cancle();
                    } else
                        Toast.makeText(((WeeklyTask) getActivity()).getBaseContext(), getString(R.string.select_item), Toast.LENGTH_SHORT).show();
                }
            });
            return v;
        } else if (numb == 5) {
            // Removal confirmation: the delete runs in remove_task, and the dialog closes at once.
            v = inflater.inflate(R.layout.dialog_removetask, container, false);
            Button remove = (Button) v.findViewById(R.id.cancle_removeTask);
            remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_period_cancle();
                }
            });
            Button add = (Button) v.findViewById(R.id.ok_removeTask);
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    remove_task(v);
                    dialog_period_cancle();
                }
            });
            return v;
        }
        // Reached for any numb outside 0 to 6, which yields no dialog content.
        return null;
    }

    private void dialog_remindSpecific_check() {
        // Hands over the last seek bar value tracked in seekbar_value.
        newWeekly.setRemindSpecific_selected(seekbar_value);
    }

    private void dialog_period_cancle() {
        // The one close path used by every branch, whether the user cancelled or confirmed.
        dismiss();
    }

    private void dialog_period_check() {
        // Needs both fields filled and a non-zero hour, though a minute of 0 is allowed. Parsing
        // drops leading zeros, so hour "02" and minute "05" give "2:5", which is passed with the
        // hour label string. Otherwise a toast asks for a number and the dialog stays open.
        if (!period_hour_ET.getText().toString().isEmpty() && !period_minute_ET.getText().toString().isEmpty() &&
                Integer.parseInt(period_hour_ET.getText().toString()) != 0) {
            String period = Integer.parseInt(period_hour_ET.getText().toString()) + ":" + Integer.parseInt(period_minute_ET.getText().toString());
            newWeekly.setPeriod_selected(period, getString(R.string.hour));
            dialog_period_cancle();
        } else {
            Toast.makeText(getActivity(), getString(R.string.put_number), Toast.LENGTH_SHORT).show();
        }
    }

    private void dialog_time_check() {
        // Joins the two fields with " to ", for example "08:30 to 17:00".
        String time = time_from_tf.getText().toString() + " to " + time_to_tf.getText().toString();

        // The time text is handed over before the check, so newWeekly receives it even when the
        // period is not set.
        newWeekly.settime_selected(time);
        String s = checkPeriod.dialog_time_check(getActivity(), time, getString(R.string.period_error));
        // On "nl" in any case, the dialog stays open. Any other result is split on ':' and each
        // part is parsed, so "09:05" becomes "9:5"; that is set as the period with the hour label,
        // and the dialog closes.
        if (!s.equalsIgnoreCase("nl")) {
            String[] c = s.split(":");
            newWeekly.setPeriod_selected(Integer.parseInt(c[0]) + ":" + Integer.parseInt(c[1]), getString(R.string.hour));
            dialog_period_cancle();
        }
    }

    /**
     * Shows the progress bar and hides the list on WeeklyTask, deletes off the main thread, then
     * reports the outcome on the main thread.
     */
    private void remove_task(View v) {

        // These static views on WeeklyTask switch to the loading state before the delete starts.
        WeeklyTask.circularProgressBar.setVisibility(View.VISIBLE);
        WeeklyTask.recyclerView.setVisibility(View.INVISIBLE);

        AsyncTask<Void, Void, Long> asyncTask = new AsyncTask<Void, Void, Long>() {

            @Override
            protected Long doInBackground(Void... voids) {

                // The dialog is dismissed right after execute(), so the screen given to the
                // constructor is used rather than getActivity(), which is null once it is detached.
                dabase db = new dabase(context);
                // Deletes using the routine read from preferences and the position given to the
                // constructor.
                return db.delete_weeklyTask(current_routine, position, 2);
            }

            @Override
            protected void onPostExecute(Long aLong) {
                // A count above 0 means success; the screen, the widgets and the weekly alarms are
                // then refreshed in that order.
                if (aLong > 0) {
                    Toast.makeText(context, context.getResources().getString(R.string.succeed), Toast.LENGTH_SHORT).show();
                    ((WeeklyTask) context).update();
                    Widget.updateWidgets(context);
                    // The object is built only for what its constructor does.
                    new alarm_weekly(context);

                    System.gc();
                    System.runFinalization();
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.fail), Toast.LENGTH_SHORT).show();
                }
                super.onPostExecute(aLong);
            }
        };
        asyncTask.execute();
    }
}
