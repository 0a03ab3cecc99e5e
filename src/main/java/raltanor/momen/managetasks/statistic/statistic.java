/*
 * Entry screen for statistics, with a navigation drawer to the other task screens. onCreate fills
 * the drawer header from default SharedPreferences: a greeting chosen by the current hour, the
 * user name and image, and the current routine's name, which arrives through a callback. Four
 * button handlers start new_statistic with types 1 to 4, which select the daily, weekly, monthly
 * or yearly charts. A showcase hint on con_lin runs at the end of onCreate.
 */
package raltanor.momen.managetasks.statistic;

import android.app.Activity;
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
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.VideoAdContral;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.dailyTask.DailyTask;
import raltanor.momen.managetasks.dialog.DialogNoad;
import raltanor.momen.managetasks.getRoutineName;
import raltanor.momen.managetasks.list.list;
import raltanor.momen.managetasks.monthlyTask.MonthlyTask;
import raltanor.momen.managetasks.routine.RoutineActivity;
import raltanor.momen.managetasks.routineNameInterface;
import raltanor.momen.managetasks.setting.SettingsActivity;
import raltanor.momen.managetasks.yearlyTask.YearlyTask;

public class statistic extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener{
    Activity activity;
    NavigationView navigationView;
    Context con;
    Button con_lin;
    /**
     * Key the showcase library uses to remember that the hint was shown; changing the string shows
     * it again.
     */
    private static final String SHOWCASE_ID = "simple statisticc";
    /**
     * -1 when no routine was ever stored; it is passed to getRoutineName as is.
     */
    private int current_routine;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_statistic);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        con_lin = (Button) findViewById(R.id.con_lin);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        current_routine = preferences.getInt("current_routine", -1);

        activity = this;
        con = getBaseContext();

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        if(!VideoAdContral.getInstance(getBaseContext()).isNoVideoAd()){
            // Menu item index 6 is made visible only while video ads are enabled, so reordering
            // the menu changes which item this shows.
            navigationView.getMenu().getItem(6).setVisible(true);
        }

        View headerView = navigationView.getHeaderView(0);
        TextView user_name = (TextView) headerView.findViewById(R.id.name_user);
        TextView nickName = (TextView) headerView.findViewById(R.id.nickName);
        final TextView routine_nav = (TextView)headerView.findViewById(R.id.nav_routine_name);

        final String name = preferences.getString("alert_all_name", "");
        String image_uri = preferences.getString("alert_all_image", "");

        // "HH" gives 00 to 23, and Locale.US keeps ASCII digits so Integer.parseInt below can read
        // them.
        SimpleDateFormat formatter = new SimpleDateFormat("HH", Locale.US);

        Calendar cal = Calendar.getInstance();
        String hour = formatter.format(cal.getTime());
        CircleImageView image = (CircleImageView) headerView.findViewById(R.id.profile_image);



        // The three branches cover every hour: 12 to 17 gives afternoon, 18 to 23 gives evening
        // and 0 to 11 gives morning. For example, 17 gives afternoon and 18 gives evening.
        if ((Integer.parseInt(hour) >= 12) & (Integer.parseInt(hour) < 18)) {


            nickName.setText(getString(R.string.after_noon));
        } else if (Integer.parseInt(hour) >= 18) {

            nickName.setText(getString(R.string.evening));
        } else if (Integer.parseInt(hour) < 12) {

            nickName.setText(getString(R.string.morinig));
        }

        // A stored "null" string counts as no name, and the app name is shown instead.
        if (!name.equalsIgnoreCase("null") & !name.equalsIgnoreCase("")) {


            user_name.setText(" " + name);
        } else {
            user_name.setText(" " + getString(R.string.app_name));

        }

        Uri uri = null;
        // The image is loaded only when a URI string was stored, so otherwise the layout's default
        // image stays.
        if (!image_uri.equalsIgnoreCase("null") & !image_uri.equalsIgnoreCase("")) {
            uri = Uri.parse(image_uri);
            Glide.with(this).load(uri).into(image);

        }

        // The routine name arrives through the callback, possibly after onCreate returns, and is
        // then underlined.
        getRoutineName.getName(getBaseContext(), current_routine, new routineNameInterface() {
            @Override
            public void onFinnish(String name) {
                routine_nav.setText(name);
                routine_nav.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            }

        });

        show_tut();


    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // Ends this screen directly when the drawer is closed, instead of calling the default
            // back handling.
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


        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            Intent setting = new Intent(getBaseContext(), SettingsActivity.class);
            startActivity(setting);
        }
        if (id == R.id.action_routine) {
            Intent routine = new Intent(getBaseContext(), RoutineActivity.class);
            startActivity(routine);
            // Finishes this screen so that the routine screen replaces it.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_home) {
            // Home only finishes this screen, which returns to whatever started it.
            finish();

        } else if (id == R.id.nav_list) {
            Intent intent = new Intent(getBaseContext(), list.class);
            startActivity(intent);
            finish();
        } else if (id == R.id.nav_daily) {
            Intent intent = new Intent(getBaseContext(), DailyTask.class);
            startActivity(intent);
            finish();
        } else if (id == R.id.nav_monthly) {
            Intent intent = new Intent(getBaseContext(), MonthlyTask.class);
            startActivity(intent);
            finish();
        } else if (id == R.id.nav_yearly) {
            Intent intent = new Intent(getBaseContext(), YearlyTask.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Unlike the other items, this one does not call finish; CLEAR_TOP removes this screen
            // only if a YearlyTask is already below it in the task.
            startActivity(intent);
        } else {
            // Every other item, including the one at index 6, opens DialogNoad; a completed video
            // then makes item 6 visible.
            final DialogNoad dialogNoad = new DialogNoad(statistic.this);
            dialogNoad.create();
            dialogNoad.setOnOnVideo(new DialogNoad.OnVideo() {
                @Override
                public void onVideoCompleted() {
                    navigationView.getMenu().getItem(6).setVisible(true);
                }
            });

        }
        // Runs after every branch, so the drawer closes even when the screen is finishing.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * Type 1 is read by new_statistic as the "type" extra and passed on to pagerAdapter; CLEAR_TOP
     * reuses an existing new_statistic instance further down the stack.
     */
    public void daily_statistic(View v) {
        Intent st = new Intent(this, new_statistic.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        st.putExtras(bundle);
        st.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(st);


    }

    /**
     * Same launch as daily_statistic, with type 2.
     */
    public void weekly_statistic(View v) {
        Intent st = new Intent(this, new_statistic.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 2);
        st.putExtras(bundle);
        st.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(st);

    }

    /**
     * Same launch as daily_statistic, with type 3.
     */
    public void monthly_statistic(View v) {

        Intent st = new Intent(this, new_statistic.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 3);
        st.putExtras(bundle);
        st.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(st);

    }

    /**
     * Same launch as daily_statistic, with type 4.
     */
    public void yearly_statistic(View v) {
        Intent st = new Intent(this, new_statistic.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 4);
        st.putExtras(bundle);
        st.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(st);

    }

    /**
     * con_lin must already be looked up, as onCreate does before calling this. A zero delay shows
     * the hint at once, and singleUse keeps it from showing again for the same SHOWCASE_ID.
     */
    void show_tut() {

            MaterialShowcaseView.Builder builder = new MaterialShowcaseView.Builder(statistic.this)
                    .setTarget(con_lin)
                    .setDismissText(getString(R.string.got_it))
                    .setContentText(getString(R.string.the_statistic_show))
                    .setDelay(0);

            builder.singleUse(SHOWCASE_ID);
            builder.withRectangleShape();
            builder.show();

    }


}
