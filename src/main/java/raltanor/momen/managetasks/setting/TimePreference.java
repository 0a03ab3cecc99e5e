/*
 * Lets the user pick a time of day in a dialog with a TimePicker and shows that time as the
 * preference summary. On OK it writes the time as an hour:minute string under random_time and
 * moves its calendar to that hour and minute. It then persists the calendar's milliseconds under
 * its own key if the change listener accepts, and constructs alarmRandom. onSetInitialValue seeds
 * the calendar from persisted milliseconds or the XML default, and getSummary formats whatever the
 * calendar holds.
 */
package raltanor.momen.managetasks.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Build;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.alert_random.alarmRandom;

public class TimePreference extends DialogPreference {

    /**
     * Created in onCreateDialogView and read in onBindDialogView and onDialogClosed, so those
     * methods rely on the dialog view already existing.
     */
    private TimePicker picker = null;
    /**
     * Holds the chosen time; only hour and minute are ever replaced, so the date part stays as it
     * was when the calendar was seeded.
     */
    private Calendar calendar;
    /**
     * Set only by the two-argument constructor, which the one-argument constructor also passes
     * through; it is handed to alarmRandom.
     */
    private Context context;

    public TimePreference(Context context,
                          AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setPositiveButtonText(context.getResources().getString(R.string.ok));
        this.setNegativeButtonText(context.getResources().getString(R.string.cancel));
        calendar = new GregorianCalendar();
    }
    public TimePreference(Context context)
    {
        this(context, null);
    }
    public TimePreference(Context context, AttributeSet attrs)
    {
        this(context, attrs,android.R.attr.dialogPreferenceStyle);
          this.context = context.getApplicationContext();
    }

    @Override
    protected View onCreateDialogView() {
        picker = new TimePicker(getContext());
        return(picker);
    }

    @Override
    protected void onBindDialogView(View v) {
        super.onBindDialogView(v);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The dialog always opens at 22:00 rather than at the saved time; setHour and
            // setMinute replace the calls deprecated from API 23.
            picker.setHour(22);
            picker.setMinute(0);
        }
        else
        {
            picker.setCurrentHour(22);
            picker.setCurrentMinute(0);
        }
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor editor = sharedPrefs.edit();

        if (positiveResult) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                calendar.set(Calendar.HOUR_OF_DAY, picker.getHour());
                calendar.set(Calendar.MINUTE, picker.getMinute());
                // Hour and minute are joined without padding, so 7 and 5 are stored as "7:5".
                editor.putString("random_time", picker.getHour() + ":" + picker.getMinute());
                editor.commit();
            }
            else
            {
                calendar.set(Calendar.HOUR_OF_DAY, picker.getCurrentHour());
                calendar.set(Calendar.MINUTE, picker.getCurrentMinute());
                editor.putString("random_time", picker.getCurrentHour() + ":" + picker.getCurrentMinute());
                editor.commit();
            }

            setSummary(getSummary());
            // The listener receives milliseconds; if it returns false nothing is persisted here,
            // but random_time has already been committed above.
            if (callChangeListener(calendar.getTimeInMillis())) {
                persistLong(calendar.getTimeInMillis());
                notifyChanged();
            }
            // Constructed on every OK after random_time is committed, whether or not the listener
            // accepted the change.
            new alarmRandom(context);
            System.gc();
            System.runFinalization();
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // The XML default is returned as a string and is parsed as milliseconds in
        // onSetInitialValue.
        return a.getString(index);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        if (restoreValue) {
            if (defaultValue==null) {
                // Falls back to the current time when no value has been persisted yet.
                calendar.setTimeInMillis(getPersistedLong(System
                        .currentTimeMillis()));
            }
            else {
                calendar.setTimeInMillis(Long.parseLong(getPersistedString((String)defaultValue)));
            }
        }
        else {
            if (defaultValue==null) {
                calendar.setTimeInMillis(System.currentTimeMillis());
            }
            else {
                calendar.setTimeInMillis(Long.parseLong((String) defaultValue));
            }
        }
        setSummary(getSummary());
    }

    @Override
    public CharSequence getSummary() {
        // The calendar is assigned only after the superclass constructor returns, so a summary
        // requested before then is null.
        if (calendar == null) {
            return null;
        }
        // Formats using the device's 12- or 24-hour setting, so 22:00 may be shown as 10:00 PM.
        return DateFormat.getTimeFormat(getContext()).format(new Date(calendar.getTimeInMillis()));
    }
}
