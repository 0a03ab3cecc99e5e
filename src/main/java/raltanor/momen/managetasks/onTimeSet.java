package raltanor.momen.managetasks;

import java.util.Locale;

/**
 * Formats a picked 24-hour time as the 12-hour text the task times are stored in, e.g. 14 and 5
 * give "02:05 PM". The hour is padded so that checkPeriod finds "01".."11", and midnight and
 * noon are written as 12, which CalcTime maps back to 0 and 12.
 */
public class onTimeSet {

    /**
     * Any hour outside 0..23 still gets a marker: 24 and up give "PM".
     */
    public static String onTimeSet(int hour, int minute) {
        String am_pm;
        if (hour < 12) {
            am_pm = "AM";
        } else {
            am_pm = "PM";
        }
        // 13..23 become 1..11, and both 0 and 12 become 0, e.g. 14 gives 2.
        int hour12 = hour % 12;
        // 0 o'clock is 12 AM and 12 o'clock is 12 PM
        if (hour12 == 0) {
            hour12 = 12;
        }
        return String.format(Locale.US, "%02d:%02d %s", hour12, minute, am_pm);
    }
}
