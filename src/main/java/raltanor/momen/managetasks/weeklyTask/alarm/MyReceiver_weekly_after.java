/*
 * Opens the alert_after_weekly activity when the alarm fires. FLAG_ACTIVITY_NEW_TASK is needed
 * because a receiver's context is not an activity.
 */
package raltanor.momen.managetasks.weeklyTask.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyReceiver_weekly_after extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent myIntent = new Intent(context,alert_after_weekly.class);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(myIntent);
    }
}
