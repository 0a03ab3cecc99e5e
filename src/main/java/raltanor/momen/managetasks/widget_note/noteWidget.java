/*
 * Widget that acts as a shortcut for new notes. Tapping lin_wed opens Note with action "no". Each
 * of the six colour buttons nb1 to nb6 broadcasts its own action back to this provider, and
 * onReceive maps that action to a Note action from "color15" to "color_white" and starts the
 * activity in a new task. updateAppWidget attaches these PendingIntents to a fresh layout, and
 * both onUpdate and updateWidgets apply it to each instance.
 */
package raltanor.momen.managetasks.widget_note;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.note.Note;

/**
 * Implementation of App Widget functionality.
 */
public class noteWidget extends AppWidgetProvider {

    /**
     * A fresh RemoteViews is built for each id, so no view state is shared between instances.
     */
    private static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                int appWidgetId) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.note_widget);

        Intent clickIntent1 = new Intent(context, Note.class);
        // The plain tap carries action "no", which keeps it apart from the colour actions that
        // onReceive sends to Note.
        clickIntent1.setAction("no");
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, clickIntent1, 0);
        remoteViews.setOnClickPendingIntent(R.id.lin_wed, pendingIntent);

        // Each color button broadcasts its own action back to this provider
        Intent intentBtn1 = new Intent(context, noteWidget.class);
        intentBtn1.setAction(WIDGET_BUTTON1);
        // All requests use code 0, but PendingIntent identity also compares the action, so each
        // button gets its own PendingIntent. Flag 0 reuses an existing matching PendingIntent as
        // it is.
        pendingIntent = PendingIntent.getBroadcast(context, 0, intentBtn1, 0);
        remoteViews.setOnClickPendingIntent(R.id.nb1, pendingIntent);

        Intent intentBtn2 = new Intent(context, noteWidget.class);
        intentBtn2.setAction(WIDGET_BUTTON2);
        // FLAG_UPDATE_CURRENT keeps any existing PendingIntent for this action and replaces its
        // extras with this intent's.
        pendingIntent = PendingIntent.getBroadcast(context, 0, intentBtn2, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.nb2, pendingIntent);

        Intent intentBtn3 = new Intent(context, noteWidget.class);
        intentBtn3.setAction(WIDGET_BUTTON3);
        pendingIntent = PendingIntent.getBroadcast(context, 0, intentBtn3, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.nb3, pendingIntent);

        Intent intentBtn4 = new Intent(context, noteWidget.class);
        intentBtn4.setAction(WIDGET_BUTTON4);
        pendingIntent = PendingIntent.getBroadcast(context, 0, intentBtn4, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.nb4, pendingIntent);

        Intent intentBtn5 = new Intent(context, noteWidget.class);
        intentBtn5.setAction(WIDGET_BUTTON5);
        pendingIntent = PendingIntent.getBroadcast(context, 0, intentBtn5, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.nb5, pendingIntent);

        Intent intentBtn6 = new Intent(context, noteWidget.class);
        intentBtn6.setAction(WIDGET_BUTTON6);
        pendingIntent = PendingIntent.getBroadcast(context, 0, intentBtn6, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.nb6, pendingIntent);

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    /**
     * These same fields name the actions both when the PendingIntents are built and when onReceive
     * matches them. Matching ignores case, so two actions that differ only in case would trigger
     * both branches.
     */
    private static String WIDGET_BUTTON1 = "MY_PACKAGE_NAME.WIDGET_BUTTON1";
    private static String WIDGET_BUTTON2 = "MY_PACKAGE_NAME.WIDGET_BUTTON2";
    private static String WIDGET_BUTTON3 = "MY_PACKAGE_NAME.WIDGET_BUTTON3";
    private static String WIDGET_BUTTON4 = "MY_PACKAGE_NAME.WIDGET_BUTTON4";
    private static String WIDGET_BUTTON5 = "MY_PACKAGE_NAME.WIDGET_BUTTON5";
    private static String WIDGET_BUTTON6 = "MY_PACKAGE_NAME.WIDGET_BUTTON6";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The default handler dispatches update broadcasts to onUpdate. The button actions fall
        // through to the independent checks below, and a null action matches none of them because
        // equalsIgnoreCase(null) is false.
        super.onReceive(context, intent);
        if (WIDGET_BUTTON1.equalsIgnoreCase(intent.getAction())) {
            Intent clickIntent1 = new Intent(context, Note.class);
            // The buttons map in order to "color15", "color17", "color18", "color19", "color20"
            // and "color_white".
            clickIntent1.setAction("color15");
            // A receiver's context is not an activity, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK or startActivity throws.
            clickIntent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(clickIntent1);
        }
        if (WIDGET_BUTTON2.equalsIgnoreCase(intent.getAction())) {
            Intent clickIntent1 = new Intent(context, Note.class);
            clickIntent1.setAction("color17");
            clickIntent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(clickIntent1);
        }
        if (WIDGET_BUTTON3.equalsIgnoreCase(intent.getAction())) {
            Intent clickIntent1 = new Intent(context, Note.class);
            clickIntent1.setAction("color18");
            clickIntent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(clickIntent1);
        }
        if (WIDGET_BUTTON4.equalsIgnoreCase(intent.getAction())) {
            Intent clickIntent1 = new Intent(context, Note.class);
            clickIntent1.setAction("color19");
            clickIntent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(clickIntent1);
        }
        if (WIDGET_BUTTON5.equalsIgnoreCase(intent.getAction())) {
            Intent clickIntent1 = new Intent(context, Note.class);
            clickIntent1.setAction("color20");
            clickIntent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(clickIntent1);
        }
        if (WIDGET_BUTTON6.equalsIgnoreCase(intent.getAction())) {
            Intent clickIntent1 = new Intent(context, Note.class);
            clickIntent1.setAction("color_white");
            clickIntent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(clickIntent1);
        }
    }

    /**
     * Rebuilds every instance as onUpdate does, with its click handlers.
     */
    public static void updateWidgets(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisWidget = new ComponentName(context, noteWidget.class);
        // With no instances placed, the id array is empty and nothing is rebuilt.
        for (int appWidgetId : appWidgetManager.getAppWidgetIds(thisWidget)) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onDisabled(Context context) {
    }
}
