/*
 * Binds task rows for a RecyclerView. Each list_task_object supplies the name, period, day and
 * time texts, and its type picks the background of a colored line view. The adapter reads the list
 * it was given on every bind and count, so changes to that list show once the adapter is notified.
 */
package raltanor.momen.managetasks.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

import raltanor.momen.managetasks.R;

public class adapterDetail_task extends RecyclerView.Adapter<adapterDetail_task.adapterprductsholder> {
    /**
     * The list passed in by the caller; adapter positions map one to one onto its indexes.
     */
    private ArrayList<list_task_object> arrayList_all;
    private View row;

    public adapterDetail_task(ArrayList<list_task_object> arrayList_all, Context context) {
        this.arrayList_all = arrayList_all;
    }

    @Override
    public adapterprductsholder onCreateViewHolder(ViewGroup parent, int viewType) {
        row = LayoutInflater.from(parent.getContext()).inflate(R.layout.sample_listtask, parent, false);
        return new adapterprductsholder(row);
    }

    @Override
    public void onBindViewHolder(adapterprductsholder holder, int position) {

        holder.name.setText(arrayList_all.get(position).getName());
        holder.period.setText(arrayList_all.get(position).getPeriod());
        holder.day.setText(arrayList_all.get(position).getDay());
        // a missing or "null" time shows as an empty range
        String text = arrayList_all.get(position).getTime() + "a";
        if (text.equalsIgnoreCase("a") | text.equalsIgnoreCase("nulla")) {
            holder.time.setText("00:00" + " to " + "00:00");
        } else {
            holder.time.setText(arrayList_all.get(position).getTime());
        }

        // Types 1 to 4 select the daily, weekly, monthly or yearly line drawable; any other value
        // sets no background.
        switch (arrayList_all.get(position).getType()) {
            case 1:
                holder.listTask_linear.setBackgroundResource(R.drawable.lineframe_daily);
                break;
            case 2:
                holder.listTask_linear.setBackgroundResource(R.drawable.lineframe_weekly);
                break;
            case 3:
                holder.listTask_linear.setBackgroundResource(R.drawable.lineframe_monthly);
                break;
            case 4:
                holder.listTask_linear.setBackgroundResource(R.drawable.lineframe_yearly);
                break;
        }

    }

    @Override
    public int getItemCount() {
        return arrayList_all.size();
    }

    class adapterprductsholder extends RecyclerView.ViewHolder {
        TextView name, time, period, day, listTask_linear;
        ImageButton done;

        public adapterprductsholder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.taskname_main);
            time = (TextView) itemView.findViewById(R.id.timetask_main);
            period = (TextView) itemView.findViewById(R.id.taskperiod_main);
            day = (TextView) itemView.findViewById(R.id.daytas);
            done = (ImageButton) itemView.findViewById(R.id.but_doneMain);
            // task_line_type is read as a TextView, and only its background is used, as the
            // colored type marker.
            listTask_linear = (TextView) itemView.findViewById(R.id.task_line_type);


        }
    }
}
