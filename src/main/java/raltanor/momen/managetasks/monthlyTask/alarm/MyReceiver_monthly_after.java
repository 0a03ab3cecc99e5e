package raltanor.momen.managetasks.monthlyTask.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Fires for the monthly "after" alarm and opens alert_after_monthly.
 */
public class MyReceiver_monthly_after extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        // No extras are forwarded; alert_after_monthly takes its task from the
        // task_name_after_monthly preference written by alarm_monthly.
        Intent monthly_alert_after = new Intent(context,alert_after_monthly.class);
        // NEW_TASK is required because a receiver context is not an Activity.
        monthly_alert_after.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(monthly_alert_after);

    }
}
