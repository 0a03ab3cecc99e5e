/*
 * Answers a broadcast by launching the alert_after_daily activity.
 */
package raltanor.momen.managetasks.dailyTask.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyReceiver_daily_after extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {


        Intent myIntent = new Intent(context, alert_after_daily.class);
        // The new-task flag is needed because the receiver's context is not an activity.
        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(myIntent);

    }
}
