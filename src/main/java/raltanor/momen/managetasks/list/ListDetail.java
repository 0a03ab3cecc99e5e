/*
 * Full-screen detail page for one task list, showing its tasks and its notes in two separate
 * lists. The current routine id is read from default preferences and passed to every query. Two
 * load chains then run at the same time. Tasks load by period: daily, then weekly, monthly and
 * yearly, each step started from the previous step's onPostExecute. They are merged into one list
 * of list_task_object. Notes load independently. Pausing the page always restarts the list
 * activity and finishes this one.
 */
package raltanor.momen.managetasks.list;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;
import fr.castorflex.android.circularprogressbar.CircularProgressDrawable;

import java.util.ArrayList;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.dailyTask.dailyObject;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.monthlyTask.monthlyTask_object;
import raltanor.momen.managetasks.note.noteObject;
import raltanor.momen.managetasks.weeklyTask.weeklyTaskObject;
import raltanor.momen.managetasks.yearlyTask.yearlyTask_object;

public class ListDetail extends Fragment {
    private  int id_list;
    /**
     * Static, so it is shared by every instance and is not saved to the Bundle; a recreated page
     * shows the name from the latest constructor call in the process.
     */
    private static String name_;
    private adapterDetail_task adapterDetail_task;
    private adapterDetail_note adapterDetail_note;
    private RecyclerView recyclerView_task,recyclerView_note;
    private ArrayList<list_task_object>  arrayList_all;
    private TextView text_no_task,text_no_note;
    private CircularProgressBar circularProgressBar;
    /**
     * Falls back to -1 when no routine is stored; that value is then passed unchanged to all five
     * queries.
     */
    private int current_routine;
    private Context context;
    public ListDetail() {
    }
    /**
     * Used when the page is opened from code. After the system recreates it, the no-arg
     * constructor leaves context null, and onCreate fills it in.
     */
    public ListDetail(int id_list, String name_, Context context) {
        this.id_list = id_list;
        this.context =context;
        ListDetail.name_ = name_;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // a detail rebuilt by the system gets its list id back; name_ is static
        if (savedInstanceState != null) id_list = savedInstanceState.getInt("id_list");
        if (context == null) context = getActivity();
        // Sets the host window to full screen every time this page is created.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        current_routine = preferences.getInt("current_routine", -1);
        View view             =  inflater.inflate(R.layout.fragment_list__detail, container, false);
        text_no_task          = (TextView) view.findViewById(R.id.text_no_task_list);
        text_no_note          = (TextView) view.findViewById(R.id.text_no_note_list);

        circularProgressBar         = (CircularProgressBar) view.findViewById(R.id.prog_bar_main);
        circularProgressBar.setIndeterminateDrawable(new CircularProgressDrawable
                .Builder(context)
                .colors(getResources().getIntArray(R.array.mycolors))
                .sweepSpeed(1f)
                .strokeWidth(20f)
                .style(CircularProgressDrawable.STYLE_ROUNDED)
                .build());
        TextView textView=(TextView)view.findViewById(R.id.titlie_list);
        //TASK
        recyclerView_task     = (RecyclerView) view  .findViewById(R.id.recycleview_list_task);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView_task.setLayoutManager(layoutManager);
        //NOTE
        recyclerView_note     = (RecyclerView) view  .findViewById(R.id.recycleview_list_note);
         LinearLayoutManager layoutManager_note = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView_note.setLayoutManager(layoutManager_note);


        // Cleared before the chain starts. Because each period appends only after the previous one
        // has finished, the tasks appear grouped as daily, weekly, monthly, yearly.
        arrayList_all           = new ArrayList<>();
        get_daily(id_list);
        // The note query runs in parallel with the task chain, and either may finish first. The
        // next line casts the view's context to list and locks its drawer closed, so the host must
        // be that activity.
        get_note(id_list);
        ((list)view.getContext()).drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // The title comes from the static name_, not from the saved state.
        textView.setText(name_);
        return view;
    }


    private void get_daily(final int id_list_) {
        new AsyncTask<Void, Void, ArrayList<dailyObject>>() {

            @Override
            protected ArrayList<dailyObject> doInBackground(Void... voids) {
                // Runs off the main thread and uses getActivity(), not the context field.
                return new dabase(getActivity()).get_daily_list(id_list_,current_routine);
            }

            @Override
            protected void onPostExecute(ArrayList<dailyObject> dailyObjects) {

                // Every daily row is tagged with the label "daily" and type 1, so the task adapter
                // can tell the four periods apart.
                for (int i = 0; i <dailyObjects.size() ; i++) {
                    arrayList_all.add(new list_task_object(dailyObjects.get(i).getId(),dailyObjects.get(i).getName(),dailyObjects.get(i).getDetail(),dailyObjects.get(i).getList(),dailyObjects.get(i).getPeriod(),dailyObjects.get(i).getTime(),dailyObjects.get(i).getAlert_befor(),dailyObjects.get(i).getAlert_after(),dailyObjects.get(i).getAlert_specific(),dailyObjects.get(i).getAlertEnd_type(),"daily",1));
                }
                // Starting the weekly query only here is what keeps the period order and makes
                // sure no two chain steps append at the same time.
                get_weekly(id_list);
                super.onPostExecute(dailyObjects);
            }
        }.execute();
    }
    private void get_weekly(final int id_list_) {
        new AsyncTask<Void, Void, ArrayList<weeklyTaskObject>>() {

            @Override
            protected ArrayList<weeklyTaskObject> doInBackground(Void... voids) {
                return new dabase(getActivity()).get_weekly_list(id_list_,current_routine);
            }

            @Override
            protected void onPostExecute(ArrayList<weeklyTaskObject> weeklyTaskObjects) {

                for (int i = 0; i <weeklyTaskObjects.size() ; i++) {
                    // Weekly rows use their day value as the label and type 2.
                    list_task_object task_object=new list_task_object(weeklyTaskObjects.get(i).getId(),weeklyTaskObjects.get(i).getName(),weeklyTaskObjects.get(i).getDetail(),weeklyTaskObjects.get(i).getList(),weeklyTaskObjects.get(i).getPeriod(),weeklyTaskObjects.get(i).getTime(),weeklyTaskObjects.get(i).getAlert_befor(),weeklyTaskObjects.get(i).getAlert_after(),weeklyTaskObjects.get(i).getAlert_specific(),weeklyTaskObjects.get(i).getAlertEnd_type(),weeklyTaskObjects.get(i).getDay(),2);
                    arrayList_all.add(task_object);

                }

                get_monthly(id_list);
                super.onPostExecute(weeklyTaskObjects);
            }
        }.execute();
    }
    private void get_monthly(final int id_list_) {
        new AsyncTask<Void, Void, ArrayList<monthlyTask_object>>() {

            @Override
            protected ArrayList<monthlyTask_object> doInBackground(Void... voids) {
                return new dabase(getActivity()).get_monthly_list(id_list_,current_routine);
            }

            @Override
            protected void onPostExecute(ArrayList<monthlyTask_object> monthlyTask_objects) {

                for (int i = 0; i <monthlyTask_objects.size() ; i++) {
                    // The monthly day is turned into text by concatenation, for example day 15
                    // becomes "15", and is tagged type 3.
                    list_task_object task_object=new list_task_object(monthlyTask_objects.get(i).getId(),monthlyTask_objects.get(i).getName(),monthlyTask_objects.get(i).getDetail(),monthlyTask_objects.get(i).getList(),monthlyTask_objects.get(i).getPeriod(),monthlyTask_objects.get(i).getTime(),monthlyTask_objects.get(i).getAlert_befor(),monthlyTask_objects.get(i).getAlert_after(),monthlyTask_objects.get(i).getAlert_specific(),monthlyTask_objects.get(i).getAlertEnd_type(),monthlyTask_objects.get(i).getDay()+"",3);
                    arrayList_all.add(task_object);

                }
                get_yearly(id_list);
                super.onPostExecute(monthlyTask_objects);
            }
        }.execute();
    }
    private void get_yearly(final int id_list_) {
        new AsyncTask<Void, Void, ArrayList<yearlyTask_object>>() {

            @Override
            protected ArrayList<yearlyTask_object> doInBackground(Void... voids) {
                return new dabase(getActivity()).get_yearly_list(id_list_,current_routine);
            }

            @Override
            protected void onPostExecute(ArrayList<yearlyTask_object> yearlyTask_objects) {

                for (int i = 0; i <yearlyTask_objects.size() ; i++) {
                    // Yearly rows use their day value and type 4; this is the last step of the
                    // chain.
                    arrayList_all.add(new list_task_object(yearlyTask_objects.get(i).getId(),yearlyTask_objects.get(i).getName(),yearlyTask_objects.get(i).getDetail(),yearlyTask_objects.get(i).getList(),yearlyTask_objects.get(i).getPeriod(),yearlyTask_objects.get(i).getTime(),yearlyTask_objects.get(i).getAlert_befor(),yearlyTask_objects.get(i).getAlert_after(),yearlyTask_objects.get(i).getAlert_specific(),yearlyTask_objects.get(i).getAlertEnd_type(),yearlyTask_objects.get(i).getDay(),4));
                }
                // Empty only when all four periods returned no rows; for example 0 daily, 0
                // weekly, 0 monthly and 0 yearly shows the no-task text.
                if (arrayList_all.isEmpty()){
                    text_no_task .setVisibility(View.VISIBLE);
                    recyclerView_task.setVisibility(View.GONE);
                }else {
                adapterDetail_task = new adapterDetail_task(arrayList_all,getActivity());
                recyclerView_task.setAdapter(adapterDetail_task );
                    recyclerView_task.setVisibility(View.VISIBLE);
                    text_no_task .setVisibility(View.GONE);
                }


                // The progress bar is shared with the note load, so whichever load finishes first
                // hides it while the other may still be running.
                circularProgressBar.setVisibility(View.GONE);
                super.onPostExecute(yearlyTask_objects);
            }
        }.execute();
    }

    private void get_note(final int id_list) {
        new AsyncTask<Void, Void, ArrayList<noteObject>>() {

            @Override
            protected ArrayList<noteObject> doInBackground(Void... voids) {
                return new dabase(getActivity()).get_note_list(id_list,current_routine);
            }

            @Override
            protected void onPostExecute(ArrayList<noteObject> noteObjects) {
                // An empty result shows the no-note text instead of the list, the same way the
                // task list does.
                if (noteObjects.isEmpty()){
                    text_no_note .setVisibility(View.VISIBLE);
                    recyclerView_note.setVisibility(View.GONE);
                }else {
                    // The activity is passed both as the context and as the activity, which the
                    // note adapter uses to build its password dialog.
                    adapterDetail_note = new adapterDetail_note(noteObjects, getActivity(),getFragmentManager(),getActivity());
                    recyclerView_note.setAdapter(adapterDetail_note);
                    recyclerView_note.setVisibility(View.VISIBLE);
                    text_no_note .setVisibility(View.GONE);
                }

                circularProgressBar.setVisibility(View.GONE);
                super.onPostExecute(noteObjects);
            }
        }.execute();
    }



    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the list id survives recreation; the title relies on the static name_.
        outState.putInt("id_list", id_list);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs on every pause, including when the app goes to the background, and sends the user
        // back to the list screen. Each setFlags call replaces the flags set before it, so only
        // FLAG_ACTIVITY_CLEAR_TASK stays on the intent.
        Intent intent = new Intent(context, list.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        getActivity().finish();
    }
}
