/*
 * Answers a broadcast by restarting the start_notification_daily service.
 */
package raltanor.momen.managetasks.dailyTask.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReciver_notification_daily extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Intent i = new Intent(context, start_notification_daily.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Stopping first ends any running instance, so the service is created anew instead of just
        // receiving another start command.
        context.stopService(i);
        context.startService(i);
    }
}
