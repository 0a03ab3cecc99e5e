package raltanor.momen.managetasks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.main.MainActivity;
import raltanor.momen.managetasks.note.Note;
import raltanor.momen.managetasks.routine.RoutineActivity;
import raltanor.momen.managetasks.widget.Widget;
import raltanor.momen.managetasks.widget.WidgetService;
import raltanor.momen.managetasks.widget_note.noteWidget;

/** The task widget and the note widget: what they show and where their taps lead. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetTest.ShadowWidgets.class)
public class WidgetTest {
    /**
     * The zone is saved before any test moves it, and restoreZone puts it back.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private final Application app = RuntimeEnvironment.getApplication();

    /** As Android does: an update through the provider's name goes to each of its widgets. */
    @Implements(AppWidgetManager.class)
    public static class ShadowWidgets extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // The update by name is forwarded to every widget id of the provider, so the widgets
            // here show what the provider pushes.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** A zone, whole days and hours off UTC, where it is now about noon on a Tuesday. */
    private static TimeZone tuesday() {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // This is the number of days from the UTC weekday to Tuesday, kept in -3 to 3. The + 10
        // keeps Java's remainder off negative values. For a UTC Saturday: (3 - 7) % 7 = -4, then +
        // 10 = 6, % 7 = 6, - 3 = 3 days on.
        int days = ((Calendar.TUESDAY - utc.get(Calendar.DAY_OF_WEEK)) % 7 + 10) % 7 - 3;
        // This is the number of minutes from the UTC time now to noon. At 15:20 UTC it is 720 -
        // 920 = -200.
        int minutes = 12 * 60 - utc.get(Calendar.HOUR_OF_DAY) * 60 - utc.get(Calendar.MINUTE);
        // The offset is fixed, with no daylight saving. It is at most about 84 hours either way,
        // well inside an int of milliseconds. Seconds are ignored, hence "about noon".
        return new SimpleTimeZone(days * 86400000 + minutes * 60000, "Tuesday");
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The next screen started, once the broadcasts of a tap are delivered. */
    private String nextStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        // This gives the short class name and the action. A missing action prints as null.
        return next == null ? "nothing" : next.getComponent().getShortClassName() + " " + next.getAction();
    }

    @Test
    public void taskWidgetShowsTheRoutineTodayAndItsTasks() throws Exception {
        TimeZone.setDefault(tuesday());
        LauncherTest.seed(app);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Creating the widget runs the provider's update and returns the views it set.
        View view = widgets.getViewFor(widgets.createWidget(Widget.class, R.layout.widget));
        assertEquals("Home", text(view, R.id.widget_routine));
        String today = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(Calendar.getInstance().getTime());
        // The day name and today's date are both taken in the Tuesday zone.
        assertEquals("Tuesday " + today, text(view, R.id.widget_date));

        // its rows, from the factory WidgetService gives the launcher
        RemoteViewsService.RemoteViewsFactory rows = Robolectric.setupService(WidgetService.class)
                .onGetViewFactory(new Intent(app, WidgetService.class));
        // onCreate runs before onDataSetChanged, and both run before any row is asked for.
        rows.onCreate();
        rows.onDataSetChanged();
        assertEquals(2, rows.getCount());
        assertEquals("Read", text(rows.getViewAt(0).apply(app, null), R.id.widget_row_name));
        assertEquals("Gym", text(rows.getViewAt(1).apply(app, null), R.id.widget_row_name));

        // A tap on the widget opens the main screen without an action.
        view.findViewById(R.id.lin_wed).performClick();
        assertEquals(".main.MainActivity null", nextStarted());
    }

    @Test
    public void noteWidgetOpensNotesInEachColour() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        View view = widgets.getViewFor(widgets.createWidget(noteWidget.class, R.layout.note_widget));
        view.findViewById(R.id.lin_wed).performClick();
        // The widget's tap opens Note with the action "no". Each colour button passes its colour's
        // name as the action.
        assertEquals(".note.Note no", nextStarted());
        int[] buttons = {R.id.nb1, R.id.nb2, R.id.nb3, R.id.nb4, R.id.nb5, R.id.nb6};
        String[] colours = {"color15", "color17", "color18", "color19", "color20", "color_white"};
        for (int i = 0; i < buttons.length; i++) {
            view.findViewById(buttons[i]).performClick();
            assertEquals(".note.Note " + colours[i], nextStarted());
        }
    }

    @Test
    public void noteWidgetKeepsItsTapsAfterARoutineSwitch() throws Exception {
        LauncherTest.seed(app);
        new dabase(app).insert_routine("Work");
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(noteWidget.class, R.layout.note_widget);

        // select "Work" on the routine screen, then the launcher builds the widget anew
        RoutineActivity routines = Robolectric.buildActivity(RoutineActivity.class, new Intent(app, RoutineActivity.class)).setup().get();
        RecyclerView list = (RecyclerView) routines.findViewById(R.id.Recycle_Routine);
        MainDoneTest.waitFor(() -> list.getAdapter() != null);
        MainDoneTest.row(list, R.id.routine_name, "Work").findViewById(R.id.routine_select).performClick();
        // This rebuilds the widget's view from its latest views, so the taps checked are the ones
        // set after the switch.
        widgets.reconstructWidgetViewAsIfPhoneWasRotated(id);

        View view = widgets.getViewFor(id);
        view.findViewById(R.id.nb6).performClick();
        assertEquals(".note.Note color_white", nextStarted());
        view.findViewById(R.id.lin_wed).performClick();
        assertEquals(".note.Note no", nextStarted());
    }
}
