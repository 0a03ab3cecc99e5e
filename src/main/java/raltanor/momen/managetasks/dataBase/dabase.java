/*
 * Stores lists, four kinds of tasks, notes, routines and per-day statistics in a SQLite database,
 * where routine_tasks links a routine to task ids under a type number: 1 daily, 2 weekly, 3
 * monthly, 4 yearly, 5 note. Routine reads fetch the linked ids through get_routineTask, load each
 * row by id, and often add the list name and a date's statistic row. Task and note inserts write
 * the row, find its id again by name or note detail and add the link. Their deletes drop the link
 * first, and the row only once no link remains. get_statistic_between reads only what the last
 * get_all_statistic_type call copied.
 */
package raltanor.momen.managetasks.dataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.dailyTask.dailyObject;
import raltanor.momen.managetasks.list.list_object;
import raltanor.momen.managetasks.monthlyTask.monthlyTask_object;
import raltanor.momen.managetasks.note.noteObject;
import raltanor.momen.managetasks.routine.routine_object;
import raltanor.momen.managetasks.statistic.statistic_object;
import raltanor.momen.managetasks.weeklyTask.weeklyTaskObject;
import raltanor.momen.managetasks.yearlyTask.yearlyTask_object;

/**
 * As a SQLiteOpenHelper subclass, the platform runs onCreate the first time the database file is
 * opened. onUpgrade has an empty body, so raising DATABASE_VERSION would change no table. The
 * column and CREATE constants below describe the same schema that onCreate writes out as literal
 * SQL. Most query methods also spell table and column names as literals rather than through these
 * constants.
 */
public class dabase extends SQLiteOpenHelper {
    /**
     * Set only by the one-argument constructor. onCreate reads the three seed list names from
     * string resources through it, so onCreate needs a helper built with that constructor.
     */
    Context con;

    /**
     * Version handed to SQLiteOpenHelper. A database file already at this version skips onCreate,
     * and a larger value would call onUpgrade, whose body is empty.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * File name handed to SQLiteOpenHelper by the one-argument constructor; the five-argument
     * constructor takes its own name instead.
     */
    private static final String DATABASE_NAME = "task_manager";

    /*********** daily task table **************/
    private static final String daily_TABLE_NAME = "daily_task";
    /**
     * Primary key filled by AUTOINCREMENT. routine_tasks.id_task and statistic.id_task hold these
     * values when their type is 1.
     */
    private static final String daily_COLUMN_ID = "id";
    private static final String daily_COLUMN_NAME = "name";
    private static final String daily_COLUMN_detail = "detail";
    /**
     * Holds the id of a row in the list table; readers turn it into a name with get_List_byID.
     */
    private static final String daily_COLUMN_list = "list";
    private static final String daily_COLUMN_period = "period";
    private static final String daily_COLUMN_time = "time";
    /**
     * Insert takes this value from the task object, and update_fav_dailyTask stores whatever int
     * it is given. get_daily_fav selects only rows where it equals 1.
     */
    private static final String daily_COLUMN_favorit = "favorit";
    /**
     * Filled at insert with getday(), the dd*MM*yyyy stamp, whatever the task object holds;
     * update_dailyTask leaves it alone.
     */
    private static final String daily_COLUMN_num_day = "num_day";
    private static final String daily_COLUMN_alert_befor = "alert_befor";
    /**
     * All four task tables share this column name, alert_after_weekly, including the daily,
     * monthly and yearly ones; readers and writers use it by that literal name.
     */
    private static final String daily_COLUMN_alert_after = "alert_after_weekly";
    private static final String daily_COLUMN_alert_specific = "alert_specific";
    private static final String daily_COLUMN_alertEnd_type = "alertEnd_type";
    /**
     * Columns are listed in the same order as the daily_task statement in onCreate, with num_day
     * last.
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
     * Id of the task in its own table. Ids are numbered per table, so a statistic row is matched
     * on id_task together with type and routine.
     */
    private static final String statistic_COLUMN_ID_Task = "id_task";
    private static final String statistic_COLUMN_NAME = "name";
    private static final String statistic_COLUMN_period_should = "period_should";
    private static final String statistic_COLUMN_period_done = "period_done";
    private static final String statistic_COLUMN_time_should = "time_should";
    private static final String statistic_COLUMN_time_done = "time_done";
    private static final String statistic_COLUMN_day_should = "day_should";
    private static final String statistic_COLUMN_day_done = "day_done";
    /**
     * Date of the record. The readers here query it with a date formatted dd/MM/yyyy, and
     * get_all_statistic_type splits it on slashes, so writers are expected to use that form.
     */
    private static final String statistic_COLUMN_date = "date";
    /**
     * Task type, using the numbers of routine_tasks.task_type: 1 daily, 2 weekly, 3 monthly, 4
     * yearly.
     */
    private static final String statistic_COLUMN_type = "type";
    /**
     * Routine id. insert_statistic and insert_daily_statistic store their id_routine argument
     * here, not the routine field of the object.
     */
    private static final String statistic_COLUMN_routine = "routine";
    /**
     * The table has no key. insert_statistic and insert_daily_statistic first delete any row with
     * the same id_task, date, type and routine, which keeps at most one row per such group as long
     * as rows come only through them.
     */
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
     * Scratch copy of statistic rows. get_all_statistic_type empties it and refills it with dates
     * rewritten as yyyy-MM-dd, and get_statistic_between queries it with BETWEEN.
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
    /**
     * Holds yyyy-MM-dd text. With fixed-width year, month and day in that order, plain text
     * comparison puts the dates in calendar order, which BETWEEN relies on.
     */
    private static final String statistic_COLUMN_date_between = "date_between";
    private static final String statistic_COLUMN_type_between = "type_between";
    private static final String statistic_COLUMN_routine_between = "routine_between";
    /**
     * Same columns as the statistic table, each with a _between suffix, matching the literal
     * statement in onCreate.
     */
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
    /**
     * Weekly task ids are linked in routine_tasks and statistic with task type 2.
     */
    private static final String weekly_COLUMN_ID = "id";
    private static final String weekly_COLUMN_NAME = "name";
    private static final String weekly_COLUMN_detail = "detail";
    private static final String weekly_COLUMN_list = "list";
    private static final String weekly_COLUMN_period = "period";
    private static final String weekly_COLUMN_time = "time";
    /**
     * Compared as text with the day string passed to get_weekly_task and get_weekly_task_main, so
     * the caller's string must match the stored one exactly.
     */
    private static final String weekly_COLUMN_day = "day";
    private static final String weekly_COLUMN_alert_befor = "alert_befor";
    private static final String weekly_COLUMN_alert_after = "alert_after_weekly";
    private static final String weekly_COLUMN_alert_specific = "alert_specific";
    private static final String weekly_COLUMN_alertEnd_type = "alertEnd_type";
    /**
     * Filled with getday() by insert_weeklyTask and not written by update_WEEKLYTask.
     */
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
    /**
     * Monthly task ids are linked in routine_tasks and statistic with task type 3.
     */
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
    /**
     * Declared Text, yet the monthly readers fetch it with getInt and query it with String.valueOf
     * of an int. With TEXT affinity a stored 7 is kept as the text 7, so binding "7" matches it. A
     * stored "07" would not match, although it reads back as 7.
     */
    private static final String monthly_COLUMN_day = "day";
    /**
     * The column is named date, although the constant says date_insert; insert_montlyTask fills it
     * with getday().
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
    /**
     * Yearly task ids are linked in routine_tasks and statistic with task type 4.
     */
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
    /**
     * Unlike the monthly readers, the yearly readers fetch this column with getString and compare
     * it with a String day.
     */
    private static final String yearly_COLUMN_day = "day";
    /**
     * Named date in the table; insert_yearlyTask fills it with getday().
     */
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
    /**
     * onCreate seeds this table with three rows; task and note rows point at these ids through
     * their list column.
     */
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
    /**
     * Written by insert_note and update_note_password; update_note leaves it unchanged.
     */
    private static final String note_COLUMN_password = "password";
    private static final String note_COLUMN_date = "date";
    /**
     * Id of a list row, the same kind of value as the list column of the task tables;
     * get_note_list filters on it.
     */
    private static final String note_COLUMN_list = "list";
    private static final String note_COLUMN_list_position = "list_position";
    /**
     * Text matched by prefix in get_note_alarm with a LIKE pattern.
     */
    private static final String note_COLUMN_remind = "remind";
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
    /**
     * Routine ids are what get_routineTask, insert_routineTask and the id_routine parameters
     * throughout this class refer to.
     */
    private static final String Routine_COLUMN_id_Routine = "id";
    private static final String Routine_COLUMN_Name_Routine = "name";
    private static final String Routine_TABLE_CREATE =
            "CREATE TABLE " + Routine_TABLE_NAME + " (" +
                    Routine_COLUMN_id_Routine + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    Routine_COLUMN_Name_Routine + " TEXT);";
    /*********** Routine table **************/

    /*********** RoutineTask table **************/
    private static final String RoutineTask_TABLE_NAME = "routine_tasks";
    /**
     * Routine id of the link; delete_routine removes every link carrying that id.
     */
    private static final String RoutineTask_COLUMN_id_routine = "id_routine";
    private static final String RoutineTask_COLUMN_id_task = "id_task";
    // task type 1 is a daily task
    private static final String RoutineTask_COLUMN_task_type = "task_type";
    /**
     * No key and no unique constraint, so the same link can be stored twice. get_routineTask_check
     * reports whether a link already exists; insert_routineTask does not check.
     */
    private static final String RoutineTask_TABLE_CREATE =
            "CREATE TABLE " + RoutineTask_TABLE_NAME + " (" +
                    RoutineTask_COLUMN_id_routine + " INTEGER, " +
                    RoutineTask_COLUMN_id_task + " INTEGER, " +
                    RoutineTask_COLUMN_task_type + " INTEGER);";
    /*********** RoutineTask table **************/


    /**************** list *******************/
    public ArrayList<list_object> getlist() {

        // Returns every list row as a list_object, in the order SQLite yields them. The result is
        // empty when the table is empty or when a SQLiteException is caught while reading.
        SQLiteDatabase database = getReadableDatabase();

        ArrayList<list_object> arrayList = new ArrayList<>();

        String select_query = "select * from " + list_TABLE_NAME;
        // The query has no selection arguments, so null is passed for them.
        Cursor cursor = database.rawQuery(select_query, null);

        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        // getColumnIndex looks each column up by name, so the code does not depend
                        // on the column order of select *.
                        int id = cursor.getInt(cursor.getColumnIndex(list_COLUMN_ID));
                        String name = cursor.getString(cursor.getColumnIndex(list_COLUMN_NAME));
                        arrayList.add(new list_object(id, name));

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

    public long insert_list(String name) {

        // Returns the row id that insert reports, which Android gives as -1 when the insert fails;
        // 0 is returned only when a SQLiteException is caught first.
        SQLiteDatabase database = getWritableDatabase();

        long u = 0;
        try {
            ContentValues content = new ContentValues();
            content.put(list_COLUMN_NAME, name);
            // SQLiteOpenHelper keeps one cached database, and getReadableDatabase normally hands
            // back the same read-write instance getWritableDatabase opened, so the insert on this
            // handle can write.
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

    public int update_list_name(int id, String name) {

        // Returns how many rows update changed: 1 when the id exists, 0 when it does not or when a
        // SQLiteException is caught.
        int result = 0;
        SQLiteDatabase database = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(list_COLUMN_NAME, name);
        try {
            // The int id is bound as a string; the INTEGER affinity of id turns it back into a
            // number for the comparison.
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

    public long delete_list(int id) {

        // Returns the number of rows removed, 0 when no list has this id.
        long v = 0;
        SQLiteDatabase database = getReadableDatabase();

        try {
            String[] id_para = {id + ""};
            database = getReadableDatabase();
            // Tasks and notes whose list column holds this id are left as they are. Readers then
            // get "null" from get_List_byID and keep their list_name unchanged.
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

        // Returns the list's name, or the four-letter string "null" when no row has this id.
        // Callers test for that text with equalsIgnoreCase instead of checking for a null
        // reference.
        SQLiteDatabase database = getReadableDatabase();

        String name = "null";
        Cursor cursor = database.rawQuery("Select * from " + list_TABLE_NAME + " where " + list_COLUMN_ID + " = ?", new String[]{String.valueOf(ID)});
        try {
            if (cursor != null) {

                // id is the primary key, so at most one row comes back and only the first is read.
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
        // Gives today in the device's default time zone. The asterisk form serves only as an
        // insert stamp and is not compared with the slash-formatted statistic dates anywhere in
        // this class.
        return _sdf.format(Calendar.getInstance().getTime());
    }

    /**
     * Returns the daily tasks linked to id_routine, each with its list name and today's statistic
     * row. It first gets the type-1 ids from routine_tasks and loads each daily_task row; only
     * then does it run get_List_byID and get_daily_statistic per task. A task with no statistic
     * for today keeps the placeholder whose id_task is -1. A task whose list id has no row keeps
     * list_name as the empty string.
     */
    public ArrayList<dailyObject> get_daily_task(int id_routine) {
        // Ids come from routine_tasks; an id whose daily_task row is gone yields no row in the
        // loop below and is skipped.
        ArrayList<Integer> _daily_array = get_routineTask(id_routine, 1);
        SQLiteDatabase _database = getReadableDatabase();
        ArrayList<dailyObject> _res_list = new ArrayList<>();
        String _query;
        Cursor current_cu = null;
        dailyObject _daily_task;
        String list_name = "";

        try {
            for (int i = 0; i < _daily_array.size(); i++) {
                // getReadableDatabase returns the helper's cached database while it is open, so
                // each pass reuses it. The cursor of the pass before is closed before a new one is
                // made.
                _database = getReadableDatabase();
                if (current_cu != null) current_cu.close();
                // The query has a single placeholder for the id; the table and column names come
                // from the constants.
                _query = "select * from " + daily_TABLE_NAME + " where " + daily_COLUMN_ID + "=?";
                current_cu = _database.rawQuery(_query, new String[]{_daily_array.get(i) + ""});

                if (current_cu != null && current_cu.moveToFirst()) {
                    do {
                        // list_name starts as the empty string and the statistic as a placeholder
                        // with id_task -1 and type 0; the second loop replaces them when data
                        // exists.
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
                                list_name, new statistic_object(-1, "", "", "", "",
                                "", "",
                                "", "", 0, -1), current_cu.getString(current_cu.getColumnIndex(daily_COLUMN_num_day)));
                        _res_list.add(_daily_task);

                    } while (current_cu.moveToNext());
                }
            }

            // get the name of the list and today's statistic of each task
            String _date = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(Calendar.getInstance().getTime());
            // The date string is dd/MM/yyyy, the same form the statistic readers compare against,
            // so a statistic saved in another format is not found.
            for (int i = 0; i < _res_list.size(); i++) {
                String _list_name = get_List_byID(_res_list.get(i).getList());
                if (!_list_name.equalsIgnoreCase("null"))
                    _res_list.get(i).setList_name(_list_name);
                // get_daily_statistic fixes the type to 1 and matches the routine, so a statistic
                // for the same task id under another routine is not used here.
                ArrayList<statistic_object> _stat = get_daily_statistic(_res_list.get(i).getId(), _date, id_routine);
                // Only the first matching row is used. The delete-then-insert in insert_statistic
                // keeps one row per task, date, type and routine.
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

    //----------daily------------------------------------------------------------

    public ArrayList<dailyObject> get_daily_list(int list, int routine_list) {
        // Returns the daily tasks of routine routine_list whose list column equals list. Unlike
        // get_daily_task, it fills in neither the list name nor any statistic: each object carries
        // "" and the placeholder with id_task -1.
        ArrayList<Integer> arr = new ArrayList<>();
        ArrayList<dailyObject> data = new ArrayList<>();
        // This replaces the empty list created above with the type-1 link ids of the routine.
        arr = get_routineTask(routine_list, 1);
        SQLiteDatabase database = getReadableDatabase();

        Cursor c = null;
        // each pass closes the cursor of the pass before; the database and the last cursor are
        // closed once the whole loop is done
        try {
            for (int i = 0; i < arr.size(); i++) {
                database = getReadableDatabase();
                if (c != null) c.close();

                // Both conditions must hold, so an id linked to the routine but sitting in another
                // list gives no row.
                c = database.rawQuery("Select * from daily_task where id=? and list = ?", new String[]{arr.get(i) + "", String.valueOf(list)});

                if (c != null && c.moveToFirst()) {
                    do {
                        statistic_object statistic_object = new statistic_object(-1,"","","","","","","","",0,-1);

                        dailyObject object = new dailyObject(c.getInt(c.getColumnIndex("id")), c.getString(c.getColumnIndex("name")), c.getString(c.getColumnIndex("detail")),
                                c.getInt(c.getColumnIndex("list")), c.getString(c.getColumnIndex("period")), c.getString(c.getColumnIndex("time")),
                                c.getInt(c.getColumnIndex("favorit")), c.getInt(c.getColumnIndex("alert_befor")), c.getInt(c.getColumnIndex("alert_after_weekly"))
                                , c.getInt(c.getColumnIndex("alert_specific")), c.getInt(c.getColumnIndex("alertEnd_type")), "", statistic_object,
                                c.getString(c.getColumnIndex("num_day")));

                        data.add(object);

                    } while ((c.moveToNext()));
                }
            }
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            if (database != null) {
                database.close();
                if (c != null) {
                    c.close();
                }
            }
        }
        return data;
    }

    public ArrayList<dailyObject> get_daily_notify(int notify_id) {

        // Loads one daily task by id without checking which routine it belongs to. The list is
        // empty when no row has this id.
        SQLiteDatabase database = getReadableDatabase();
        ArrayList<dailyObject> data = new ArrayList<>();
        Cursor c = null;
        try {
            database = getReadableDatabase();
            c = database.rawQuery("Select * from daily_task where id=?", new String[]{notify_id + ""});

            if (c != null && c.moveToFirst()) {
                do {
                    statistic_object statistic_object = new statistic_object(-1,"","","","","","","","",0,-1);

                    dailyObject object = new dailyObject(c.getInt(c.getColumnIndex("id")), c.getString(c.getColumnIndex("name")), c.getString(c.getColumnIndex("detail")),
                            c.getInt(c.getColumnIndex("list")), c.getString(c.getColumnIndex("period")), c.getString(c.getColumnIndex("time")),
                            c.getInt(c.getColumnIndex("favorit")), c.getInt(c.getColumnIndex("alert_befor")), c.getInt(c.getColumnIndex("alert_after_weekly"))
                            , c.getInt(c.getColumnIndex("alert_specific")), c.getInt(c.getColumnIndex("alertEnd_type")), "", statistic_object,
                            c.getString(c.getColumnIndex("num_day")));
                    data.add(object);

                } while ((c.moveToNext()));
            }
            // Returning from inside try still runs the finally block, so the database and cursor
            // are closed before the caller gets the list. The return after finally is reached only
            // when a SQLiteException is caught.
            return data;
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            if (database != null) {
                database.close();
                if (c != null) {
                    c.close();
                }

            }
        }
        return data;
    }

    public String get_daily_name(int id) {
        // Returns the task's name, or "" when no row has this id. The loop keeps the name of the
        // last row, and the primary key allows at most one.
        SQLiteDatabase database = getReadableDatabase();
        String data = "";
        Cursor c = database.rawQuery("Select * from daily_task where id = ?", new String[]{String.valueOf(id)});
        try {

            if (c != null && c.moveToFirst()) {
                do {
                    data = c.getString(c.getColumnIndex("name"));

                } while ((c.moveToNext()));

            }
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            if (database != null) {
                database.close();
                c.close();
            }
        }
        return data;
    }

    /**
     * Returns the daily tasks of routine id_routine whose favorit column is 1, without list names
     * or statistics, in the order of the routine's link ids.
     */
    public ArrayList<dailyObject> get_daily_fav(int id_routine) {
        ArrayList<Integer> arr = new ArrayList<>();
        ArrayList<dailyObject> data = new ArrayList<>();
        arr = get_routineTask(id_routine, 1);
        SQLiteDatabase database = getReadableDatabase();
        Cursor c = null;
        // each pass closes the cursor of the pass before; the database and the last cursor are
        // closed once the whole loop is done
        try {
            for (int i = 0; i < arr.size(); i++) {
                database = getReadableDatabase();
                if (c != null) c.close();
                // The favourite flag is bound as the string "1", which INTEGER affinity compares
                // as the number 1; a row holding any other value, such as 2, is not returned.
                c = database.rawQuery("Select * from daily_task where id=? and favorit = ?", new String[]{arr.get(i) + "", String.valueOf(1)});

                if (c != null && c.moveToFirst()) {
                    do {
                        statistic_object statistic_object = new statistic_object(-1,"","","","","","","","",0,-1);
                        dailyObject object = new dailyObject(c.getInt(c.getColumnIndex("id")), c.getString(c.getColumnIndex("name")), c.getString(c.getColumnIndex("detail")),
                                c.getInt(c.getColumnIndex("list")), c.getString(c.getColumnIndex("period")), c.getString(c.getColumnIndex("time")),
                                c.getInt(c.getColumnIndex("favorit")), c.getInt(c.getColumnIndex("alert_befor")), c.getInt(c.getColumnIndex("alert_after_weekly"))
                                , c.getInt(c.getColumnIndex("alert_specific")), c.getInt(c.getColumnIndex("alertEnd_type")), "", statistic_object,
                                c.getString(c.getColumnIndex("num_day")));
                        data.add(object);
                    } while ((c.moveToNext()));
                }
            }
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            if (database != null) {
                database.close();
                if (c != null) {
                    c.close();
                }
            }
        }
        return data;
    }

    /**
     * Returns the ids of every daily task with exactly this name, in the order SQLite yields them;
     * = is case-sensitive here. insert_dailyTask treats the last id as the row just written.
     */
    private ArrayList<Integer> get_daily_id_(String name) {
        SQLiteDatabase database = getReadableDatabase();
        ArrayList<Integer> data = new ArrayList<>();
        Cursor c = database.rawQuery("Select id from daily_task where name = ?", new String[]{name});
        try {

            if (c != null && c.moveToFirst()) {
                do {
                    data.add(c.getInt(c.getColumnIndex("id")));

                } while ((c.moveToNext()));

            }
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            if (database != null) {
                database.close();
                c.close();
            }
        }
        return data;
    }


    /**
     * Adds a daily task and links it to routine id_routine with the given task_type, returning the
     * row id from insert. The favorit flag comes from dto, while num_day is stamped with getday()
     * instead of any value in dto.
     */
    public long insert_dailyTask(dailyObject dto, int id_routine, int task_type) {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues values = new ContentValues();
        long i = 0;
        try {
            values.put("name", dto.getName());
            values.put("detail", dto.getDetail());
            values.put("list", dto.getList());
            values.put("period", dto.getPeriod());
            values.put("time", dto.getTime());
            values.put("favorit", dto.getFavorit());
            values.put("alert_befor", dto.getAlert_befor());
            values.put("alert_after_weekly", dto.getAlert_after());
            values.put("alert_specific", dto.getAlert_specific());
            values.put("alertEnd_type", dto.getAlertEnd_type());
            // The insert stamp is today's date in dd*MM*yyyy form, produced by getday().
            values.put("num_day", getday());

            database = getReadableDatabase();
            i = database.insert("daily_task", null, values);
            // link the newest task with this name to the routine list
            ArrayList<Integer> arr = get_daily_id_(dto.getName());
            // The new row's id is found again by its name, and the last id of that name in the
            // result is linked. Task names therefore decide which row receives the routine link.
            insert_routineTask(id_routine, arr.get(arr.size() - 1), task_type);
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            if (database != null) {
                database.close();
            }

        }

        return i;
    }

    /**
     * Rewrites the editable fields of the row whose id is dto.getId() and returns the number of
     * rows changed. favorit and num_day are not written, so the favourite flag and insert stamp
     * survive an edit; update_fav_dailyTask changes the flag.
     */
    public int update_dailyTask(dailyObject dto) {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues values = new ContentValues();
        int i = 0;
        try {
            values.put("name", dto.getName());
            values.put("detail", dto.getDetail());
            values.put("list", dto.getList());
            values.put("period", dto.getPeriod());
            values.put("time", dto.getTime());
            values.put("alert_befor", dto.getAlert_befor());
            values.put("alert_after_weekly", dto.getAlert_after());
            values.put("alert_specific", dto.getAlert_specific());
            values.put("alertEnd_type", dto.getAlertEnd_type());

            i = database.update("daily_task", values, "id =? ", new String[]{dto.getId() + ""});
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            if (database != null) {
                database.close();
            }
        }

        return i;
    }

    /**
     * Sets favorit to state for one task and returns rows changed; get_daily_fav picks up the task
     * only when state is 1.
     */
    public int update_fav_dailyTask(int id, int state) {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues values = new ContentValues();
        int i = 0;
        try {

            values.put("favorit", state);

            i = database.update("daily_task", values, "id =? ", new String[]{id + ""});
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            if (database != null) {
                database.close();
            }
        }

        return i;
    }

    /**
     * Removes the task from routine id_routine and deletes the daily_task row only when no routine
     * still links it. The result is 1 when the row is kept. Otherwise it is the delete count: 1,
     * or 0 when no row had the id. So 1 alone does not tell the two cases apart.
     */
    public long delete_dailyTask(int id_routine, int id, int task_type) {
        SQLiteDatabase database = getReadableDatabase();
        long i = 1;
        try {
            String[] whereArgs = new String[]{id + ""};
            // The link must go before the check below. Otherwise the check would still find this
            // routine's link, and the row would never be deleted.
            delete_routineTask(id_routine, id, task_type);

            // the task itself is only deleted once no routine list refers to it any more
            if (get_routineTask_linked(id, task_type) == false) {
                database = getReadableDatabase();
                i = database.delete("daily_task", "id=?", whereArgs);
            }
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            if (database != null) {
                database.close();
            }
        }

        return i;
    }



    /**
     * Returns weekly tasks linked to routine user under type 2 whose list column equals id. It
     * uses the weeklyTaskObject constructor without list name and statistic arguments, and no
     * lookups for those follow.
     */
    public ArrayList<weeklyTaskObject> get_weekly_list(int id , int user){

        ArrayList<Integer> task_id = new ArrayList<>();
        task_id = get_routineTask(user, 2);
        SQLiteDatabase db =this.getReadableDatabase();

        ArrayList<weeklyTaskObject> objects = new ArrayList<>();

        Cursor c = null;
        try {
            for (int i = 0; i < task_id.size(); i++) {
                // Each pass reassigns db and c, closing the cursor of the pass before. The last
                // cursor is closed in finally, and only when db is non-null.
                db = this.getReadableDatabase();
                if (c != null) c.close();
                // Both the task id and the list id are bound as strings; INTEGER affinity on both
                // columns makes the comparisons numeric.
                c = db.rawQuery("Select * from weekly_task where id=? and list = ?", new String[]{task_id.get(i) + "",String.valueOf(id)});
                if (c != null && c.moveToFirst()) {
                    do {

                        weeklyTaskObject object = new weeklyTaskObject(c.getInt(c.getColumnIndex("id")),
                                c.getString(c.getColumnIndex("name")), c.getString(c.getColumnIndex("detail")),
                                c.getInt(c.getColumnIndex("list")), c.getString(c.getColumnIndex("period")),
                                c.getString(c.getColumnIndex("time")), c.getInt(c.getColumnIndex("alert_befor")),
                                c.getInt(c.getColumnIndex("alert_after_weekly")), c.getInt(c.getColumnIndex("alert_specific")),
                                c.getInt(c.getColumnIndex("alertEnd_type")), c.getString(c.getColumnIndex("day")),
                                c.getString(c.getColumnIndex("date_insert")));

                        objects.add(object);

                    } while (c.moveToNext());
                }
            }
        }
        catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
                if (c != null)
                    c.close();
            }
        }

        return objects;
    }


    /**
     * Returns every weekly task linked to routine user, with list name "" and the placeholder
     * statistic; neither list nor day is filtered.
     */
    public ArrayList<weeklyTaskObject> get_all_weekly(int user){

        ArrayList<Integer> task_id = new ArrayList<>();
        task_id = get_routineTask(user, 2);
        SQLiteDatabase db =this.getReadableDatabase();

        ArrayList<weeklyTaskObject> objects = new ArrayList<>();

        Cursor c = null;
        try {
            for (int i = 0; i < task_id.size(); i++) {
                db = this.getReadableDatabase();
                if (c != null) c.close();
                c = db.rawQuery("select * from weekly_task where id=?", new String[]{task_id.get(i) + ""});
                if (c != null && c.moveToFirst()) {
                    do {
                        statistic_object statistic_object = new statistic_object(-1,"","","","","","","","",0,-1);

                        weeklyTaskObject object = new weeklyTaskObject(c.getInt(c.getColumnIndex("id")),
                                c.getString(c.getColumnIndex("name")), c.getString(c.getColumnIndex("detail")),
                                c.getInt(c.getColumnIndex("list")), c.getString(c.getColumnIndex("period")),
                                c.getString(c.getColumnIndex("time")), c.getInt(c.getColumnIndex("alert_befor")),
                                c.getInt(c.getColumnIndex("alert_after_weekly")), c.getInt(c.getColumnIndex("alert_specific")),
                                c.getInt(c.getColumnIndex("alertEnd_type")), c.getString(c.getColumnIndex("day")),"",statistic_object,
                                c.getString(c.getColumnIndex("date_insert")));

                        objects.add(object);

                    } while (c.moveToNext());
                }
            }
        }
        catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
                if (c != null)
                    c.close();
            }
        }

        return objects;
    }

    /**
     * Returns the weekly tasks of routine user whose day text equals day, each with its list name
     * and the statistic row for the date specificDay, so a caller can look at a date other than
     * today. Rows are loaded first, and the lookups run in a second loop.
     */
    public ArrayList<weeklyTaskObject> get_weekly_task(String day, String specificDay, int user){

        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<Integer> task_id = new ArrayList<>();
        task_id = get_routineTask(user, 2);
        ArrayList<weeklyTaskObject> objs = new ArrayList<>();

        Cursor c = null;
        try {
            for (int i = 0; i < task_id.size(); i++) {
                db = this.getReadableDatabase();
                if (c != null) c.close();
                // day is compared as stored text, so its spelling must match the value written by
                // insert_weeklyTask.
                c = db.rawQuery("SELECT * FROM weekly_task WHERE id = ? and day = ?", new String[]{task_id.get(i) + "",day});
                if (c != null && c.moveToFirst()) {
                    do {
                       statistic_object statistic_object = new statistic_object(-1,"","","","","","","","",0,-1);
                        weeklyTaskObject myObject = new weeklyTaskObject(c.getInt(c.getColumnIndex("id")),
                                c.getString(c.getColumnIndex("name")), c.getString(c.getColumnIndex("detail")),
                                c.getInt(c.getColumnIndex("list")), c.getString(c.getColumnIndex("period")),
                                c.getString(c.getColumnIndex("time")), c.getInt(c.getColumnIndex("alert_befor")),
                                c.getInt(c.getColumnIndex("alert_after_weekly")), c.getInt(c.getColumnIndex("alert_specific")),
                                c.getInt(c.getColumnIndex("alertEnd_type")), c.getString(c.getColumnIndex("day")),"",statistic_object,
                                c.getString(c.getColumnIndex("date_insert")));
                        objs.add(myObject);
                    } while (c.moveToNext());
                }
            }
            for(int i=0 ; i<objs.size(); i++){
                String listName = get_List_byID(objs.get(i).getList());
                if(!listName.equalsIgnoreCase("null")){
                    objs.get(i).setList_name(listName);
                }

                // Type 2 and routine user select this task's weekly statistic for specificDay;
                // when none exists the placeholder stays.
                ArrayList<statistic_object> task = get_statistic(objs.get(i).getId(),specificDay,2, user);
                if(!task.isEmpty()){
                    objs.get(i).setStatistic_object(task.get(0));
                }
            }
        }
        catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
                if (c != null)
                    c.close();
            }
        }

        return objs;
    }



    /**
     * Loads one weekly task by id, regardless of routine, with an empty list name and the
     * placeholder statistic. The list is empty when the id has no row.
     */
    public ArrayList<weeklyTaskObject> get_weekly_task_notif(int id){

        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<weeklyTaskObject> objs = new ArrayList<>();


        Cursor c = null;
        try {
            db = this.getReadableDatabase();
            // No routine filter applies: a task linked to any routine, or to none, is found by its
            // id.
            c = db.rawQuery("SELECT * FROM weekly_task WHERE id = ?", new String[]{id + ""});
            if (c != null && c.moveToFirst()) {
                do {
                    statistic_object statistic_object = new statistic_object(-1,"","","","",
                            "","","","",0,-1);
                    weeklyTaskObject myObject = new weeklyTaskObject(c.getInt(c.getColumnIndex("id")),
                            c.getString(c.getColumnIndex("name")), c.getString(c.getColumnIndex("detail")),
                            c.getInt(c.getColumnIndex("list")), c.getString(c.getColumnIndex("period")),
                            c.getString(c.getColumnIndex("time")), c.getInt(c.getColumnIndex("alert_befor")),
                            c.getInt(c.getColumnIndex("alert_after_weekly")), c.getInt(c.getColumnIndex("alert_specific")),
                            c.getInt(c.getColumnIndex("alertEnd_type")), c.getString(c.getColumnIndex("day")),"",statistic_object,
                            c.getString(c.getColumnIndex("date_insert")));

                    objs.add(myObject);


                } while (c.moveToNext());
            }

        }
        catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
                if (c != null)
                    c.close();
            }
        }

        return objs;
    }



    /**
     * Returns the weekly task's name, or "" when the id has no row.
     */
    public String get_weekly_name(int id){

        SQLiteDatabase db = this.getReadableDatabase();
        String name = "";

        Cursor c = db.rawQuery("Select * from weekly_task where id = ?", new String[] { String.valueOf(id) });
        try {
            if (c != null ) {
                if (c.moveToFirst()) {
                    do {
                        name = c.getString(c.getColumnIndex("name"));


                    } while (c.moveToNext());
                }
            }
        }
        catch (SQLiteException e){
            e.printStackTrace();
        }
        finally {
            if (db!= null){
                db.close();
                c.close();
            }
        }


        return name;
    }



    /**
     * Same as get_weekly_task, except that the statistic date is always today in dd/MM/yyyy form.
     */
    public ArrayList<weeklyTaskObject> get_weekly_task_main(String day, int user){

        ArrayList<Integer> task_id = new ArrayList<>();
        task_id = get_routineTask(user, 2);
        SQLiteDatabase db =this.getReadableDatabase();

        ArrayList<weeklyTaskObject> objects = new ArrayList<>();

        Cursor c = null;
        try {
            for (int i = 0; i < task_id.size(); i++) {
                db = this.getReadableDatabase();
                if (c != null) c.close();
                // For a non-null day, String.valueOf returns the same text, so day is bound
                // unchanged.
                c = db.rawQuery("Select * from weekly_task where id=? and day = ?", new String[]{task_id.get(i) + "",String.valueOf(day)});
                if (c != null && c.moveToFirst()) {
                    do {
                        statistic_object statistic_object = new statistic_object(-1,"","","","", "",
                                "","","",0,-1);
                        weeklyTaskObject object = new weeklyTaskObject(c.getInt(c.getColumnIndex("id")),
                                c.getString(c.getColumnIndex("name")), c.getString(c.getColumnIndex("detail")),
                                c.getInt(c.getColumnIndex("list")), c.getString(c.getColumnIndex("period")),
                                c.getString(c.getColumnIndex("time")), c.getInt(c.getColumnIndex("alert_befor")),
                                c.getInt(c.getColumnIndex("alert_after_weekly")), c.getInt(c.getColumnIndex("alert_specific")),
                                c.getInt(c.getColumnIndex("alertEnd_type")), c.getString(c.getColumnIndex("day")),"",
                                statistic_object, c.getString(c.getColumnIndex("date_insert")));

                        objects.add(object);

                    } while (c.moveToNext());
                }
            }

            String date = new SimpleDateFormat("dd/MM/yyyy", Locale.US)
                    .format(Calendar.getInstance().getTime());

            for(int i=0 ; i<objects.size(); i++){

                String listName = get_List_byID(objects.get(i).getList());
                if(!listName.equalsIgnoreCase("null")){
                    objects.get(i).setList_name(listName);
                }

                // Statistic rows are looked up with type 2, routine user and today's date; the
                // first match replaces the placeholder.
                ArrayList<statistic_object> task = get_statistic(objects.get(i).getId(),date,2, user);
                if(!task.isEmpty()){
                    objects.get(i).setStatistic_object(task.get(0));
                    System.out.println("weekly not empty");
                    System.out.println(task.get(0).getName() + " name in not empty");
                }

            }
        }
        catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
                if (c != null)
                    c.close();
            }
        }

        return objects;
    }



    /**
     * Ids of every weekly task with this exact name; insert_weeklyTask links the last one to the
     * routine.
     */
    private ArrayList<Integer> get_weekly_id_(String name){
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<Integer> list = new ArrayList<>();

        Cursor cursor = db.rawQuery("Select id from weekly_task where name = ?", new String[] { name });
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {

                        list.add(cursor.getInt(cursor.getColumnIndex("id")));

                    } while (cursor.moveToNext());
                }
            }
        }
        catch (SQLiteException e){
            e.printStackTrace();
        }finally{
            if(db != null) {
                db.close();
                cursor.close();
            }
        }
        return list;
    }






    /*TABLE NAME WEEKLY*/

    public long insert_weeklyTask(ArrayList<weeklyTaskObject> list, int id_routine, int task_type) {

        // Adds the first element of list as a weekly row and links it to routine id_routine under
        // task_type. The list must hold at least one element, and any later elements are ignored.
        // Returns the row id from insert, or 0 when a SQLiteException is caught before insert
        // returns.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        long rowId = 0;

        try {

            values.put("name", list.get(0).getName());
            values.put("detail", list.get(0).getDetail());
            values.put("list", list.get(0).getList());
            values.put("period", list.get(0).getPeriod());
            values.put("day", list.get(0).getDay());
            values.put("time", list.get(0).getTime());
            values.put("alert_befor", list.get(0).getAlert_befor());
            values.put("alert_after_weekly", list.get(0).getAlert_after());
            values.put("alert_specific", list.get(0).getAlert_specific());
            values.put("alertEnd_type", list.get(0).getAlertEnd_type());
            // ContentValues keeps one value per key, so this second put of day replaces the first
            // with the same value.
            values.put("day", list.get(0).getDay());
            // date_insert is stamped with today in dd*MM*yyyy form rather than taken from the
            // object.
            values.put("date_insert", getday());



            db = this.getReadableDatabase();

            rowId = db.insert("weekly_task", null, values);


            // the newest id stored under this name is the task just inserted
            ArrayList ids = get_weekly_id_(list.get(0).getName());
            // The elements of the raw list are Integers, so the cast unboxes one. The last id with
            // the task's name is the one linked to the routine.
            int new_id = (int) ids.get(ids.size() - 1);

            insert_routineTask(id_routine,new_id,task_type);

        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return rowId;

    }


    /**
     * Rewrites name, detail, list, period, time, the alert fields and day of the row whose id is
     * that of the first element. Returns rows changed, or 0 on a caught SQLiteException;
     * date_insert keeps its insert stamp.
     */
    public int update_WEEKLYTask(ArrayList<weeklyTaskObject> list) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        try {


            values.put("name", list.get(0).getName());
            values.put("detail", list.get(0).getDetail());
            values.put("list", list.get(0).getList());
            values.put("period", list.get(0).getPeriod());
            values.put("time", list.get(0).getTime());
            values.put("alert_befor", list.get(0).getAlert_befor());
            values.put("alert_after_weekly", list.get(0).getAlert_after());
            values.put("alert_specific", list.get(0).getAlert_specific());
            values.put("alertEnd_type", list.get(0).getAlertEnd_type());
            values.put("day", list.get(0).getDay());


            // The update count is returned from inside try; finally still closes the database
            // before the value reaches the caller.
            return db.update("weekly_task", values, "id =? ",
                    new String[]{String.valueOf(list.get(0).getId())});
        } catch (SQLiteException e) {
            e.printStackTrace();

        } finally {
            if (db != null) {
                db.close();
            }
        }
        return 0;
    }

    /**
     * Removes the weekly task's link to id_routine and deletes the row only when no routine links
     * it any more. Returns 1 when the row is kept, otherwise the delete count.
     */
    public long delete_weeklyTask(int id_routine, int id_weekly, int task_type) {
        long rowId = 1;
        SQLiteDatabase db = this.getReadableDatabase();


        try {


            String[] arr = new String[1];
            arr[0] = id_weekly + "";

            delete_routineTask(id_routine,id_weekly,task_type);

            // the task row is only removed once no routine refers to it any more
            boolean isreg = get_routineTask_linked(id_weekly, task_type);

            // isreg is false only when routine_tasks holds no row with this id and task_type.
            if (!isreg) {
                db = getReadableDatabase();
                rowId = db.delete("weekly_task", "id=?", arr);
            }





        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return rowId;

    }


    /**
     * Returns the task name for the given id, or an empty string when no row
     * matches; with several matches the last row wins.
     */
    public String get_monthly_name(int id) {


        SQLiteDatabase db = this.getReadableDatabase();
        String name = "";
        Cursor cursor = db.rawQuery("Select * from monthly_task where id = ?", new String[]{String.valueOf(id)});
        try {

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {


                        name = cursor.getString(cursor.getColumnIndex("name"));


                    } while (cursor.moveToNext());
                }


            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
                cursor.close();
            }
        }
        return name;
    }

    /*TABLE NAME MONTHLY*/


    public ArrayList<monthlyTask_object> get_monthly_list(int list, int id_routine) {

        // Returns the monthly tasks linked to id_routine under type 3 whose list column equals
        // list, with "" as list name and the placeholder statistic. task_ids is a raw ArrayList
        // holding Integers; appending "" turns each into its decimal text for binding.
        ArrayList task_ids = new ArrayList();
        task_ids = get_routineTask(id_routine,3);
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        ArrayList<monthlyTask_object> all = new ArrayList<>();
        try {

            for (int i = 0; i < task_ids.size(); i++) {
                // A fresh handle is fetched on every pass and the cursor of the pass before is
                // closed; the last handle and last cursor are closed in finally.
                db = this.getReadableDatabase();
                if (cursor != null) cursor.close();
                cursor = db.rawQuery("Select * from monthly_task where id=? and list = ?", new String[]{task_ids.get(i)+"", String.valueOf(list)});
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        do {
                            statistic_object stat_object = new statistic_object(-1, "", "", "", "", "", "", "", "", 0, -1);
                            // day is read with getInt, so a stored text value such as "15" comes
                            // back as 15.
                            monthlyTask_object tasks_object = new monthlyTask_object(cursor.getInt(cursor.getColumnIndex("id")), cursor.getString(cursor.getColumnIndex("name")), cursor.getString(cursor.getColumnIndex("detail")), cursor.getInt(cursor.getColumnIndex("list")), cursor.getString(cursor.getColumnIndex("period")), cursor.getString(cursor.getColumnIndex("time")), cursor.getInt(cursor.getColumnIndex("alert_befor")), cursor.getInt(cursor.getColumnIndex("alert_after_weekly")), cursor.getInt(cursor.getColumnIndex("alert_specific")), cursor.getInt(cursor.getColumnIndex("alertEnd_type")), cursor.getInt(cursor.getColumnIndex("day")), "", stat_object, cursor.getString(cursor.getColumnIndex("date")));


                            all.add(tasks_object);

                        } while (cursor.moveToNext());
                    }
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return all;
    }


    /**
     * Loads one monthly task by id, whatever routine links it; the list is empty when the id has
     * no row.
     */
    public ArrayList<monthlyTask_object> get_monthly_notifi(int id) {



        Cursor cursor=null;
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<monthlyTask_object> all = new ArrayList<>();
        monthlyTask_object all_object=null;
        try {
            db = this.getReadableDatabase();
            cursor = db.rawQuery("Select * from monthly_task where id=?", new String[]{id+""});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        statistic_object stat_object = new statistic_object(-1, "", "", "", "", "", "", "", "", 0, -1);
                        all_object = new monthlyTask_object(cursor.getInt(cursor.getColumnIndex("id")), cursor.getString(cursor.getColumnIndex("name")), cursor.getString(cursor.getColumnIndex("detail")), cursor.getInt(cursor.getColumnIndex("list")), cursor.getString(cursor.getColumnIndex("period")), cursor.getString(cursor.getColumnIndex("time")), cursor.getInt(cursor.getColumnIndex("alert_befor")), cursor.getInt(cursor.getColumnIndex("alert_after_weekly")), cursor.getInt(cursor.getColumnIndex("alert_specific")), cursor.getInt(cursor.getColumnIndex("alertEnd_type")), cursor.getInt(cursor.getColumnIndex("day")), "", stat_object, cursor.getString(cursor.getColumnIndex("date")));

                        all.add(all_object);

                    } while (cursor.moveToNext());
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return all;
    }



    /**
     * Like get_monthly_list but without the list filter: every monthly task linked to id_routine
     * under routine kind 3, in the order the routine lookup returns the ids.
     */
    public ArrayList<monthlyTask_object> get_all_monthly(int id_routine) {

        ArrayList task_ids = new ArrayList();
        task_ids = get_routineTask(id_routine,3);
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        ArrayList<monthlyTask_object> all = new ArrayList<>();
        try {

            for (int i = 0; i < task_ids.size(); i++) {
                db = this.getReadableDatabase();
                if (cursor != null) cursor.close();
                // One query runs per linked id, so the result follows the order in which
                // get_routineTask returned the ids.
                cursor = db.rawQuery("SELECT * FROM monthly_task where id=?", new String[]{task_ids.get(i)+""});
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        do {
                            statistic_object stat_object = new statistic_object(-1, "", "", "", "", "", "", "", "", 0, -1);
                            monthlyTask_object tasks_object = new monthlyTask_object(cursor.getInt(cursor.getColumnIndex("id")), cursor.getString(cursor.getColumnIndex("name")), cursor.getString(cursor.getColumnIndex("detail")), cursor.getInt(cursor.getColumnIndex("list")), cursor.getString(cursor.getColumnIndex("period")), cursor.getString(cursor.getColumnIndex("time")), cursor.getInt(cursor.getColumnIndex("alert_befor")), cursor.getInt(cursor.getColumnIndex("alert_after_weekly")), cursor.getInt(cursor.getColumnIndex("alert_specific")), cursor.getInt(cursor.getColumnIndex("alertEnd_type")), cursor.getInt(cursor.getColumnIndex("day")), "", stat_object, cursor.getString(cursor.getColumnIndex("date")));


                            all.add(tasks_object);

                        } while (cursor.moveToNext());
                    }
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return all;
    }


    // monthly task

    public ArrayList<monthlyTask_object> get_monthly_task(int day, String date, int ownerId) {
        // Returns the monthly tasks of routine ownerId whose day equals day, each with its list
        // name and the type-3 statistic row for date. This empty list is replaced by the result of
        // the routine lookup below.
        ArrayList<Integer> rtask = new ArrayList<>();
        // task type 3 = monthly
        rtask = get_routineTask(ownerId, 3);
        SQLiteDatabase db = getReadableDatabase();
        ArrayList<monthlyTask_object> temp = new ArrayList<monthlyTask_object>();
        Cursor cursor = null;
        try {
            for (int i = 0; i < rtask.size(); i++) {
                db = getReadableDatabase();
                if (cursor != null) cursor.close();
                // Runs one query per routine id for this owner, matching the day column, so
                // the result holds only monthly tasks linked to ownerId whose day equals the day given.
                // Each pass closes the cursor of the pass before; the finally block closes the last.
                cursor = db.rawQuery("Select * from monthly_task where id=? and day = ?", new String[]{rtask.get(i) + ""
                        , String.valueOf(day)});

                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        do {
                            statistic_object s = new statistic_object(-1,"","","","","","","","",0,-1);
                            monthlyTask_object task = new monthlyTask_object
                                    (cursor.getInt(cursor.getColumnIndex("id")),
                                            cursor.getString(cursor.getColumnIndex("name")),
                                            cursor.getString(cursor.getColumnIndex("detail")),
                                            cursor.getInt(cursor.getColumnIndex("list")),
                                            cursor.getString(cursor.getColumnIndex("period")),
                                            cursor.getString(cursor.getColumnIndex("time")),
                                            cursor.getInt(cursor.getColumnIndex("alert_befor")),
                                            cursor.getInt(cursor.getColumnIndex("alert_after_weekly")),
                                            cursor.getInt(cursor.getColumnIndex("alert_specific")),
                                            cursor.getInt(cursor.getColumnIndex("alertEnd_type")),
                                            cursor.getInt(cursor.getColumnIndex("day")), ""
                                            , s,
                                            cursor.getString(cursor.getColumnIndex("date")));
                            temp.add(task);
                        } while (cursor.moveToNext());
                    }
                }
            }

            for (int i = 0; i < temp.size(); i++) {
                String name_list = get_List_byID(temp.get(i).getList());
                if (!name_list.equalsIgnoreCase("null"))
                    temp.get(i).setList_name(name_list);

                // Type 3 and routine ownerId pick this task's monthly statistic on date; with no
                // row, the placeholder with id_task -1 stays.
                ArrayList<statistic_object> s = get_statistic(temp.get(i).getId(), date, 3, ownerId);
                if (!s.isEmpty())
                    temp.get(i).setStatistic_object(s.get(0));
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {

            if (db != null) {
                db.close();
                if (cursor != null) {
                    cursor.close();
                }
            }

        }

        return temp;


    }


    /**
     * Same as get_monthly_task, but the statistic date is today in dd/MM/yyyy form. With day 7,
     * only rows whose day text is "7" match, since String.valueOf(7) is "7".
     */
    public ArrayList<monthlyTask_object> get_monthly_task_main(int day, int ownerId) {
        ArrayList<Integer> rtask = new ArrayList<>();
        // task type 3 = monthly
        rtask = get_routineTask(ownerId, 3);
        SQLiteDatabase db = getReadableDatabase();
        ArrayList<monthlyTask_object> temp = new ArrayList<monthlyTask_object>();
        Cursor cursor = null;
        try {
            for (int i = 0; i < rtask.size(); i++) {
                db = getReadableDatabase();
                if (cursor != null) cursor.close();
                cursor = db.rawQuery("Select * from monthly_task where id=? and day = ?", new String[]{rtask.get(i) + ""
                        , String.valueOf(day)});

                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        do {
                            statistic_object s = new statistic_object(-1,"","","","","","","","",0,-1);
                            monthlyTask_object task = new monthlyTask_object
                                    (cursor.getInt(cursor.getColumnIndex("id")),
                                            cursor.getString(cursor.getColumnIndex("name")),
                                            cursor.getString(cursor.getColumnIndex("detail")),
                                            cursor.getInt(cursor.getColumnIndex("list")),
                                            cursor.getString(cursor.getColumnIndex("period")),
                                            cursor.getString(cursor.getColumnIndex("time")),
                                            cursor.getInt(cursor.getColumnIndex("alert_befor")),
                                            cursor.getInt(cursor.getColumnIndex("alert_after_weekly")),
                                            cursor.getInt(cursor.getColumnIndex("alert_specific")),
                                            cursor.getInt(cursor.getColumnIndex("alertEnd_type")),
                                            cursor.getInt(cursor.getColumnIndex("day")), ""
                                            , s,
                                            cursor.getString(cursor.getColumnIndex("date")));
                            temp.add(task);
                        } while (cursor.moveToNext());
                    }
                }
            }
            // Computed once after the rows are loaded, so all tasks share the same date string.
            String date = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(Calendar.getInstance().getTime());
            for (int i = 0; i < temp.size(); i++) {
                String name_list = get_List_byID(temp.get(i).getList());
                if (!name_list.equalsIgnoreCase("null"))
                    temp.get(i).setList_name(name_list);

                ArrayList<statistic_object> s = get_statistic(temp.get(i).getId(), date, 3, ownerId);
                if (!s.isEmpty())
                    temp.get(i).setStatistic_object(s.get(0));
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {

            if (db != null) {
                db.close();
                if (cursor != null) {
                    cursor.close();
                }
            }

        }

        return temp;


    }

    /**
     * Ids of every monthly task named exactly task_name; insert_montlyTask links the last one.
     */
    private ArrayList<Integer> get_monthly_id_(String task_name) {
        SQLiteDatabase db = getReadableDatabase();
        ArrayList<Integer> task_array = new ArrayList<Integer>();


        Cursor cursor = db.rawQuery("Select id from monthly_task" +
                " where name = ?", new String[]{task_name});
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        task_array.add(cursor.getInt(cursor.getColumnIndex("id")));
                    } while (cursor.moveToNext());
                }

            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {

            if (db != null) {
                db.close();
                cursor.close();
            }
        }
        return task_array;
    }


    /**
     * Adds the first element of temp as a monthly row, stamps date with getday(), and links the
     * last id with its name to routine id_routine under task_type. Returns the row id from insert.
     * temp must not be empty, and later elements are ignored.
     */
    public long insert_montlyTask(ArrayList<monthlyTask_object> temp, int id_routine, int task_type) {
        SQLiteDatabase sq1 = getWritableDatabase();

        long flag = 0;
        ContentValues values = new ContentValues();
        try {

            values.put("name", temp.get(0).getName());
            values.put("detail", temp.get(0).getDetail());
            values.put("list", temp.get(0).getList());
            values.put("period", temp.get(0).getPeriod());
            values.put("time", temp.get(0).getTime());
            values.put("day", temp.get(0).getDay());
            values.put("alert_befor", temp.get(0).getAlert_befor());
            values.put("alert_after_weekly", temp.get(0).getAlert_after());
            values.put("alert_specific", temp.get(0).getAlert_specific());
            values.put("alertEnd_type", temp.get(0).getAlertEnd_type());

            // A second put of day under the same key replaces the first with the same value.
            values.put("day", temp.get(0).getDay());
            values.put("date",getday());

            sq1 = getReadableDatabase();
            flag = sq1.insert("monthly_task", null, values);
            ArrayList<Integer> tempID = get_monthly_id_(temp.get(0).getName());
            insert_routineTask(id_routine, tempID.get(tempID.size() - 1), task_type);


        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {

            if (sq1 != null) {
                sq1.close();
            }
        }
        return flag;
    }


    /**
     * Rewrites the edited fields of the row whose id is that of temp's first element and returns
     * rows changed; date keeps its insert stamp.
     */
    public int update_monthlyTask(ArrayList<monthlyTask_object> temp) {
        SQLiteDatabase sq1 = getWritableDatabase();


        ContentValues values = new ContentValues();
        int flag = 0;
        try {
            values.put("name", temp.get(0).getName());
            values.put("detail", temp.get(0).getDetail());
            values.put("list", temp.get(0).getList());
            values.put("period", temp.get(0).getPeriod());
            values.put("time", temp.get(0).getTime());
            values.put("day", temp.get(0).getDay());
            values.put("alert_befor", temp.get(0).getAlert_befor());
            values.put("alert_after_weekly", temp.get(0).getAlert_after());
            values.put("alert_specific", temp.get(0).getAlert_specific());
            values.put("alertEnd_type", temp.get(0).getAlertEnd_type());


            flag = sq1.update("monthly_task", values, "id =? ", new String[]{temp.get(0).getId() + ""});


        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {

            if (sq1 != null) {
                sq1.close();
            }
        }
        return flag;
    }


    /**
     * Removes the routine link and then, if no link with this id and type remains, the monthly
     * row. Returns 1 when the row is kept, otherwise the delete count.
     */
    public long delete_monthlyTask(int id_routine, int id_task, int task_type) {
        SQLiteDatabase sq1 = getReadableDatabase();


        long flag = 1;
        try {
            String whereClause = "id=?";
            String[] whereArgs = {"" + id_task};
            delete_routineTask(id_routine, id_task, task_type);
            // the task row goes only once no routine entry refers to it
            if (get_routineTask_linked(id_task, task_type) == false) {
                sq1 = getReadableDatabase();
                flag = sq1.delete("monthly_task", whereClause, whereArgs);
            }


        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {

            if (sq1 != null) {
                sq1.close();
            }
        }
        return flag;
    }


    /**
     * Returns the yearly task's name, or "" when no row has this id.
     */
    public String get_yearly_name(int task_id) {
        SQLiteDatabase db = getReadableDatabase();
        String temp = "";

        Cursor cursor = db.rawQuery("Select * from yearly_task" +
                " where id = ?", new String[]{String.valueOf(task_id)});
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        temp = cursor.getString(cursor.getColumnIndex("name"));
                    } while (cursor.moveToNext());
                }

            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {

            if (db != null) {
                db.close();
                cursor.close();
            }
        }
        return temp;
    }

    /**
     * Returns yearly tasks linked to routine ownerId under type 4 whose list column equals
     * id_list, with an empty list name and the placeholder statistic.
     */
    public ArrayList<yearlyTask_object> get_yearly_list(int id_list, int ownerId) {
        ArrayList<Integer> rtask = new ArrayList<>();
        // task type 4 = yearly
        rtask = get_routineTask(ownerId, 4);
        SQLiteDatabase db = getReadableDatabase();
        ArrayList<yearlyTask_object> temp = new ArrayList<yearlyTask_object>();
        Cursor cursor = null;
        try {
            for (int i = 0; i < rtask.size(); i++) {
                db = getReadableDatabase();
                if (cursor != null) cursor.close();
                cursor = db.rawQuery("Select * from yearly_task where id=? and list = ?", new String[]{rtask.get(i) + "", id_list + ""});

                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        do {
                            statistic_object s = new statistic_object(-1,"","","","","","","","",0,-1);
                            yearlyTask_object task = new yearlyTask_object
                                    (cursor.getInt(cursor.getColumnIndex("id")),
                                            cursor.getString(cursor.getColumnIndex("name")),
                                            cursor.getString(cursor.getColumnIndex("detail")),
                                            cursor.getInt(cursor.getColumnIndex("list")),
                                            cursor.getString(cursor.getColumnIndex("period")),
                                            cursor.getString(cursor.getColumnIndex("time")),
                                            cursor.getInt(cursor.getColumnIndex("alert_befor")),
                                            cursor.getInt(cursor.getColumnIndex("alert_after_weekly")),
                                            cursor.getInt(cursor.getColumnIndex("alert_specific")),
                                            cursor.getInt(cursor.getColumnIndex("alertEnd_type")),
                                            cursor.getString(cursor.getColumnIndex("day")), ""
                                            , s,
                                            cursor.getString(cursor.getColumnIndex("date")));
                            temp.add(task);
                        } while (cursor.moveToNext());
                    }
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {

            if (db != null) {
                db.close();
                if (cursor != null) {
                    cursor.close();
                }
            }

        }

        return temp;


    }


    //----------------------------------------------------yearly task
    public ArrayList<yearlyTask_object> get_yearly_notifi(int id) {

        // Loads one yearly task by id regardless of routine; the list is empty when the id has no
        // row.
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<yearlyTask_object> array = new ArrayList<>();
        Cursor cursor = null;
        try {
            // revdb is the same cached database as db while it stays open, so closing db in
            // finally also closes what revdb queried.
            SQLiteDatabase revdb = this.getReadableDatabase();
            cursor = revdb.rawQuery("Select * from yearly_task where id=?", new String[]{id + ""});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    array.add(new yearlyTask_object(cursor.getInt(cursor.getColumnIndex("id")),
                            cursor.getString(cursor.getColumnIndex("name")),
                            cursor.getString(cursor.getColumnIndex("detail")),
                            cursor.getInt(cursor.getColumnIndex("list")),
                            cursor.getString(cursor.getColumnIndex("period")),
                            cursor.getString(cursor.getColumnIndex("time")),
                            cursor.getInt(cursor.getColumnIndex("alert_befor")),
                            cursor.getInt(cursor.getColumnIndex("alert_after_weekly")),
                            cursor.getInt(cursor.getColumnIndex("alert_specific")),
                            cursor.getInt(cursor.getColumnIndex("alertEnd_type")),
                            cursor.getString(cursor.getColumnIndex("day")),
                            "",
                            new statistic_object(-1, "", "", "", "", "", "", "", "", 0, -1),
                            cursor.getString(cursor.getColumnIndex("date"))
                    ));
                } while (cursor.moveToNext());
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return array;
    }

    /**
     * Returns the yearly tasks of routine userid whose day text equals day, each with its list
     * name and the type-4 statistic for date.
     */
    public ArrayList<yearlyTask_object> get_yearly_task(String day, String date, int userid) {

        ArrayList<yearlyTask_object> arr = new ArrayList<>();
        ArrayList<Integer> intarray = get_routineTask(userid, 4);
        SQLiteDatabase db = this.getReadableDatabase();

        ArrayList<yearlyTask_object> array = new ArrayList<>();
        Cursor cursor = null;

        try {
            for (int index = 0; index < intarray.size(); index++) {
                SQLiteDatabase revdb = this.getReadableDatabase();
                if (cursor != null) cursor.close();
                // One query per id. Each pass closes the cursor of the pass before, and the finally
                // block closes the last one.
                cursor = revdb.rawQuery("Select * from yearly_task where id=? and day = ?", new String[]{intarray.get(index) + "", day + ""});
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        array.add(new yearlyTask_object(cursor.getInt(cursor.getColumnIndex("id"))
                                , cursor.getString(cursor.getColumnIndex("name"))
                                , cursor.getString(cursor.getColumnIndex("detail"))
                                , cursor.getInt(cursor.getColumnIndex("list"))
                                , cursor.getString(cursor.getColumnIndex("period"))
                                , cursor.getString(cursor.getColumnIndex("time"))
                                , cursor.getInt(cursor.getColumnIndex("alert_befor"))
                                , cursor.getInt(cursor.getColumnIndex("alert_after_weekly"))
                                , cursor.getInt(cursor.getColumnIndex("alert_specific"))
                                , cursor.getInt(cursor.getColumnIndex("alertEnd_type"))
                                ,cursor.getString(cursor.getColumnIndex("day"))
                                , ""
                                , new statistic_object(-1, "", "", "", "", "", "", "", "", 0, -1), cursor.getString(cursor.getColumnIndex("date"))));
                    } while (cursor.moveToNext());
                }
            }
            // Runs after every row is loaded; each get_List_byID and get_statistic call opens and
            // closes the database on its own.
            for (int k = 0; k < array.size(); k++) {
                String list_name = get_List_byID(array.get(k).getList());
                if (!list_name.equalsIgnoreCase("null")) {
                    array.get(k).setList_name(list_name);
                }
                ArrayList<statistic_object> array_st = get_statistic(array.get(k).getId(), date, 4, userid);
                if (!array_st.isEmpty()) {
                    array.get(k).setStatistic_object(array_st.get(0));
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return array;
    }

    /**
     * Returns every yearly task linked to routine userid. Unlike get_all_monthly and
     * get_all_weekly, it also fills list names and today's type-4 statistics.
     */
    public ArrayList<yearlyTask_object> get_all_yearly_task(int userid) {

        ArrayList<yearlyTask_object> arr_all = new ArrayList<>();
        ArrayList<Integer> intarray = get_routineTask(userid, 4);
        SQLiteDatabase db = this.getReadableDatabase();

        ArrayList<yearlyTask_object> array = new ArrayList<>();
        Cursor cursor = null;
        try {
            for (int index = 0; index < intarray.size(); index++) {

                SQLiteDatabase revdb = this.getReadableDatabase();
                if (cursor != null) cursor.close();
                cursor = revdb.rawQuery("SELECT * FROM yearly_task where id=?", new String[]{intarray.get(index) + ""});
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        array.add(new yearlyTask_object(cursor.getInt(cursor.getColumnIndex("id"))
                                , cursor.getString(cursor.getColumnIndex("name"))
                                , cursor.getString(cursor.getColumnIndex("detail"))
                                , cursor.getInt(cursor.getColumnIndex("list"))
                                , cursor.getString(cursor.getColumnIndex("period"))
                                , cursor.getString(cursor.getColumnIndex("time"))
                                , cursor.getInt(cursor.getColumnIndex("alert_befor"))
                                , cursor.getInt(cursor.getColumnIndex("alert_after_weekly"))
                                , cursor.getInt(cursor.getColumnIndex("alert_specific"))
                                , cursor.getInt(cursor.getColumnIndex("alertEnd_type"))
                                ,cursor.getString(cursor.getColumnIndex("day"))
                                , ""
                                , new statistic_object(-1, "", "", "", "", "", "", "", "", 0, -1), cursor.getString(cursor.getColumnIndex("date"))));
                    } while (cursor.moveToNext());
                }
            }
            // Today's date as dd/MM/yyyy, the form the statistic lookups match against.
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            String date = formatter.format(Calendar.getInstance().getTime());

            for (int k = 0; k < array.size(); k++) {
                String list_name = get_List_byID(array.get(k).getList());
                if (!list_name.equalsIgnoreCase("null")) {
                    array.get(k).setList_name(list_name);
                }
                ArrayList<statistic_object> array_st = get_statistic(array.get(k).getId(), date, 4, userid);
                if (!array_st.isEmpty()) {
                    array.get(k).setStatistic_object(array_st.get(0));
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return array;
    }


    //-----------------get all task for main

    public ArrayList<yearlyTask_object> get_yearly_task_main(String day, int userid) {

        // Same as get_yearly_task, but the statistic date is always today.
        ArrayList<yearlyTask_object> arr = new ArrayList<>();
        ArrayList<Integer> intarray = get_routineTask(userid, 4);
        SQLiteDatabase db = this.getReadableDatabase();

        ArrayList<yearlyTask_object> array = new ArrayList<>();
        Cursor cursor = null;
        try {
            for (int index = 0; index < intarray.size(); index++) {
                SQLiteDatabase revdb = this.getReadableDatabase();
                if (cursor != null) cursor.close();
                cursor = revdb.rawQuery("Select * from yearly_task where id=? and day = ?", new String[]{intarray.get(index) + "", day});
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        array.add(new yearlyTask_object(cursor.getInt(cursor.getColumnIndex("id")), cursor.getString(cursor.getColumnIndex("name")), cursor.getString(cursor.getColumnIndex("detail")), cursor.getInt(cursor.getColumnIndex("list")), cursor.getString(cursor.getColumnIndex("period")), cursor.getString(cursor.getColumnIndex("time")), cursor.getInt(cursor.getColumnIndex("alert_befor")), cursor.getInt(cursor.getColumnIndex("alert_after_weekly")), cursor.getInt(cursor.getColumnIndex("alert_specific")), cursor.getInt(cursor.getColumnIndex("alertEnd_type")), cursor.getString(cursor.getColumnIndex("day")), "", new statistic_object(-1, "", "", "", "", "", "", "", "", 0, -1), cursor.getString(cursor.getColumnIndex("date"))));
                    } while (cursor.moveToNext());
                }
            }
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            String date = formatter.format(Calendar.getInstance().getTime());

            for (int k = 0; k < array.size(); k++) {
                String list_name = get_List_byID(array.get(k).getList());
                if (!list_name.equalsIgnoreCase("null")) {
                    array.get(k).setList_name(list_name);
                }
                ArrayList<statistic_object> array_st = get_statistic(array.get(k).getId(), date, 4, userid);
                if (!array_st.isEmpty()) {
                    array.get(k).setStatistic_object(array_st.get(0));
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return array;
    }

    /**
     * Ids of every yearly task named taskname; insert_yearlyTask links the last one.
     */
    private ArrayList<Integer> get_yearly_id_(String taskname) {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<Integer> arr = new ArrayList<>();
        Cursor cursor = db.rawQuery("Select id from yearly_task where name = ?", new String[]{taskname});

        try {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    arr.add(cursor.getInt(cursor.getColumnIndex("id")));
                } while (cursor.moveToNext());
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return arr;
    }

    /**
     * Adds the first element of obj as a yearly row stamped with getday() and links it to routine
     * userid under type. Returns the insert's row id; obj must hold at least one element.
     */
    public long insert_yearlyTask(ArrayList<yearlyTask_object> obj, int userid, int type) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues content = new ContentValues();
        long x = 0;
        try {
            content.put("name", obj.get(0).getName());
            content.put("detail", obj.get(0).getDetail());
            content.put("list", obj.get(0).getList());
            content.put("period", obj.get(0).getPeriod());
            content.put("time", obj.get(0).getTime());
            content.put("day",obj.get(0).getDay());
            content.put("alert_befor", obj.get(0).getAlert_befor());
            content.put("alert_after_weekly", obj.get(0).getAlert_after());
            content.put("alert_specific", obj.get(0).getAlert_specific());
            content.put("alertEnd_type", obj.get(0).getAlertEnd_type());
            content.put("day", obj.get(0).getDay());
            content.put("date", getday());

            SQLiteDatabase revb = this.getReadableDatabase();
            x = revb.insert("yearly_task", null, content);
            // the newest task with this name is the one just inserted
            ArrayList<Integer> arrayint = get_yearly_id_(obj.get(0).getName());
            insert_routineTask(userid, arrayint.get(arrayint.size() - 1), type);

        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return x;
    }

    /**
     * Rewrites the edited fields of the yearly row whose id is that of obj's first element.
     * Returns rows changed: 0 when none match or on a caught SQLiteException.
     */
    public int update_yearlyTask(ArrayList<yearlyTask_object> obj) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues content = new ContentValues();
        int x = 0;
        try {
            content.put("name", obj.get(0).getName());
            content.put("detail", obj.get(0).getDetail());
            content.put("list", obj.get(0).getList());
            content.put("period", obj.get(0).getPeriod());
            content.put("time", obj.get(0).getTime());
            content.put("day",obj.get(0).getDay());
            content.put("alert_befor", obj.get(0).getAlert_befor());
            content.put("alert_after_weekly", obj.get(0).getAlert_after());
            content.put("alert_specific", obj.get(0).getAlert_specific());
            content.put("alertEnd_type", obj.get(0).getAlertEnd_type());

            x = db.update("yearly_task", content, "id =? ", new String[]{obj.get(0).getId() + ""});

        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return x;
    }


    /**
     * Removes this routine's link first, then deletes the yearly_task row only when
     * get_routineTask_linked(id, task_type) reports that no other link still uses it. If a link remains, status
     * stays 1 and the row is kept.
     */
    public long delete_yearlyTask(int id_routine, int id, int task_type) {
        SQLiteDatabase db = getReadableDatabase();
        long status=1;
        try {
            String whereClause = "id"+"=?";
            String whereArgs[] = {id+""};
            delete_routineTask(id_routine,id,task_type);
            if(!get_routineTask_linked(id, task_type)) {
                db = getReadableDatabase();
                status = db.delete("yearly_task", whereClause, whereArgs);
            }
        } catch(SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db!=null) {
                db.close();
            }
        }
        return status ;
    }

    ////////////////////note
    public ArrayList<noteObject> get_note_list(int id,int id_routine)
    {
        ArrayList<Integer>ids_note=new ArrayList<>();
        // Note ids are found through routine links of type 5 for id_routine. Each linked note is then
        // loaded only if its list column equals id.
        ids_note=get_routineTask(id_routine,5);
        SQLiteDatabase db= getReadableDatabase();
        Cursor cursor=null;
        ArrayList<noteObject> all_note=new ArrayList<noteObject>();
        // Each pass opens the database, runs one query and closes both in its own finally, so a
        // failing query for one id does not stop later ids from loading.
        for(int t=0;t<ids_note.size();t++) {
            noteObject note;
            db = getReadableDatabase();
            // The id and list are bound as strings; INTEGER affinity compares them as numbers, so
            // list "2" matches a stored 2.
            cursor = db.rawQuery("Select * from note where id=? and list= ?",new String[]{""+ids_note.get(t),String.valueOf(id)});
            try {
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        do{
                            note=new noteObject(cursor.getInt(cursor.getColumnIndex("id")),cursor.getString(cursor.getColumnIndex("detail"))
                                    ,cursor.getString(cursor.getColumnIndex("color")),cursor.getString(cursor.getColumnIndex("password"))
                                    ,cursor.getString(cursor.getColumnIndex("date")),cursor.getInt(cursor.getColumnIndex("list"))
                                    ,cursor.getInt(cursor.getColumnIndex("list_position")),cursor.getString(cursor.getColumnIndex("remind")));
                            all_note.add(note);
                        }while(cursor.moveToNext());
                    }
                }

            } catch (SQLiteException e) {
                e.printStackTrace();
            } finally {
                if (db != null) {
                    db.close();
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }

        }
        return all_note;
    }
    /**
     * Returns the note with this id only when it is linked to routine id_routine under type 5, and
     * null otherwise.
     */
    public noteObject get_note_notif(int id,int id_routine)
    {
        ArrayList<Integer>ids_note=new ArrayList<>();
        ids_note=get_routineTask(id_routine,5);
        SQLiteDatabase db= getReadableDatabase();
        Cursor cursor=null;
        noteObject note=null;
        for(int t=0;t<ids_note.size();t++) {
            db = getReadableDatabase();
            // Both placeholders compare against id, so a row comes back only on the pass where the
            // linked id equals the id argument. That row becomes the result.
            cursor = db.rawQuery("Select * from note where id=? and id=?",new String[]{""+ids_note.get(t),""+id});
            try {
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        do{
                            note=new noteObject(cursor.getInt(cursor.getColumnIndex("id")),cursor.getString(cursor.getColumnIndex("detail"))
                                    ,cursor.getString(cursor.getColumnIndex("color")),cursor.getString(cursor.getColumnIndex("password"))
                                    ,cursor.getString(cursor.getColumnIndex("date")),cursor.getInt(cursor.getColumnIndex("list"))
                                    ,cursor.getInt(cursor.getColumnIndex("list_position")),cursor.getString(cursor.getColumnIndex("remind")));
                        }while(cursor.moveToNext());
                    }
                }

            } catch (SQLiteException e) {
                e.printStackTrace();
            } finally {
                if (db != null) {
                    db.close();
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }

        }
        return note;
    }
    /**
     * Returns every note linked to routine id under type 5, whatever list it is in; id here is a
     * routine id, not a note id.
     */
    public ArrayList<noteObject> get_note(int id) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        ArrayList<noteObject> all_note = new ArrayList<noteObject>();

        noteObject note;
        ArrayList<Integer> ids_note = new ArrayList<>();
        ids_note = get_routineTask(id, 5);

        for (int t = 0; t < ids_note.size(); t++) {
            db = getReadableDatabase();
            // Each linked note id is loaded on its own; an id with no note row adds nothing.
            cursor = db.rawQuery("select * from note where id=?", new String[]{"" + ids_note.get(t)});
            try {
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        do {
                            note=new noteObject(cursor.getInt(cursor.getColumnIndex("id")),cursor.getString(cursor.getColumnIndex("detail"))
                                    ,cursor.getString(cursor.getColumnIndex("color")),cursor.getString(cursor.getColumnIndex("password"))
                                    ,cursor.getString(cursor.getColumnIndex("date")),cursor.getInt(cursor.getColumnIndex("list"))
                                    ,cursor.getInt(cursor.getColumnIndex("list_position")),cursor.getString(cursor.getColumnIndex("remind")));
                            all_note.add(note);
                        } while (cursor.moveToNext());
                    }
                }

            } catch (SQLiteException e) {
                e.printStackTrace();
            } finally {
                if (db != null) {
                    db.close();
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }

        }
        return all_note;
    }
    /**
     * Returns the notes of routine id whose remind text starts with search. SQLite's LIKE ignores
     * case for ASCII letters by default, and any % or _ inside search also acts as a wildcard.
     */
    public ArrayList<noteObject> get_note_alarm(int id, String search) {
        System.out.println("dddddddddday : " + search);
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        ArrayList<noteObject> all_note = new ArrayList<noteObject>();
        noteObject note;
        ArrayList<Integer> ids_note = new ArrayList<>();
        ids_note = get_routineTask(id, 5);
        // the database is closed once, after the loop or at the first error
        try {
            for (int t = 0; t < ids_note.size(); t++) {
                db = getReadableDatabase();
                if (cursor != null) cursor.close();
                // search + "%" makes a prefix pattern. With search "ab" the pattern is "ab%",
                // which matches "ab", "abc" and "AB1" but not "xab".
                cursor = db.rawQuery("select * from note where id=? and remind like ?", new String[]{"" + ids_note.get(t), search + "%"});
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        do {
                            note = new noteObject(cursor.getInt(cursor.getColumnIndex("id")), cursor.getString(cursor.getColumnIndex("detail"))
                                    , cursor.getString(cursor.getColumnIndex("color")), cursor.getString(cursor.getColumnIndex("password"))
                                    , cursor.getString(cursor.getColumnIndex("date")), cursor.getInt(cursor.getColumnIndex("list"))
                                    , cursor.getInt(cursor.getColumnIndex("list_position")), cursor.getString(cursor.getColumnIndex("remind")));
                            all_note.add(note);
                        } while (cursor.moveToNext());
                    }
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return all_note;
    }
    /**
     * Ids of every note whose detail text equals detail; insert_note links the last one.
     */
    private ArrayList<Integer> get_note_id_(String detail)
    {
        SQLiteDatabase db= getReadableDatabase();
        Cursor cursor= null;
        ArrayList<Integer>ids=new ArrayList<Integer>();
        cursor=db.rawQuery("Select id from note where detail = ?",new String[]{detail});
        try{
            if(cursor!=null)
            {
                if (cursor.moveToFirst())
                {
                    do{
                        ids.add(cursor.getInt(cursor.getColumnIndex("id")));
                    }while(cursor.moveToNext());
                }
            }

        }catch (SQLiteException e)
        {
            e.printStackTrace();
        }finally {
            if(db!=null)
            {
                db.close();
                if(cursor!=null)
                {
                    cursor.close();
                }
            }
        }
        return ids;
    }
    /**
     * Adds the first element of all_note and links it to routine id under type 5, after finding it
     * again by its detail text. Returns the insert's row id, or 0 when a SQLiteException is caught
     * first.
     */
    public long insert_note (ArrayList<noteObject> all_note,int id)
    {
        SQLiteDatabase db= getWritableDatabase();
        ContentValues c=new ContentValues();
        long status=0;
        try{
            c.put("detail",all_note.get(0).getDetail());
            c.put("color",all_note.get(0).getColor());
            c.put("password",all_note.get(0).getPassword());
            c.put("date",all_note.get(0).getDate());
            c.put("list",all_note.get(0).getList());
            c.put("list_position",all_note.get(0).getList_position());
            c.put("remind",all_note.get(0).getRemind());
            db= getReadableDatabase();
            status= db.insert("note",null,c);
            ArrayList<Integer>ids_note=get_note_id_(all_note.get(0).getDetail());
           insert_routineTask(id,ids_note.get(ids_note.size()-1),5);
        }catch(SQLiteException e)
        {
            e.printStackTrace();
        }finally {
            if(db!=null)
            {db.close();
            }
        }
        return status;
    }
    /**
     * Rewrites detail, date, list, list_position and remind of the note whose id is that of al's
     * first element. color and password are not written; update_note_password changes the
     * password.
     */
    public int update_note (ArrayList<noteObject>al)
    {
        SQLiteDatabase db= getWritableDatabase();
        ContentValues c=new ContentValues();
        try{
            c.put("detail",al.get(0).getDetail());
            c.put("date",al.get(0).getDate());
            c.put("list",al.get(0).getList());
            c.put("list_position",al.get(0).getList_position());
            c.put("remind",al.get(0).getRemind());
            return db.update("note",c,"id =? ",new String[]{""+al.get(0).getId()});
        }catch(SQLiteException e)
        {
            e.printStackTrace();
        }finally {
            if(db!=null)
            {
                db.close();
            }
        }
        return 0;
    }
    /**
     * Sets only the password column of note id and returns rows changed, or 0 when a
     * SQLiteException is caught.
     */
    public int update_note_password (int id,String password)
    {
        SQLiteDatabase db= getWritableDatabase();
        ContentValues c=new ContentValues();
        try{
            c.put("password",password);
            return db.update("note",c,"id =? ",new String[]{""+id});
        }catch(SQLiteException e)
        {
            e.printStackTrace();
        }finally {
            if(db!=null)
            {
                db.close();
            }
        }
        return 0;
    }
    /**
     * Same order as delete_yearlyTask. The link of type 5 for id_routine is removed first, and the
     * note row is deleted only when no link to id remains. Otherwise status is 1.
     */
    public long delete_note(int id_routine,int id)
    {
        SQLiteDatabase db= getReadableDatabase();
        long status=1;
        try{
            String whereClause = "id=?";
            String whereArgs[] = {id+""};
            delete_routineTask(id_routine,id,5);

            if(get_routineTask_linked(id, 5)==false) {
                db = getReadableDatabase();
                status = db.delete("note", whereClause, whereArgs);
            }
            else
            {
                // Returning inside try still runs finally, so the database is closed before status
                // 1 reaches the caller.
                return status;
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return status;
    }
    /**
     * Returns every statistic row for one date, type and routine, in the order SQLite yields them.
     */
    public ArrayList<statistic_object> get_all_statistic(String date,int type,int routine)
    {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        ArrayList<statistic_object> app=new ArrayList<>();
        // type and routine are turned into strings for binding. The comparison then relies on
        // SQLite type affinity to match the integer columns.
        cursor = db.rawQuery("Select * from statistic where type = ? and date = ? and routine=? ",new String[]{""+type,date,""+routine});
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        // Columns are read by name into the eleven-argument statistic_object,
                        // day_should and day_done included.
                        app.add(new statistic_object(cursor.getInt(cursor.getColumnIndex("id_task")), cursor.getString(cursor.getColumnIndex("name")), cursor.getString(cursor.getColumnIndex("period_should"))
                                ,cursor.getString(cursor.getColumnIndex("period_done")),cursor.getString(cursor.getColumnIndex("time_should")),cursor.getString(cursor.getColumnIndex("time_done")),cursor.getString(cursor.getColumnIndex("day_should"))
                                ,cursor.getString(cursor.getColumnIndex("day_done")),cursor.getString(cursor.getColumnIndex("date")),cursor.getInt(cursor.getColumnIndex("type")),cursor.getInt(cursor.getColumnIndex("routine"))));
                    } while (cursor.moveToNext());
                }
            }
            // Prints each loaded row to standard output; the list itself is not changed.
            for(int y=0;y<app.size();y++)
            {
                System.out.println(app.get(y).getId_task()+" id");
                System.out.println(app.get(y).getName()+" name");
                System.out.println(app.get(y).getDate()+" date");
                System.out.println(app.get(y).getType()+" type");
                System.out.println(app.get(y).getRoutine()+" routine");
                System.out.println(routine+" routine currrrrrentfe");
            }
        } catch (SQLiteException e)
        {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return app;
    }


    /**
     * Returns statistic_between rows whose date_between lies from date1 to date2, both ends
     * included. The strings must be yyyy-MM-dd like the stored ones for the text comparison to
     * follow calendar order. The table holds only what the last get_all_statistic_type call
     * copied, with that call's type and routine; the routine argument adds no filter here.
     */
    public ArrayList<statistic_object> get_statistic_between(String date1, String date2, int routine) {
        String d3=routine+"";
        SQLiteDatabase db = this.getReadableDatabase();
        System.out.println(date1+" d1");
        System.out.println(date2+" d2");
        ArrayList<statistic_object> objects = new ArrayList<>();
        // BETWEEN on text compares character by character and is inclusive at both ends.
        Cursor cursor = db.rawQuery("SELECT * FROM statistic_between WHERE date_between BETWEEN ? AND ?",
                new String[]{String.valueOf(date1), String.valueOf(date2)});

        // looping through all rows and adding to list
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    System.out.println("not null");

                    do {
                        objects.add(new statistic_object(cursor.getInt(cursor.getColumnIndex("id_task_between")),
                                cursor.getString(cursor.getColumnIndex("name_between")),
                                cursor.getString(cursor.getColumnIndex("period_should_between")),
                                cursor.getString(cursor.getColumnIndex("period_done_between")),
                                cursor.getString(cursor.getColumnIndex("time_should_between")),
                                cursor.getString(cursor.getColumnIndex("time_done_between")),
                                cursor.getString(cursor.getColumnIndex("day_should_between")),
                                cursor.getString(cursor.getColumnIndex("day_done_between")),
                                cursor.getString(cursor.getColumnIndex("date_between")),
                                cursor.getInt(cursor.getColumnIndex("type_between")),
                                cursor.getInt(cursor.getColumnIndex("routine_between"))));

                    } while (cursor.moveToNext());
                }
            }
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            if (db != null)
                db.close();
            if (cursor != null)
                cursor.close();
        }
        return objects;
    }

    /**
     * Returns all statistic rows of one type and routine. In its finally block it also replaces
     * the contents of statistic_between with those rows, so get_statistic_between can range over
     * them.
     */
    public ArrayList<statistic_object> get_all_statistic_type(int type,int routine) {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<statistic_object> objects = new ArrayList<>();
        Cursor cursor = db.rawQuery("Select * from statistic where type = ? and routine= ? ",
                new String[]{String.valueOf(type),routine+""});

        // looping through all rows and adding to list
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {

                    do {
                        objects.add(new statistic_object(cursor.getInt(cursor.getColumnIndex("id_task")),
                                cursor.getString(cursor.getColumnIndex("name")),
                                cursor.getString(cursor.getColumnIndex("period_should")),
                                cursor.getString(cursor.getColumnIndex("period_done")),
                                cursor.getString(cursor.getColumnIndex("time_should")),
                                cursor.getString(cursor.getColumnIndex("time_done")),
                                cursor.getString(cursor.getColumnIndex("day_should")),
                                cursor.getString(cursor.getColumnIndex("day_done")),
                                cursor.getString(cursor.getColumnIndex("date")),
                                cursor.getInt(cursor.getColumnIndex("type")),
                                cursor.getInt(cursor.getColumnIndex("routine"))));
                        System.out.println("\u0645\u0648\u062c\u0648\u062f");
                    } while (cursor.moveToNext());
                }
            }
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            // copy the loaded rows into statistic_between with dates as yyyy-mm-dd
            db = this.getReadableDatabase();
            // delete with a null where clause removes every row.
            db.delete("statistic_between", null, null);
            for (int i = 0; i < objects.size(); i++) {
                ContentValues cv= new ContentValues();
                cv.put("id_task_between",objects.get(i).getId_task());
                cv.put("name_between",objects.get(i).getName());
                cv.put("period_should_between",objects.get(i).getPeriod_should());
                cv.put("period_done_between",objects.get(i).getPeriod_done());
                cv.put("time_should_between",objects.get(i).getTime_should());
                cv.put("time_done_between",objects.get(i).getTime_done());
                cv.put("day_should_between",objects.get(i).getDay_should());
                cv.put("day_done_between",objects.get(i).getDay_done());
                // dd/MM/yyyy splits into [dd, MM, yyyy], and joining the parts in reverse order
                // with dashes gives yyyy-MM-dd. A date without two slashes makes dateData[2] throw
                // ArrayIndexOutOfBoundsException, which no catch here handles.
                String[] dateData =objects.get(i).getDate().split("/");
                String tempDateData=dateData[2]+"-"+dateData[1]+"-"+dateData[0];
                System.out.println(tempDateData+" date in database");
                cv.put("date_between",tempDateData);
                cv.put("type_between",objects.get(i).getType());
                cv.put("routine_between",objects.get(i).getRoutine());
                db.insert("statistic_between",null,cv);
            }

            if (db != null)
                db.close();
            if (cursor != null)
                cursor.close();
        }
        return objects;
    }
    /**
     * Returns the statistic rows of one task id, date, type and routine; callers use the first
     * one.
     */
    private ArrayList<statistic_object> get_statistic(int id_task,String date,int type,int routine){
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<statistic_object> objects = new ArrayList<>();
        // All four values are bound as strings. type and routine compare as numbers through
        // INTEGER affinity, while date compares as text.
        Cursor cursor = db.rawQuery("Select * from statistic where id_task = ? and date = ? and type = ? and routine = ? ",
                new String[]{String.valueOf(id_task),date,String.valueOf(type),routine+""});
        // looping through all rows and adding to list
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        objects.add(new statistic_object(cursor.getInt(cursor.getColumnIndex("id_task")),
                                cursor.getString(cursor.getColumnIndex("name")),
                                cursor.getString(cursor.getColumnIndex("period_should")),
                                cursor.getString(cursor.getColumnIndex("period_done")),
                                cursor.getString(cursor.getColumnIndex("time_should")),
                                cursor.getString(cursor.getColumnIndex("time_done")),
                                cursor.getString(cursor.getColumnIndex("day_should")),
                                cursor.getString(cursor.getColumnIndex("day_done")),
                                cursor.getString(cursor.getColumnIndex("date")),
                                cursor.getInt(cursor.getColumnIndex("type")),
                                cursor.getInt(cursor.getColumnIndex("routine"))));
                    } while (cursor.moveToNext());
                }
            }
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            if (db != null)
                db.close();
            if (cursor != null)
                cursor.close();
        }
        return objects;
    }
    /**
     * Same as get_statistic with the type fixed to 1. It builds each statistic_object with nine
     * arguments that leave out day_should and day_done, so those columns are not read.
     */
    private ArrayList<statistic_object> get_daily_statistic(int id_task,String date,int routine){
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<statistic_object> objects = new ArrayList<>();
        Cursor cursor = db.rawQuery("Select * from statistic where id_task = ? and date = ? and type = ? and routine = ? ",
                new String[]{String.valueOf(id_task),date,String.valueOf(1),routine+""});
        // looping through all rows and adding to list
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        objects.add(new statistic_object(cursor.getInt(cursor.getColumnIndex("id_task")),
                                cursor.getString(cursor.getColumnIndex("name")),
                                cursor.getString(cursor.getColumnIndex("period_should")),
                                cursor.getString(cursor.getColumnIndex("period_done")),
                                cursor.getString(cursor.getColumnIndex("time_should")),
                                cursor.getString(cursor.getColumnIndex("time_done")),
                                cursor.getString(cursor.getColumnIndex("date")),
                                cursor.getInt(cursor.getColumnIndex("type")),
                                cursor.getInt(cursor.getColumnIndex("routine"))));
                    } while (cursor.moveToNext());
                }
            }
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            if (db != null)
                db.close();
            if (cursor != null)
                cursor.close();
        }
        return objects;
    }
    /**
     * Replaces the statistic row of this task, date, type and routine: the delete runs first, then
     * the insert, so saving twice for the same day keeps one row. The routine value comes from
     * id_routine. Returns the new row id, or 0 when a SQLiteException is caught.
     */
    public long insert_statistic(statistic_object obj, int id_routine){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        try {
            // delete_statistic closes the database itself, which is why the insert below fetches
            // it again.
            delete_statistic(obj.getId_task(),obj.getDate(),obj.getType(),id_routine);
            cv.put("id_task",obj.getId_task());
            cv.put("name",obj.getName());
            cv.put("period_should",obj.getPeriod_should());
            cv.put("period_done",obj.getPeriod_done());

            cv.put("time_should",obj.getTime_should());
            cv.put("time_done",obj.getTime_done());

            cv.put("day_should",obj.getDay_should());
            cv.put("day_done",obj.getDay_done());

            cv.put("date",obj.getDate());
            cv.put("type",obj.getType());
            cv.put("routine",id_routine);

            db = this.getReadableDatabase();
            return db.insert("statistic", null, cv);
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            if (db != null)
                db.close();
        }
        return 0;
    }
    /**
     * Like insert_statistic, but without day_should and day_done, which the insert leaves NULL.
     */
    public long insert_daily_statistic(statistic_object obj, int id_routine){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        try {
            delete_statistic(obj.getId_task(),obj.getDate(),obj.getType(),id_routine);

            cv.put("id_task",obj.getId_task());
            System.out.println(obj.getId_task()+" id database");
            cv.put("name",obj.getName());
            cv.put("period_should",obj.getPeriod_should());
            cv.put("period_done",obj.getPeriod_done());

            cv.put("time_should",obj.getTime_should());
            cv.put("time_done",obj.getTime_done());

            cv.put("date",obj.getDate());
            cv.put("type",obj.getType());
            cv.put("routine",id_routine);

            db = this.getReadableDatabase();
            return db.insert("statistic", null, cv);
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            if (db != null)
                db.close();
        }
        return 0;
    }
    /**
     * Deletes every statistic row matching all four values and returns how many were removed; 0
     * when none match.
     */
    public long delete_statistic(int id_task, String date, int type, int routine){
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            // Values are bound in the order of the placeholders: task id, date, type, routine.
            String[] Args = {String.valueOf(id_task), date, String.valueOf(type), String.valueOf(routine)};
            db = this.getReadableDatabase();
            return db.delete("statistic", "id_task=? and date=? and type=? and routine=?", Args);
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            if (db != null)
                db.close();
        }
        return 0;
    }
    /**
     * Removes every statistic row of one routine; delete_routine calls it after removing the
     * routine's links.
     */
    private long delete_statistic_when_routine_delete(int id_routine){
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            String[] Args = {String.valueOf(id_routine)};
            db = this.getReadableDatabase();
            return db.delete("statistic", "routine=?", Args);
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            if (db != null)
                db.close();
        }
        return 0;
    }
    /**
     * Returns every routine as an id and name pair, in the order SQLite yields them.
     */
    public ArrayList<routine_object> get_routine() {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<routine_object> objects = new ArrayList<>();
        Cursor cursor = db.rawQuery("Select * from routine", null);
        // looping through all rows and adding to list
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        objects.add(new routine_object(cursor.getInt(cursor.getColumnIndex("id")),
                                cursor.getString(cursor.getColumnIndex("name"))));
                    } while (cursor.moveToNext());
                }
            }
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            if (db != null)
                db.close();
            if (cursor != null)
                cursor.close();
        }
        return objects;
    }


    //insert and get routine   (---------------------------------------------------------------------------------)
    //select routine name
    public String get_routine_name(int id) {
        // Returns the routine's name, or "" when no row has this id; returning from try still runs
        // finally.
        SQLiteDatabase database = this.getReadableDatabase();
        ArrayList<String> arrayList = new ArrayList<>();
        Cursor cursor = database.rawQuery("Select " + "name" + " from " + "routine" + " where " + "id" + "=?", new String[]{id + ""});
        try {
            if ((cursor != null ) ) {
                if (cursor.moveToFirst()){
                    return  cursor.getString(cursor.getColumnIndex("name"));
                }
            }
        } catch (SQLiteException e) { e.printStackTrace();
        } finally {
            if (database != null) { database.close(); }if (cursor != null) {cursor.close();}
        }
        return "";
    }
    //select routine id
    public int get_routine_id(String name) {
        // Returns the id of the first routine with this exact name, or -1 when none exists; with
        // duplicate names it is the first one SQLite yields.
        SQLiteDatabase database = this.getReadableDatabase();
        ArrayList<String> arrayList = new ArrayList<>();
        Cursor cursor = database.rawQuery("Select " + "id" + " from " + "routine" + " where " + "name" + "=?", new String[]{name});
        try {
            if ((cursor != null ) ) {
                if (cursor.moveToFirst()){
                    return  (cursor.getInt(cursor.getColumnIndex("id")));
                }
            }
        } catch (SQLiteException e) { e.printStackTrace();
        } finally {
            if (database != null) { database.close(); }if (cursor != null) {cursor.close();}
        }
        return -1;
    }
    //insert routine
    public long insert_routine(String name) {
        // Inserts a routine and returns its new id: -1 when insert fails, or 0 when a
        // SQLiteException is caught.
        SQLiteDatabase database = this.getWritableDatabase();
        long id_routine = 0;
        try {
            ContentValues content = new ContentValues();
            content.put("name", name);
            database = this.getReadableDatabase();
            id_routine = database.insert("routine", null, content);
        } catch (SQLiteException e) { e.printStackTrace();}
        finally {
            if (database != null) { database.close(); }
        }
        return id_routine;
    }
    //edit routine
    public long edit_routine(int routine_id , String name) {
        // Renames routine routine_id and returns rows changed: 0 when the id has no row.
        SQLiteDatabase database = this.getWritableDatabase();
        long count = 0;
        try {
            ContentValues content = new ContentValues();
            content.put("name", name);
            count = database.update("routine", content, "id =? ", new String[]{routine_id + ""});
        } catch (SQLiteException e) { e.printStackTrace();}
        finally {
            if (database != null) { database.close(); }
        }
        return count;
    }
    //delete routine
    public long delete_routine(int id_routine) {
        // Deletes the routine row, then all its routine_tasks links, then all its statistic rows,
        // and returns the count from the first delete. Task and note rows stay in their tables,
        // even when this leaves them with no link.
        SQLiteDatabase database = this.getReadableDatabase();
        String[] id={String.valueOf(id_routine)};
        long k = 0;
        try {
            database = this.getReadableDatabase();
            // Removing the routine row first does not block the later deletes, since they match on
            // the routine id alone.
            k = database.delete("routine","id=?",id);
            /*when delete any routine we will delete all id routine tasks correspond */
            delete_routineTask_when_routine_delete(id_routine);
            delete_statistic_when_routine_delete(id_routine);

        } catch (SQLiteException e) { e.printStackTrace();}
        finally {
            if (database != null) { database.close(); }
        }
        return  k;
    }

    //get routine task (---------------------------------------------------------------------------------)
    private ArrayList<Integer> get_routineTask(int id_routine,int task_type){

        // Central lookup for every routine read. It returns the id_task of each link for this
        // routine and type, in the order SQLite yields them, or an empty list when there is none.
        // Duplicate links give the same id twice, and the readers then load that task twice.
        SQLiteDatabase database = this.getReadableDatabase();
        ArrayList<Integer> list_id_task = new ArrayList<>();
        Cursor cursor = database.rawQuery("Select * from routine_tasks where "
                +"id_routine"+" = ?"+" and task_type = ?", new String[]{String.valueOf(id_routine),String.valueOf(task_type)});
        try {
            if ((cursor != null ) ) {
                if (cursor.moveToFirst()){
                    // Only id_task is collected, since id_routine and task_type equal the values
                    // just queried.
                    do {
                        list_id_task.add(cursor.getInt(cursor.getColumnIndex("id_task")));
                    }while (cursor.moveToNext());
                }
            }
        } catch (SQLiteException e) { e.printStackTrace();
        } finally {
            if (database != null) { database.close(); }if (cursor != null) {cursor.close();}
        }
        return list_id_task;
    }
    //check routineTask: true when the task is not in the routine yet
    public boolean get_routineTask_check(int id_task,int id_routine,int task_type){

        // Returns true when no link of this task, routine and type exists, and false when one
        // does. Callers can test this before insert_routineTask, which does not check.
        SQLiteDatabase database = this.getReadableDatabase();;
        Cursor cursor=null;
        boolean k=false;

        try {

            ArrayList<Integer> list_id_task = new ArrayList<>();
            String[] check={String.valueOf(id_task),String.valueOf(id_routine),String.valueOf(task_type)};
            database = this.getReadableDatabase();
            cursor = database.rawQuery("Select * from routine_tasks where id_"
                            +"task"+" = ?"+" and id_routine = ?"+" and task_type = ?",
                    check);

            // A null cursor or an empty result counts as no link.
            if (cursor == null || !cursor.moveToFirst()) {
                k = true;
            }
        } catch (SQLiteException e) { e.printStackTrace();}
        finally {
            if (database != null) { database.close(); }if (cursor != null) { cursor.close();}
        }
        return k;
    }
    //check whether the task of this type is in any routine (each type numbers its ids on its own)
    private boolean get_routineTask_linked(int id_task, int task_type){
        // Returns true when any routine still links this task id under this type. The type must be
        // part of the check because each table numbers its ids on its own, so daily task 3 and
        // note 3 are different rows.
        boolean k=false;
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor=database.rawQuery("Select * from routine_tasks where "
                +"id_task"+"=? and task_type=?", new String[]{String.valueOf(id_task), String.valueOf(task_type)});
        try {
            if ((cursor != null ) ) {
                if (cursor.moveToFirst()){
                    k=true;
                }
            }
        } catch (SQLiteException e) { e.printStackTrace();
        } finally {
            if (database != null) { database.close(); }if (cursor != null) {cursor.close();}
        }
        return k;
    }
    //insert and get routine task (---------------------------------------------------------------------------------)
    //insert routine task
    public long insert_routineTask(int id_routine, int id_task, int task_type) {
        // Adds one link row and returns its row id. It returns -1 when insert fails, or -3 when a
        // SQLiteException is caught, so callers can tell the two failures apart. The same link can
        // be added more than once.
        long row_id = 0;
        SQLiteDatabase database =null;
        try {
            database = this.getWritableDatabase();
            ContentValues content = new ContentValues();
            content.put("id_routine", id_routine);
            content.put("id_task", id_task);
            content.put("task_type", task_type);

            row_id = database.insert("routine_tasks", null, content);

        } catch (SQLiteException e) { e.printStackTrace();
            // Returning from catch still runs finally, so the database is closed first.
            return -3;
        }
        finally {
            if (database != null) { database.close(); }
        }
        return row_id;
    }
    //delete routine task
    public long delete_routineTask(int id_routine,int id_task,int type ) {
        // Deletes every link with this routine, task id and type, duplicates included, and returns
        // how many were removed.
        SQLiteDatabase database =this.getReadableDatabase();
        String[] id={String.valueOf(id_routine),String.valueOf(id_task),String.valueOf(type)};
        long k = 0;
        try {

            database = this.getReadableDatabase();
            k = database.delete("routine_tasks","id_routine=? and id_task=? and task_type=?",id);

        } catch (SQLiteException e) { e.printStackTrace();}
        finally {
            if (database != null) { database.close(); }
        }
        return  k;
    }

    //delete routine task when routine deleted
    private long delete_routineTask_when_routine_delete(int id_routine) {
        // Deletes every link of one routine, across all task types, and returns the count.
        SQLiteDatabase database = this.getReadableDatabase();
        long k = 0;
        try {
            String[] id={String.valueOf(id_routine)};
            database = this.getReadableDatabase();
            k = database.delete("routine_tasks","id_routine=?",id);

        } catch (SQLiteException e) { e.printStackTrace();

        }
        finally {
            if (database != null) { database.close(); }
        }
        return  k;
    }

    /**
     * The constructor to use when onCreate may run, since it stores the Context that onCreate
     * reads resources through.
     */
    public dabase(Context context) {
        // SQLiteOpenHelper opens nothing here; the file is created or opened on the first
        // getReadableDatabase or getWritableDatabase call.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.con = context;
    }


    /**
     * Passes its name, factory, version and error handler straight to SQLiteOpenHelper and leaves
     * con unset.
     */
    public dabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    /**
     * Called by SQLiteOpenHelper only when the database file is first created; it builds the ten
     * tables and seeds three lists. Changing a statement here does not reach devices that already
     * have the file, since onUpgrade does nothing.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        String list = "CREATE TABLE list (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, name TEXT);";
        db.execSQL(list);

        String daily_task = "CREATE TABLE daily_task (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, name TEXT, detail TEXT, list INTEGER, period TEXT, time TEXT, favorit INTEGER, alert_befor INTEGER, alert_after_weekly INTEGER, alert_specific INTEGER, alertEnd_type INTEGER, num_day TEXT);";
        db.execSQL(daily_task);

        String weekly_task = "CREATE TABLE weekly_task (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, name TEXT, detail TEXT, list INTEGER, period TEXT, time TEXT, alert_befor INTEGER, alert_after_weekly INTEGER, alert_specific INTEGER, alertEnd_type INTEGER, day TEXT, date_insert TEXT);";
        db.execSQL(weekly_task);

        String monthly_task = "CREATE TABLE monthly_task (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, name TEXT, detail TEXT, list INTEGER, period TEXT, time TEXT, alert_befor INTEGER, alert_after_weekly INTEGER, alert_specific INTEGER, alertEnd_type INTEGER, day Text, date Text);";
        db.execSQL(monthly_task);

        String yearly_task = "CREATE TABLE yearly_task (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, name TEXT, detail TEXT, list INTEGER, period TEXT, time TEXT, alert_befor INTEGER, alert_after_weekly INTEGER, alert_specific INTEGER, alertEnd_type INTEGER, day Text, date Text);";
        db.execSQL(yearly_task);

        String note = "CREATE TABLE note (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, detail TEXT, color TEXT, password TEXT, date TEXT, list INTEGER, list_position INTEGER,remind TEXT);";
        db.execSQL(note);

        String statistic = "CREATE TABLE statistic (id_task INTEGER, name TEXT, period_should TEXT, period_done TEXT, time_should TEXT, time_done TEXT, day_should TEXT, day_done TEXT, date TEXT, type INTEGER, routine INTEGER);";
        db.execSQL(statistic);

        String statistic_between = "CREATE TABLE statistic_between (id_task_between INTEGER, name_between TEXT, period_should_between TEXT, period_done_between TEXT, time_should_between TEXT, time_done_between TEXT, day_should_between TEXT, day_done_between TEXT, date_between TEXT, type_between INTEGER, routine_between INTEGER);";
        db.execSQL(statistic_between);

        String routine = "CREATE TABLE routine (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, name TEXT);";
        db.execSQL(routine);

        String routine_tasks = "CREATE TABLE routine_tasks (id_routine INTEGER, id_task INTEGER, task_type INTEGER);";
        db.execSQL(routine_tasks);

        // Inserted in this order into a fresh AUTOINCREMENT table, the work, shop and university
        // strings get ids 1, 2 and 3. The names come from the resources for the device's language
        // at creation time.
        db.execSQL("insert into list(name) values(?)", new Object[]{con.getResources().getString(R.string.work)});
        db.execSQL("insert into list(name) values(?)", new Object[]{con.getResources().getString(R.string.shop)});
        db.execSQL("insert into list(name) values(?)", new Object[]{con.getResources().getString(R.string.university)});


    }

    /**
     * Empty, so moving to a higher DATABASE_VERSION keeps every table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int i1, int i2) {

    }
}
