package raltanor.momen.managetasks.note;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.dataBase.dabase;

/**
 * A dialog rebuilt by the system through the empty constructor gets the note id back from the
 * saved state and the host activity as its context.
 */
@SuppressLint("ValidFragment")
public class DialogFrag_key extends DialogFragment {

    private int note_id;
    private EditText password;
    Context context;


    public DialogFrag_key() {
    }

    @SuppressLint("ValidFragment")
    public DialogFrag_key(Context context, int note_id) {
        this.context = context;
        this.note_id = note_id;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, 0);
        if (savedInstanceState != null) note_id = savedInstanceState.getInt("position");
        if (context == null) context = getActivity();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("position", note_id);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.dialog_note_key, container, false);

        // Uses context, the Note screen; the dialog keeps a title because STYLE_NORMAL is set in
        // onCreate.
        getDialog().setTitle(context.getResources().getString(R.string.set_pass));
        password = (EditText) v.findViewById(R.id.note_dialog_key_ET);
        Button cancle = (Button) v.findViewById(R.id.cancle_setKey);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_period_cancle();
            }
        });

        Button ok = (Button) v.findViewById(R.id.ok_setKey);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is stored exactly as typed, including an empty string, and the dialog
                // closes right away without waiting for the save.
                setPassword(password.getText().toString(), v);
                dialog_period_cancle();
            }
        });
        return v;

    }

    private void dialog_period_cancle() {
        dismiss();
    }

    /**
     * The progress bar uses the host activity, while the save and the result handling use
     * context, which stays set after the dialog is dismissed; both are the same Note instance.
     */
    private void setPassword(final String password, View view) {

        ((Note) getActivity()).circularProgressBar.setVisibility(View.VISIBLE);
        ((Note) getActivity()).recyclerView.setVisibility(View.INVISIBLE);
        new AsyncTask<Void, Void, Long>() {

            @Override
            protected Long doInBackground(Void... progress) {

                long a = new dabase(context).update_note_password(note_id, password);

                return a;
            }

            @Override
            protected void onPostExecute(Long result) {

                // A positive row count means the note was updated, and the list is reloaded.
                if (result > 0) {
                    Toast.makeText(context, context.getResources().getString(R.string.succeed), Toast.LENGTH_SHORT).show();
                    ((Note) context).getData();
                } else {

                    Toast.makeText(context, context.getResources().getString(R.string.fail), Toast.LENGTH_SHORT).show();
                }

                super.onPostExecute(result);
            }

        }.execute();
    }


}
