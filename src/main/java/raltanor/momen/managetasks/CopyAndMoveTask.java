/*
 * Shows a dialog that copies or moves one task into another routine chosen from a spinner. The
 * constructor sets the mode (8 copy, 9 move), the task id, the task kind and the current routine.
 * onCreateView loads the routine list off the main thread, leaves out the current routine, and
 * turns the picked name into an id with a second lookup. OK hands that id to copy_routine or
 * move_routine, which chain background database calls: a check, an insert into the target and, for
 * a move, a delete from the current routine. Each step starts from the previous step's
 * onPostExecute, so the calls run strictly in that order.
 */
package raltanor.momen.managetasks;

import android.app.DialogFragment;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import raltanor.momen.managetasks.dailyTask.alarm.alarm_daily;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.monthlyTask.alarm.alarm_monthly;
import raltanor.momen.managetasks.routine.routine_object;
import raltanor.momen.managetasks.weeklyTask.alarm.alarm_weekly;
import raltanor.momen.managetasks.widget.Widget;
import raltanor.momen.managetasks.yearlyTask.alarm.alarm_yearly;

public class CopyAndMoveTask extends DialogFragment {
    /**
     * Mode read in onCreateView: 8 builds the copy dialog, 9 the move dialog, and any other value
     * leaves the fragment with no view. It is static, so every instance shares it; only the
     * five-argument constructor sets it, and it is not put in the saved state.
     */
    private static int numb;
    private Spinner spinner;
    private List<String> routine_name = new ArrayList<String>();
    /**
     * Name picked in the spinner; it stays empty until onItemSelected fires, and both OK handlers
     * treat empty as nothing chosen.
     */
    private String routine_selected;
    /**
     * Database id of routine_selected, filled in asynchronously by get_routine_id after each
     * selection; it is the target routine passed to copy_routine or move_routine.
     */
    private int id_routine_selected;
    /**
     * Used for every database, toast and widget call, including those that finish after the dialog
     * is dismissed; onCreate falls back to the host activity when it is null.
     */
    Context context;
    /**
     * Task being copied or moved; static like numb, so every instance sees the id from the most
     * recent five-argument constructor, and it is not saved in the bundle.
     */
    private static int id_task;
    /**
     * Task kind passed to every routineTask query; after a move, values 1 to 4 choose which alarm
     * class is constructed and other values construct none.
     */
    int type;
    /**
     * Routine the task is in now: it is left out of the spinner and, on a move, the task's row is
     * deleted from it.
     */
    int current_routine;
    /**
     * Needed for the system to re-create the fragment; it leaves every instance field at its
     * default, so onCreate restores type and current_routine.
     */
    public CopyAndMoveTask (){

    }
    /**
     * numb and id_task are static, so writing them through this sets the class-wide values for all
     * instances.
     */
    public CopyAndMoveTask (int numb,int id_task,Context context,int current_routine,int type) {
        this.numb=numb;
        this.id_task=id_task;
        this.context=context;
        this.current_routine=current_routine;
        this.type=type;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-created by the system through the empty constructor: the kind and the routine come
        // back from the saved state, the context from the host.
        if (savedInstanceState != null) {
            type = savedInstanceState.getInt("type");
            current_routine = savedInstanceState.getInt("current_routine");
        }
        if (context == null) {
            context = getActivity();
        }

        // Theme 0 keeps the default theme for the normal style.
        setStyle(DialogFragment.STYLE_NORMAL, 0);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only these two values are saved: numb and id_task live in static fields, and context is
        // taken again from the activity in onCreate.
        outState.putInt("type", type);
        outState.putInt("current_routine", current_routine);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Copy mode. The view is returned at once while the routine list still loads in the
        // background.
        if(numb==8){
            View v = inflater.inflate(R.layout.dialog_list, container, false);
            spinner=(Spinner)v.findViewById(R.id.spinner_list);

            TextView txt=(TextView)v.findViewById(R.id.routine_select);
            txt.setVisibility(View.VISIBLE);
            getDialog().setTitle(context.getResources().getString(R.string.copy_task));
            // Reads every routine off the main thread; the spinner gets its adapter only when
            // onPostExecute runs.
            new AsyncTask<Void,Void, ArrayList<routine_object>>(){
                @Override
                protected ArrayList<routine_object> doInBackground(Void... params) {
                    return new dabase(context).get_routine();
                }

                @Override
                protected void onPostExecute(ArrayList<routine_object> routine_objects) {
                    // Keeps every routine except the current one; with routines 1, 2 and 3 and
                    // current_routine 2, the spinner lists the names of 1 and 3.
                    for(int i=0 ; i<routine_objects.size() ; i++){
                        if(routine_objects.get(i).getId()!=current_routine)
                        routine_name.add(routine_objects.get(i).getName());
                    }

                    // The single | evaluates both sides. An empty table, or one that holds only
                    // the current routine, closes the dialog and shows the no-list message. The
                    // adapter below is still set, over the list that dialog_period_cancle has just
                    // cleared.
                    if (routine_objects.isEmpty()|routine_name.isEmpty()){
                        dialog_period_cancle();
                        Toast.makeText(context,context.getResources().getString(R.string.no_list),Toast.LENGTH_LONG).show();;
                    }
                    ArrayAdapter<String> adapter =new  ArrayAdapter<String>(context,R.layout.simple_spinner_item,routine_name);
                    spinner.setAdapter(adapter);
                }
            }.execute();

            // Empty means nothing chosen, so OK pressed before any selection shows the select
            // message; -1 means no id has been looked up yet.
            routine_selected="";
            id_routine_selected=-1;
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Only the name comes from the spinner; the id is found by name in the
                    // database, so the target is whichever routine get_routine_id matches to that
                    // name.
                    routine_selected= spinner.getSelectedItem().toString();
                    new AsyncTask<Void,Void,Integer>(){
                        @Override
                        protected Integer doInBackground(Void... params) {
                            return new dabase(context).get_routine_id(routine_selected);
                        }

                        @Override
                        protected void onPostExecute(Integer integer) {
                            id_routine_selected=integer;
                            System.out.println(current_routine+" current routine");
                            System.out.println(id_routine_selected+" selected routine");
                        }
                    }.execute();

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }

            });


            Button cancle =(Button)v.findViewById(R.id.cancle_setKey);
            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_period_cancle();
                }


            });

            Button ok =(Button)v.findViewById(R.id.ok_setKey);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies to the id that the last finished lookup stored. The dialog closes in
                    // both branches, while the copy keeps running and reports through context.
                    if(!routine_selected.isEmpty())  {
                        copy_routine(id_routine_selected,routine_selected);
                    }else
                        Toast.makeText(context,context.getResources().getString(R.string.select_time),Toast.LENGTH_LONG).show();
                    dialog_period_cancle();


                }
            });

            return v;


        }else if(numb==9){
            // Move mode: the same layout, list loading and selection handling as copy mode, but
            // the title names a move and OK calls move_routine.
            View v = inflater.inflate(R.layout.dialog_list, container, false);
            spinner=(Spinner)v.findViewById(R.id.spinner_list);

            TextView txt=(TextView)v.findViewById(R.id.routine_select);
            txt.setVisibility(View.VISIBLE);
            getDialog().setTitle(context.getResources().getString(R.string.move_task));
            new AsyncTask<Void,Void, ArrayList<routine_object>>(){
                @Override
                protected ArrayList<routine_object> doInBackground(Void... params) {
                    return new dabase(context).get_routine();
                }

                @Override
                protected void onPostExecute(ArrayList<routine_object> routine_objects) {
                    // The dialog was closed before the list loaded: there is nothing to fill.
                    if (getActivity() == null) {
                        return;
                    }
                    // Same filter as copy mode: the current routine is left out of the choices.
                    for(int i=0 ; i<routine_objects.size() ; i++){
                        if(routine_objects.get(i).getId()!=current_routine)
                        routine_name.add(routine_objects.get(i).getName());
                    }

                    if (routine_objects.isEmpty()|routine_name.isEmpty()){
                        dialog_period_cancle();
                        Toast.makeText(context,context.getResources().getString(R.string.no_list),Toast.LENGTH_LONG).show();


                    }
                    // Unlike copy mode this adapter uses getActivity(); a closed dialog returned
                    // above.
                    ArrayAdapter<String> adapter =new  ArrayAdapter<String>(getActivity() ,R.layout.simple_spinner_item,routine_name);
                    spinner.setAdapter(adapter);
                }
            }.execute();

            // Empty means nothing chosen; the OK handler checks it before starting a move.
            routine_selected="";
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    routine_selected= spinner.getSelectedItem().toString();

                    new AsyncTask<Void,Void,Integer>(){
                        @Override
                        protected Integer doInBackground(Void... params) {
                            return new dabase(context).get_routine_id(routine_selected);
                        }

                        @Override
                        protected void onPostExecute(Integer integer) {
                            id_routine_selected=integer;
                        }
                    }.execute();

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }

            });

            Button cancle =(Button)v.findViewById(R.id.cancle_setKey);
            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_period_cancle();
                }


            });

            Button ok =(Button)v.findViewById(R.id.ok_setKey);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!routine_selected.isEmpty())  {
                        // Moves to the id that the last finished lookup stored; the dialog closes
                        // either way while the move continues in the background.
                        move_routine(id_routine_selected,routine_selected);
                    }else
                        Toast.makeText(context,context.getResources().getString(R.string.select_time),Toast.LENGTH_LONG).show();
                    dialog_period_cancle();


                }
            });

            return v;

        }
        // Any mode other than 8 or 9 gives the dialog no content view.
        return null;
    }

    /**
     * Chains the check, then the insert into routine id only if the check returned true, then a
     * toast for the result; id and name are final so the nested tasks can read them.
     */
    private void copy_routine(final int id,final String name){

        new AsyncTask<Void,Void,Boolean>(){

            @Override
            protected Boolean doInBackground(Void... params) {
                return new dabase(context).get_routineTask_check(id_task,id,type);
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                // A false check is reported with the already-exists message and nothing is
                // inserted.
                if(aBoolean) {
                    new AsyncTask<Void,Void,Long>(){
                        @Override
                        protected Long doInBackground(Void... params) {
                            return   new dabase(context).insert_routineTask(id,id_task,type);
                        }

                        @Override
                        protected void onPostExecute(Long aLong) {
                            // The insert result picks the message: a positive row id means success
                            // and refreshes the widgets, -3 means the task is already there, and
                            // anything else shows the failure message.
                            if(aLong>0) {//to insert row in routineTask
                                Toast.makeText(context, context.getResources().getString(R.string.succ_copy_to) + " " + name,
                                        Toast.LENGTH_LONG).show();
                                Widget.updateWidgets(context);
                            }
                            else if(aLong==-3) {
                                Toast.makeText(context, context.getResources().getString(R.string.faild_the_task_is_exist)+" ' "+name+" ' !",
                                        Toast.LENGTH_LONG).show();
                            }else
                                Toast.makeText(context,context.getResources().getString(R.string.fail)+name,
                                        Toast.LENGTH_LONG).show();

                        }
                    }.execute();
                }else  {
                    Toast.makeText(context,context.getResources().getString(R.string.faild_the_task_is_exist)+" ' "+name+" ' !",
                            Toast.LENGTH_LONG).show();
                }

            }
        }.execute();

    }

    /**
     * Inserts into the target before deleting from current_routine, so the delete runs only after
     * the task is present in the new routine.
     */
    private void move_routine(final int id,final String name){

        new AsyncTask<Void,Void,Boolean>(){

            @Override
            protected Boolean doInBackground(Void... params) {
                return new dabase(context).get_routineTask_check(id_task,id,type);
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                // A false check is reported as already existing, and nothing is inserted or
                // deleted.
                if(aBoolean) {
                    new AsyncTask<Void,Void,Long>(){
                        @Override
                        protected Long doInBackground(Void... params) {
                            return   new dabase(context).insert_routineTask(id,id_task,type);
                        }

                        @Override
                        protected void onPostExecute(Long aLong) {
                            // Only a positive row id goes on to the delete; -3 and any other
                            // failed insert keep the task in the current routine.
                            if(aLong==-3) {
                                Toast.makeText(context, context.getResources().getString(R.string.faild_the_task_is_exist)+" ' "+name+" ' !",
                                        Toast.LENGTH_LONG).show();
                            }else if(aLong>0){
                                new AsyncTask<Void,Void,Long>(){
                                    @Override
                                    protected Long doInBackground(Void... voids) {
                                        // Removes the row for this task and kind from
                                        // current_routine only.
                                        return new dabase(context).delete_routineTask(current_routine,id_task,type);
                                    }

                                    @Override
                                    protected void onPostExecute(Long aLong) {
                                        // A result of 0 or less leaves the task in both routines
                                        // and shows the failure message with the target name.
                                        if(aLong>0) {//row removed from the current routine
                                            Toast.makeText(context, context.getResources().getString(R.string.succ_move_to) + " " + name,
                                                    Toast.LENGTH_LONG).show();
                                            Widget.updateWidgets(context);
                                            // Constructs the alarm class that matches the task
                                            // kind, passing the context; types outside 1 to 4 skip
                                            // this step.
                                            switch (type){
                                                case 1:
                                                    new alarm_daily(context);
                                                    System.gc();
                                                    System.runFinalization();
                                                    break;
                                                case 2:
                                                    new alarm_weekly(context);
                                                    System.gc();
                                                    System.runFinalization();
                                                    break;
                                                case 3:
                                                    new alarm_monthly(context);
                                                    System.gc();
                                                    System.runFinalization();
                                                    break;
                                                case 4:
                                                    new alarm_yearly(context);
                                                    System.gc();
                                                    System.runFinalization();
                                                    break;
                                            }
                                        }
                                        else
                                            Toast.makeText(context,context.getResources().getString(R.string.fail)+name,
                                                    Toast.LENGTH_LONG).show();
                                    }
                                }.execute();
                            }else
                                Toast.makeText(context,context.getResources().getString(R.string.fail)+name,
                                        Toast.LENGTH_LONG).show();
                        }
                    }.execute();
                }else  {
                    Toast.makeText(context,context.getResources().getString(R.string.faild_the_task_is_exist)+" ' "+name+" ' !",
                            Toast.LENGTH_LONG).show();
                }

            }
        }.execute();

    }

    /**
     * Shared by cancel, OK and the empty-list case: it dismisses the dialog and empties
     * routine_name, the list the spinner adapter reads, so a later load starts with no names.
     */
    private void dialog_period_cancle(){
        dismiss();
        routine_name.clear();

    }
}
