/*
 * Holds one weekly task: id, name, detail, owning list, period, a time range, alert switches, an
 * alert offset, an end type, a day, a statistic record, num_day and time_star. Several
 * constructors each fill a different subset of fields. Any field a constructor does not take keeps
 * Java's default, 0 or null, until its setter runs. alarm_weekly reads time, the alert fields, id,
 * day, num_day and the statistic record, so the constructor used decides which scheduling paths an
 * object can take.
 */
package raltanor.momen.managetasks.weeklyTask;

import raltanor.momen.managetasks.statistic.statistic_object;

public class weeklyTaskObject {
    /**
     * alarm_weekly.alert_on_weekly calls getName and getTime_done on this record, so any object
     * reaching that method needs it set. Only the constructors with a statistic argument, or
     * setStatistic_object, supply it.
     */
    private statistic_object statistic_object;
    /**
     * Set only by the seven-argument constructor and setTime_star.
     */
    String time_star;

    /**
     * Leaves alert_befor and alert_after at 0, so sortWeekly takes no candidates from an object
     * built here. detail, day, list_name, num_day and the statistic record stay null.
     */
    public weeklyTaskObject(int id, String name, String period, String time, int alert_specific, int alertEnd_type, String time_star) {
        this.id = id;
        this.name = name;
        this.period = period;
        this.alert_specific = alert_specific;
        this.alertEnd_type = alertEnd_type;
        this.time_star = time_star;
        this.time = time;
    }

    /**
     * In sortWeekly, alert_befor and alert_after enable their alarms only when equal to 1. A
     * nonzero alert_specific also puts the task on the shifted before list, and the value is
     * passed to CalcTime.calc_time as the offset.
     */
    private int id, list, alert_befor, alert_after, alert_specific, alertEnd_type;
    /**
     * time holds a range such as "9:00 AM to 5:30 PM", which sortWeekly splits on "to"; tasks
     * without "to" are skipped. num_day is written as text into the after-alarm string.
     */
    private String name, detail, day, period, time, list_name,num_day;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getList() {
        return list;
    }

    public void setList(int list) {
        this.list = list;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getAlert_befor() {
        return alert_befor;
    }

    public void setAlert_befor(int alert_befor) {
        this.alert_befor = alert_befor;
    }

    public int getAlert_after() {
        return alert_after;
    }

    public void setAlert_after(int alert_after) {
        this.alert_after = alert_after;
    }

    public int getAlert_specific() {
        return alert_specific;
    }

    public void setAlert_specific(int alert_specific) {
        this.alert_specific = alert_specific;
    }

    public int getAlertEnd_type() {
        return alertEnd_type;
    }

    public void setAlertEnd_type(int alertEnd_type) {
        this.alertEnd_type = alertEnd_type;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    /**
     * Fills every field except time_star.
     */
    public weeklyTaskObject(int id, String name, String detail, int list, String period, String time,
                            int alert_befor, int alert_after, int alert_specific, int alertEnd_type,
                            String day, String list_name, raltanor.momen.managetasks.statistic.statistic_object statistic,
                            String num_day) {
        this.id = id;
        this.name = name;
        this.detail = detail;
        this.list = list;
        this.period = period;
        this.time = time;
        this.alert_befor = alert_befor;
        this.alert_after = alert_after;
        this.alert_specific = alert_specific;
        this.alertEnd_type = alertEnd_type;
        this.day = day;
        this.list_name = list_name;
        this.statistic_object = statistic;
        this.num_day=num_day;
    }

    /**
     * Same as the full form but without num_day, which stays null and appears as "null" in the
     * after-alarm string.
     */
    public weeklyTaskObject(int id, String name, String detail, int list, String period, String time,
                            int alert_befor, int alert_after, int alert_specific, int alertEnd_type,
                            String day, String list_name, raltanor.momen.managetasks.statistic.statistic_object statistic) {
        this.id = id;
        this.name = name;
        this.detail = detail;
        this.list = list;
        this.period = period;
        this.time = time;
        this.alert_befor = alert_befor;
        this.alert_after = alert_after;
        this.alert_specific = alert_specific;
        this.alertEnd_type = alertEnd_type;
        this.day = day;
        this.list_name = list_name;
        this.statistic_object = statistic;
    }

    /**
     * Leaves list_name and the statistic record null, so objects from here must not reach
     * alert_on_weekly.
     */
    public weeklyTaskObject(int id, String name, String detail, int list, String period, String time,
                            int alert_befor, int alert_after, int alert_specific, int alertEnd_type, String day,String num_day) {
        this.id = id;
        this.name = name;
        this.detail = detail;
        this.list = list;
        this.period = period;
        this.time = time;
        this.alert_befor = alert_befor;
        this.alert_after = alert_after;
        this.alert_specific = alert_specific;
        this.alertEnd_type = alertEnd_type;
        this.day = day;
        this.num_day=num_day;
    }

    /**
     * Like the previous form but without num_day, so both num_day and the statistic record stay
     * null.
     */
    public weeklyTaskObject(int id, String name, String detail, int list, String period, String time, int alert_befor, int alert_after, int alert_specific, int alertEnd_type, String day) {
        this.id = id;
        this.name = name;
        this.detail = detail;
        this.list = list;
        this.period = period;
        this.time = time;
        this.alert_befor = alert_befor;
        this.alert_after = alert_after;
        this.alert_specific = alert_specific;
        this.alertEnd_type = alertEnd_type;
        this.day = day;
    }

    public String getNum_day() {
        return num_day;
    }

    public void setNum_day(String num_day) {
        this.num_day = num_day;
    }

    public String getList_name() {
        return list_name;
    }

    public void setList_name(String list_name) {
        this.list_name = list_name;
    }

    public statistic_object getStatistic_object() {
        return statistic_object;
    }

    public void setStatistic_object(statistic_object statistic) {
        this.statistic_object = statistic;
    }

    /**
     * Takes no id, so id stays 0 until setId is called. list_name and the statistic record also
     * stay null.
     */
    public weeklyTaskObject(String name, String detail, int list, String period, String time,
                            int alert_befor, int alert_after, int alert_specific, int alertEnd_type, String day,String num_day) {
        this.name = name;
        this.detail = detail;
        this.list = list;
        this.period = period;
        this.time = time;
        this.alert_befor = alert_befor;
        this.alert_after = alert_after;
        this.alert_specific = alert_specific;
        this.alertEnd_type = alertEnd_type;
        this.day = day;
        this.num_day=num_day;
    }

    public String getTime_star() {
        return time_star;
    }

    public void setTime_star(String time_star) {
        this.time_star = time_star;
    }
}
