/*
 * Binds task rows to the sample_maintask layout, showing the name, period, time range and list
 * name, a colour frame by task type, and a done button whose icon shows whether the task has a
 * statistic record. Tapping done on a row with a record asks for confirmation, runs the database
 * delete in an AsyncTask, and then rebuilds the list through update(). Tapping done on a row
 * without a record opens DialogFrag_done in mode 1 or 2, chosen by comparing the current hour with
 * the task's start hour. Either way, the same tap then looks for the task's notification id in a
 * preference list and, on a match, restarts that type's notification service. Preferences and
 * current_routine are re-read on every bind and shared with the click handler and the delete path.
 */
package raltanor.momen.managetasks.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import raltanor.momen.managetasks.CalcTime;
import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.dailyTask.alarm.start_notification_daily;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.getArrayInterface;
import raltanor.momen.managetasks.getSortTask;
import raltanor.momen.managetasks.monthlyTask.alarm.start_notification_monthly;
import raltanor.momen.managetasks.statistic.statistic_object;
import raltanor.momen.managetasks.weeklyTask.alarm.start_notification_weekly;
import raltanor.momen.managetasks.widget.Widget;
import raltanor.momen.managetasks.yearlyTask.alarm.start_notification_yearly;

public class adapterTask extends RecyclerView.Adapter<adapterTask.adapterprductsholder> {
    /**
     * Indexed by position in both the bind and click paths; the same list reference is handed to
     * DialogFrag_done.
     */
    private ArrayList<allTaskObject> arrayList_all;
    private Context context;
    /**
     * Only the value 1 leaves the done button without a click listener; update() always builds its
     * replacement adapter with 0.
     */
    private int from;
    /**
     * Replaced by a new transaction from MainActivity.fg before every dialog, because show()
     * commits the transaction it is given and a transaction can be committed only once.
     */
    FragmentTransaction ft2;
    private View row;
    private SharedPreferences prefs;
    Activity activity;
    /**
     * Overwritten on every bind, falling back to -1 when the preference is missing; the click
     * handler, delete_statistic and update() use whatever the most recent bind stored.
     */
    private int current_routine;
    private String cur_time;

    public adapterTask(ArrayList<allTaskObject> arrayList_all, Context context, int from, FragmentTransaction ft2, Activity activity) {
        this.arrayList_all = arrayList_all;
        this.context = context;
        this.from = from;
        this.ft2 = ft2;
        this.activity = activity;
    }

    @Override
    public adapterprductsholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // row must be assigned before the holder is built; the holder comment explains why the
        // order matters.
        row = LayoutInflater.from(parent.getContext()).inflate(R.layout.sample_maintask, parent, false);
        adapterprductsholder holder = new adapterprductsholder(row);
        return holder;
    }

    @Override
    public void onBindViewHolder(final adapterprductsholder holder, int Position) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        current_routine = prefs.getInt("current_routine", -1);

        holder.name.setText(arrayList_all.get(Position).getName());
        holder.period.setText(arrayList_all.get(Position).getPeriod());
        // Appending "a" folds null and empty into one test: null becomes "nulla", "" becomes "a",
        // and a stored "null" text also gives "nulla". All three show the placeholder range.
        String time = arrayList_all.get(Position).getTime() + "a";
        if (time.equalsIgnoreCase("nulla") | time.equalsIgnoreCase("a"))
            holder.time.setText("00:00 to 00:00");
        else
            holder.time.setText(arrayList_all.get(Position).getTime());
        // Types 1 to 4 pick the daily, weekly, monthly or yearly frame; any other value sets no
        // background, so a recycled row keeps its previous frame.
        switch (arrayList_all.get(Position).getType()) {
            case 1: {//daily
                holder.listTask_linear.setBackgroundResource(R.drawable.lineframe_daily);
                break;
            }
            case 2: {//weekly
                holder.listTask_linear.setBackgroundResource(R.drawable.lineframe_weekly);
                break;
            }
            case 3: {//monthly
                holder.listTask_linear.setBackgroundResource(R.drawable.lineframe_monthly);
                break;
            }
            case 4: {//yearly
                holder.listTask_linear.setBackgroundResource(R.drawable.lineframe_yearly);
                break;
            }

        }
        String list_name = arrayList_all.get(Position).getList_name();
        // A stored "null" text or an empty name falls back to the without_list string resource.
        if (list_name.equalsIgnoreCase("null") | list_name.equalsIgnoreCase("")) {
            holder.list.setText(context.getResources().getString(R.string.without_list));
        } else {
            holder.list.setText(list_name);
        }
        final statistic_object statistic_object = arrayList_all.get(Position).getStatistic_object();

        // The icon is set only when the task and its statistic share a type. An empty or "null"
        // statistic name means no record, shown by the plain done icon; any other name means a
        // record exists, shown in green. When the types differ, the button keeps its previous
        // background.
        if (arrayList_all.get(Position).getType() == statistic_object.getType()) {
            if (statistic_object.getName().equalsIgnoreCase("null") | statistic_object.getName().equalsIgnoreCase("")) {
                holder.done.setBackgroundResource(R.drawable.done);
            } else {
                holder.done.setBackgroundResource(R.drawable.done_green);

            }
        }
        // Adapters built with from 1 leave the done button inert.
        if (from != 1) {
            holder.done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!arrayList_all.isEmpty()) {
                        // Same emptiness test as the icon: a real statistic name takes the delete
                        // path, and anything else takes the add path.
                        boolean y1 = arrayList_all.get(holder.getAdapterPosition()).getStatistic_object().getName().equalsIgnoreCase("");
                        boolean y2 = arrayList_all.get(holder.getAdapterPosition()).getStatistic_object().getName().equalsIgnoreCase("null");
                        if (!y1 & !y2) {//delete statistic
                            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                            dialog.setMessage(context.getResources().getString(R.string.the_task_statistic_of_this_day_will_be_cancled_ar_y_sure));
                            dialog.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The task id, date, type and position are read when OK is
                                    // pressed, through getAdapterPosition(), not captured when the
                                    // row was bound.
                                    delete_statistic(v, arrayList_all.get(holder.getAdapterPosition()).getStatistic_object().getId_task(),
                                            arrayList_all.get(holder.getAdapterPosition()).getStatistic_object().getDate(),
                                            arrayList_all.get(holder.getAdapterPosition()).getType(), holder.getAdapterPosition());
                                }
                            });
                            dialog.setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                            AlertDialog alertDialog = dialog.create();
                            alertDialog.show();
                        } else {//add statistic
                            // String.valueOf turns a null time into "null", so null and empty
                            // times both skip the hour check and open mode 2.
                            boolean p1 = String.valueOf(arrayList_all.get(holder.getAdapterPosition()).getTime()).equalsIgnoreCase("");
                            boolean p2 = String.valueOf(arrayList_all.get(holder.getAdapterPosition()).getTime()).equalsIgnoreCase("null");
                            if (!p1 && !p2) {
                                // Only the hour is compared, both in 24-hour time: the stored
                                // "hh:mm AM/PM" start goes through CalcTime. For example, "02:30 PM"
                                // at 09:10 compares 9 < 14 and opens mode 1. At 14:05 it compares
                                // 14 < 14, which is false, so mode 2 opens.
                                String[] time = CalcTime.calc_time(arrayList_all.get(holder.getAdapterPosition()).getTime().split("to")[0].trim(), 0, 1).split(":");
                                DateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.US);
                                Date date = Calendar.getInstance().getTime();
                                cur_time = dateFormat.format(date);
                                int current_time = Integer.parseInt(cur_time.split(":")[0]);
                                if (current_time < Integer.parseInt(time[0])) {
                                    DialogFrag_done Frag_done = new DialogFrag_done(context, 1, holder.getAdapterPosition(), arrayList_all, arrayList_all.get(Position).getType(),activity);
                                    ft2 = MainActivity.fg.beginTransaction();
                                    Frag_done.show(ft2, "done");
                                    Frag_done.setCancelable(false);
                                } else {
                                    DialogFrag_done Frag_done = new DialogFrag_done(context, 2, holder.getAdapterPosition(), arrayList_all, arrayList_all.get(Position).getType(),activity);
                                    ft2 = MainActivity.fg.beginTransaction();
                                    Frag_done.show(ft2, "done");
                                    Frag_done.setCancelable(false);
                                }
                            } else {
                                DialogFrag_done Frag_done = new DialogFrag_done(context, 2, holder.getAdapterPosition(), arrayList_all, arrayList_all.get(Position).getType(),activity);
                                ft2 = MainActivity.fg.beginTransaction();
                                Frag_done.show(ft2, "done");
                                Frag_done.setCancelable(false);
                            }
                        }
                        // Runs as soon as a dialog is shown, before the user answers it, on both
                        // the delete and add paths. It searches the "/"-separated preference list
                        // for the task's notification id and, on a match, restarts that type's
                        // notification service with cancle 10, the task id and a type code.
                        switch (arrayList_all.get(holder.getAdapterPosition()).getType()) {
                            case 1: {
                                int id = arrayList_all.get(holder.getAdapterPosition()).getId();
                                String avil = prefs.getString("notifi_avil_daily", "");
                                // split drops trailing empty strings, so "4/9/" gives ["4","9"].
                                // An empty preference gives [""], which the filter below skips,
                                // and only a string made of slashes alone reaches length 0.
                                String[] separated = avil.split("/");
                                if (separated.length == 0) {

                                } else
                                    for (String id_notifi : separated) {
                                        // Empty, "null" and single-space tokens are skipped; any
                                        // other non-numeric token makes parseInt throw
                                        // NumberFormatException.
                                        if (!id_notifi.equalsIgnoreCase("") & !id_notifi.equalsIgnoreCase("null") & !id_notifi.equalsIgnoreCase(" ")) {
                                            System.out.println("AZINADA is : " + id_notifi);
                                            // Daily notification ids are the task id with no
                                            // offset.
                                            if (Integer.parseInt(id_notifi) == id) {
                                                Intent i = new Intent(context, start_notification_daily.class);
                                                i.putExtra("cancle", 10);
                                                i.putExtra("id_t", arrayList_all.get(holder.getAdapterPosition()).getId());
                                                i.putExtra("type_t", 1);
                                                // Any running instance of the service is stopped
                                                // before it is started again with these extras.
                                                context.stopService(i);
                                                context.startService(i);
                                                // Exits the token loop after the first match; the
                                                // switch case still ends at its own break below.
                                                break;
                                            }
                                        }
                                    }

                                break;
                            }
                            case 2: {
                                // Weekly ids carry a 20000 offset: task 5 matches the token
                                // "20005".
                                int id = arrayList_all.get(Position).getId() + 20000;
                                String avil = prefs.getString("notifi_avil_weekly", "");
                                String[] separated = avil.split("/");
                                if (separated.length == 0) {

                                } else
                                    for (String id_notifi : separated) {
                                        if (!id_notifi.equalsIgnoreCase("") & !id_notifi.equalsIgnoreCase("null") & !id_notifi.equalsIgnoreCase(" ")) {
                                            if (Integer.parseInt(id_notifi) == id) {
                                                Intent i = new Intent(context, start_notification_weekly.class);
                                                i.putExtra("cancle", 10);
                                                i.putExtra("id_t", arrayList_all.get(Position).getId());
                                                i.putExtra("type_t", 2);
                                                context.stopService(i);
                                                context.startService(i);
                                                break;
                                            }
                                        }
                                    }
                                break;
                            }
                            case 3: {
                                // Monthly ids carry a 50000 offset: task 5 matches "50005".
                                int id = arrayList_all.get(Position).getId() + 50000;
                                String avil = prefs.getString("notifi_avil_monthly", "");
                                String[] separated = avil.split("/");
                                if (separated.length == 0) {

                                } else
                                    for (String id_notifi : separated) {
                                        if (!id_notifi.equalsIgnoreCase("") & !id_notifi.equalsIgnoreCase("null") & !id_notifi.equalsIgnoreCase(" ")) {
                                            if (Integer.parseInt(id_notifi) == id) {
                                                Intent i = new Intent(context, start_notification_monthly.class);
                                                i.putExtra("cancle", 10);
                                                i.putExtra("id_t", arrayList_all.get(Position).getId());
                                                i.putExtra("type_t", 3);
                                                context.stopService(i);
                                                context.startService(i);
                                                break;
                                            }
                                        }
                                    }
                                break;
                            }
                            case 4: {
                                // Yearly ids carry a 90000 offset: task 5 matches "90005".
                                int id = arrayList_all.get(Position).getId() + 90000;
                                String avil = prefs.getString("notifi_avil_yearly", "");
                                String[] separated = avil.split("/");
                                if (separated.length == 0) {

                                } else
                                    for (String id_notifi : separated) {
                                        System.out.println("azZZ : " + id_notifi);
                                        if (!id_notifi.equalsIgnoreCase("") & !id_notifi.equalsIgnoreCase("null") & !id_notifi.equalsIgnoreCase(" ")) {

                                            if (Integer.parseInt(id_notifi) == id) {
                                                Intent i = new Intent(context, start_notification_yearly.class);
                                                i.putExtra("cancle", 10);
                                                i.putExtra("id_t", arrayList_all.get(Position).getId());
                                                i.putExtra("type_t", 3);
                                                context.stopService(i);
                                                context.startService(i);
                                                break;
                                            }
                                        }
                                    }
                                break;
                            }
                        }
                    }
                }
            });

        }

    }

    /**
     * v and pos are not used. The list is hidden behind the progress bar until update() or a
     * failure path finishes, and on failure it is shown again as it was.
     */
    private void delete_statistic(View v, final int id, final String date, final int type, final int pos) {
        MainActivity.circularProgressBar.setVisibility(View.VISIBLE);
        MainActivity.recyclerView.setVisibility(View.INVISIBLE);
        AsyncTask<Void, Void, Long> asyncTask = new AsyncTask<Void, Void, Long>() {
            @Override
            protected Long doInBackground(Void... params) {
                // Runs off the main thread. The returned count is judged in onPostExecute on the
                // main thread, where only a value above 0 counts as success.
                return new dabase(context).delete_statistic(id, date, type, current_routine);
            }

            @Override
            protected void onPostExecute(Long aLong) {
                if (aLong > 0) {
                    Toast.makeText(context, context.getResources().getString(R.string.cancle_done), Toast.LENGTH_SHORT).show();
                    // On success the progress bar stays visible until update() delivers the
                    // reloaded list and hides it.
                    update();
                    // Widgets are refreshed only after a successful delete.
                    Widget.updateWidgets(context);
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.cancle_fail), Toast.LENGTH_SHORT).show();
                    // On failure nothing is reloaded; the old adapter and rows are shown again.
                    MainActivity.circularProgressBar.setVisibility(View.GONE);
                    MainActivity.recyclerView.setVisibility(View.VISIBLE);
                }
            }
        };
        asyncTask.execute();
    }

    /**
     * Loads the sorted tasks for current_routine through getSortTask. Its onFinnish callback then
     * installs a new adapter, built with from 0, in MainActivity's RecyclerView and restores
     * visibility. The current adapter is never updated in place, so later code must reach the list
     * through MainActivity.adapter_task.
     */
    public void update() {
        new getSortTask(context, current_routine, new getArrayInterface() {
            @Override
            public void onFinnish(ArrayList<allTaskObject> result) {
                MainActivity.adapter_task = new adapterTask(result, context, 0, ft2,activity);
                MainActivity.recyclerView.setAdapter(MainActivity.adapter_task);
                MainActivity.circularProgressBar.setVisibility(View.GONE);
                MainActivity.recyclerView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public int getItemCount() {
        System.out.println("size : : " + arrayList_all.size());
        return arrayList_all.size();
    }

    /**
     * Holds one row's views. listTask_linear is a TextView looked up through the adapter's row
     * field, not itemView. The two are the same view only because onCreateViewHolder assigns row
     * immediately before constructing the holder.
     */
    class adapterprductsholder extends RecyclerView.ViewHolder {
        TextView name, period, time, list, listTask_linear;
        ImageButton done;

        public adapterprductsholder(View itemView) {
            super(itemView);
            // A null itemView leaves every view field null.
            if (itemView != null) {
                name = (TextView) itemView.findViewById(R.id.taskname_main);
                period = (TextView) itemView.findViewById(R.id.taskperiod_main);
                time = (TextView) itemView.findViewById(R.id.timetask_main);
                list = (TextView) itemView.findViewById(R.id.listname_main);
                done = (ImageButton) itemView.findViewById(R.id.but_doneMain);
                listTask_linear = (TextView) row.findViewById(R.id.task_line_type);
            }
        }
    }
}
