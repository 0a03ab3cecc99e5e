package raltanor.momen.managetasks;

/**
 * Pads the day and the month of a "d/M/yyyy" date to two digits, so "7/03/2024" becomes
 * "07/03/2024" and can be compared with a "dd/MM/yyyy" date.
 */
public class dateOnedTotwod {

    /**
     * The input needs at least three parts split by '/'; fewer throw
     * ArrayIndexOutOfBoundsException, and a part already two digits long is kept.
     */
    public static String conv(String date) {
        String[] split = date.split("/");
        String day = split[0].trim();
        String month = split[1].trim();
        if (day.length() == 1) {
            day = "0" + day;
        }
        if (month.length() == 1) {
            month = "0" + month;
        }
        return day + "/" + month + "/" + split[2].trim();
    }
}
