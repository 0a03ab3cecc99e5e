/*
 * Static, stateless helpers for task completion: recording a statistic off the main thread and
 * reporting it with a toast and a widget refresh, counting whole days between two dd/MM/yyyy
 * dates, and playing a completion sound or a vibration.
 */
package raltanor.momen.managetasks.alert_after;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Vibrator;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.statistic.statistic_object;
import raltanor.momen.managetasks.widget.Widget;

public class methods {

    public static void insert_done(final int type, final statistic_object statistic_object, final Context con, final int current_routine) {

        final AsyncTask<Void, Void, Long> asyncTask = new AsyncTask<Void, Void, Long>() {
            long state;

            @Override
            protected Long doInBackground(Void... voids) {

                dabase database = new dabase(con);

                // Type 1 goes to the daily statistics insert and every other type to the general
                // one; both receive current_routine.
                if(type != 1) {
                    state = database.insert_statistic(statistic_object, current_routine);
                }else{
                    state = database.insert_daily_statistic(statistic_object, current_routine);

                }
                return state;
            }

            @Override
            protected void onPostExecute(Long s) {
                // onPostExecute runs on the main thread, where toasts can be shown; only a result
                // above 0 counts as success, and the widgets are refreshed either way.
                if (s > 0L)
                    Toast.makeText(con, con.getResources().getString(R.string.succeed), Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(con, con.getResources().getString(R.string.fail), Toast.LENGTH_LONG).show();

                Widget.updateWidgets(con);
                super.onPostExecute(s);

            }
        };
        asyncTask.execute();

    }


    public static int get_count_of_days(String date1, String date2) {

        SimpleDateFormat myFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        long diff = 0;
        // If either string fails to parse, diff stays 0 and the method returns 0; a later date2
        // gives a positive count, so dates four days apart give 4, or -4 when swapped.
        try {

            Date d1 = myFormat.parse(date1);
            Date d2 = myFormat.parse(date2);

            //in milliseconds
             diff = d2.getTime() - d1.getTime();
            System.out.println("Days: " + TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS));

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Rounded to whole days, so a 23 or 25 hour day across a DST change still counts as one.
        return (int) Math.round(diff / (1000 * 60 * 60 * 24.0));
    }

    public static void start_media(final Context con) {

        try {
            AudioManager audiomanager = (AudioManager) con.getSystemService(Context.AUDIO_SERVICE);
            int mode = audiomanager.getRingerMode();
            // Sound plays only in normal ringer mode; two players start the same clip at once, and
            // any exception, such as from a null player, is swallowed.
            switch (mode) {
                case AudioManager.RINGER_MODE_NORMAL:
                    MediaPlayer.create(con, (R.raw.task_complete)).start();
                    MediaPlayer.create(con, (R.raw.task_complete)).start();

                    break;
            }
        }catch (Exception w){
        }
    }

    public static void start_vibration(final Context con) {

        Vibrator v = (Vibrator) con.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrate for 2 seconds
        v.vibrate(2000);

    }

}
