/*
 * Runs one form that either creates a new monthly task or edits an existing one, depending on
 * which constructor built it. Dialogs and the time picker report choices through the static
 * setters, which write static fields and static views shared with the running instance, so
 * onCreateView must have run before any setter is called. On OK the form checks that name, period
 * and day are filled and compares the period with the length of the chosen time range. It then
 * builds a monthlyTask_object and runs insert_task or update_task on a background AsyncTask. Both
 * paths end by refreshing the activity list, the monthly alarms and the widgets, then closing the
 * form.
 */
package raltanor.momen.managetasks.monthlyTask;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.checkPeriod;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.monthlyTask.alarm.alarm_monthly;
import raltanor.momen.managetasks.onTimeSet;
import raltanor.momen.managetasks.widget.Widget;

public class newMonthly extends Fragment {
    /**
     * Raw time range as handed to settime_selected or to the edit constructor. It is static so the
     * static setter can write it without an instance.
     */
    private static String time_selected = "";
    private String name, detail;
    private int id, hours, min;
    /**
     * Database id of the chosen list; -1 means no list chosen, the value onCreate and each save
     * put back.
     */
    private static int list_selected;
    private static int remindSpecific_selected;
    private static String period_selected;
    private String num_day;
    /**
     * Stop-alarm code: 0 none chosen, 1 normal, 2 math, matching setAlarmStop_selected and the
     * prefill display.
     */
    private static int stopAlarm;


    private LinearLayout remindAfter_L, remindBefore_L, remindSpecific_L, stopAlarm_L;

    private Switch remind_before_SW, remind_after_SW;
    /**
     * Both flags are 0/1 values driven by the two switches; remind-after starts on (1) for a new
     * task.
     */
    private int remindBefor = 0;
    private int remindAfter = 1;

    /**
     * Routine id from the default preferences key "current_routine" (-1 if absent); only
     * insert_task passes it to the database.
     */
    private int current_routine;
    /**
     * Public and static so settime_selected can write the chosen range into it; any text change
     * here enables the remind switches through the watcher.
     */
    public static TextView time_TV;
    private static TextView list_TV, stopAlarm_TV, period_TV, remindSpecific_TV, day_TV;
    private static int day_selected;
    private EditText name_ET, detail_ET;

    /**
     * 1 means the form edits the task with this id and the OK button updates; 0 means it inserts a
     * new task.
     */
    private int prefilled = 0;

    private String list;//the list name loaded from database


    /**
     * Used when the system re-creates the fragment; prefilled stays 0 unless onCreate restores it
     * from the saved bundle.
     */
    public newMonthly() {

    }

    /**
     * Edit entry point. The string and int parameters carry stored values, not views, despite
     * their names. Most values go into static fields, so they are in place before onCreateView
     * fills the widgets from them.
     */
    public newMonthly(int id, String name_ET, String period, int day_TV, String detail_ET_a, int list_TV_a, String time, int remindBefor, int alarmStop, int remindAfter, int remindSpecific) {
        prefilled = 1;
        name = name_ET;
        period_selected = period;
        detail = detail_ET_a;
        day_selected = day_TV;
        list_selected = list_TV_a;
        this.id = id;
        time_selected = time;
        this.remindBefor = remindBefor;
        this.remindAfter = remindAfter;
        stopAlarm = alarmStop;
        remindSpecific_selected = remindSpecific;


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Requests full screen for the host window on every creation of this form.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // A form the system re-creates (rotation, restore) through the empty constructor gets back
        // the edit values saved below; a new form starts without the list, stop type and remind
        // value left in the shared fields by an edit that was not saved.
        if (savedInstanceState != null) {
            // Only these four instance values travel in the bundle; the static fields keep their
            // values for as long as the process lives.
            prefilled = savedInstanceState.getInt("prefilled");
            id = savedInstanceState.getInt("id");
            name = savedInstanceState.getString("name");
            detail = savedInstanceState.getString("detail");
        } else if (prefilled == 0) {
            list_selected = -1;
            stopAlarm = 0;
            remindSpecific_selected = 0;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("prefilled", prefilled);
        outState.putInt("id", id);
        outState.putString("name", name);
        outState.putString("detail", detail);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The form reuses the layout and view ids named for weekly and daily tasks.
        final View view = inflater.inflate(
                R.layout.fragment_new_weekly, container, false);
        remindBefore_L = (LinearLayout) view.findViewById(R.id.linear_remindBefore);
        remindAfter_L = (LinearLayout) view.findViewById(R.id.remindAfter_L);
        remindSpecific_L = (LinearLayout) view.findViewById(R.id.linear_remindSpecific_weekly);
        stopAlarm_L = (LinearLayout) view.findViewById(R.id.linear_alarmStop);
        SharedPreferences prf = PreferenceManager.getDefaultSharedPreferences(getActivity());
        current_routine = prf.getInt("current_routine", -1);
        list_TV = (TextView) view.findViewById(R.id.new_daily_list);
        period_TV = (TextView) view.findViewById(R.id.new_daily_period);
        day_TV = (TextView) view.findViewById(R.id.day_TV);
        time_TV = (TextView) view.findViewById(R.id.new_daily_time);
        // Cleared before the text watcher is attached, so this reset does not enable the remind
        // switches.
        time_TV.setText("");
        remindSpecific_TV = (TextView) view.findViewById(R.id.weekly_remind_specific);
        stopAlarm_TV = (TextView) view.findViewById(R.id.new_daily_alarmStop);
        name_ET = (EditText) view.findViewById(R.id.new_daily_name);
        detail_ET = (EditText) view.findViewById(R.id.new_daily_detail);
        remind_before_SW = (Switch) view.findViewById(R.id.remind_before);
        remind_after_SW = (Switch) view.findViewById(R.id.remind_after);
        // 1 = locked closed
        ((MonthlyTask) view.getContext()).drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // Alpha doubles as an enabled flag: the stop-alarm and remind-specific rows open their
        // dialogs only when alpha is exactly 1.0, so these rows start dimmed and locked.
        remindBefore_L.setAlpha(0.5f);
        remindAfter_L.setAlpha(0.5f);
        remindSpecific_L.setAlpha(0.5f);
        stopAlarm_L.setAlpha(0.5f);
        remind_before_SW.setEnabled(Boolean.FALSE);
        remind_after_SW.setEnabled(Boolean.FALSE);
        final Button ok, cancle;
        ok = (Button) view.findViewById(R.id.new_daily_ok);
        cancle = (Button) view.findViewById(R.id.new_daily_cancle);
        remind_after_SW.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    remindAfter = 1;
                } else {
                    remindAfter = 0;
                }
            }
        });
        // Any change to the time text, including the prefill setText, turns on both remind rows
        // and switches. The prefill block later sets them explicitly, which overrides this.
        time_TV.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                remindBefore_L.setAlpha(1f);
                remindAfter_L.setAlpha(1f);
                remind_before_SW.setEnabled(Boolean.TRUE);
                remind_after_SW.setEnabled(Boolean.TRUE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                remindBefore_L.setAlpha(1f);
                remindAfter_L.setAlpha(1f);
                remind_before_SW.setEnabled(Boolean.TRUE);
                remind_after_SW.setEnabled(Boolean.TRUE);
            }
        });

        // Turning remind-before on or off also unlocks or locks the stop-alarm and remind-specific
        // rows through their alpha, which gates their click handlers.
        remind_before_SW.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (!isChecked) {
                    stopAlarm_L.setAlpha(0.5f);
                    remindSpecific_L.setAlpha(0.5f);

                    remindBefor = 0;
                } else {
                    stopAlarm_L.setAlpha(1f);
                    remindSpecific_L.setAlpha(1f);
                    remindBefor = 1;
                }
            }
        });
        stopAlarm_L.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Removes any earlier fragment tagged "dialog" so only one is shown, and adds the
                // transaction to the back stack so Back dismisses it.
                if (stopAlarm_L.getAlpha() == 1.0f) {
                    FragmentTransaction ft = getFragmentManager()
                            .beginTransaction();
                    Fragment prev = getFragmentManager()
                            .findFragmentByTag("dialog");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);
                    DialogFrag newFragmen = new DialogFrag(getActivity(),
                            4, 4);
                    newFragmen.show(ft, "dialog");
                }

            }
        });
        remindSpecific_L.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same single-dialog pattern as the stop-alarm row, opening DialogFrag with the
                // arguments 3, 3.
                if (remindSpecific_L.getAlpha() == 1.0f) {
                    FragmentTransaction ft = getFragmentManager()
                            .beginTransaction();
                    Fragment prev = getFragmentManager()
                            .findFragmentByTag("dialog");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);
                    DialogFrag newFragmen = new DialogFrag(getActivity(),
                            3, 3);
                    newFragmen.show(ft, "dialog");
                }

            }
        });

        ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Edit path; the else branch below inserts. Both run the same filled-fields and
                // period checks.
                if (prefilled == 1) {
                /*update*/

                    boolean name_ = name_ET.getText().toString().equalsIgnoreCase("");
                    boolean period_ = period_TV.getText().toString().isEmpty();
                    boolean day_ = day_TV.getText().toString().isEmpty();
                /*if all values are correctly set*/
                    if ((name_ | period_ | day_) == false) {
                    /*check the period is legal or not*/
                        String per1[] = period_TV.getText().toString().split(":");
                        int per1_value0 = Integer.parseInt(per1[0].trim());
                        int per1_value1 = Integer.parseInt(per1[1].trim().split(getResources().getString(R.string.hour))[0].trim());

                        // An empty time, or the literal "null" that a null stored time becomes
                        // once shown as text, skips the range check. Then hours and min keep their
                        // earlier values, which are 0 on a fresh form, so ok_period2 passes.
                        boolean time_ = time_TV.getText().toString().equalsIgnoreCase("");
                        boolean time_2 = time_TV.getText().toString().equalsIgnoreCase("null");
                        if (time_ == false && time_2 == false) {
                            // Must run after per1 is parsed. It overwrites hours, min and the
                            // period text with the length of the chosen range, so the comparison
                            // below sets the typed period against the computed one.
                            dialog_time_check();
                        }
                        boolean ok_period = false;
                        if (true) {
                            // Valid if the range length equals the chosen period, or if no length
                            // was computed (hours and min still 0).
                            boolean ok_period1 = (hours == per1_value0) & (min == per1_value1);
                            boolean ok_period2 = (hours == 0) & (min == 0);
                            ok_period = ok_period1 | ok_period2;
                        }

                    /*if period correct update the task*/
                        if (ok_period) {
                            monthlyTask_object task;
                            // The time is normalised by removing every space, then putting spaces
                            // back around "to". For example "8:00 to 10:30" gives "8:00to10:30"
                            // and then "8:00 to 10:30". The day saved is parsed from the day text,
                            // not taken from day_selected.
                            task = new monthlyTask_object(id, name_ET.getText().toString(), detail_ET.getText().toString(), list_selected, period_selected,
                                    time_TV.getText().toString().replace(" ", "").replace("to", " to "), remindBefor, remindAfter, remindSpecific_selected, stopAlarm,
                                    Integer.parseInt(day_TV.getText().toString()));
                            update_task(task);
                            /*reset*/
                            remindBefor = 0;
                            remindSpecific_selected = 0;
                            stopAlarm = 0;
                            list_selected = -1;


                        } else//if the period not correct
                        {
                            Toast.makeText(getActivity(), getString(R.string.per_and_time_diff), Toast.LENGTH_SHORT).show();
                        }
                    } else//if not all values correctly set
                    {
                        Toast.makeText(getActivity(), getString(R.string.put_na_and_per_and_day), Toast.LENGTH_SHORT).show();
                    }


                }
                /*else insert*/
                else {
                /*if all values are correctly set*/
                    if ((name_ET.getText().toString().equalsIgnoreCase("") | period_TV.getText().toString().isEmpty() | day_TV.getText().toString().isEmpty()) == false) {
                    /*check if the period is legal or not*/
                        String per1[] = period_TV.getText().toString().split(":");
                        int per1_value0 = Integer.parseInt(per1[0].trim());
                        int per1_value1 = Integer.parseInt(per1[1].trim().split(getResources().getString(R.string.hour))[0].trim());
                        Calendar c = Calendar.getInstance();
                        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                        // Today's date as dd/MM/yyyy, using Locale.US digit formatting; only the
                        // insert branch records it, as the task's creation date.
                        num_day = df.format(c.getTime());

                        // Same rule as the edit branch: an empty or "null" time skips the range
                        // measurement.
                        if (!(time_TV.getText().toString().equalsIgnoreCase("") | time_TV.getText().toString().equalsIgnoreCase("null"))) {

                            dialog_time_check();
                        }
                        boolean ok_period = false;
                        if (true) {
                            boolean ok_period1 = (hours == per1_value0) & (min == per1_value1);
                            boolean ok_period2 = (hours == 0) & (min == 0);
                            ok_period = ok_period1 | ok_period2;
                        }
                    /*if period correct insert the new task*/
                        if (ok_period) {
                            monthlyTask_object task;
                            task = new monthlyTask_object(name_ET.getText().toString(), detail_ET.getText().toString(), list_selected, period_selected,
                                    time_TV.getText().toString().replace(" ", "").replace("to", " to "), remindBefor, remindAfter, remindSpecific_selected, stopAlarm,
                                    Integer.parseInt(day_TV.getText().toString()), num_day);
                            // Same check and normalisation as the update branch. The difference is
                            // that a new task also gets today's date in num_day as its creation date.
                            System.out.println(list_selected + " in insert");
                            // On success or failure insert_task closes the form itself, so nothing
                            // after this call may use the view.
                            insert_task(task);
                            /*reset*/
                            remindBefor = 0;
                            remindSpecific_selected = 0;
                            stopAlarm = 0;
                            list_selected = -1;


                        } else//if the period not correct
                        {
                            Toast.makeText(getActivity(), getString(R.string.per_and_time_diff), Toast.LENGTH_SHORT).show();
                        }
                    } else//if not all values correctly set
                    {
                        Toast.makeText(getActivity(), getString(R.string.put_na_and_per_and_day), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        cancle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                getFragmentManager().popBackStack();
                // 0 = unlocked
                ((MonthlyTask) getActivity()).drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }
        });

        // Fills the widgets from the values the edit constructor stored. The period text is
        // rebuilt as "<period> <hour string>" so the OK parser reads it back the same way.
        if (prefilled == 1)//if prefiled
        {
            name_ET.setText(name);
            period_TV.setText(period_selected + " " + getString(R.string.hour));
            day_TV.setText(day_selected + "");
            detail_ET.setText(detail);
            time_TV.setText(time_selected);
            // The list name is looked up by id on a background thread, and only onPostExecute
            // touches list_TV. If the id has no match, whatever get_List_byID returns is shown.
            AsyncTask<Void, Void, String> get_list_name = new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... params) {
                    dabase database = new dabase(getActivity());
                    list = database.get_List_byID(list_selected);
                    return list;
                }

                @Override
                protected void onPostExecute(String s) {
                    list_TV.setText(s);
                }
            };
            get_list_name.execute();
            if (remindAfter == 1) {
                remind_after_SW.setChecked(true);
            } else {
                remind_after_SW.setChecked(false);
            }
            // Code 0 still shows the "normal" text, but leaves the row dimmed so its dialog stays
            // locked.
            if (stopAlarm == 2) {
                stopAlarm_TV.setText(R.string.math);
                stopAlarm_L.setAlpha(1f);
            } else if (stopAlarm == 1) {
                stopAlarm_TV.setText(R.string.normal);
                stopAlarm_L.setAlpha(1f);
            } else {
                stopAlarm_L.setAlpha(0.5f);
                stopAlarm_TV.setText(R.string.normal);

            }
            if (remindAfter == 1) {
                remind_after_SW.setChecked(true);
            } else {
                remind_after_SW.setChecked(false);
            }

            // Remind-before decides whether the remind-specific row is unlocked; its switch is
            // enabled again below if a time exists.
            if (remindBefor == 1) {
                remindBefore_L.setAlpha(1f);
                remind_before_SW.setChecked(true);
                remind_before_SW.setEnabled(Boolean.TRUE);
                remindSpecific_L.setAlpha(1f);
            } else {
                remindSpecific_L.setAlpha(0.5f);
                remindBefore_L.setAlpha(0.5f);
                remind_before_SW.setChecked(false);
                remind_before_SW.setEnabled(Boolean.FALSE);
            }
            // Prefixing "" turns a null time_selected into the text "null", so one check covers
            // null, empty and a single space.
            String time___ = "" + time_selected;

            // With no time, both remind switches are disabled again, undoing what the watcher did
            // when time_TV was set above.
            if (time___.equalsIgnoreCase("") | time___.equalsIgnoreCase(" ") | time___.equalsIgnoreCase("null")) {
                remindBefore_L.setAlpha(0.5f);
                remindAfter_L.setAlpha(0.5f);
                remind_before_SW.setEnabled(Boolean.FALSE);
                remind_after_SW.setEnabled(Boolean.FALSE);
            } else {
                remindBefore_L.setAlpha(1f);
                remindAfter_L.setAlpha(1f);
                remind_before_SW.setEnabled(Boolean.TRUE);
                remind_after_SW.setEnabled(Boolean.TRUE);
            }
            if (remindBefor == 0) {
                remindSpecific_L.setAlpha(0.5f);
            } else {

                // Shown as " - n" here, while setRemindSpecific_selected shows "-n".
                remindSpecific_TV.setText(" - " + remindSpecific_selected);
                remindSpecific_L.setAlpha(1f);
            }
        }

        return view;

    }

    /*********************************************************insert********************************************************/
    private void insert_task(final monthlyTask_object task) {
        ((MonthlyTask) getActivity()).circularProgressBar.setVisibility(View.VISIBLE);
        ((MonthlyTask) getActivity()).recyclerView.setVisibility(View.INVISIBLE);
        // Runs the database insert off the main thread; the progress bar shown above stays until
        // the activity refresh.
        AsyncTask<Void, Void, Long> insert_monthly = new AsyncTask<Void, Void, Long>() {
            private long state;

            @Override
            protected Long doInBackground(Void... params) {

                dabase database = new dabase(getActivity());
                ArrayList<monthlyTask_object> ALL = new ArrayList<>();
                ALL.add(task);
                // The type constant passed along with the routine id to the monthly insert.
                int TYPE_MonthTask = 3;
                // The task is wrapped in a one-item list for the bulk insert. A result above 0
                // counts as success.
                state = database.insert_montlyTask(ALL, current_routine, TYPE_MonthTask);

                return state;
            }

            @Override
            protected void onPostExecute(Long aLong) {
                // Success path: refresh the activity list, construct alarm_monthly with the base
                // context, then update the home-screen widgets.
                if (aLong > 0) {//state is correct or insert is correct
                    ((MonthlyTask) getActivity()).update();
                    new alarm_monthly(getActivity().getBaseContext());
                        /*add alarm*/

                    // Free memory
                    System.gc();
                    System.runFinalization();
                    Widget.updateWidgets(getActivity());

                } else//else print toast
                {
                    // On failure only a toast is shown; the form still closes below, so the user's
                    // input is not kept.
                    Toast.makeText(getActivity(), getString(R.string.fail), Toast.LENGTH_SHORT).show();
                }
                /**close fragment**/
                close_fra();

                super.onPostExecute(aLong);
            }
        };
        insert_monthly.execute();
    }

    /*********************************************************end of insert********************************************************/

    /********************************************************* update ********************************************************/

    private void update_task(final monthlyTask_object task) {
        ((MonthlyTask) getActivity()).circularProgressBar.setVisibility(View.VISIBLE);
        ((MonthlyTask) getActivity()).recyclerView.setVisibility(View.INVISIBLE);
        // Mirrors insert_task, but calls update_monthlyTask with the one-item list and passes no
        // routine or type. The task's id selects the row.
        AsyncTask<Void, Void, Long> update_monthly = new AsyncTask<Void, Void, Long>() {
            private long state;

            @Override
            protected Long doInBackground(Void... params) {
                ArrayList<monthlyTask_object> ALL = new ArrayList<>();
                ALL.add(task);
                dabase database = new dabase(getActivity());
                state = database.update_monthlyTask(ALL);

                return state;
            }

            @Override
            protected void onPostExecute(Long aLong) {
                // A result above 0 counts as a successful update, followed by the same refresh,
                // alarm and widget steps as an insert.
                if (aLong > 0) {//state is correct or update is correct
                    ((MonthlyTask) getActivity()).update();
                    new alarm_monthly(getActivity().getBaseContext());
                        /*add alarm*/
                    // Free memory
                    System.gc();
                    System.runFinalization();
                    Widget.updateWidgets(getActivity());

                } else//else print toast
                {
                    Toast.makeText(getActivity(), getString(R.string.fail), Toast.LENGTH_SHORT).show();
                }
                /**close fragment**/
                close_fra();

                super.onPostExecute(aLong);
            }
        };
        update_monthly.execute();
    }

    /**********************************set functions************************************************************************/
    static void setList_selected(String ListName, int id) {
        // Static entry for the list picker. It needs list_TV from onCreateView and stores the id
        // that the OK handler saves.
        list_TV.setText(ListName);
        list_selected = id;
        System.out.println(id + " x");

    }

    /**
     * Compares the chosen title with normal. A match gives code 1 ("normal"); any other title gives 2
     * ("math"). These codes match the prefill display.
     */
    static void setAlarmStop_selected(String title_, String normal) {
        stopAlarm_TV.setText(title_);
        if (title_.equalsIgnoreCase(normal)) {

            stopAlarm = 1;
        } else {

            stopAlarm = 2;
        }
    }

    /**
     * The view shows the title followed by the hour word, while period_selected keeps only the
     * title, which is the value saved to the database.
     */
    static void setPeriod_selected(String title_, String hour_) {
        period_TV.setText(title_ + " " + hour_);
        period_selected = title_;
    }

    /**
     * The view shows the title text, and the OK handler parses that text as an integer, so the
     * title must be the day number.
     */
    static void setday_selected(String title_, int dayOfMonth) {
        day_TV.setText(title_);
        day_selected = dayOfMonth;
    }

    /**
     * Stores the chosen count that the OK handler saves with the task.
     */
    static void setRemindSpecific_selected(int num) {
        remindSpecific_TV.setText("-" + num);
        remindSpecific_selected = num;
    }

    /****************************************************************************************************************************************/

    @Override
    public void onDetach() {


        super.onDetach();

    }

    /**
     * Asks checkPeriod to measure the time range shown, passing the error text it may display.
     * "nl" means no result, and then hours, min and the period stay unchanged. Otherwise the "H:M"
     * result sets hours and min and rewrites the period text. For example "2:30" gives hours=2,
     * min=30 and the text "2:30 <hour string>".
     */
    private void dialog_time_check() {
        String result = checkPeriod.dialog_time_check(getActivity(), time_TV.getText().toString(), getString(R.string.period_error));
        String time_value[];
        if (result.equalsIgnoreCase("nl") == false) {
            time_value = result.split(":");
            hours = Integer.parseInt(time_value[0]);
            min = Integer.parseInt(time_value[1]);
            setPeriod_selected(hours + ":" + min, getString(R.string.hour));
        }
    }

    /**
     * Takes a raw "H:M to H:M" range. time_selected keeps it unformatted, while each side is split
     * at ":" and formatted by onTimeSet for display. Setting time_TV fires the watcher, which
     * unlocks the remind switches.
     */
    static void settime_selected(String time) {
        time_selected = time;
        String temp[] = time.split("to");
        String start[] = temp[0].split(":");
        String start_time = onTimeSet.onTimeSet(Integer.parseInt(start[0].trim()), Integer.parseInt(start[1].trim()));
        String end[] = temp[1].split(":");
        String end_time = onTimeSet.onTimeSet(Integer.parseInt(end[0].trim()), Integer.parseInt(end[1].trim()));
        time = start_time + " to " + end_time;
        time_TV.setText(time);

    }

    /**
     * Pops this form off the back stack and unlocks the drawer, the same teardown as Cancel.
     */
    void close_fra() {
        getFragmentManager().popBackStack();
        // 0 = unlocked
        ((MonthlyTask) getActivity()).drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }
}
