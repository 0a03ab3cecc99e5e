package raltanor.momen.managetasks.statistic;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;
import fr.castorflex.android.circularprogressbar.CircularProgressDrawable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.dataBase.dabase;

/**
 * The "One Day" page: the statistics of one day of the given type, one adapterA row per record.
 */
public class FragmentA extends Fragment {
    /**
     * This page's own, like FragmentB's, so the dialog opened from it reaches this page.
     */
    private RecyclerView recyclerView;
    private TextView text_no_task;
    /**
     * Set by the constructor, or by onCreate when the system re-creates the page.
     */
    Context context;
    private Activity activity;
    private CircularProgressBar circularProgressBar;
    private int type;
    private Button statistic_day_date;
    /**
     * -1 when no routine is chosen. It is read again on each view creation, so a routine switched
     * meanwhile is used on return.
     */
    private int current_routine;

    /**
     * Used by pagerAdapter. A page re-created by the system gets its type and context back in
     * onCreate instead.
     */
    public FragmentA(int type, Context context, Activity activity) {
        this.type = type;
        this.context = context;
        this.activity = activity;
    }


    /**
     * Needed by the system to re-create the page after a configuration change or process restart.
     */
    public FragmentA() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // re-created by the system through the no-argument constructor: the saved type, and the
        // new activity for the context and the showcase
        if (savedInstanceState != null)
            type = savedInstanceState.getInt("type");
        // A null context means the empty constructor made this page, so the host activity serves
        // as both context and activity.
        if (context == null) {
            context = getActivity();
            activity = getActivity();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("type", type);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fragment_a, container, false);
        // Read before the first getDate below, which puts it into the query.
        current_routine = PreferenceManager.getDefaultSharedPreferences(context).getInt("current_routine", -1);
        text_no_task = (TextView) view.findViewById(R.id.text_no_task);

        circularProgressBar = (CircularProgressBar) view.findViewById(R.id.prog_bar_main);
        CircularProgressDrawable drawable = new CircularProgressDrawable.Builder(getContext())
                .colors(getResources().getIntArray(R.array.mycolors))
                .sweepSpeed(1f)
                .strokeWidth(20f)
                .style(CircularProgressDrawable.STYLE_ROUNDED).build();
        circularProgressBar.setIndeterminateDrawable(drawable);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycleview_statistic_day);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Statistics are stored under dd/MM/yyyy, so the button holds the date in that form.
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        // Formatted in the device's time zone, so "today" is the local day.
        String date = df.format(Calendar.getInstance().getTime());

        statistic_day_date = (Button) view.findViewById(R.id.statistic_day_date);
        statistic_day_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open_dialog();
            }
        });

        // The first load shows today.
        getDate(date, type, context);

        return view;
    }

    /**
     * Drops the page's views, so a query still running when they go shows nothing.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        recyclerView = null;
        text_no_task = null;
        circularProgressBar = null;
        statistic_day_date = null;
    }

    private void open_dialog() {
        // Any dialog already open is removed first, so only one is shown. The back stack entry
        // lets Back close it.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        // 3 sends the picked date back to getDate here.
        DialogFrag newFragment = DialogFrag.newInstance(3, type);
        // The dialog finds this page through its target to call getDate; request code 0 is not
        // read.
        newFragment.setTargetFragment(this, 0);
        newFragment.show(ft, "dialog");
    }

    /**
     * The dialog opened from this page reports the picked day here; it sets the button text and
     * reloads the list, while the page keeps the views it had when asked (a page whose views are
     * gone or made again since drops the result).
     */
    public void getDate(String date, int type, Context context) {
        // Expects the views to exist: after onDestroyView the button field is null.
        statistic_day_date.setText(date);
        // Captured so onPostExecute can tell whether the list it was started for is still the
        // current one.
        final RecyclerView list = recyclerView;
        new AsyncTask<Void, Void, ArrayList<statistic_object>>() {
            @Override
            protected ArrayList<statistic_object> doInBackground(Void... voids) {
                // Uses the type passed in, not the field, and opens the database off the main
                // thread.
                dabase myDB = new dabase(context);
                return myDB.get_all_statistic(date, type, current_routine);
            }

            @Override
            protected void onPostExecute(ArrayList<statistic_object> all) {
                // After onDestroyView the field is null, and after a rebuild it is a new list.
                // Either way it differs from the captured one.
                if (list != recyclerView)
                    return;
                if (!all.isEmpty()) {
                    // A new adapter for each load. It gets the activity, not only the context.
                    adapterA recyclerView_adapter = new adapterA(all, context, type, activity);
                    recyclerView.setAdapter(recyclerView_adapter);
                    recyclerView.setVisibility(View.VISIBLE);
                    text_no_task.setVisibility(View.GONE);
                } else {
                    text_no_task.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                // Hidden after either outcome, empty or not.
                circularProgressBar.setVisibility(View.GONE);
            }
        }.execute();
    }
}
