/*
 * Shows the current routine's daily tasks in a list, with a drawer for moving between the list,
 * monthly and yearly screens. onCreate reads the routine id from default shared preferences, loads
 * its tasks from the database on a background thread, orders them with sort and hands them to an
 * adapterDaily. The "all" and favorite buttons reload through the same steps with a different
 * query, and update repeats whichever load sort_fav last selected. The floating button and the
 * dialog methods add fragments over the drawer layout, which onBackPressed pops before it finishes
 * the activity. The drawer header shows a greeting by hour, the user's stored name and picture,
 * and the routine name.
 */
package raltanor.momen.managetasks.dailyTask;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import android.widget.Button;
import android.widget.TextView;

import com.VideoAdContral;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;
import fr.castorflex.android.circularprogressbar.CircularProgressDrawable;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import raltanor.momen.managetasks.CalcTime;
import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.dialog.DialogNoad;
import raltanor.momen.managetasks.getRoutineName;
import raltanor.momen.managetasks.list.list;
import raltanor.momen.managetasks.monthlyTask.MonthlyTask;
import raltanor.momen.managetasks.routine.RoutineActivity;
import raltanor.momen.managetasks.routineNameInterface;
import raltanor.momen.managetasks.setting.SettingsActivity;
import raltanor.momen.managetasks.yearlyTask.YearlyTask;

public class DailyTask extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener,
        AdapterView.OnItemClickListener{

    /**
     * Used by onBackPressed and reassigned and closed again in onNavigationItemSelected.
     */
    DrawerLayout drawer;
    NavigationView navigationView;
    /**
     * Static, so the list and the spinner below are reachable without a DailyTask instance; each
     * onCreate replaces them with the newest views.
     */
    public static RecyclerView recyclerView;
    private TextView text_no_task;
    private Button daily_categori_all;
    private Button daily_categori_fav;
    /**
     * 0 means the "all" filter and 1 the favorites filter; update reads it to choose which load to
     * repeat.
     */
    int sort_fav=0;
    Activity activity;
    Context context;
    public static CircularProgressBar circularProgressBar;
    Context context_base;
    /**
     * Routine whose tasks are loaded, read once in onCreate from "current_routine"; it is -1 when
     * that key was never stored, and that value still goes to the database queries.
     */
    private int current_routine;
    public newDaily newFragment;
    FragmentTransaction transaction;
    FragmentTransaction ft2;
    /**
     * Replaced by a new adapter after each load that returns tasks; a load that returns nothing
     * leaves the previous adapter in place but hides the list.
     */
    public adapterDaily adapterDaily ;
    private static final String SHOWCASE_ID = "simple daily";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_task);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        getWindow().getAttributes().windowAnimations = R.style.Fade;
        activity = DailyTask.this;
        context = DailyTask.this ;
        context_base = getBaseContext();

        text_no_task = (TextView) findViewById(R.id.text_no_task);

        circularProgressBar=(CircularProgressBar)findViewById(R.id.prog_bar_main);
        circularProgressBar.setIndeterminateDrawable(new CircularProgressDrawable.Builder(this)
                .colors( getResources().getIntArray(R.array.mycolors))
                .sweepSpeed(1f)
                .strokeWidth(20f)
                .style(CircularProgressDrawable.STYLE_ROUNDED)
                .build());

        setSupportActionBar(toolbar);
        daily_categori_all = (Button) findViewById(R.id.daily_categori_all);
        daily_categori_fav = (Button) findViewById(R.id.daily_categori_fav);


        recyclerView = (RecyclerView) findViewById(R.id.recycleview_daily);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);


        // One preferences object supplies both the routine id here and the header name and image
        // further down.
        SharedPreferences sp_routine = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
         current_routine = sp_routine.getInt("current_routine", -1);


        ft2 = getFragmentManager().beginTransaction();
        //adapterDaily
        new AsyncTask<Void,Void,ArrayList<dailyObject>>() {
            @Override
            protected ArrayList<dailyObject> doInBackground(Void... params) {
                dabase dailyTasks = new dabase(getBaseContext());
                return dailyTasks.get_daily_task(current_routine);
            }
            @Override
            protected void onPostExecute(ArrayList<dailyObject> dailyObjects) {
                if (dailyObjects.isEmpty()) {

                    text_no_task.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    circularProgressBar.setVisibility(View.GONE);
                } else {
                    adapterDaily = new adapterDaily(sort(dailyObjects), DailyTask.this, getFragmentManager(), DailyTask.this);
                    recyclerView.setAdapter(adapterDaily);
                    recyclerView.setVisibility(View.VISIBLE);
                    text_no_task.setVisibility(View.GONE);
                    circularProgressBar.setVisibility(View.GONE);
                }

            }
        }.execute();

        ((FloatingActionButton) findViewById(R.id.fab_daily)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new fragment replaces the content of the drawer layout under tag "frag_dai"
                // and goes on the back stack as "daily", so Back in onBackPressed pops it instead
                // of finishing.
                newFragment = new newDaily();
                transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.drawer_layout, newFragment, "frag_dai");
                transaction.addToBackStack("daily");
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
        // The nav_note item is made visible only when isNoVideoAd returns false; otherwise it
        // keeps whatever visibility the menu resource gives it.
        if (!VideoAdContral.getInstance(getBaseContext()).isNoVideoAd()) {
            navigationView.getMenu().findItem(R.id.nav_note).setVisible(true);
        }
        View headerView = navigationView.getHeaderView(0);


        final TextView name_user = (TextView) headerView.findViewById(R.id.name_user);
        final TextView nickName = (TextView) headerView.findViewById(R.id.nickName);
        final TextView routine_nav = (TextView) headerView.findViewById(R.id.nav_routine_name);
        String alert_all_name_st = sp_routine.getString("alert_all_name", "");
        String alert_all_image_st = sp_routine.getString("alert_all_image", "");
        // "HH" gives a 24-hour value from 00 to 23, and Locale.US keeps its digits parseable by
        // Integer.parseInt whatever the device locale.
        DateFormat dateFormat = new SimpleDateFormat("HH", Locale.US);
        Calendar cal = Calendar.getInstance();

        String key_time = dateFormat.format(cal.getTime());
        CircleImageView profile_image = (CircleImageView) headerView.findViewById(R.id.profile_image);
        // Hours 12 to 17 pick the afternoon text, 18 to 23 the evening text and 0 to 11 the
        // morning text; for example 17 gives afternoon and 18 gives evening.
        if (Integer.parseInt(key_time) >= 12 & Integer.parseInt(key_time) < 18) {
            nickName.setText(getString(R.string.after_noon));
        } else if (Integer.parseInt(key_time) >= 18) {
            nickName.setText(getString(R.string.evening));
        } else if (Integer.parseInt(key_time) < 12) {

            nickName.setText(getString(R.string.morinig));
        }
        // A stored literal "null" is handled the same as an empty value, and both fall back to the
        // app name; the leading space separates the name from the text before it.
        if (!alert_all_name_st.equalsIgnoreCase("null") & !alert_all_name_st.equalsIgnoreCase("")) {
            name_user.setText(" " + alert_all_name_st);
        }else{
            name_user.setText(" " + getString(R.string.app_name));}
        if (!alert_all_image_st.equalsIgnoreCase("null") & !alert_all_image_st.equalsIgnoreCase("")) {

            Uri CameraUri = Uri.parse(alert_all_image_st);
            Glide.with(this).load(CameraUri).into(profile_image);

        }




        // The name arrives through the callback, and the header label is filled in and underlined
        // only when onFinnish runs.
        getRoutineName.getName(getBaseContext(), current_routine, new routineNameInterface() {


            @Override
            public void onFinnish(String result) {
                routine_nav.setText(result);
                routine_nav.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            }
        });

    }

    /**
     * Returns a new list in three groups: tasks with a start time in ascending order, then tasks
     * with no time, then tasks whose statistic object has a name, each of the last two in input
     * order. The caller's list is cleared before returning, so only the returned list holds the
     * tasks.
     */
    private static ArrayList<dailyObject> sort(ArrayList<dailyObject> dailyObjects) {
        ArrayList<dailyObject> dailyObjectsFinal_NoEvent_Timed = new ArrayList<>();
        ArrayList<dailyObject> dailyObjectsFinal_NoEvent_NoTimed = new ArrayList<>();
        ArrayList<dailyObject> dailyObjectsFinal_event = new ArrayList<>();
        ArrayList<Double> start_times = new ArrayList<>();
        for (int i = 0; i < dailyObjects.size(); i++) {
            // A statistic name other than empty or the text "null" marks the task as an event, and
            // events skip the time handling entirely.
            if (!dailyObjects.get(i).getStatistic_object().getName().equalsIgnoreCase("")&!dailyObjects.get(i).getStatistic_object().getName().equalsIgnoreCase("null")) {
                dailyObjectsFinal_event.add(dailyObjects.get(i));
            } else {
                // Appending "a" makes a null time read as "nulla" and an empty time as "a", so one
                // comparison pair catches both cases without a null check.
                String time_a = dailyObjects.get(i).getTime() + "a";
                String dab_time_st = dailyObjects.get(i).getTime();
                if (time_a.equalsIgnoreCase("nulla") | time_a.equalsIgnoreCase("a")) {

                    dailyObjectsFinal_NoEvent_NoTimed.add(dailyObjects.get(i));
                } else {
                    dailyObjectsFinal_NoEvent_Timed.add(dailyObjects.get(i));
                    // Only the start of the range is used: the text before "to", then its first
                    // space-separated token, converted by CalcTime.calc_time and turned from
                    // "H:m" into a number with "." after padding the minutes to two digits, so
                    // that times compare numerically, e.g. "9:30" becomes 9.30 and sorts before
                    // "14:5" as 14.05.
                    String time = CalcTime.calc_time(dab_time_st.split("to")[0].trim().split(" ")[0], 0).replaceAll(":(\\d)$", ":0$1").replace(":", ".");
                    double start_time = Double.parseDouble(time);
                    start_times.add(start_time);


                }
            }
        }

        // Each timed task added exactly one value, so arrTime has as many entries as the timed
        // list, in ascending order.
        Object[] arrTime = start_times.toArray();
        Arrays.sort(arrTime);


        // For each ic, the ic-th largest start time is taken, and any task whose recomputed start
        // time equals it is removed and reinserted at index length-ic-1, filling the list from the
        // end. For example, tasks [14.05, 9.30] give arrTime [9.30, 14.05]; ic=0 moves the 14.05
        // task to index 1, giving [9.30, 14.05], and ic=1 puts the 9.30 task back at index 0.
        for (int ic = 0; ic < dailyObjectsFinal_NoEvent_Timed.size(); ic++) {
            for (int it = 0; it < dailyObjectsFinal_NoEvent_Timed.size(); it++) {

                // The same conversion as in the first loop is repeated here, so both loops compare
                // values derived the same way.
                String time = CalcTime.calc_time(dailyObjectsFinal_NoEvent_Timed.get(it).getTime().split("to")[0].trim().split(" ")[0], 0).replaceAll(":(\\d)$", ":0$1").replace(":", ".");
                double start_time = Double.parseDouble(time);
                if (((double) arrTime[arrTime.length - ic - 1]) == start_time) {
                    dailyObject ele = dailyObjectsFinal_NoEvent_Timed.remove(it);
                    dailyObjectsFinal_NoEvent_Timed.add(arrTime.length - ic - 1, ele);
                }

            }
        }

        // Untimed tasks and then events are appended after the ordered timed tasks, keeping the
        // order in which they were read.
        for (int io = 0; io < dailyObjectsFinal_NoEvent_NoTimed.size(); io++) {
            dailyObjectsFinal_NoEvent_Timed.add(dailyObjectsFinal_NoEvent_NoTimed.get(io));
        }
        for (int ip = 0; ip < dailyObjectsFinal_event.size(); ip++) {
            dailyObjectsFinal_NoEvent_Timed.add(dailyObjectsFinal_event.get(ip));
        }
        dailyObjects.clear();
        start_times.clear();
        dailyObjectsFinal_NoEvent_NoTimed.clear();
        dailyObjectsFinal_event.clear();


        return dailyObjectsFinal_NoEvent_Timed;
    }


    @Override
    public void onBackPressed() {


        // An open drawer is only closed; otherwise Back pops a fragment or finishes the activity.
        if(drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);

        } else if(getFragmentManager().getBackStackEntryCount() > 0 ) {
            getFragmentManager().popBackStack();
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);


        } else {
            finish();
        }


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
        Intent intent;

        // Settings opens on top of this activity, while the routine screen starts with the task
        // cleared and this activity finished, so Back does not return here.
        if (id == R.id.action_settings) {

            intent = new Intent(getBaseContext(), SettingsActivity.class);

            startActivity(intent);

        }
        if (id == R.id.action_routine) {

            intent = new Intent(getBaseContext(), RoutineActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();

        }


        // Both branches fall through to the superclass call, so its return value is what the menu
        // reports.
        return super.onOptionsItemSelected(item);
    }
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        Intent intent;
        switch (id) {

            // Home only finishes this activity. List, monthly and yearly each start their activity
            // with the task cleared and then finish this one. The daily item does nothing because
            // this screen is already daily.
            case R.id.nav_home:
                this.finish();
                break;
            case R.id.nav_list:
                intent = new Intent(getBaseContext(), list.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;
            case R.id.nav_daily:
                break;
            case R.id.nav_monthly:
                intent = new Intent(getBaseContext(), MonthlyTask.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;
            case R.id.nav_yearly:
                intent = new Intent(getBaseContext(), YearlyTask.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;
            // Any other item opens the DialogNoad; after a completed video the menu item at index
            // 6 is made visible.
            default:
                DialogNoad dialogNoad = new DialogNoad(DailyTask.this);
                dialogNoad.create();
                dialogNoad.setOnOnVideo(new DialogNoad.OnVideo() {
                    @Override
                    public void onVideoCompleted() {
                        navigationView.getMenu().getItem(6).setVisible(true);
                    }
                });

        }

        // Runs for every item, including those that finished the activity, so the drawer is closed
        // in all cases.
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * The (View) parameter fits an android:onClick handler. Unlike the two methods below, this one
     * neither removes an earlier "dialog" fragment nor adds the transaction to the back stack.
     */
    public void list_method(View view) {

        FragmentTransaction ft2 = this.getFragmentManager().beginTransaction();
        DialogFragment newFragment = new DialogFrag(getBaseContext(), 0, 0);

        newFragment.show(ft2, "dialog");


    }

    public void time_method(View view) {


        FragmentTransaction ft2 = this.getFragmentManager().beginTransaction();
        // Any dialog already shown under the shared tag "dialog" is removed in the same
        // transaction, so only one remains.
        Fragment prev2 = this.getFragmentManager().findFragmentByTag("dialog");
        if (prev2 != null) {
            ft2.remove(prev2);
        }

        ft2.addToBackStack(null);
        // Create and show the dialog.
        DialogFragment newFragment = new DialogFrag(getBaseContext(), 2, 2);

        newFragment.show(ft2, "dialog");
        // Set after show, so this dialog cannot be dismissed with Back or an outside touch; the
        // period dialog below stays cancelable.
        newFragment.setCancelable(false);


    }

    public void period_method(View view) {

        FragmentTransaction ft2 = this.getFragmentManager().beginTransaction();
        Fragment prev2 = this.getFragmentManager().findFragmentByTag("dialog");
        if (prev2 != null) {
            ft2.remove(prev2);
        }

        ft2.addToBackStack(null);
        // Create and show the dialog.
        DialogFragment newFragment = new DialogFrag(getBaseContext(), 1, 1);

        newFragment.show(ft2, "dialog");


    }

    /**
     * Moves the highlight to the left tab strip before reloading. sort_fav is set only after the
     * load has started, but the load does not read it.
     */
    public void daily_all(View view) {
        findViewById(R.id.tzb_right).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.tzb_left).setBackgroundColor(Color.parseColor("#FF798CEA"));
        daily_all_method();
        sort_fav = 0;

    }

    /**
     * The list is made INVISIBLE rather than GONE while loading, so it keeps its space until
     * onPostExecute shows the list or the empty text.
     */
    void daily_all_method() {
        daily_categori_fav.setBackground(null);
        daily_categori_all.setBackgroundResource(R.drawable.but_select);
        circularProgressBar.setVisibility(View.VISIBLE);
        text_no_task.setVisibility(View.GONE);
        recyclerView.setVisibility(View.INVISIBLE);
        new AsyncTask<Void,Void,ArrayList<dailyObject>>() {
            @Override
            protected ArrayList<dailyObject> doInBackground(Void... params) {
                dabase dailyTasks = new dabase(getBaseContext());
                return dailyTasks.get_daily_task(current_routine);
            }
            @Override
            protected void onPostExecute(ArrayList<dailyObject> dailyObjects) {
                if (dailyObjects.isEmpty()) {

                    text_no_task.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    circularProgressBar.setVisibility(View.GONE);
                } else {
                    adapterDaily = new adapterDaily(sort(dailyObjects), DailyTask.this, getFragmentManager(), DailyTask.this);
                    recyclerView.setAdapter(adapterDaily);
                    recyclerView.setVisibility(View.VISIBLE);
                    text_no_task.setVisibility(View.GONE);
                    circularProgressBar.setVisibility(View.GONE);
                }

            }
        }.execute();
    }

    public void daily_fav(View view) {

        daily_fav_method();


    }

    /**
     * Sets sort_fav to 1 itself, so a later update repeats the favorites load, and queries
     * get_daily_fav instead of get_daily_task; the result then passes through sort and the same
     * visibility rules as the "all" load.
     */
    void daily_fav_method() {

        findViewById(R.id.tzb_left).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.tzb_right).setBackgroundColor(Color.parseColor("#FF798CEA"));
        sort_fav = 1;
        daily_categori_fav.setBackgroundResource(R.drawable.but_select);
        daily_categori_all.setBackground(null);
        circularProgressBar.setVisibility(View.VISIBLE);
        text_no_task.setVisibility(View.GONE);
        recyclerView.setVisibility(View.INVISIBLE);

        new AsyncTask<Void,Void,ArrayList<dailyObject>>() {
            @Override
            protected ArrayList<dailyObject> doInBackground(Void... params) {
                dabase dailyTasks = new dabase(getBaseContext());
                return dailyTasks.get_daily_fav(current_routine);
            }
            @Override
            protected void onPostExecute(ArrayList<dailyObject> dailyObjects) {
                if (dailyObjects.isEmpty()) {

                    text_no_task.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    circularProgressBar.setVisibility(View.GONE);
                } else {
                    adapterDaily = new adapterDaily(sort(dailyObjects), DailyTask.this, getFragmentManager(), DailyTask.this);
                    recyclerView.setAdapter(adapterDaily);
                    recyclerView.setVisibility(View.VISIBLE);
                    text_no_task.setVisibility(View.GONE);
                    circularProgressBar.setVisibility(View.GONE);
                }


            }
        }.execute();
    }

    /**
     * Repeats the load for the filter that was chosen last: any nonzero sort_fav reloads
     * favorites, and 0 reloads all tasks.
     */
    public void update() {
        if (sort_fav != 0) {

            daily_fav_method();

        } else {

            daily_all_method();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }



}
