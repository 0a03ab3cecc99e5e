/*
 * Shows the names of list_object entries, with room for one ad row at adapter position 2 while
 * loaded is true. Each list row's settings button opens a themed popup whose remove and edit items
 * show deleteDialog or DialogFrag through the given FragmentManager. Tapping a row calls open on
 * the context, which must therefore be a list activity. Adapter positions become list indexes
 * through the shared pos field, which update_pos sets just before a click uses it.
 */
package raltanor.momen.managetasks.list;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.ArrayList;

import raltanor.momen.managetasks.R;

public class adapterList extends RecyclerView.Adapter<adapterList.adapterprductsholder> {
    private ArrayList<list_object> arrayList = new ArrayList<>();
    deleteDialog deleteDialog;
    FragmentManager manager;
    private Context context;
    boolean loaded = false;
    boolean added = false;
    private View row;
    /**
     * ID and pos are shared by all rows, so each click handler recomputes pos from its own
     * position before reading it.
     */
    int ID, pos;

    public adapterList(ArrayList<list_object> arrayList, Context context, FragmentManager fragmentManager) {
        this.arrayList = arrayList;
        this.context = context;
        this.manager = fragmentManager;
    }



    @Override
    public adapterprductsholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sample_ads_list, parent, false);
        // The ad layout is inflated for every holder but kept only for view type 333 while loaded
        // is true; otherwise the plain list row replaces it.
        if (viewType == 333 & loaded) {
            // row must be set before the holder is built, since the holder constructor finds the
            // settings button through this field.
            row = v;
        }else {
            row = LayoutInflater.from(parent.getContext()).inflate(R.layout.sample_list, parent, false);
        }
        return new adapterprductsholder(row);

    }

    // maps an adapter position to a list index, skipping the ad row
    void update_pos(int position, int type){
        pos = position;
        if (type != 333) {
            if (loaded) {
                // With loaded true, adapter position 4 becomes index 3 and position 1 stays 1;
                // position 2 never gets here because it has the ad type.
                if (pos > 2) {
                    pos = pos - 1;
                }
            }
        }
    }
    @Override
    public void onBindViewHolder(final adapterprductsholder holder, final int position) {
        pos=position;
        // Type 333 rows are the ad and get no text or listeners.
        if (getItemViewType(position) != 333) {
            if (loaded)
                if (pos > 2) {
                    pos = pos - 1;
                }

            holder.name.setText(arrayList.get(pos).getName());
            ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.PopupMenu);
            final PopupMenu popup = new PopupMenu(ctw, holder.sett);
            popup.getMenuInflater().inflate(R.menu.daily_popup, popup.getMenu());
            holder.sett.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // pos may hold another row's index from a later bind, so it is recomputed here
                    // before the menu action reads it.
                    update_pos(position, getItemViewType(position));

                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {

                            // Menu items are told apart by title against the remove and edit
                            // strings, so those titles must match the menu's.
                            if (item.getTitle().equals(context.getResources().getString(R.string.remove))) {
                                ID = arrayList.get(pos).getId();
                                // The list instance only holds the transaction in its ft field;
                                // the dialog gets the list id directly.
                                list x = new list(0);
                                deleteDialog = new deleteDialog(context, arrayList.get(pos).getId());
                                x.ft = manager.beginTransaction();
                                deleteDialog.show(x.ft, "dialog");
                                // Not cancelable, so only the dialog's own buttons close it.
                                deleteDialog.setCancelable(false);
                            }
                            if (item.getTitle().equals(context.getResources().getString(R.string.edit))) {
                                ID = arrayList.get(pos).getId();
                                list x = new list(2);
                                DialogFragment newFragment = new DialogFrag(context, 3, arrayList.get(pos).getId());
                                x.ft = manager.beginTransaction();
                                newFragment.show(x.ft, "dialog");
                            }
                            return true;
                        }

                    });
                    popup.show();
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // opens the detail of the tapped list
                    update_pos(position, getItemViewType(position));
                    ((list) context).open(pos);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // While loaded is true and two or more lists fill positions 0 and 1, position 2 is the ad
        // row, so the count adds it and the last list keeps its position.
        if (loaded && arrayList.size() >= 2) return arrayList.size() + 1;
        return arrayList.size();
    }

    // position 2 holds the ad row once ads are loaded
    @Override
    public int getItemViewType(int position) {
        // Any other position gets the adapter's default type, which onBindViewHolder treats as a
        // list row.
        if (position == 2 & loaded) return 333;

        return super.getItemViewType(position);
    }





    class adapterprductsholder extends RecyclerView.ViewHolder {
        TextView name;
        ImageButton sett;


        public adapterprductsholder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.list_name_sample);
            sett = (ImageButton) row.findViewById(R.id.list_setting);

        }
    }
}
