/*
 * Opens the yearly after-alert screen when its alarm broadcast arrives. The new-task flag is
 * required because a receiver's context has no activity task to launch into.
 */
package raltanor.momen.managetasks.yearlyTask.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyReceiver_yearly_after extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        Intent yearly_alert_after = new Intent(context,alert_after_yearly.class);
        yearly_alert_after.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(yearly_alert_after);

    }
}
