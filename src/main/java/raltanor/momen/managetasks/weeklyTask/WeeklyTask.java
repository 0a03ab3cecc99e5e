/*
 * Shows the weekly tasks of one weekday at a time for the routine whose id is stored under
 * "current_routine" in the default preferences, or -1 when none is stored. onCreate fixes today's
 * short English day name and today's date. It then loads today's tasks with getData, and
 * fill_data_found marks each weekday that has any task in the routine. A weekday button's handler
 * moves the static date_should by the gap between today and that day in a week running Saturday to
 * Friday, and get_tasks then queries that day and date and refills the list. Each load queries on
 * a background AsyncTask; when rows come back they are ordered by sort and handed to a new
 * adapterWeekly on the RecyclerView.
 */
package raltanor.momen.managetasks.weeklyTask;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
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
import android.widget.Button;
import android.widget.LinearLayout;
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

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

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
import raltanor.momen.managetasks.yearlyTask.YearlyTask;

/**
 * The activity is also the navigation drawer's item listener, registered in onCreate.
 */
public class WeeklyTask extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Found in onCreate and again in onNavigationItemSelected; onBackPressed reads it, so it must
     * be set before any back press.
     */
    DrawerLayout drawer;
    Context con;
    Context con_base;
    /**
     * Public and static, so it can be reached without an instance; each onCreate replaces it with
     * the new activity's list view.
     */
    public static RecyclerView recyclerView;
    /**
     * Date of the weekday picked last, as "dd/MM/yyyy" once setDateOffset returns; get_tasks
     * passes it to the query. Being static, it is shared by every instance of the activity.
     */
    static String date_should;
    /**
     * Today's date as "dd/MM/yyyy", rewritten by every setDateOffset call whatever the offset;
     * getData queries with it.
     */
    static String date_done;
    LinearLayout wee_days;
    /**
     * Static like recyclerView; get_tasks shows it and each finished load hides it.
     */
    public static CircularProgressBar circularProgressBar;
    private TextView text_no_task;
    /**
     * Rows behind the list on screen; it is written on the background thread, then replaced by the
     * sorted list in onPostExecute.
     */
    private ArrayList<weeklyTaskObject> arrayList;
    /**
     * Today's day as a three-letter English name such as "Mon", fixed in onCreate; the weekday
     * handlers derive their offsets from it and getData queries with it.
     */
    private String day;
    private adapterWeekly adapterWeekly;
    /**
     * The seven weekday buttons that setBacground_select recolours; the_but is Thursday's, found
     * from R.id.but_th.
     */
    private Button sat_but;
    private Button sun_but;
    private Button mon_but;
    private Button tue_but;
    private Button wed_but;
    private Button fri_but;
    private Button the_but;
    FloatingActionButton fab;
    NavigationView navigationView;
    FragmentTransaction transaction;
    /**
     * A new form fragment is created on each fab press and kept here.
     */
    private newWeekly newFragment;
    /**
     * Routine id read once in onCreate, -1 when the preference is missing; every database query
     * filters on it.
     */
    private int current_routine;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekly_task);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        text_no_task=(TextView) findViewById(R.id.text_no_task);

        circularProgressBar = (CircularProgressBar) findViewById(R.id.prog_bar_main);
        // The spinner cycles through the colours of this resource array.
        int colors[]=getResources().getIntArray(R.array.mycolors);
        CircularProgressDrawable circularProgressDrawable=new CircularProgressDrawable.Builder(this)
                .colors(colors)
                .sweepSpeed(1f)
                .strokeWidth(20f)
                .style(CircularProgressDrawable.STYLE_ROUNDED).build();

        circularProgressBar.setIndeterminateDrawable(circularProgressDrawable);
        con = this;
        con_base = getBaseContext();
        recyclerView = (RecyclerView) findViewById(R.id.recycleview_weekly);

        // Vertical and not reversed, so the first sorted task is drawn at the top.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Must run before getData, whose background query reads date_done; it also sets
        // date_should to today.
        setDateOffset(0);
        wee_days = (LinearLayout) findViewById(R.id.wee_days);

        SharedPreferences pref= PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        current_routine=pref.getInt("current_routine",-1);
        // Locale.US keeps the names English, "Sat" to "Fri", which is what every switch on day
        // matches; another locale's names would match no case.
        SimpleDateFormat format=new SimpleDateFormat("EEE", Locale.US);
        String d=format.format(Calendar.getInstance().getTime());
        day=d;

        // The same preference read a second time; this copy is what getRoutineName receives below.
        int routine=pref.getInt("current_routine",-1);
        // Both loads start before the weekday buttons are found below. Their onPostExecute is
        // posted to the main thread and so runs only after onCreate returns, when the views are in
        // place.
        getData();
        fill_data_found();
        sat_but = (Button) findViewById(R.id.but_sat);
        sun_but=(Button) findViewById(R.id.but_su);
        mon_but=(Button) findViewById(R.id.but_mon);
        tue_but=(Button) findViewById(R.id.but_tu);
        wed_but=(Button) findViewById(R.id.but_we);
        the_but=(Button) findViewById(R.id.but_th);
        fri_but=(Button) findViewById(R.id.but_fr);

        // Each case passes the text it matched, so today's button is highlighted; a day outside
        // the seven cases leaves every button as the layout drew it.
        switch (day){
            case "Sat":
                setBacground_select("Sat");
                break;
            case "Sun":
                setBacground_select("Sun");

                break;
            case "Mon":
                setBacground_select("Mon");
                break;
            case "Tue":
                setBacground_select("Tue");
                break;
            case "Wed":
                setBacground_select("Wed");
                break;
            case "Thu":
                setBacground_select("Thu");
                break;
            case "Fri":
                setBacground_select("Fri");
                break;
        }

         ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

         ft2 = getFragmentManager().beginTransaction();
         prev = getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft2.remove(prev);
        }
        FragmentTransaction backStackTransactionC=getFragmentManager().beginTransaction();
        Fragment prevCC = getFragmentManager().findFragmentByTag("dialog");
        if (prevCC != null) {
            backStackTransactionC.remove(prevCC);
        }
        ft2.addToBackStack(null);
        backStackTransactionC.addToBackStack(null);

        fab=(FloatingActionButton) findViewById(R.id.fab_weekly);
        // Each press builds a fresh newWeekly form, puts it in place of the drawer layout's
        // content under the tag "taskform" and adds a back stack entry named "weekly", so
        // onBackPressed pops the form.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newFragment=new newWeekly();
                transaction=getFragmentManager().beginTransaction();
                transaction.replace(R.id.drawer_layout,newFragment,"taskform");
                transaction.addToBackStack("weekly");
                transaction.commit();
            }
        });

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's drawer icon to the drawer; syncState sets the icon to
        // match the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        this.navigationView=navigationView;

        // The menu item at index 6, the seventh, is shown unless VideoAdContral reports
        // isNoVideoAd; onNavigationItemSelected shows the same item after a video completes.
        if(!VideoAdContral.getInstance(getBaseContext()).isNoVideoAd()){

            navigationView.getMenu().getItem(6).setVisible(true);
        }


        // The header's views are filled from the preferences, the clock and the routine name.
        View navHeader=navigationView.getHeaderView(0);
        TextView textView=navHeader.findViewById(R.id.name_user);
        TextView nick=navHeader.findViewById(R.id.nickName);
        TextView routine_name_nav=navHeader.findViewById(R.id.nav_routine_name);
        String alert_name=pref.getString("alert_all_name","");
        String alert_image=pref.getString("alert_all_image","");
        // The hour from 00 to 23 picks the greeting: 12 to 17 gives afternoon, 18 and later
        // evening, and below 12 morning. At 15 the first test passes and the afternoon text is
        // set.
        SimpleDateFormat formatter = new SimpleDateFormat("HH", Locale.US);
        d=formatter.format(Calendar.getInstance().getTime());
        CircleImageView imageView=navHeader.findViewById(R.id.profile_image);
        if (Integer.parseInt(d)>=12 & Integer.parseInt(d)<18){
            nick.setText(getString(R.string.after_noon));

        }else if (Integer.parseInt(d)>=18){
            nick.setText(getString(R.string.evening));

        }else if (Integer.parseInt(d)<12){
            nick.setText(getString(R.string.morinig));
        }
        // A stored name counts as missing when it is empty or the text "null" in any case, and the
        // app name is shown instead. The non-short-circuit & runs both checks every time.
        if(!alert_name.equalsIgnoreCase("null")& !alert_name.equalsIgnoreCase("")) {
            textView.setText(" " + alert_name);

        }else{
            textView.setText(" "+getString(R.string.app_name));
        }
        // The same test applies to the image URI; when it fails the header keeps the image from
        // the layout.
        if(!alert_image.equalsIgnoreCase("null")& !alert_image.equalsIgnoreCase("")) {
            Uri uri = Uri.parse(alert_image);
            Glide.with(this).load(uri).into(imageView);
        }
        // The routine name arrives through the callback. setPaintFlags replaces all of the view's
        // paint flags with underline alone.
        getRoutineName.getName(getBaseContext(), routine, new routineNameInterface() {
            @Override
            public void onFinnish(String RoutineName) {
                routine_name_nav.setText(RoutineName);
                routine_name_nav.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            }
        });
    }

    /**
     * Marks the weekdays that have at least one task in the routine. The query is not limited by
     * day or date. Every marker is hidden first, then each task's day name shows the marker for
     * that day. A day name outside the seven cases shows nothing, and an empty result leaves all
     * seven hidden.
     */
    private void fill_data_found() {
        new AsyncTask<Void, Void, ArrayList<weeklyTaskObject>>() {

            @Override
            protected ArrayList<weeklyTaskObject> doInBackground(Void... voids) {
                // A new dabase helper is built from the base context for each load.
                dabase dabase = new dabase(getBaseContext());
                return dabase.get_all_weekly(current_routine);

            }

            @Override
            protected void onPostExecute(ArrayList<weeklyTaskObject> tasks) {
                Button sat_found = (Button) findViewById(R.id.found_sat);
                Button sun_found=(Button) findViewById(R.id.found_su);
                Button mon_found=(Button) findViewById(R.id.found_mo);
                Button tue_found=(Button) findViewById(R.id.found_tu);
                Button wed_found=(Button) findViewById(R.id.found_we);
                Button thu_found=(Button) findViewById(R.id.found_th);
                Button fri_found=(Button) findViewById(R.id.found_fr);
                // Hiding every marker first means that when update reruns this, a day that has
                // lost its last task also loses its marker.
                sat_found.setVisibility(View.INVISIBLE);
                sun_found.setVisibility(View.INVISIBLE);
                mon_found.setVisibility(View.INVISIBLE);
                tue_found.setVisibility(View.INVISIBLE);
                wed_found.setVisibility(View.INVISIBLE);
                thu_found.setVisibility(View.INVISIBLE);
                fri_found.setVisibility(View.INVISIBLE);

                for (int i=0;i<tasks.size();i++){
                    switch (tasks.get(i).getDay()){
                        case "Sat":
                            sat_found.setVisibility(View.VISIBLE);
                            break;
                        case "Sun":
                            sun_found.setVisibility(View.VISIBLE);

                            break;
                        case "Mon":
                            mon_found.setVisibility(View.VISIBLE);

                            break;
                        case "Tue":
                            tue_found.setVisibility(View.VISIBLE);

                            break;
                        case "Wed":
                            wed_found.setVisibility(View.VISIBLE);

                            break;
                        case "Thu":
                            thu_found.setVisibility(View.VISIBLE);

                            break;
                        case "Fri":
                            fri_found.setVisibility(View.VISIBLE);

                            break;
                    }
                }
            }
        }.execute();
    }

    /**
     * Loads the tasks for today's day name and for date_done, today's date, then shows them in the
     * same way as get_tasks. Unlike get_tasks, it does not show the progress bar or hide the list
     * before the query.
     */
    private void getData() {


        new AsyncTask<Void, Void, ArrayList<weeklyTaskObject>>() {

            @Override
            protected ArrayList<weeklyTaskObject> doInBackground(Void... voids) {
                dabase dabase = new dabase(getBaseContext());
                // The field is written off the main thread here; onPostExecute replaces it with
                // the sorted list.
                arrayList= dabase.get_weekly_task(day, date_done,current_routine);
                return arrayList;
            }

            @Override
            protected void onPostExecute(ArrayList<weeklyTaskObject> tasks) {
                // With no rows the empty message takes the list's place, and the list is set to
                // GONE so it gives up its space.
                if(tasks.isEmpty()){
                    text_no_task.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }else{
                    // sort clears the list it is given, so the field is reset to the list sort
                    // returns before the adapter takes it.
                    arrayList=sort(tasks);
                    // A new adapter is built for every load rather than the old one being
                    // refilled.
                    adapterWeekly = new adapterWeekly(arrayList, WeeklyTask.this, getFragmentManager(),WeeklyTask.this);
                    recyclerView.setAdapter(adapterWeekly);
                    recyclerView.setVisibility(View.VISIBLE);
                    text_no_task.setVisibility(View.GONE);
                }
                // The progress bar is hidden on both branches, whether or not any tasks came back.
                circularProgressBar.setVisibility(View.GONE);

            }
        }.execute();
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

        // Settings opens on top of this screen, which stays in place.
        if(id== R.id.action_settings){
            Intent intent=new Intent(getBaseContext(),SettingsActivity.class);
            startActivity(intent);
        }
        // The routine screen starts with single top, clear top and clear task flags, and finish
        // then closes this screen as well.
        if(id== R.id.action_routine){
            Intent intent=new Intent(getBaseContext(),RoutineActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }

        // Every item id still reaches the superclass, and its result is what the method returns.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // Home only finishes this screen, revealing whatever activity is below it.
        if (id == R.id.nav_home) {
            finish();
        } else if (id == R.id.nav_list) {
            Intent intent=new Intent(getBaseContext(),list.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else if (id == R.id.nav_daily) {
            Intent intent=new Intent(getBaseContext(),DailyTask.class);
            startActivity(intent);
            finish();

        } else if (id == R.id.nav_monthly) {
            Intent intent=new Intent(getBaseContext(),MonthlyTask.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }else if (id == R.id.nav_yearly) {
            Intent intent=new Intent(getBaseContext(),YearlyTask.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();

        }else {
            // Any other item opens DialogNoad; when its video completes, the menu item at index 6
            // is made visible.
            DialogNoad dialogNoad=new DialogNoad(WeeklyTask.this);
            dialogNoad.create();
            dialogNoad.setOnOnVideo(new DialogNoad.OnVideo() {
                @Override
                public void onVideoCompleted() {

                    navigationView.getMenu().getItem(6).setVisible(true);
                }
            });
        }

        // The drawer is looked up again and closed for every item, even after a finish call above.
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Shows DialogFrag with 0 as its first int argument under the tag "dialog". Any fragment
     * already under that tag is removed in the same transaction, so only one stays. The back stack
     * entry lets onBackPressed pop the dialog.
     */
    public void list_method(View view) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        // Create and show the dialog.
        DialogFrag newFragment = new DialogFrag(getBaseContext(), 0,0);
        newFragment.show(ft, "dialog");

    }

    /**
     * Same steps as list_method with 2 as the first int argument. setCancelable(false) after show
     * then keeps back presses and outside taps from cancelling the dialog.
     */
    public void time_method(View view) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        // Create and show the dialog.
        DialogFrag newFragment = new DialogFrag(getBaseContext(), 2,0);
        newFragment.show(ft, "dialog");

        newFragment.setCancelable(false);
    }

    /**
     * Same steps as list_method with 1 as the first int argument; this dialog stays cancelable.
     */
    public void period_method(View view) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        // Create and show the dialog.
        DialogFrag newFragment = new DialogFrag(getBaseContext(), 1,0);
        newFragment.show(ft, "dialog");
    }

    /**
     * Same steps as list_method with 6 as the first int argument.
     */
    public void day_linear(View view) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        DialogFrag dialogFrag=new DialogFrag(getBaseContext(),6,0);
        dialogFrag.show(ft,"dialog");
    }

    @Override
    public void onBackPressed() {
        // A press with the drawer open only closes it. Otherwise the press pops a fragment, or
        // finishes the activity when the back stack is empty.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            return;
        }
        // Each press pops one entry, such as the task form added by the fab or a dialog shown
        // through the methods above, and sets the drawer back to unlocked.
        if (getFragmentManager().getBackStackEntryCount() > 0){
            getFragmentManager().popBackStack();
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
        else{
            finish();
        }
    }

    /**
     * Offsets use a week that starts on Saturday, with Sat at 0 and Fri at 6. The offset is the
     * target's index minus today's index. From Wed (4), Saturday gives -4, the Saturday just past;
     * from Saturday itself it gives 0. If day matches no case, date_should keeps its last value.
     */
    public void weekly_sa(View view) {
        switch (day){
            case "Sat":
                setDateOffset(0);
                break;
            case "Sun":
                setDateOffset(0-1);
                break;
            case "Mon":
                setDateOffset(0-2);
                break;
            case "Tue":
                setDateOffset(0-3);
                break;
            case "Wed":
                setDateOffset(0-4);
                break;
            case "Thu":
                setDateOffset(0-5);
                break;
            case "Fri":
                setDateOffset(0-6);
                break;
        }
        // date_should is moved to the day first, as the query reads it.
        get_tasks("Sat");
    }

    /**
     * Sunday is index 1, so from Sat the offset is +1 and from Fri it is 1 - 6 = -5, the Sunday
     * before.
     */
    public void weekly_su(View view) {
        switch (day){
            case "Sat":
                setDateOffset(0+1);
                break;
            case "Sun":
                setDateOffset(0);
                break;
            case "Mon":
                setDateOffset(0-1);
                break;
            case "Tue":
                setDateOffset(0-2);
                break;
            case "Wed":
                setDateOffset(0-3);
                break;
            case "Thu":
                setDateOffset(0-4);
                break;
            case "Fri":
                setDateOffset(0-5);
                break;
        }
        get_tasks("Sun");
    }

    /**
     * Monday is index 2; from Thu (5) the offset is 2 - 5 = -3.
     */
    public void weekly_mo(View view) {
        switch (day){
            case "Sat":
                setDateOffset(0+2);
                break;
            case "Sun":
                setDateOffset(0+1);
                break;
            case "Mon":
                setDateOffset(0);
                break;
            case "Tue":
                setDateOffset(0-1);
                break;
            case "Wed":
                setDateOffset(0-2);
                break;
            case "Thu":
                setDateOffset(0-3);
                break;
            case "Fri":
                setDateOffset(0-4);
                break;
        }
        get_tasks("Mon");
    }

    /**
     * Tuesday is index 3; from Sun (1) the offset is 3 - 1 = +2.
     */
    public void weekly_tu(View view) {
        switch (day){
            case "Sat":
                setDateOffset(0+3);
                break;
            case "Sun":
                setDateOffset(0+2);
                break;
            case "Mon":
                setDateOffset(0+1);
                break;
            case "Tue":
                setDateOffset(0);
                break;
            case "Wed":
                setDateOffset(0-1);
                break;
            case "Thu":
                setDateOffset(0-2);
                break;
            case "Fri":
                setDateOffset(0-3);
                break;
        }
        get_tasks("Tue");
    }

    /**
     * Wednesday is index 4; from Fri (6) the offset is 4 - 6 = -2.
     */
    public void weekly_we(View view) {
        switch (day){
            case "Sat":
                setDateOffset(0+4);
                break;
            case "Sun":
                setDateOffset(0+3);
                break;
            case "Mon":
                setDateOffset(0+2);
                break;
            case "Tue":
                setDateOffset(0+1);
                break;
            case "Wed":
                setDateOffset(0);
                break;
            case "Thu":
                setDateOffset(0-1);
                break;
            case "Fri":
                setDateOffset(0-2);
                break;
        }
        get_tasks("Wed");
    }

    /**
     * Thursday is index 5; from Mon (2) the offset is 5 - 2 = +3.
     */
    public void weekly_th(View view) {
        switch (day){
            case "Sat":
                setDateOffset(0+5);
                break;
            case "Sun":
                setDateOffset(0+4);
                break;
            case "Mon":
                setDateOffset(0+3);
                break;
            case "Tue":
                setDateOffset(0+2);
                break;
            case "Wed":
                setDateOffset(0+1);
                break;
            case "Thu":
                setDateOffset(0);
                break;
            case "Fri":
                setDateOffset(0-1);
                break;
        }
        get_tasks("Thu");
    }

    /**
     * Friday ends the week, so every offset here is zero or positive; from Sat it is 6 - 0 = +6.
     */
    public void weekly_fr(View view) {
        switch (day){
            case "Sat":
                setDateOffset(0+6);
                break;
            case "Sun":
                setDateOffset(0+5);
                break;
            case "Mon":
                setDateOffset(0+4);
                break;
            case "Tue":
                setDateOffset(0+3);
                break;
            case "Wed":
                setDateOffset(0+2);
                break;
            case "Thu":
                setDateOffset(0+1);
                break;
            case "Fri":
                setDateOffset(0);
                break;
        }
        get_tasks("Fri");
    }

    /**
     * Highlights the picked button, shows the progress bar and hides both the list and the empty
     * text. It then queries the given day name with date_should. The parameter shadows the field
     * day, so the query uses the picked day while the field keeps today's.
     */
    private void get_tasks(final String day) {
        setBacground_select(day);
        circularProgressBar.setVisibility(View.VISIBLE);
        text_no_task.setVisibility(View.GONE);
        // INVISIBLE keeps the list's space while loading; onPostExecute switches to GONE when
        // nothing comes back.
        recyclerView.setVisibility(View.INVISIBLE);
        new AsyncTask<Void, Void, ArrayList<weeklyTaskObject>>() {

            @Override
            protected ArrayList<weeklyTaskObject> doInBackground(Void... voids) {
                dabase dabase = new dabase(getBaseContext());
                // date_should must already hold the picked day's date, which is why each handler
                // calls setDateOffset first.
                arrayList = dabase.get_weekly_task(day, date_should,current_routine);
                return arrayList;
            }

            @Override
            protected void onPostExecute(ArrayList<weeklyTaskObject> tasks) {
                if(tasks.isEmpty()){
                    text_no_task.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }else{
                    arrayList=sort(tasks);
                    adapterWeekly = new adapterWeekly(arrayList, WeeklyTask.this, getFragmentManager(),WeeklyTask.this);
                    recyclerView.setAdapter(adapterWeekly);
                    recyclerView.setVisibility(View.VISIBLE);
                    text_no_task.setVisibility(View.GONE);
                }

                // Hidden on both branches, as in getData.
                circularProgressBar.setVisibility(View.GONE);
            }
        }.execute();
    }

    /**
     * Resets all seven buttons to the circle background with black text, then gives the named
     * day's button circle_press with white text. A name outside "Sat" to "Fri" leaves all seven
     * reset.
     */
    private void setBacground_select(String Button) {
        sat_but.setBackgroundResource(R.drawable.circle);
        sun_but.setBackgroundResource(R.drawable.circle);
        mon_but.setBackgroundResource(R.drawable.circle);
        tue_but.setBackgroundResource(R.drawable.circle);
        wed_but.setBackgroundResource(R.drawable.circle);
        the_but.setBackgroundResource(R.drawable.circle);
        fri_but.setBackgroundResource(R.drawable.circle);
        // Context.getColor exists only from API 23 (M); older devices use the Resources overload.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            sat_but.setTextColor(getColor(R.color.black));
            sun_but.setTextColor(getColor(R.color.black));
            mon_but.setTextColor(getColor(R.color.black));
            tue_but.setTextColor(getColor(R.color.black));
            wed_but.setTextColor(getColor(R.color.black));
            the_but.setTextColor(getColor(R.color.black));
            fri_but.setTextColor(getColor(R.color.black));

        }
        else
        {
            sat_but.setTextColor(getResources().getColor(R.color.black));
            sun_but.setTextColor(getResources().getColor(R.color.black));
            mon_but.setTextColor(getResources().getColor(R.color.black));
            tue_but.setTextColor(getResources().getColor(R.color.black));
            wed_but.setTextColor(getResources().getColor(R.color.black));
            the_but.setTextColor(getResources().getColor(R.color.black));
            fri_but.setTextColor(getResources().getColor(R.color.black));
        }
        switch (Button){
            case "Sat":
                sat_but.setBackgroundResource(R.drawable.circle_press);
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
                    sat_but.setTextColor(getColor(R.color.white));
                else
                    sat_but.setTextColor(getResources().getColor(R.color.white));
                break;
            case "Sun":
                sun_but.setBackgroundResource(R.drawable.circle_press);
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
                    sun_but.setTextColor(getColor(R.color.white));
                else
                    sun_but.setTextColor(getResources().getColor(R.color.white));

                break;
            case "Mon":
                mon_but.setBackgroundResource(R.drawable.circle_press);
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
                    mon_but.setTextColor(getColor(R.color.white));
                else
                    mon_but.setTextColor(getResources().getColor(R.color.white));

                break;
            case "Tue":
                tue_but.setBackgroundResource(R.drawable.circle_press);
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
                    tue_but.setTextColor(getColor(R.color.white));
                else
                    tue_but.setTextColor(getResources().getColor(R.color.white));

                break;
            case "Wed":
                wed_but.setBackgroundResource(R.drawable.circle_press);
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
                    wed_but.setTextColor(getColor(R.color.white));
                else
                    wed_but.setTextColor(getResources().getColor(R.color.white));

                break;
            case "Thu":
                // The Thursday case recolours the_but, the button found from R.id.but_th.
                the_but.setBackgroundResource(R.drawable.circle_press);
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
                    the_but.setTextColor(getColor(R.color.white));
                else
                    the_but.setTextColor(getResources().getColor(R.color.white));

                break;
            case "Fri":
                fri_but.setBackgroundResource(R.drawable.circle_press);
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
                    fri_but.setTextColor(getColor(R.color.white));
                else
                    fri_but.setTextColor(getResources().getColor(R.color.white));
                break;

        }
    }

    /**
     * Computes two date strings used as query keys. date_done is always today's date as
     * "dd/MM/yyyy", whatever the offset. date_should is today moved by ofse days, in the same
     * form, so DAY_OF_MONTH 7 with MONTH index 2 gives "07/03/" followed by the year. A negative
     * ofse goes back, and Calendar.add rolls over month and year ends.
     */
    private void setDateOffset(int ofse) {

        Calendar cal = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        // date_done comes from a separate Calendar instance, so the offset never reaches it.
        date_done = format.format(Calendar.getInstance().getTime());
        cal.add(Calendar.DATE, ofse);
        // Built without padding, so a single-digit day or month has one digit, as in "7/3/"
        // followed by the year; the steps below pad both.
        String date_s = cal.get(Calendar.DAY_OF_MONTH) + "/" + (cal.get(Calendar.MONTH) + 1) + "/" + cal.get(Calendar.YEAR);
        // This unpadded value is overwritten by the padded form at the end of the method.
        date_should = date_s;

        // pad the month to two digits
        String[] split_s = date_s.split("/");
        String month = split_s[1];
        // MONTH is zero-based and 1 was added, so the text is always "1" to "12" and exactly one
        // case matches; "10" to "12" map to themselves.
        switch (split_s[1]) {
            case "1":
                month = "01";
                break;
            case "2":
                month = "02";
                break;
            case "3":
                month = "03";
                break;
            case "4":
                month = "04";
                break;
            case "5":
                month = "05";
                break;
            case "6":
                month = "06";
                break;
            case "7":
                month = "07";
                break;
            case "8":
                month = "08";
                break;
            case "9":
                month = "09";
                break;
            case "10":
                month = "10";
                break;
            case "11":
                month = "11";
                break;
            case "12":
                month = "12";
                break;
        }
        // The day gets two digits too, so date_should has date_done's form on days 1 to 9.
        date_s = (split_s[0].length() == 1 ? "0" : "") + split_s[0] + "/" + month + "/" + split_s[2];
        date_should = date_s;
    }
    /**
     * Returns a new list: timed tasks in ascending order of start time, then tasks with no time,
     * then tasks with a statistic name, the last two groups in input order. The argument is
     * cleared before the return, so callers must use the result.
     */
    private static ArrayList<weeklyTaskObject> sort(ArrayList<weeklyTaskObject> arrayList){

        ArrayList<weeklyTaskObject>sort_desc=new ArrayList<>();
        ArrayList<weeklyTaskObject>without_time=new ArrayList<>();
        ArrayList<weeklyTaskObject> done_tasks=new ArrayList<>();
        ArrayList<Double> number=new ArrayList<>();
        for (int i=0;i<arrayList.size();i++){
            String time_v=arrayList.get(i).getTime();
            String done_name = arrayList.get(i).getStatistic_object().getName();
            // A statistic name that is neither empty nor "null" sends the task to the last group
            // before its time is looked at, so a timed task with such a name still goes last.
            if (!done_name.equalsIgnoreCase("") &!done_name.equalsIgnoreCase("null")) {
                done_tasks.add(arrayList.get(i));
            }else if((arrayList.get(i).getTime()+"a").equalsIgnoreCase("nulla")|((arrayList.get(i).getTime()+"a").equalsIgnoreCase("a"))) {

                    without_time.add(arrayList.get(i));
                }else{
                sort_desc.add(arrayList.get(i));
                // The sort key is the text before "to", trimmed, up to its first space, passed
                // through CalcTime.calc_time. The minutes are padded to two digits and the colon is
                // replaced by a dot so it parses as a double, for example "11:5" becomes 11.05. A
                // time that does not yield a number here throws NumberFormatException.
                String time_value=CalcTime.calc_time(time_v.split("to")[0].trim().split(" ")[0],0);
                time_value=time_value.replaceAll(":(\\d)$", ":0$1").replace(":",".");
                double value=Double.parseDouble(time_value);
                number.add(value);

            }

        }

        // Sorted ascending, so all_value[length - 1 - i] is the i-th largest key and length - 1 -
        // i is the index it belongs at.
        Object[] all_value = number.toArray();
        Arrays.sort(all_value);
        // Pass i moves every task whose key equals the i-th largest key to index length - 1 - i.
        // With keys A 2, B 3, C 1: pass 0 moves B to index 2, giving A, C, B. Pass 1 moves A to
        // index 1, giving C, A, B. Pass 2 finds C already at 0, so the keys read 1, 2, 3.
        for (int i = 0; i < sort_desc.size(); i++) {
            for (int j = 0; j < sort_desc.size(); j++) {
                // The key is recomputed with the same steps as when it was collected, so it equals
                // one of the values in all_value.
                String value = CalcTime.calc_time(sort_desc.get(j).getTime().split("to")[0].trim().split(" ")[0], 0);
                value = value.replaceAll(":(\\d)$", ":0$1").replace(":", ".");
                double val = Double.parseDouble(value);
                if (((Double) all_value[all_value.length - 1 - i]).doubleValue() == val) {
                    weeklyTaskObject taskObject = sort_desc.remove(j);
                    // A removal followed by an insert keeps the size, so the bound on j stays
                    // valid.
                    sort_desc.add(all_value.length - 1 - i, taskObject);
                }
            }
        }
        // Untimed tasks follow all timed ones.
        for (int i=0;i<without_time.size();i++){
            sort_desc.add(without_time.get(i));
        }
        // Tasks with a statistic name come last.
        for (int i=0;i<done_tasks.size();i++){
            sort_desc.add(done_tasks.get(i));
        }
        // Only the caller's list and the helper lists are cleared; sort_desc, which is returned,
        // is a separate list.
        arrayList.clear();
        number.clear();
        without_time.clear();
        done_tasks.clear();
        return sort_desc;
    }
    /**
     * Reloads the list and the day markers. getData queries with the field day and date_done, both
     * today's, so the list shows today's tasks whichever button was picked last, and the button
     * highlight is not changed.
     */
    public void update(){
        getData();
        fill_data_found();

    }
    /**
     * Passed to MaterialShowcaseSequence as the id of the tutorial sequence.
     */
    private static final String SHOWCASE_ID = "simple dailyTask";
    FragmentTransaction ft;
    FragmentTransaction ft2;
    /**
     * Builds a one-step showcase that points at the Saturday button with an explanation and a
     * got-it label, then starts it. The item-shown listener is empty.
     */
    void show_tutotia() {

        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(500); // half second between each showcase view

        // The sequence is tied to SHOWCASE_ID, the id the library keeps its state under.
        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(this, SHOWCASE_ID);

        sequence.setOnItemShownListener(new MaterialShowcaseSequence.OnSequenceItemShownListener() {
            @Override
            public void onShow(MaterialShowcaseView itemView, int position) {

            }
        });
        sequence.setConfig(config);

        sequence.addSequenceItem(new MaterialShowcaseView.Builder(this)
                .setTarget(sat_but)
                .setDismissText(getString(R.string.got_it))
                .setContentText(getString(R.string.you_can_see_tas_weAmon))
                .withCircleShape()
                .build()
        );

        sequence.start();


    }
}
