/*
 * Shows one of six small dialogs for editing a daily task, chosen by numb: 0 picks a list, 1 a
 * period, 2 a from/to time range, 3 a reminder value on a seek bar, 4 an alarm stop type, and 5
 * confirms removing the task. numb comes from the constructor and is kept across re-creation
 * through the saved state. id_task is static, so every instance uses the value given by the most
 * recently constructed one. Chosen values go to static methods of newDaily, and cancel buttons and
 * accepted OK presses end in dialog_period_cancle, which dismisses. Loading lists and deleting the
 * task run in AsyncTasks, and a successful delete refreshes the DailyTask host, alarm_daily and
 * the widgets.
 */
package raltanor.momen.managetasks.dailyTask;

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
import raltanor.momen.managetasks.dailyTask.alarm.alarm_daily;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.list.list_object;
import raltanor.momen.managetasks.widget.Widget;

public class DialogFrag extends DialogFragment {
    /**
     * Built by the time dialog: the "from" picker sets it to "HH:MM" and the "to" picker then
     * appends "to" plus "HH:MM", giving for example "08:00to10:30".
     */
    private String time_s;
    /**
     * Comes from the constructor or, after re-creation, from the host activity in onCreate. It is
     * used for resources, the database and the DailyTask casts in remove_task.
     */
    Context context;
    private Spinner spinner;
    private String list_selected;
    private EditText period_hour_ET, period_minute_ET;
    private TextView time_from_tf, time_to_tf, seekbar_value_TV;
    private int seekbar_value;
    private ArrayList<list_object> arrayList = new ArrayList<>();
    private List<String> list_name = new ArrayList<>();
    /**
     * numb selects the dialog. list_selected_position indexes arrayList in step with list_name.
     * current_routine is read from preferences in onCreateView, with -1 when the key is absent.
     */
    private int numb, list_selected_position, current_routine;
    /**
     * Text of the chosen alarm stop item; it stays empty until the spinner reports a selection,
     * and OK refuses it while it is empty.
     */
    private String alarmType_selected;
    /**
     * Static, so it is shared by all instances and still holds its value when the framework
     * re-creates the fragment through the no-argument constructor in the same process.
     */
    private static int id_task;

    /**
     * Used when the framework re-creates the fragment; onCreate then takes numb back from the saved
     * state and context from the activity.
     */
    public DialogFrag() {

    }

    /**
     * numb picks which layout onCreateView builds; id_task is the task that the remove dialog
     * (numb 5) deletes.
     */
    public DialogFrag(Context context, int numb, int id_task) {
        this.context = context;
        this.numb = numb;
        DialogFrag.id_task = id_task;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            numb = savedInstanceState.getInt("numb");
        }
        if (context == null) {
            context = getActivity();
        }
        int style = 0;

        // Dialogs 3, 4 and 5 never call setTitle, so they drop the title bar; 0, 1 and 2 set a
        // title in onCreateView and keep it. Any other numb also gets STYLE_NORMAL, so the last
        // two branches give the same result.
        if (numb == 3 | numb == 4 | numb == 5)
            style = DialogFragment.STYLE_NO_TITLE;
        else if (numb == 2 | numb == 0 | numb == 1 | numb == 8 | numb == 9)
            style = DialogFragment.STYLE_NORMAL;
        else
            style = DialogFragment.STYLE_NORMAL;

        // setStyle has an effect only before the dialog is created, which is why it is called
        // here; theme 0 lets the framework pick the default theme for the style.
        setStyle(style, 0);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("numb", numb);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Read on every view creation; only the remove path (numb 5) uses it, as the routine
        // passed to delete_dailyTask.
        current_routine = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("current_routine", -1);

        if (numb == 0) { //DIALOG list

            View view = inflater.inflate(R.layout.dialog_list, container, false);

            spinner = (Spinner) view.findViewById(R.id.spinner_list);
            getDialog().setTitle(context.getResources().getString(R.string.list));

            // Lists are read off the main thread; the spinner has no adapter until onPostExecute
            // runs, so it shows nothing at first.
            new AsyncTask<Void, Void, ArrayList<list_object>>() {
                @Override
                protected ArrayList<list_object> doInBackground(Void... params) {
                    dabase db = new dabase(context);
                    return db.getlist();
                }

                @Override
                protected void onPostExecute(ArrayList<list_object> result) {
                    // the dialog was closed before the lists came
                    if (getActivity() == null) {
                        return;
                    }
                    arrayList = result;

                    // Names are added in the same order as arrayList, so a spinner position is
                    // also an index into arrayList, which the OK handler relies on.
                    for (int i = 0; i < arrayList.size(); i++) {
                        list_name.add(arrayList.get(i).getName());
                    }

                    // With no lists the dialog is dismissed and a toast shown through the
                    // DailyTask host's context field; the code still goes on to set an empty
                    // adapter.
                    if (result.isEmpty()) {
                        dialog_period_cancle();
                        Toast.makeText(((DailyTask) getActivity()).context, R.string.No_list_availble, Toast.LENGTH_LONG).show();
                    }

                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                            getActivity(),
                            R.layout.simple_spinner_item,
                            list_name);

                    spinner.setAdapter(dataAdapter);

                }
            }.execute();

            // Reset on every view creation, so OK does nothing until the spinner reports a
            // selection.
            list_selected = "";
            list_selected_position = -1;

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> adapter, View view,
                                           int position, long id) {

                    list_selected = spinner.getSelectedItem().toString();
                    list_selected_position = position;
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });

            Button btn = (Button) view.findViewById(R.id.cancle_setKey);
            btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog_period_cancle();
                }
            });

            btn = (Button) view.findViewById(R.id.ok_setKey);
            btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Rejects an empty name and the text "null"; otherwise it passes the name with
                    // the id of the arrayList entry at the same position, then closes.
                    if (!list_selected.equalsIgnoreCase("") & !list_selected.equalsIgnoreCase("null")) {
                        newDaily.setList_selected(list_selected, arrayList.get(list_selected_position).getId());
                        dialog_period_cancle();
                    }
                }
            });

            return view;

        } else if (numb == 2) { //DIALOG TIME

            View view = inflater.inflate(R.layout.dialog_time, container, false);

            time_from_tf = (TextView) view.findViewById(R.id.time_from_tf);
            time_to_tf = (TextView) view.findViewById(R.id.time_to_tf);

            // Prefills from the text already shown in newDaily.time_TV: "08:00 to 10:30" splits on
            // "to" into "08:00 " and " 10:30", and each part goes through CalcTime.calc_time with
            // 0.
            if (newDaily.time_TV.getText().toString().contains("to")) {
                String[] time = newDaily.time_TV.getText().toString().split("to");
                time_from_tf.setText(CalcTime.calc_time(time[0], 0));
                time_to_tf.setText(CalcTime.calc_time(time[1], 0));
                // Clearing the background matches what happens after a time is picked, so a
                // prefilled field looks like a chosen one.
                time_from_tf.setBackground(null);
                time_to_tf.setBackground(null);
            }

            getDialog().setTitle(context.getResources().getString(R.string.time));
            time_from_tf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker opens at the current time; the last argument, false, asks for the
                    // 12-hour view, though selectedHour still arrives as 0 to 23.
                    Calendar mcurrentTime = Calendar.getInstance();
                    int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                    int minute = mcurrentTime.get(Calendar.MINUTE);
                    final TimePickerDialog mTimePicker = new TimePickerDialog(v.getContext(), new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                            String hour = "";
                            // Pads hours 1 to 9 to two digits, for example 7 becomes "07" and 14
                            // stays "14"; hour 0 falls to the default and gives "0", so midnight
                            // plus five minutes is "0:05".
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
                                    hour = selectedHour + "";
                                    break;
                            }
                            String minute = "";
                            // Same padding for minutes 0..9: 5 gives "05", 0 gives "00", 45 gives
                            // "45".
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
                                    minute = selectedMinute + "";
                                    break;
                            }
                            time_s = hour + ":" + minute;
                            time_from_tf.setText(hour + ":" + minute);
                            time_from_tf.setBackground(null);
                        }
                    }, hour, minute, false);
                    mTimePicker.setTitle(context.getResources().getString(R.string.select_time));
                    mTimePicker.show();
                }
            });

            // Same formatting as the "from" picker, but it appends to time_s instead of replacing
            // it.
            time_to_tf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Calendar mcurrentTime = Calendar.getInstance();
                    int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                    int minute = mcurrentTime.get(Calendar.MINUTE);
                    final TimePickerDialog mTimePicker = new TimePickerDialog(v.getContext(), new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                            String hour = "";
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
                                    hour = selectedHour + "";
                                    break;
                            }
                            String minute = "";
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
                                    minute = selectedMinute + "";
                                    break;
                            }
                            // Appends rather than assigns, so time_s ends up holding both ends
                            // only when "from" was picked before "to".
                            time_s += "to" + hour + ":" + minute;
                            time_to_tf.setText(hour + ":" + minute);
                            time_to_tf.setBackground(null);
                        }
                    }, hour, minute, false);
                    mTimePicker.setTitle(context.getResources().getString(R.string.select_time));
                    mTimePicker.show();
                }
            });

            Button btn = (Button) view.findViewById(R.id.dialog_time_cancle);
            btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog_period_cancle();
                }
            });

            btn = (Button) view.findViewById(R.id.dialog_time_ok);
            btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Both fields must show text, either picked or prefilled, before the range is
                    // checked.
                    if (!time_from_tf.getText().toString().isEmpty() & !time_to_tf.getText().toString().isEmpty()) {
                        dialog_time_check();
                    }
                }
            });

            return view;

        } else if (numb == 1) { //DIALOG PERIOD

            View view = inflater.inflate(R.layout.dialog_period, container, false);

            getDialog().setTitle(context.getResources().getString(R.string.period));

            period_hour_ET = (EditText) view.findViewById(R.id.dialog_period_hour);
            period_minute_ET = (EditText) view.findViewById(R.id.dialog_period_minute);

            Button btn = (Button) view.findViewById(R.id.cancle_period);
            btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog_period_cancle();
                }
            });

            btn = (Button) view.findViewById(R.id.ok_period);
            btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog_period_check();
                }
            });

            return view;

        } else if (numb == 3) { //DIALOG REMIND SPECIFIC

            View view = inflater.inflate(R.layout.dialog_remindspecific, container, false);

            SeekBar seekBar = (SeekBar) view.findViewById(R.id.seekBar);

            seekbar_value_TV = (TextView) view.findViewById(R.id.seekbar_value);

            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser) {

                    // Mirrors the progress in the label and keeps it for OK, since the bar itself
                    // is not read again.
                    seekbar_value_TV.setText(String.valueOf(progress));
                    seekbar_value = progress;
                }
            });

            Button btn = (Button) view.findViewById(R.id.cancle_reminedSpecific);
            btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog_period_cancle();
                }
            });

            btn = (Button) view.findViewById(R.id.ok_reminedSpecific);
            btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Sends the value first, then closes, so it is passed on even though the
                    // dialog is dismissed at once.
                    dialog_remindSpecific_check();
                    dialog_period_cancle();
                }
            });

            return view;

        } else if (numb == 4) { // DIALOG ALARM STOP TYPE

            View view = inflater.inflate(R.layout.dialog_alarmstop, container, false);

            spinner = (Spinner) view.findViewById(R.id.spinner_alarmStop);

            // The options come from the alarmStop array resource, and the selected item's text is
            // what OK passes on.
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.alarmStop, android.R.layout.simple_spinner_item);

            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            spinner.setAdapter(adapter);

            alarmType_selected = "";

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> adapter, View view,
                                           int position, long id) {

                    alarmType_selected = spinner.getSelectedItem().toString();
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });

            Button btn = (Button) view.findViewById(R.id.button_cancle_dialog);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog_period_cancle();
                }
            });

            btn = (Button) view.findViewById(R.id.button_ok_dialog);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the chosen text together with the "normal" string resource, then
                    // closes. With nothing chosen, a toast is shown through the DailyTask host's
                    // context field.
                    if (!alarmType_selected.isEmpty()) {
                        newDaily.setAlarmStop_selected(alarmType_selected, context.getResources().getString(R.string.normal));
                        dialog_period_cancle();
                    } else
                        Toast.makeText(((DailyTask) getActivity()).context, R.string.select_item, Toast.LENGTH_LONG).show();

                }
            });

            return view;

        } else if (numb == 5) { // REMOVE TASK

            View view = inflater.inflate(R.layout.dialog_removetask, container, false);

            Button btn = (Button) view.findViewById(R.id.cancle_removeTask);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog_period_cancle();
                }
            });

            btn = (Button) view.findViewById(R.id.ok_removeTask);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // remove_task only starts the background delete, so the dialog is dismissed
                    // while it is still running; the task uses the context field for the database
                    // and its UI work.
                    remove_task(view);
                    dialog_period_cancle();
                }
            });

            return view;

        }
        return null;

    }

    /**
     * Sends the last seek bar progress; seekbar_value starts at 0, so OK without moving the bar
     * sends 0.
     */
    private void dialog_remindSpecific_check() {
        newDaily.setRemindSpecific_selected(seekbar_value);
    }

    /**
     * The one close path for every dialog here, used after both cancel and accepted input.
     */
    private void dialog_period_cancle() {

        dismiss();
    }

    private void dialog_period_check() {

        // Both fields must be non-empty, otherwise a toast asks for a number and the dialog stays
        // open. parseInt drops leading zeros, so "02" and "30" become "2:30".
        if (!period_hour_ET.getText().toString().isEmpty() && !period_minute_ET.getText().toString().isEmpty()) {

            newDaily.setPeriod_selected(Integer.parseInt(period_hour_ET.getText().toString()) + ":" + Integer.parseInt(period_minute_ET.getText().toString()), getString(R.string.hour));
            dialog_period_cancle();

        } else
            Toast.makeText(getActivity(), getString(R.string.put_number), Toast.LENGTH_SHORT).show();
    }

    private void dialog_time_check() {

        // Joins the two ends with spaces, for example "08:00 to 10:30".
        String time = "" + time_from_tf.getText().toString() + " to " + time_to_tf.getText().toString();

        // The range is stored before checkPeriod runs, so newDaily receives it even when no period
        // is accepted below.
        newDaily.settime_selected(time);

        String period = checkPeriod.dialog_time_check(getActivity(), time, getString(R.string.period_error));

        // A result of "nl" leaves the dialog open. Any other result is read as "hours:minutes" and
        // normalised through parseInt, so "02:05" becomes "2:5" before it is sent as the period.
        if (!period.equalsIgnoreCase("nl")) {
            String[] intTime = period.split(":");

            newDaily.setPeriod_selected(Integer.parseInt(intTime[0]) + ":" + Integer.parseInt(intTime[1]),
                    getString(R.string.hour));
            dialog_period_cancle();
        }
    }

    /**
     * Runs while the dialog is still attached, so both casts reach the DailyTask host: it shows
     * the progress bar and hides the list before the background delete starts.
     */
    private void remove_task(View mView) {

        ((DailyTask) context).circularProgressBar.setVisibility(View.VISIBLE);

        ((DailyTask) getActivity()).recyclerView.setVisibility(View.INVISIBLE);

        // The delete runs off the main thread; onPostExecute then reports through context, because
        // the fragment is dismissed by then.
        new AsyncTask<Void, Void, Long>() {

            @Override
            protected Long doInBackground(Void... params) {

                // context, as getActivity() is null once the dialog is dismissed
                dabase db = new dabase(context);

                // Deletes id_task under current_routine; the returned count decides success, so
                // anything above 0 is reported as done.
                return db.delete_dailyTask(current_routine, id_task, 1);
            }

            @Override
            protected void onPostExecute(Long result) {
                // On success the host list is reloaded and alarm_daily is constructed with the
                // context, then the widgets are updated. A result of 0 or less only shows the
                // failure toast.
                if (result > 0) {
                    Toast.makeText(context, R.string.succeed, Toast.LENGTH_SHORT).show();

                    ((DailyTask) context).update();

                    new alarm_daily(context);

                    // Only requests collection and finalization from the runtime; the delete
                    // result does not depend on it.
                    System.gc();
                    System.runFinalization();

                    Widget.updateWidgets(context);

                } else
                    Toast.makeText(context, R.string.fail, Toast.LENGTH_SHORT).show();

                super.onPostExecute(result);
            }

        }.execute();


    }
}
