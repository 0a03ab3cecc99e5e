package raltanor.momen.managetasks.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.dailyTask.dailyObject;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.main.allTaskObject;
import raltanor.momen.managetasks.monthlyTask.monthlyTask_object;
import raltanor.momen.managetasks.weeklyTask.weeklyTaskObject;
import raltanor.momen.managetasks.yearlyTask.yearlyTask_object;

/**
 * Rows of Widget's list: today's daily, weekly, monthly and yearly tasks of the current routine,
 * in that order. A task done today is struck through.
 */
public class ListProvider implements RemoteViewsService.RemoteViewsFactory {

    private ArrayList<allTaskObject> listItemList = new ArrayList<>();
    private Context context;

    public ListProvider(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate() {
    }

    /**
     * Runs on a binder thread, so the database is read here directly rather than through an
     * AsyncTask.
     */
    @Override
    public void onDataSetChanged() {
        // The routine is read on every refresh, so a routine change shows at the next data-set
        // change.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // -1 when no routine has been chosen yet; it is passed on to the database as is.
        int current_routine = prefs.getInt("current_routine", -1);
        dabase db = new dabase(context);
        // One Calendar instant feeds the day name, the day of the month and "dd/MM" below, so all
        // three describe the same day even across midnight.
        Calendar calendar = Calendar.getInstance();

        ArrayList<allTaskObject> tasks = new ArrayList<>();

        for (dailyObject d : db.get_daily_task(current_routine)) {
            tasks.add(new allTaskObject(d.getId(), d.getName(), d.getDetail(), d.getList(),
                    d.getPeriod(), d.getTime(), d.getAlert_befor(), d.getAlert_after(),
                    d.getAlert_specific(), d.getAlertEnd_type(), "", 1, d.getList_name(),
                    d.getStatistic_object()));
        }

        // weekly tasks of today's name, e.g. "Mon"
        String day = new SimpleDateFormat("EEE", Locale.US).format(calendar.getTime());
        for (weeklyTaskObject w : db.get_weekly_task_main(day, current_routine)) {
            tasks.add(new allTaskObject(w.getId(), w.getName(), w.getDetail(), w.getList(),
                    w.getPeriod(), w.getTime(), w.getAlert_befor(), w.getAlert_after(),
                    w.getAlert_specific(), w.getAlertEnd_type(), w.getDay(), 2, w.getList_name(),
                    w.getStatistic_object()));
        }

        // monthly tasks of today's day of the month
        for (monthlyTask_object m : db.get_monthly_task_main(calendar.get(Calendar.DAY_OF_MONTH), current_routine)) {
            tasks.add(new allTaskObject(m.getId(), m.getName(), m.getDetail(), m.getList(),
                    m.getPeriod(), m.getTime(), m.getAlert_befor(), m.getAlert_after(),
                    m.getAlert_specific(), m.getAlertEnd_type(), String.valueOf(m.getDay()), 3,
                    m.getList_name(), m.getStatistic_object()));
        }

        // yearly tasks of today's day and month, e.g. "05/03"
        String day_month = new SimpleDateFormat("dd/MM", Locale.US).format(calendar.getTime());
        for (yearlyTask_object y : db.get_yearly_task_main(day_month, current_routine)) {
            tasks.add(new allTaskObject(y.getId(), y.getName(), y.getDetail(), y.getList(),
                    y.getPeriod(), y.getTime(), y.getAlert_befor(), y.getAlert_after(),
                    y.getAlert_specific(), y.getAlertEnd_type(), y.getDay(), 4, y.getList_name(),
                    y.getStatistic_object()));
        }

        // The list is swapped in whole after all four queries, so getCount and getViewAt see the
        // old rows until the new list is complete.
        listItemList = tasks;
    }

    @Override
    public void onDestroy() {
        listItemList.clear();
    }

    @Override
    public int getCount() {
        return listItemList.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.widget_row);
        // position must be below getCount(); ArrayList.get throws otherwise.
        allTaskObject task = listItemList.get(position);

        remoteView.setTextViewText(R.id.widget_row_name, task.getName());

        // Appending "a" turns a null time into "nulla" and an empty one into "a".
        String time = task.getTime() + "a";
        // Only a null or empty time blanks the time view; any other text, even spaces, is shown as
        // stored.
        if (time.equalsIgnoreCase("nulla") | time.equalsIgnoreCase("a")) {
            remoteView.setTextViewText(R.id.widget_row_time, "");
        } else {
            remoteView.setTextViewText(R.id.widget_row_time, task.getTime());
        }

        // A statistic with a name means the task was done today.
        String done = task.getStatistic_object().getName();
        // Only a name of "" or the text "null", in any case, counts as not done. Both branches set
        // the flags outright, so a row never keeps the strike-through from an earlier bind.
        if (!done.equalsIgnoreCase("") & !done.equalsIgnoreCase("null")) {
            remoteView.setInt(R.id.widget_row_name, "setPaintFlags", Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            remoteView.setInt(R.id.widget_row_name, "setPaintFlags", Paint.ANTI_ALIAS_FLAG);
        }
        return remoteView;
    }

    @Override
    public RemoteViews getLoadingView() {
        // A null loading view lets the widget host use its default one.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, which shift when rows change, so hasStableIds returns false.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
}
