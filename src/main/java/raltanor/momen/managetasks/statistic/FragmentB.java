/*
 * Shows statistics rows of one type over a chosen period of days. onCreateView sets both period
 * buttons to today and starts a load. Each button opens a dialog whose target is this page, and a
 * picked date comes back through getDate or getDate_b, which set the button text and reload. A
 * load runs two database queries in turn off the UI thread, turns the dd/MM/yyyy button texts into
 * yyyy-MM-dd bounds for the second, and hands the rows, the task ids of the current routine and
 * the days of the period to adapterB. The list view captured when a load starts must still be the
 * page's list when it ends, or the result is dropped.
 */
package raltanor.momen.managetasks.statistic;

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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.dataBase.dabase;

public class FragmentB extends Fragment {
    /**
     * The period and the views are this page's own, so a second page (another type, or a screen
     * opened again) keeps its own period and list.
     */
    private String dateTo, dateFrom;
    private RecyclerView recyclerView;
    /**
     * Shown in place of the list when the date-range query returns no rows.
     */
    private TextView text_no_task;
    Context context;
    /**
     * Rows of the last date-range query, replaced on each load; handed whole to adapterB, rows of
     * other routines included.
     */
    private ArrayList<statistic_object> arrayList;
    private CircularProgressBar circularProgressBar;
    /**
     * Day strings in d/M/yyyy form from getDates; it keeps its previous value if the period texts
     * fail to parse.
     */
    private List<String> dates;
    /**
     * Passed to the first query, to both dialogs and to adapterB, and kept across re-creation
     * under the key "type".
     */
    private int type;
    private Button statistic_period_from, statistic_period_to;
    /**
     * Read from the default shared preferences each time the view is made, -1 when none is stored;
     * both queries take it, and only rows whose routine equals it make the list appear.
     */
    private int current_routine;

    /**
     * The type and context passed here are read in onCreateView; when the system re-creates the
     * page through the no-argument constructor, onCreate takes the saved type and the activity.
     */
    public FragmentB(int type, Context context) {
        this.type = type;
        this.context = context;
    }


    public FragmentB() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same key that onSaveInstanceState writes; on first creation the type from the
        // two-argument constructor stays.
        if (savedInstanceState != null)
            type = savedInstanceState.getInt("type");
        if (context == null)
            context = getActivity();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("type", type);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fragment_b, container, false);
        // Read before the first load below, which runs its queries with this value.
        current_routine = PreferenceManager.getDefaultSharedPreferences(context).getInt("current_routine", -1);
        text_no_task=view.findViewById(R.id.text_no_task);


        circularProgressBar = view.findViewById(R.id.prog_bar_main);
        // Indeterminate spinner with rounded strokes of width 20, cycling through the colors of
        // R.array.mycolors.
        CircularProgressDrawable drawable = new CircularProgressDrawable.Builder(getContext())
                .colors(getResources().getIntArray(R.array.mycolors))
                .sweepSpeed(1f)
                .strokeWidth(20f)
                .style(CircularProgressDrawable.STYLE_ROUNDED).build();
        circularProgressBar.setIndeterminateDrawable(drawable);


        recyclerView = view.findViewById(R.id.recycleview_statistic_period);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        SimpleDateFormat df = null;
        String date = null;

        // Locale.US keeps ASCII digits, so the text splits on "/" in getDate_ and parses with the
        // same dd/MM/yyyy pattern in daysBetween.
        df = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        date = df.format(Calendar.getInstance().getTime());
        System.out.println(date + " day2");

        statistic_period_from = view.findViewById(R.id.statistic_period_from);
        statistic_period_to = view.findViewById(R.id.statistic_period_to);
        // Both ends start at today, so the first period is a single day and daysBetween gives 0.
        statistic_period_from.setText(date);
        statistic_period_to.setText(date);

        // The start button opens the dialog with 2 as the first argument, the end button with 1.
        statistic_period_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open_dialog();

            }
        });

        statistic_period_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open_dialog_to();
            }
        });

        // Starts the first load with today as both bounds; every view field is set by now, which
        // getDate and the load's callbacks read.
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
        statistic_period_from = statistic_period_to = null;
    }

    private void open_dialog() {
        // Removing any fragment tagged "dialog" in the same transaction replaces an open dialog
        // instead of adding a second; addToBackStack lets the back key undo the transaction.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        DialogFrag newFragment = DialogFrag.newInstance(2, type);
        // The target lets the dialog reach this page through getTargetFragment; request code 0 is
        // not checked here.
        newFragment.setTargetFragment(this, 0);
        newFragment.show(ft, "dialog");
    }

    /**
     * Same steps as open_dialog, for the end button, with 1 as the first argument.
     */
    private void open_dialog_to() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        DialogFrag newFragment = DialogFrag.newInstance(1, type);
        newFragment.setTargetFragment(this, 0);
        newFragment.show(ft, "dialog");
    }

    /**
     * The dialog opened from this page reports a picked start date here; it sets the "from" text
     * and reloads the list.
     */
    public void getDate(String date, int type, Context context) {
        statistic_period_from.setText(date);
        getDate_(type, context);
    }

    /**
     * Counterpart of getDate for the end of the period: sets the end button text, then reloads
     * with both bounds read from the buttons.
     */
    public void getDate_b(String date, int type, Context context) {
        statistic_period_to.setText(date);
        getDate_(type, context);
    }

    /**
     * Two chained tasks: the result of the first query is ignored, and the second query, by date
     * range and routine, is what gets shown, while the page keeps the views it had when asked; a
     * page whose views are gone or made again since drops the result.
     */
    private void getDate_(int type, Context context) {
        // Each callback compares this with the current field; onDestroyView sets the field to null
        // and a new onCreateView replaces it, so either case makes the callback return.
        final RecyclerView list = recyclerView;
        new AsyncTask<Void, Void, ArrayList<statistic_object>>() {
            @Override
            protected ArrayList<statistic_object> doInBackground(Void... voids) {
                dabase myDB = new dabase(context);
                System.out.println(type + " type");

                return myDB.get_all_statistic_type(type,current_routine);
            }

            @Override
            protected void onPostExecute(ArrayList<statistic_object> all) {
                if (list != recyclerView)
                    return;
                // Reverses the three parts, so dd/MM/yyyy becomes yyyy-MM-dd with digits kept as
                // typed; a text with fewer than three parts throws ArrayIndexOutOfBoundsException.
                String[] arrOfStr = statistic_period_from.getText().toString().split("/");

                dateFrom = arrOfStr[2] + "-" + arrOfStr[1] + "-"
                        + arrOfStr[0];
                String[] arrOfStr2 = statistic_period_to.getText().toString().split("/");
                dateTo = arrOfStr2[2] + "-" + arrOfStr2[1] + "-"
                        + arrOfStr2[0];
                // dateFrom and dateTo are written just before execute, so the background query
                // reads this load's bounds.
                new AsyncTask<Void, Void, ArrayList<statistic_object>>() {
                    @Override
                    protected ArrayList<statistic_object> doInBackground(Void... voids) {
                        dabase myDB = new dabase(context);
                        System.out.println(type + " type");

                        return myDB.get_statistic_between(dateFrom, dateTo,current_routine);
                    }

                    @Override
                    protected void onPostExecute(ArrayList<statistic_object> all) {
                        if (list != recyclerView)
                            return;
                        arrayList = all;
                        System.out.println(arrayList.size() + " ssssssssssssssssss");
                        // Fresh lists each load, so ids from an earlier load never carry over.
                        dates = new ArrayList<String>();
                        ArrayList<Integer> ids = new ArrayList<>();
                        // An empty result shows the empty text; a non-empty result with no row of
                        // the current routine touches neither the adapter nor either visibility,
                        // so the earlier state stays.
                        if (!arrayList.isEmpty()) {
                            for (int i = 0; i < arrayList.size(); i++) {
                                System.out.println(arrayList.get(i).getRoutine() + " rooo");
                                System.out.println(current_routine + " rooo_cur");
                                if (arrayList.get(i).getRoutine() == current_routine) {
                                    // Keeps each task id once, in the order first seen.
                                    if (!ids.contains(arrayList.get(i).getId_task()))
                                        ids.add(arrayList.get(i).getId_task());
                                    try {
                                        // The days and the adapter are rebuilt for every matching
                                        // row, so the adapter set after the last match, holding
                                        // every collected id, is the one that stays; on a parse
                                        // failure the previous day list is reused.
                                        dates = getDates((int) daysBetween(statistic_period_from.getText().toString(), statistic_period_to.getText().toString()));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    // adapterB gets the full row list, not only the current
                                    // routine's rows, together with the de-duplicated ids and the
                                    // days.
                                    adapterB recyclerView_adapter = new adapterB(arrayList, context, type, ids, dates);
                                    recyclerView.setAdapter(recyclerView_adapter);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    text_no_task.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            text_no_task.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                }.execute();
                // Runs as soon as the first query returns, so the spinner is hidden while the
                // second query is still running.
                circularProgressBar.setVisibility(View.GONE);
            }
        }.execute();
    }

    /**
     * Both strings must parse as dd/MM/yyyy; a text that does not throws ParseException, which
     * both callers catch.
     */
    private static long daysBetween(String startDate, String endDate) throws ParseException {

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        Date date = sdf.parse(startDate);
        Date endsDate = sdf.parse(endDate);

        return printDifference(date, endsDate);
    }

    // 1 day = 1000 * 60 * 60 * 24 milliseconds
    private static long printDifference(Date startDate, Date endDate) {
        long different = endDate.getTime() - startDate.getTime();

        // Rounded to whole days, so a 23 or 25 hour day across a DST change still counts as one,
        // and a negative result means the end comes before the start. For 01/03/2020 to
        // 04/03/2020 the result is 3.
        return Math.round(different / (1000 * 60 * 60 * 24.0));
    }

    /**
     * Returns days + 1 strings from the start button's date onward, in d/M/yyyy without leading
     * zeros. The start is found by stepping back from today by the days between start and today;
     * each round then adds i days to a fresh copy of that start. For a start three days before
     * today and days = 2, dates_ban is 3 and the list holds today−3, today−2 and today−1. A
     * negative days gives an empty list.
     */
    private List<String> getDates(int days) {
        Calendar currentDate = Calendar.getInstance();
        ArrayList<String> dates = new ArrayList<>();

        // Today in d/M/yyyy; the dd/MM/yyyy parser in daysBetween still reads one-digit day and
        // month fields.
        String date_from = currentDate.get(Calendar.DAY_OF_MONTH) + "/" + (currentDate.get(Calendar.MONTH) + 1) + "/" + currentDate.get(Calendar.YEAR);
        long dates_ban = 0;
        try {
            dates_ban = daysBetween(statistic_period_from.getText().toString(), date_from);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A start after today gives a negative dates_ban, which moves the calendar forward.
        currentDate.add(Calendar.DAY_OF_MONTH, (int) -dates_ban);


        // Adding dates from the start of the period, one per day
        for (int i = 0; i <= days; i++) {
            System.out.println(i + " i");
            currentDate.add(Calendar.DAY_OF_MONTH, i);
            String date_ = currentDate.get(Calendar.DAY_OF_MONTH) + "/" + (currentDate.get(Calendar.MONTH) + 1) + "/" + currentDate.get(Calendar.YEAR);
            dates.add(date_);
            // Reset to the start every round, because adding i to the previous day would give
            // offsets 0, 1, 3, 6 instead of 0, 1, 2, 3.
            currentDate = Calendar.getInstance();
            currentDate.add(Calendar.DAY_OF_MONTH, (int) -dates_ban);

        }
        return dates;
    }
}
