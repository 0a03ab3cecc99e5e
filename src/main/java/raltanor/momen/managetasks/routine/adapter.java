/*
 * Binds a list of routines to RecyclerView rows and marks the row whose id matches the
 * "current_routine" int in default shared preferences. Each row lets the user select, rename,
 * delete or open its routine. Selecting writes the id to preferences, sets the title on the
 * hosting RoutineActivity, refreshes both widget classes and constructs each alarm class again.
 * Rename and delete run the database call in a background AsyncTask and change the list and
 * preference only in onPostExecute, on the UI thread. The editor and current_routine fields are
 * set during binding and reused later by the click handlers and by delete.
 */
package raltanor.momen.managetasks.routine;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.alert_random.alarmRandom;
import raltanor.momen.managetasks.dailyTask.alarm.alarm_daily;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.main.MainActivity;
import raltanor.momen.managetasks.monthlyTask.alarm.alarm_monthly;
import raltanor.momen.managetasks.note.alarm.alarm_note;
import raltanor.momen.managetasks.weeklyTask.alarm.alarm_weekly;
import raltanor.momen.managetasks.widget_note.noteWidget;
import raltanor.momen.managetasks.yearlyTask.alarm.alarm_yearly;

public class adapter extends RecyclerView.Adapter<adapter.adapterprductsholder> {

    private View row;
    /**
     * The constructor stores the caller's list as is, so edit and delete change that same list in
     * place, and getItemCount reads its size.
     */
    private ArrayList<routine_object> arrayList;
    /**
     * The select handler casts this to RoutineActivity and the open handler casts it to Activity,
     * so it must be the hosting RoutineActivity.
     */
    private Context context;
/**
 * The last "current_routine" value read by onBindViewHolder, or -1 when none is stored. The row
 * click and delete compare ids against it.
 */
int current_routine;
    private static final String SHOWCASE_ID = "simple example";

    public adapter(ArrayList<routine_object> arrayList, Context context){

        this.arrayList=arrayList;
        this.context=context;
    }

    @Override
    public adapterprductsholder onCreateViewHolder(ViewGroup parent, int viewType) {

        row =(LayoutInflater.from(parent.getContext())).inflate(R.layout.sample_routine,parent,false);
        return new adapterprductsholder(row);

    }

    /**
     * Replaced on every bind. The select handler and delete later use it to write
     * "current_routine".
     */
    private SharedPreferences.Editor editor;

    public void onBindViewHolder(final adapterprductsholder holder, final int position) {

            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
           editor = sharedPrefs.edit();

             // This is reread on every bind so each row's icon follows the stored selection. For
             // example, a stored 3 checks only the row whose id is 3, and with nothing stored the
             // -1 default checks only a row whose id is -1.
             current_routine= sharedPrefs.getInt("current_routine", -1);

            if (arrayList.get(position).getId()==current_routine){
                holder.selecte.setBackgroundResource(R.drawable.checked_on);
            }else {
                holder.selecte.setBackgroundResource(R.drawable.checked_off);
            }


            holder.name.setText(arrayList.get(position).getName());

       holder.selecte.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // getAdapterPosition is read at click time rather than using the bound position, so
               // the id still belongs to the tapped row if items shifted after binding.
               editor.putInt("current_routine",arrayList.get(holder.getAdapterPosition()).getId());
               // commit writes synchronously, so the new id is stored before the widget updates
               // and alarm constructors below run.
               editor.commit();
               ((RoutineActivity)context).routine_title_selected.setText(arrayList.get(holder.getAdapterPosition()).getName());
               //update ui
               noteWidget.updateWidgets(context);
               raltanor.momen.managetasks.widget.Widget.updateWidgets(context);
               //set alarm again
               new alarmRandom(context);
               new alarm_daily(context);
               new alarm_weekly(context);
               new alarm_monthly(context);
               new alarm_yearly(context);
               new alarm_note(context);
               //delete memory
               System.gc();
               System.runFinalization();

               // Rebinds every row, which rereads current_routine and moves the checked icon from
               // the old selection to the new one.
               notifyDataSetChanged();
           }
       });


        // A new popup is built on every bind, themed with the PopupMenu style and anchored to the
        // row's option button.
        final ContextThemeWrapper cons = new ContextThemeWrapper(context, R.style.PopupMenu);
         final PopupMenu popup = new PopupMenu(cons, holder.option);

        popup.getMenuInflater().inflate(R.menu.daily_popup, popup.getMenu());

       holder.option.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                   @Override
                   public boolean onMenuItemClick(MenuItem item) {

                       // Items are matched by title text against string resources, so the titles
                       // in daily_popup must equal the remove and edit strings for either branch
                       // to run.
                       if (item.getTitle().equals(context.getResources().getString(R.string.remove))) {

                           AlertDialog.Builder dialog_period1 = new AlertDialog.Builder(context);
                           dialog_period1.setTitle(context.getResources().getString(R.string.delete_routine));

                           dialog_period1.setMessage(context.getResources().getString(R.string.all_task_in_routine_will_delete));
                           dialog_period1.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                               public void onClick(DialogInterface dialog, int whichButton) {
                                   // delete runs asynchronously, so the dialog closes before the
                                   // database result is known.
                                   delete(arrayList.get(holder.getAdapterPosition()).getId());

                                   dialog.cancel();
                               }
                           });


                           dialog_period1.setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

                               public void onClick(DialogInterface dialog, int whichButton) {
                                   dialog.cancel();
                               }
                           });


                           dialog_period1.show();



                       }
                       if (item.getTitle().equals(context.getResources().getString(R.string.edit))) {

                           AlertDialog.Builder dialog_period1 = new AlertDialog.Builder(context);
                           dialog_period1.setTitle(context.getResources().getString(R.string.edit_name));


                           final EditText input = new EditText(context);
                          input.setPadding(10, 30, 10, 0);
                           input.setTextSize(23);
                           dialog_period1.setView(input);
                           dialog_period1.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                               public void onClick(DialogInterface dialog, int whichButton) {
                                   String  m_text = input.getText().toString();
                                   // An empty name skips edit and shows only the put_name toast.
                                   if(!m_text.isEmpty()) {
                                       edit(arrayList.get(holder.getAdapterPosition()).getId(),m_text);

                                       dialog.cancel();
                                   }
                                   else {
                                       Toast.makeText(context,context.getResources().getString(R.string.put_name) , Toast.LENGTH_LONG).show();
                                   }
                               }
                           });


                           dialog_period1.setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                               public void onClick(DialogInterface dialog, int whichButton) {
                                   dialog.cancel();
                               }
                           });

                           dialog_period1.show();


                       }

                       // Returning true marks every item click as handled, including titles that
                       // match neither branch.
                       return true;
                   }
               });
               popup.show();

           }
       });







       holder.linear_routine.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // Only the selected routine opens MainActivity. Tapping any other row does nothing.
               if (arrayList.get(holder.getAdapterPosition()).getId()==current_routine)
               {
               Intent intent =new Intent(context,MainActivity.class);
               // These flags ask for MainActivity to be brought forward with the activities above
               // it cleared, instead of stacking a copy. This adapter's activity then finishes.
               intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
               context.startActivity(intent);
               ((Activity)context).finish();
               }
           }
       });

    }


    /**
     * Holds the four views of one sample_routine row. They are looked up once here, so binding
     * does not search the layout again.
     */
    class adapterprductsholder extends RecyclerView.ViewHolder {
        TextView name;
        ImageButton selecte,option;
        LinearLayout linear_routine;
        public adapterprductsholder(View view) {
            super(view);
name=(TextView)view.findViewById(R.id.routine_name);
selecte=(ImageButton)view.findViewById(R.id.routine_select);
option=(ImageButton)view.findViewById(R.id.routine_option);
linear_routine=(LinearLayout)view.findViewById(R.id.linear_routine);


        }

    }
// rename a routine in the database and replace it in the list
    private void edit(final int id, final String m_text) {
        // The long returned by edit_routine decides the outcome: a value above 0 updates the list
        // and widget, and 0 or less shows the failure toast.
        AsyncTask<Void, Void, Long> asyncTask = new AsyncTask<Void, Void, Long>() {
            long state;
            @Override
            protected Long doInBackground(Void... voids) {
                state = new dabase(context).edit_routine(id,m_text);
                return state;
            }
//check after the routine was edited
            @Override
            protected void onPostExecute(Long x) {

                if (x > 0) {

                    Toast.makeText(context,"success", Toast.LENGTH_LONG).show();


                    // The search is by id rather than position, because rows may have moved while
                    // the task ran. Removing and re-adding at the same index keeps the order: id 7
                    // at index 2 is replaced at index 2. Only the first match changes.
                    for(int i=0;i<arrayList.size();i++){
                       if(arrayList.get(i).getId()==id){
                           arrayList.remove(i);
                           arrayList.add(i,new routine_object(id,m_text));
                           break;
                       }
                    }



                    // Needed because the list was changed directly. Without it the row would keep
                    // showing the old name.
                    notifyDataSetChanged();

                    //update ui
                    raltanor.momen.managetasks.widget.Widget.updateWidgets(context);
                } else
                {
                    Toast.makeText(context,"faild", Toast.LENGTH_LONG).show();

                }
                super.onPostExecute(x);

            }
        };
        asyncTask.execute();
    }



    //delete
    private void delete( final int id_routine ) {

        // The background thread only calls delete_routine. Changes to the list, the preferences,
        // the widgets and the alarms wait for onPostExecute on the UI thread.
        AsyncTask<Void, Void, Long> asyncTask = new AsyncTask<Void, Void, Long>() {
            long state1;

            @Override
            protected Long doInBackground(Void... voids) {
                //delete routine from database
                state1 = new dabase(context).delete_routine(id_routine);
                return state1;
            }

            @Override
            protected void onPostExecute(Long x) {
                if (x > 0) {
                    // delet from adapter and update ui
                    Toast.makeText(context,context.getResources().getString(R.string.succeed), Toast.LENGTH_SHORT).show();
// The check uses the id read during the last bind. If the deleted routine was the selected one,
// the selection resets to -1, so no remaining row shows as checked.
if (current_routine==id_routine){
    editor.putInt("current_routine",-1);
    editor.commit();
}


                    // Removes only the first row with this id. If no row matches, the list is left
                    // as it was.
                    for(int i=0;i<arrayList.size();i++){
                        if(arrayList.get(i).getId()==id_routine){
                            arrayList.remove(i);
                            break;
                        }
                    }
                  // Rebinds the remaining rows after the removal and refreshes the item count.
                  notifyDataSetChanged();

                    //update ui
                    raltanor.momen.managetasks.widget.Widget.updateWidgets(context);
                    //update ui
                    noteWidget.updateWidgets(context);
                    raltanor.momen.managetasks.widget.Widget.updateWidgets(context);
                    //set alarm again
                    new alarmRandom(context);
                    new alarm_daily(context);
                    new alarm_weekly(context);
                    new alarm_monthly(context);
                    new alarm_yearly(context);
                    new alarm_note(context);
                    //delete memory
                    System.gc();
                    System.runFinalization();
                } else {
                    Toast.makeText(context,context.getResources().getString(R.string.fail), Toast.LENGTH_SHORT).show();

                }

                super.onPostExecute(x);

            }
        };
        asyncTask.execute();
    }














    @Override
    public int getItemCount() {
      // The row count follows the shared list, so an empty list shows no rows.
      return   arrayList.size();
    }
}
