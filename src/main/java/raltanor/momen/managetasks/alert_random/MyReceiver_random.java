package raltanor.momen.managetasks.alert_random;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import java.util.Random;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.main.MainActivity;

/**
 * Fired by alarmRandom; posts a notification with a random wisdom, then sets the alarm again for
 * the next day.
 */
public class MyReceiver_random extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // R.array.wisdoms must not be empty: nextInt(0) throws IllegalArgumentException.
        String[] wisdoms = context.getResources().getStringArray(R.array.wisdoms);

        Random rand = new Random();

        // pick a random wisdom to show
        String wisdom = wisdoms[rand.nextInt(wisdoms.length)];

        Intent notifyIntent = new Intent(context, MainActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so every random alert
        // opens MainActivity the same way.
        PendingIntent notifyPendingIntent = PendingIntent.getActivity(context,
                0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(android.R.drawable.ic_popup_reminder)
                        .setContentTitle(context.getString(R.string.random_alert_title))
                        .setContentText(wisdom)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(wisdom))
                        .setAutoCancel(true)
                        .setContentIntent(notifyPendingIntent);

        // DEFAULT_ALL uses the platform's default sound, vibration and lights.
        notificationBuilder.setDefaults(Notification.DEFAULT_ALL);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The 500000 id keeps the random alert apart from the task and note notifications, and a
        // new one replaces the last.
        notificationManager.notify(500000, notificationBuilder.build());

        // set the alert of the next day
        new alarmRandom(context);
    }
}
