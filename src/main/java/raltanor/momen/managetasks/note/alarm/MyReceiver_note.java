/*
 * Receives the note alarm broadcast and restarts start_notifi_note by stopping it and then
 * starting it, so its onStartCommand runs again for every alarm that fires.
 */
package raltanor.momen.managetasks.note.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyReceiver_note extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

		Intent intent_n = new Intent(context, start_notifi_note.class);

			context.stopService(intent_n);

			context.startService(intent_n);

        }
}
