/*
 * Binds yearly tasks to RecyclerView rows and handles each row's menu and done button. When loaded
 * is true, adapter position 2 becomes an ad row of view type 333, so each handler turns the
 * adapter position into a list index through update_pos before reading arrayList, and the shared
 * pos field holds that index. The popup menu opens dialogs or an edit fragment through the
 * fragment manager. The done button either opens a done dialog or asks to cancel today's
 * statistic, which is deleted on a background thread before the YearlyTask screen reloads. Each
 * done press also stops and restarts the yearly notification service when the task's notification
 * id is listed in preferences.
 */
package raltanor.momen.managetasks.yearlyTask;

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
import raltanor.momen.managetasks.statistic.statistic_object;
import raltanor.momen.managetasks.widget.Widget;
import raltanor.momen.managetasks.yearlyTask.alarm.start_notification_yearly;

public class adapterYearly extends RecyclerView.Adapter<adapterYearly.adapterprductsholder> {

    /**
     * Rows read this list by index at bind and click time, so its order is the display order apart
     * from the ad row.
     */
    private ArrayList<yearlyTask_object> arrayList;
    /**
     * row is overwritten on every onCreateViewHolder call and is read only there, to build the
     * holder.
     */
    private View row;
    private Context context;
    private FragmentManager manager;
    /**
     * ft is replaced by a fresh transaction before each dialog or fragment change, because a
     * FragmentTransaction can be committed only once.
     */
    FragmentTransaction ft;
    /**
     * Assigned in onBindViewHolder; the done listener reads it, which works because a row's
     * listeners are set only after its bind has assigned prefs.
     */
    private SharedPreferences prefs;
    /**
     * Read from the "current_routine" preference at each bind, -1 when unset, and passed to the
     * copy and move dialogs and to the statistic delete.
     */
    private int current_routine;
    /**
     * Nothing in this class sets loaded, so while it stays false there is no ad row and adapter
     * positions equal list indexes.
     */
    boolean loaded = false, added = false;
    /**
     * pos is one field shared by all rows, so each bind overwrites it; click handlers call
     * update_pos first so it points at the clicked row and not at the last bound one.
     */
    int pos;
    Activity activity;

    /**
     * With this constructor arrayList, context and manager stay null.
     */
    public adapterYearly() {

    }

    public adapterYearly(ArrayList<yearlyTask_object> arrayList, Context context, FragmentManager manager, Activity act) {
        this.arrayList = arrayList;
        this.context = context;
        this.manager = manager;
        ft = manager.beginTransaction();
        activity = act;
    }

    // maps an adapter position to a list index, skipping the ad row at position 2
    void update_pos(int position, int viewType) {
        // With loaded true, adapter position 5 gives index 4 and position 1 stays 1; view type 333
        // keeps the raw position since that row holds no task.
        pos = position;
        if (viewType != 333) {
            if (loaded & pos > 2) {
                pos -= 1;
            }
        }
    }

    @Override
    public adapterprductsholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The ad layout is inflated on every call but kept only for view type 333 while loaded;
        // all other rows get the task layout.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sample_ads_task, parent, false);
        if (viewType == 333 & loaded) {
            row = v;
        } else {
            row = LayoutInflater.from(parent.getContext()).inflate(R.layout.sample_task, parent, false);
        }
        // onBindViewHolder binds nothing for the ad type, so that holder's fields are never read.
        return new adapterprductsholder(row);
    }

    @Override
    public void onBindViewHolder(adapterprductsholder holder, final int position) {
        // Same mapping as update_pos, done inline for binding.
        pos = position;
        if (getItemViewType(position) != 333) {
            if (loaded & pos > 2) {
                pos -= 1;
            }
            prefs
                    = PreferenceManager.getDefaultSharedPreferences(context);
            // The routine is read on every bind, so copy, move and delete use the value from the
            // last bind.
            current_routine = prefs.getInt("current_routine", -1);
            ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.PopupMenu);
            // A popup is built per bind and anchored to the row's setting button; its item
            // listener is attached only on click, after the index is refreshed.
            final PopupMenu popup = new PopupMenu(ctw, holder.setting);
            popup.getMenuInflater().inflate(R.menu.task_popup, popup.getMenu());
            holder.setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    update_pos(position, getItemViewType(position));
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // Menu items are matched by their displayed title against string
                            // resources, so the titles in task_popup must equal the remove, edit,
                            // copy and move strings.
                            if (item.getTitle().equals(context.getResources().getString(R.string.remove))) {
                                ft = manager.beginTransaction();
                                DialogFragment newFragment = new DialogFrag(context, 5, arrayList.get(pos).getId());
                                ft = manager.beginTransaction();
                                newFragment.show(ft, "dialog");
                                newFragment.setCancelable(false);
                            }
                            if (item.getTitle().equals(context.getResources().getString(R.string.edit))) {
                                // The edit fragment receives every field of the task, replaces
                                // what is in the drawer layout container and goes on the back
                                // stack under "yearly", so back returns to the list.
                                newYearly sf = new newYearly(arrayList.get(pos).getId(), arrayList.get(pos).getName(), arrayList.get(pos).getPeriod(), arrayList.get(pos).getDay(), arrayList.get(pos).getDetail(), arrayList.get(pos).getList(), arrayList.get(pos).getTime(), arrayList.get(pos).getAlert_befor(), arrayList.get(pos).getAlertEnd_type(), arrayList.get(pos).getAlert_after(), arrayList.get(pos).getAlert_specific());
                                ft = manager.beginTransaction();
                                ft.replace(R.id.drawer_layout, sf, "momen");
                                ft.addToBackStack("yearly");
                                ft.commit();
                            }
                            if (item.getTitle().equals(context.getResources().getString(R.string.copy))) {
                                FragmentTransaction fragmentTransaction = manager.beginTransaction();
                                // Any open fragment tagged "dialog" is removed in the same
                                // transaction, so only one copy or move dialog is shown at a time.
                                Fragment prev = manager.findFragmentByTag("dialog");
                                if (prev != null) {
                                    fragmentTransaction.remove(prev);
                                }
                                fragmentTransaction.addToBackStack(null);
                                // Copy and move use the same dialog class and differ only in the
                                // first argument, 8 for copy and 9 for move.
                                DialogFragment newFragment = new CopyAndMoveTask(8, arrayList.get(pos).getId(), context, current_routine, 4);
                                newFragment.show(fragmentTransaction, "dialog");
                                newFragment.setCancelable(false);
                            } else if (item.getTitle().equals(context.getResources().getString(R.string.move))) {
                                FragmentTransaction fragmentTransaction = manager.beginTransaction();
                                Fragment prev = manager.findFragmentByTag("dialog");
                                if (prev != null) {
                                    fragmentTransaction.remove(prev);
                                }
                                fragmentTransaction.addToBackStack(null);
                                DialogFragment newFragment = new CopyAndMoveTask(9, arrayList.get(pos).getId(), context, current_routine, 4);
                                newFragment.show(fragmentTransaction, "dialog");
                                newFragment.setCancelable(false);
                            }
                            return true;
                        }
                    });
                    popup.show();

                }
            });

            // With an empty list the row keeps its views as inflated.
            if (!arrayList.isEmpty()) {

                holder.name.setText(arrayList.get(pos).getName());
                holder.period.setText(arrayList.get(pos).getPeriod());
                // Appending "a" folds null and empty into one check: a null time concatenates to
                // "nulla" and an empty one to "a", and both are shown as "00:00 to 00:00".
                String time = arrayList.get(pos).getTime() + "a";
                if (time.equals("a") | time.equals("nulla"))
                    holder.time.setText("00:00 to 00:00");
                else
                    holder.time.setText(arrayList.get(pos).getTime());
                String listname = arrayList.get(pos).getList_name();
                // The literal "null" is treated like an empty list name.
                if (listname.equals("null") | listname.equals(""))
                    holder.list.setText(context.getResources().getString(R.string.without_list));
                else
                    holder.list.setText(listname);
                holder.task_type.setBackgroundResource(R.drawable.lineframe_yearly);
                statistic_object st = arrayList.get(pos).getStatistic_object();
                // A statistic with a real name marks the task as done and shows the green icon;
                // done uses the same test to decide whether a press cancels or records.
                if (st.getName().equals("null") | st.getName().equals(""))
                    holder.done.setBackgroundResource(R.drawable.done);
                else
                    holder.done.setBackgroundResource(R.drawable.done_green);

            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            holder.done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    update_pos(position, getItemViewType(position));
                    // The press goes straight to done only when the converted expected date equals
                    // the done date held by YearlyTask; otherwise the user must confirm first.
                    if (dateOnedTotwod.conv(YearlyTask.date_should).equals(YearlyTask.date_done)) {
                        done(pos, v);
                    } else {
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
                        builder1.setMessage(context.getResources().getString(R.string.not_cur_day));
                        builder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                update_pos(position, getItemViewType(position));
                                done(pos, v);

                            }
                        });
                        builder1.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                update_pos(position, getItemViewType(position));
                                dialog.cancel();
                            }
                        });
                        builder1.show();
                    }
                    // This notification check runs on the press itself, before any dialog is
                    // answered.
                    if (!arrayList.isEmpty()) {
                        int id;
                        // Notification ids are the task id plus 90000, so task 7 is looked up as
                        // 90007.
                        id = arrayList.get(pos).getId() + 90000;
                        String notifi_avil = prefs.getString("notifi_avil_yearly", "");
                        // The preference is a "/"-separated id list; "90003/90007/" splits into
                        // 90003 and 90007, since trailing empty strings are dropped, and 90007
                        // matches task 7.
                        String[] notifi_avil_array = notifi_avil.split("/");
                        if (notifi_avil_array.length != 0)
                            for (String s : notifi_avil_array) {
                                System.out.println("azZZ : " + s);
                                // Empty, "null" and single-space entries are skipped; any other
                                // entry must be a decimal int or parseInt throws
                                // NumberFormatException.
                                if (!s.equals("") & !s.equals("null") & !s.equals(" "))
                                    if (Integer.parseInt(s) == id) {
                                        Intent intent = new Intent(context, start_notification_yearly.class);
                                        intent.putExtra("cancle", 10);
                                        intent.putExtra("id_t", arrayList.get(pos).getId());
                                        intent.putExtra("type_t", 3);
                                        // The service is stopped and then started with these
                                        // extras; the loop ends at the first matching id.
                                        context.stopService(intent);
                                        context.startService(intent);
                                        break;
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
        return (loaded & arrayList.size() >= 2) ? arrayList.size() + 1 : arrayList.size();
    }

    class adapterprductsholder extends RecyclerView.ViewHolder {
        TextView name, list, period, time, task_type;
        ImageButton setting, done;


        /**
         * Views are looked up once per holder, so binding only sets text and listeners.
         */
        public adapterprductsholder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tasknam_all);
            period = (TextView) itemView.findViewById(R.id.taskperiod_All);
            time = (TextView) itemView.findViewById(R.id.time_All);
            list = (TextView) itemView.findViewById(R.id.listname_All);
            task_type = (TextView) itemView.findViewById(R.id.task_type);
            done = (ImageButton) itemView.findViewById(R.id.but_DoneAll);
            setting = (ImageButton) itemView.findViewById(R.id.but_settingAll);
        }

    }

    // position 2 holds the ad row once ads are loaded
    @Override
    public int getItemViewType(int position) {
        if (position == 2 & loaded)
            return 333;
        return super.getItemViewType(position);
    }

    /**
     * position here is already a list index, not an adapter position.
     */
    private void done(int position, View v) {
        // A statistic with a name means the task is already done, so the press offers to cancel
        // that statistic instead of recording a new one.
        if (!arrayList.get(position).getStatistic_object().getName().equals("") & !arrayList.get(position).getStatistic_object().getName().equals("null")) {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
            builder1.setMessage(context.getResources().getString(R.string.the_task_statistic_of_this_day_will_be_cancled_ar_y_sure));
            builder1.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    update_pos(position, getItemViewType(position));
                    // The statistic's own task id and date are passed, with type 4.
                    delete_statistic(arrayList.get(position).getStatistic_object().getId_task(), arrayList.get(position).getStatistic_object().getDate(), 4, v);
                }
            });
            builder1.setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    update_pos(position, getItemViewType(position));
                    dialog.cancel();
                }
            });
            builder1.show();
        } else {
            // A missing, empty or "null" time skips the hour check and opens the done dialog with
            // argument 2.
            if (arrayList.get(position).getTime() != null && !arrayList.get(position).getTime().equals("") && !arrayList.get(position).getTime().equals("null")) {
                // The task's 12-hour start is turned into 24-hour "H:m". Only the hours are
                // compared, not the minutes.
                String[] t = CalcTime.calc_time(arrayList.get(position).getTime().split("to")[0].trim(), 0, 1).split(":");
                // The current time is formatted as "HH:mm" with a fixed US locale, and only its
                // hour is compared.
                String ntime = new SimpleDateFormat("HH:mm", Locale.US).format(Calendar.getInstance().getTime());
                String[] cur = ntime.split(":");
                System.out.println(Integer.parseInt(cur[0])+" cur");
                System.out.println(Integer.parseInt(t[0])+" fou");
                // If the start converts to "21:30" and it is 14:05, 14 < 21 opens the done dialog
                // with 1; at 21:50, 21 is not less than 21, so it gets 2.
                if (Integer.parseInt(cur[0]) < Integer.parseInt(t[0])) {
                    ft = manager.beginTransaction();
                    DialogFragment newFragment = new dialogFragDone(context, 1, position, arrayList);
                    newFragment.show(ft, "done");
                    newFragment.setCancelable(false);
                } else {
                    ft = manager.beginTransaction();
                    DialogFragment newFragment = new dialogFragDone(context, 2, position, arrayList);
                    newFragment.show(ft, "done");
                    newFragment.setCancelable(false);
                }
            } else {
                ft = manager.beginTransaction();
                DialogFragment newFragment = new dialogFragDone(context, 2, position, arrayList);
                newFragment.show(ft, "done");
                newFragment.setCancelable(false);
            }

        }
    }

    /**
     * The list is hidden and a progress bar shown while the delete runs off the main thread. Both
     * stay in that state until update refreshes the screen, or the failure shows the list again.
     */
    private void delete_statistic(final int id, final String date, final int type, View view) {
        YearlyTask.circularProgressBar.setVisibility(View.VISIBLE);
        YearlyTask.recyclerView.setVisibility(View.INVISIBLE);
        // The database call runs in doInBackground and onPostExecute runs on the main thread, so
        // views and toasts are touched only there.
        new AsyncTask<Void, Void, Long>() {
            @Override
            protected Long doInBackground(Void... voids) {
                dabase db = new dabase(context);
                // Only a result above 0 counts as success in onPostExecute.
                return db.delete_statistic(id, date, type, current_routine);
            }

            @Override
            protected void onPostExecute(Long integer) {
                // On success activity must be a YearlyTask, because it is cast to call update,
                // which refreshes the screen; home-screen widgets are refreshed after that.
                if (integer > 0) {
                    Toast.makeText(context, context.getResources().getString(R.string.cancle_done), Toast.LENGTH_SHORT).show();
                    ((YearlyTask) activity).update();
                    Widget.updateWidgets(context);
                } else {
                    // Nothing reloads the list on failure, so it is shown again as it was.
                    YearlyTask.circularProgressBar.setVisibility(View.GONE);
                    YearlyTask.recyclerView.setVisibility(View.VISIBLE);
                    Toast.makeText(context, context.getResources().getString(R.string.cancle_fail), Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }


}
