package raltanor.momen.managetasks.dataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import raltanor.momen.managetasks.dailyTask.dailyObject;
import raltanor.momen.managetasks.list.list_object;
import raltanor.momen.managetasks.statistic.statistic_object;

/**
 * Opens the "task_manager" SQLite database and holds the create statements for every task,
 * statistic, list, note and routine table, plus the queries for lists and daily tasks.
 */
public class dabase extends SQLiteOpenHelper {
    Context con;

    /**
     * SQLiteOpenHelper runs table creation only when the database file does not exist yet, so
     * existing installs keep their old schema unless this number is raised.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "task_manager";

    /*********** daily task table **************/
    private static final String daily_TABLE_NAME = "daily_task";
    private static final String daily_COLUMN_ID = "id";
    private static final String daily_COLUMN_NAME = "name";
    private static final String daily_COLUMN_detail = "detail";
    private static final String daily_COLUMN_list = "list";
    private static final String daily_COLUMN_period = "period";
    private static final String daily_COLUMN_time = "time";
    private static final String daily_COLUMN_favorit = "favorit";
    private static final String daily_COLUMN_num_day = "num_day";
    private static final String daily_COLUMN_alert_befor = "alert_befor";
    /**
     * The stored column is "alert_after_weekly" in the daily, weekly, monthly and yearly tables
     * alike; editing this string changes the real column name, not just the constant.
     */
    private static final String daily_COLUMN_alert_after = "alert_after_weekly";
    private static final String daily_COLUMN_alert_specific = "alert_specific";
    private static final String daily_COLUMN_alertEnd_type = "alertEnd_type";
    /**
     * Column order here differs from the order of the constants above; reads look columns up by
     * name through getColumnIndex, so the order does not matter to them.
     */
    private static final String daily_TABLE_CREATE =
            "CREATE TABLE " + daily_TABLE_NAME + " (" +
                    daily_COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    daily_COLUMN_NAME + " TEXT, " +
                    daily_COLUMN_detail + " TEXT, " +
                    daily_COLUMN_list + " INTEGER, " +
                    daily_COLUMN_period + " TEXT, " +
                    daily_COLUMN_time + " TEXT, " +
                    daily_COLUMN_favorit + " INTEGER, " +
                    daily_COLUMN_alert_befor + " INTEGER, " +
                    daily_COLUMN_alert_after + " INTEGER, " +
                    daily_COLUMN_alert_specific + " INTEGER, " +
                    daily_COLUMN_alertEnd_type + " INTEGER, " +
                    daily_COLUMN_num_day + " TEXT);";

    /*********** daily task table **************/


    /*********** statistic task table **************/
    private static final String statistic_TABLE_NAME = "statistic";
    /**
     * The statistic table has no primary key, so one task can have several rows, for example one
     * per date.
     */
    private static final String statistic_COLUMN_ID_Task = "id_task";
    private static final String statistic_COLUMN_NAME = "name";
    private static final String statistic_COLUMN_period_should = "period_should";
    private static final String statistic_COLUMN_period_done = "period_done";
    private static final String statistic_COLUMN_time_should = "time_should";
    private static final String statistic_COLUMN_time_done = "time_done";
    private static final String statistic_COLUMN_day_should = "day_should";
    private static final String statistic_COLUMN_day_done = "day_done";
    private static final String statistic_COLUMN_date = "date";
    private static final String statistic_COLUMN_type = "type";
    private static final String statistic_COLUMN_routine = "routine";
    private static final String statistic_TABLE_CREATE =
            "CREATE TABLE " + statistic_TABLE_NAME + " (" +
                    statistic_COLUMN_ID_Task + " INTEGER, " +
                    statistic_COLUMN_NAME + " TEXT, " +
                    statistic_COLUMN_period_should + " TEXT, " +
                    statistic_COLUMN_period_done + " TEXT, " +
                    statistic_COLUMN_time_should + " TEXT, " +
                    statistic_COLUMN_time_done + " TEXT, " +
                    statistic_COLUMN_day_should + " TEXT, " +
                    statistic_COLUMN_day_done + " TEXT, " +
                    statistic_COLUMN_date + " TEXT, " +
                    statistic_COLUMN_type + " INTEGER, " +
                    statistic_COLUMN_routine + " INTEGER);";

    /**
     * Same shape as the statistic table, but every column name carries a "_between" suffix, so
     * queries on this table must use these constants and not the plain statistic ones.
     */
    private static final String statistic_TABLE_NAME_between = "statistic_between";
    private static final String statistic_COLUMN_ID_Task_between = "id_task_between";
    private static final String statistic_COLUMN_NAME_between = "name_between";
    private static final String statistic_COLUMN_period_should_between = "period_should_between";
    private static final String statistic_COLUMN_period_done_between = "period_done_between";
    private static final String statistic_COLUMN_time_should_between = "time_should_between";
    private static final String statistic_COLUMN_time_done_between = "time_done_between";
    private static final String statistic_COLUMN_day_should_between = "day_should_between";
    private static final String statistic_COLUMN_day_done_between = "day_done_between";
    private static final String statistic_COLUMN_date_between = "date_between";
    private static final String statistic_COLUMN_type_between = "type_between";
    private static final String statistic_COLUMN_routine_between = "routine_between";
    private static final String statistic_TABLE_CREATE_between =
            "CREATE TABLE " + statistic_TABLE_NAME_between + " (" +
                    statistic_COLUMN_ID_Task_between + " INTEGER, " +
                    statistic_COLUMN_NAME_between + " TEXT, " +
                    statistic_COLUMN_period_should_between + " TEXT, " +
                    statistic_COLUMN_period_done_between + " TEXT, " +
                    statistic_COLUMN_time_should_between + " TEXT, " +
                    statistic_COLUMN_time_done_between + " TEXT, " +
                    statistic_COLUMN_day_should_between + " TEXT, " +
                    statistic_COLUMN_day_done_between + " TEXT, " +
                    statistic_COLUMN_date_between + " TEXT, " +
                    statistic_COLUMN_type_between + " INTEGER, " +
                    statistic_COLUMN_routine_between + " INTEGER);";
    /*********** statistic task table **************/

    /*********** weekly task table **************/
    private static final String weekly_TABLE_NAME = "weekly_task";
    private static final String weekly_COLUMN_ID = "id";
    private static final String weekly_COLUMN_NAME = "name";
    private static final String weekly_COLUMN_detail = "detail";
    private static final String weekly_COLUMN_list = "list";
    private static final String weekly_COLUMN_period = "period";
    private static final String weekly_COLUMN_time = "time";
    private static final String weekly_COLUMN_day = "day";
    private static final String weekly_COLUMN_alert_befor = "alert_befor";
    private static final String weekly_COLUMN_alert_after = "alert_after_weekly";
    private static final String weekly_COLUMN_alert_specific = "alert_specific";
    private static final String weekly_COLUMN_alertEnd_type = "alertEnd_type";
    private static final String weekly_COLUMN_date_insert = "date_insert";
    private static final String weekly_TABLE_CREATE =
            "CREATE TABLE " + weekly_TABLE_NAME + " (" +
                    weekly_COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    weekly_COLUMN_NAME + " TEXT, " +
                    weekly_COLUMN_detail + " TEXT, " +
                    weekly_COLUMN_list + " INTEGER, " +
                    weekly_COLUMN_period + " TEXT, " +
                    weekly_COLUMN_time + " TEXT, " +
                    weekly_COLUMN_alert_befor + " INTEGER, " +
                    weekly_COLUMN_alert_after + " INTEGER, " +
                    weekly_COLUMN_alert_specific + " INTEGER, " +
                    weekly_COLUMN_alertEnd_type + " INTEGER, " +
                    weekly_COLUMN_day + " TEXT, " +
                    weekly_COLUMN_date_insert + " TEXT);";

    /*********** weekly task table **************/

    /*********** monthly task table **************/
    private static final String monthly_TABLE_NAME = "monthly_task";
    private static final String monthly_COLUMN_ID = "id";
    private static final String monthly_COLUMN_NAME = "name";
    private static final String monthly_COLUMN_detail = "detail";
    private static final String monthly_COLUMN_list = "list";
    private static final String monthly_COLUMN_period = "period";
    private static final String monthly_COLUMN_time = "time";
    private static final String monthly_COLUMN_alert_befor = "alert_befor";
    private static final String monthly_COLUMN_alert_after = "alert_after_weekly";
    private static final String monthly_COLUMN_alert_specific = "alert_specific";
    private static final String monthly_COLUMN_alertEnd_type = "alertEnd_type";
    private static final String monthly_COLUMN_day = "day";
    /**
     * The monthly and yearly tables store their insert date in a column named "date", while the
     * weekly table calls it "date_insert".
     */
    private static final String monthly_COLUMN_date_insert = "date";
    private static final String monthly_TABLE_CREATE =
            "CREATE TABLE " + monthly_TABLE_NAME + " (" +
                    monthly_COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    monthly_COLUMN_NAME + " TEXT, " +
                    monthly_COLUMN_detail + " TEXT, " +
                    monthly_COLUMN_list + " INTEGER, " +
                    monthly_COLUMN_period + " TEXT, " +
                    monthly_COLUMN_time + " TEXT, " +
                    monthly_COLUMN_alert_befor + " INTEGER, " +
                    monthly_COLUMN_alert_after + " INTEGER, " +
                    monthly_COLUMN_alert_specific + " INTEGER, " +
                    monthly_COLUMN_alertEnd_type + " INTEGER, " +
                    monthly_COLUMN_day + " Text, " +
                    monthly_COLUMN_date_insert + " Text);";
    /*********** monthly task table **************/

    /*********** yearly task table **************/
    private static final String yearly_TABLE_NAME = "yearly_task";
    private static final String yearly_COLUMN_ID = "id";
    private static final String yearly_COLUMN_NAME = "name";
    private static final String yearly_COLUMN_detail = "detail";
    private static final String yearly_COLUMN_list = "list";
    private static final String yearly_COLUMN_period = "period";
    private static final String yearly_COLUMN_time = "time";
    private static final String yearly_COLUMN_alert_befor = "alert_befor";
    private static final String yearly_COLUMN_alert_after = "alert_after_weekly";
    private static final String yearly_COLUMN_alert_specific = "alert_specific";
    private static final String yearly_COLUMN_alertEnd_type = "alertEnd_type";
    private static final String yearly_COLUMN_day = "day";
    private static final String yearly_COLUMN_date_insert = "date";
    private static final String yearly_TABLE_CREATE =
            "CREATE TABLE " + yearly_TABLE_NAME + " (" +
                    yearly_COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    yearly_COLUMN_NAME + " TEXT, " +
                    yearly_COLUMN_detail + " TEXT, " +
                    yearly_COLUMN_list + " INTEGER, " +
                    yearly_COLUMN_period + " TEXT, " +
                    yearly_COLUMN_time + " TEXT, " +
                    yearly_COLUMN_alert_befor + " INTEGER, " +
                    yearly_COLUMN_alert_after + " INTEGER, " +
                    yearly_COLUMN_alert_specific + " INTEGER, " +
                    yearly_COLUMN_alertEnd_type + " INTEGER, " +
                    yearly_COLUMN_day + " Text, " +
                    yearly_COLUMN_date_insert + " Text);";
    /*********** yearly task table **************/

    /*********** list task table **************/
    private static final String list_TABLE_NAME = "list";
    private static final String list_COLUMN_ID = "id";
    private static final String list_COLUMN_NAME = "name";
    private static final String list_TABLE_CREATE =
            "CREATE TABLE " + list_TABLE_NAME + " (" +
                    list_COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    list_COLUMN_NAME + " TEXT);";
    /*********** list task table **************/

    /*********** note table **************/
    private static final String note_TABLE_NAME = "note";
    private static final String note_COLUMN_id = "id";
    private static final String note_COLUMN_detail = "detail";
    private static final String note_COLUMN_color = "color";
    private static final String note_COLUMN_password = "password";
    private static final String note_COLUMN_date = "date";
    private static final String note_COLUMN_list = "list";
    private static final String note_COLUMN_list_position = "list_position";
    private static final String note_COLUMN_remind = "remind";
    /**
     * The list_position column definition has no space after its comma; SQLite accepts this, so
     * the statement is valid as written.
     */
    private static final String note_TABLE_CREATE =
            "CREATE TABLE " + note_TABLE_NAME + " (" +
                    note_COLUMN_id + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    note_COLUMN_detail + " TEXT, " +
                    note_COLUMN_color + " TEXT, " +
                    note_COLUMN_password + " TEXT, " +
                    note_COLUMN_date + " TEXT, " +
                    note_COLUMN_list + " INTEGER, " +
                    note_COLUMN_list_position + " INTEGER," +
                    note_COLUMN_remind + " TEXT);";
    /*********** note table **************/

    /*********** Routine table **************/
    private static final String Routine_TABLE_NAME = "routine";
    private static final String Routine_COLUMN_id_Routine = "id";
    private static final String Routine_COLUMN_Name_Routine = "name";
    private static final String Routine_TABLE_CREATE =
            "CREATE TABLE " + Routine_TABLE_NAME + " (" +
                    Routine_COLUMN_id_Routine + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    Routine_COLUMN_Name_Routine + " TEXT);";
    /*********** Routine table **************/

    /*********** RoutineTask table **************/
    private static final String RoutineTask_TABLE_NAME = "routine_tasks";
    private static final String RoutineTask_COLUMN_id_routine = "id_routine";
    private static final String RoutineTask_COLUMN_id_task = "id_task";
    // task type 1 is a daily task
    private static final String RoutineTask_COLUMN_task_type = "task_type";
    /**
     * There is no key or uniqueness rule here, so the same routine, task and type combination can
     * be stored more than once.
     */
    private static final String RoutineTask_TABLE_CREATE =
            "CREATE TABLE " + RoutineTask_TABLE_NAME + " (" +
                    RoutineTask_COLUMN_id_routine + " INTEGER, " +
                    RoutineTask_COLUMN_id_task + " INTEGER, " +
                    RoutineTask_COLUMN_task_type + " INTEGER);";
    /*********** RoutineTask table **************/


    /**************** list *******************/
    public ArrayList<list_object> getlist() {

        // Returns every row of the list table as list_object items, and an empty list if there are
        // none.
        SQLiteDatabase database = getReadableDatabase();

        ArrayList<list_object> arrayList = new ArrayList<>();

        String select_query = "select * from " + list_TABLE_NAME;
        Cursor cursor = database.rawQuery(select_query, null);

        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        int id = cursor.getInt(cursor.getColumnIndex(list_COLUMN_ID));
                        String name = cursor.getString(cursor.getColumnIndex(list_COLUMN_NAME));
                        list_object list_object = new list_object(id, name);
                        arrayList.add(list_object);

                    } while (cursor.moveToNext());
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();

        } finally {
            if (database != null) {
                database.close();
                cursor.close();
            }
        }
        return arrayList;
    }

    /**
     * Returns the new row id, or -1 when SQLiteDatabase.insert fails, and stays 0 if an
     * SQLiteException is caught.
     */
    public long insert_list(String name) {

        SQLiteDatabase database = getWritableDatabase();

        long u = 0;
        try {
            ContentValues content = new ContentValues();
            content.put(list_COLUMN_NAME, name);
            database = getReadableDatabase();
            u = database.insert(list_TABLE_NAME, null, content);

        } catch (SQLiteException e) {
            e.printStackTrace();

        } finally {
            if (database != null) {
                database.close();
            }
        }
        return u;
    }

    /**
     * Returns the number of rows renamed; this is 0 when the id is absent or an SQLiteException is
     * caught.
     */
    public int update_list_name(int id, String name) {

        int result = 0;
        SQLiteDatabase database = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(list_COLUMN_NAME, name);
        try {
            result = database.update(list_TABLE_NAME, values, list_COLUMN_ID + " =? ", new String[]{id + ""});

        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (database != null) {
                database.close();
            }
        }
        return result;
    }

    /**
     * Returns the number of deleted rows; this is 0 when nothing matched.
     */
    public long delete_list(int id) {

        long v = 0;
        SQLiteDatabase database = getReadableDatabase();

        try {
            String[] id_para = {id + ""};
            database = getReadableDatabase();
            v = database.delete(list_TABLE_NAME, "id=?", id_para);

        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (database != null) {
                database.close();
            }
        }
        return v;
    }

    //give id and return name
    public String get_List_byID(int ID) {

        SQLiteDatabase database = getReadableDatabase();

        // When the id is not found, the method returns the literal text "null", not a Java null.
        // Callers such as get_daily_task test for that text.
        String name = "null";
        Cursor cursor = database.rawQuery("Select * from " + list_TABLE_NAME + " where " + list_COLUMN_ID + " = ?", new String[]{String.valueOf(ID)});
        try {
            if (cursor != null) {

                if (cursor.moveToFirst()) {
                    name = cursor.getString(cursor.getColumnIndex(list_COLUMN_NAME));
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();

        } finally {
            if (database != null) {
                database.close();
                cursor.close();
            }
        }
        return name;
    }
    /**************** list *******************/

    private String getday() {
        // today's date formatted as dd*MM*yyyy
        SimpleDateFormat _sdf = new SimpleDateFormat("dd*MM*yyyy", Locale.US);
        // Locale.US keeps the digits ASCII whatever the device locale is, so stored date strings
        // compare consistently.
        Calendar _calendar = Calendar.getInstance();
        return _sdf.format(_calendar.getTime());
    }

    /**
     * Builds the daily tasks of one routine. Task ids come from routine_tasks with task type 1,
     * and each one is then looked up in daily_task.
     */
    public ArrayList<dailyObject> get_daily_task(int id_routine) {
        // The order of this id list decides the order of the returned tasks.
        ArrayList<Integer> _daily_array = get_routineTask(id_routine, 1);
        SQLiteDatabase _database = getReadableDatabase();
        ArrayList<dailyObject> _res_list = new ArrayList<>();
        String _query;
        Cursor current_cu = null;
        dailyObject _daily_task;
        // Every task gets this empty string in that constructor slot.
        String after_3days = "";

        try {
            for (int i = 0; i < _daily_array.size(); i++) {
                _database = getReadableDatabase();
                _query = "select * from " + daily_TABLE_NAME + " where " + daily_COLUMN_ID + "=?";
                current_cu = _database.rawQuery(_query, new String[]{_daily_array.get(i) + ""});

                // An id that is linked to the routine but has no daily_task row adds nothing to
                // the result.
                if (current_cu != null && current_cu.moveToFirst()) {
                    do {
                        // Each task starts with a placeholder statistic whose id is -1; it is
                        // replaced below only if a statistic for today exists.
                        _daily_task = new dailyObject(current_cu.getInt(current_cu.getColumnIndex(daily_COLUMN_ID)),
                                current_cu.getString(current_cu.getColumnIndex(daily_COLUMN_NAME)),
                                current_cu.getString(current_cu.getColumnIndex(daily_COLUMN_detail)),
                                current_cu.getInt(current_cu.getColumnIndex(daily_COLUMN_list)),
                                current_cu.getString(current_cu.getColumnIndex(daily_COLUMN_period)),
                                current_cu.getString(current_cu.getColumnIndex(daily_COLUMN_time)),
                                current_cu.getInt(current_cu.getColumnIndex(daily_COLUMN_favorit)),
                                current_cu.getInt(current_cu.getColumnIndex(daily_COLUMN_alert_befor)),
                                current_cu.getInt(current_cu.getColumnIndex(daily_COLUMN_alert_after)),
                                current_cu.getInt(current_cu.getColumnIndex(daily_COLUMN_alert_specific)),
                                current_cu.getInt(current_cu.getColumnIndex(daily_COLUMN_alertEnd_type)),
                                after_3days, new statistic_object(-1, "", "", "", "",
                                "", "",
                                "", "", 0, -1), current_cu.getString(current_cu.getColumnIndex(daily_COLUMN_num_day)));
                        _res_list.add(_daily_task);

                    } while (current_cu.moveToNext());
                }
            }

            // get the name of the list and today's statistic of each task
            String _date = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(Calendar.getInstance().getTime());
            // This date uses slashes, for example 05/03/2024, unlike the dd*MM*yyyy form from
            // getday, so it only matches statistic rows stored in the slash form.
            for (int i = 0; i < _res_list.size(); i++) {
                String _list_name = get_List_byID(_res_list.get(i).getList());
                // A missing list leaves the task's list name unset rather than setting it to
                // "null".
                if (!_list_name.equalsIgnoreCase("null"))
                    _res_list.get(i).setList_name(_list_name);
                // Only the first statistic row returned for the task, date and routine is attached
                // to the task.
                ArrayList<statistic_object> _stat = get_daily_statistic(_res_list.get(i).getId(), _date, id_routine);
                if (!_stat.isEmpty())
                    _res_list.get(i).setStatistic_object(_stat.get(0));

            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (_database != null) {
                _database.close();
                if (current_cu != null)
                    current_cu.close();
            }
        }

        return _res_list;
    }

}
