/*
 * Plain data holder for one task row: its id, text fields, alert settings, day string, type code,
 * list display name, and the statistic record that decides whether the task shows as done.
 * Instances are filled through one of three constructors or the setters and read through the
 * getters. The main list adapter calls methods on list_name and statistic_object, so objects it
 * displays must have both set.
 */
package raltanor.momen.managetasks.main;

import raltanor.momen.managetasks.statistic.statistic_object;

public class allTaskObject {
    /**
     * For weekly, monthly and yearly tasks the adapter adds 20000, 50000 or 90000 to this value
     * when matching stored notification ids; daily tasks use it unchanged.
     */
    private int id;
    private String name;
    private String detail;
    private int list;
    private String period;
    /**
     * Read by the adapter as "start to end", with the start in hh:mm AM/PM form. A null, empty or
     * "null" value is displayed as "00:00 to 00:00".
     */
    private String time;
    private int alert_befor ;
    private int alert_after ;
    private int alert_specific ;
    private int alertEnd_type;
    private String day;
    /**
     * 1 daily, 2 weekly, 3 monthly, 4 yearly, as the adapter's switches read it; compared with the
     * statistic's type to decide the done icon.
     */
    private int type;
    /**
     * May be empty or the literal text "null" for a task with no list; the adapter then shows the
     * without_list string.
     */
    private String list_name;
    /**
     * Left null by the two shorter constructors; the adapter reads it without a null check, so
     * displayed rows need it set here or through setStatistic_object.
     */
    private statistic_object statistic_object;

    /**
     * Leaves every field at its default: 0 for ints, null for strings and the statistic.
     */
    public allTaskObject() {
    }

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
     * Sets neither id, list_name nor statistic_object, so they stay 0, null and null.
     */
    public allTaskObject(String name, String detail, int list, String period, String time, int alert_befor, int alert_after, int alert_specific, int alertEnd_type, String day, int type) {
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
        this.type = type;
    }

    public allTaskObject(int id, String name, String detail, int list, String period, String time, int alert_befor, int alert_after, int alert_specific, int alertEnd_type, String day, int type, String list_name, statistic_object statistic_object) {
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
        this.type = type;
        this.list_name = list_name;
        this.statistic_object = statistic_object;
    }


    /**
     * Same as the full constructor minus the statistic, which stays null until setStatistic_object
     * is called.
     */
    public allTaskObject(int id, String name, String detail, int list, String period, String time, int alert_befor, int alert_after, int alert_specific, int alertEnd_type, String day, int type, String  list_name) {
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
        this.type = type;
        this.list_name = list_name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getList_name() {
        return list_name;
    }

    public void setList_name(String list_name) {
        this.list_name = list_name;
    }


    public raltanor.momen.managetasks.statistic.statistic_object getStatistic_object() {
        return statistic_object;
    }

    public void setStatistic_object(statistic_object statistic_object) {
        this.statistic_object = statistic_object;
    }
}
