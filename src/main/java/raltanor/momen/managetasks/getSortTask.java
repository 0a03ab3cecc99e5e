package raltanor.momen.managetasks;

import android.content.Context;
import android.os.AsyncTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import raltanor.momen.managetasks.dailyTask.dailyObject;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.main.allTaskObject;
import raltanor.momen.managetasks.monthlyTask.monthlyTask_object;
import raltanor.momen.managetasks.weeklyTask.weeklyTaskObject;
import raltanor.momen.managetasks.yearlyTask.yearlyTask_object;

/**
 * Loads today's tasks of a routine off the main thread: every daily task, the weekly tasks of
 * today's weekday, the monthly tasks of today's day of month and the yearly tasks of today's
 * "dd/MM", each with its statistic of today. Types are 1 daily, 2 weekly, 3 monthly, 4 yearly.
 * The list is sorted as DailyTask.sort sorts, then handed to the callback on the main thread.
 * The constructor starts the load itself.
 */
public class getSortTask {

    public getSortTask(final Context context, final int current_routine, final getArrayInterface arrayInterface) {
        new AsyncTask<Void, Void, ArrayList<allTaskObject>>() {
            @Override
            protected ArrayList<allTaskObject> doInBackground(Void... params) {
                // The database is opened on the worker thread, not on the caller's.
                dabase dabase = new dabase(context);
                ArrayList<allTaskObject> all = new ArrayList<>();
                // A single Calendar reading feeds all three keys, so the weekday, the day and the
                // "dd/MM" belong to the same moment.
                Calendar cal = Calendar.getInstance();
                // Locale.US keeps the day names and digits in the form the tables store.
                String day_week = new SimpleDateFormat("EEE", Locale.US).format(cal.getTime());
                // Matched as a number, 1 to 31, so the 5th is 5 and not "05".
                int day_month = cal.get(Calendar.DAY_OF_MONTH);
                // On 7 March this is "07/03", with both parts padded as the yearly table stores
                // them.
                String day_year = new SimpleDateFormat("dd/MM", Locale.US).format(cal.getTime());

                ArrayList<dailyObject> daily = dabase.get_daily_task(current_routine);
                for (dailyObject o : daily) {
                    // The day field is "" for daily tasks; monthly days are turned into text and
                    // weekly and yearly ones passed as stored.
                    all.add(new allTaskObject(o.getId(), o.getName(), o.getDetail(), o.getList(), o.getPeriod(), o.getTime(),
                            o.getAlert_befor(), o.getAlert_after(), o.getAlert_specific(), o.getAlertEnd_type(), "",
                            1, o.getList_name(), o.getStatistic_object()));
                }
                ArrayList<weeklyTaskObject> weekly = dabase.get_weekly_task_main(day_week, current_routine);
                for (weeklyTaskObject o : weekly) {
                    all.add(new allTaskObject(o.getId(), o.getName(), o.getDetail(), o.getList(), o.getPeriod(), o.getTime(),
                            o.getAlert_befor(), o.getAlert_after(), o.getAlert_specific(), o.getAlertEnd_type(), o.getDay(),
                            2, o.getList_name(), o.getStatistic_object()));
                }
                ArrayList<monthlyTask_object> monthly = dabase.get_monthly_task_main(day_month, current_routine);
                for (monthlyTask_object o : monthly) {
                    all.add(new allTaskObject(o.getId(), o.getName(), o.getDetail(), o.getList(), o.getPeriod(), o.getTime(),
                            o.getAlert_befor(), o.getAlert_after(), o.getAlert_specific(), o.getAlertEnd_type(), o.getDay() + "",
                            3, o.getList_name(), o.getStatistic_object()));
                }
                ArrayList<yearlyTask_object> yearly = dabase.get_yearly_task_main(day_year, current_routine);
                for (yearlyTask_object o : yearly) {
                    all.add(new allTaskObject(o.getId(), o.getName(), o.getDetail(), o.getList(), o.getPeriod(), o.getTime(),
                            o.getAlert_befor(), o.getAlert_after(), o.getAlert_specific(), o.getAlertEnd_type(), o.getDay(),
                            4, o.getList_name(), o.getStatistic_object()));
                }
                // Tasks are loaded daily, weekly, monthly, then yearly, and sort keeps that order
                // among equals.
                return sort(all);
            }

            @Override
            protected void onPostExecute(ArrayList<allTaskObject> result) {
                arrayInterface.onFinnish(result);
            }
        }.execute();
    }

    /**
     * Same groups as DailyTask.sort: tasks not done today with a time, by start time; then tasks
     * not done with no time; then the done tasks (statistic name filled). The last two keep their
     * load order.
     */
    private static ArrayList<allTaskObject> sort(ArrayList<allTaskObject> tasks) {
        ArrayList<allTaskObject> timed = new ArrayList<>();
        ArrayList<allTaskObject> no_time = new ArrayList<>();
        ArrayList<allTaskObject> done = new ArrayList<>();
        for (allTaskObject task : tasks) {
            String name = task.getStatistic_object().getName();
            // The statistic name must not be null here; "" and the text "null" both mean the task
            // is not done today.
            if (!name.equalsIgnoreCase("") & !name.equalsIgnoreCase("null")) {
                done.add(task);
            } else {
                // a null time becomes "nulla", an empty one "a"
                String time = task.getTime() + "a";
                if (time.equalsIgnoreCase("nulla") | time.equalsIgnoreCase("a")) {
                    no_time.add(task);
                } else {
                    timed.add(task);
                }
            }
        }
        // Collections.sort is stable, so tasks with the same start keep their load order.
        Collections.sort(timed, new Comparator<allTaskObject>() {
            @Override
            public int compare(allTaskObject a, allTaskObject b) {
                // Ascending by start minute, so the earliest start comes first.
                return start_minutes(a.getTime()) - start_minutes(b.getTime());
            }
        });
        timed.addAll(no_time);
        timed.addAll(done);
        return timed;
    }

    /**
     * Minutes after midnight of the start of "hh:mm AM to hh:mm PM"; "02:30PM" gives 870 and
     * "12:10 AM" gives 10.
     */
    private static int start_minutes(String time) {
        // A time without "to" is used whole. calc_time must return two integers joined by ':', or
        // parseInt or the index throws.
        String[] start = CalcTime.calc_time(time.split("to")[0].trim(), 0, 1).split(":");
        return Integer.parseInt(start[0]) * 60 + Integer.parseInt(start[1]);
    }
}
