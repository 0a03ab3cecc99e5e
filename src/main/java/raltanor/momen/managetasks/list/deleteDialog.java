/*
 * Asks the user to confirm deleting one list. Cancel only closes the dialog. OK deletes the row
 * through dabase, reports the outcome in a toast and, on success, reloads the host list screen and
 * refreshes the widgets through Widget.updateWidgets before closing.
 */
package raltanor.momen.managetasks.list;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.widget.Widget;

/**
 * Confirmation dialog that deletes one list by id. A dialog rebuilt by the system through the
 * no-arg constructor gets its id back from the saved state and the list screen as its context.
 */
public class deleteDialog extends DialogFragment {
    int id;
    Context context;

    public deleteDialog() {
    }

    @SuppressLint("ValidFragment")
    public deleteDialog(Context context, int id) {
        this.id = id;
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 lets the platform pick the theme for the no-title style.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        if (savedInstanceState != null) id = savedInstanceState.getInt("id");
        if (context == null) context = getActivity();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate so the id survives recreation.
        outState.putInt("id", id);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_removelist, container, false);

        Button cancle = (Button) view.findViewById(R.id.cancle_removeList);
        Button ok = (Button) view.findViewById(R.id.ok_removeList);

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_cancle();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting and reloading run before dismiss, while the dialog is still attached to
                // its activity.
                remove_task();
                dialog_cancle();
            }
        });
        return view;
    }

    private void dialog_cancle() {
        dismiss();
    }

    private void remove_task() {
        // delete_list's result counts as success only when it is above 0; 0 or less gives the fail
        // toast and no reload.
        if (new dabase(context).delete_list(id) > 0) {
            Toast.makeText(context, context.getResources().getString(R.string.succeed), Toast.LENGTH_SHORT).show();
            ((list) getActivity()).getData();
            Widget.updateWidgets(context);
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.fail), Toast.LENGTH_SHORT).show();
        }

    }
}
