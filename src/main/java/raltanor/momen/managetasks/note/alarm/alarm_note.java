/*
 * Schedules one exact wakeup alarm for the nearest upcoming note reminder of today. The
 * constructor cancels any pending note alarm. When both the "alert_all" and "alert_note"
 * preferences equal "Specific", it loads today's note alarms for the current routine on a
 * background task. onPostExecute passes that list to sortNote, which parses each reminder time and
 * keeps only the notes with a positive difference from CalcTime.calcTimeDiffBetNow. It then picks
 * the smallest difference. alert_on_note saves the chosen note's id and detail to shared
 * preferences for start_notifi_note and sets the alarm that fires MyReceiver_note.
 */
package raltanor.momen.managetasks.note.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import raltanor.momen.managetasks.CalcTime;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.note.noteObject;

public class alarm_note {

	Context context;

	private SharedPreferences prefs;

    private SharedPreferences.Editor editor;

    private Intent alarmChanged;

    public alarm_note(final Context context) {
		this.context = context;

        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // One editor is reused by alert_on_note for every preference write this instance makes.
        editor = prefs.edit();

		String alert_all = prefs.getString("alert_all", "");

        // Declared final so the anonymous task can capture it; -1 is what the task passes when no
        // routine has been stored.
        final int current_routine = prefs.getInt("current_routine", -1);

		alarmManager_note = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		alarmIntent_note = new Intent(context, MyReceiver_note.class);
		// The request code 0 and this intent match the PendingIntent that alert_on_note uses, so
		// the cancel below removes any earlier note alarm. If the preferences are not both
		// "Specific", no alarm remains afterwards.
		pendingIntent_note = PendingIntent.getBroadcast(context, 0,
				alarmIntent_note, 0);
		alarmManager_note.cancel(pendingIntent_note);

		String alert_note = prefs.getString("alert_note", "");

		// schedule a note alarm only if both alert_all and alert_note are set to Specific
		if (alert_all.equalsIgnoreCase("Specific")
				&& alert_note.equalsIgnoreCase("Specific")) {

			/*
			 * load today's note alarms from the database in the background,
			 * then call sortNote to set the nearest alarm
			 */

			AsyncTask<Void, Void, ArrayList<noteObject>> as = new AsyncTask<Void, Void, ArrayList<noteObject>>() {

				@Override
				protected ArrayList<noteObject> doInBackground(Void... params) {

					dabase db = new dabase(context);

					// Today's date is formatted as day/month/year with Locale.US, so the digits
					// stay ASCII whatever the device locale is.
					String date = new SimpleDateFormat("dd/MM/yyyy", Locale.US)
							.format(Calendar.getInstance().getTime());

					return db.get_note_alarm(
                            current_routine,
							date);

				}

				@Override
				protected void onPostExecute(ArrayList<noteObject> result) {

					// Runs on the UI thread after the query; sortNote sets at most one alarm from
					// the list.
					sortNote(result);

					if (result.size() > 0) {

						System.out.println("along..getasa : "
								+ result.get(0).getRemind());
					}
				}

			};

			as.execute();

		}

	}

	private Calendar calNow;
	private AlarmManager alarmManager_note;
	private Intent alarmIntent_note;
	private PendingIntent pendingIntent_note;

	private void alert_on_note(noteObject info, int h, int m) {
		calNow = Calendar.getInstance();
		Calendar calSet = (Calendar) calNow.clone();

		// Only the hour and minute change, so the alarm stays on today's date and keeps the
		// current seconds and milliseconds.
		calSet.set(Calendar.HOUR_OF_DAY, h);
		calSet.set(Calendar.MINUTE, m);

		System.out.println(h + " hh");
		System.out.println(m + " mm");
		// Equal to the PendingIntent cancelled in the constructor, so setting it replaces any note
		// alarm still pending.
		pendingIntent_note = PendingIntent.getBroadcast(context, 0,
				alarmIntent_note, 0);

        // Save info for notification
        editor.putInt("id_notification_alarm", info.getId());
        editor.commit();
        editor.putString("name_notification_alarm", info.getDetail());
        editor.commit();

        alarmChanged = new Intent("android.intent.action.ALARM_CHANGED");
        alarmChanged.putExtra("alarmSet", true);
        context.sendBroadcast(alarmChanged);

		// From KitKat onward plain set may be deferred and batched, so setExact is used there to
		// fire at the stated time.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			alarmManager_note.setExact(AlarmManager.RTC_WAKEUP,
					calSet.getTimeInMillis(), pendingIntent_note);

		} else
			alarmManager_note.set(AlarmManager.RTC_WAKEUP,
					calSet.getTimeInMillis(), pendingIntent_note);
	}



	private void sortNote(ArrayList<noteObject> note_objects) {

        ArrayList<noteObject> note = new ArrayList<>();
        ArrayList<Double> times_note = new ArrayList<>();

        calNow = Calendar.getInstance();

		for (int i = 0; i < note_objects.size(); i++) {

			// Appending "a" makes a null reminder read "nulla" and an empty one read "a", so the
			// checks beside it reject both before any parsing.
			String rem = (note_objects.get(i).getRemind() + "a");
			System.out.println(rem + " rem");
			// only reminders that are set and hold a "date_time" value
			if ((note_objects.get(i).getRemind() != null) && !note_objects.get(i).getRemind().equalsIgnoreCase("") & !rem.equalsIgnoreCase("a") & !rem.equalsIgnoreCase("nulla") & rem.contains("_")) {

                // The reminder must also contain "/", the date part, as well as "_".
                if (rem.contains("/")) {
				String remind = note_objects.get(i).getRemind();

                    // For a reminder shaped day/month/year_10:30 PM to 11:00 PM, the part after
                    // the first underscore is cut at "to", which leaves "10:30 PM". That yields
                    // Hours 10 and Minuts 30, and the PM rule turns Hours into 22.
                    String[] date_time = remind.split("_");

                    System.out.println(note_objects.get(i).getRemind() + " rrr");


                    date_time[1] = date_time[1].split("to")[0].trim();

                    String[] time = date_time[1].split(":");
                    int Hours = Integer.parseInt(time[0].trim());
                    // The AM/PM marker is removed before the trim; a PM hour 1 to 11 moves into the
                    // afternoon and 12 AM is hour 0. A time without a marker is used as written.
                    int Minuts = Integer.parseInt(time[1].replace("AM", "").replace("PM", "").trim());
                    if (time[1].contains("PM") && Hours < 12) Hours += 12; else if (time[1].contains("AM") && Hours == 12) Hours = 0;

					// The result has no zero padding, so 9:05 becomes "9:5".
					String st = Hours + ":" + Minuts;
					double time_to = CalcTime.calcTimeDiffBetNow(st);
					// note and times_note are filled together, so index i of one always pairs with
					// index i of the other.
					if (time_to > 0) {
						// Add time to arrayList
                        times_note.add(time_to);
                        note.add(note_objects.get(i));
					}
				}
			}
		}

		Object[] times_arr = new Object[times_note.size()];

		for (int i = 0; i < times_note.size(); i++) {
			times_arr[i] = times_note.get(i);
		}

		// The boxed Doubles sort ascending, so times_arr[0] holds the smallest positive
		// difference.
		Arrays.sort(times_arr);

		// set the alarm for the note with the nearest upcoming time
		for (int i = 0; i < times_arr.length; i++) {

			// Walks the notes in their original order and recomputes each difference, stopping at
			// the first one that equals the minimum. With no kept notes the loop does not run and
			// no alarm is set.
			String[] date_time = note.get(i).getRemind().split("_");

            date_time[1] = date_time[1].split("to")[0].trim();

            String[] time = date_time[1].split(":");
            int Hours = Integer.parseInt(time[0].trim());
            int Minuts = Integer.parseInt(time[1].replace("AM", "").replace("PM", "").trim());
            if (time[1].contains("PM") && Hours < 12) Hours += 12; else if (time[1].contains("AM") && Hours == 12) Hours = 0;

			String st = Hours + ":" + Minuts;

			double time_min = CalcTime.calcTimeDiffBetNow(st);

			// The Object is cast to Double and unboxed, and the two values are compared for exact
			// equality.
			if (time_min == (double) (times_arr[0]))
			{

                alert_on_note(note.get(i), Hours, Minuts);

				break;
			}
		}
	}

}
