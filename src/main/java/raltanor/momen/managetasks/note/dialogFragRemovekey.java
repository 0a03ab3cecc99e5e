/*
 * Removes a note's password: the user types the current one, and on a case-insensitive match the
 * note's password in the database becomes null0, which the note list treats as unlocked. The
 * update runs in an AsyncTask while the Note screen shows its progress bar and hides its list, and
 * success reloads the notes through Note.getData. The note id and password survive recreation
 * through the saved state.
 */
package raltanor.momen.managetasks.note;

import android.app.DialogFragment;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.dataBase.dabase;

/**
 * Removes a note's password after the current one is confirmed.
 */
public class dialogFragRemovekey extends DialogFragment {
    private EditText password;
    private int note_id;
    private String pass;
    Context context;


    /**
     * Takes the id of the note to update, its current password for comparison, and the Note screen
     * as context.
     */
    public dialogFragRemovekey(int note_id, String password, Context activity) {
        this.note_id = note_id;
        this.pass = password;
        context = activity;
    }

    /**
     * Used by the system to rebuild the dialog; onCreate takes the note id and password back from
     * the saved state and the host activity as the context.
     */
    public dialogFragRemovekey() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NORMAL, 0);
        // Restores the id and password saved under position and pass, filling the fields the
        // no-argument constructor leaves unset.
        if (savedInstanceState != null) {
            note_id = savedInstanceState.getInt("position");
            pass = savedInstanceState.getString("pass");
        }
        if (context == null) context = getActivity();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("position", note_id);
        outState.putString("pass", pass);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_note_key, container, false);
        // The title uses context, the Note screen given to the constructor or taken in onCreate.
        getDialog().setTitle(context.getResources().getString(R.string.remove_pass));
        password = (EditText) v.findViewById(R.id.note_dialog_key_ET);
        Button cancle = (Button) v.findViewById(R.id.cancle_setKey);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_period_cancle();
            }
        });
        Button ok = (Button) v.findViewById(R.id.ok_setKey);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The match ignores letter case, so Abc unlocks a note whose password is abc. The
                // dialog closes after either outcome; a mismatch only adds a toast.
                if (password.getText().toString().equalsIgnoreCase(pass)) {
                    setPassword("null0");
                } else {
                    Toast.makeText(context, getString(R.string.pass_error), Toast.LENGTH_SHORT).show();
                }
                dialog_period_cancle();
            }
        });

        return v;
    }

    private void dialog_period_cancle() {
        dismiss();
    }

    /**
     * Hides the Note list behind its progress bar, then writes the new password on a worker
     * thread; onPostExecute reports on the main thread. The host activity must be Note.
     */
    private void setPassword(final String password) {
        ((Note) getActivity()).circularProgressBar.setVisibility(View.VISIBLE);
        ((Note) getActivity()).recyclerView.setVisibility(View.INVISIBLE);
        new AsyncTask<Void, Void, Long>() {

            @Override
            protected Long doInBackground(Void... params) {
                long status;
                dabase myDB = new dabase(context);
                status = myDB.update_note_password(note_id, password);
                return status;
            }

            @Override
            protected void onPostExecute(Long status) {
                // A positive result from update_note_password counts as success and reloads the
                // notes; any other value shows the failure toast.
                if (status > 0) {
                    Toast.makeText(context, context.getResources().getString(R.string.succeed), Toast.LENGTH_LONG).show();
                    ((Note) context).getData();
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.fail), Toast.LENGTH_LONG).show();
                }
                super.onPostExecute(status);
            }
        }.execute();

    }

}
