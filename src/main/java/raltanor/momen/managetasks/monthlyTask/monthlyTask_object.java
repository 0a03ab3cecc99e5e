/*
 * Holds one monthly task as plain fields with getters and setters and no logic of its own. The
 * five constructors fill different subsets, so which fields are set depends on the constructor
 * used; unset object fields stay null and unset ints stay 0. adapterMonthly reads name, period,
 * time, list_name and statistic_object for display and hands the remaining fields to newMonthly
 * for editing. Objects shown there therefore need list_name and statistic_object, which only the
 * fourteen-argument constructor or the setters supply.
 */
package raltanor.momen.managetasks.monthlyTask;

import raltanor.momen.managetasks.statistic.statistic_object;

public class monthlyTask_object {


    private int id;
    private String name;
    private String detail;
    /**
     * A numeric list value passed to newMonthly when editing. list_name holds the text shown
     * instead, with "null" or "" meaning no list.
     */
    private int list;
    private String period;
    /**
     * Read by adapterMonthly as "start to end". A value of null, "" or "null" means no time is
     * set.
     */
    private String time;
    private int alert_befor;
    private int alert_after;
    private int alert_specific;
    private int alertEnd_type;
    private int day;
    private String list_name;
    private String num_day;

    /**
     * A name of "" or "null" marks the task as not done. Otherwise, its task id and date identify
     * the record that adapterMonthly deletes when done is undone.
     */
    private statistic_object statistic_object;



    /**
     * Package-private, and set only by the short constructor or setTime_star().
     */
    String time_star;

    public String getTime_star() {
        return time_star;
    }

    public void setTime_star(String time_star) {
        this.time_star = time_star;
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

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    /**
     * The short constructor leaves detail, list, day, list_name, num_day and statistic_object unset.
     */
    public monthlyTask_object(int id, String name, String period, String time, int alert_specific, int alertEnd_type, String time_star) {
        this.id = id;
        this.name = name;
        this.period = period;
        this.alert_specific = alert_specific;
        this.alertEnd_type = alertEnd_type;
        this.time_star = time_star;
        this.time = time;
    }

    /**
     * The only constructor that sets list_name and statistic_object, both of which adapterMonthly
     * reads to bind a row.
     */
    public monthlyTask_object(int id, String name, String detail, int list, String period,
                              String time, int alert_befor, int alert_after, int alert_specific,
                              int alertEnd_type, int day, String list_name, statistic_object statistic_object, String num_day) {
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
        this.statistic_object = statistic_object;
        this.num_day = num_day;

    }

    /**
     * Takes the same fields as the fourteen-argument constructor except list_name and
     * statistic_object, which stay null until their setters are called.
     */
    public monthlyTask_object(int id, String name, String detail, int list, String period,
                              String time, int alert_befor, int alert_after, int alert_specific,
                              int alertEnd_type, int day, String num_day) {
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
        this.num_day = num_day;

    }


    /**
     * Has no id parameter, so id stays 0 until setId() is called.
     */
    public monthlyTask_object(String name, String detail, int list, String period,
                              String time, int alert_befor, int alert_after, int alert_specific,
                              int alertEnd_type, int day, String num_day) {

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
        this.num_day = num_day;

    }

    /**
     * Leaves num_day, list_name and statistic_object null.
     */
    public monthlyTask_object(int id, String name, String detail, int list, String period,
                              String time, int alert_befor, int alert_after, int alert_specific,
                              int alertEnd_type, int day) {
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


    public raltanor.momen.managetasks.statistic.statistic_object getStatistic_object() {
        return statistic_object;
    }

    public void setStatistic_object(raltanor.momen.managetasks.statistic.statistic_object statistic_object) {
        this.statistic_object = statistic_object;
    }
}
