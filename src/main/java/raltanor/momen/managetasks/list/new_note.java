/*
 * Shows an editor screen where a note's text is typed, optionally filed under one of the saved
 * lists and given a reminder time, and then saved through dabase on a background thread. The type
 * code picks both the background colours of the screen and the colour string stored with the note,
 * while prefilled, set only by the editing constructor, decides whether saving inserts or updates.
 * onCreate must run before saving because it loads current_routine for inserts. The list spinner
 * is filled by an AsyncTask, and its selection listener keeps list_ID and list_position in step
 * with what the user picks. After a successful save, or a second back press, the list activity is
 * started again with this note's list id and name and the current activity is finished; five
 * fields are static, so their values outlive one instance of the screen.
 */
package raltanor.momen.managetasks.list;

import android.app.Fragment;
import android.app.TimePickerDialog;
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
import android.widget.TimePicker;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.note.LinedEditText;
import raltanor.momen.managetasks.note.alarm.alarm_note;
import raltanor.momen.managetasks.note.noteObject;
import raltanor.momen.managetasks.widget.Widget;

/**
 * A simple {@link Fragment} subclass.
 */
public class new_note extends Fragment {
/**
 * Editor for the note body; its text is read only when the save button is pressed, not on each
 * keystroke.
 */
private  LinedEditText linedEditText;
    /**
     * Replaced by the dabase result once the background load finishes; its indexes match the
     * spinner positions, which is how a selected position is turned back into a list id.
     */
    private ArrayList<list_object> arrayList =new ArrayList<>();
    /**
     * Spinner labels, appended in the same order as arrayList so that position i names list i.
     */
    private List<String> list_name =new ArrayList<>();
    /**
     * Flag for this screen's "add to list" checkbox. 1 means checked and the note gets the
     * spinner's list_ID; 2 means unchecked and the note gets list 0.
     */
    private int checked=2;
    /**
     * Row id of the note being edited, copied into the update object. Being static, it keeps its
     * last value across instances.
     */
    private static   int id;
    /**
     * Id of the list the note is filed under when the add-to-list box is ticked. It starts from
     * the editing constructor and is then overwritten by every spinner selection.
     */
    private static int list_ID;
    /**
     * Spinner index of the chosen list; unlike list_ID it is saved with the note whether or not
     * the add-to-list box is ticked.
     */
    private static int list_position;
    /**
     * 0 means insert a new note and 1 means update the existing note with the given id. Only the
     * editing constructor sets it to 1, for that screen alone.
     */
    private int prefilled=0;
    /**
     * Colour code from 1 to 6 read by both switches on it. Any other value, including 0 from the
     * empty constructor, matches no case, so the screen keeps its layout colours and the saved
     * colour is null.
     */
    private int type;
    private Spinner spinner;
    /**
     * List id and name handed back to the list activity so it reopens on the same list; they stay
     * 0 and null when the empty constructor is used.
     */
    private int id_list;
    private String name_list;
    /**
     * Body text put into the editor when prefilled is 1.
     */
    private String detail;
    private static  int back_count;
    private CheckBox check_reminder;
    /**
     * Reminder text of the edited note, or the literal "null" when it has none; onCreateView
     * compares against that literal before turning the reminder on.
     */
    private static String time_selected;
    /**
     * Shows the chosen reminder; its text, not time_selected, is what gets saved when the reminder
     * box is ticked.
     */
    private TextView time_remind;
    /**
     * Note colours as hex strings. The same string is both parsed for the backgrounds and stored
     * in the note, so changing one here changes the value saved with new notes as well as the
     * screen.
     */
    private String color15="#DC9999";
    private  String color17="#f1c8bb";
    private String color18="#996a82";
    private String color19="#E29CA5";
    private String color20="#AAD4B5";
    private String colorwhite="#FFFFFF";
    /**
     * With this constructor prefilled and type both stay 0, so saving inserts and neither colour
     * switch applies a case.
     */
    public new_note() {
        // Required empty public constructor
    }
    /**
     * Editing entry point. It sets prefilled to 1, so the save button updates the note with this id
     * instead of inserting a new one. id, list_ID, list_position and time_selected are static and
     * stay in place for a later instance made with the empty constructor, whose prefilled is 0, so it
     * inserts.
     */
    public new_note(int t_color ,String detail,int list_position,int list_ID, int id,int id_list,String name_list,String time_remind){
        type=t_color;
        prefilled=1;
        this.list_position =list_position;
        this.list_ID =list_ID;
        this. id=id;
        this.id_list=id_list;
        this.name_list=name_list;
        this.detail=detail;
        this.time_selected =time_remind;

    }



    /**
     * Runs before onCreateView, so current_routine is set before any save can reach insert_note.
     * getInt returns -1 when the key was never written.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        current_routine=prefs.getInt("current_routine",-1);
    }
    private  SharedPreferences prefs;

    private int current_routine;
    /**
     * Inflates the layout, wires the save and back buttons, loads the lists and hooks the two
     * checkboxes; the colour theme and any prefilled values are applied after those listeners
     * exist, so the setChecked calls made then go through them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        back_count=0;




        // back_count is static and shared by every instance, so it is reset here to make each new view
        // start the back-press count from zero.
        final View v= inflater.inflate(R.layout.fragment_new_note, container, false);
        final   ImageButton add=(ImageButton)v.findViewById(R.id.new_note_ok);
        ImageButton btbACK=(ImageButton)v.findViewById(R.id.new_note_back);
        final LinearLayout toolbar=(LinearLayout)v.findViewById(R.id.new_note_toolbar);
        linedEditText=(LinedEditText)v.findViewById(R.id.view_note);
        time_remind=(TextView)v.findViewById(R.id.time_remiind);
        // Taken once when the view is built and written into every note saved from this view;
        // Locale.US keeps the digits Western whatever the device language.
        final String date= new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime());




        // Builds the note from the screen state at the moment of the press and hands it to
        // insert_note or update_note, which both do the database work off the main thread.
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String c = null;
                // Maps the colour code to the hex string stored with the note, for example type 3
                // gives color18.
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


                // Two objects are built from the same fields. note has no id and is used for
                // inserting. noteObject carries the existing id and is used for updating. Only one
                // of them is used, chosen by prefilled.
                noteObject noteObject;
                noteObject note;
                // checked is 1 only while the add-to-list box is ticked; then the spinner's
                // list_ID is used, otherwise list 0. The reminder comes from time_remind's text
                // only while the reminder box is ticked, else the literal "null" is stored, the
                // same marker onCreateView tests for.
                if (checked==1) {
                    if (check_reminder.isChecked()) {
                        note = new noteObject(linedEditText.getText().toString(), c, "null0", date, list_ID, list_position, time_remind.getText().toString());
                        noteObject = new noteObject(id,linedEditText.getText().toString(), c, "null0", date, list_ID, list_position, time_remind.getText().toString());
                    } else {
                        note = new noteObject(linedEditText.getText().toString(), c, "null0", date, list_ID, list_position, "null");
                        noteObject = new noteObject(id,linedEditText.getText().toString(), c, "null0", date, list_ID, list_position, "null");

                    }
                } else {
                    if (check_reminder.isChecked()) {
                        note = new noteObject(linedEditText.getText().toString(), c, "null0", date, 0, list_position, time_remind.getText().toString());
                        noteObject = new noteObject(id,linedEditText.getText().toString(), c, "null0", date, 0, list_position, time_remind.getText().toString());
                    } else {
                        note = new noteObject(linedEditText.getText().toString(), c, "null0", date, 0, list_position, "null");
                        noteObject = new noteObject(id,linedEditText.getText().toString(), c, "null0", date, 0, list_position, "null");



                    }

                }

                // The constructors only ever set prefilled to 0 or 1, so one of these branches
                // always runs.
                if (prefilled==0) {
                   insert_note(note);
                    System.out.println(note.getRemind() + " : rrr");

                } else if (prefilled==1) {
                   update_note(noteObject);
                }
            }
        });
        // first press warns, second press returns to the list
        btbACK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first press only shows a warning toast. The second press leaves this screen
                // without saving. Later presses do nothing until onCreateView resets back_count.
                back_count++;

                // Example: the first press makes back_count 1 and shows the toast; the second
                // makes it 2 and leaves.
                if (back_count==2) {
                Intent intent = new Intent(getActivity(), list.class);
                Bundle bundle = new Bundle();
                bundle.putString("newNote", "yes");
                bundle.putInt("list_id", id_list);
                bundle.putString("name_list", name_list);
                intent.putExtras(bundle);
                // The same extras and flags are used by both save paths, so the list screen is
                // reopened the same way after a save and after leaving without saving.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                close();
                }else if (back_count==1){
                    Toast.makeText(getActivity(),getResources().getString(R.string.pre_ag_to_back), Toast.LENGTH_LONG).show();
                }
            }
        });
        spinner=(Spinner)v.findViewById(R.id.spinner_new_note);
        // Reads all lists off the main thread; until onPostExecute runs the spinner has no
        // adapter, so list_ID keeps the value from the constructor or from an earlier instance.
        new AsyncTask<Void, Void, ArrayList<list_object>>() {
            @Override
            protected ArrayList<list_object> doInBackground(Void... voids) {
                dabase dabase=new dabase(getActivity());
                return dabase.getlist();
            }

            @Override
            protected void onPostExecute(ArrayList<list_object> list_objects) {

                arrayList =list_objects;
                for (int i=0;i<arrayList.size();i++){
                    list_name.add(arrayList.get(i).getName());
                }

                // With no lists the adapter is still set, on an empty name list, so the spinner
                // simply has nothing to pick.
                if (list_objects.isEmpty()){
                    Toast.makeText(getActivity(), getResources().getString(R.string.no_list),Toast.LENGTH_LONG).show();
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),R.layout.simple_spinner_item, list_name);
                spinner.setAdapter(adapter);
                // the edited note's list is selected
                for (int i=0;i<arrayList.size();i++){
                    // If no list id matches, no selection is made here and the spinner stays on
                    // its first item.
                    if (arrayList.get(i).getId()==list_ID) spinner.setSelection(i);
                }
            }
        }.execute();
   CheckBox  check_add_to_list=(CheckBox)v.findViewById(R.id.checkBox_new_note);
        check_reminder=(CheckBox) v.findViewById(R.id.checkBox_new_note_remin);
        // Ticking the box makes the save use the spinner's list and shows the spinner; unticking
        // hides it and files the note under list 0.
        check_add_to_list.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    checked=1;
                    spinner.setVisibility(View.VISIBLE);
                }else {
                    checked=2;
                spinner.setVisibility(View.GONE);}
            }
        });

        // The time text is shown or hidden to follow the box, and each change of the box also
        // opens a time picker starting at the current time.
        check_reminder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                     time_remind.setVisibility(View.VISIBLE);
                    }else{time_remind.setVisibility(View.GONE);
                    }
                    Calendar mcurrentTime = Calendar.getInstance();
                    int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                    int minute = mcurrentTime.get(Calendar.MINUTE);
                    // The final false argument opens the picker in 12-hour mode; the listener
                    // still receives the hour as 0 to 23.
                    TimePickerDialog mTimePicker = new TimePickerDialog(v.getContext(), new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                            String hour;
                            String minute;
                            // Hours 8 and 9 get a leading zero, but hours 0 to 7 and all minutes
                            // below 10 do not. For example, 9:05 is shown as "09:5" and 7:08 as
                            // "7:08". It is stored after today's date, "dd/MM/yyyy_H:m", the form
                            // alarm_note schedules.
                            switch (selectedHour) {
                                case 8:
                                    hour = "08";
                                    break;
                                case 9:
                                    hour = "09";
                                    break;
                                case 1:
                                    hour = "1";
                                    break;
                                case 2:
                                    hour = "2";
                                    break;
                                case 3:
                                    hour = "3";
                                    break;
                                case 4:
                                    hour = "4";
                                    break;
                                case 5:
                                    hour = "5";
                                    break;
                                case 6:
                                    hour = "6";
                                    break;
                                case 7:
                                    hour = "7";
                                    break;
                                default:
                                    hour = "" + selectedHour;
                                    break;
                            }
                            // Example: a picked time of 0:00 gives "0" and "0", so the text ends
                            // in "_0:0", while 14:30 ends in "_14:30".
                            switch (selectedMinute){
                                case 1:
                                    minute = "1";
                                    break;
                                case 2:
                                    minute = "2";
                                    break;
                                case 3:
                                    minute = "3";
                                    break;
                                case 4:
                                    minute = "4";
                                    break;
                                case 5:
                                    minute = "5";
                                    break;
                                case 6:
                                    minute = "6";
                                    break;
                                case 7:
                                    minute = "7";
                                    break;
                                case 8:
                                    minute = "08";
                                    break;
                                case 9:
                                    minute = "09";
                                    break;
                                default:
                                    minute = "" + selectedMinute;
                                    break;
                            }

                            // Only the time comes from the picker; the date part is today's, taken
                            // when the time is set.
                            time_remind.setText(new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(Calendar.getInstance().getTime()) + "_" + hour + ":" + minute);
                        }
                    }, hour, minute, false);
                    mTimePicker.setTitle(getResources().getString(R.string.select_time));
                    mTimePicker.show();

            }
        });





    // Tints the editor, spinner, both checkboxes and the reminder text with the note colour; the
    // toolbar gets its own hex per case, which is never stored.
    switch (type){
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





        // setChecked runs the listeners wired above: ticking add-to-list sets checked to 1 and
        // shows the spinner, and ticking the reminder opens the time picker. time_remind's text is
        // written after that, so it shows the stored reminder unless a time is then picked in the
        // dialog.
        if (prefilled==1) {
            linedEditText.setText(detail);
            check_add_to_list.setChecked(true);
            if (!time_selected.equalsIgnoreCase("null")) {
                check_reminder.setChecked(true);
                time_remind.setText(time_selected);
                time_remind.setVisibility(View.VISIBLE);
            }
            spinner.setTop(2);
        }



        // Every selection, including one made by setSelection in the load task, overwrites the
        // static list_ID and list_position that the save button reads.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                list_ID =arrayList.get(i).getId();
                list_position=i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The hosting activity is list, which shows the list detail this note was opened from.
        list activity = (list) v.getContext();
        // drawer locked closed
        activity.drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        return v ;
    }

    /**
     * Wraps the single note in a list because dabase.insert_note takes a list together with the
     * routine id read in onCreate. A result above 0 counts as success: the list activity is
     * reopened and the current activity finished; otherwise a failure toast is shown and the
     * screen stays open.
     */
    private void insert_note(final noteObject note_object){
        new AsyncTask<Void, Void, Long>() {
            @Override
            protected Long doInBackground(Void... voids) {
                dabase dabase =new dabase(getActivity());
                ArrayList<noteObject> note =new ArrayList<>();
                note.add(note_object);
                return dabase.insert_note(note,
                        current_routine);
            }

            @Override
            protected void onPostExecute(Long obj) {
                if(obj>0) {

                    Toast.makeText(getActivity(), getResources().getString(R.string.succeed), Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(getActivity(),list.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("newNote", "yes");
                    bundle.putInt("list_id", id_list);
                    bundle.putString("name_list", name_list);
                    intent.putExtras(bundle);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    close();
                }
                else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.fail), Toast.LENGTH_LONG).show();
                }
            // Runs after both outcomes, so home-screen widgets are refreshed even when the insert
            // failed.
            Widget.updateWidgets(getActivity());
                super.onPostExecute(obj);}
        }.execute();
    }
    /**
     * Finishes the current list screen; the callers have already started the list again.
     */
    private void close(){

        getActivity().finish();
        System.gc();
        System.runFinalization();

    }
    /**
     * Same flow as insert_note, and a success also rebuilds the note alarm for the reminder. The
     * int row count from update_note is widened to long so that the same greater-than-0 success
     * test applies.
     */
    private void update_note(final noteObject note_object){
        new AsyncTask<Void, Void, Long>() {
            @Override
            protected Long doInBackground(Void... voids) {
                dabase dabase =new dabase(getActivity());
                ArrayList<noteObject> note =new ArrayList<>();
                note.add(note_object);
                return (long)dabase.update_note(note);
            }

            @Override
            protected void onPostExecute(Long obj) {
                if(obj>0) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.succeed), Toast.LENGTH_LONG).show();
                    new alarm_note(getActivity());
                    Intent intent = new Intent(getActivity(),list.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("newNote", "yes");
                    bundle.putInt("list_id", id_list);
                    bundle.putString("name_list", name_list);
                    intent.putExtras(bundle);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    close();

                }
                else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.fail), Toast.LENGTH_LONG).show();
                }
                // As in insert_note, widgets are refreshed whether or not the update succeeded.
                Widget.updateWidgets(getActivity());
                super.onPostExecute(obj);}
        }.execute();
    }

}
