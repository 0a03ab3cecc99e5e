/*
 * Renders the home-screen widget: the name of the routine whose id is stored under the
 * "current_routine" preference (default -1), today's localized weekday and date, a list filled by
 * WidgetService, and a tap target that opens MainActivity. onUpdate builds the views for the ids
 * it is given. The static updateWidgets first tells the list to reload its data, then pushes one
 * RemoteViews to every instance of this provider. onReceive runs the default dispatch and then
 * updateWidgets for every broadcast it gets. Both build paths re-read the preference and database
 * into the static fields before using them.
 */
package raltanor.momen.managetasks.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.main.MainActivity;

public class Widget extends AppWidgetProvider {

    /**
     * Routine id last read from preferences, or -1 when none is stored; reassigned on every build
     * before use.
     */
    private static int current_routine;
    private static SharedPreferences prefs;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // One RemoteViews object serves every id in the loop, and each pass sets the same values,
        // so all instances show identical content.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        current_routine = prefs.getInt("current_routine", -1);
        dabase db = new dabase(context);
        String routine = db.get_routine_name(current_routine);
        for (int widgetId : appWidgetIds) {
            remoteViews.setTextViewText(R.id.widget_routine, routine);
            // Invokes TextView.setPaintFlags remotely with only UNDERLINE_TEXT_FLAG, which
            // replaces any other paint flags on that view.
            remoteViews.setInt(R.id.widget_routine, "setPaintFlags", Paint.UNDERLINE_TEXT_FLAG);
            remoteViews.setTextViewText(R.id.widget_date, getDay(context) + " " + getDate());
            Intent svcIntent = new Intent(context, WidgetService.class);
            // List rows come from WidgetService's factory, and empty_view is shown in place of the
            // list when that adapter reports no items.
            remoteViews.setRemoteAdapter(R.id.widget_recycle, svcIntent);
            remoteViews.setEmptyView(R.id.widget_recycle, R.id.empty_view);
            Intent clickIntent1 = new Intent(context, MainActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, clickIntent1, 0);
            remoteViews.setOnClickPendingIntent(R.id.lin_wed, pendingIntent);
            appWidgetManager.updateAppWidget(widgetId, remoteViews);

        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    public static void updateWidgets(Context context) {
        ComponentName thisWidget = new ComponentName(context, Widget.class);

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // Makes each instance's remote adapter re-query its factory, so the list content refreshes
        // as well as the header views rebuilt below.
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetManager.getAppWidgetIds(thisWidget), R.id.widget_recycle);


        remoteViews.setTextViewText(R.id.widget_date, getDay(context) + " " + getDate());
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        current_routine = prefs.getInt("current_routine", -1);
        dabase db = new dabase(context);
        String routine = db.get_routine_name(current_routine);
        remoteViews.setTextViewText(R.id.widget_routine, routine);
        remoteViews.setInt(R.id.widget_routine, "setPaintFlags", Paint.UNDERLINE_TEXT_FLAG);
        Intent svcIntent = new Intent(context, WidgetService.class);
        remoteViews.setRemoteAdapter(R.id.widget_recycle, svcIntent);
        remoteViews.setEmptyView(R.id.widget_recycle, R.id.empty_view);
        Intent clickIntent1 = new Intent(context, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, clickIntent1, 0);
        remoteViews.setOnClickPendingIntent(R.id.lin_wed, pendingIntent);

        // The ComponentName overload applies these views to every placed instance of this provider
        // at once.
        appWidgetManager.updateAppWidget(thisWidget, remoteViews);
    }


    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onDisabled(Context context) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The default handler routes standard widget broadcasts such as updates to onUpdate;
        // updateWidgets then runs for any intent, so an update broadcast builds the views twice.
        super.onReceive(context, intent);
        updateWidgets(context);
    }



    /**
     * Formats the weekday with Locale.US so the switch always receives the English abbreviations
     * "Sat" through "Fri" whatever the device language, then swaps in the localized string
     * resource. For example, a Wednesday gives "Wed" and then R.string.Wed; an unmatched value
     * would return "".
     */
    private static String getDay(Context context) {
        String dayOfTheWeek = "";
        String dayOfTheDate = "";
        SimpleDateFormat sdf1 = new SimpleDateFormat("EEE", Locale.US);
        dayOfTheDate = sdf1.format(Calendar.getInstance().getTime());
        System.out.println(dayOfTheDate);

        switch (dayOfTheDate) {
            case "Sat":
                dayOfTheWeek = context.getString(R.string.Sat);
                break;
            case "Sun":
                dayOfTheWeek = context.getString(R.string.Sun);
                break;
            case "Mon":
                dayOfTheWeek = context.getString(R.string.Mon);
                break;
            case "Tue":
                dayOfTheWeek = context.getString(R.string.Tue);
                break;
            case "Wed":
                dayOfTheWeek = context.getString(R.string.Wed);
                break;
            case "Thu":
                dayOfTheWeek = context.getString(R.string.Thu);
                break;
            case "Fri":
                dayOfTheWeek = context.getString(R.string.Fri);
                break;
        }
        return dayOfTheWeek;
    }

    /**
     * Produces a zero-padded day and month plus a four-digit year; for example, the fifth of March
     * yields "05/03/" followed by the year.
     */
    private static String getDate() {
        String dayOfTheDate = "";

        SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        dayOfTheDate = sdf2.format(Calendar.getInstance().getTime());
        return dayOfTheDate;
    }

}
