package raltanor.momen.managetasks;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The period and time rules that CalcPeriod, CalcTime and checkPeriod state in their comments. */
@RunWith(RobolectricTestRunner.class)
public class TimeRulesTest {

    @Test
    public void calcPeriodGivesHoursAndMinutesAndWrapsPastMidnight() {
        // 9:00 to 10:30 is one hour thirty, written as hours/minutes.
        assertEquals("1/30", CalcPeriod.calculate("9:00", "10:30"));
        // This wraps past midnight: 1:30 up to midnight plus 1:15 after it gives 2:45.
        assertEquals("2/45", CalcPeriod.calculate("22:30", "01:15"));
    }

    @Test
    public void calcTimeSubtractsWithOneBorrowAndMapsPm() {
        // 2:10 PM is 14:10. Taking 15 minutes borrows an hour, giving 13:55 in 24-hour form.
        assertEquals("13:55", CalcTime.calc_time("2:10 PM", 15));
        assertEquals("9:50", CalcTime.calc_time("10:05AM", 15));
        // 12:50 PM stays at hour 12, not 24.
        assertEquals("12:40", CalcTime.calc_time("12:50 PM", 10));
        assertEquals("0:20", CalcTime.calc_time("12:30 AM", 10, 1));
    }

    @Test
    public void checkPeriodReadsAmPmAnd24HourTimesWrapsAndToasts() {
        // 12 AM is hour 0, 12 PM is noon
        assertEquals("0:45", checkPeriod.dialog_time_check(RuntimeEnvironment.getApplication(), "12:15 AM to 01:00 AM", ""));
        // 23:30 to 00:30 across midnight is one hour. Minutes are not padded, so the result is
        // 1:0.
        assertEquals("1:0", checkPeriod.dialog_time_check(RuntimeEnvironment.getApplication(), "11:30 PM to 12:30 AM", ""));
        assertEquals("1:30", checkPeriod.dialog_time_check(RuntimeEnvironment.getApplication(), "11:00 AM to 12:30 PM", ""));
        // the kinds' time dialogs give "HH:mm" without AM or PM
        assertEquals("1:30", checkPeriod.dialog_time_check(RuntimeEnvironment.getApplication(), "11:00 to 12:30", ""));
        assertEquals("2:30", checkPeriod.dialog_time_check(RuntimeEnvironment.getApplication(), "9:00 AM to 11:30 AM", ""));
        // 22:00 to 02:00 wraps past midnight to four hours.
        assertEquals("4:0", checkPeriod.dialog_time_check(RuntimeEnvironment.getApplication(), "10:00 PM to 02:00 AM", ""));
        // This is the toast shown by the checks above.
        assertEquals("The period was set from the time", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void calcTimeBorrowsAnHourAcrossNoonAndOnePm() {
        // 12:10 PM less 15 minutes borrows across noon to give 11:55.
        assertEquals("11:55", CalcTime.calc_time("12:10 PM", 15));
        // 13:10 less 15 minutes gives 12:55.
        assertEquals("12:55", CalcTime.calc_time("01:10 PM", 15, 1));
    }
}
