/*
 * Shows one of two dialogs over the Note screen, chosen by numb. With 0 it asks to confirm, then
 * deletes note note_id from the current routine on a background AsyncTask and afterwards shows a
 * toast, reloads the Note list and constructs alarm_note. With 4 it shows a calendar; after a day
 * is picked and OK pressed, a time picker follows. The date is rewritten as dd/MM/yyyy in
 * selectedDate, the time picker appends _HH:mm, and the result goes to newNote.set_time_remind.
 * Any other numb value produces no view.
 */
package raltanor.momen.managetasks.note;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TimePicker;
import android.widget.Toast;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.util.Calendar;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.note.alarm.alarm_note;

/**
 * Context, numb and note_id come through the constructor; after the system recreates the fragment
 * with the empty constructor, numb and note_id come back from the saved state and the context is
 * the host activity.
 */
@SuppressLint("ValidFragment")
public class DialogFrag extends DialogFragment {

    /**
     * Routine id read from default shared preferences in the removal branch of onCreateView, with
     * -1 when none is stored; remove_task passes it to the delete.
     */
    private int current_routine;
    /**
     * Starts empty so the OK check can tell that no day was picked; it holds dd/MM/yyyy after a
     * pick and gains the time part in open_time.
     */
    private String selectedDate = "";
    /**
     * Selects the layout in onCreateView: 0 for removal, 4 for the date and time reminder.
     */
    private int numb;
    private int note_id;
    /**
     * remove_task casts this to Note, so it must be that screen.
     */
    Context context;


    @SuppressLint("ValidFragment")
    public DialogFrag() {

    }

    /**
     * Used when the app opens the dialog itself; numb and note_id survive recreation only through
     * onSaveInstanceState.
     */
    @SuppressLint("ValidFragment")
    public DialogFrag(Context context, int numb, int note_id) {
        this.numb = numb;
        this.note_id = note_id;
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // setStyle takes effect only before the dialog is created, so it is set here rather than
        // in onCreateView.
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        if (savedInstanceState != null) {
            numb = savedInstanceState.getInt("numb");
            // note_id is read back under the key "position", the same key onSaveInstanceState
            // writes.
            note_id = savedInstanceState.getInt("position");
        }
        if (context == null) context = getActivity();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("numb", numb);
        outState.putInt("position", note_id);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        if (numb == 0) { //dialog_removenote

            // Read when the dialog opens, so the delete uses the routine that was current then,
            // not when OK is pressed.
            current_routine =  PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("current_routine", -1);
            View v = inflater.inflate(R.layout.dialog_removenote, container, false);

            Button cancle = (Button) v.findViewById(R.id.cancle_removeNote);
            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_period_cancle();
                }
            });

            Button ok = (Button) v.findViewById(R.id.ok_removeNote);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete's callbacks use context rather than the fragment, so they still
                    // reach the Note screen after this dismiss closes the dialog.
                    remove_task();
                    dialog_period_cancle();
                }
            });
             return v;

        }  if (numb == 4) {

            View view = inflater.inflate(R.layout.dialog_statistic_day, container, false);
            MaterialCalendarView widget = (MaterialCalendarView) view.findViewById(R.id.calendarView);
            // The listener only records the pick; nothing happens until OK is pressed.
            widget.setOnDateChangedListener(new OnDateSelectedListener() {
                @Override
                public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                    // The date's text is stripped of braces and the CalendarDay label, leaving
                    // year-month-day with unpadded numbers; CalendarDay{2017-4-7} becomes
                    // 2017-4-7.
                    selectedDate = "" + date;
                    selectedDate = selectedDate.replace("{", "");
                    selectedDate = selectedDate.replace("}", "");
                    selectedDate = selectedDate.replace("CalendarDay", "");
                    selectedDate = selectedDate.trim();
                    // Splitting on hyphens gives year, month and day in that order, here 2017, 4
                    // and 7.
                    String date_parts[] = selectedDate.split("-");
                    String d = null;
                    String m = "";
                    // Pads the day to two digits; a day part outside 1 to 31 leaves d null.
                    switch (date_parts[2]) {
                        case "1":
                            d = "01";
                            break;
                        case "2":
                            d = "02";
                            break;
                        case "3":
                            d = "03";
                            break;
                        case "4":
                            d = "04";
                            break;
                        case "5":
                            d = "05";
                            break;
                        case "6":
                            d = "06";
                            break;
                        case "7":
                            d = "07";
                            break;
                        case "8":
                            d = "08";
                            break;
                        case "9":
                            d = "09";
                            break;

                        case "10":
                            d = "10";
                            break;
                        case "11":
                            d = "11";
                            break;
                        case "12":
                            d = "12";
                            break;
                        case "13":
                            d = "13";
                            break;
                        case "14":
                            d = "14";
                            break;
                        case "15":
                            d = "15";
                            break;
                        case "16":
                            d = "16";
                            break;
                        case "17":
                            d = "17";
                            break;
                        case "18":
                            d = "18";
                            break;
                        case "19":
                            d = "19";
                            break;

                        case "20":
                            d = "20";
                            break;
                        case "21":
                            d = "21";
                            break;
                        case "22":
                            d = "22";
                            break;
                        case "23":
                            d = "23";
                            break;
                        case "24":
                            d = "24";
                            break;
                        case "25":
                            d = "25";
                            break;
                        case "26":
                            d = "26";
                            break;
                        case "27":
                            d = "27";
                            break;
                        case "28":
                            d = "28";
                            break;
                        case "29":
                            d = "29";
                            break;

                        case "30":
                            d = "30";
                            break;
                        case "31":
                            d = "31";
                            break;

                    }
                    System.out.println(date_parts[1] + " x1");
                    // month from the calendar is zero-based
                    switch (Integer.parseInt(date_parts[1]) + 1 + "") {
                        case "1":
                            m = "01";
                            break;
                        case "2":
                            m = "02";
                            break;
                        case "3":
                            m = "03";
                            break;
                        case "4":
                            m = "04";
                            break;
                        case "5":
                            m = "05";
                            break;
                        case "6":
                            m = "06";
                            break;
                        case "7":
                            m = "07";
                            break;
                        case "8":
                            m = "08";
                            break;
                        case "9":
                            m = "09";
                            break;
                        case "10":
                            m = "10";
                            break;
                        case "11":
                            m = "11";
                            break;
                        case "12":
                            m = "12";
                            break;

                    }

                    // For 2017-4-7 the day is 07, the month is 4+1 padded to 05, so selectedDate
                    // becomes 07/05/2017.
                    selectedDate = d + "/" + m + "/" + date_parts[0];
                    System.out.println("d is : " + selectedDate);
                }
            });


            Button cancle = (Button) view.findViewById(R.id.statistic_day_cancle);
            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_period_cancle();
                }
            });

            Button ok = (Button) view.findViewById(R.id.statistic_day_ok);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The time picker opens only after a day was chosen; if none was, selectedDate
                    // is still empty and the dialog just closes.
                    if ((!selectedDate.equalsIgnoreCase("null")) & (!selectedDate.equalsIgnoreCase(null)) & (!selectedDate.equalsIgnoreCase(""))) {
                        // open_time runs before the dismiss, while getActivity still returns the
                        // host for building the time picker.
                        open_time();
                    }
                    getDialog().dismiss();
                }
            });

            return view;

        }
        else return null;

    }

    private void open_time() {

        // The picker starts at the current hour and minute; the false argument shows a 12-hour
        // clock, though onTimeSet still gets an hour from 0 to 23.
        final Calendar c = Calendar.getInstance();
        int mHour = c.get(Calendar.HOUR_OF_DAY);
        int mMinute = c.get(Calendar.MINUTE);

        TimePickerDialog mTimePicker;

        mTimePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {
                // Both parts are padded so the stored time is always HH:mm.
                String h = "", m = "";
                // Hours below 10 get a leading zero; 10 to 23 fall to the default and are used as
                // they are.
                switch (hour) {
                    case 0:
                        h = "00";
                        break;
                    case 1:
                        h = "01";
                        break;
                    case 2:
                        h = "02";
                        break;
                    case 3:
                        h = "03";
                        break;
                    case 4:
                        h = "04";
                        break;
                    case 5:
                        h = "05";
                        break;
                    case 6:
                        h = "06";
                        break;
                    case 7:
                        h = "07";
                        break;
                    case 8:
                        h = "08";
                        break;
                    case 9:
                        h = "09";
                        break;

                    default:
                        h = hour + "";
                        break;
                }
                // Minutes follow the same rule: 0 to 9 padded, 10 to 59 unchanged.
                switch (minute) {
                    case 0:
                        m = "00";
                        break;
                    case 1:
                        m = "01";
                        break;
                    case 2:
                        m = "02";
                        break;
                    case 3:
                        m = "03";
                        break;
                    case 4:
                        m = "04";
                        break;
                    case 5:
                        m = "05";
                        break;
                    case 6:
                        m = "06";
                        break;
                    case 7:
                        m = "07";
                        break;
                    case 8:
                        m = "08";
                        break;
                    case 9:
                        m = "09";
                        break;

                    default:
                        m = minute + "";
                        break;
                }
                // The date built in onCreateView gains the time after an underscore; 07/05/2017 at
                // 9:05 pm becomes 07/05/2017_21:05.
                selectedDate = selectedDate + "_" + h + ":" + m;
                System.out.println("new d is : " + selectedDate);
                // The finished string goes to newNote through a static call; this dialog keeps no
                // other copy of it.
                newNote.set_time_remind(selectedDate);
            }
        }, mHour, mMinute, false);
        mTimePicker.setTitle("Select Time");
        mTimePicker.show();
    }


    /**
     * Every cancel button and the removal OK button close the dialog through here.
     */
    private void dialog_period_cancle() {
        dismiss();
    }



    /**
     * Shows the Note progress bar and hides its list at once, before the background delete starts.
     */
    private void remove_task() {
        ((Note) context).circularProgressBar.setVisibility(View.VISIBLE);
        ((Note) context).recyclerView.setVisibility(View.INVISIBLE);
        new AsyncTask<Void, Void, Long>() {

            @Override
            protected Long doInBackground(Void... progress) {

                // Runs off the main thread; onPostExecute treats any result above zero as success.
                return new dabase(context).delete_note(current_routine, note_id);
            }

            @Override
            protected void onPostExecute(Long result) {

                // On success the toast comes first, then the Note screen reloads its data and
                // alarm_note is constructed with the same context; zero or less only shows the
                // failure toast.
                if (result > 0) {
                    Toast.makeText(context, context.getResources().getString(R.string.succeed), Toast.LENGTH_SHORT).show();
                    ((Note) context).getData();
                    new alarm_note(context);
                    System.gc();
                    System.runFinalization();
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.fail), Toast.LENGTH_SHORT).show();
                }

                super.onPostExecute(result);
            }

        }.execute();

    }



}
