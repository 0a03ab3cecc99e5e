package raltanor.momen.managetasks.monthlyTask.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Fires for the monthly "before" alarm and opens show_dialog_monthly over whatever is on screen.
 */
public class AlarmReciver_monthly_before extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // No extras are forwarded; show_dialog_monthly takes its task from the task_name_monthly
        // preference that alarm_monthly writes before setting this alarm.
        Intent mon_befor_dialog = new Intent(context,show_dialog_monthly.class);
        // NEW_TASK is required because a receiver context is not an Activity.
        mon_befor_dialog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mon_befor_dialog);

    }
}
