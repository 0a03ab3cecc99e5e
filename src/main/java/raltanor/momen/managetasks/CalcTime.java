/*
 * Subtracts a number of minutes from a clock time written as "h:mm" with an optional AM/PM suffix,
 * and returns a 24-hour "H:m" string. It also measures how far an "HH:mm" time lies from the
 * current clock time. Both calc_time overloads share the same parsing and borrow logic. The
 * three-argument form also turns 12 AM into hour 0 when is12 is 1.
 */
package raltanor.momen.managetasks;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CalcTime {
    public static String calc_time(String time,int mins){
        String calc = "0:0";
        String[] separate = time.split(":");
        int hours = Integer.parseInt(separate[0].trim());
        // Only the part before the first space is kept, and AM/PM is stripped as well, so "5:30PM"
        // still reads as 30 minutes.
        int minutes = Integer.parseInt(separate[1].split(" ")[0].trim().replace("PM","").replace("AM","") );

        System.out.println(hours + " h bef");

        //PM
        String am_pm="";

        // Only "PM" or "pm" marks an afternoon time. Any other suffix, or none, leaves hours as
        // written.
        if( separate[1].contains("PM") | separate[1].contains("pm") ){
            am_pm="pm";
        }
        // PM hours 1–11 map to 13–23. Hour 12 and any other value stay unchanged. The mapping runs
        // before the subtraction, so "12:10 PM" minus 15 gives "11:55".
        if (am_pm.equalsIgnoreCase("pm")){
            switch (hours) {
                case 1: hours = 13;
                    break;
                case 2: hours = 14;
                    break;
                case 3: hours = 15;
                    break;
                case 4: hours = 16;
                    break;
                case 5: hours = 17;
                    break;
                case 6: hours = 18;
                    break;
                case 7: hours = 19;
                    break;
                case 8: hours = 20;
                    break;
                case 9: hours = 21;
                    break;
                case 10: hours = 22;
                    break;
                case 11: hours = 23;
                    break;
            }
        }

        // When mins exceeds the minutes, one hour is borrowed and the shortfall is taken from 60:
        // 10:05 minus 15 gives hours 9 and minutes 50, returned as "9:50".
        if (minutes>=mins){

            minutes= minutes - mins;
        } else {
            hours = hours - 1;
            minutes = 60 - (mins - minutes);
        }

        System.out.println(hours + " h aft");
        // Minutes are not zero-padded, so 9:05 comes back as "9:5".
        calc = hours + ":" + minutes;
        return calc;
    }

    public static String calc_time(String time,int mins,int is12){
        String calc = "0:0";
        String[] separate = time.split(":");
        int hours = Integer.parseInt(separate[0].trim());
        int minutes = Integer.parseInt(separate[1].split(" ")[0].trim().replace("PM","").replace("AM","") );

        System.out.println(hours + " h bef");

        //PM
        String am_pm="";

        if( separate[1].contains("PM") | separate[1].contains("pm") ){
            am_pm="pm";
        }
        if (am_pm.equalsIgnoreCase("pm")){
            switch (hours) {
                case 1: hours = 13;
                    break;
                case 2: hours = 14;
                    break;
                case 3: hours = 15;
                    break;
                case 4: hours = 16;
                    break;
                case 5: hours = 17;
                    break;
                case 6: hours = 18;
                    break;
                case 7: hours = 19;
                    break;
                case 8: hours = 20;
                    break;
                case 9: hours = 21;
                    break;
                case 10: hours = 22;
                    break;
                case 11: hours = 23;
                    break;
            }
        } else if (is12 == 1 & hours == 12){

            // 12 AM in 12-hour format is hour 0
            hours = 0;

        }

        if (minutes>=mins){

            minutes= minutes - mins;
        } else {
            hours = hours - 1;
            minutes = 60 - (mins - minutes);
        }

        System.out.println(hours + " h aft");
        calc = hours + ":" + minutes;
        return calc;
    }

    public static double calcTimeDiffBetNow(String stime) {

        double total = 0;

        String[] separate = stime.split(":");

        double shours = Double.parseDouble(separate[0]);
        double sminutes = Double.parseDouble(separate[1]);

        // stime must be "HH:mm" with numeric parts. It becomes seconds since midnight, so "14:30"
        // gives 52,200.
        total = ((shours*60)*60) + (sminutes*60);

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm",Locale.US);
        // The current time is formatted in the default time zone at minute precision, so its
        // seconds are dropped before comparing.
        String currentDateandTime = sdf.format(Calendar.getInstance().getTime());

        String[] separate_ = currentDateandTime.split(":");

        double hours_ = Double.parseDouble(separate_[0]);
        double minutes_ = Double.parseDouble(separate_[1]);

        double total_ = ((hours_*60)*60) + (minutes_*60);

        // The result is in seconds and is positive when stime is later today than now: at 13:00,
        // "14:30" gives 5,400. No midnight wrap is applied, so an earlier time gives a negative
        // value.
        return total - total_;
    }

}
