/*
 * Opens the yearly dialog screen when its alarm broadcast arrives. The new-task flag is required
 * because a receiver's context has no activity task to launch into.
 */
package raltanor.momen.managetasks.yearlyTask.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReciver_yearly_before extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Intent yea_befor_dialog = new Intent(context,show_dialog_yearly.class);
        yea_befor_dialog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(yea_befor_dialog);

    }
}
