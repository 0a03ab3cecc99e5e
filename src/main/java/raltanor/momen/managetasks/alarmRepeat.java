package raltanor.momen.managetasks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import raltanor.momen.managetasks.alert_random.alarmRandom;
import raltanor.momen.managetasks.dailyTask.alarm.alarm_daily;
import raltanor.momen.managetasks.main.alarmManager.alarm_allDay;
import raltanor.momen.managetasks.monthlyTask.alarm.alarm_monthly;
import raltanor.momen.managetasks.note.alarm.alarm_note;
import raltanor.momen.managetasks.weeklyTask.alarm.alarm_weekly;
import raltanor.momen.managetasks.widget.Widget;
import raltanor.momen.managetasks.yearlyTask.alarm.alarm_yearly;

public class alarmRepeat extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        System.out.println("HERE WE ARE");

        // set up all alarms again
        new alarmRandom(context);
        new alarm_daily(context);
        new alarm_weekly(context);
        new alarm_monthly(context);
        new alarm_yearly(context);
        new alarm_note(context);
        new alarm_allDay(context);
        Widget.updateWidgets(context);

        System.gc();
        System.runFinalization();

    }
}
