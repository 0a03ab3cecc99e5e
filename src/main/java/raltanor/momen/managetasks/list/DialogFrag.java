/*
 * Dialog fragment with one text field. It creates a new task list or renames an existing one,
 * depending on the mode value numb. Mode 1 inserts the typed name and mode 3 updates list id. The
 * database write runs on a background thread, and then the host list activity reloads its data and
 * the home-screen widgets refresh. Mode and id are saved and restored so a dialog rebuilt by the
 * system keeps its purpose.
 */
package raltanor.momen.managetasks.list;

import android.app.DialogFragment;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.widget.Widget;

public class DialogFrag extends DialogFragment {
    Context context;
    /**
     * 1 means create and 3 means rename; any other value leaves the dialog without a view.
     */
    private int numb;
    int id;
    private Button cancle;
    private EditText list_name_ET;
    private String list_name;
    /**
     * Used by the system when it recreates the fragment; numb, id and context are then refilled in
     * onCreate.
     */
    public DialogFrag() {
    }
    public DialogFrag(int numb,Context context) {
this.numb=numb;
        this.context =context;
    }
    public DialogFrag(Context context,int numb,int id) {
        this.numb=numb;
        this.id=id;
        this.context =context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        // a dialog rebuilt by the system gets its kind, list id and list screen back
        if (savedInstanceState != null) {
            numb = savedInstanceState.getInt("numb");
            id = savedInstanceState.getInt("id");
        }
        // After recreation the constructor context is gone, so the host activity is used;
        // onPostExecute later casts it to list, so the host must be that activity.
        if (context == null) context = getActivity();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate so a recreated dialog keeps the same mode and target list.
        outState.putInt("numb", numb);
        outState.putInt("id", id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Both modes inflate the same layout and differ only in whether the ok button inserts or
        // updates.
        if (numb==1) {
            View v = inflater.inflate(R.layout.new_list_dialog, container, false);
            list_name_ET= (EditText) v.findViewById(R.id.new_list_ET);
            Button ok = (Button)   v.findViewById(R.id.new_list_ok);
            cancle = (Button)   v.findViewById(R.id.new_list_cancle);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    list_name=list_name_ET.getText().toString();
                    // An empty field does nothing and the dialog stays open. There is no trim, so
                    // a name of only spaces is not empty and is saved.
                    if (!list_name.isEmpty()){
                        insert_list(list_name,v);
                        // The dialog closes right away, before the background write has finished;
                        // the task keeps its own reference to context.
                        dialog_cancle();
                    }
                    cancle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog_cancle();
                        }
                    });
                }
            });
            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_cancle();
                }
            });

            return v;
        }else if(numb==3){
            View v = inflater.inflate(R.layout.new_list_dialog, container, false);
            list_name_ET= (EditText) v.findViewById(R.id.new_list_ET);
            Button ok = (Button)   v.findViewById(R.id.new_list_ok);
            cancle = (Button)   v.findViewById(R.id.new_list_cancle);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    list_name=list_name_ET.getText().toString();
                    // Same empty check as the create branch, but it updates the list whose id came
                    // from the constructor or the saved state.
                    if (!list_name.isEmpty()){
                        update_list(id,list_name,v);
                        dialog_cancle();
                    }
                    cancle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog_cancle();
                        }
                    });
                }
            });
            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_cancle();
                }
            });

            return v;
        }

        // Any numb other than 1 or 3 ends here and the dialog shows no content.
        return null;
    }

    private void dialog_cancle() {
        DialogFrag.this.dismiss();
    }





    private void insert_list(final String name, View v) {
        new AsyncTask<Void, Void, Long>() {


            @Override
            protected Long doInBackground(Void... voids) {

                // The returned value is not used after the write.
                return new dabase(context).insert_list(name);
            }

            // Runs on the main thread once the insert is done, so the list screen reloads data
            // that already contains the new row.
            @Override
            protected void onPostExecute(Long aLong) {
                ((list)context).getData();
                Widget.updateWidgets(context);
                super.onPostExecute(aLong);
            }
        }.execute();
    }
    private void update_list(final int id, final String name, View v) {
        new AsyncTask<Void, Void, Long>() {


            @Override
            protected Long doInBackground(Void... voids) {

                // The int result is widened to Long so this task has the same generic types as the
                // insert task.
                return (long) new dabase(context).update_list_name(id,name);
            }

            @Override
            protected void onPostExecute(Long aLong) {
                ((list)context).getData();
                Widget.updateWidgets(context);
                super.onPostExecute(aLong);
            }
        }.execute();
    }
}
