/*
 * Binds statistic rows, one per task record, to list rows for one of four task types. Each bind
 * parses the done and planned periods into a donut percentage, fills the time and day texts, and
 * starts a background lookup of the task name by type, falling back to the record's own name. The
 * type given at construction picks both the row layout and the name query. Binding the first row
 * also builds a guided tour over that row's views, which needs the Activity passed in.
 */
package raltanor.momen.managetasks.statistic;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.DonutProgress;

import java.util.ArrayList;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.dataBase.dabase;

public class adapterA extends RecyclerView.Adapter<adapterA.adapterprductsholder> {
    /**
     * Rows shown; getItemCount and every bind read it by position.
     */
    private ArrayList<statistic_object> arrayList;
    private Context context;
    /**
     * 1 to 4 select the name query; 1 also picks the daily layout and skips the day texts.
     */
    private int type;
    /**
     * Host for the tour views, passed in separately from context.
     */
    Activity activity;
    /**
     * Key of the tour sequence built when row 0 is bound.
     */
    private static final String SHOWCASE_ID = "simple staticadapterA";


    public adapterA(ArrayList<statistic_object> arrayList, Context context, int type, Activity mActivity) {
        this.arrayList = arrayList;
        this.context = context;
        this.type = type;
        this.activity = mActivity;
    }

    public adapterA() {
    }

    @Override
    public adapterprductsholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Only type 1 gets the daily layout; 2, 3, 4 and any other value get sample_statistic_day.
        if (type == 1) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.sample_statistic_day_daily, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.sample_statistic_day, parent, false);
        }
        return new adapterprductsholder(view);
    }

    @Override
    public void onBindViewHolder(adapterprductsholder holder, int position) {

        // The name lookup runs off the UI thread and reads the record of the bound position, as
        // the holder's own position then may be another row's, or -1, if the row moved.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                String name_task = "";

                dabase myDB = new dabase(context);
                System.out.println("TYPE IS : " + type);

                // A type outside 1 to 4 leaves the empty name, which onPostExecute replaces with
                // the record's name.
                switch (type) {
                    case 1:
                        name_task = myDB.get_daily_name(arrayList.get(position).getId_task());
                        break;
                    case 2:
                        name_task = myDB.get_weekly_name(arrayList.get(position).getId_task());
                        break;
                    case 3:
                        name_task = myDB.get_monthly_name(arrayList.get(position).getId_task());
                        break;
                    case 4:
                        name_task = myDB.get_yearly_name(arrayList.get(position).getId_task());
                        break;
                }
                return name_task;
            }

            @Override
            protected void onPostExecute(String name_task) {
                // Case is ignored, so "NULL" falls back too; | evaluates both tests, so the lookup
                // must return a non-null string.
                if (name_task.equalsIgnoreCase("") | name_task.equalsIgnoreCase("null")) {
                    holder.statistic_name_task.setText(arrayList.get(position).getName());
                } else {
                    holder.statistic_name_task.setText(name_task);

                }
            }
        }.execute();


        // Periods are "hours:minutes" texts: done "1:30" and should "2:00" give 90 and 120
        // minutes, so 75 percent. A text without a colon or with non-digits throws.
        String period_done = arrayList.get(position).getPeriod_done().trim();
        String period_should = arrayList.get(position).getPeriod_should().trim();
        String[] times = period_done.split(":");
        int minutes_done = Integer.parseInt(times[0].trim()) * 60 + Integer.parseInt(times[1].trim());
        System.out.println(minutes_done + " h");
        String[] times2 = period_should.split(":");
        int minutes_should = Integer.parseInt(times2[0].trim()) * 60 + Integer.parseInt(times2[1].trim());
        System.out.println(minutes_should + " h2");
        // Float division: a planned time of 0 gives Infinity, which the int cast turns into
        // Integer.MAX_VALUE, or NaN for 0 of 0, which casts to 0.
        float percent = (float) minutes_done * 100f / (float) minutes_should;
        System.out.println(percent + " z");


        // Above 100 the maximum becomes the percent itself, so progress equals the maximum and the
        // ring is full: 150 gets maximum 150 and progress 150.
        if ((int) percent > 100) {
            holder.donut.setMax((int) percent);

        }
        holder.donut.setProgress((int) percent);


        // Reads the fields directly; done "1:30" and should "2:00" show "1:30/2:00:0".
        holder.period.setText(arrayList.get(position).period_done + "/" + arrayList.get(position).period_should + ":0");
        // The placeholders show when the planned time is empty or a single space, or when the done
        // time is the text "null"; | runs all three calls, so none of these getters may return
        // null.
        if (arrayList.get(position).getTime_should().equalsIgnoreCase(" ") |
                arrayList.get(position).getTime_should().equalsIgnoreCase("") | arrayList.get(position).getTime_done().equalsIgnoreCase("null")) {
            holder.time_should.setText("00:00 to 00:00");
            holder.time_done.setText("00:00 to 00:00");

        } else {
            String replacedString;
            String replacedString2;
            // Only the exact texts "01" to "09" lose their leading zero; anything else, such as
            // "10" or "01:30", is shown unchanged.
            switch (arrayList.get(position).getTime_should()) {
                case "01":
                    replacedString = "1";
                    break;
                case "02":
                    replacedString = "2";
                    break;
                case "03":
                    replacedString = "3";
                    break;
                case "04":
                    replacedString = "4";
                    break;
                case "05":
                    replacedString = "5";
                    break;
                case "06":
                    replacedString = "6";
                    break;
                case "07":
                    replacedString = "7";
                    break;
                case "08":
                    replacedString = "8";
                    break;
                case "09":
                    replacedString = "9";
                    break;
                default:
                    replacedString = arrayList.get(position).getTime_should();
                    break;

            }
            holder.time_should.setText(replacedString);
            // Removes every space, then puts one space on each side of "to": "10:00  to11:00"
            // becomes "10:00 to 11:00".
            replacedString2 = (arrayList.get(position).getTime_done().replace(" ", "")).replace("to", " to ");
            holder.time_done.setText(replacedString2);
        }

        // Daily rows leave the day texts as inflated.
        if (type == 1) {

        } else {
            holder.day_should.setText(arrayList.get(position).getDay_should());
            holder.day_done.setText(arrayList.get(position).getDay_done());

        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        System.out.println(arrayList.get(position).getTime_should() + " time should");
        // Only the bind of position 0 builds the tour, and it builds it again each time that row
        // is bound.
        if (position == 0) {
            ShowcaseConfig config = new ShowcaseConfig();
            config.setDelay(500); // half second between each showcase view

            MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(activity, SHOWCASE_ID);


            sequence.setOnItemShownListener(new MaterialShowcaseSequence.OnSequenceItemShownListener() {
                @Override
                public void onShow(MaterialShowcaseView itemView, int position) {

                }
            });


            sequence.setConfig(config);
            // Steps run in the order added: donut, name, period, planned time, done time; the name
            // step uses withRectangleShape(true), the later ones the no-argument form.
            sequence.addSequenceItem(holder.donut,
                    context.getString(R.string.percentage_between_the_per),
                    context.getResources().getString(R.string.got_it));
            sequence.addSequenceItem(new MaterialShowcaseView.Builder(activity)
                    .setTarget(holder.statistic_name_task)
                    .setDismissText(context.getResources().getString(R.string.got_it))
                    .setContentText(context.getResources().getString(R.string.name_of_task))
                    .withRectangleShape(true)

                    .build());
            sequence.addSequenceItem(new MaterialShowcaseView.Builder(activity)
                    .setTarget(holder.period)
                    .setDismissText(context.getResources().getString(R.string.got_it))
                    .setContentText(context.getResources().getString(R.string.period_you_did_peri))
                    .withRectangleShape()
                    .build());
            sequence.addSequenceItem(new MaterialShowcaseView.Builder(activity)
                    .setTarget(holder.time_should)
                    .setDismissText(context.getResources().getString(R.string.got_it))
                    .setContentText(context.getResources().getString(R.string.time_that_shoud))
                    .withRectangleShape()
                    .build());
            sequence.addSequenceItem(new MaterialShowcaseView.Builder(activity)
                    .setTarget(holder.time_done)
                    .setDismissText(context.getResources().getString(R.string.got_it))
                    .setContentText(context.getResources().getString(R.string.time_that_task_did))
                    .withRectangleShape()
                    .build());
            sequence.start();
        }
    }

    @Override
    public int getItemCount() {
        // Follows the list given to the constructor, so a bind happens for each of its records.
        return arrayList.size();
    }

    /**
     * Finds each row's views once, when the row is created, so every later bind reuses them.
     */
    class adapterprductsholder extends RecyclerView.ViewHolder implements
            View.OnClickListener {
        TextView period, time_done, time_should, day_should, day_done, statistic_name_task;
        DonutProgress donut;
        LinearLayout lienear_all;

        public adapterprductsholder(View itemView) {
            super(itemView);

            period = (TextView) itemView.findViewById(R.id.period_statistic);
            time_should = (TextView) itemView.findViewById(R.id.time_should_statistic);
            time_done = (TextView) itemView.findViewById(R.id.time_done_statistic);
            day_should = (TextView) itemView.findViewById(R.id.day_should_statistic);
            day_done = (TextView) itemView.findViewById(R.id.day_done_statistic);
            statistic_name_task = itemView.findViewById(R.id.statistic_name_task);
            donut = itemView.findViewById(R.id.arc_progress);
            lienear_all = (LinearLayout) itemView.findViewById(R.id.lienear_all);


        }


        @Override
        public void onClick(View view) {

        }
    }
}
