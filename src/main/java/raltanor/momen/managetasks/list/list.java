/*
 * Runs the screen that shows every saved list. onCreate sets up the toolbar, drawer, spinner and
 * add button, then starts getData, which reads the lists from dabase on a background thread and
 * then shows either the empty text or a fresh adapterList. open lays a ListDetail fragment over
 * the screen for one list; adapterList calls it for taps, and deleteDialog calls getData after a
 * delete. A list_id taken from the launching intent is opened once getData finishes.
 */
package raltanor.momen.managetasks.list;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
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
import android.widget.TextView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;
import fr.castorflex.android.circularprogressbar.CircularProgressDrawable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.dailyTask.DailyTask;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.dialog.DialogNoad;
import raltanor.momen.managetasks.getRoutineName;
import raltanor.momen.managetasks.monthlyTask.MonthlyTask;
import raltanor.momen.managetasks.routine.RoutineActivity;
import raltanor.momen.managetasks.routineNameInterface;
import raltanor.momen.managetasks.setting.SettingsActivity;
import raltanor.momen.managetasks.yearlyTask.YearlyTask;

public class list extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Replaced by each getData; the adapter receives this same object, and the pos given to open
     * must be an index into it.
     */
    private ArrayList<list_object> arrayList = new ArrayList<>();
    private adapterList adapterList;
    private RecyclerView recyclerView;
    private TextView text_no_task;
    /**
     * Routine id from the preferences, -1 when none is stored; only used to fetch the routine name
     * for the drawer header.
     */
    private int current_routine;
    private CircularProgressBar circularProgressBar;
    private static final String SHOWCASE_ID = "simple list";
    FloatingActionButton fab;
    Context con;
    DrawerLayout drawer;
    FragmentTransaction ft;
    NavigationView navigationView;
    DialogFragment newFragment;
    private FragmentTransaction transaction;
    /**
     * Id of the list whose detail opens once getData has loaded the lists, -1 for none.
     */
    private int list_id = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_List);
        setSupportActionBar(toolbar);
        con = list.this;
        this.setTitle(getString(R.string.list));
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        current_routine = sharedPref.getInt("current_routine", -1);
        text_no_task = (TextView) findViewById(R.id.text_no_task);
        circularProgressBar = (CircularProgressBar) findViewById(R.id.prog_bar_main);
        circularProgressBar.setIndeterminateDrawable(new CircularProgressDrawable.Builder(this)
                .colors(getResources().getIntArray(R.array.mycolors))
                .sweepSpeed(1f)
                .strokeWidth(20f)
                .style(CircularProgressDrawable.STYLE_ROUNDED)
                .build());
        recyclerView = (RecyclerView) findViewById(R.id.recycleview_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // getData starts here, but onPostExecute runs on the main thread only after onCreate
        // returns, so list_id, set below from the intent, is already in place when the loaded
        // lists are searched.
        getData();
        ft = getFragmentManager().beginTransaction();
        // Fragments still attached under the tags dialog and delete are queued for removal on ft.
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        Fragment prev_delete = getFragmentManager().findFragmentByTag("delete");
        if (prev != null) {

            ft.remove(prev);
        }
        if (prev_delete != null) {

            ft.remove(prev_delete);
        }

        ft.addToBackStack(null);

        fab = (FloatingActionButton) findViewById(R.id.fab_list);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ft = getFragmentManager().beginTransaction();
                // Not cancelable, so only the DialogFrag's own controls close it.
                newFragment = new DialogFrag(1, list.this);
                newFragment.show(ft, "");
                newFragment.setCancelable(false);

            }
        });

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        View headerview = navigationView.getHeaderView(0);
        TextView Name_nav = (TextView) headerview.findViewById(R.id.name_user);
        TextView nickname_nav = (TextView) headerview.findViewById(R.id.nickName);
        TextView routine_nav = (TextView) headerview.findViewById(R.id.nav_routine_name);


        String name = sharedPref.getString("alert_all_name", "");
        String image = sharedPref.getString("alert_all_image", "");

        // The hour is formatted with Locale.US so its digits parse with Integer.parseInt; 0 to 11
        // greets morning, 12 to 17 afternoon and 18 to 23 evening, so "14" picks the afternoon
        // text.
        String hour = new SimpleDateFormat("HH", Locale.US).format(Calendar.getInstance().getTime());
        final CircleImageView nav_image = (CircleImageView) headerview.findViewById(R.id.profile_image);

        if (Integer.parseInt(hour) >= 12 & Integer.parseInt(hour) < 18) {
            nickname_nav.setText(getString(R.string.after_noon));
        } else if (Integer.parseInt(hour) >= 18) {
            nickname_nav.setText(getString(R.string.evening));

        } else if (Integer.parseInt(hour) < 12) {
            nickname_nav.setText(getString(R.string.morinig));

        }
        // A stored name of "null" or an empty one falls back to the app name; either way a leading
        // space is added.
        if (!name.equalsIgnoreCase("null") & !name.equalsIgnoreCase("")) {
            Name_nav.setText(" " + name);
        }
        else Name_nav.setText(" " + getString(R.string.app_name));

        // The image preference holds a URI string, which Glide loads into the round header view.
        if (!image.equalsIgnoreCase("null") & !image.equalsIgnoreCase("")) {
            Uri imageUri = Uri.parse(image);
            Glide.with(list.this).load(imageUri).into(nav_image);
        }
        // The routine name arrives through the onFinnish callback, which sets and underlines the
        // header text.
        getRoutineName.getName(getBaseContext(), current_routine, new routineNameInterface() {
            @Override
            public void onFinnish(String str) {
                routine_nav.setText(str);
                routine_nav.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            }
        });

        transaction = getFragmentManager().beginTransaction();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A "newNote" extra of "yes" opens the detail of the list whose id is list_id, once
            // getData has loaded the lists.
            if (extras.containsKey("newNote")) {
                String newNote = extras.getString("newNote");
                int id = extras.getInt("list_id");
                // Any letter case of yes counts, so "YES" also sets list_id.
                if (newNote.equalsIgnoreCase("yes"))
                    list_id = id;
            }
        }
        show_tut();
    }

    /**
     * Each call reloads from the database and replaces both arrayList and the adapter, so
     * deleteDialog can call it after a delete to redraw the screen.
     */
    public void getData() {
        new AsyncTask<Void, Void, ArrayList<list_object>>() {

            @Override
            protected ArrayList<list_object> doInBackground(Void... voids) {
                dabase dabase = new dabase(getBaseContext());
                // doInBackground writes the field itself, and onPostExecute reads that field
                // rather than its parameter; both are the same object.
                arrayList = dabase.getlist();
                return arrayList;
            }

            @Override
            protected void onPostExecute(ArrayList<list_object> list_objects) {
                // With no lists the empty text replaces the recycler, and this call sets no
                // adapter.
                if (arrayList.isEmpty()) {
                    text_no_task.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    adapterList = new adapterList(arrayList, list.this, getFragmentManager());
                    recyclerView.setAdapter(adapterList);
                    recyclerView.setVisibility(View.VISIBLE);
                    text_no_task.setVisibility(View.GONE);
                    // With list_id 7 and ids 3, 7 and 9, the detail of index 1 opens; list_id goes
                    // back to -1, so a later reload does not reopen it.
                    for (int i = 0; i < arrayList.size(); i++) {
                        if (arrayList.get(i).getId() == list_id) {
                            list_id = -1;
                            open(i);
                        }
                    }
                }
                // The spinner is hidden whether or not any list was found.
                circularProgressBar.setVisibility(View.GONE);
            }
        }.execute();

    }

    @Override
    public void onBackPressed() {
        // Back finishes the activity instead of the default handling, even while a ListDetail
        // fragment is shown.
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();


        if (id == R.id.action_settings) {
            Intent intent = new Intent(getBaseContext(), SettingsActivity.class);
            startActivity(intent);
        }
        if (id == R.id.action_routine) {
            Intent routine = new Intent(getBaseContext(), RoutineActivity.class);
            // The routine screen starts on a cleared task and this screen finishes, while settings
            // opens on top of it.
            routine.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(routine);
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Public no-arg constructor the platform uses to create the activity.
     */
    public list() {
    }

    /**
     * Ignores its argument; adapterList builds such an instance only to carry a
     * FragmentTransaction in ft.
     */
    public list(int type) {
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Home finishes this screen; the list item does nothing, since this is the list screen.
        if (id == R.id.nav_home) {
            finish();
        }
        else if (id == R.id.nav_list) {

        }
        else if (id == R.id.nav_daily) {
            // Each task screen is started and this one finishes, so the drawer switches screens
            // rather than stacking them.
            Intent intent = new Intent(getBaseContext(), DailyTask.class);
            startActivity(intent);
            finish();
        }
        else if (id == R.id.nav_monthly) {
            Intent intent = new Intent(getBaseContext(), MonthlyTask.class);
            startActivity(intent);
            finish();
        }
        else if (id == R.id.nav_yearly) {
            Intent intent = new Intent(getBaseContext(), YearlyTask.class);
            startActivity(intent);
            finish();
        }
        else {
            // Any other item opens DialogNoad, and when its onVideoCompleted callback fires, the
            // drawer item at index 6 becomes visible.
            DialogNoad dialogNoad = new DialogNoad(list.this);
            dialogNoad.create();
            dialogNoad.setOnOnVideo(new DialogNoad.OnVideo() {
                @Override
                public void onVideoCompleted() {
                    navigationView.getMenu().getItem(6).setVisible(true);
                }
            });

        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer closes after every item, including those that finish the screen.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * pos is an index into arrayList, which adapterList derives from its adapter position with
     * update_pos.
     */
    void open(final int pos) {
        transaction = getFragmentManager().beginTransaction();
        int id = arrayList.get(pos).getId();
        ListDetail details = new ListDetail(id, arrayList.get(pos).getName(), getBaseContext());
        // The ListDetail fragment is added over the whole drawer layout under the tag momen, and
        // the recycler is hidden; a later getData that finds lists shows it again.
        transaction.add(R.id.drawer_layout, details, "momen");
        transaction.commit();
        recyclerView.setVisibility(View.GONE);

    }

    /**
     * Points at the add button with a one-time tip keyed by SHOWCASE_ID, shown without delay.
     */
    void show_tut() {
        new MaterialShowcaseView.Builder(this)
                .setTarget(fab)
                .setDismissText(getString(R.string.got_it))
                .setContentText(getString(R.string.add_new_list))
                .setDelay(0)
                .singleUse(SHOWCASE_ID) // provide a unique ID used to ensure it is only shown once
                .show();
    }


}
