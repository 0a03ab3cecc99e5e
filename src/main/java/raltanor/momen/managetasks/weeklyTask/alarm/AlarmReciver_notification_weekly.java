/*
 * Restarts the start_notification_weekly service when this broadcast arrives. Stopping it first
 * means any running instance is replaced by a fresh start.
 */
package raltanor.momen.managetasks.weeklyTask.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReciver_notification_weekly extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent myIntent = new Intent(context, start_notification_weekly.class);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.stopService(myIntent);
        context.startService(myIntent);
    }
}
