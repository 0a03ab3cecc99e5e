/*
 * Shows a list of daily tasks in a RecyclerView and handles each row's buttons: favourite toggle,
 * done/undo, and a popup menu for remove, edit, copy and move. When `loaded` is true, adapter
 * position 2 is an extra row of view type 333 built from the ads layout, and every task after it
 * sits one position further down. Because of that shift, list indexes are kept in the shared field
 * `pos`, which each click handler recomputes through `update_pos` before reading `arrayList`.
 * Database writes run in AsyncTasks that show the progress bar, hide the list, and then call back
 * into `DailyTask.update()`.
 */
package raltanor.momen.managetasks.dailyTask;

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
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

import raltanor.momen.managetasks.CopyAndMoveTask;
import raltanor.momen.managetasks.CalcTime;
import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.dailyTask.alarm.start_notification_daily;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.statistic.statistic_object;
import raltanor.momen.managetasks.widget.Widget;

/**
 * Adapter positions and `arrayList` indexes differ once the extra row is shown. For example, with
 * `loaded` true and three tasks there are four rows, and row 3 shows `arrayList.get(2)`.
 */
public class adapterDaily extends RecyclerView.Adapter<adapterDaily.adapterprductsholder> {

    /**
     * Read here but never assigned in this class. When true, it enables the view-type-333 row at
     * position 2 and the index shift for later rows.
     */
    boolean loaded = false;
    boolean added = false;
    /**
     * Begun in the constructor. The edit branch replaces it with a fresh transaction before
     * committing, because a FragmentTransaction can be committed only once.
     */
    FragmentTransaction transaction;
    private Context context;
    private ArrayList<dailyObject> arrayList;
    private FragmentManager manager;
    /**
     * Shared by all rows and overwritten on every bind, so it only holds the index of the last
     * bound row until a listener recomputes it.
     */
    int pos;
    /**
     * Value sent to the database by the favourite click: the opposite of the item's current
     * `favorit`.
     */
    private int fav;
    private SharedPreferences prefs;
    private String cur_time;
    /**
     * Routine id read from default preferences on each bind, or -1 if the key is absent. It is
     * passed on to copy/move and to statistic deletion.
     */
    private int current_routine;
    Activity activity;
    /**
     * Key under which the showcase library records the tutorial sequence.
     */
    private static final String SHOWCASE_ID = "simple daily_adapter";
    /**
     * Set in `onCreateViewHolder` just before the holder is built, because the holder constructor
     * looks up `fav_button` and `setting` through this field.
     */
    private View row;

    public adapterDaily() {
    }

    public adapterDaily(ArrayList<dailyObject> arrayList, Context context, FragmentManager manager, Activity activity) {
        this.arrayList = arrayList;
        this.context = context;
        this.manager = manager;
        // The manager passed in must be non-null, since a transaction is begun here straight away.
        this.transaction = manager.beginTransaction();
        this.activity = activity;
    }

    @NonNull
    @Override
    public adapterprductsholder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // The ads layout is inflated for every row but only used when it is the extra slot;
        // otherwise it is discarded.
        View rowView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sample_ads_task, viewGroup, false);
        // Uses the non-short-circuit `&`, but both operands are plain booleans, so the result is
        // the same as `&&`.
        if ((loaded) & (viewType == 333)) {
            row = rowView;
        } else {
            row = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sample_dailytask, viewGroup, false);

        }
        // Must follow the assignment of `row`, which the holder constructor reads.
        return new adapterprductsholder(row);
    }

    /**
     * Maps an adapter position to a list index. With `loaded` true, position 4 gives `pos` 3,
     * position 1 stays 1, and position 2 with type 333 stays 2.
     */
    void update_pos(int position, int ViewType) {
        this.pos = position;
        if (ViewType != 333)
        {
            if (loaded) {
                if (pos > 2) {
                    pos = pos - 1;
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final adapterprductsholder viewHolder, final int position) {
        // Same mapping as `update_pos`, done inline. Rows of type 333 skip this whole block, so
        // nothing is bound on them.
        pos = position;
        if (getItemViewType(position) != 333) {
            if (loaded) {
                if (pos > 2) {
                    pos = pos - 1;
                }
            }
            // fav is reset on each bind. The fav click then flips it against the item's current
            // favorit value before writing it to the database.
            fav = 0;
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
            current_routine = prefs.getInt("current_routine", -1);

            // The handler captures the adapter `position` from this bind and recomputes `pos` when
            // clicked, because `pos` may by then belong to another row.
            viewHolder.fav_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    update_pos(position, getItemViewType(position));
                    if (arrayList.get(pos).getFavorit() == 0) {
                        fav = 1;
                    } else {
                        fav = 0;
                    }
                    // The progress bar stays up and the list stays hidden until `onPostExecute`
                    // calls `DailyTask.update()`, so the context must be a DailyTask.
                    DailyTask.circularProgressBar.setVisibility(View.VISIBLE);
                    DailyTask.recyclerView.setVisibility(View.INVISIBLE);
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... voids) {
                            // The database update runs on the background thread, off the UI
                            // thread.
                            dabase db = new dabase(context);
                            db.update_fav_dailyTask(arrayList.get(pos).getId(), fav);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            ((DailyTask) context).update();
                        }
                    }.execute();

                }
            });
            // A new themed popup and inflated menu are built on every bind, tied to this row's
            // settings button.
            Context wrapper = new ContextThemeWrapper(context, R.style.PopupMenu);
            final PopupMenu popup = new PopupMenu(wrapper, viewHolder.setting);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.task_popup, popup.getMenu());
            viewHolder.setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    update_pos(position, getItemViewType(position));
                    // The menu listener is set again on each click and replaces the previous one,
                    // so it always uses the current `pos`.
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // handle popup item clicks here
                            CharSequence res = item.getTitle();
                            // Items are told apart by their displayed titles compared with these
                            // string resources, so the menu titles must use the same strings.
                            if (res.equals(context.getResources().getString(R.string.remove))) {
                                System.out.println("position is  :: " + position);
                                System.out.println("pos is  :: " + pos);
                                // The dialog gets mode 5 and the task id. It cannot be cancelled
                                // by tapping outside.
                                DialogFrag dialogFrag = new DialogFrag(context, 5, arrayList.get(pos).getId());
                                dialogFrag.show(manager.beginTransaction(), "dialog");
                                dialogFrag.setCancelable(false);
                            } else if (res.equals(context.getResources().getString(R.string.edit))) {
                                System.out.println("position is  :: " + position);
                                System.out.println("pos is  :: " + pos);
                                newDaily newDaily = new newDaily(context,
                                        arrayList.get(pos).getId(),
                                        arrayList.get(pos).getName(),
                                        arrayList.get(pos).getPeriod(),
                                        arrayList.get(pos).getDetail(),
                                        arrayList.get(pos).getList(),
                                        arrayList.get(pos).getTime(),
                                        arrayList.get(pos).getAlert_befor(),
                                        arrayList.get(pos).getAlertEnd_type(),
                                        arrayList.get(pos).getAlert_after(),
                                        arrayList.get(pos).getAlert_specific()
                                        );
                                // A new transaction is needed for each commit. Adding it to the
                                // "daily" back stack lets Back return to the list from the edit
                                // form.
                                transaction = manager.beginTransaction();
                                transaction.replace(R.id.drawer_layout, newDaily, "momen");
                                transaction.addToBackStack("daily");
                                transaction.commit();
                            } else if (res.equals(context.getResources().getString(R.string.copy))) {
                                FragmentTransaction ft = manager.beginTransaction();
                                // Any fragment already shown under the "dialog" tag is removed in
                                // the same transaction, so two dialogs do not stack.
                                Fragment prev = manager.findFragmentByTag("dialog");
                                if (prev != null) {
                                    ft.remove(prev);
                                }
                                ft.addToBackStack(null);
                                // The copy branch passes 8 and the move branch passes 9. Both also
                                // pass the task id and the routine read at bind time.
                                DialogFragment fragment = new CopyAndMoveTask(8, arrayList.get(pos).getId(), context, current_routine, 1);
                                fragment.show(ft, "dialog");
                                fragment.setCancelable(false);
                            } else if (res.equals(context.getResources().getString(R.string.move))) {
                                FragmentTransaction ft = manager.beginTransaction();
                                Fragment prev = manager.findFragmentByTag("dialog");
                                if (prev != null) {
                                    ft.remove(prev);
                                }
                                ft.addToBackStack(null);
                                DialogFragment fragment = new CopyAndMoveTask(9, arrayList.get(pos).getId(), context, current_routine, 1);
                                fragment.show(ft, "dialog");
                                fragment.setCancelable(false);
                            }
                            // Returning true marks every menu click as handled, matched or not.
                            return true;
                        }
                    });
                    popup.show();
                }
            });
            // The guard only covers an empty list.
            if (arrayList.isEmpty() != true) {
                System.out.println("loaded is : " + loaded);
                System.out.println("pos is : " + pos);
                // Reads through `pos`, which was just mapped from this row's position.
                viewHolder.name.setText(arrayList.get(pos).getName());
                viewHolder.period.setText(arrayList.get(pos).getPeriod());
                // Both an empty string and the literal text "null" count as no time, and a zero
                // range is shown instead.
                if (!(arrayList.get(pos).getTime().equals("") | arrayList.get(pos).getTime().equals("null"))) {
                    viewHolder.time.setText(arrayList.get(pos).getTime());
                } else {
                    viewHolder.time.setText("00:00 to 00:00");

                }
                // A `favorit` of 0 shows the empty star; any other value shows the filled star.
                if (arrayList.get(pos).getFavorit() == 0) {
                    viewHolder.fav_button.setBackgroundResource(R.drawable.btn_star_big_off);
                } else {
                    viewHolder.fav_button.setBackgroundResource(R.drawable.btn_star_big_on);
                }
                String text_list = arrayList.get(pos).getList_name();
                System.out.println(arrayList.get(pos).getList());
                System.out.println(text_list);
                // Both "null" and an empty list name fall back to the "without list" label.
                if ((text_list.equals("null")) | (text_list.equals(""))) {
                    viewHolder.list.setText(context.getResources().getString(R.string.without_list));
                } else {
                    viewHolder.list.setText(text_list);
                }
                statistic_object task_statistic = arrayList.get(pos).getStatistic_object();
                // A statistic whose name is "" or "null" means nothing is recorded, shown with the
                // plain done icon; any other name shows the green one.
                if ((task_statistic.getName().equals("")) | (task_statistic.getName().equals("null"))) {
                    viewHolder.done.setBackgroundResource(R.drawable.done);
                } else {
                    viewHolder.done.setBackgroundResource(R.drawable.done_green);
                }
            }
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            viewHolder.done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog and the deletion depend on `pos`, so it is recomputed from this
                    // row's captured position first.
                    update_pos(position, getItemViewType(position));
                    // no statistic recorded for this day yet
                    if ((arrayList.get(pos).getStatistic_object().getName().equals("")) | (arrayList.get(pos).getStatistic_object().getName().equals("null"))) {
                        // With no time set, the hour comparison cannot be made, so mode 2 is
                        // chosen directly.
                        if ((arrayList.get(pos).getTime().equals("")) | (arrayList.get(pos).getTime().equals("null"))) {
                            DialogFragment dialogFrag = new DialogFrag_done(context, 2, pos, arrayList);
                            ((DailyTask) activity).ft2 = manager.beginTransaction();
                            dialogFrag.show(((DailyTask) activity).ft2, "done");
                            dialogFrag.setCancelable(false);
                        } else {
                            // The task's 12-hour start is turned into 24-hour "H:m". Only the
                            // hour of each side is compared, so 09:50 against a 09:10 task counts
                            // as not before.
                            String time_of_task[] = CalcTime.calc_time(arrayList.get(pos).getTime().split("to")[0].trim(), 0, 1).split(":");

                            // Locale.US keeps the digits ASCII so that `Integer.parseInt` on the
                            // hour works in any device locale.
                            DateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.US);
                            cur_time = dateFormat.format(java.util.Calendar.getInstance().getTime());
                            // For example, at 08:30 a task starting at 9 is still ahead, so 8 < 9
                            // picks mode 1. At 09:50 the hours are equal, which picks mode 2.
                            if (Integer.parseInt(cur_time.split(":")[0]) < Integer.parseInt(time_of_task[0])) {
                                DialogFragment dialogFrag = new DialogFrag_done(context, 1, pos, arrayList);
                                ((DailyTask) activity).ft2 = manager.beginTransaction();
                                dialogFrag.show(((DailyTask) activity).ft2, "done");
                                dialogFrag.setCancelable(false);
                            } else {
                                DialogFragment dialogFrag = new DialogFrag_done(context, 2, pos, arrayList);
                                ((DailyTask) activity).ft2 = manager.beginTransaction();
                                dialogFrag.show(((DailyTask) context).ft2, "done");
                                dialogFrag.setCancelable(false);
                            }
                        }
                        int ID_daily_task = arrayList.get(pos).getId();
                        // The preference holds task ids joined by "/". For example, "3/7" splits
                        // into "3" and "7". An empty value splits into one empty string, which the
                        // blank check below skips.
                        String[] temp = prefs.getString("notifi_avil_daily", "").split("/");
                        if (temp.length != 0) {
                            for (String i : temp) {
                                if (!i.equals("") & !i.equals("null") & !i.equals(" ")) {
                                    // Any entry that is not blank but also not numeric makes
                                    // `parseInt` throw.
                                    if (Integer.parseInt(i) == ID_daily_task) {
                                        {

                                            // The service is stopped and then started again with
                                            // these extras for this task, so it receives a new
                                            // start. The loop stops at the first matching id.
                                            Intent service = new Intent(context, start_notification_daily.class);
                                            service.putExtra("cancle", 10);
                                            service.putExtra("id_t", arrayList.get(pos).getId());
                                            service.putExtra("type_t", 1);
                                            context.stopService(service);
                                            context.startService(service);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // delete this task statistic
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setMessage(context.getResources().getString(R.string.the_task_statistic_of_this_day_will_be_cancled_ar_y_sure));
                        builder.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                update_pos(position, getItemViewType(position));
                                // Deletes by the statistic's task id and date, with case 1.
                                delete_statistic(v, arrayList.get(pos).getStatistic_object().getId_task(),
                                        arrayList.get(pos).getStatistic_object().getDate(), 1);
                            }
                        });
                        builder.setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // User cancelled the dialog
                                update_pos(position, getItemViewType(position));
                                dialog.cancel();
                            }
                        });
                        builder.show();
                    }
                }
            });
            // Only the first row starts the tutorial. Posting to the settings button delays it
            // until after the current layout pass.
            if (position == 0) {
                viewHolder.setting.post(new Runnable() {
                    @Override
                    public void run() {
                        ShowcaseConfig config = new ShowcaseConfig();

                        // The tutorial is attached to the DailyTask's `activity` field, so the
                        // context must be a DailyTask here too.
                        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(((DailyTask) context).activity, SHOWCASE_ID);

                        sequence.setOnItemShownListener(new MaterialShowcaseSequence.OnSequenceItemShownListener() {
                            @Override
                            public void onShow(MaterialShowcaseView itemView, int position) {
                            }
                        });

                        sequence.setConfig(config);
                        // The first step points at the settings button, and the second points at
                        // the favourite star.
                        sequence.addSequenceItem(viewHolder.setting,
                                context.getResources().getString(R.string.here_you_can_edit_task), context.getResources().getString(R.string.got_it));

                        sequence.addSequenceItem(
                                new MaterialShowcaseView.Builder(((DailyTask) context).activity)
                                        .setTarget(viewHolder.fav_button)
                                        .setDismissText(context.getResources().getString(R.string.got_it))
                                        .setContentText(context.getResources().getString(R.string.you_can_make_favo))
                                        .withCircleShape()
                                        .build()
                        );

                        sequence.start();
                    }
                });
            }
        }
    }

    /**
     * Shows the progress bar, deletes the statistic in the background, and reports the number of
     * deleted rows.
     */
    private void delete_statistic(View view, int task_id, String date, int case_num) {
        DailyTask.circularProgressBar.setVisibility(View.VISIBLE);
        DailyTask.recyclerView.setVisibility(View.INVISIBLE);
        new AsyncTask<Void, Void, Long>() {
            @Override
            protected Long doInBackground(Void... voids) {
                dabase DB = new dabase(context);
                // `current_routine` is the value from the most recent bind.
                return DB.delete_statistic(task_id, date, case_num, current_routine);
            }

            @Override
            protected void onPostExecute(Long row) {
                // A positive count means at least one statistic row was deleted. The list and
                // home-screen widgets are then refreshed.
                if (row > 0) {

                    Toast.makeText(context, context.getResources().getString(R.string.cancle_done), Toast.LENGTH_SHORT).show();
                    ((DailyTask) activity).update();
                    Widget.updateWidgets(context);
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.cancle_fail), Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    @Override
    public int getItemCount() {
        // While loaded is true and a third task follows the ad slot at position 2, the count
        // includes the ad row, so the last task keeps its position.
        return loaded & arrayList.size() > 2 ? arrayList.size() + 1 : arrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 2 can become the extra row, and only while `loaded` is true. Every other
        // position returns the default view type.
        if ((position == 2) & (loaded)) {
            return 333;
        }
        return super.getItemViewType(position);
    }

    /**
     * Holds the views of one task row. The name, period, time, list, line_type and done views are
     * looked up in `itemView`.
     */
    class adapterprductsholder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView name;
        TextView period;
        TextView time;
        TextView line_type;
        TextView list;
        ImageButton setting;
        ImageButton done;
        ImageButton fav_button;

        public adapterprductsholder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.taskname_daily);
            period = itemView.findViewById(R.id.taskperiod_daily);
            time = itemView.findViewById(R.id.time_daily);
            list = itemView.findViewById(R.id.listname_daily);
            line_type = itemView.findViewById(R.id.line_type);
            done = itemView.findViewById(R.id.but_doneDaily);
            // These two views come from the adapter's `row` field rather than `itemView`. They are
            // the same view only because `onCreateViewHolder` sets `row` right before constructing
            // the holder.
            fav_button = row.findViewById(R.id.but_favorit);
            setting = row.findViewById(R.id.but_settingDaily);
        }

        @Override
        public void onClick(View view) {

        }
    }
}
