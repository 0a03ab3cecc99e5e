/*
 * RecyclerView adapter for the notes of one list. A note whose password equals "null0" (ignoring
 * case) shows its text with an open key icon; any other note is masked and shows a closed key.
 * Tapping a note opens the new_note fragment over the drawer layout to edit it. For a protected
 * note, the password entered in a dialog must match first. The note's colour string is mapped to a
 * number from 0 to 6 before being passed to that fragment.
 */
package raltanor.momen.managetasks.list;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.note.noteObject;

public class adapterDetail_note  extends RecyclerView.Adapter<adapterDetail_note.adapterprductsholder>{
    private ArrayList<noteObject> arrayList;
    private Context context;
    /**
     * Holds the most recently inflated row; the view holder constructor reads the key button from
     * it.
     */
    private View row;
    FragmentManager manager;
    FragmentTransaction transaction;
    Activity activity;
    /**
     * Keeps the last text typed into the password dialog.
     */
    private String m_Text;
    public adapterDetail_note(ArrayList<noteObject> arrayList, Context c,FragmentManager fm,Activity activity) {
        this.arrayList = arrayList;
        this.context = c;
        this.manager=fm;
        this.activity=activity;
    }

    @Override
    public adapterprductsholder onCreateViewHolder(ViewGroup parent, int viewType) {
        row=LayoutInflater.from(parent.getContext()).inflate(R.layout.sample_listnote,parent,false);
        return new adapterprductsholder(row) ;
    }

    @Override
    public void onBindViewHolder(final adapterprductsholder holder,final int position) {

     // "null0" compared ignoring case marks a note with no password, so its text is shown instead
     // of "*****".
     if (!arrayList.isEmpty()){ if (arrayList.get(position).getPassword().equalsIgnoreCase("null0")) {
         holder.name.setText(arrayList.get(position).getDetail());
         holder.key.setBackgroundResource(R.drawable.key_off);
     }else {
         holder.key.setBackgroundResource(R.drawable.key_on);
         holder.name.setText("*****");
     }
     holder.date.setText(arrayList.get(position).getDate());
         // Color.parseColor throws IllegalArgumentException if the stored colour is not a valid
         // colour string.
         holder.linearLayout.setBackgroundColor(Color.parseColor(arrayList.get(position).getColor()));
     }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the row is clicked, not when it is bound, so it
                // follows the row's current place in the adapter.
                edit_(holder.getAdapterPosition(),v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Maps the note's stored colour to the number the editor expects; the match is exact and
     * case-sensitive, so "#DC9999" gives 1 while "#dc9999" or any unlisted colour gives 0.
     */
    private void edit(int posistion) {
        int color_num=0;
        switch (arrayList.get(posistion).getColor()){
            case  "#DC9999":
                color_num=1;
                break;
            case "#f1c8bb":
                color_num=2;
                break;
            case "#996a82":
                color_num=3;
                break;
            case "#E29CA5":
                color_num=4;
                break;
            case "#AAD4B5":
                color_num=5;
                break;
            case "#FFFFFF":
                color_num=6;
                break;
        }
        new_note fragment_new_note= new new_note(color_num, arrayList.get(posistion).getDetail(),arrayList.get(posistion).getList_position(),arrayList.get(posistion).getList(),arrayList.get(posistion).getId(), arrayList.get(posistion).getList(), arrayList.get(posistion).getList()+"", arrayList.get(posistion).getRemind());
        this.transaction =manager.beginTransaction();
        // The editor is added on top of the drawer_layout container with the tag "momen" and put
        // on the back stack, so Back removes it.
        transaction .add(R.id.drawer_layout,fragment_new_note,"momen");
        transaction.addToBackStack(null);
        transaction.commit();
        transaction.addToBackStack(null);

    }
    class adapterprductsholder extends RecyclerView.ViewHolder{
         LinearLayout container;
         TextView name;
         LinearLayout linearLayout;
        TextView date;
        ImageButton key;

        public adapterprductsholder(View itemView) {
            super(itemView);
            name= (TextView) itemView.findViewById(R.id.note_namelist);
            date= (TextView) itemView.findViewById(R.id.date_notelist);
            linearLayout=(LinearLayout) itemView.findViewById(R.id.note_sample_layout);
            container=(LinearLayout) itemView.findViewById(R.id.container);
            // Reading from row works because onCreateViewHolder assigns it the same view just
            // before building this holder.
            key=(ImageButton)row.findViewById(R.id.but_listkey);
        }
    }

    private void edit_(final int position, View view) {
        // Uses the same case-insensitive "null0" test as binding, so only notes shown masked ask
        // for a password.
        if (!arrayList.get(position).getPassword().equalsIgnoreCase("null0")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(context.getResources().getString(R.string.password));

// Set up the input
            final EditText input = new EditText(activity);
// Specify the type of input expected; this, for example, sets the input as a password, and will mask the text
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            builder.setView(input);

// Set up the buttons
            builder.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    m_Text = input.getText().toString();
                    // This match is exact and case-sensitive, so a password "Abc" accepts "Abc"
                    // but not "abc"; a wrong entry only shows a toast and the dialog closes.
                    if (arrayList.get(position).getPassword().equals(m_Text)) {
                        edit(position);
                    } else
                        Toast.makeText(context, context.getResources().getString(R.string.pass_error), Toast.LENGTH_LONG).show();
                }
            });
            builder.setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            builder.show();
        } else
            edit(position);

    }


}
