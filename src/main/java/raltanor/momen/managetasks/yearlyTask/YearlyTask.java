package raltanor.momen.managetasks.yearlyTask;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.VideoAdContral;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;
import fr.castorflex.android.circularprogressbar.CircularProgressDrawable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import raltanor.momen.managetasks.CalcTime;
import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.dailyTask.DailyTask;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.dialog.DialogNoad;
import raltanor.momen.managetasks.getRoutineName;
import raltanor.momen.managetasks.list.list;
import raltanor.momen.managetasks.monthlyTask.MonthlyTask;
import raltanor.momen.managetasks.routine.RoutineActivity;
import raltanor.momen.managetasks.routineNameInterface;
import raltanor.momen.managetasks.setting.SettingsActivity;

/**
 * List screen of the yearly tasks. A month spinner and a grid of that month's days (DaysAdapter)
 * pick the day, and the list shows that day's tasks of the current routine.
 */
public class YearlyTask extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    DrawerLayout drawer;
    /**
     * These views are static and public, so code outside this activity can reach them. They always
     * point at the views of the most recently created instance.
     */
    public static RecyclerView recyclerView;
    public static CircularProgressBar circularProgressBar;
    /**
     * date_done is today as "dd/MM/yyyy". date_should is the viewed day in the same form, e.g.
     * "07/03/2024".
     */
    static String date_should;
    static String date_done;
    private TextView text_no_task;
    private GridView grid_days;
    private ArrayList<yearlyTask_object> arrayList;
    /**
     * Every yearly task of the routine, for the day marks. DaysAdapter keeps this same list, so
     * refilling it and notifying the adapter redraws the marks.
     */
    private ArrayList<yearlyTask_object> all_yearly = new ArrayList<>();
    private DaysAdapter daysAdapter;
    private adapterYearly adapterYearly;
    /**
     * The "dd/MM" key of the day shown.
     */
    private String day_key;
    FloatingActionButton fab;
    NavigationView navigationView;
    FragmentTransaction transaction;
    private newYearly newFragment;
    /**
     * Read once in onCreate; a routine chosen later shows only in a new instance of this screen.
     */
    private int current_routine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yearly_task);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        text_no_task = (TextView) findViewById(R.id.text_no_task);
        circularProgressBar = (CircularProgressBar) findViewById(R.id.prog_bar_main);
        circularProgressBar.setIndeterminateDrawable(new CircularProgressDrawable.Builder(this)
                .colors(getResources().getIntArray(R.array.mycolors))
                .sweepSpeed(1f)
                .strokeWidth(20f)
                .style(CircularProgressDrawable.STYLE_ROUNDED)
                .build());
        recyclerView = (RecyclerView) findViewById(R.id.recycleview_yearly);
        grid_days = (GridView) findViewById(R.id.grid_days);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // -1 is the value used when no routine has been chosen yet.
        current_routine = pref.getInt("current_routine", -1);

        // Today is shown first, with date_done for the statistics.
        Calendar cal = Calendar.getInstance();
        // With today's day and month, date_should starts equal to date_done.
        setDate(cal.get(Calendar.DAY_OF_MONTH), new SimpleDateFormat("/MM", Locale.US).format(cal.getTime()));
        // day_key is set before getData, because its background query reads day_key when it runs.
        day_key = new SimpleDateFormat("dd/MM", Locale.US).format(cal.getTime());
        getData();
        fill_data_found();

        // The month spinner starts on the current month. Its first selection builds the grid.
        Spinner spinner_month = (Spinner) findViewById(R.id.spinner_month_yearly);
        ArrayAdapter<CharSequence> adapter_monthes = ArrayAdapter.createFromResource(this, R.array.monthes, android.R.layout.simple_spinner_item);
        adapter_monthes.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_month.setAdapter(adapter_monthes);
        spinner_month.setSelection(cal.get(Calendar.MONTH));
        spinner_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a month only rebuilds the grid; the task list keeps the day last
                // loaded.
                fill_month(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        fab = (FloatingActionButton) findViewById(R.id.fab_yearly);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The form replaces the whole drawer_layout content and is put on the back stack
                // under "yearly", so Back pops it via onBackPressed.
                newFragment = new newYearly();
                transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.drawer_layout, newFragment, "taskform");
                transaction.addToBackStack("yearly");
                transaction.commit();
            }
        });

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // The menu item is addressed by position 6, so reordering the navigation menu changes
        // which item this shows.
        if (!VideoAdContral.getInstance(getBaseContext()).isNoVideoAd()) {
            navigationView.getMenu().getItem(6).setVisible(true);
        }

        View navHeader = navigationView.getHeaderView(0);
        TextView textView = (TextView) navHeader.findViewById(R.id.name_user);
        TextView nick = (TextView) navHeader.findViewById(R.id.nickName);
        final TextView routine_name_nav = (TextView) navHeader.findViewById(R.id.nav_routine_name);
        String alert_name = pref.getString("alert_all_name", "");
        String alert_image = pref.getString("alert_all_image", "");
        SimpleDateFormat formatter = new SimpleDateFormat("HH", Locale.US);
        String d = formatter.format(Calendar.getInstance().getTime());
        CircleImageView imageView = (CircleImageView) navHeader.findViewById(R.id.profile_image);
        // Hours 12 to 17 give the afternoon greeting, 18 to 23 evening, and 0 to 11 morning.
        if (Integer.parseInt(d) >= 12 & Integer.parseInt(d) < 18) {
            nick.setText(getString(R.string.after_noon));
        } else if (Integer.parseInt(d) >= 18) {
            nick.setText(getString(R.string.evening));
        } else if (Integer.parseInt(d) < 12) {
            nick.setText(getString(R.string.morinig));
        }
        // A stored name of "" or the text "null" falls back to the app name.
        if (!alert_name.equalsIgnoreCase("null") & !alert_name.equalsIgnoreCase("")) {
            textView.setText(" " + alert_name);
        } else {
            textView.setText(" " + getString(R.string.app_name));
        }
        if (!alert_image.equalsIgnoreCase("null") & !alert_image.equalsIgnoreCase("")) {
            Uri uri = Uri.parse(alert_image);
            Glide.with(this).load(uri).into(imageView);
        }
        getRoutineName.getName(getBaseContext(), current_routine, new routineNameInterface() {
            @Override
            public void onFinnish(String RoutineName) {
                routine_name_nav.setText(RoutineName);
                routine_name_nav.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            }
        });
    }

    /**
     * Shows the day grid of the month at the given spinner position (0 = January). The number of
     * days follows the same arrays as the day dialog: month_2 for February, month_30 for April,
     * June, September and November, month for the rest.
     */
    private void fill_month(int position) {
        // Only the array lengths are used here; their texts are not read.
        int size;
        switch (position) {
            case 1:
                size = getResources().getStringArray(R.array.month_2).length;
                break;
            case 3:
            case 5:
            case 8:
            case 10:
                size = getResources().getStringArray(R.array.month_30).length;
                break;
            default:
                size = getResources().getStringArray(R.array.month).length;
                break;
        }
        int[] days = new int[size];
        for (int i = 0; i < size; i++) {
            days[i] = i + 1;
        }
        // "/MM", e.g. "/03" for March, as DaysAdapter appends it to the padded day.
        String month_curr = "/" + (position < 9 ? "0" : "") + (position + 1);
        // Today's day of the month is passed whatever month is shown. Every selection builds a new
        // adapter over the same all_yearly list.
        daysAdapter = new DaysAdapter(YearlyTask.this, days, all_yearly, Calendar.getInstance().get(Calendar.DAY_OF_MONTH), month_curr);
        grid_days.setAdapter(daysAdapter);
    }

    /**
     * Refills the list of every yearly task, which DaysAdapter uses to mark days with tasks.
     */
    private void fill_data_found() {
        new AsyncTask<Void, Void, ArrayList<yearlyTask_object>>() {

            @Override
            protected ArrayList<yearlyTask_object> doInBackground(Void... voids) {
                dabase dabase = new dabase(getBaseContext());
                return dabase.get_all_yearly_task(current_routine);
            }

            @Override
            protected void onPostExecute(ArrayList<yearlyTask_object> tasks) {
                // Cleared and refilled rather than reassigned, because DaysAdapter holds this same
                // list object; a new list would leave the grid marking the old tasks.
                all_yearly.clear();
                all_yearly.addAll(tasks);
                // The adapter is null until the spinner's first selection builds the grid; it then
                // reads whatever this list holds, and later refills redraw it.
                if (daysAdapter != null) {
                    daysAdapter.notifyDataSetChanged();
                }
            }
        }.execute();
    }

    /**
     * Loads today's tasks, using date_done (today) for the statistics.
     */
    private void getData() {
        new AsyncTask<Void, Void, ArrayList<yearlyTask_object>>() {

            @Override
            protected ArrayList<yearlyTask_object> doInBackground(Void... voids) {
                dabase dabase = new dabase(getBaseContext());
                return dabase.get_yearly_task(day_key, date_done, current_routine);
            }

            @Override
            protected void onPostExecute(ArrayList<yearlyTask_object> tasks) {
                show_tasks(tasks);
            }
        }.execute();
    }

    /**
     * Loads the tasks of the day key "dd/MM", e.g. "07/03", with date_should for the statistics.
     * DaysAdapter calls setDate right before this, so the query reads the date of that day.
     */
    void get_data(final String day_month) {
        // Stored so update() reloads this same day.
        day_key = day_month;
        // The spinner shows and the list hides while loading; show_tasks hides the spinner again
        // in either outcome.
        circularProgressBar.setVisibility(View.VISIBLE);
        text_no_task.setVisibility(View.GONE);
        recyclerView.setVisibility(View.INVISIBLE);
        new AsyncTask<Void, Void, ArrayList<yearlyTask_object>>() {

            @Override
            protected ArrayList<yearlyTask_object> doInBackground(Void... voids) {
                dabase dabase = new dabase(getBaseContext());
                // date_should is read when the query runs, not when get_data is called.
                return dabase.get_yearly_task(day_month, date_should, current_routine);
            }

            @Override
            protected void onPostExecute(ArrayList<yearlyTask_object> tasks) {
                show_tasks(tasks);
            }
        }.execute();
    }

    /**
     * Sets the viewed date from the day and the "/MM" month, in the current year. date_done is
     * always today as "dd/MM/yyyy"; date_should has the same form, e.g. 7 and "/03" give "07/03/"
     * and the year.
     */
    void setDate(int day, String month_curr) {
        Calendar cal = Calendar.getInstance();
        // date_done is taken anew on each call, so it stays today even after midnight.
        date_done = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(cal.getTime());
        // The day is padded here; month_curr comes padded already. The year is always the current
        // one, e.g. 12 and "/11" give "12/11/" plus the current year.
        date_should = (day < 10 ? "0" : "") + day + month_curr + "/" + cal.get(Calendar.YEAR);
    }

    /**
     * An empty result shows the "no task" text instead of the list. In both cases the spinner is
     * hidden once loading ends.
     */
    private void show_tasks(ArrayList<yearlyTask_object> tasks) {
        if (tasks.isEmpty()) {
            text_no_task.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            // sort empties tasks and returns a new list, which the new adapter keeps.
            arrayList = sort(tasks);
            adapterYearly = new adapterYearly(arrayList, YearlyTask.this, getFragmentManager(), YearlyTask.this);
            recyclerView.setAdapter(adapterYearly);
            recyclerView.setVisibility(View.VISIBLE);
            text_no_task.setVisibility(View.GONE);
        }
        circularProgressBar.setVisibility(View.GONE);
    }

    /**
     * Orders tasks for display in three groups: tasks with a start time in ascending time order,
     * then tasks with no time, then tasks already done. The input list is cleared.
     */
    private static ArrayList<yearlyTask_object> sort(ArrayList<yearlyTask_object> arrayList) {

        ArrayList<yearlyTask_object> sort_desc = new ArrayList<>();
        ArrayList<yearlyTask_object> without_time = new ArrayList<>();
        ArrayList<yearlyTask_object> done_tasks = new ArrayList<>();
        ArrayList<Double> number = new ArrayList<>();
        for (int i = 0; i < arrayList.size(); i++) {
            String time_v = arrayList.get(i).getTime();
            String done_name = arrayList.get(i).getStatistic_object().getName();
            // Done is checked first, so a done task goes to the last group even when it has a
            // time.
            if (!done_name.equalsIgnoreCase("") & !done_name.equalsIgnoreCase("null")) {
                done_tasks.add(arrayList.get(i));
            } else if ((time_v + "a").equalsIgnoreCase("nulla") | ((time_v + "a").equalsIgnoreCase("a"))) {
                without_time.add(arrayList.get(i));
            } else {
                sort_desc.add(arrayList.get(i));
                // The key is the start time through CalcTime.calc_time, its minutes padded to two
                // digits and ':' read as a decimal point, e.g. "11:5" gives 11.05.
                String time_value = CalcTime.calc_time(time_v.split("to")[0].trim().split(" ")[0], 0);
                // Without the padding, "11:5" would read as 11.5 and sort after "11:30", which
                // reads as 11.3.
                time_value = time_value.replaceAll(":(\\d)$", ":0$1").replace(":", ".");
                // A start part that does not parse as a number throws NumberFormatException here,
                // ending the sort.
                number.add(Double.parseDouble(time_value));
            }
        }

        Object[] all_value = number.toArray();
        Arrays.sort(all_value);
        // Fills places from the end: pass i moves every task whose key equals the i-th largest key
        // to index size-1-i, so the list ends in ascending key order. Remove and add keep the size
        // fixed.
        for (int i = 0; i < sort_desc.size(); i++) {
            for (int j = 0; j < sort_desc.size(); j++) {
                // The key is rebuilt here with the same steps as above; both must stay in step, or
                // no task matches its key and the order is left unchanged.
                String value = CalcTime.calc_time(sort_desc.get(j).getTime().split("to")[0].trim().split(" ")[0], 0);
                value = value.replaceAll(":(\\d)$", ":0$1").replace(":", ".");
                double val = Double.parseDouble(value);
                // Exact == on doubles holds only because both keys come from the same string
                // steps.
                if (((Double) all_value[all_value.length - 1 - i]).doubleValue() == val) {
                    yearlyTask_object taskObject = sort_desc.remove(j);
                    sort_desc.add(all_value.length - 1 - i, taskObject);
                }
            }
        }
        // Group order is timed tasks, then untimed, then done; within the last two the loaded
        // order is kept.
        sort_desc.addAll(without_time);
        sort_desc.addAll(done_tasks);
        // The caller's list is emptied, so it must not be read after this call.
        arrayList.clear();
        return sort_desc;
    }

    /**
     * Reloads the list of the day shown and refreshes the day marks.
     */
    public void update() {
        // date_should is not recomputed here; the reload uses whatever setDate last stored.
        get_data(day_key);
        fill_data_found();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            Intent intent = new Intent(getBaseContext(), SettingsActivity.class);
            startActivity(intent);
        }
        if (id == R.id.action_routine) {
            Intent intent = new Intent(getBaseContext(), RoutineActivity.class);
            // These flags clear the task, so RoutineActivity starts as its only activity; finish()
            // also ends this one.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        if (id == R.id.nav_home) {
            // Home only finishes this screen, returning to the activity below it.
            finish();
        } else if (id == R.id.nav_list) {
            Intent intent = new Intent(getBaseContext(), list.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else if (id == R.id.nav_daily) {
            Intent intent = new Intent(getBaseContext(), DailyTask.class);
            // Unlike the other entries, DailyTask is started without the clearing flags.
            startActivity(intent);
            finish();
        } else if (id == R.id.nav_monthly) {
            Intent intent = new Intent(getBaseContext(), MonthlyTask.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else if (id == R.id.nav_yearly) {
            // The yearly entry is the current screen, so only the drawer close below runs.
        } else {
            // Any other item opens the video dialog. After a completed video, menu item 6 is made
            // visible.
            DialogNoad dialogNoad = new DialogNoad(YearlyTask.this);
            dialogNoad.create();
            dialogNoad.setOnOnVideo(new DialogNoad.OnVideo() {
                @Override
                public void onVideoCompleted() {
                    navigationView.getMenu().getItem(6).setVisible(true);
                }
            });
        }

        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * The form's rows call these through android:onClick. Each removes any fragment already
     * tagged "dialog" first, so at most one dialog is shown. The middle DialogFrag argument selects
     * the dialog.
     */
    public void list_method(View view) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        // The dialog's transaction goes on the back stack, so dismissing it pops this entry.
        ft.addToBackStack(null);

        DialogFrag newFragment = new DialogFrag(getBaseContext(), 0, 0);
        newFragment.show(ft, "dialog");
    }

    public void time_method(View view) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        DialogFrag newFragment = new DialogFrag(getBaseContext(), 2, 0);
        // setCancelable after show still takes effect: the commit runs later, and the dialog is
        // built with the flag then.
        newFragment.show(ft, "dialog");
        // The time dialog is not cancelable, so it can only be left through its own buttons.
        newFragment.setCancelable(false);
    }

    public void period_method(View view) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        DialogFrag newFragment = new DialogFrag(getBaseContext(), 1, 0);
        newFragment.show(ft, "dialog");
    }

    public void day_linear(View view) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        DialogFrag dialogFrag = new DialogFrag(getBaseContext(), 6, 0);
        dialogFrag.show(ft, "dialog");
    }

    @Override
    public void onBackPressed() {
        // A press with the drawer open only closes it. Otherwise the press pops a fragment, or
        // finishes the activity when the back stack is empty.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            return;
        }
        // The count includes the form's "yearly" entry and any dialog entries.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
            // The form locks the drawer, so it is unlocked once the form is popped.
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else {
            finish();
        }
    }
}
