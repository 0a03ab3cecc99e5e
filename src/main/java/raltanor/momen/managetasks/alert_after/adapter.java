/*
 * Backs a RecyclerView with num_day identical rows, each inflated from num_day_alert_after;
 * onBindViewHolder sets nothing, so every row shows the layout exactly as inflated.
 */
package raltanor.momen.managetasks.alert_after;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import raltanor.momen.managetasks.R;

public class adapter extends RecyclerView.Adapter<adapter.adapterprductsholder> {
private int num_day;
public adapter(int num_day) {
    this.num_day=num_day;

}



@Override
public adapterprductsholder onCreateViewHolder(ViewGroup parent, int viewType) {
    Context context=parent.getContext();
    LayoutInflater inflater=LayoutInflater.from(context);
    View view=inflater.inflate(R.layout.num_day_alert_after,parent,false);

    return new adapterprductsholder(view);
}

@Override
public void onBindViewHolder(adapterprductsholder holder, final int position) {

}

@Override
public int getItemCount() {
    // The count fixed in the constructor; 0 gives an empty list.
    return num_day;
}

class adapterprductsholder extends RecyclerView.ViewHolder{

    public adapterprductsholder(View itemView) {
        super(itemView);
    }
}

}
