/*
 * Lists the stored routines and lets the user add new ones. onCreate may show an information
 * dialog when the "first" extra is "yes". It shows a random wisdom line and the current routine's
 * name, then calls getdata to load routines into the RecyclerView on a background task. The
 * floating button opens a name dialog. insert writes the new name in the background, and on a
 * positive id it reloads the list and refreshes the widgets. Back press shows an exit dialog
 * instead of finishing directly.
 */
package raltanor.momen.managetasks.routine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;
import fr.castorflex.android.circularprogressbar.CircularProgressDrawable;

import java.util.ArrayList;
import java.util.Random;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.getRoutineName;
import raltanor.momen.managetasks.main.DialogFrag_exit;
import raltanor.momen.managetasks.routineNameInterface;
import raltanor.momen.managetasks.widget.Widget;

public class RoutineActivity extends AppCompatActivity {

    FloatingActionButton fab;
    Context con;
    Activity activity;
    TextView routine_wisdom;
    private TextView text_no_task;
    private CircularProgressBar circularProgressBar;
    /**
     * Replaced with a new instance each time getdata loads a non-empty list.
     */
    adapter adapter;
    private RecyclerView recyclerView;
    public TextView routine_title_selected;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_routine);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        activity = this;

        // hasExtra is checked first so getStringExtra is only read when the extra exists.
        if (getIntent().hasExtra("first")) {

            if (getIntent().getStringExtra("first")
                    .equalsIgnoreCase("yes")) {

                DialogFragment newFragment = dialogFragInformation
                        .newInstance();

                FragmentTransaction ft = getFragmentManager()
                        .beginTransaction();
                // Any fragment tagged "dialog" is removed first, and the transaction is put on the
                // back stack.
                Fragment prev = getFragmentManager().findFragmentByTag(
                        "dialog");
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.addToBackStack(null);

                newFragment.show(ft, "done");
                // Made non-cancelable after show, so back and touches outside the dialog do not
                // dismiss it.
                newFragment.setCancelable(false);

            }

        }

        routine_wisdom = (TextView) findViewById(R.id.routine_wisdom);

        String[] wisdoms = getResources().getStringArray(R.array.wisdoms);

        Random rand = new Random();

        // pick a random wisdom to show
        int n = rand.nextInt(wisdoms.length);

        routine_wisdom.setText(wisdoms[n]);

        text_no_task = (TextView) findViewById(R.id.text_no_task);

        circularProgressBar = (CircularProgressBar) findViewById(R.id.prog_bar_main);
        circularProgressBar.setIndeterminateDrawable(new CircularProgressDrawable.Builder(this)
                .colors(getResources().getIntArray(R.array.mycolors)).sweepSpeed(1f)
                .strokeWidth(20f).style(CircularProgressDrawable.STYLE_ROUNDED).build());

        con = this;

        routine_title_selected = (TextView) findViewById(R.id.routine_title_selected);


        // get share preferences object
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(getBaseContext());
        int current_routine = prefs.getInt("current_routine", -1);

        // With no stored routine (-1), the title keeps its layout text.
        if (current_routine != -1) {

            getRoutineName.getName(getBaseContext(), current_routine, new routineNameInterface() {
                @Override
                public void onFinnish(String name) {
                    routine_title_selected.setText(name);
                }
            });
        }

        recyclerView = (RecyclerView) findViewById(R.id.Recycle_Routine);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(linearLayoutManager);

        // get routine to show in recycler view
        getdata();


        fab = (FloatingActionButton) findViewById(R.id.fab);

        fab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(RoutineActivity.this);

                builder.setTitle(getString(R.string.add_routine));

                final EditText input = new EditText(RoutineActivity.this);

                input.setSingleLine();

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                params.leftMargin = getResources().getDimensionPixelSize(
                        R.dimen.dialog_margin_left);
                params.bottomMargin = getResources().getDimensionPixelSize(
                        R.dimen.dialog_margin);
                input.setLayoutParams(params);
                input.setHint(getString(R.string.name));
                // A plain float size is taken in scaled pixels, so this is 23sp.
                input.setTextSize(23);

                builder.setView(input);

                builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        String name = input.getText().toString();
                        // An empty name only shows a toast, and the standard positive button still
                        // dismisses the dialog, so the user has to open it again.
                        if (!name.isEmpty()) {

                            insert(name);

                            dialog.cancel();

                        } else
                            Toast.makeText(getBaseContext(),
                                    getString(R.string.put_name), Toast.LENGTH_SHORT).show();
                    }
                });
                builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                // show the dialog window
                builder.show();
            }

        });
    }


    /**
     * Reads every routine on a background thread and then updates the views on the UI thread.
     */
    private void getdata() {

        AsyncTask<Void, Void, ArrayList<routine_object>> as = new AsyncTask<Void, Void, ArrayList<routine_object>>() {

            @Override
            protected ArrayList<routine_object> doInBackground(
                    Void... params) {

                dabase data = new dabase(getBaseContext());

                return data.get_routine();

            }

            @Override
            protected void onPostExecute(
                    ArrayList<routine_object> result) {

                // With no routines, the empty message is shown instead of the list, and
                // show_tutotia is called, whose body is empty.
                if (result.isEmpty()) {

                    text_no_task.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);

                    show_tutotia();

                } else {

                    adapter = new adapter(result, RoutineActivity.this);
                    recyclerView.setAdapter(adapter);
                    recyclerView.setVisibility(View.VISIBLE);
                    text_no_task.setVisibility(View.GONE);
                }

                // The spinner is hidden after the first load and is not shown again when later
                // reloads run.
                circularProgressBar.setVisibility(View.GONE);

                super.onPostExecute(result);
            }

        };
        as.execute();
    }

    /**
     * Stores the routine name off the UI thread.
     */
    private void insert(final String name) {
        AsyncTask<Void, Void, Long> as = new AsyncTask<Void, Void, Long>() {

            @Override
            protected Long doInBackground(Void... params) {
                dabase data = new dabase(getBaseContext());

                return data.insert_routine(name);

            }

            @Override
            protected void onPostExecute(Long result) {

                // Only a positive returned id counts as a stored row; zero or a negative value
                // leaves the list and widgets untouched.
                if (result > 0) {
                    getdata();

                    // Widgets are refreshed so they can show the new routine.
                    Widget.updateWidgets(con);

                }

                super.onPostExecute(result);
            }
        };

        as.execute();
    }

void show_tutotia() {

    }


    /**
     * These fields hold the exit dialog and its transaction from the latest back press.
     */
    DialogFrag_exit newFragment5;
    FragmentTransaction ft4;
    Fragment prev4;

    @Override
    public void onBackPressed() {

        // A new exit dialog is built on each back press, and the default back behaviour is not
        // called, so the activity does not finish here.
        newFragment5 = new DialogFrag_exit(
                getBaseContext());

        ft4 = getFragmentManager().beginTransaction();
        prev4 = getFragmentManager().findFragmentByTag("dialog");
        if (prev4 != null) {
            ft4.remove(prev4);
        }
        ft4.addToBackStack(null);

        newFragment5.show(ft4, "done");
        newFragment5.setCancelable(false);

    }

    /**
     * Package-level entry point that lets code outside the activity finish it.
     */
    void finis() {
        finish();
    }

}
