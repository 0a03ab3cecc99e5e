package raltanor.momen.managetasks;

import android.content.Context;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class checkPeriod {
    public static String dialog_time_check(Context context, String time, String from) {


        String start = time.split("to")[0].trim();
        String end = time.split("to")[1].trim();
        String periodStart, periodEnd;


        String start_hour = start.split(":")[0].trim();
        String start_minute = start.split(":")[1].trim().replace("AM", "").replace("PM", "");

        String end_hour = end.split(":")[0].trim();
        String end_minute = end.split(":")[1].trim().replace("AM", "").replace("PM", "");

        if (start.contains("AM")) {
            periodStart = "AM";
        } else if (start.contains("PM")) {
            periodStart = "PM";
        } else {
            // the time dialogs give 24-hour times without AM or PM
            periodStart = "";
        }

        if (end.contains("AM")) {
            periodEnd = "AM";
        } else if (end.contains("PM")) {
            periodEnd = "PM";
        } else {
            periodEnd = "";
        }

        if (periodStart.equalsIgnoreCase("pm")) {
            switch (start_hour) {
                case "01":
                    start_hour = "13";
                    break;

                case "02":
                    start_hour = "14";
                    break;

                case "03":
                    start_hour = "15";
                    break;

                case "04":
                    start_hour = "16";
                    break;

                case "05":
                    start_hour = "17";
                    break;
                case "06":
                    start_hour = "18";
                    break;

                case "07":
                    start_hour = "19";
                    break;

                case "08":
                    start_hour = "20";
                    break;

                case "09":
                    start_hour = "21";
                    break;

                case "10":
                    start_hour = "22";
                    break;

                case "11":
                    start_hour = "23";
                    break;
            }
        } else if (periodStart.equals("AM") && start_hour.equals("12")) {
            // 12 AM is hour 0
            start_hour = "00";
        }


        if (periodEnd.equalsIgnoreCase("pm")) {
            switch (end_hour) {
                case "01":
                    end_hour = "13";
                    break;

                case "02":
                    end_hour = "14";
                    break;

                case "03":
                    end_hour = "15";
                    break;

                case "04":
                    end_hour = "16";
                    break;

                case "05":
                    end_hour = "17";
                    break;
                case "06":
                    end_hour = "18";
                    break;

                case "07":
                    end_hour = "19";
                    break;

                case "08":
                    end_hour = "20";
                    break;

                case "09":
                    end_hour = "21";
                    break;

                case "10":
                    end_hour = "22";
                    break;

                case "11":
                    end_hour = "23";
                    break;
            }
        } else if (periodEnd.equals("AM") && end_hour.equals("12")) {
            end_hour = "00";
        }


        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.US);

        long mils = 0;
        try {
            Date date1 = simpleDateFormat.parse(start_hour + ":" + start_minute + " " + periodStart);
            Date date2 = simpleDateFormat.parse(end_hour + ":" + end_minute + " " + periodEnd);

            mils = date2.getTime() - date1.getTime();

            // period passes midnight
            if (mils < 0) {
                Date dateMax = simpleDateFormat.parse("24:00");
                Date dateMin = simpleDateFormat.parse("00:00");
                long mils1 = (dateMax.getTime() - date1.getTime());
                long mils2 = (date2.getTime() - dateMin.getTime());

                mils = mils1 + mils2;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }



        int days = (int) (mils / (1000 * 60 * 60 * 24));

        mils = mils - (days * (1000 * 60 * 60 * 24));

        int hours = (int) (mils / 3600000);
        int mint = (int) (mils - hours * 3600000);
        int minutes = mint / 60000;

        Toast.makeText(context, R.string.period_auto, Toast.LENGTH_SHORT).show();

        return hours + ":" + minutes;
    }
}
