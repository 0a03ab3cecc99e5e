package raltanor.momen.managetasks.note;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.list.list_object;
import raltanor.momen.managetasks.note.alarm.alarm_note;
import raltanor.momen.managetasks.widget.Widget;

/**
 * Note editor, added by Note over its drawer layout. The one-argument constructor opens an empty
 * note of colour type 1 to 6; the long one opens a stored note for editing. The reminder is picked
 * through DialogFrag numb 4, which hands back "dd/MM/yyyy_HH:mm" through set_time_remind, the
 * one format alarm_note schedules.
 */
public class newNote extends Fragment {
    private LinedEditText linedEditText;
    /**
     * Empty until the background load finishes. The spinner listener indexes into it.
     */
    private ArrayList<list_object> arrayList = new ArrayList<>();
    private List<String> list_name = new ArrayList<>();
    /**
     * Flag for the "add to list" checkbox. 1 means checked and the note gets the spinner's
     * list_ID; 2 means unchecked and the note gets list 0.
     */
    private int checked = 2;
    private int id;
    private int list_ID;
    /**
     * Spinner index of the chosen list, kept next to list_ID and stored with the note.
     */
    private int list_position;
    /**
     * 0 means insert a new note and 1 means update the existing note with the given id.
     */
    private int prefilled = 0;
    /**
     * Colour type 1 to 6, restored from the saved state after a rebuild.
     */
    private int type;
    private String detail;
    private Spinner spinner;
    private int back_count;
    private CheckBox check_reminder;
    /**
     * Static so that DialogFrag can push the picked reminder in through set_time_remind. The
     * literal "null" means no reminder.
     */
    private static String time_selected = "null";
    /**
     * Static for set_time_remind. It points at the view of the latest onCreateView, so
     * set_time_remind must only be called while that view exists.
     */
    private static TextView time_remind;
    /**
     * Types 1 to 6 map in order to color15, color17, color18, color19, color20 and colorwhite,
     * both in the save switch and in the background switch.
     */
    private String color15 = "#DC9999";
    private String color17 = "#f1c8bb";
    private String color18 = "#996a82";
    private String color19 = "#E29CA5";
    private String color20 = "#AAD4B5";
    private String colorwhite = "#FFFFFF";

    public newNote() {
        // Required empty public constructor
    }

    /**
     * New note of colour type t_color (1 to 6).
     */
    public newNote(int t_color) {
        type = t_color;
        prefilled = 0;
        // Resets the static reminder so that a reminder from an earlier editor does not carry into
        // a new note.
        time_selected = "null";
    }

    /**
     * Editing entry point. prefilled is 1 here, so the save button updates the note with this id.
     */
    public newNote(int t_color, String detail, int list_position, int list_ID, int id, String time_remind, int prefilled) {
        type = t_color;
        this.detail = detail;
        this.list_position = list_position;
        this.list_ID = list_ID;
        this.id = id;
        this.prefilled = prefilled;
        // The stored reminder, or "null" when the note has none.
        time_selected = time_remind;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // an editor rebuilt by the system gets back its colour, mode, note id and list; the text
        // comes back with the view
        if (savedInstanceState != null) {
            type = savedInstanceState.getInt("type");
            // Key "t" holds prefilled and must stay in step with onSaveInstanceState. detail,
            // list_position and the reminder are not saved there.
            prefilled = savedInstanceState.getInt("t");
            id = savedInstanceState.getInt("id");
            list_ID = savedInstanceState.getInt("list_ID");
        }
        // -1 when no routine has been stored; passed to insert_note as it is.
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        current_routine = prefs.getInt("current_routine", -1);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("type", type);
        outState.putInt("t", prefilled);
        outState.putInt("id", id);
        outState.putInt("list_ID", list_ID);
    }

    private SharedPreferences prefs;

    private int current_routine;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // back-press count of this view
        back_count = 0;
        final View v = inflater.inflate(R.layout.fragment_new_note, container, false);
        final ImageButton add = (ImageButton) v.findViewById(R.id.new_note_ok);
        ImageButton btbACK = (ImageButton) v.findViewById(R.id.new_note_back);
        final LinearLayout toolbar = (LinearLayout) v.findViewById(R.id.new_note_toolbar);
        linedEditText = (LinedEditText) v.findViewById(R.id.view_note);
        time_remind = (TextView) v.findViewById(R.id.time_remiind);
        // Taken when the view is created, not when saving, and in "yyyy/MM/dd", unlike the
        // reminder's "dd/MM/yyyy".
        final String date = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime());

        if (prefilled == 1) {
            // Edit mode only. A new note starts with an empty page.
            linedEditText.setText(detail);
        }

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Maps type 1 to 6 to its colour. Any other type leaves c null; update_note does
                // not write the colour, so an edited note keeps its own.
                String c = null;
                switch (type) {
                    case 1:
                        c = color15;
                        break;
                    case 2:
                        c = color17;
                        break;
                    case 3:
                        c = color18;
                        break;
                    case 4:
                        c = color19;
                        break;
                    case 5:
                        c = color20;
                        break;
                    case 6:
                        c = colorwhite;
                        break;
                }
                // An unchecked list box stores list 0; an unchecked reminder stores "null".
                int list = 0;
                if (checked == 1) {
                    list = list_ID;
                }
                String remind = "null";
                if (check_reminder.isChecked()) {
                    // If the picker was dismissed, time_selected keeps its earlier value: "null"
                    // for a new note, and the stored reminder for an edited one.
                    remind = time_selected;
                }

                if (prefilled == 0) {
                    // "null0" is the no-password value. list_position goes in even when list is 0.
                    insert_note(new noteObject(linedEditText.getText().toString(), c, "null0", date, list, list_position, remind));
                } else if (prefilled == 1) {
                    // Carries this id, so the stored note is updated and no new one is added.
                    update_note(new noteObject(id, linedEditText.getText().toString(), c, "null0", date, list, list_position, remind));
                }
            }
        });
        // first press warns, second press returns to the note list without saving
        btbACK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back_count++;
                // Presses after the second do nothing more, and close() finishes the activity.
                if (back_count == 2) {
                    close();
                } else if (back_count == 1) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.pre_ag_to_back), Toast.LENGTH_LONG).show();
                }
            }
        });
        spinner = (Spinner) v.findViewById(R.id.spinner_new_note);
        // The list names load off the main thread; list_name is filled in the same order as
        // arrayList, so a spinner index is an arrayList index.
        new AsyncTask<Void, Void, ArrayList<list_object>>() {
            @Override
            protected ArrayList<list_object> doInBackground(Void... voids) {
                dabase dabase = new dabase(getActivity());
                return dabase.getlist();
            }

            @Override
            protected void onPostExecute(ArrayList<list_object> list_objects) {

                // The result replaces arrayList, which the spinner listener indexes into.
                arrayList = list_objects;
                for (int i = 0; i < arrayList.size(); i++) {
                    list_name.add(arrayList.get(i).getName());
                }

                // With no lists the spinner is empty, so onItemSelected never runs and list_ID
                // keeps its earlier value.
                if (list_objects.isEmpty()) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.no_list), Toast.LENGTH_LONG).show();
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.simple_spinner_item, list_name);
                spinner.setAdapter(adapter);
                // an edited note shows the list it is in
                for (int i = 0; i < arrayList.size(); i++) {
                    if (arrayList.get(i).getId() == list_ID) {
                        spinner.setSelection(i);
                        break;
                    }
                }
            }
        }.execute();
        final CheckBox check_add_to_list = (CheckBox) v.findViewById(R.id.checkBox_new_note);
        check_reminder = (CheckBox) v.findViewById(R.id.checkBox_new_note_remin);
        // The spinner is only shown while this box is checked.
        check_add_to_list.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // checked mirrors the box. The save button reads checked, not the box.
                if (b) {
                    checked = 1;
                    spinner.setVisibility(View.VISIBLE);
                } else {
                    checked = 2;
                    spinner.setVisibility(View.GONE);
                }
            }
        });

        // Each colour type pairs the note colour for the page with a darker toolbar shade. A type
        // outside 1 to 6 keeps the layout's own colours.
        switch (type) {
            case 1:
                linedEditText.setBackgroundColor(Color.parseColor(color15));
                toolbar.setBackgroundColor(Color.parseColor("#BF7575"));
                spinner.setBackgroundColor(Color.parseColor(color15));
                check_add_to_list.setBackgroundColor(Color.parseColor(color15));
                check_reminder.setBackgroundColor(Color.parseColor(color15));
                time_remind.setBackgroundColor(Color.parseColor(color15));
                break;
            case 2:
                linedEditText.setBackgroundColor(Color.parseColor(color17));
                toolbar.setBackgroundColor(Color.parseColor("#F9B5A0"));
                spinner.setBackgroundColor(Color.parseColor(color17));
                check_add_to_list.setBackgroundColor(Color.parseColor(color17));
                check_reminder.setBackgroundColor(Color.parseColor(color17));
                time_remind.setBackgroundColor(Color.parseColor(color17));
                break;
            case 3:
                linedEditText.setBackgroundColor(Color.parseColor(color18));
                toolbar.setBackgroundColor(Color.parseColor("#D895B7"));
                spinner.setBackgroundColor(Color.parseColor(color18));
                check_add_to_list.setBackgroundColor(Color.parseColor(color18));
                check_reminder.setBackgroundColor(Color.parseColor(color18));
                time_remind.setBackgroundColor(Color.parseColor(color18));
                break;
            case 4:
                linedEditText.setBackgroundColor(Color.parseColor(color19));
                toolbar.setBackgroundColor(Color.parseColor("#FA7888"));
                spinner.setBackgroundColor(Color.parseColor(color19));
                check_add_to_list.setBackgroundColor(Color.parseColor(color19));
                check_reminder.setBackgroundColor(Color.parseColor(color19));
                time_remind.setBackgroundColor(Color.parseColor(color19));
                break;
            case 5:
                linedEditText.setBackgroundColor(Color.parseColor(color20));
                toolbar.setBackgroundColor(Color.parseColor("#64A375"));
                spinner.setBackgroundColor(Color.parseColor(color20));
                check_add_to_list.setBackgroundColor(Color.parseColor(color20));
                check_reminder.setBackgroundColor(Color.parseColor(color20));
                time_remind.setBackgroundColor(Color.parseColor(color20));
                break;
            case 6:
                linedEditText.setBackgroundColor(Color.parseColor(colorwhite));
                toolbar.setBackgroundColor(Color.parseColor("#cecdcd"));
                spinner.setBackgroundColor(Color.parseColor(colorwhite));
                check_add_to_list.setBackgroundColor(Color.parseColor(colorwhite));
                check_reminder.setBackgroundColor(Color.parseColor(colorwhite));
                time_remind.setBackgroundColor(Color.parseColor(colorwhite));
                break;
        }

        // The stored list and reminder are shown before the reminder listener is set, so the
        // picker does not open for them. "null" marks a note saved without a reminder.
        if (prefilled == 1) {
            if (list_ID != 0) {
                // The listener above is already set, so this also sets checked to 1 and shows the
                // spinner.
                check_add_to_list.setChecked(true);
            }
            if (!time_selected.equalsIgnoreCase("null")) {
                check_reminder.setChecked(true);
                time_remind.setText(time_selected);
                time_remind.setVisibility(View.VISIBLE);
            }
        }

        // Checking the box opens the date and time picker; its pick comes back in
        // set_time_remind.
        check_reminder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    time_remind.setVisibility(View.VISIBLE);
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    Fragment prev = getFragmentManager().findFragmentByTag("dialog");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    // Any earlier picker under "dialog" is removed so only one shows. The back
                    // stack entry lets Back close the picker alone.
                    ft.addToBackStack(null);
                    DialogFrag frag = new DialogFrag(getActivity(), 4, id);
                    frag.show(ft, "dialog");
                } else {
                    // Unchecking only hides the time. time_selected is kept, but save stores
                    // "null" because the box is unchecked.
                    time_remind.setVisibility(View.GONE);
                }
            }
        });

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // keeps list_ID and list_position in step with the spinner
                list_ID = arrayList.get(i).getId();
                list_position = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // drawer locked closed while the editor is open
        ((Note) getActivity()).drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        return v;
    }

    /**
     * Inserts on a background thread. A result greater than 0 is a success: the note alarm is
     * rebuilt and the note list opens again. Widgets are refreshed either way.
     */
    private void insert_note(final noteObject note_object) {
        new AsyncTask<Void, Void, Long>() {
            @Override
            protected Long doInBackground(Void... voids) {
                dabase dabase = new dabase(getActivity());
                ArrayList<noteObject> note = new ArrayList<>();
                note.add(note_object);
                return dabase.insert_note(note,
                        current_routine);
            }

            @Override
            protected void onPostExecute(Long obj) {
                // Anything not greater than 0 counts as a failure. The editor stays open, so the
                // text is not lost.
                if (obj > 0) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.succeed), Toast.LENGTH_LONG).show();
                    new alarm_note(getActivity());
                    close();
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.fail), Toast.LENGTH_LONG).show();
                }
                Widget.updateWidgets(getActivity());
                super.onPostExecute(obj);
            }
        }.execute();
    }

    /**
     * Opens the note list again with the action "no" (Note switches on the action, so it must
     * carry one) and finishes the current screen.
     */
    private void close() {
        Intent intent = new Intent(getActivity(), Note.class);
        intent.setAction("no");
        startActivity(intent);
        getActivity().finish();
        System.gc();
        System.runFinalization();
    }

    /**
     * Same flow as insert_note. The int row count from update_note is widened to long so the same
     * greater-than-0 test applies.
     */
    private void update_note(final noteObject note_object) {
        new AsyncTask<Void, Void, Long>() {
            @Override
            protected Long doInBackground(Void... voids) {
                dabase dabase = new dabase(getActivity());
                ArrayList<noteObject> note = new ArrayList<>();
                note.add(note_object);
                return (long) dabase.update_note(note);
            }

            @Override
            protected void onPostExecute(Long obj) {
                if (obj > 0) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.succeed), Toast.LENGTH_LONG).show();
                    new alarm_note(getActivity());
                    close();
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.fail), Toast.LENGTH_LONG).show();
                }
                Widget.updateWidgets(getActivity());
                super.onPostExecute(obj);
            }
        }.execute();
    }

    /**
     * Called by DialogFrag with the picked reminder, for example "05/01/2020_07:03".
     */
    static void set_time_remind(String time) {
        // time_selected is what the save button reads. The text view only shows it.
        time_selected = time;
        time_remind.setText(time);
    }

}
