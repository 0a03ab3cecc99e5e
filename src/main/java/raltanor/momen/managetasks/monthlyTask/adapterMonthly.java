/*
 * Binds a list of monthly tasks to RecyclerView rows, with an extra row at adapter position 2 that
 * uses the ads layout while loaded is true. Each bound row sets up a settings popup (remove, edit,
 * copy, move) that opens dialogs or the edit fragment through the FragmentManager. It also sets up
 * a done button that goes through done() and, when a statistic is already recorded, through
 * delete_statistic(). The shared pos field turns an adapter position into a list index through
 * update_pos(), so each listener works out that index again before reading arrayList.
 * MonthlyTask's static dates, progress bar and list are read and toggled directly.
 */
package raltanor.momen.managetasks.monthlyTask;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import raltanor.momen.managetasks.CopyAndMoveTask;
import raltanor.momen.managetasks.CalcTime;
import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.dateOnedTotwod;
import raltanor.momen.managetasks.monthlyTask.alarm.start_notification_monthly;
import raltanor.momen.managetasks.statistic.statistic_object;
import raltanor.momen.managetasks.widget.Widget;

public class adapterMonthly extends RecyclerView.Adapter<adapterMonthly.adapterprductsholder> {
    /**
     * When true, getItemViewType() returns 333 for position 2, and update_pos() shifts every later
     * position back by one to reach its list index.
     */
    boolean loaded = false;
    boolean added = false;
    /**
     * Scratch list index shared by all rows. Each bind and each listener overwrites it, so a
     * listener that reads it later must first call update_pos() with its own captured position.
     */
    int pos;

    private View row;
    private ArrayList<monthlyTask_object> arrayList;
    private Context context;
    private FragmentManager manager;
    /**
     * Begun once in the constructor and replaced by a fresh beginTransaction() before each show or
     * commit, since a FragmentTransaction can be committed only once.
     */
    FragmentTransaction transaction;
    private SharedPreferences prefs;
    /**
     * Read from the default shared preferences at bind time, with -1 when unset. It is passed to
     * CopyAndMoveTask and to the statistic deletion.
     */
    private int current_routine;
    Activity activity;

    /**
     * Leaves the list, context, manager and activity null, and binding and getItemCount() read all
     * of them.
     */
    public adapterMonthly() {

    }

    public adapterMonthly(ArrayList<monthlyTask_object> arrayList, Context context, FragmentManager fm, Activity activity) {
        this.arrayList = arrayList;
        this.context = context;
        this.manager = fm;
        this.transaction = fm.beginTransaction();
        this.activity = activity;
    }

    /**
     * Turns an adapter position into a list index. With loaded true, position 3 gives index 2 and
     * position 5 gives 4, while positions 0 to 2 stay the same. A row of view type 333 is never
     * shifted.
     */
    void update_pos(int position, int viewType) {
        this.pos = position;
        if (viewType != 333) {
            // the ad row at index 2 shifts the following items by one
            if (loaded && pos > 2) pos--;
        }
    }


    @Override
    public adapterMonthly.adapterprductsholder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The ads layout is inflated first and kept only for the view type 333 row while loaded.
        // Every other row gets sample_task instead.
        row = LayoutInflater.from(parent.getContext()).inflate(R.layout.sample_ads_task, parent, false);

        // regular item
        if (!(viewType == 333 & loaded)) {
            row = LayoutInflater.from(parent.getContext()).inflate(R.layout.sample_task, parent, false);

        }


        return new adapterprductsholder(row);

    }

    @Override
    public void onBindViewHolder(final adapterprductsholder holder, final int position) {
        // The same mapping as update_pos(), done inline. pos is right for the rest of this bind
        // but not inside the listeners, which run later.
        pos = position;

        if (getItemViewType(position) != 333) {


            if (loaded && pos > 2) pos--;
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
            current_routine = prefs.getInt("current_routine", -1);

            ContextThemeWrapper wrapper = new ContextThemeWrapper(context, R.style.PopupMenu);
            final PopupMenu popup = new PopupMenu(wrapper, holder.setting);


            popup.getMenuInflater().inflate(R.menu.task_popup, popup.getMenu());

            holder.setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    update_pos(position, getItemViewType(position));

                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {

                            // Menu items are told apart by comparing their titles with the remove,
                            // edit, copy and move strings, so the task_popup titles must match
                            // those resources.
                            if (item.getTitle().equals(context.getResources().getString(R.string.remove))) {

                                // Opens DialogFrag with mode 5 and the task id in a new
                                // transaction, and makes it impossible to dismiss with Back.
                                DialogFragment dialogFragment = new DialogFrag(context, 5, arrayList.get(pos).getId());
                                transaction = manager.beginTransaction();
                                dialogFragment.show(transaction, "dialog");
                                dialogFragment.setCancelable(false);

                            }
                            if (item.getTitle().equals(context.getResources().getString(R.string.edit))) {

                                // Hands every editable field of the task to newMonthly and swaps
                                // it in over drawer_layout. The back stack entry named monthly
                                // lets Back return to this list.
                                Fragment nfragment = new newMonthly(
                                        arrayList.get(pos).getId(),
                                        arrayList.get(pos).getName(),
                                        arrayList.get(pos).getPeriod(),
                                        arrayList.get(pos).getDay(),
                                        arrayList.get(pos).getDetail(),
                                        arrayList.get(pos).getList(),
                                        arrayList.get(pos).getTime(),
                                        arrayList.get(pos).getAlert_befor(),
                                        arrayList.get(pos).getAlertEnd_type(),
                                        arrayList.get(pos).getAlert_after(),
                                        arrayList.get(pos).getAlert_specific()
                                );
                                transaction = manager.beginTransaction();

                                transaction.replace(R.id.drawer_layout, nfragment, "momen");
                                transaction.addToBackStack("monthly");
                                transaction.commit();


                            }
                            if (item.getTitle().equals(context.getResources().getString(R.string.copy))) {

                                // Any fragment still tagged dialog is removed in the same
                                // transaction, so only one such dialog is shown. The transaction
                                // is added to the back stack before show() commits it.
                                FragmentTransaction ft = manager.beginTransaction();
                                Fragment prev = manager.findFragmentByTag("dialog");
                                if (prev != null) {
                                    ft.remove(prev);
                                }
                                ft.addToBackStack(null);

                                // CopyAndMoveTask gets 8 for copy and 9 for move, plus the task
                                // id, the current routine and 3. The same 3 is passed as type to
                                // delete_statistic() and to the notification service.
                                DialogFragment dialogFragment = new CopyAndMoveTask(8,
                                        arrayList.get(pos).getId(),
                                        context, current_routine, 3);
                                dialogFragment.show(ft, "dialog");
                                dialogFragment.setCancelable(false);


                            } else if (item.getTitle().equals(context.getResources().getString(R.string.move))) {

                                FragmentTransaction ft = manager.beginTransaction();
                                Fragment prev = manager.findFragmentByTag("dialog");
                                if (prev != null) {
                                    ft.remove(prev);
                                }
                                ft.addToBackStack(null);

                                DialogFragment dialogFragment = new CopyAndMoveTask(9,
                                        arrayList.get(pos).getId(),
                                        context, current_routine, 3);
                                dialogFragment.show(ft, "dialog");
                                dialogFragment.setCancelable(false);


                            }


                            return true;
                        }


                    });
                    popup.show();

                }
            });

            if (!arrayList.isEmpty()) {


                holder.name.setText(arrayList.get(pos).getName());
                holder.period.setText(arrayList.get(pos).getPeriod());
                // Appending a letter catches three cases with one string: a null time becomes
                // "nulla", the text "null" also becomes "nulla", and an empty time becomes "a".
                // All three show 00:00 to 00:00.
                String time = arrayList.get(pos).getTime() + "a";
                if (time.equals("a") | time.equals("nulla")) {
                    holder.time.setText("00:00 to 00:00");
                } else {
                    holder.time.setText(arrayList.get(pos).getTime());

                }


            }

            String list = arrayList.get(pos).getList_name();
            System.out.println(list);

            if (list.equals("null") | list.equals("")) {

                holder.list.setText(context.getResources().getString(R.string.without_list));
            } else {
                holder.list.setText(list);

            }


            holder.task_type.setBackgroundResource(R.drawable.lineframe_monthly);

            holder.done.setBackgroundResource(R.drawable.done);

            // A statistic whose name is "" or "null" counts as not done. Any other name turns the
            // button green.
            statistic_object statistic_object = arrayList.get(pos).getStatistic_object();



            if (statistic_object.getName().equals("null") | statistic_object.getName().equals("")) {
                holder.done.setBackgroundResource(R.drawable.done);

            } else {
                holder.done.setBackgroundResource(R.drawable.done_green);

            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                }
            });

            holder.done.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View view) {


                    update_pos(position, getItemViewType(position));
                    // MonthlyTask.date_should is converted with dateOnedTotwod.conv() before it is
                    // compared with MonthlyTask.date_done. When they differ, the user must confirm
                    // with OK before done() runs, and Cancel only closes the dialog.
                    String date = MonthlyTask.date_should;

                    date = dateOnedTotwod.conv(date);


                    if (!date.equals(MonthlyTask.date_done)) {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);

                        alertDialogBuilder.setMessage(context.getResources().getString(R.string.not_cur_day));
                        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface arg0, int arg1) {
                                update_pos(position, getItemViewType(position));
                                done(pos, view);
                            }
                        });


                        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                update_pos(position, getItemViewType(position));

                                dialog.cancel();
                            }
                        });
                        alertDialogBuilder.show();

                    } else {
                        done(pos, view);
                    }

                    // Runs right after the dialog is shown or done() is called, without waiting
                    // for an answer. It splits the notifi_avil_monthly preference on "/", skips
                    // empty, "null" and single-space parts, and parses the rest as integers,
                    // looking for the task id plus 50000 (task id 7 matches 50007). On the first
                    // match it stops start_notification_monthly and starts it again with cancle
                    // 10, the task id and type 3.
                    if (!arrayList.isEmpty()) {
                        int id = arrayList.get(pos).getId() + 50000;
                        String notifi_avil = prefs.getString("notifi_avil_monthly", "");
                        String[] notifi_avil_array = notifi_avil.split("/");
                        if (notifi_avil_array.length != 0) {
                            for (String s : notifi_avil_array) {
                                if (!s.equals("") & !s.equals("null") & !s.equals(" "))
                                    if (Integer.parseInt(s) == id) {
                                        Intent intent = new Intent(context, start_notification_monthly.class);
                                        intent.putExtra("cancle", 10);
                                        intent.putExtra("id_t", arrayList.get(pos).getId());
                                        intent.putExtra("type_t", 3);
                                        context.stopService(intent);
                                        context.startService(intent);

                                        break;
                                    }
                            }


                        }


                    }

                }

            });


        }
    }

    @Override
    public int getItemCount() {
        // The ad row at position 2 shows only while loaded, and only once two tasks come before it.
        return (loaded && arrayList.size() >= 2) ? arrayList.size() + 1 : arrayList.size();
    }

    /**
     * Decides what tapping done means for the task at list index position. If a statistic is
     * already recorded (its name is neither "" nor "null"), it asks whether to cancel it, and on
     * OK calls delete_statistic() with that statistic's task id and date and type 3. Otherwise it
     * opens DialogFrag_done: mode 1 when the current hour is before the task's start hour, and
     * mode 2 when it is at or after that hour.
     */
    private void done(final int position, final View view) {

        if (!(arrayList.get(position).getStatistic_object().getName().equals(""))
                & !(arrayList.get(position).getStatistic_object().getName().equals("null"))) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);

            alertDialogBuilder.setMessage(context.getResources().getString(R.string.the_task_statistic_of_this_day_will_be_cancled_ar_y_sure));
            alertDialogBuilder.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface arg0, int arg1) {

                    update_pos(position, getItemViewType(position));

                    delete_statistic(arrayList.get(position).getStatistic_object().getId_task(),
                            arrayList.get(position).getStatistic_object().getDate()
                            , 3, view);

                }
            });


            alertDialogBuilder.setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    update_pos(position, getItemViewType(position));

                    dialog.cancel();
                }
            });
            alertDialogBuilder.show();


        } else {

            // The time is read as "start to end". Only the text before "to" goes through
            // CalcTime.calc_time(..., 0, 1), whose result is split on ":" to get the hour.
            if (arrayList.get(position).getTime() != null && !arrayList.get(position).getTime().equals("") && !arrayList.get(position).getTime().equals("null")) {


                String[] start_end = CalcTime.calc_time(arrayList.get(position).getTime().split("to")[0].trim(), 0, 1).split(":");
                // Only the hour is compared, in 24-hour time. For a time beginning "02:00 PM", the
                // hour is 14, so 13:59 now gives mode 1 and 14:00 gives mode 2.
                int h_start = Integer.parseInt(start_end[0]);

                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.US);
                String date = sdf.format(Calendar.getInstance().getTime());
                String[] current_clock = date.split(":");
                int h_current = Integer.parseInt(current_clock[0]);

                if (h_current < h_start) {
                    DialogFragment dialogFragment = new DialogFrag_done(context, 1, position, arrayList);
                    transaction = manager.beginTransaction();
                    dialogFragment.show(transaction, "done");
                    dialogFragment.setCancelable(false);
                } else {

                    DialogFragment dialogFragment = new DialogFrag_done(context, 2, position, arrayList);

                    transaction = manager.beginTransaction();

                    dialogFragment.show(transaction, "done");
                    dialogFragment.setCancelable(false);

                }
            } else {

                // With no time set, mode 2 is chosen, the same as when the start hour has passed.
                DialogFragment dialogFragment = new DialogFrag_done(context, 2, position, arrayList);

                transaction = manager.beginTransaction();

                dialogFragment.show(transaction, "done");
                dialogFragment.setCancelable(false);


            }


        }


    }


    /**
     * Hides the list behind MonthlyTask's progress bar, deletes the statistic off the main thread
     * and reports the result. If the count is above zero, it shows a toast, calls
     * Widget.updateWidgets() and calls update() on the activity, which must be a MonthlyTask for
     * the cast to work.
     */
    private void delete_statistic(final int id, final String date, final int type, final View v) {

        MonthlyTask.circularProgressBar.setVisibility(View.VISIBLE);
        MonthlyTask.recyclerView.setVisibility(View.INVISIBLE);

        new AsyncTask<Void, Void, Long>() {
            @Override
            protected Long doInBackground(Void... voids) {
                // A new dabase is opened for each call. The delete is filtered by task id, date,
                // type and the routine read at bind time.
                dabase db = new dabase(context);
                return db.delete_statistic(id, date, type, current_routine);
            }

            @Override
            protected void onPostExecute(Long x) {
                if (x > 0) {
                    Toast.makeText(context, context.getResources().getString(R.string.cancle_done), Toast.LENGTH_SHORT).show();
                    Widget.updateWidgets(context);
                    ((MonthlyTask) activity).update();


                } else {
                    // Nothing reloads the list on failure, so it is shown again as it was.
                    MonthlyTask.circularProgressBar.setVisibility(View.GONE);
                    MonthlyTask.recyclerView.setVisibility(View.VISIBLE);
                    Toast.makeText(context, context.getResources().getString(R.string.cancle_fail), Toast.LENGTH_SHORT).show();


                }
            }
        }.execute();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 2 can be the extra row. With loaded false, every position uses
        // RecyclerView.Adapter's default type, which is 0.
        return (position == 2 & loaded) ? 333 : super.getItemViewType(position);
    }

    /**
     * Holds the views of one row. The same ids are looked up whichever layout was inflated, and a
     * layout that lacks an id leaves that field null.
     */
    class adapterprductsholder extends RecyclerView.ViewHolder {
        TextView name;
        TextView period;
        TextView time;
        TextView list;
        TextView task_type;
        ImageButton done;
        ImageButton setting;

        public adapterprductsholder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.tasknam_all);
            period = itemView.findViewById(R.id.taskperiod_All);
            time = itemView.findViewById(R.id.time_All);
            list = itemView.findViewById(R.id.listname_All);
            task_type = itemView.findViewById(R.id.task_type);
            done = itemView.findViewById(R.id.but_DoneAll);
            setting = itemView.findViewById(R.id.but_settingAll);
        }
    }
}
