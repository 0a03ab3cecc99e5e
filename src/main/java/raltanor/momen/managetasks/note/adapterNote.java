/*
 * Binds each note in a list to a card showing its text, date, color and list name, and routes the
 * card's controls to note dialogs. A password of "null0" marks an unlocked note; any other value
 * masks the text and puts remove and edit behind a password prompt, which goes on to delete or
 * edit only on a match. The settings popup dispatches by menu title to delete, edit, or a
 * CopyAndMoveTask dialog, and the key button opens either a set-password or a remove-password
 * dialog. Fragment dialogs and the edit fragment all go through the FragmentManager given to the
 * constructor, and the first card also starts a guided tour of its controls.
 */
package raltanor.momen.managetasks.note;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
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

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

import raltanor.momen.managetasks.CopyAndMoveTask;
import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.dataBase.dabase;

public class adapterNote extends RecyclerView.Adapter<adapterNote.adapterprductsholder> {
    /**
     * Source of every fragment transaction this adapter opens: the delete and key dialogs, the
     * edit screen and the copy/move dialog.
     */
    private FragmentManager manager;
    /**
     * Notes in display order; binding positions index straight into it, and its size is the item
     * count.
     */
    private ArrayList<noteObject> arrayList;
    /**
     * Must be the Note activity, since the popup password prompt and the tour cast it to Note.
     */
    private Context context;
    /**
     * Last text typed into a password prompt, overwritten on each OK press.
     */
    private String m_Text;
    /**
     * Row most recently inflated by onCreateViewHolder; the holder constructor reads the settings
     * and key buttons from it, so it must be set before the holder is built.
     */
    private View row;
    private Activity activity ;
    private SharedPreferences prefs;
    /**
     * Routine id read from default preferences on each bind, -1 when none is stored, and handed to
     * the copy/move dialog.
     */
    private int current_routine;
    /**
     * List name last fetched by the background lookup in onBindViewHolder.
     */
    private String list;
    /**
     * Shared transaction field, replaced by a fresh beginTransaction before each key, edit or
     * delete use.
     */
    FragmentTransaction ft;
    /**
     * Sequence id under which the showcase library records that the tour was shown, so it is not
     * repeated.
     */
    static final private String SHOWCASE_ID = "simple adapternote";


    /**
     * Stores the collaborators; activity becomes the parent of the edit password prompt.
     */
    public adapterNote(ArrayList<noteObject> arrayList, Context context, FragmentManager manager, Activity activity) {
        this.arrayList = arrayList;
        this.context = context;
        this.manager = manager;
        ft = manager.beginTransaction();
        this.activity = activity ;
    }

    /**
     * Leaves every field null; binding or counting needs the list, context and manager set by the
     * other constructor.
     */
    public adapterNote() {
    }


    /**
     * Inflates the note card without attaching it to parent, storing it in row before the holder
     * reads its buttons from it.
     */
    @Override
    public adapterprductsholder onCreateViewHolder(ViewGroup parent, int viewType) {
        row = LayoutInflater.from(parent.getContext()).inflate(R.layout.sample_note, parent, false);
        row = LayoutInflater.from(parent.getContext()).inflate(R.layout.sample_note, parent, false);
        adapterprductsholder holder = new adapterprductsholder(row);
        return holder;
    }

    /**
     * Wires one card: popup actions, key button, displayed fields, tap-to-edit and, for the first
     * card, the tour. Each listener captures the position given here and uses it to index
     * arrayList when it fires.
     */
    @Override
    public void onBindViewHolder(adapterprductsholder holder, final int position) {
        // The popup is themed by wrapping the context in the PopupMenu style and is anchored to
        // the settings button.
        ContextThemeWrapper wrapper = new ContextThemeWrapper(context, R.style.PopupMenu);
        final PopupMenu popup = new PopupMenu(wrapper, holder.setting);
        popup.getMenuInflater()
                .inflate(R.menu.task_popup, popup.getMenu());

        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        current_routine = prefs.getInt("current_routine", -1);
        holder.setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Menu items are matched by their displayed title against string
                        // resources, so menu titles must stay equal to those strings. Remove on a
                        // locked note asks for the password, and delete runs only when the typed
                        // text equals the stored one exactly.
                        if (item.getTitle().equals(context.getResources().getString(R.string.remove))) {
                            if (!arrayList.get(position).getPassword().equals("null0")) {
                                // Context is cast to Note to reach its con field as the dialog
                                // parent.
                                AlertDialog.Builder builder = new AlertDialog.Builder(((Note) context).con);
                                builder.setTitle(context.getResources().getString(R.string.password));
                                final EditText input = new EditText(((Note) context).con);
                                input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                                builder.setView(input);
                                builder.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        m_Text = input.getText().toString();
                                        if (arrayList.get(position).getPassword().equals(m_Text)) {
                                            delete(position);
                                        } else {
                                            Toast.makeText(context, context.getResources().getString(R.string.pass_error), Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });
                                builder.setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                                builder.show();
                            } else {
                                delete(position);
                            }
                        }
                        if (item.getTitle().equals(context.getResources().getString(R.string.edit))) {
                            edit_(position, v);
                        }
                        if (item.getTitle().equals(context.getResources().getString(R.string.copy))) {
                            // Any fragment already tagged dialog is removed in the same
                            // transaction, so only one such dialog is shown, and the back stack
                            // entry lets back undo it.
                            FragmentTransaction ft = manager.beginTransaction();
                            Fragment prev = manager.findFragmentByTag("dialog");
                            if (prev != null) {
                                ft.remove(prev);
                            }
                            ft.addToBackStack(null);

                            // Copy opens the dialog in copy mode (8); move below uses move mode (9).
                            DialogFragment dialogFragment = new CopyAndMoveTask(8, arrayList.get(position).getId(), context, current_routine, 5);
                            dialogFragment.show(ft, "dialog");
                            // Not cancelable, so the dialog closes only through its own buttons.
                            dialogFragment.setCancelable(false);
                        } else if (item.getTitle().equals(context.getResources().getString(R.string.move))) {
                            FragmentTransaction ft = manager.beginTransaction();
                            Fragment prev = manager.findFragmentByTag("dialog");
                            if (prev != null) {
                                ft.remove(prev);
                            }
                            ft.addToBackStack(null);

                            DialogFragment dialogFragment = new CopyAndMoveTask(9, arrayList.get(position).getId(), context, current_routine, 5);
                            dialogFragment.show(ft, "dialog");
                            dialogFragment.setCancelable(false);
                        }
                        // Returning true marks every click as handled, including titles that match
                        // none of the branches.
                        return true;
                    }
                });
                popup.show();
            }
        });

        holder.key.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unlocked note opens the set-password dialog; a locked one opens
                // dialogFragRemovekey with the stored password so it can check the user's entry.
                if (arrayList.get(position).getPassword().equals("null0")) {
                    DialogFragment dialogFragment = new DialogFrag_key(context, arrayList.get(position).getId());
                    ft = manager.beginTransaction();
                    ft.addToBackStack(null);
                    dialogFragment.show(ft, "dialog");
                } else {
                    DialogFragment dialogFragment = new dialogFragRemovekey(arrayList.get(position).getId(), arrayList.get(position).getPassword(), context);
                    ft = manager.beginTransaction();
                    ft.addToBackStack(null);
                    dialogFragment.show(ft, "dialog");
                }
            }
        });
        // Locked notes show ***** instead of their detail, with the key_on icon; unlocked ones
        // show the text with key_off.
        if (!arrayList.isEmpty()) {
            if (arrayList.get(position).getPassword().equals("null0")) {
                holder.detail.setText(arrayList.get(position).getDetail());
                holder.key.setBackgroundResource(R.drawable.key_off);
            } else {
                holder.key.setBackgroundResource(R.drawable.key_on);
                holder.detail.setText("*****");
            }
            holder.date.setText(arrayList.get(position).getDate());
            // The stored color must be a string Color.parseColor accepts, such as #DC9999, or
            // binding throws IllegalArgumentException.
            holder.linearLayout.setBackgroundColor(Color.parseColor(arrayList.get(position).getColor()));
            // The list name is read from the database off the main thread; onPostExecute writes it
            // into the card on the main thread, showing the without-list text when the lookup
            // returns the string null.
            new AsyncTask<Void, Void, String>() {

                @Override
                protected String doInBackground(Void... params) {
                    dabase myDB = new dabase(context);
                    list = myDB.get_List_byID(arrayList.get(position).getList());
                    return list;
                }

                @Override
                protected void onPostExecute(String s) {
                    if (s.equals("null")) {
                        holder.list.setText(context.getResources().getString(R.string.without_list));
                    } else {
                        holder.list.setText(s);
                    }

                }
            }.execute();
        }
        // Both the whole card and its inner layout open the edit flow, so a tap anywhere on the
        // card edits.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit_(position, v);
            }
        });
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edit_(position, view);
            }
        });
        // Only the first card hosts the tour; posting to the settings button queues it on the UI
        // thread instead of starting it during binding.
        if (position == 0) {
            holder.setting.post(new Runnable() {
                @Override
                public void run() {
                    ShowcaseConfig config = new ShowcaseConfig();

                    // The sequence is built on the Note activity's activity field; its five items
                    // show in the order added: settings, key, detail, date, list.
                    final MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(((Note) context).activity, SHOWCASE_ID);

                    sequence.setOnItemShownListener(new MaterialShowcaseSequence.OnSequenceItemShownListener() {
                        @Override
                        public void onShow(MaterialShowcaseView itemView, int position) {

                        }

                    });
                    sequence.setConfig(config);

                    sequence.addSequenceItem(holder.setting,
                            context.getResources().getString(R.string.you_can_edit_mov_note), context.getResources().getString(R.string.got_it));
                    sequence.addSequenceItem(
                            new MaterialShowcaseView.Builder(((Note) context).activity)
                                    .setTarget(holder.key)
                                    .setDismissText(context.getResources().getString(R.string.got_it))
                                    .setContentText(context.getResources().getString(R.string.you_can_set_pass))
                                    .withCircleShape()
                                    .build()
                    );
                    sequence.addSequenceItem(
                            new MaterialShowcaseView.Builder(((Note) context).activity)
                                    .setTarget(holder.detail)
                                    .setDismissText(context.getResources().getString(R.string.got_it))
                                    .setContentText(context.getResources().getString(R.string.detai_of_note))
                                    .withRectangleShape(true)
                                    .build()
                    );
                    sequence.addSequenceItem(
                            new MaterialShowcaseView.Builder(((Note) context).activity)
                                    .setTarget(holder.date)
                                    .setDismissText(context.getResources().getString(R.string.got_it))
                                    .setContentText(context.getResources().getString(R.string.date_of_note))
                                    .withRectangleShape(true)
                                    .build()
                    );
                    sequence.addSequenceItem(
                            new MaterialShowcaseView.Builder(((Note) context).activity)
                                    .setTarget(holder.list)
                                    .setDismissText(context.getResources().getString(R.string.got_it))
                                    .setContentText(context.getResources().getString(R.string.list_of_note))
                                    .withRectangleShape(true)
                                    .build()
                    );
                    sequence.start();
                }
            });


        }
    }

    /**
     * Turns the note's stored color into the background index newNote expects, then opens newNote
     * with the note's detail, list position, list, id and reminder. Example: a color of #f1c8bb
     * gives 2; a color missing from the table, or written in a different letter case, gives 0.
     */
    private void edit(int position) {
        int background = 3;
        switch (arrayList.get(position).getColor()) {
            case "#DC9999":
                background = 1;
                break;
            case "#996a82":
                background = 3;
                break;
            case "#f1c8bb":
                background = 2;
                break;
            case "#E29CA5":
                background = 4;
                break;
            case "#AAD4B5":
                background = 5;
                break;
            case "#FFFFFF":
                background = 6;
                break;
            default:
                background = 0;
                break;
        }
        final newNote fragobj = new newNote(background, arrayList.get(position).getDetail(), arrayList.get(position).getList_position(), arrayList.get(position).getList(), arrayList.get(position).getId(), arrayList.get(position).getRemind(), 1);
        ft = manager.beginTransaction();
        // Adding rather than replacing keeps the list underneath; the back stack entry lets back
        // remove the editor.
        ft.add(R.id.drawer_layout, fragobj, "momen");
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * Deletion itself happens in DialogFrag, shown non-cancelable with the note id; this method
     * only opens it.
     */
    private void delete(int position) {
        DialogFragment dialogFragment = new DialogFrag(context, 0, arrayList.get(position).getId());
        ft = manager.beginTransaction();
        dialogFragment.show(ft, "dialog");
        dialogFragment.setCancelable(false);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Gates editing behind the note's password: unlocked notes (password null0) edit at once,
     * locked ones edit only when the typed text matches exactly, and a mismatch shows a short
     * error toast.
     */
    private void edit_(final int position, View view) {
        if (!arrayList.get(position).getPassword().equals("null0")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(context.getResources().getString(R.string.password));
            final EditText input = new EditText(activity);
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            builder.setView(input);
            builder.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    m_Text = input.getText().toString();
                    if (arrayList.get(position).getPassword().equals(m_Text)) {
                        edit(position);
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.pass_error), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            builder.setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.show();
        } else {
            edit(position);
        }
    }

    /**
     * Caches the card's views once per inflated row; date, detail, list and layout come from
     * itemView, the settings and key buttons from the adapter's row field, which holds the same
     * view while the holder is built.
     */
    class adapterprductsholder extends RecyclerView.ViewHolder {
        TextView date, detail, list;
        LinearLayout linearLayout;
        ImageButton setting;
        ImageButton key;

        public adapterprductsholder(View itemView) {
            super(itemView);
            detail = (TextView) itemView.findViewById(R.id.note_name);
            date = (TextView) itemView.findViewById(R.id.note_date);
            list = (TextView) itemView.findViewById(R.id.listname_note);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.note_sample_layout);
            setting = (ImageButton) row.findViewById(R.id.but_settingnote);
            key = (ImageButton) row.findViewById(R.id.but_key);
        }

    }
}
