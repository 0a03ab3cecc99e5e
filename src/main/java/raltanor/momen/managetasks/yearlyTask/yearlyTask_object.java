/*
 * Holds one yearly task together with its optional completion statistic. Each constructor fills a
 * different subset of fields; any field a constructor skips keeps its Java default of 0 or null
 * until a setter changes it. The alarm scheduler reads the time, the before and after flags, the
 * specific offset and the statistic.
 */
package raltanor.momen.managetasks.yearlyTask;

import raltanor.momen.managetasks.statistic.statistic_object;

public class yearlyTask_object {
    private int id;
    private String name;
    private String detail;
    private int list;
    private String period;
    /**
     * The scheduler reads this as a range, "start to end"; a time without "to" is never scheduled.
     */
    private String time;
    /**
     * The scheduler treats only the value 1 as on for this flag and for alert_after.
     */
    private int alert_befor;
    private int alert_after;
    /**
     * The offset passed to CalcTime.calc_time for the specific alarm; 0 sends the task to the
     * before list only.
     */
    private int alert_specific;
    private int alertEnd_type;
    private String day;
    private String day_num;
    private String list_name;
    /**
     * Set only by the fourteen-argument constructor or by the setter. The notification scheduler
     * reads it directly, so it must be set before a task reaches that code.
     */
    private statistic_object statistic_object;

    public String getTime_star() {
        return time_star;
    }

    public void setTime_star(String time_star) {
        this.time_star = time_star;
    }

    /**
     * Package-visible, unlike the other fields; only the seven-argument constructor and
     * setTime_star assign it.
     */
    String time_star;

    /**
     * Leaves alert_befor and alert_after at 0, so a task built here never enters the scheduler's
     * before or after lists; detail, day and the statistic stay null.
     */
    public yearlyTask_object(int id, String name, String period, String time, int alert_specific, int alertEnd_type, String time_star){
        this.id = id;
        this.name = name;
        this.period = period;
        this.alert_specific = alert_specific;
        this.alertEnd_type = alertEnd_type;
        this.time_star = time_star;
        this.time = time;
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
     * The only constructor that sets list_name and the statistic object.
     */
    public yearlyTask_object(int id, String name, String detail, int list, String period, String time, int alert_befor, int alert_after, int alert_specific, int alertEnd_type, String day, String list_name, statistic_object statistic_object, String day_num) {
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
        this.day_num = day_num;
    }

    public yearlyTask_object(int id, String name, String detail, int list, String period, String time, int alert_befor, int alert_after, int alert_specific, int alertEnd_type, String day, String day_num) {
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
        this.day_num = day_num;
    }

    /**
     * Takes no id, so id stays 0 until setId is called.
     */
    public yearlyTask_object(String name, String detail, int list, String period, String time, int alert_befor, int alert_after, int alert_specific, int alertEnd_type, String day, String day_num) {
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
        this.day_num = day_num;
    }
    /**
     * Leaves day_num null, which alarm_yearly_after's string concatenation writes out as "null".
     */
    public yearlyTask_object(int id, String name, String detail, int list, String period, String time, int alert_befor, int alert_after, int alert_specific, int alertEnd_type, String day) {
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

    public String getDay_num() {
        return day_num;
    }

    public void setDay_num(String day_num) {
        this.day_num = day_num;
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
       this. statistic_object = statistic_object ;
    }
}
