/*
 * Shows weekly tasks in a RecyclerView and turns taps on each row into task actions. The settings
 * button opens a popup whose remove, edit, copy and move items show dialog fragments or swap in a
 * newWeekly editor through the given FragmentManager. The done button checks the day being viewed
 * and then either opens DialogFrag_done to record completion or offers to delete an existing
 * statistic on a background thread, refreshing the widgets and the WeeklyTask screen. Every row
 * shares the field pos, which each bind overwrites and each handler resets to its own position
 * before reading the list.
 */
package raltanor.momen.managetasks.weeklyTask;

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
import raltanor.momen.managetasks.weeklyTask.alarm.start_notification_weekly;
import raltanor.momen.managetasks.widget.Widget;

/**
 * Binds weekly tasks to rows. When loaded is set, a last position after the tasks is shown as the
 * ad row (view type 333) and gets no task binding.
 */
public class adapterWeekly extends RecyclerView.Adapter<adapterWeekly.adapterprductsholder> {

  /**
   * Shared by every row: each bind overwrites it, so every click handler calls update_pos with its
   * captured position before any arrayList.get(pos).
   */
  int pos;
  /**
   * The caller's list; the adapter reads entries by position and does not add or remove any here.
   */
  private ArrayList<weeklyTaskObject> arrayList;
  private Context context;
  private FragmentManager manager;
  private SharedPreferences prefs;
  /**
   * Read from default preferences on each task bind and is -1 when the key is missing; handed to
   * CopyAndMoveTask and to the statistic deletion.
   */
  private int current_routine;
  private View row;
  /**
   * False by default, so no ad row is counted or typed 333 until it is set.
   */
  boolean loaded = false;
  boolean added = false;
  /**
   * A FragmentTransaction can be committed only once, and show commits it, so a fresh one is begun
   * before each dialog.
   */
  FragmentTransaction transaction;

  Activity activity;

  public adapterWeekly() {

  }

  /**
   * The first transaction is begun here, so manager must be non-null.
   */
  public adapterWeekly(ArrayList<weeklyTaskObject> arrayList, Context context, FragmentManager manager, Activity activity) {
    this.arrayList = arrayList;
    this.context = context;
    this.manager = manager;
    transaction = manager.beginTransaction();
    this.activity = activity;

  }

  @Override
  public adapterWeekly.adapterprductsholder onCreateViewHolder(ViewGroup parent, int viewType) {

    // The ad layout is kept only for type 333 while loaded is true; every other row gets the task
    // layout instead.
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sample_ads_weekly, parent, false);

    // Both operands are plain booleans, so the non-short-circuit & gives the same result as &&.
    if ((viewType == 333) & loaded) {
      row = view;
    } else {
      row = LayoutInflater.from(parent.getContext()).inflate(R.layout.sample_task, parent, false);
    }
    return new adapterprductsholder(row);
  }

  /**
   * Only the position is stored; the view type argument is not used.
   */
  void update_pos(int pos, int itemViewType) {

    this.pos = pos;
  }

  @Override
  public void onBindViewHolder(adapterprductsholder holder, final int position) {

    // Points pos at this row so the field reads below bind the right task.
    this.pos = position;

    // The ad row gets no menu, text or listeners.
    if (getItemViewType(position) != 333) {
      prefs = PreferenceManager.getDefaultSharedPreferences(context);
      current_routine = prefs.getInt("current_routine", -1);

      ContextThemeWrapper context_theme = new ContextThemeWrapper(context, R.style.PopupMenu);

      // A popup is built per bind and anchored to the settings button; its item listener is
      // attached only when the button is clicked.
      final PopupMenu popup = new PopupMenu(context_theme, holder.setting);
      popup.getMenuInflater().inflate(R.menu.task_popup, popup.getMenu());

      holder.setting.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

          update_pos(position, getItemViewType(position));
          popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

              System.out.println(item.getTitle() + " ittttttttem");
              // Items are matched by their shown title against localized strings, so the titles in
              // task_popup must equal these resources.
              if (item.getTitle().equals(context.getResources().getString(R.string.remove))) {

                // Opens DialogFrag with mode 5 and the task id; it cannot be dismissed by tapping
                // outside.
                DialogFragment df = new DialogFrag(context, 5, arrayList.get(pos).getId());
                transaction = manager.beginTransaction();
                df.show(transaction, "dialog");
                df.setCancelable(false);
              }
              if (item.getTitle().equals(context.getResources().getString(R.string.edit))) {
                // The editor gets every field of the task and replaces the drawer_layout content;
                // the "weekly" back stack entry lets Back return to this list.
                newWeekly nw = new newWeekly(arrayList.get(pos).getId(), arrayList.get(pos).getName(), arrayList.get(pos).getPeriod(), arrayList.get(pos).getDay(), arrayList.get(pos).getDetail(), arrayList.get(pos).getList(), arrayList.get(pos).getTime(), arrayList.get(pos).getAlert_befor(), arrayList.get(pos).getAlertEnd_type(), arrayList.get(pos).getAlert_after(), arrayList.get(pos).getAlert_specific());
                FragmentTransaction ft = manager.beginTransaction();
                ft.replace(R.id.drawer_layout, nw, "momen");
                ft.addToBackStack("weekly");
                ft.commit();

              }
              if (item.getTitle().equals(context.getResources().getString(R.string.copy))) {


                FragmentTransaction transaction = manager.beginTransaction();
                // Any fragment already tagged "dialog" is removed in the same transaction, so only
                // the new dialog holds that tag.
                Fragment fragment = manager.findFragmentByTag("dialog");
                if (fragment != null) {
                  transaction.remove(fragment);
                }
                transaction.addToBackStack(null);


                // Copy passes 8 and move passes 9 as the first argument; the rest are the same for
                // both.
                DialogFragment df = new CopyAndMoveTask(8, arrayList.get(pos).getId(), context, current_routine, 2);
                df.show(transaction, "dialog");
                df.setCancelable(false);

              } else if (item.getTitle().equals(context.getResources().getString(R.string.move))) {


                FragmentTransaction transaction = manager.beginTransaction();
                Fragment fragment = manager.findFragmentByTag("dialog");
                if (fragment != null) {
                  transaction.remove(fragment);
                }
                transaction.addToBackStack(null);
                DialogFragment df = new CopyAndMoveTask(9, arrayList.get(pos).getId(), context, current_routine, 2);
                df.show(transaction, "dialog");
                df.setCancelable(false);
              }

              // Every item click is reported as handled, including titles that match nothing
              // above.
              return true;
            }
          });
          popup.show();
        }
      });

      if (!arrayList.isEmpty()) {
        holder.name.setText(arrayList.get(pos).getName());

        holder.period.setText(arrayList.get(pos).getPeriod());

        // Appending "a" turns a null time into "nulla" and an empty one into "a", so both are
        // caught without a null check; either shows "00:00 to 00:00".
        String time = arrayList.get(pos).getTime()+"a";
        if (!(time.equals("nulla") | time.equals("a"))) {
          holder.time.setText(arrayList.get(pos).getTime());

        } else {
          holder.time.setText("00:00 to 00:00");

        }

        holder.task_type.setBackgroundResource(R.drawable.lineframe_weekly);
        String list_name = arrayList.get(pos).getList_name();
        // A list name of "null" or "" shows the without_list text.
        if (list_name.equals("null") | list_name.equals("")) {
          holder.list.setText(context.getResources().getString(R.string.without_list));
        } else {
          holder.list.setText(list_name);
        }
        // Reset before the statistic check so that a recycled row does not keep the green icon
        // from a previous task.
        holder.done.setBackgroundResource(R.drawable.done);

        statistic_object statistic_object = arrayList.get(pos).getStatistic_object();
        System.out.println(arrayList.get(pos).getStatistic_object().getName() + " name_task" + "\n" + arrayList.get(pos).getStatistic_object().getId_task() + " id_task");

        // An empty or "null" statistic name means no completion is stored for this task, so the
        // plain icon stays; otherwise it turns green.
        if (statistic_object.getName().equals("") | statistic_object.getName().equals("null")) {
          holder.done.setBackgroundResource(R.drawable.done);
        } else {
          holder.done.setBackgroundResource(R.drawable.done_green);
        }

      }

      // Row taps are consumed and do nothing.
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
      });

      holder.done.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {

          update_pos(position, getItemViewType(position));

          // When the converted date_should differs from date_done, done runs only after the user
          // presses OK.
          String cur_date = dateOnedTotwod.conv(WeeklyTask.date_should);
          if (!cur_date.equals(WeeklyTask.date_done)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(context.getResources().getString(R.string.not_cur_day));
            builder.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int which) {
                update_pos(position, getItemViewType(position));

                done(pos, v);
              }
            });
            builder.setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int which) {
                update_pos(position, getItemViewType(position));

                dialog.cancel();
              }
            });

            builder.show();

          } else {
            done(pos, v);
          }

          // Runs as soon as the confirm dialog is shown, without waiting for the user's answer.
          if (!arrayList.isEmpty()) {
            // weekly notification ids are offset by 20000
            int not_id = 20000 + arrayList.get(pos).getId();

            // Ids are stored as one slash-separated string. Example: "20005/20012" with task id 12
            // gives not_id 20012, which matches the second entry.
            String notifi_ids = prefs.getString("notifi_avil_weekly", "");

            String[] ids = notifi_ids.split("/");

            if (ids.length != 0) {

              for (String id : ids) {
                // Empty, "null" and blank pieces are skipped because parseInt would throw on them.
                if (!(id.equals("")) & !(id.equals("null")) & !(id.equals(" "))) {
                  if (Integer.parseInt(id) == not_id) {

                    // The service is stopped and restarted with cancle 10, the task id and type 2;
                    // return ends the search after the first match.
                    Intent i = new Intent(context, start_notification_weekly.class);
                    i.putExtra("cancle", 10);
                    i.putExtra("id_t", arrayList.get(pos).getId());
                    i.putExtra("type_t", 2);
                    context.stopService(i);
                    context.startService(i);
                    return;
                  }
                }
              }
            }

          }


        }
      });

    }
  }

  /**
   * A task that already has a statistic gets a dialog offering to delete it; otherwise
   * DialogFrag_done opens in mode 1 or 2, chosen by the start hour.
   */
  private void done(int pos, View v) {

    if (!arrayList.get(pos).getStatistic_object().getName().equals("") & !arrayList.get(pos).getStatistic_object().getName().equals("null")) {
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      builder.setMessage(context.getResources().getString(R.string.the_task_statistic_of_this_day_will_be_cancled_ar_y_sure));
      builder.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          update_pos(pos, getItemViewType(pos));
          // Deletes by the statistic's task id and date with type 2.
          delete_statistic(arrayList.get(pos).getStatistic_object().getId_task(), arrayList.get(pos).getStatistic_object().getDate(), 2, v);

        }
      });
      builder.setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          update_pos(pos, getItemViewType(pos));
          dialog.cancel();
        }
      });

      builder.show();

    } else {

      // Only the hour of the 24-hour start is compared. Example: task "09:30 AM" at 08:15 gives
      // 8 < 9, so mode 1. At 09:50 the hours are equal, so mode 2.
      if (arrayList.get(pos).getTime() != null && !arrayList.get(pos).getTime().equals("") && !arrayList.get(pos).getTime().equals("null")) {
        // Only the text before "to" is converted and split on ":" to get the hour.
        String hour = CalcTime.calc_time(arrayList.get(pos).getTime().split("to")[0].trim(), 0, 1);
        String[] hr = hour.split(":");

        // Locale.US keeps the clock digits ASCII so parseInt can read them.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.US);
        Calendar cal = Calendar.getInstance();

        String[] current_clock = sdf.format(cal.getTime()).split(":");

        if (Integer.parseInt(current_clock[0]) < Integer.parseInt(hr[0])) {
          DialogFragment df = new DialogFrag_done(context, 1, pos, arrayList);
          transaction = manager.beginTransaction();
          df.show(transaction, "done");
          df.setCancelable(false);

        } else {
          DialogFragment df = new DialogFrag_done(context, 2, pos, arrayList);
          transaction = manager.beginTransaction();
          df.show(transaction, "done");
          df.setCancelable(false);
        }

      } else {
        // A task with no stored time is handled like one whose start hour has already come: mode
        // 2.
        DialogFragment df = new DialogFrag_done(context, 2, pos, arrayList);
        transaction = manager.beginTransaction();
        df.show(transaction, "done");
        df.setCancelable(false);
      }

    }

  }


  /**
   * Hides the list behind the static progress bar, runs the deletion off the UI thread, and
   * reports the deleted row count in onPostExecute on the UI thread.
   */
  private void delete_statistic(final int id, final String date, final int type, final View v) {

    WeeklyTask.circularProgressBar.setVisibility(View.VISIBLE);
    WeeklyTask.recyclerView.setVisibility(View.INVISIBLE);

    new AsyncTask<Void, Void, Long>() {
      @Override
      protected Long doInBackground(Void... voids) {
        dabase db = new dabase(context);
        return db.delete_statistic(id, date, type, current_routine);
      }

      @Override
      protected void onPostExecute(Long aLong) {

        // A positive count means a row was deleted. The toast, widget refresh and update then
        // follow, and activity must be a WeeklyTask for the cast to succeed.
        if (aLong > 0) {
          Toast.makeText(context, context.getResources().getString(R.string.cancle_done), Toast.LENGTH_SHORT).show();
          Widget.updateWidgets(context);
          ((WeeklyTask) activity).update();
        } else {
          Toast.makeText(context, context.getResources().getString(R.string.cancle_fail), Toast.LENGTH_SHORT).show();
        }
      }
    }.execute();

  }

  @Override
  public int getItemCount() {
    // While loaded is true the ad row after the last task is counted, so the last task keeps its
    // row.
    return loaded & !arrayList.isEmpty() ? arrayList.size() + 1 : arrayList.size();
  }

  @Override
  public int getItemViewType(int position) {
    // 333 marks the ad row at the end of the list, after the last task
    return (loaded & (position == arrayList.size())) ? 333 : super.getItemViewType(position);
  }

  /**
   * Looks up views by task-layout ids; the ad row holder is built the same way, but its views are
   * never read because binding skips type 333.
   */
  class adapterprductsholder extends RecyclerView.ViewHolder {

    TextView name, period, list, time, task_type;
    ImageButton done, setting;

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
}
