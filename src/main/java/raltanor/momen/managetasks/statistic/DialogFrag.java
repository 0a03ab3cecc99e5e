package raltanor.momen.managetasks.statistic;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.util.Locale;

import raltanor.momen.managetasks.R;

/**
 * Date picker of the statistic pages; the page that opens it is its target, and which tells where
 * the picked date goes: 2 FragmentB "from", 1 FragmentB "to", 3 FragmentA's day.
 */
public class DialogFrag extends DialogFragment {

    /**
     * Read back from the arguments in onCreate, so both survive re-creation. type goes to the page
     * unchanged.
     */
    private int which, type;
    /**
     * Stays empty until a day is tapped. OK with it empty only closes the dialog.
     */
    private String selectedDate = "";

    /**
     * The system re-creates the dialog through this constructor, so it must stay public and empty.
     */
    public DialogFrag() {
    }

    /**
     * The values go through the arguments Bundle rather than a constructor, because a re-created
     * dialog is built with the empty one.
     */
    static DialogFrag newInstance(int which, int type) {
        DialogFrag f = new DialogFrag();
        Bundle args = new Bundle();
        args.putInt("which", which);
        args.putInt("type", type);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar; 0 keeps the default theme.
        setStyle(STYLE_NO_TITLE, 0);
        which = getArguments().getInt("which");
        type = getArguments().getInt("type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_statistic_day, container, false);
        MaterialCalendarView widget = (MaterialCalendarView) view.findViewById(R.id.calendarView);
        widget.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                // dd/MM/yyyy with zeros, as the pages split it on "/" and parse it; the month from
                // the calendar is zero-based.
                selectedDate = String.format(Locale.US, "%02d/%02d/%04d", date.getDay(), date.getMonth() + 1, date.getYear());
            }
        });

        Button cancle = (Button) view.findViewById(R.id.statistic_day_cancle);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

        Button ok = (Button) view.findViewById(R.id.statistic_day_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing changes until a day was picked.
                if (!selectedDate.equalsIgnoreCase("")) {
                    // The target set by the opener must be of the type its case casts to. Any
                    // other which leaves the pages unchanged.
                    switch (which) {
                        case 1:
                            ((FragmentB) getTargetFragment()).getDate_b(selectedDate, type, getActivity());
                            break;
                        case 2:
                            ((FragmentB) getTargetFragment()).getDate(selectedDate, type, getActivity());
                            break;
                        case 3:
                            ((FragmentA) getTargetFragment()).getDate(selectedDate, type, getActivity());
                            break;
                    }
                }
                // Closes on OK whether or not a day was picked.
                getDialog().dismiss();
            }
        });

        return view;
    }
}
