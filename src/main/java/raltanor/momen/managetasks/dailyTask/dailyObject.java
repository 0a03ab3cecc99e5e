/*
 * Holds one daily task: its database id, name, detail, list id, period, time range, favourite
 * flag, alert settings and `num_day`, plus display extras (list name, today's statistic and a
 * start-time string). Each constructor fills a different subset of fields, and the rest keep Java
 * defaults: 0 for ints and null for strings and objects. `adapterDaily` reads the name, period,
 * time, favourite flag, list name and statistic when it binds a row. It also calls methods on
 * `getList_name()` and `getStatistic_object()`, so objects handed to it need both set.
 */
package raltanor.momen.managetasks.dailyTask;

import raltanor.momen.managetasks.statistic.statistic_object;

public class dailyObject {
    private int id;
    private String name;
    private String detail;
    private int list;
    private String period;
    private String time;
    private int favorit;
    private int alert_befor;
    private int alert_after;
    private int alert_specific;
    private int alertEnd_type;
    private String num_day;
    private statistic_object statistic_object;
    /**
     * Set only by the seven-argument constructor or by `setTime_star`; otherwise it is null.
     */
    String time_star;

    public String getTime_star() {
        return time_star;
    }

    public void setTime_star(String time_star) {
        this.time_star = time_star;
    }

    /**
     * Filled only by the fourteen-argument constructor or by `setList_name`. `adapterDaily` treats
     * "null" and "" as having no list.
     */
    private String list_name;

    public statistic_object getStatistic_object() {
        return statistic_object;
    }

    public void setStatistic_object(statistic_object statistic_object) {
        this.statistic_object = statistic_object;
    }

    /**
     * Only the id is set. Every string, including name and time, stays null until its setter is
     * called.
     */
    public dailyObject(int id) {
        this.id = id;
    }

    /**
     * This constructor takes no id, so id stays 0 until setId is called.
     */
    public dailyObject(String name, String detail, int list, String period, String time, int favorit, int
            alert_befor, int alert_after, int alert_specific, int alertEnd_type,String num_day) {
        this.name = name;
        this.detail = detail;
        this.list = list;
        this.period = period;
        this.time = time;
        this.favorit = favorit;
        this.alert_befor = alert_befor;
        this.alert_after = alert_after;
        this.alert_specific = alert_specific;
        this.alertEnd_type = alertEnd_type;
        this.num_day=num_day;

    }

    /**
     * Leaves `list_name` and `statistic_object` null. Such an object needs both set before it is
     * bound by `adapterDaily`.
     */
    public dailyObject(int id, String name, String detail, int list, String period, String time, int favorit, int
            alert_befor, int alert_after, int alert_specific, int alertEnd_type,String num_day) {

        this.id = id;
        this.name = name;
        this.detail = detail;
        this.list = list;
        this.period = period;
        this.time = time;
        this.favorit = favorit;
        this.alert_befor = alert_befor;
        this.alert_after = alert_after;
        this.alert_specific = alert_specific;
        this.alertEnd_type = alertEnd_type;
        this.num_day=num_day;
    }

    /**
     * The only constructor that sets every field except `time_star`, including the list name and
     * statistic the list row displays.
     */
    public dailyObject(int id, String name, String detail, int list, String period, String time, int favorit, int
            alert_befor, int alert_after, int alert_specific, int alertEnd_type, String list_name, statistic_object task_statistic_object,String num_day) {
        this.id = id;
        this.name = name;
        this.detail = detail;
        this.list = list;
        this.period = period;
        this.time = time;
        this.favorit = favorit;
        this.alert_befor = alert_befor;
        this.alert_after = alert_after;
        this.alert_specific = alert_specific;
        this.alertEnd_type = alertEnd_type;
        this.list_name = list_name;
        this.statistic_object = task_statistic_object;
        this.num_day=num_day;
    }

    /**
     * Sets a small subset of fields. Detail, list, favourite, both alert offsets, `num_day`, list
     * name and statistic keep their defaults.
     */
    public dailyObject(int id, String name, String period, String time, int alert_specific, int alertEnd_type, String time_star) {
        this.id = id;
        this.name = name;
        this.period = period;
        this.time = time;
        this.alert_specific = alert_specific;
        this.alertEnd_type = alertEnd_type;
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

    /**
     * `adapterDaily` expects either a range such as "start to end", which it splits on "to", or ""
     * or "null" for no time.
     */
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * `adapterDaily` treats 0 as not favourite and any other value as favourite. Its star toggle
     * writes back 1 or 0.
     */
    public int getFavorit() {
        return favorit;
    }

    public void setFavorit(int favorit) {
        this.favorit = favorit;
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
}
