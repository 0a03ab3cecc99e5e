/*
 * Service started by MyReceiver_note when a note alarm fires. It reads the note id and text that
 * alarm_note saved in preferences. When an id is present, it posts a maximum-priority notification
 * with the chosen ringtone; tapping it opens Note with the id as "from_notifi". It then builds a
 * new alarm_note to schedule the following reminder and returns START_NOT_STICKY, so the system
 * does not restart it on its own after killing it.
 */
package raltanor.momen.managetasks.note.alarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.note.Note;

public class start_notifi_note extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is refused; the service is only ever started.
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());

        // -1 means alarm_note has not yet saved a note, so no notification is shown, but the next
        // alarm is still scheduled.
        if (prefs.getInt("id_notification_alarm", -1) != -1) {

            int _id = prefs.getInt("id_notification_alarm", -1);

            String name = prefs.getString("name_notification_alarm", "");

			// Creates an intent for the Activity
			Intent notifyIntent = new Intent(this, Note.class);
			notifyIntent.setAction("no");

			// The ringtone comes from "alert_note_rington"; when that key is missing, the empty
			// default is parsed into an empty Uri.
			Uri alarmSound = Uri.parse(prefs.getString("alert_note_rington", ""));
            System.out.println("alert_note_rington : " + alarmSound);

			int notificationId = _id;


			notifyIntent.putExtra("from_notifi", _id);
            // startId serves as the request code, and FLAG_UPDATE_CURRENT replaces the extras of
            // any matching PendingIntent with the current id.
            PendingIntent notifyPendingIntent = PendingIntent.getActivity(this,
					startId, notifyIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this)
							.setSmallIcon(
									R.drawable.home)
                            .setContentTitle(getString(R.string.note_alarm))
                            .setPriority(NotificationCompat.PRIORITY_MAX)
                            .setContentText(name)
							.setLights(Color.GREEN, 300, 100)
							.setContentIntent(notifyPendingIntent);

			// Both branches override the small icon given to the builder above, choosing one icon
			// from Lollipop onward and another before it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				notificationBuilder
						.setLargeIcon(BitmapFactory.decodeResource(getResources(),
								R.drawable.ic_launcher_notification));

				notificationBuilder.setSmallIcon(R.drawable.tasks);
			} else {

				notificationBuilder.setSmallIcon(R.drawable.ic_launcher_notification);
			}

			notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);

			notificationBuilder.setSound(alarmSound);
			// Gets an instance of the NotificationManager service
			NotificationManager notificationManager =
					(NotificationManager) getSystemService(NOTIFICATION_SERVICE);

			// The id is offset by 150000, so note 7 posts as 150007, and a later alarm for the
			// same note replaces its earlier notification.
			notificationManager.notify(notificationId + 150000,
					notificationBuilder.build());

		}

		// schedule the next note alarm
		new alarm_note(getBaseContext());

		System.gc();
		System.runFinalization()       ;
        return Service.START_NOT_STICKY;
	}
}
