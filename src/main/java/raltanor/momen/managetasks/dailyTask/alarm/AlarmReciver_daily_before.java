/*
 * Answers a broadcast by launching the show_dialog_daily activity.
 */
package raltanor.momen.managetasks.dailyTask.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReciver_daily_before extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {


        Intent myIntent = new Intent(context, show_dialog_daily.class);
        // The receiver's context is not an activity, so starting an activity from it needs the
        // new-task flag.
        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        System.out.println("in daily before reciver");
        context.startActivity(myIntent);

    }
}
