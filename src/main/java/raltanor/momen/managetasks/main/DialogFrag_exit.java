/*
 * Asks whether to leave the app. Cancel only dismisses the dialog; OK clears
 * MainActivity.canSplash, finishes the activity and then ends the whole process.
 */
package raltanor.momen.managetasks.main;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import raltanor.momen.managetasks.R;

/**
 * Non-default constructor on a fragment, with the lint check suppressed. The system re-creates it
 * through the empty constructor, which leaves context null.
 */
@SuppressLint("ValidFragment")
public class DialogFrag_exit extends DialogFragment {

    Context context;

    public DialogFrag_exit() {
    }

    public DialogFrag_exit(Context context) {

        this.context = context;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar, with the default theme for that style; it must be set before the dialog is
        // built.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_exit, container, false);



        Button cancle = v.findViewById(R.id.cancle_exit);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog_period_cancle();

            }
        });

        Button ok = v.findViewById(R.id.ok_exit);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The flag is cleared before finish() and before the process ends.
                MainActivity.canSplash = false;
                getActivity().finish();
                // Ends the process with status 0 after finish(), so no code after this runs.
                System.exit(0);
            }
        });

        return v;
    }

    private void dialog_period_cancle() {
        dismiss();
    }
}
