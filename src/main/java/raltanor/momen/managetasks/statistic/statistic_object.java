/*
 * Holds one statistic row for a task: its id and name, period, time and day values kept as
 * should/done string pairs, a date string, and integer type and routine values. Both constructors
 * fill the same fields except the day pair, which only the longer one sets. Every field has a
 * plain getter and setter with no checks.
 */
package raltanor.momen.managetasks.statistic;

public class statistic_object {
    private int id_task;
    private String name;
    /**
     * Unlike the other fields, the period pair is package-private, so code in the same package can
     * read it without the getters.
     */
    String period_should;
    String period_done;
    private String time_should;
    private String time_done;
    private String date;
    private int type;
    private String day_should;
    private String day_done;
    private int routine;

    /**
     * The should and done parameters become period_should and period_done, while day_should and
     * day_done stay null.
     */
    public statistic_object(int id_task, String name, String should, String done, String time_should,String time_done,
                            String date, int type, int routine) {
        this.id_task=id_task;
        this.name = name;
        this.period_should = should;
        this.period_done = done;
        this.time_should=time_should;
        this.time_done=time_done;
        this.date = date;
        this.type=type;
        this.routine=routine;
    }
    /**
     * The day pair sits between time_done and date, so arguments after time_done do not line up
     * with the shorter constructor's positions.
     */
    public statistic_object(int id_task, String name, String should, String done, String time_should,String time_done,String day_should,
                            String day_done, String date, int type, int routine) {
        this.id_task=id_task;
        this.name = name;
        this.period_should = should;
        this.period_done = done;
        this.time_should=time_should;
        this.time_done=time_done;
        this.day_should=day_should;
        this.day_done=day_done;
        this.date = date;
        this.type=type;
        this.routine=routine;
    }

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }

    public String getPeriod_should() {
        return period_should;
    }

    public void setPeriod_should(String should) {
        this.period_should = should;
    }

    public String getPeriod_done() {
        return period_done;
    }

    public void setPeriod_done(String done) {
        this.period_done = done;
    }

    public String getTime_should() {
        return time_should;
    }

    public void setTime_should(String time_should) {
        this.time_should = time_should;
    }

    public String getTime_done() {
        return time_done;
    }

    public void setTime_done(String time_done) {
        this.time_done = time_done;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDay_should() {
        return day_should;
    }

    public void setDay_should(String day_should) {
        this.day_should = day_should;
    }

    public String getDay_done() {
        return day_done;
    }

    public void setDay_done(String day_done) {
        this.day_done = day_done;
    }

    public int getId_task() {
        return id_task;
    }

    public void setId_task(int id_task) {
        this.id_task = id_task;
    }

    public int getRoutine() {
        return routine;
    }

    public void setRoutine(int routine) {
        this.routine = routine;
    }
}
