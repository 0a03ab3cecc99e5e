/*
 * Adapter for a grid of day buttons in one month. Each cell shows a number from Days. The cell
 * gets the circle_found marker when any yearlyTask_object's getDay equals the two-digit day
 * followed by month_curr. Until the first click, the cell for today's date is drawn pressed; after
 * a click, only the clicked day is drawn pressed. A click passes the day to the hosting YearlyTask
 * through setDate and then get_data, records the day in click and clicked, and redraws every cell.
 */
package raltanor.momen.managetasks.yearlyTask;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import raltanor.momen.managetasks.R;

public class DaysAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Day numbers shown in order, one cell per entry; getCount returns this array's length.
     */
    private final int[] Days;
    Button button;
    private ArrayList<yearlyTask_object> arrayList;
    int day_curr;
    /**
     * Appended directly to the two-digit day to build the key compared with task days. The today
     * check strips "/" and parses the rest as a number, so if month_curr is "/03", day 5 gives key
     * "05/03" and month 3.
     */
    String month_curr;
   /**
    * Zero-padded day of whichever cell was last drawn or clicked; because it is shared, getView
    * and the click handler each recompute it before use.
    */
   String day_;
    /**
     * click is 0 until any button is pressed and 1 afterwards; clicked holds the pressed day
     * number, with 0 meaning none.
     */
    int click = 0;
    int clicked = 0;

    public DaysAdapter(Context context, int[] Days,  ArrayList<yearlyTask_object> arrayList , int day_curr , String month_curr) {
        this.mContext = context;
        this.Days = Days;
        this.arrayList = arrayList;
        this.day_curr = day_curr;
        this.month_curr = month_curr;
    }

    @Override
    public int getCount() {
        return Days.length;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each cell is inflated fresh and convertView is never reused. The button field ends up
        // pointing at the last inflated button.
        final View cell = LayoutInflater.from(mContext).inflate(R.layout.sample_days, null);

        button = (Button) cell.findViewById(R.id.but_1);

        final int day = Days[position];
        button.setText(day + "");


        String day_today = new SimpleDateFormat("dd/MM", Locale.US).format(Calendar.getInstance().getTime());

        // Pads 1 to 9 to two digits so the key matches two-digit task days; for example, 7 gives
        // "07" and 12 stays "12".
        switch (day) {
            case 1: {
                day_ = "01";
                break;
            }
            case 2: {
                day_ = "02";
                break;
            }
            case 3: {
                day_ = "03";
                break;
            }
            case 4: {
                day_ = "04";
                break;
            }
            case 5: {
                day_ = "05";
                break;
            }
            case 6: {
                day_ = "06";
                break;
            }
            case 7: {
                day_ = "07";
                break;
            }
            case 8: {
                day_ = "08";
                break;
            }
            case 9: {
                day_ = "09";
                break;
            }
            default:
                day_ = day + "";
                break;
        }
        // The default look is reset before the overlays are applied, because the task marker, the
        // today highlight and the clicked highlight are applied in that order and each later one
        // wins.
        button.setBackgroundResource(R.drawable.circle_without_bord);
        button.setTextSize(13);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Context.getColor(int) exists only from API 23 (M); older versions go through
            // Resources.getColor.
            button.setTextColor(mContext.getColor(R.color.black));

        } else {
            button.setTextColor(mContext.getResources().getColor(R.color.black));

        }
        // The match ignores case, and several matching tasks simply set the same marker again.
        for (yearlyTask_object task : arrayList) {
           System.out.println( task.getDay()+"date//");
            if (task.getDay().equalsIgnoreCase(day_ + month_curr)) {
                button.setBackgroundResource(R.drawable.circle_found);
            }
        }
        // Until a day is clicked, highlight today's date
        if (click == 0) {
            System.out.println("days is : " + day_ + month_curr);
            System.out.println("day_today is : " + day_today);

            boolean b = false;
            // splited[0] is today's day and splited[1] is today's month. Parsing both sides as
            // numbers makes "05" equal 5, and a month_curr holding anything other than digits and
            // "/" throws NumberFormatException here.
            String[] splited = day_today.split("/");
            if (Long.parseLong(splited[1]) == Long.parseLong(month_curr.replace("/", ""))) {
                b = true;
            }

            // The highlight needs both the month and the day to match; for example, if today is
            // "05/03", month_curr is "/03" and day is 5, the cell turns pressed with white text at
            // size 15.
            if (b & (Long.parseLong(splited[0]) == Long.parseLong(day_.replace("/", "")))) {

                button.setBackgroundResource(R.drawable.circle_press_without_bord);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    button.setTextColor(mContext.getColor(R.color.white));

                } else {
                    button.setTextColor(mContext.getResources().getColor(R.color.white));

                }
                button.setTextSize(15);
            }
        }
        if (clicked != 0) {
            // Once clicked is set, click is 1, so the today branch above is skipped and only the
            // cell whose day equals clicked is drawn pressed.
            if (day == clicked) {
                button.setBackgroundResource(R.drawable.circle_press_without_bord);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    button.setTextColor(mContext.getColor(R.color.white));

                } else {
                    button.setTextColor(mContext.getResources().getColor(R.color.white));

                }
                button.setTextSize(15);
            }
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // day_ is rebuilt from this cell's own captured day, because the shared field may
                // hold the value of another cell drawn later.
                switch (day) {
                    case 1: {
                        day_ = "01";
                        break;
                    }
                    case 2: {
                        day_ = "02";
                        break;
                    }
                    case 3: {
                        day_ = "03";
                        break;
                    }
                    case 4: {
                        day_ = "04";
                        break;
                    }
                    case 5: {
                        day_ = "05";
                        break;
                    }
                    case 6: {
                        day_ = "06";
                        break;
                    }
                    case 7: {
                        day_ = "07";
                        break;
                    }
                    case 8: {
                        day_ = "08";
                        break;
                    }
                    case 9: {
                        day_ = "09";
                        break;
                    }
                    default:
                        day_ = day + "";
                        break;
                }
                // date_should is moved to the day first, as the query reads it.
                ((YearlyTask) v.getContext()).setDate(day, month_curr);
                ((YearlyTask) v.getContext()).get_data(day_ + month_curr);

                System.out.println("ssssssshit : " + day_ + month_curr);

                click = 1;
                clicked = day;
                // Redraws every cell through getView, which moves the pressed style from today to
                // the clicked day.
                DaysAdapter.this.notifyDataSetChanged();

            }
        });

        return cell;
    }

}
