package raltanor.momen.managetasks.dataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import java.util.ArrayList;

import raltanor.momen.managetasks.R;

/**
 * Helper over the "task_manager" database at schema version 1. Every method opens its own
 * connection and closes it in finally, so no SQLiteDatabase or Cursor is meant to outlive a single
 * call.
 */
public class dabase extends SQLiteOpenHelper {
    Context con;

    //insert and get routine   (---------------------------------------------------------------------------------)
    //select routine name
    public String get_routine_name(int id) {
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
        // "" is returned both when no routine has this id and when the query throws.
        return "";
    }
    //select routine id
    public int get_routine_id(String name) {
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
        // -1 is returned when no routine has this name or the query throws. If names repeat, only
        // the first matching row's id comes back.
        return -1;
    }
    //insert routine
    public long insert_routine(String name) {
        SQLiteDatabase database = this.getWritableDatabase();
        long id_routine = 0;
        try {
            ContentValues content = new ContentValues();
            content.put("name", name);
            database = this.getReadableDatabase();
            // insert returns the new row id, or -1 when the row is rejected. The value stays 0
            // only if an SQLiteException is thrown.
            id_routine = database.insert("routine", null, content);
        } catch (SQLiteException e) { e.printStackTrace();}
        finally {
            if (database != null) { database.close(); }
        }
        return id_routine;
    }
    //edit routine
    public long edit_routine(int routine_id , String name) {
        SQLiteDatabase database = this.getWritableDatabase();
        long id_routine = 0;
        try {
            ContentValues content = new ContentValues();
            content.put("name", name);
            // update returns the number of rows changed, not an id, so 0 means no routine has
            // routine_id.
            id_routine = database.update("routine", content, "id =? ", new String[]{routine_id + ""});
        } catch (SQLiteException e) { e.printStackTrace();}
        finally {
            if (database != null) { database.close(); }
        }
        return id_routine;
    }
    //delete routine
    public long delete_routine(int id_routine) {
        SQLiteDatabase database = this.getReadableDatabase();
        String[] id={String.valueOf(id_routine)};
        long k = 0;
        try {
            database = this.getReadableDatabase();
            // Returns the number of routine rows deleted: 0 if the id did not exist, and it stays
            // 0 on an exception.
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

        SQLiteDatabase database = this.getReadableDatabase();
        ArrayList<Integer> list_id_task = new ArrayList<>();
        // Collects id_task for every matching row. Because routine_tasks allows duplicates, the
        // same id can appear more than once. An empty list means the routine has no tasks of this
        // type.
        Cursor cursor = database.rawQuery("Select * from routine_tasks where "
                +"id_routine"+" = ?"+" and task_type = ?", new String[]{String.valueOf(id_routine),String.valueOf(task_type)});
        try {
            if ((cursor != null ) ) {
                if (cursor.moveToFirst()){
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

            // True means no row matched, so the task is not yet in this routine. A null cursor is
            // also treated as "not present".
            if (cursor == null || !cursor.moveToFirst()) {
                k = true;
            }
        } catch (SQLiteException e) { e.printStackTrace();}
        finally {
            if (database != null) { database.close(); }if (cursor != null) { cursor.close();}
        }
        return k;
    }
    //check whether the task is in any routine
    private boolean get_routineTask(int id_task){
        boolean k=false;
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor=database.rawQuery("Select * from routine_tasks where "
                +"id_task"+"=?", new String[]{String.valueOf(id_task)});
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
        long id_routin = 0;
        SQLiteDatabase database =null;
        try {
            database = this.getWritableDatabase();
            ContentValues content = new ContentValues();
            content.put("id_routine", id_routine);
            content.put("id_task", id_task);
            content.put("task_type", task_type);

            id_routin = database.insert("routine_tasks", null, content);

        } catch (SQLiteException e) { e.printStackTrace();
            // -3 marks an SQLiteException, which keeps it apart from the -1 that insert returns
            // when the row is rejected without throwing.
            return -3;
        }
        finally {
            if (database != null) { database.close(); }
        }
        return id_routin;
    }
    //delete routine task
    public long delete_routineTask(int id_routine,int id_task,int type ) {
        SQLiteDatabase database =this.getReadableDatabase();
        String[] id={String.valueOf(id_routine),String.valueOf(id_task),String.valueOf(type)};
        long k = 0;
        try {

            database = this.getReadableDatabase();
            // All three of routine, task and type must match, so the same task id under another
            // type is kept.
            k = database.delete("routine_tasks","id_routine=? and id_task=? and task_type=?",id);

        } catch (SQLiteException e) { e.printStackTrace();}
        finally {
            if (database != null) { database.close(); }
        }
        return  k;
    }

    //delete routine task when routine deleted
    private long delete_routineTask_when_routine_delete(int id_routine) {
        SQLiteDatabase database = this.getReadableDatabase();
        long k = 0;
        try {
            String[] id={String.valueOf(id_routine)};
            database = this.getReadableDatabase();
            // Removes every task link of the routine regardless of task_type.
            k = database.delete("routine_tasks","id_routine=?",id);

        } catch (SQLiteException e) { e.printStackTrace();

        }
        finally {
            if (database != null) { database.close(); }
        }
        return  k;
    }

    /**
     * The context is kept because onCreate needs it to read the localized names of the seeded
     * lists.
     */
    public dabase(Context context) {
        super(context, "task_manager", null, 1);
        this.con = context;
    }


    /**
     * This constructor leaves con unset, and onCreate reads con to seed the list table.
     */
    public dabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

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

        // No key column, so several statistic rows can share one id_task. The routine column is
        // what ties rows to a routine for deletion.
        String statistic = "CREATE TABLE statistic (id_task INTEGER, name TEXT, period_should TEXT, period_done TEXT, time_should TEXT, time_done TEXT, day_should TEXT, day_done TEXT, date TEXT, type INTEGER, routine INTEGER);";
        db.execSQL(statistic);

        // Same shape as statistic, with every column name given the _between suffix.
        String statistic_between = "CREATE TABLE statistic_between (id_task_between INTEGER, name_between TEXT, period_should_between TEXT, period_done_between TEXT, time_should_between TEXT, time_done_between TEXT, day_should_between TEXT, day_done_between TEXT, date_between TEXT, type_between INTEGER, routine_between INTEGER);";
        db.execSQL(statistic_between);

        String routine = "CREATE TABLE routine (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, name TEXT);";
        db.execSQL(routine);

        // This table has no primary key and no unique constraint, so the same (routine, task,
        // type) triple can be stored twice. Only callers that check with get_routineTask_check
        // first prevent that.
        String routine_tasks = "CREATE TABLE routine_tasks (id_routine INTEGER, id_task INTEGER, task_type INTEGER);";
        db.execSQL(routine_tasks);

        // Seeds three default lists on first creation. On a fresh table with AUTOINCREMENT they
        // get ids 1, 2 and 3 in this order, so the order of these inserts fixes which name gets
        // which id.
        db.execSQL("insert into list(name) values(?)", new Object[]{con.getResources().getString(R.string.work)});
        db.execSQL("insert into list(name) values(?)", new Object[]{con.getResources().getString(R.string.shop)});
        db.execSQL("insert into list(name) values(?)", new Object[]{con.getResources().getString(R.string.university)});


    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i1, int i2) {

    }

}
