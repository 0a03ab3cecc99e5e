/*
 * Computes the length of a span between two "HH:mm" clock times and returns it as "hours/minutes".
 * An end earlier than the start is treated as crossing midnight. Both times are parsed with the
 * same HH:mm SimpleDateFormat, so their millisecond values are comparable, and the difference is
 * split into whole hours and minutes.
 */
package raltanor.momen.managetasks;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CalcPeriod {
    public static String calculate(String from, String to){

        String period = "0/0";
        String[] fromSplit = from.split(":");
        String[] toSplit = to.split(":");
        int h_f = Integer.parseInt(fromSplit[0]);
        int h_t = Integer.parseInt(toSplit[0]);

        String am_pm_f = "";
        String am_pm_t = "";
        if (h_f < 12) {
            am_pm_f="AM";
        } else {
            am_pm_f="PM";
        }

        if (h_t < 12) {
            am_pm_t="AM";
        } else {
            am_pm_t="PM";
        }
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.US);
        long difference = 0;
        try {
            Date startingTime = sdf.parse(from + " "+am_pm_f);
            Date endingTime = sdf.parse(to + " "+am_pm_t);
            difference = endingTime.getTime()-startingTime.getTime();

            // end time is before start time: the period wraps past midnight
            if (difference < 0) {
                Date dateMax = sdf.parse("24:00");
                Date dateMin = sdf.parse("00:00");
                // "24:00" parses leniently as midnight at the end of the day. The span is then the
                // time left before midnight plus the time after it: 22:30 to 01:15 is 1h30m plus
                // 1h15m.
                difference=(dateMax.getTime()-startingTime.getTime() ) + (endingTime.getTime() - dateMin.getTime());
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // days stays 0 for spans under 24 hours. Equal times, or a parse failure, leave difference
        // at 0 and give "0/0". For 9,900,000 ms, hours is 2 and min is 45, so the result is
        // "2/45".
        int days = (int) (difference / (1000*60*60*24));
        int hours = (int) ((difference - (1000*60*60*24*days)) / (1000*60*60));
        int min = (int) (difference - (1000*60*60*24*days) - (1000*60*60*hours)) / (1000*60);

        period = hours+"/"+min;

        return period;
}
}
