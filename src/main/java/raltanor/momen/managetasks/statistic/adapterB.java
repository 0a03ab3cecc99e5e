/*
 * Draws one bar chart per task id in id_count, with one bar slot for each entry of dates.
 * onBindViewHolder first collects the dates of the row's records from arrayList. It then turns
 * each d/m/yyyy label into yyyy-mm-dd and adds the row's done time as a bar at that label's index,
 * or a zero bar when there is none. An AsyncTask then reads the task name from dabase, chosen by
 * type, and fills the chart on the main thread. The fields entries, name_task, period_should, day
 * and month are shared by all binds and are rewritten each time, so a bind must copy them before
 * the asynchronous step.
 */
package raltanor.momen.managetasks.statistic;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.List;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.dataBase.dabase;

public class adapterB extends RecyclerView.Adapter<adapterB.adapterprductsholder> {

    /**
     * Records of every task; only those whose getId_task equals the row's id are used for that
     * row.
     */
    private ArrayList<statistic_object> arrayList;
    /**
     * Shared x-axis labels in d/m/yyyy form; their count fixes how many bar slots each chart has.
     */
    private List<String> dates;
    private Context context;
    /**
     * Selects the dabase name lookup in doInBackground: 1, 2, 3 or 4; any other value gives an
     * empty name.
     */
    private int type;
    /**
     * One task id per row; its size is the item count, and position indexes it directly.
     */
    private ArrayList<Integer> id_count;
    private BarDataSet dataset;
    private ArrayList<BarEntry> entries;
    private String name_task;
    private String period_should;
    /**
     * Padded day and month of the current label; a part matching no case keeps the value from the
     * previous label.
     */
    private String day, month;

    class adapterprductsholder extends RecyclerView.ViewHolder implements View.OnClickListener {
        BarChart chart;

        public adapterprductsholder(View itemView) {
            super(itemView);
            chart = (BarChart) itemView.findViewById(R.id.char_statistic);
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Stores the given list references as they are, so later changes to them show up on the next
     * bind.
     */
    public adapterB(ArrayList<statistic_object> arrayList, Context context, int type, ArrayList<Integer> id_count, List<String> dates) {
        this.arrayList = arrayList;
        this.context = context;
        this.type = type;
        this.id_count = id_count;
        this.dates = dates;
    }

    public adapterB() {
    }


    @Override
    public adapterprductsholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sample_statistic_period, parent, false);
        adapterprductsholder holder = new adapterprductsholder(v);
        System.out.println(arrayList.size() + "size innnnnnnnj");
        return holder;
    }

    @Override
    public void onBindViewHolder(adapterprductsholder holder, int position) {

        // A new list for each bind, because the previous row's chart still holds the old list
        // after its task ran.
        entries = new ArrayList<>();
        List<String> dates_2 = new ArrayList<>();

        // After this loop, name_task and period_should come from the last matching record, and
        // stay null when nothing matches.
        for (int g = 0; g < arrayList.size(); g++) {

            if (id_count.get(position) == arrayList.get(g).getId_task()) {
                dates_2.add(arrayList.get(g).getDate());
                name_task = arrayList.get(g).getName();
                period_should = arrayList.get(g).getPeriod_should();
            }
        }


        // Index h is the bar's x index, so bars line up with the labels passed to BarData below.
        for (int h = 0; h < dates.size(); h++) {

            // dates come as d/m/yyyy, task dates as yyyy-mm-dd
            String[] date = dates.get(h).split("/");

            // Pads the day to two digits. For example, a split of 5, 9 and a year gives day "05".
            switch (date[0]) {
                case "1": {
                    day = "01";
                    break;
                }
                case "2": {
                    day = "02";
                    break;
                }
                case "3": {
                    day = "03";
                    break;
                }
                case "4": {
                    day = "04";
                    break;
                }
                case "5": {
                    day = "05";
                    break;
                }
                case "6": {
                    day = "06";
                    break;
                }
                case "7": {
                    day = "07";
                    break;
                }
                case "8": {
                    day = "08";
                    break;
                }
                case "9": {
                    day = "09";
                    break;
                }
                case "10": {
                    day = "10";
                    break;
                }
                case "11": {
                    day = "11";
                    break;
                }
                case "12": {
                    day = "12";
                    break;
                }
                case "13": {
                    day = "13";
                    break;
                }
                case "14": {
                    day = "14";
                    break;
                }
                case "15": {
                    day = "15";
                    break;
                }
                case "16": {
                    day = "16";
                    break;
                }
                case "17": {
                    day = "17";
                    break;
                }
                case "18": {
                    day = "18";
                    break;
                }
                case "19": {
                    day = "19";
                    break;
                }
                case "20": {
                    day = "20";
                    break;
                }
                case "21": {
                    day = "21";
                    break;
                }
                case "22": {
                    day = "22";
                    break;
                }
                case "23": {
                    day = "23";
                    break;
                }
                case "24": {
                    day = "24";
                    break;
                }
                case "25": {
                    day = "25";
                    break;
                }
                case "26": {
                    day = "26";
                    break;
                }
                case "27": {
                    day = "27";
                    break;
                }
                case "28": {
                    day = "28";
                    break;
                }
                case "29": {
                    day = "29";
                    break;
                }
                case "30": {
                    day = "30";
                    break;
                }
                case "31": {
                    day = "31";
                    break;
                }

            }


            // Pads the month the same way: "9" becomes "09".
            switch (date[1]) {
                case "1": {
                    month = "01";
                    break;
                }
                case "2": {
                    month = "02";
                    break;
                }
                case "3": {
                    month = "03";
                    break;
                }
                case "4": {
                    month = "04";
                    break;
                }
                case "5": {
                    month = "05";
                    break;
                }
                case "6": {
                    month = "06";
                    break;
                }
                case "7": {
                    month = "07";
                    break;
                }
                case "8": {
                    month = "08";
                    break;
                }
                case "9": {
                    month = "09";
                    break;
                }
                case "10": {
                    month = "10";
                    break;
                }
                case "11": {
                    month = "11";
                    break;
                }
                case "12": {
                    month = "12";
                    break;
                }

            }


            // Matches the record date form, so 5/9/year gives year-09-05.
            String dayDate = date[2] + "-" + month + "-" + day;


            // Days without a record still get a zero bar, so every label index has an entry.
            if (dates_2.contains(dayDate)) {
                // Each matching record for this day adds its own entry at the same x index h.
                for (int r = 0; r < arrayList.size(); r++) {

                    if (id_count.get(position) == arrayList.get(r).getId_task() && arrayList.get(r).getDate().equalsIgnoreCase(dayDate)) {
                        String done_str = arrayList.get(r).getPeriod_done();
                        // period_done must contain a colon; without one, splits[1] throws
                        // ArrayIndexOutOfBoundsException.
                        String[] splits = done_str.split(":");
                        String hour_done = splits[0].trim();
                        String min_done = splits[1].trim();
                        String time_done = hour_done + ":" + min_done;
                        System.out.println(" hour_sho + \":\" + min_sho : " + hour_done + ":" + min_done);
                        // The colon becomes a decimal point, so "1:30" gives 1.30 rather than 1.5
                        // hours, and "2:5" gives 2.5.
                        float time_period = Float.parseFloat(time_done.replaceAll(":", "."));
                        entries.add(new BarEntry(time_period, h));
                    }

                }

            } else {
                entries.add(new BarEntry(0f, h));
            }


        }

        // keep this item's values, the fields are overwritten by the next bind
        final ArrayList<BarEntry> chart_entries = entries;
        final String chart_name = name_task;
        final String chart_period = period_should;

        // The database read runs off the main thread; onPostExecute then touches the chart on the
        // main thread.
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {

                String name_task = "";
                // Opens a new dabase for every bind.
                dabase db = new dabase(context);
                switch (type) {
                    // The bound position, not the holder's position when the task runs, which is
                    // another row's or -1 once the holder was recycled or removed.
                    case 1 : name_task = db.get_daily_name(id_count.get(position)); break;
                    case 2 : name_task = db.get_weekly_name(id_count.get(position)); break;
                    case 3 : name_task = db.get_monthly_name(id_count.get(position)); break;
                    case 4 : name_task = db.get_yearly_name(id_count.get(position)); break;


                }
                // A type outside 1 to 4, or a task whose row was deleted, returns "", and the
                // chart then takes the record's name.
                return name_task;
            }

            @Override
            protected void onPostExecute(String name_task) {
                // Concatenation turns a null result into the string "null", which the check below
                // treats as no name.
                String r = ""+name_task;
                    // Falls back to the task name from arrayList when the db gives "" or "null".
                    if(r.equalsIgnoreCase("") | r.equalsIgnoreCase("null")){
                        dataset = new BarDataSet(chart_entries, chart_name);
                    }else{
                        dataset = new BarDataSet(chart_entries, r);
                    }

                    // The labels are the raw d/m/yyyy strings, not the converted ones.
                    BarData data = new BarData(dates, dataset);
                    holder.chart.setData(data);
                    holder.chart.invalidate();
                    holder.chart.setMinOffset(0f);
                    // The target period goes through the same colon-to-dot conversion, plus 0.5 of
                    // headroom: "2:00" allows up to 2.5. If no record matched the row,
                    // chart_period is null and this line throws.
                    holder.chart.setVisibleYRangeMaximum(Float.parseFloat(chart_period.replace(":", ".")) + 0.5f, YAxis.AxisDependency.LEFT);
                    holder.chart.setDescription("" + chart_period);
                    holder.chart.setNoDataText("No Statistics");
            }
        }.execute();


    }

    @Override
    public int getItemCount() {
        // One chart row per task id.
        return id_count.size();
    }
}
