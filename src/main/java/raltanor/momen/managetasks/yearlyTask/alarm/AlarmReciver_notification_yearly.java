/*
 * Restarts the yearly notification service each time its alarm broadcast arrives. Stopping it
 * first means a still-running instance is replaced by a fresh start.
 */
package raltanor.momen.managetasks.yearlyTask.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReciver_notification_yearly extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent serviec_notifi = new Intent(context,start_notification_yearly.class);
        context.stopService(serviec_notifi);
        context.startService(serviec_notifi);
    }
}
