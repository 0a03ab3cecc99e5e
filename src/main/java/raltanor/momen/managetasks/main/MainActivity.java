package raltanor.momen.managetasks.main;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.VideoAdContral;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;
import fr.castorflex.android.circularprogressbar.CircularProgressDrawable;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.SplashScreenActivity;
import raltanor.momen.managetasks.dailyTask.DailyTask;
import raltanor.momen.managetasks.dialog.DialogNoad;
import raltanor.momen.managetasks.getArrayInterface;
import raltanor.momen.managetasks.getRoutineName;
import raltanor.momen.managetasks.getSortTask;
import raltanor.momen.managetasks.list.list;
import raltanor.momen.managetasks.monthlyTask.MonthlyTask;
import raltanor.momen.managetasks.news.SheetBehaviorActivity;
import raltanor.momen.managetasks.note.Note;
import raltanor.momen.managetasks.routine.RoutineActivity;
import raltanor.momen.managetasks.routineNameInterface;
import raltanor.momen.managetasks.setting.SettingsActivity;
import raltanor.momen.managetasks.statistic.statistic;
import raltanor.momen.managetasks.weeklyTask.WeeklyTask;
import raltanor.momen.managetasks.yearlyTask.YearlyTask;

/**
 * Launcher and home screen: today's daily, weekly, monthly and yearly tasks of the current
 * routine, with the news sheet of SheetBehaviorActivity below them. The other screens return
 * here by finishing.
 */
public class MainActivity extends SheetBehaviorActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * The splash screen is shown once, on the first start while this holds. DialogFrag_exit clears
     * it before the app exits.
     */
    public static boolean canSplash = true;
    /**
     * The list, the spinner, the adapter and the fragment manager are static so that adapterTask
     * and DialogFrag_done can reload the list. They keep the views of the most recent instance.
     */
    public static FragmentManager fg;
    public static RecyclerView recyclerView;
    public static CircularProgressBar circularProgressBar;
    public static adapterTask adapter_task;
    Context con;
    DrawerLayout drawer;
    NavigationView navigationView;
    private TextView text_no_task;
    private TextView routine_nav;
    private int current_routine;
    /**
     * Kept in step by onStateChanged, so Back collapses the news sheet before it offers to exit.
     */
    private boolean sheet_expanded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // SheetBehaviorActivity looks up its views in its onCreate, so the layout is set first.
        setContentView(R.layout.activity_main);
        super.onCreate(savedInstanceState);
        con = MainActivity.this;
        // fg must be set before the first load, since getData builds the adapter with
        // fg.beginTransaction().
        fg = getFragmentManager();

        // The alarm schedulers read the settings, so their defaults are saved before the settings
        // screen is ever opened; the midnight re-run of every alarm is armed from here on.
        PreferenceManager.setDefaultValues(getBaseContext(), R.xml.preferences, false);
        new alarmManager.alarm_allDay(getBaseContext());
        SharedPreferences sp_routine = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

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

        recyclerView = (RecyclerView) findViewById(R.id.recycleview_main);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        View headerView = navigationView.getHeaderView(0);
        // The video entry (nav_note) stays hidden while video ads are turned off.
        if (!VideoAdContral.getInstance(getBaseContext()).isNoVideoAd()) {
            navigationView.getMenu().findItem(R.id.nav_note).setVisible(true);
        }

        final TextView name_user = (TextView) headerView.findViewById(R.id.name_user);
        final TextView nickName = (TextView) headerView.findViewById(R.id.nickName);
        // Filled on every resume by getData, not here.
        routine_nav = (TextView) headerView.findViewById(R.id.nav_routine_name);
        String alert_all_name_st = sp_routine.getString("alert_all_name", "");
        String alert_all_image_st = sp_routine.getString("alert_all_image", "");
        // Locale.US keeps the hour in ASCII digits, which Integer.parseInt below needs; the text
        // is "00" to "23".
        DateFormat dateFormat = new SimpleDateFormat("HH", Locale.US);
        Calendar cal = Calendar.getInstance();

        String hour = dateFormat.format(cal.getTime());
        CircleImageView profile_image = (CircleImageView) headerView.findViewById(R.id.profile_image);
        // greeting by the hour of day: 12 to 17 afternoon, 18 to 23 evening, 0 to 11 morning
        if (Integer.parseInt(hour) >= 12 & Integer.parseInt(hour) < 18) {
            nickName.setText(getString(R.string.after_noon));
        } else if (Integer.parseInt(hour) >= 18) {
            nickName.setText(getString(R.string.evening));
        } else if (Integer.parseInt(hour) < 12) {
            nickName.setText(getString(R.string.morinig));
        }
        // "null" and "" both mean no name is set, and the app name is shown in its place.
        if (!alert_all_name_st.equalsIgnoreCase("null") & !alert_all_name_st.equalsIgnoreCase("")) {
            name_user.setText(" " + alert_all_name_st);
        } else {
            name_user.setText(" " + getString(R.string.app_name));
        }
        if (!alert_all_image_st.equalsIgnoreCase("null") & !alert_all_image_st.equalsIgnoreCase("")) {
            // The image is stored as a URI string; Glide loads it into the header without blocking
            // the main thread.
            Uri CameraUri = Uri.parse(alert_all_image_st);
            Glide.with(this).load(CameraUri).into(profile_image);
        }

        // first_use is written by the information dialog of the routine screen, so the first
        // start goes there to ask for the name and to create a routine.
        if (sp_routine.getInt("first_use", 0) == 0) {
            Intent intent = new Intent(getBaseContext(), RoutineActivity.class);
            intent.putExtra("first", "yes");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            // Calling finish() inside onCreate skips onStart and onResume, so no task load starts
            // on the first run.
            finish();
        } else if (canSplash) {
            // The splash finishes itself with RESULT_CODE and returns here.
            canSplash = false;
            startActivityForResult(new Intent(getBaseContext(), SplashScreenActivity.class), SplashScreenActivity.RESULT_CODE);
        }
    }

    /**
     * Reloads on every return to the front: after the splash, after another screen finishes and
     * after the routine screen brings this one back with another routine.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    /**
     * Shows the spinner, then today's sorted tasks of the current routine, or text_no_task when
     * there are none. The routine name in the header is refreshed too.
     */
    private void getData() {
        SharedPreferences sp_routine = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // -1 when no routine has been chosen yet; it gives no tasks and an empty name.
        current_routine = sp_routine.getInt("current_routine", -1);

        // The list is hidden with INVISIBLE while loading, so it keeps its place; GONE is used
        // only when nothing was found.
        circularProgressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.INVISIBLE);
        text_no_task.setVisibility(View.GONE);

        // The name and the tasks load in separate AsyncTasks, each updating its own views when it
        // ends.
        getRoutineName.getName(getBaseContext(), current_routine, new routineNameInterface() {
            @Override
            public void onFinnish(String result) {
                routine_nav.setText(result);
                routine_nav.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            }
        });

        new getSortTask(MainActivity.this, current_routine, new getArrayInterface() {
            @Override
            public void onFinnish(ArrayList<allTaskObject> result) {
                if (result.isEmpty()) {
                    text_no_task.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    circularProgressBar.setVisibility(View.GONE);
                } else {
                    // A new adapter replaces the old one on every load, and the static
                    // adapter_task points at it for adapterTask and DialogFrag_done.
                    adapter_task = new adapterTask(result, MainActivity.this, 0, fg.beginTransaction(), MainActivity.this);
                    recyclerView.setAdapter(adapter_task);
                    recyclerView.setVisibility(View.VISIBLE);
                    text_no_task.setVisibility(View.GONE);
                    circularProgressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onStateChanged(boolean expanded) {
        // Called by SheetBehaviorActivity each time the news sheet opens or closes.
        sheet_expanded = expanded;
    }

    /**
     * Back closes the drawer, then the expanded news sheet, and otherwise asks before exiting.
     */
    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (sheet_expanded) {
            closeSheetBehavior();
        } else {
            DialogFrag_exit newFragment = new DialogFrag_exit(getBaseContext());
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            Fragment prev = getFragmentManager().findFragmentByTag("dialog");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);
            newFragment.show(ft, "done");
            // setCancelable(false) keeps Back and outside taps from dismissing the exit dialog, so
            // only its own buttons leave it.
            newFragment.setCancelable(false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        Intent intent;

        if (id == R.id.action_settings) {
            intent = new Intent(getBaseContext(), SettingsActivity.class);
            startActivity(intent);
        }
        if (id == R.id.action_routine) {
            intent = new Intent(getBaseContext(), RoutineActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // This screen finishes; a MainActivity created later shows no splash, since canSplash
            // stays false for the life of the process.
            startActivity(intent);
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The other screens are opened on top of this one; their home entry finishes them and comes
     * back here.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // home is the current screen, so only the drawer close below runs
            case R.id.nav_home:
                break;
            case R.id.nav_daily:
                // These screens open on top of this one, so returning runs onResume and reloads
                // today's tasks.
                startActivity(new Intent(getBaseContext(), DailyTask.class));
                break;
            case R.id.nav_list:
                startActivity(new Intent(getBaseContext(), list.class));
                break;
            case R.id.nav_monthly:
                startActivity(new Intent(getBaseContext(), MonthlyTask.class));
                break;
            case R.id.nav_yearly:
                startActivity(new Intent(getBaseContext(), YearlyTask.class));
                break;
            default:
                // Any other item offers a video dialog. When the video completes, menu item 6 is
                // shown.
                DialogNoad dialogNoad = new DialogNoad(MainActivity.this);
                dialogNoad.create();
                dialogNoad.setOnOnVideo(new DialogNoad.OnVideo() {
                    @Override
                    public void onVideoCompleted() {
                        // Item 6 is found by its position, so reordering the menu changes which
                        // item appears.
                        navigationView.getMenu().getItem(6).setVisible(true);
                    }
                });
        }

        // Runs for every item, the video dialog case included.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * android:onClick of main_weekly: the weekly tasks, opened on today.
     */
    public void weekly_method(View view) {
        startActivity(new Intent(getBaseContext(), WeeklyTask.class));
    }

    /**
     * android:onClick of main_statistic.
     */
    public void statistic_method(View view) {
        startActivity(new Intent(getBaseContext(), statistic.class));
    }

    /**
     * android:onClick of main_note. Note switches on the intent action, so "no" opens the plain
     * list of notes.
     */
    public void note_method(View view) {
        Intent intent = new Intent(getBaseContext(), Note.class);
        intent.setAction("no");
        startActivity(intent);
    }
}
