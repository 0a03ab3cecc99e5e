package raltanor.momen.managetasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static raltanor.momen.managetasks.NoteScreenTest.row;
import static raltanor.momen.managetasks.NoteScreenTest.start;
import static raltanor.momen.managetasks.NoteScreenTest.text;
import static raltanor.momen.managetasks.NoteScreenTest.waitUntil;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import raltanor.momen.managetasks.dailyTask.dailyObject;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.statistic.new_statistic;
import raltanor.momen.managetasks.statistic.statistic;
import raltanor.momen.managetasks.statistic.statistic_object;

/** The daily statistics, opened from the statistics menu: One Day and Period Days. */
@RunWith(RobolectricTestRunner.class)
public class StatisticScreenTest {
    /**
     * The zone is read at construction, before any test changes it, and tearDown puts it back.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private Application app;
    private dabase db;
    private int routine;
    private int read;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        db = new dabase(app);
        routine = (int) db.insert_routine("Home");
        db.insert_dailyTask(new dailyObject("Read", "", 0, "1:0", "9:00AM to 10:00AM", 0, 0, 0, 0, 1, ""), routine, 1);
        // The id is read back from the routine's only task instead of being taken from the insert.
        read = db.get_daily_task(routine).get(0).getId();
        // commit writes synchronously, so the screens find this routine when they start.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putInt("first_use", 1).putInt("current_routine", routine).commit();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    private void done(int task, String name, String periodDone, String date) {
        // Every record plans 1:0 from 9:00 to 10:00. Only the task, its name, the time done and
        // the dd/MM/yyyy date change.
        db.insert_daily_statistic(new statistic_object(task, name, "1:0", periodDone, "9:00AM to 10:00AM",
                "9:00AM to 10:30AM", date, 1, routine), routine);
    }

    /** The daily statistics screen as the menu's first button starts it. */
    private new_statistic openDaily() {
        statistic menu = start(statistic.class, new Intent(app, statistic.class));
        menu.findViewById(R.id.con_lin).performClick();
        return start(new_statistic.class, shadowOf(menu).getNextStartedActivity());
    }

    /** Taps a page's date button, the day in its calendar dialog, and OK. */
    private static void pick(new_statistic screen, int button, int year, int month, int day) {
        screen.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = screen.getSupportFragmentManager().findFragmentByTag("dialog").getView();
        // pick takes months 1 to 12, but CalendarDay here counts them from 0 like Calendar, hence
        // month - 1. The click handler is reached through reflection and told the day is selected.
        ReflectionHelpers.callInstanceMethod(dialog.findViewById(R.id.calendarView), "onDateClicked",
                ClassParameter.from(CalendarDay.class, CalendarDay.from(year, month - 1, day)),
                ClassParameter.from(boolean.class, true));
        dialog.findViewById(R.id.statistic_day_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts a chart draws on a wide canvas: bar values, day labels, legend, description. */
    private static List<String> drawn(View chart) {
        // The chart is laid out 2000 by 600 so every bar and day label fits. The shadow canvas
        // records each drawn text in order.
        chart.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 2000, 600);
        Canvas canvas = new Canvas(Bitmap.createBitmap(2000, 600, Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            texts.add(shadowOf(canvas).getDrawnTextEvent(i).text);
        }
        return texts;
    }

    @Test
    public void oneDayShowsTodaysShareOfThePlannedTime() throws InterruptedException {
        // Noon keeps the record's date and the screen's today on the same day.
        NoteReminderTest.localTimeIs(12, 0);
        done(read, "Read", "1:30", new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(Calendar.getInstance().getTime()));
        new_statistic screen = openDaily();
        RecyclerView day = (RecyclerView) screen.findViewById(R.id.recycleview_statistic_day);
        waitUntil(() -> day.getAdapter() != null);
        View row = row(day, 0);
        waitUntil(() -> text(row, R.id.statistic_name_task).equals("Read"));
        // 1:30 done against a plan of 1:0 is 90 of 60 minutes, which is 150 percent, so the
        // progress passes 100.
        assertEquals("1:30/1:0:0", text(row, R.id.period_statistic));
        assertEquals(150, ((DonutProgress) row.findViewById(R.id.arc_progress)).getProgress());
    }

    @Test
    public void periodHasABarEachDayAcrossDstAndAChartForADeletedTask() throws InterruptedException {
        // Clocks in Berlin go forward on 29 March 2026, which puts a 23-hour day inside the picked
        // range. Each of the three days must still get one label.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        done(read, "Read", "1:30", "28/03/2026");
        done(read, "Read", "0:45", "30/03/2026");
        // Task 99 is not in the database. Its record alone must still give a chart, under the
        // record's name.
        done(99, "Swim", "0:30", "29/03/2026");
        new_statistic screen = openDaily();
        pick(screen, R.id.statistic_period_from, 2026, 3, 28);
        pick(screen, R.id.statistic_period_to, 2026, 3, 30);
        RecyclerView charts = (RecyclerView) screen.findViewById(R.id.recycleview_statistic_period);
        // There is one chart per task: Read and Swim.
        waitUntil(() -> charts.getAdapter() != null && charts.getAdapter().getItemCount() == 2);

        // The chart labels drop leading zeros, so 28/3/2026 rather than 28/03/2026.
        List<String> days = Arrays.asList("28/3/2026", "29/3/2026", "30/3/2026");
        for (String task : new String[]{"Read", "Swim"}) {
            List<String> texts = new ArrayList<>();
            // The order of the two charts is not fixed, so both rows are searched for the task's
            // name.
            waitUntil(() -> {
                for (int i = 0; i < 2; i++) {
                    List<String> t = drawn(row(charts, i).findViewById(R.id.char_statistic));
                    if (t.contains(task)) {
                        texts.clear();
                        texts.addAll(t);
                        return true;
                    }
                }
                return false;
            });
            assertTrue(task + " " + texts, texts.containsAll(days));
            // Exactly three date-shaped texts means no day is doubled or skipped around the clock
            // change.
            assertEquals(task + " " + texts, 3, texts.stream().filter(s -> s.matches("\\d+/\\d+/\\d+")).count());
        }
    }

    @Test
    public void pagesKeepTheirKindWhenTheScreenIsRecreated() throws InterruptedException {
        NoteReminderTest.localTimeIs(12, 0);
        done(read, "Read", "1:30", new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(Calendar.getInstance().getTime()));
        statistic menu = start(statistic.class, new Intent(app, statistic.class));
        menu.findViewById(R.id.con_lin).performClick();
        ActivityController<new_statistic> screen = Robolectric.buildActivity(new_statistic.class,
                shadowOf(menu).getNextStartedActivity()).setup();
        // After recreation both pages must show daily content again: the day row and the period
        // chart.
        screen.recreate();

        RecyclerView day = (RecyclerView) screen.get().findViewById(R.id.recycleview_statistic_day);
        waitUntil(() -> day.getAdapter() != null && text(row(day, 0), R.id.statistic_name_task).equals("Read"));
        RecyclerView charts = (RecyclerView) screen.get().findViewById(R.id.recycleview_statistic_period);
        waitUntil(() -> charts.getAdapter() != null && drawn(row(charts, 0).findViewById(R.id.char_statistic)).contains("Read"));
    }

    /** Twelve tasks, Task0 to Task11, each done today. */
    private void twelveTasksDoneToday() {
        NoteReminderTest.localTimeIs(12, 0);
        String today = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(Calendar.getInstance().getTime());
        for (int i = 0; i < 12; i++) {
            db.insert_dailyTask(new dailyObject("Task" + i, "", 0, "1:0", "9:00AM to 10:00AM", 0, 0, 0, 0, 1, ""), routine, 1);
            ArrayList<dailyObject> tasks = db.get_daily_task(routine);
            // The newest task is taken as the last in the list the routine returns.
            done(tasks.get(tasks.size() - 1).getId(), "Task" + i, "0:30", today);
        }
    }

    /** Scrolls the list to its end and back while the name lookups of its rows wait to run. */
    private static void scrollWhileTheLookupsWait(RecyclerView list) {
        List<Runnable> waiting = new ArrayList<>();
        // Background work is kept in this list instead of run, so rows get recycled while their
        // lookups are still pending.
        ShadowPausedAsyncTask.overrideExecutor(waiting::add);
        // A far scroll to the end and back rebinds rows to other positions before any lookup ends.
        list.scrollBy(0, 100000);
        list.scrollBy(0, -100000);
        // The lookups run late here. Each result must land on the row still bound to its position,
        // not on a row reused since.
        for (Runnable lookup : waiting) {
            lookup.run();
        }
        // Idling delivers the finished lookups on the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void oneDayRowsScrolledBeforeTheirNamesLoadShowTheirOwnNames() throws InterruptedException {
        twelveTasksDoneToday();
        RecyclerView day = (RecyclerView) openDaily().findViewById(R.id.recycleview_statistic_day);
        waitUntil(() -> day.getAdapter() != null && day.getChildCount() > 0);
        scrollWhileTheLookupsWait(day);
        for (int i = 0; i < day.getChildCount(); i++) {
            View row = day.getChildAt(i);
            // Read has no record, so row i holds Task i.
            assertEquals("Task" + day.getChildAdapterPosition(row), text(row, R.id.statistic_name_task));
        }
    }

    @Test
    public void periodChartsScrolledBeforeTheirNamesLoadShowTheirOwnNames() throws InterruptedException {
        twelveTasksDoneToday();
        RecyclerView charts = (RecyclerView) openDaily().findViewById(R.id.recycleview_statistic_period);
        waitUntil(() -> charts.getAdapter() != null && charts.getChildCount() > 0);
        scrollWhileTheLookupsWait(charts);
        for (int i = 0; i < charts.getChildCount(); i++) {
            View row = charts.getChildAt(i);
            assertTrue(drawn(row.findViewById(R.id.char_statistic)).contains("Task" + charts.getChildAdapterPosition(row)));
        }
    }

    /**
     * Daily and weekly tapped at once: the daily screen's queries end after the weekly screen has
     * opened, and their daily rows stay off the weekly pages.
     */
    @Test
    public void aScreenOpenedMeanwhileKeepsItsOwnKind() throws InterruptedException {
        NoteReminderTest.localTimeIs(12, 0);
        done(read, "Read", "1:30", new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(Calendar.getInstance().getTime()));
        statistic menu = start(statistic.class, new Intent(app, statistic.class));
        View daily = menu.findViewById(R.id.con_lin);
        // The daily button and the sibling after it are both tapped before either screen starts.
        daily.performClick();
        ((ViewGroup) daily.getParent()).getChildAt(1).performClick();
        // the latest start comes first
        Intent weeklyStart = shadowOf(menu).getNextStartedActivity();
        Intent dailyStart = shadowOf(menu).getNextStartedActivity();

        // the daily screen's queries wait on the background thread until the weekly screen is up
        List<Runnable> waiting = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(waiting::add);
        start(new_statistic.class, dailyStart);
        // From here tasks run at once, so the weekly screen finishes its own loading before the
        // daily queries run.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        new_statistic weekly = start(new_statistic.class, weeklyStart);
        shadowOf(Looper.getMainLooper()).idle();
        for (Runnable query : waiting) {
            query.run();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The weekly kind has no records, so neither page may have an adapter. An adapter here
        // would have come from the late daily queries.
        assertNull(((RecyclerView) weekly.findViewById(R.id.recycleview_statistic_day)).getAdapter());
        assertNull(((RecyclerView) weekly.findViewById(R.id.recycleview_statistic_period)).getAdapter());
    }

    /**
     * A second daily screen opened and closed again: the days picked on the first one's pages
     * reach those pages and show yesterday's record.
     */
    @Test
    public void datesPickedOnAScreenLeftOpenUnderAClosedOneReachItsPages() throws InterruptedException {
        NoteReminderTest.localTimeIs(12, 0);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        done(read, "Read", "1:30", new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(yesterday.getTime()));
        new_statistic first = openDaily();
        // A second screen from the same intent is created and destroyed while the first stays
        // open.
        Robolectric.buildActivity(new_statistic.class, first.getIntent()).setup().pause().stop().destroy();

        // Calendar counts months from 0, while pick counts them from 1.
        int year = yesterday.get(Calendar.YEAR), month = yesterday.get(Calendar.MONTH) + 1;
        int day = yesterday.get(Calendar.DAY_OF_MONTH);
        // The day page and the start of the period both move to yesterday, the only day with a
        // record.
        pick(first, R.id.statistic_day_date, year, month, day);
        pick(first, R.id.statistic_period_from, year, month, day);
        RecyclerView days = (RecyclerView) first.findViewById(R.id.recycleview_statistic_day);
        waitUntil(() -> days.getAdapter() != null && text(row(days, 0), R.id.statistic_name_task).equals("Read"));
        RecyclerView charts = (RecyclerView) first.findViewById(R.id.recycleview_statistic_period);
        waitUntil(() -> charts.getAdapter() != null && drawn(row(charts, 0).findViewById(R.id.char_statistic)).contains("Read"));
    }
}
