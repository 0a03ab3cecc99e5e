package raltanor.momen.managetasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.note.noteObject;
import raltanor.momen.managetasks.setting.SettingsActivity;

/** Settings, the random alert, and the re-arming of every alarm after a boot. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /** The start alarm of each kind's task, the note's reminder and the midnight re-run. */
    private static final String ARMED = "AlarmReciver_notification_daily=14:00 AlarmReciver_notification_weekly=14:00 "
            + "AlarmReciver_notification_monthly=14:00 AlarmReciver_notification_yearly=14:00 MyReceiver_note=15:00 alarmRepeat=00:00";
    private final TimeZone zone = TimeZone.getDefault();
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @Before
    public void atHalfPastEight() {
        // The local clock reads 08:30, before the 14:00 task alarms and the 15:00 note reminder,
        // so all of them fall today.
        TimeZone.setDefault(MainDoneTest.zoneAt(8, 30));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** The scheduled alarms as "Target=HH:mm" (target class, local time). */
    static Set<String> alarms(Application app) {
        // Sorted and without duplicates: two alarms for the same receiver at the same minute show
        // as one entry.
        Set<String> alarms = new TreeSet<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // The greedy pattern strips everything up to the last dot, leaving the simple class
            // name. The time is formatted in the default zone, so it reads as local time.
            alarms.add(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().replaceAll(".*\\.", "")
                    + "=" + new SimpleDateFormat("HH:mm", Locale.US).format(new Date(alarm.getTriggerAtMs())));
        }
        return alarms;
    }

    private boolean armed(String alarms) {
        // A subset check: other alarms may be scheduled too.
        return alarms(app).containsAll(Arrays.asList(alarms.split(" ")));
    }

    /** Today's tasks of each kind at 02:00 PM, a note to be reminded of at 15:00, the settings' defaults; then a boot. */
    private void boot() throws InterruptedException {
        int routine = MainDoneTest.seedAllKinds(app, "02:00 PM to 03:00 PM");
        String today = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(Calendar.getInstance().getTime());
        // The reminder is stored as today's date and "_15:00".
        new dabase(app).insert_note(new ArrayList<>(Collections.singletonList(
                new noteObject("milk", "#FFFFFF", "null0", today, 0, 0, today + "_15:00"))), routine);
        PreferenceManager.setDefaultValues(app, R.xml.preferences, false);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The receivers arm their alarms after the broadcast returns, so the test waits for them.
        MainDoneTest.waitFor(() -> armed(ARMED));
    }

    private PreferenceFragment openSettings() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, new Intent(app, SettingsActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.settings_frame);
    }

    /** Taps the preference's row on the settings screen. */
    private static void tap(PreferenceFragment settings, String key) {
        Preference preference = settings.findPreference(key);
        ListView rows = (ListView) settings.getView().findViewById(android.R.id.list);
        ListAdapter adapter = rows.getAdapter();
        // The row is found by identity, because headers and categories make list positions differ
        // from preference order. A preference that is not listed gets no tap.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == preference) {
                rows.performItemClick(null, i, adapter.getItemId(i));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a list preference and picks value in its dialog. */
    private static void choose(PreferenceFragment settings, String key, String value) {
        tap(settings, key);
        // findIndexOfValue gives -1 for a value that is not an entry, so the value must be one of
        // the list's values.
        int index = ((ListPreference) settings.findPreference(key)).findIndexOfValue(value);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, index, index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bootArmsEveryKindsAlarmAgain() throws Exception {
        boot();
        assertTrue(armed(ARMED));
    }

    @Test
    public void settingsStoreTheirKeysAndRebuildTheirAlarm() throws Exception {
        boot();
        PreferenceFragment settings = openSettings();
        choose(settings, "alert_daily", "None");
        assertEquals("None", prefs.getString("alert_daily", ""));
        // Only the daily kind's receiver name contains "daily", so this waits for just that alarm
        // to go.
        MainDoneTest.waitFor(() -> !alarms(app).toString().contains("daily"));
        // The other kinds, the note's reminder and the midnight re-run stay armed.
        assertTrue(armed(ARMED.replace("AlarmReciver_notification_daily=14:00 ", "")));
        choose(settings, "alert_yearly_type", "Silent");
        assertEquals("Silent", prefs.getString("alert_yearly_type", ""));
    }

    @Test
    public void randomAlertNotifiesAtItsTimeEachDay() throws Exception {
        // Overrides @Before: at 22:30, 22:00 has already passed today.
        TimeZone.setDefault(MainDoneTest.zoneAt(22, 30));
        PreferenceFragment settings = openSettings();
        tap(settings, "alert_all_random_alert");
        assertTrue(prefs.getBoolean("alert_all_random_alert", false));
        // the time dialog opens at 22:00; OK keeps it
        tap(settings, "alert_all_random_time");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The minute is stored without padding, so 22:00 is kept as "22:0".
        assertEquals("22:0", prefs.getString("random_time", ""));
        // 22:00 has passed today, so the alert is tomorrow
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        tomorrow.set(Calendar.HOUR_OF_DAY, 22);
        tomorrow.set(Calendar.MINUTE, 0);
        tomorrow.set(Calendar.SECOND, 0);
        tomorrow.set(Calendar.MILLISECOND, 0);
        assertEquals(tomorrow.getTimeInMillis(), alarm.getTriggerAtMs());

        // the alarm fires: a wisdom is shown, and the alert is set again
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(500000);
        assertEquals(app.getString(R.string.random_alert_title), shown.extras.getString(Notification.EXTRA_TITLE));
        // After it fires, only the random alert is scheduled again, at 22:00 on the next day.
        assertEquals(Collections.singleton("MyReceiver_random=22:00"), alarms(app));
    }

    @Test
    public void alertAllNoneClearsTheAlarmsOfEveryKind() throws Exception {
        boot();
        choose(openSettings(), "alert_all", "None");
        // "None" for every kind leaves the midnight re-run in place.
        MainDoneTest.waitFor(() -> alarms(app).equals(Collections.singleton("alarmRepeat=00:00")));
    }

    @Test
    public void settingsOutliveARotation() throws Exception {
        ActivityController<SettingsActivity> screen = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(app, SettingsActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Recreate stands in for a rotation; the rebuilt fragment must still save a choice.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        choose((PreferenceFragment) screen.get().getFragmentManager().findFragmentById(R.id.settings_frame), "alert_daily", "None");
        assertEquals("None", prefs.getString("alert_daily", ""));
    }

    @Test
    public void thePickedImageStaysReadableAfterARestart() throws Exception {
        PreferenceFragment settings = openSettings();
        Uri image = Uri.parse("content://com.android.providers.media.documents/document/image%3A7");
        settings.onActivityResult(5, Activity.RESULT_OK, new Intent().setData(image));
        // The picked image is stored as its URI string.
        assertEquals(image.toString(), prefs.getString("alert_all_image", ""));
        assertEquals(image, settings.getActivity().getContentResolver().getPersistedUriPermissions().get(0).getUri());
    }
}
