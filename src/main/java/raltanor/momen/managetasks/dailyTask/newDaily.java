/*
 * Builds the form that creates a new daily task or edits an existing one, and saves it to the
 * database. The argument constructor puts the fragment in edit mode. onCreateView binds the views,
 * locks the drawer and wires the listeners, then fills the views when editing. Dialogs and other
 * classes feed the period, list, time range, stop type and remind value through the static
 * setters. These write static fields and views that every instance shares. The OK button parses
 * the period, checks it against the chosen time range, builds a dailyObject and hands it to
 * insert_task or update_task. Each saves it on an AsyncTask, refreshes DailyTask, its alarms and
 * widgets, and closes the form through close_fra.
 */
package raltanor.momen.managetasks.dailyTask;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.checkPeriod;
import raltanor.momen.managetasks.dailyTask.alarm.alarm_daily;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.onTimeSet;
import raltanor.momen.managetasks.widget.Widget;

/**
 * Expects to be hosted by DailyTask: onCreateView, close_fra and both save tasks cast the activity
 * or view context to it, and insert_task and update_task reach its static progress bar and list.
 */
public class newDaily extends android.app.Fragment {

    /**
     * Set by the edit constructor, otherwise taken from the activity in onCreate; the edit path
     * reads the hour string from it.
     */
    Context context;
    private static final String SHOWCASE_ID = "simple daily_ne  w";
    /**
     * Static so that settime_selected can write to it without an instance; any change to its text
     * enables the remind switches through the watcher attached in onCreateView.
     */
    public static TextView time_TV;
    private static TextView list_TV;
    private static TextView period_TV;
    private static TextView stopAlarm_TV;
    private EditText name_ET;
    private EditText detail_ET;
    private String name;
    private String detail;
    /**
     * Static like the other picks, so a value set by the edit constructor or a setter stays for
     * every later instance until it is overwritten.
     */
    private static String period_selected;
    /**
     * Starts as an empty string, so the prefill check that calls equalsIgnoreCase on it has a
     * value when nothing was set.
     */
    private static String time_selected = "";
    private LinearLayout periodL;
    private LinearLayout listL;
    private LinearLayout timeL;
    private LinearLayout remindBefore_L;
    private LinearLayout stopAlarm_L;
    private LinearLayout linear_after;
    /**
     * 1 when the remind-before switch is on, 0 when off; passed as is to dailyObject.
     */
    private int remindBefor;
    /**
     * Defaults to 1, so a new task keeps remind-after on unless its switch is turned off.
     */
    private int remindAfter = 1;
    private Switch remind_before_SW;
    private Switch remind_after_SW;
    /**
     * -1 means no list is chosen; onCreate sets it for a new form and both save paths reset it
     * after saving.
     */
    private static int list_selected;
    /**
     * 0 for a new task, 1 for an edit; kept across re-creation under the key "z".
     */
    private int prefilled = 0;
    private int current_routine;
    /**
     * 0 when no stop type is chosen, 1 when the chosen name equals the normal string, 2 for any
     * other name.
     */
    private static int stopAlarm;
    private String day;
    /**
     * hours and min are written only by dialog_time_check; with no time range they keep their
     * value, and at 0 and 0 the OK check lets the save through.
     */
    private int hours;
    private int min;
    /**
     * Row id of the task being edited; only the update path passes it to dailyObject.
     */
    private int id;
    private String list;
    private static TextView remindSpecific_TV;
    private static int remindSpecific_selected;
    private LinearLayout remindSpecific_L;

    public newDaily() {
    }

    /**
     * Edit mode: prefilled becomes 1, which later switches the OK button to the update path and
     * pre-fills the views from these values.
     */
    public newDaily(Context context, int id, String name,
                    String period, String detail, int list_selected, String time, int remind_before, final int stop_alarm, int remind_after, int remindSpecific) {
        // The static fields assigned below are shared, so building an edit form also changes what
        // any other instance would read.
        this.prefilled = 1;
        this.context = context;
        this.name = name;
        this.period_selected = period;
        this.detail = detail;
        this.list_selected = list_selected;
        this.id = id;
        this.time_selected = time;
        this.remindBefor = remind_before;
        this.remindAfter = remind_after;
        this.stopAlarm = stop_alarm;
        this.remindSpecific_selected = remindSpecific;
    }

    public void onCreate(Bundle savedInstanceState) {
        // FLAG_FULLSCREEN is set before super.onCreate, while the fragment is being created.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Re-created by the system through the empty constructor: an edit form stays an edit of
        // the same task. The other picks are static, and the views keep their own state. A new
        // form starts without the list, stop type and remind value left in the static fields by
        // an edit that was not saved.
        if (savedInstanceState != null) {
            prefilled = savedInstanceState.getInt("z");
            id = savedInstanceState.getInt("id");
        } else if (prefilled == 0) {
            list_selected = -1;
            stopAlarm = 0;
            remindSpecific_selected = 0;
        }
        // Covers the empty constructor and system re-creation, where no context was passed in.
        if (context == null) {
            context = getActivity();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the mode and the row id are saved; the other picks live in static fields and the
        // views keep their own text.
        outState.putInt("z", prefilled);
        outState.putInt("id", id);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_new_daily, container, false);
        remindBefore_L = (LinearLayout) v.findViewById(R.id.linear_remindBefore);
        linear_after = (LinearLayout) v.findViewById(R.id.linear_after);
        stopAlarm_L = (LinearLayout) v.findViewById(R.id.linear_alarmStop);
        periodL = (LinearLayout) v.findViewById(R.id.new_periodL);
        listL = (LinearLayout) v.findViewById(R.id.new_listL);
        timeL = (LinearLayout) v.findViewById(R.id.new_timeL);
        // Falls back to -1 when no routine is stored; insert_task passes this value to
        // insert_dailyTask.
        current_routine = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("current_routine", -1);
        list_TV = (TextView) v.findViewById(R.id.new_daily_list);
        period_TV = (TextView) v.findViewById(R.id.new_daily_period);
        time_TV = (TextView) v.findViewById(R.id.new_daily_time);
        // Cleared before the watcher is attached below, so this does not enable the remind
        // switches.
        time_TV.setText("");
        remindSpecific_TV = (TextView) v.findViewById(R.id.remind_specific_daily);
        stopAlarm_TV = (TextView) v.findViewById(R.id.new_daily_alarmStop);
        name_ET = (EditText) v.findViewById(R.id.new_daily_name);
        detail_ET = (EditText) v.findViewById(R.id.new_daily_detail);
        remind_before_SW = (Switch) v.findViewById(R.id.remind_before);
        remind_after_SW = (Switch) v.findViewById(R.id.remind_after);

        // lock the drawer closed while this form is open
        ((DailyTask) v.getContext()).drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // Alpha 0.5 marks the remind rows as inactive until a time range exists; for the
        // stop-alarm row, alpha is also the gate that its click handler tests.
        remindBefore_L.setAlpha((float) 0.5);
        linear_after.setAlpha((float) 0.5);

        stopAlarm_L.setAlpha((float) 0.5);

        remind_before_SW.setEnabled(false);
        remind_after_SW.setEnabled(false);

        final Button ok = (Button) v.findViewById(R.id.new_daily_ok);
        Button cancle = (Button) v.findViewById(R.id.new_daily_cancle);

        remind_after_SW.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    remindAfter = 1;
                } else {
                    remindAfter = 0;
                }
            }
        });
        // Both onTextChanged and afterTextChanged do the same work, so any text set here by
        // settime_selected or the prefill enables and undims both remind rows.
        time_TV.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                remindBefore_L.setAlpha((float) 1.0);
                linear_after.setAlpha((float) 1.0);
                remind_before_SW.setEnabled(true);
                remind_after_SW.setEnabled(true);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                remindBefore_L.setAlpha((float) 1.0);
                linear_after.setAlpha((float) 1.0);
                remind_before_SW.setEnabled(true);
                remind_after_SW.setEnabled(true);
            }
        });
        // Besides storing 0 or 1, this sets the stop-alarm row to alpha 1 or 0.5, and that is what
        // lets its click open the dialog.
        remind_before_SW.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    stopAlarm_L.setAlpha((float) 0.5);
                    remindBefor = 0;
                } else {
                    remindBefor = 1;
                    stopAlarm_L.setAlpha(1);
                }
            }
        });
        // Opens only when the row is at exactly alpha 1, meaning remind-before is on or a stop
        // type was loaded for editing; any earlier "dialog" fragment is removed first so one is
        // shown at a time, and the back stack entry lets Back dismiss it.
        stopAlarm_L.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stopAlarm_L.getAlpha() == 1) {
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    Fragment prev = getFragmentManager().findFragmentByTag("dialog");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);
                    DialogFrag frag = new DialogFrag(getActivity(), 4, 4);
                    frag.show(ft, "dialog");
                }
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (prefilled == 1) {
                    // Both sides of & are evaluated; saving needs a non-empty name and a period
                    // text.
                    if (!name_ET.getText().toString().equalsIgnoreCase("") & !period_TV.getText().toString().isEmpty()) {
                        // Parses the text written by setPeriod_selected: for "2:30" followed by
                        // the hour word, splitting on ':' gives "2" and "30 …", and splitting the
                        // second part on the hour word leaves "30", so period_h is 2 and
                        // period_minute 30.
                        String[] array1 = period_TV.getText().toString().split(":");
                        int period_h = Integer.parseInt(array1[0].trim());
                        String array2 = array1[1].trim().split(context.getResources().getString(R.string.hour))[0].trim();
                        int period_minute = Integer.parseInt(array2);
                        // null + "" is the literal "null", so the check is skipped both for an
                        // empty field and for a field showing that text.
                        if (!time_TV.getText().toString().equalsIgnoreCase("") & !time_TV.getText().toString().equalsIgnoreCase(null + "")) {
                            // Can rewrite period_TV through setPeriod_selected; period_h and
                            // period_minute were already read, so the comparison uses the user's
                            // period, while the object below reads the new text.
                            dialog_time_check();
                        }
                        boolean a = hours == period_h;
                        boolean b = min == period_minute;
                        boolean a0 = hours == 0;
                        boolean b0 = min == 0;
                        // Saving is allowed when the range length matches the period (hours and
                        // min), or when hours and min are both zero. Otherwise the "period and
                        // time differ" toast is shown.
                        boolean logic = a & b | a0 & b0;
                        if (logic) {
                            // Edit path: the period is saved without spaces or the hour word, so
                            // "2:30" plus the hour word becomes "2:30". The time drops all spaces
                            // and puts " to " back, so "09:00 to 11:30" becomes "09:00 to 11:30"
                            // again. The day is left empty.
                            dailyObject daily_object = new dailyObject(id, name_ET.getText().toString(),
                                    detail_ET.getText().toString(), list_selected,
                                    period_TV.getText().toString().replace(" ", "").replace(getResources().getString(R.string.hour), ""),
                                    time_TV.getText().toString().replace(" ", "").replace("to", " to "), 0, remindBefor, remindAfter, remindSpecific_selected, stopAlarm, "");
                            update_task(daily_object);
                            // The object is already built, so the shared picks can be reset here,
                            // and a later new form does not inherit them while the save runs in
                            // the background.
                            remindBefor = 0;
                            remindSpecific_selected = 0;
                            stopAlarm = 0;
                            list_selected = -1;
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.per_and_time_diff), Toast.LENGTH_SHORT).show();
                        }
                    } else
                        Toast.makeText(getActivity(), getString(R.string.plea_put_na_and_day), Toast.LENGTH_SHORT).show();

                } else if (!name_ET.getText().toString().equalsIgnoreCase("") & !period_TV.getText().toString().isEmpty()) {

                    // Same parsing as the edit path; for example, if dialog_time_check sets hours
                    // 2 and min 30 and the period reads 2:30, the task is saved, while a 2:00
                    // period against that range shows the toast.
                    String[] array1 = period_TV.getText().toString().split(":");
                    int period_h = Integer.parseInt(array1[0].trim());
                    String array2 = array1[1].trim().split(getResources().getString(R.string.hour))[0].trim();
                    int period_minute = Integer.parseInt(array2);

                    // Locale.US keeps the creation date in ASCII digits as dd/MM/yyyy whatever the
                    // device locale.
                    DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                    Calendar cal = Calendar.getInstance();
                    day = dateFormat.format(cal.getTime());
                    if (!time_TV.getText().toString().equalsIgnoreCase("") & !time_TV.getText().toString().equalsIgnoreCase(null + "")) {
                        dialog_time_check();
                    }
                    boolean a = hours == period_h;
                    boolean b = min == period_minute;
                    boolean a0 = hours == 0;
                    boolean b0 = min == 0;
                    boolean logic = a & b | a0 & b0;
                    if (logic) {
                        // New path passes period_selected instead of re-reading the field, and no
                        // id; setPeriod_selected keeps both in step.
                        dailyObject daily_object = new dailyObject(name_ET.getText().toString(),
                                detail_ET.getText().toString(), list_selected,
                                period_selected,
                                time_TV.getText().toString().replace(" ", "").replace("to", " to "), 0, remindBefor, remindAfter, remindSpecific_selected, stopAlarm, day);
                        insert_task(daily_object);
                        remindBefor = 0;
                        remindSpecific_selected = 0;
                        stopAlarm = 0;
                        list_selected = -1;
                    } else
                        Toast.makeText(getActivity(), getString(R.string.per_and_time_diff), Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(getActivity(), getString(R.string.put_na_and_peri), Toast.LENGTH_SHORT).show();
                }
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close_fra();
            }
        });
        // Fills the form from the edit constructor's values; the period text is built in the same
        // form that the OK handler parses back.
        if (prefilled == 1) {

            name_ET.setText(name);

            period_TV.setText(period_selected + " " + getString(R.string.hour));

            detail_ET.setText(detail);

            time_TV.setText(time_selected);

            // The list name is read by id off the UI thread and shown when it returns; it is also
            // kept in the list field.
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... params) {
                    dabase db = new dabase(getActivity());
                    list = db.get_List_byID(list_selected);
                    return list;
                }

                @Override
                protected void onPostExecute(String list) {

                    list_TV.setText(list);
                }
            }.execute();

            // setChecked runs the remind-after listener when the state changes, so remindAfter
            // stays in step with the switch.
            if (remindAfter == 1)
                remind_after_SW.setChecked(true);
            else
                remind_after_SW.setChecked(false);
            // 2 shows the math label; 1 and 0 both show the normal label, but only 1 and 2 make
            // the row clickable.
            if (stopAlarm == 2) {
                stopAlarm_TV.setText(getString(R.string.math));
                stopAlarm_L.setAlpha(1);
            } else if (stopAlarm == 1) {
                stopAlarm_TV.setText(getString(R.string.normal));
                stopAlarm_L.setAlpha(1);
            } else {
                stopAlarm_L.setAlpha((float) 0.5);
                stopAlarm_TV.setText(getString(R.string.normal));
            }
            // Shows the stored remind value after a dash, e.g. " - 15" for 15.
            if (!(remindSpecific_selected + "").isEmpty())
                remindSpecific_TV.setText(" - " + remindSpecific_selected);
            if (remindAfter == 1)
                remind_after_SW.setChecked(true);
            else
                remind_after_SW.setChecked(false);
            // Checking remind-before fires its listener, which also sets the stop-alarm row to
            // full alpha.
            if (remindBefor == 1) {
                remindBefore_L.setAlpha((float) 1.0);
                remind_before_SW.setChecked(true);
                remind_before_SW.setEnabled(true);
            } else {
                remindBefore_L.setAlpha((float) 0.5);
                remind_before_SW.setChecked(false);
                remind_before_SW.setEnabled(false);
            }
            // Runs last, so whether a time range exists decides the final enabled state of both
            // remind switches, over the settings made above.
            if (!time_selected.equalsIgnoreCase("") & !time_selected.equalsIgnoreCase(null + "")) {
                remindBefore_L.setAlpha((float) 1.0);
                linear_after.setAlpha((float) 1.0);
                remind_before_SW.setEnabled(true);
                remind_after_SW.setEnabled(true);
            } else {
                linear_after.setAlpha((float) 0.5);
                remindBefore_L.setAlpha((float) 0.5);
                remind_before_SW.setEnabled(false);
                remind_after_SW.setEnabled(false);
            }
        }
        // The sequence highlights the remind-after row, and passing an id lets the library
        // remember it as shown.
        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(500); // half second between each showcase view

        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(getActivity(), SHOWCASE_ID);

        sequence.setOnItemShownListener(new MaterialShowcaseSequence.OnSequenceItemShownListener() {
            @Override
            public void onShow(MaterialShowcaseView itemView, int position) {

            }
        });
        sequence.setConfig(config);

        sequence.addSequenceItem(new MaterialShowcaseView.Builder(getActivity())
                .setTarget(linear_after)
                .setDismissText(getString(R.string.got_it))
                .setContentText(getString(R.string.remind_after_the_time))
                .withRectangleShape()
                .build()
        );
        sequence.start();
        return v;
    }

    /**
     * Lets checkPeriod judge the current time text. The result "nl" leaves hours, min and the
     * period unchanged. Any other result is read as "H:M", stored in hours and min, and written to
     * the period through setPeriod_selected, so the period then follows the time range.
     */
    private void dialog_time_check() {
        System.out.println(" time_TV.getText().toString() : " + time_TV.getText().toString());
        String data = checkPeriod.dialog_time_check(getActivity(), time_TV.getText().toString(), getString(R.string.period_error));
        if (!data.equalsIgnoreCase("nl")) {
            String[] time = data.split(":");
            hours = Integer.parseInt(time[0]);
            min = Integer.parseInt(time[1]);
            setPeriod_selected(hours + ":" + min, getString(R.string.hour));
        }
    }

    /**
     * The progress bar is shown and the list hidden before the background insert. A row id above 0
     * counts as success: DailyTask is refreshed, alarm_daily is built with its context, and
     * widgets are updated. Otherwise a fail toast shows. close_fra runs in both cases.
     */
    private void insert_task(final dailyObject daily_object) {
        DailyTask.circularProgressBar.setVisibility(View.VISIBLE);
        DailyTask.recyclerView.setVisibility(View.INVISIBLE);
        new AsyncTask<Void, Void, Long>() {
            @Override
            protected Long doInBackground(Void... params) {
                dabase dabase = new dabase(getActivity());
                return dabase.insert_dailyTask(daily_object, current_routine, 1);
            }

            @Override
            protected void onPostExecute(Long aLong) {
                if (aLong > 0) {
                    ((DailyTask) getActivity()).update();
                    new alarm_daily(((DailyTask) getActivity()).context);
                    System.gc();
                    System.runFinalization();
                    Widget.updateWidgets(getActivity());
                } else {
                    Toast.makeText(getActivity(), getString(R.string.fail), Toast.LENGTH_SHORT).show();
                }
                close_fra();
                super.onPostExecute(aLong);
            }
        }.execute();
    }

    /**
     * Pops the top back-stack entry and unlocks the drawer that onCreateView locked; it needs the
     * activity to still be attached as a DailyTask.
     */
    void close_fra() {
        getFragmentManager().popBackStack();
        // unlock the drawer again
        ((DailyTask) getActivity()).drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * Mirrors insert_task but updates by the object's id. A result above 0 counts as success, and
     * DailyTask's context_base is used for the widget refresh and the fail toast.
     */
    private void update_task(final dailyObject daily_object) {
        DailyTask.circularProgressBar.setVisibility(View.VISIBLE);
        DailyTask.recyclerView.setVisibility(View.INVISIBLE);
        new AsyncTask<Void, Void, Long>() {
            long state;

            @Override
            protected Long doInBackground(Void... params) {
                dabase dabase = new dabase(getActivity());
                state = dabase.update_dailyTask(daily_object);
                return state;
            }

            @Override
            protected void onPostExecute(Long aLong) {
                if (aLong > 0) {
                    ((DailyTask) getActivity()).update();
                    Widget.updateWidgets(((DailyTask) getActivity()).context_base);
                    new alarm_daily(((DailyTask) getActivity()).context);

                    System.gc();
                    System.runFinalization();
                } else {
                    Toast.makeText(((DailyTask) getActivity()).context_base, getString(R.string.fail), Toast.LENGTH_SHORT).show();
                }
                close_fra();
                super.onPostExecute(aLong);
            }
        }.execute();
    }

    /**
     * Called from outside with the list name and id; it writes to the view bound by the most
     * recent onCreateView.
     */
    static void setList_selected(String list_selected, int list_id_selected) {
        list_TV.setText(list_selected);
        newDaily.list_selected = list_id_selected;
    }

    /**
     * The stop type comes from comparing names ignoring case: a name equal to the normal string
     * gives 1, any other gives 2.
     */
    static void setAlarmStop_selected(String alarm_name, String normal) {
        stopAlarm_TV.setText(alarm_name);
        System.out.println("nnnoooooooor : " + normal);
        if (alarm_name.equalsIgnoreCase(normal)) {
            stopAlarm = 1;
            System.out.println("11111111");
        } else {
            stopAlarm = 2;
        }
    }

    /**
     * size is "H:M" and copy is the hour word, so "2:30" shows as "2:30" plus the hour word, the
     * shape the OK handler parses.
     */
    static void setPeriod_selected(String size, String copy) {
        period_TV.setText(size + " " + copy);
        period_selected = size;
    }

    /**
     * Expects "h:m to h:m", for example "9:5 to 17:30". Each side is split on ':' and formatted
     * through onTimeSet, and the result is joined with " to ". Setting the text fires the watcher
     * that enables the remind switches.
     */
    static void settime_selected(String time) {
        time_selected = time;
        String[] array0 = time_selected.split("to");
        String[] array1 = array0[0].split(":");
        String time_from = onTimeSet.onTimeSet(Integer.parseInt(array1[0].trim()), Integer.parseInt(array1[1].trim()));
        String[] array2 = array0[1].split(":");
        String time_to = onTimeSet.onTimeSet(Integer.parseInt(array2[0].trim()), Integer.parseInt(array2[1].trim()));
        time_TV.setText(time_from + " to " + time_to);
        time_selected = time_from + " to " + time_to;
    }

    /**
     * Shows "-" followed by the value, e.g. "-15", and stores it for the next save.
     */
    static void setRemindSpecific_selected(int input) {
        remindSpecific_TV.setText("-" + input);
        newDaily.remindSpecific_selected = input;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
