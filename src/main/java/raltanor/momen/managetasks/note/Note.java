/*
 * Shows the notes of the current routine in a two-column grid, and opens a note editor fragment,
 * newNote, on top of the drawer layout. onCreate reads current_routine from the default
 * preferences and starts getData, which loads the notes from dabase on a background thread. It
 * then wires the color popup, the drawer and its header, and may open an editor straight away from
 * the intent. getData fills arrayList, which categori_all and categori_color later reorder and
 * hand to a fresh adapterNote. The fields sort, popup_show and is_open carry the grouping mode,
 * the popup state and whether an editor was opened across these callbacks.
 */
package raltanor.momen.managetasks.note;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Point;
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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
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
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.dailyTask.DailyTask;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.dialog.DialogNoad;
import raltanor.momen.managetasks.getRoutineName;
import raltanor.momen.managetasks.list.list;
import raltanor.momen.managetasks.main.MainActivity;
import raltanor.momen.managetasks.monthlyTask.MonthlyTask;
import raltanor.momen.managetasks.routine.RoutineActivity;
import raltanor.momen.managetasks.routineNameInterface;
import raltanor.momen.managetasks.setting.SettingsActivity;
import raltanor.momen.managetasks.yearlyTask.YearlyTask;

public class Note extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Set by each color_* method to the transaction that added the latest new-note editor.
     */
    private FragmentTransaction transaction;
    public DrawerLayout drawer;
    FloatingActionButton fab;
    Context con;
    Context con_base;
    /**
     * Routine whose notes are loaded and looked up; -1 when the "current_routine" preference was
     * never stored.
     */
    private int current_routine;
    private Button sort_all;
    private Button sort_color;
    private adapterNote adapterNote;
    public RecyclerView recyclerView;
    /**
     * Notes returned by dabase. It is null until getData's background step assigns it, and
     * getData, categori_all and categori_color each reverse it in place.
     */
    private ArrayList<noteObject> arrayList;
    Activity activity;
    private LinearLayout popup;
    private TextView text_no_task;
    /**
     * Grouping on screen: 1 for the plain list, 2 for the color grouping. categori_all acts only
     * at 2 and categori_color only at 1, so tapping the button of the active grouping again does
     * nothing.
     */
    private int sort = 1;
    public CircularProgressBar circularProgressBar;
    /**
     * 1 while the color popup is visible, 0 otherwise; the fab reads it to decide whether to show
     * or hide the popup.
     */
    private int popup_show = 0;
    NavigationView navigationView;
    /**
     * Becomes 1 once a color_* method opens an editor; onBackPressed only leaves the screen while
     * it is still 0.
     */
    int is_open = 0;
    private static final String SHOWCASE_ID = "simple noteTask";
    private final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_note);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        activity = this;
        sort_color = (Button) findViewById(R.id.note_categori_color);
        sort_all = (Button) findViewById(R.id.note_categori_all);
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        current_routine = preferences.getInt("current_routine", -1);
        text_no_task = (TextView) findViewById(R.id.text_no_task);
        circularProgressBar = (CircularProgressBar) findViewById(R.id.prog_bar_main);
        circularProgressBar.setIndeterminateDrawable(new CircularProgressDrawable.Builder(this)
                .colors(getResources().getIntArray(R.array.mycolors))
                .sweepSpeed(1f)
                .strokeWidth(20f)
                .style(CircularProgressDrawable.STYLE_ROUNDED)
                .build());
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.lienear_note);
        // Tapping the note area outside the popup closes the popup.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        popup = (LinearLayout) findViewById(R.id.popup);
        Button color_15 = (Button) findViewById(R.id.color_15);
        Button color_17 = (Button) findViewById(R.id.color_17);
        Button color_18 = (Button) findViewById(R.id.color_18);
        Button color_19 = (Button) findViewById(R.id.color_19);
        Button color_20 = (Button) findViewById(R.id.color_20);
        Button color_white = (Button) findViewById(R.id.color_white);

        con = this;
        con_base = getBaseContext();
        recyclerView = (RecyclerView) findViewById(R.id.recycleView_note);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Every item takes exactly one of the two columns, so notes fill the grid two per
                // row.
                return 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        // Loads the notes in the background. The fab and the drawer are set up before the load
        // finishes, so the sort buttons can be tapped while arrayList is still null; categori_color
        // then does nothing.
        getData();
        fab = (FloatingActionButton) findViewById(R.id.fab_note);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first tap shows the popup and the next tap hides it again.
                if (popup_show == 0) {
                    popup.setVisibility(View.VISIBLE);
                    popup_show = 1;

                } else {
                    dismiss();
                    popup.setVisibility(View.GONE);
                    popup_show = 0;
                }
                // Every tap puts sort back to 1, so afterwards only categori_color reacts,
                // whichever grouping is on screen.
                sort = 1;
            }
        });


        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // The menu item at index 6 is shown when isNoVideoAd reports false;
        // onNavigationItemSelected also reveals it after a completed video.
        if (!VideoAdContral.getInstance(getBaseContext()).isNoVideoAd())
            navigationView.getMenu().getItem(6).setVisible(true);
        View header = navigationView.getHeaderView(0);
        final TextView name = (TextView) header.findViewById(R.id.name_user);
        TextView nickName = (TextView) header.findViewById(R.id.nickName);
        final TextView routine_nav = (TextView) header.findViewById(R.id.nav_routine_name);
        final String alert_name = preferences.getString("alert_all_name", "");
        final String alert_image = preferences.getString("alert_all_image", "");

        String hour;
        DateFormat dateFormat;
        // "HH" gives a two-digit 24-hour hour, and Locale.US keeps the digits ASCII so
        // Integer.parseInt can read them.
        dateFormat = new SimpleDateFormat("HH", Locale.US);
        Date date2 = Calendar.getInstance().getTime();
        hour = dateFormat.format(date2);
        CircleImageView imageView = (CircleImageView) header.findViewById(R.id.profile_image);
        // The greeting depends on the hour: 0 to 11 is morning, 12 to 17 is afternoon and 18 to 23
        // is evening. At 14:30, for example, hour is "14", which passes the first test and shows
        // after_noon.
        if ((Integer.parseInt(hour) >= 12) & (Integer.parseInt(hour) <18)){
            nickName.setText(getString(R.string.after_noon));
        }else if (Integer.parseInt(hour) >= 18) {
            nickName.setText(getString(R.string.evening));
        }else if (Integer.parseInt(hour) < 12){
            nickName.setText(getString(R.string.morinig));

        }
        // The stored name is used unless it is empty or the literal text "null" in any case;
        // otherwise the app name shows. Both get a leading space.
        if (!alert_name.equalsIgnoreCase("null") & (!alert_name.equalsIgnoreCase("")))
            name.setText(" " + alert_name);
        else
            name.setText(" "+ getString(R.string.app_name));
        // The same rule applies to the picture: a usable stored string is parsed as a Uri and
        // loaded into the header's round image by Glide.
        if (!alert_image.equalsIgnoreCase("null") & (!alert_image.equalsIgnoreCase(""))){
            Uri externalContentUri = Uri.parse(alert_image);
            Glide.with(this).load(externalContentUri).into(imageView);
        }
        // The routine name arrives through a callback and is shown underlined in the drawer header
        // when it comes.
        getRoutineName.getName(getBaseContext(), current_routine, new routineNameInterface() {
            @Override
            public void onFinnish(String routine_name) {
                routine_nav.setText(routine_name);
                routine_nav.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            }
        });



        // Each of the six color buttons first closes the popup and then opens an empty editor with
        // its own color number.
        color_15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                color_15();
            }
        });
        color_17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                color_17();
            }
        });
        color_18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                color_18();

            }
        });
        color_19.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                color_19();
            }
        });
        color_20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                color_20();
            }
        });
        color_white.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                color_white();
            }
        });

        // -1 is both the default and a rejected value, so only a note id that is actually present
        // in the extra opens that note.
        if (getIntent().hasExtra("from_notifi") && getIntent().getIntExtra("from_notifi", -1) != -1) {
            open_note_fromNotifi(getIntent().getIntExtra("from_notifi", -1));
        }
        // An action equal to one of the six names opens a new editor with that color as soon as
        // the screen is created, the same as tapping the matching popup button.
        switch (getIntent().getAction()) {
            case "color15":
                color_15();
                break;
            case "color17":
                color_17();
                break;
            case "color18":
                color_18();
                break;
            case "color19":
                color_19();
                break;
            case "color20":
                color_20();
                break;
            case "color_white":
                color_white();
                break;
        }
    }

    /**
     * Loads the routine's notes off the main thread and then shows them in the grid, or shows the
     * empty text, in the order reversed from what get_note returns.
     */
    public void getData() {
        AsyncTask<Void, Void, ArrayList<noteObject>> asyncTask = new AsyncTask<Void, Void, ArrayList<noteObject>>() {
            @Override
            protected ArrayList<noteObject> doInBackground(Void... voids) {
                // This runs on the background thread and stores the result in the arrayList field
                // as well as returning it.
                dabase dabase = new dabase(getBaseContext());
                arrayList = dabase.get_note(current_routine);
                return arrayList;
            }

            @Override
            protected void onPostExecute(ArrayList<noteObject> array) {
                // An empty result shows the "no task" text instead of the grid; the progress bar
                // is hidden in either case.
                if (array.isEmpty()) {
                    text_no_task.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    // array and arrayList are the same list here, so the reversal changes the list
                    // that is shown. If get_note gives [a, b, c], the grid shows [c, b, a].
                    Collections.reverse(arrayList);
                    adapterNote = new adapterNote(arrayList, Note.this, Note.this.getFragmentManager(), Note.this);
                    recyclerView.setAdapter(adapterNote);
                    recyclerView.setVisibility(View.VISIBLE);
                    text_no_task.setVisibility(View.GONE);
                }
                circularProgressBar.setVisibility(View.GONE);
            }
        };
        asyncTask.execute();
    }

    /**
     * Hides the color popup and resets popup_show, so the next fab tap opens the popup again.
     */
    private void dismiss() {
        popup.setVisibility(View.GONE);
        popup_show = 0;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        int[] location = new int[2];
        final FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab_note);
        fab.getLocationOnScreen(location);
        //Initialize the Point with x, and y positions
        Point point = new Point();
        point.x = location[0];
        point.y = location[1];
    }

    /**
     * Back leaves for MainActivity with cleared-task flags only while is_open is 0. super is not
     * called, so once a color_* method has set is_open to 1, the key does nothing here; nothing in
     * this class sets it back to 0.
     */
    @Override
    public void onBackPressed() {
        if (is_open == 0) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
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
        // Settings opens on top of this screen, while the routine screen replaces it because
        // finish follows. The two ifs are checked independently.
        if (id == R.id.action_settings) {
            Intent intent_settting = new Intent(getBaseContext(), SettingsActivity.class);
            startActivity(intent_settting);
        }
        if (id == R.id.action_routine) {
            Intent routine = new Intent(getBaseContext(), RoutineActivity.class);
            routine.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(routine);
            finish();
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_home) {
            Intent intent = new Intent(getBaseContext(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else
            if (id == R.id.nav_list) {
                Intent intent = new Intent(getBaseContext(), list.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            } else
                if (id == R.id.nav_daily) {
                Intent intent = new Intent(getBaseContext(), DailyTask.class);
                startActivity(intent);
                finish();

            } else
                if (id == R.id.nav_monthly) {
                Intent intent = new Intent(getBaseContext(), MonthlyTask.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            } else
                if (id == R.id.nav_yearly) {
                Intent intent = new Intent(getBaseContext(), YearlyTask.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            } else {
            // When the dialog's video completes, the menu item at index 6 is made visible.
            DialogNoad dialogNoad = new DialogNoad(this);
            dialogNoad.create();
            dialogNoad.setOnOnVideo(new DialogNoad.OnVideo() {
                @Override
                public void onVideoCompleted() {
                    navigationView.getMenu().getItem(6).setVisible(true);
                }
            });
        }

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Switches from the color grouping back to the plain list by reversing arrayList again. For
     * example, after loading, [c, b, a] is shown; categori_color reverses arrayList to [a, b, c];
     * this method reverses it to [c, b, a], the same order as after loading.
     */
    public void categori_all(final View view) {
        if (sort == 2) {
            circularProgressBar.setVisibility(View.VISIBLE);
            text_no_task.setVisibility(View.GONE);
            recyclerView.setVisibility(View.INVISIBLE);
            // arrayList cannot be null here, because sort only becomes 2 inside categori_color
            // after its null check. When the list is empty, sort stays 2.
            if (arrayList.isEmpty()) {
                text_no_task.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                circularProgressBar.setVisibility(View.GONE);
            } else {
                Collections.reverse(arrayList);
                adapterNote = new adapterNote(arrayList, this, this.getFragmentManager(), this);
                recyclerView.setAdapter(adapterNote);
                sort = 1;
                sort_all.setBackgroundResource(R.drawable.but_select);
                sort_color.setBackground(null);
                recyclerView.setVisibility(View.VISIBLE);
                text_no_task.setVisibility(View.GONE);
                circularProgressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Regroups the notes by color into six fixed groups and shows them, leaving arrayList as the
     * source for categori_all. The null check stops taps made before getData has finished.
     */
    public void categori_color(final View view) {
        if (sort == 1 && arrayList != null) {
            circularProgressBar.setVisibility(View.VISIBLE);
            text_no_task.setVisibility(View.GONE);
            recyclerView.setVisibility(View.INVISIBLE);
            ArrayList<noteObject> color1 = new ArrayList<>();
            ArrayList<noteObject> color2 = new ArrayList<>();
            ArrayList<noteObject> color3 = new ArrayList<>();
            ArrayList<noteObject> color4 = new ArrayList<>();
            ArrayList<noteObject> color5 = new ArrayList<>();
            ArrayList<noteObject> color6 = new ArrayList<>();

            ArrayList<noteObject> finalArray = new ArrayList<>();

            // Each note goes into the first bucket whose hex value matches, ignoring case, and
            // within a bucket it keeps its arrayList order. A note that matches none of the six
            // colors lands in no bucket and is not shown in this view.
            for (int i = 0; i < arrayList.size(); i++) {
                if (arrayList.get(i).getColor().equalsIgnoreCase("#DC9999"))
                    color1.add(arrayList.get(i));
                else if (arrayList.get(i).getColor().equalsIgnoreCase("#f1c8bb"))
                    color2.add(arrayList.get(i));
                else if (arrayList.get(i).getColor().equalsIgnoreCase("#996a82"))
                    color3.add(arrayList.get(i));
                else if (arrayList.get(i).getColor().equalsIgnoreCase("#E29CA5"))
                    color4.add(arrayList.get(i));
                else if (arrayList.get(i).getColor().equalsIgnoreCase("#AAD4B5"))
                    color5.add(arrayList.get(i));
                else if (arrayList.get(i).getColor().equalsIgnoreCase("#FFFFFF"))
                    color6.add(arrayList.get(i));

            }
            // The buckets are joined in a fixed order. For example, notes [X "#FFFFFF", Y
            // "#DC9999", Z "#ffffff"] become [Y, X, Z].
            for (int r = 0; r < color1.size(); r++)
                finalArray.add(color1.get(r));
            for (int r = 0; r < color2.size(); r++)
                finalArray.add(color2.get(r));
            for (int r = 0; r < color3.size(); r++)
                finalArray.add(color3.get(r));
            for (int r = 0; r < color4.size(); r++)
                finalArray.add(color4.get(r));
            for (int r = 0; r < color5.size(); r++)
                finalArray.add(color5.get(r));
            for (int r = 0; r < color6.size(); r++)
                finalArray.add(color6.get(r));


            // This is checked after grouping; when the list is empty, sort stays at 1.
            if (arrayList.isEmpty()) {
                text_no_task.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                circularProgressBar.setVisibility(View.GONE);
            } else {
                // Only the source list is reversed, not finalArray. This undoes getData's
                // reversal, so the next reversal in categori_all restores the order shown after
                // loading.
                Collections.reverse(arrayList);
                adapterNote = new adapterNote(finalArray, this, this.getFragmentManager(), this);
                recyclerView.setAdapter(adapterNote);
                sort = 2;
                sort_color.setBackgroundResource(R.drawable.but_select);
                sort_all.setBackground(null);
                recyclerView.setVisibility(View.VISIBLE);
                text_no_task.setVisibility(View.GONE);
                circularProgressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Looks up the note with the given id within the current routine on a background thread, then
     * opens an editor over the drawer layout filled with that note's color, detail, list position,
     * list, id and reminder.
     */
    private void open_note_fromNotifi(final int id) {
        AsyncTask<Void, Void, noteObject> asyncTask = new AsyncTask<Void, Void, noteObject>() {
            @Override
            protected noteObject doInBackground(Void... voids) {

                dabase dabase = new dabase(getBaseContext());
                return dabase.get_note_notif(id, current_routine);
            }

            @Override
            protected void onPostExecute(noteObject note) {
                // null when the note was deleted or moved out of the routine after its
                // notification was shown; then only the notes show
                if (note == null) return;
                int color = 0;
                // Unlike categori_color, this switch is case-sensitive. A color in other letter
                // case, or one that is none of the six, leaves color at 0; "#DC9999" gives 1 but
                // "#dc9999" gives 0.
                switch (note.getColor()) {
                    case "#DC9999":
                        color = 1;
                        break;
                    case "#f1c8bb":
                        color = 2;
                        break;
                    case "#996a82":
                        color = 3;
                        break;
                    case "#E29CA5":
                        color = 4;
                        break;
                    case "#AAD4B5":
                        color = 5;
                        break;
                    case "#FFFFFF":
                        color = 6;
                        break;
                }
                newNote mFragment;
                mFragment = new newNote(color, note.getDetail(), note.getList_position(), note.getList(), note.getId(), note.getRemind(), 1);
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                // The editor uses the same tag, "momen", and goes on the back stack just as the
                // color_* editors do, but is_open is left unchanged here.
                transaction.add(R.id.drawer_layout, mFragment, "momen");
                transaction.addToBackStack(null);
                transaction.commit();
            }
        };
        asyncTask.execute();
    }

    /**
     * Opens a blank editor with color number 1, adds it over drawer_layout under the tag "momen"
     * on the back stack, and sets is_open so that onBackPressed stops leaving the screen.
     */
    private void color_15() {
        newNote mFragment;
        mFragment = new newNote(1);
        transaction = this.getFragmentManager().beginTransaction();
        transaction.add(R.id.drawer_layout, mFragment, "momen");
        transaction.addToBackStack(null);
        transaction.commit();
        is_open = 1;
    }

    /**
     * color_17 to color_white repeat these steps with numbers 2 to 6. For a stored note,
     * open_note_fromNotifi passes the same numbers for "#f1c8bb", "#996a82", "#E29CA5", "#AAD4B5"
     * and "#FFFFFF" in turn.
     */
    private void color_17() {
        newNote mFragment;
        mFragment = new newNote(2);
        transaction = this.getFragmentManager().beginTransaction();
        transaction.add(R.id.drawer_layout, mFragment, "momen");
        transaction.addToBackStack(null);
        transaction.commit();
        is_open = 1;
    }

    private void color_18() {
        newNote mFragment;
        mFragment = new newNote(3);
        transaction = this.getFragmentManager().beginTransaction();
        transaction.add(R.id.drawer_layout, mFragment, "momen");
        transaction.addToBackStack(null);
        transaction.commit();
        is_open = 1;
    }

    private void color_19() {
        newNote mFragment;
        mFragment = new newNote(4);
        transaction = this.getFragmentManager().beginTransaction();
        transaction.add(R.id.drawer_layout, mFragment, "momen");
        transaction.addToBackStack(null);
        transaction.commit();
        is_open = 1;
    }

    private void color_20() {
        newNote mFragment;
        mFragment = new newNote(5);
        transaction = this.getFragmentManager().beginTransaction();
        transaction.add(R.id.drawer_layout, mFragment, "momen");
        transaction.addToBackStack(null);
        transaction.commit();
        is_open = 1;
    }

    private void color_white() {
        newNote mFragment;
        mFragment = new newNote(6);
        transaction = this.getFragmentManager().beginTransaction();
        transaction.add(R.id.drawer_layout, mFragment, "momen");
        transaction.addToBackStack(null);
        transaction.commit();
        is_open = 1;
    }

    /**
     * Builds a one-step showcase that points at the fab, with a 500 ms delay, keyed by SHOWCASE_ID
     * in the library. fab must already be assigned, so this only works after onCreate has run.
     */
    void show_tutotia() {
        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(500); // half second between each showcase view

        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(this, SHOWCASE_ID);

        // The listener is registered but does nothing when an item is shown.
        sequence.setOnItemShownListener(new MaterialShowcaseSequence.OnSequenceItemShownListener() {
            @Override
            public void onShow(MaterialShowcaseView itemView, int position) {

            }
        });


        sequence.setConfig(config);

        sequence.addSequenceItem(fab, getString(R.string.you_can_add_note), getString(R.string.got_it));

        sequence.start();
    }
}
