package raltanor.momen.managetasks.monthlyTask.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Fires for the monthly notification alarm and hands the work to start_notification_monthly.
 */
public class AlarmReciver_notification_monthly extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The service gets no extras; it reads task_name_notification_monthly and
        // add_mute_monthly, which alarm_monthly commits before setting this alarm.
        Intent serviec_notifi = new Intent(context,start_notification_monthly.class);
        // Stopping first means the following start begins a new service run, even if the previous
        // one is still alive.
        context.stopService(serviec_notifi);
        context.startService(serviec_notifi);
    }
}
