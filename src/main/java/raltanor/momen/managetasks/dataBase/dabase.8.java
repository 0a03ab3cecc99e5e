package raltanor.momen.managetasks.dataBase;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import java.util.ArrayList;
import raltanor.momen.managetasks.routine.routine_object;
import raltanor.momen.managetasks.statistic.statistic_object;

/**
 * SQLiteOpenHelper over the tables statistic, statistic_between and routine. Each method opens its
 * own connection and closes it before returning.
 */
public class dabase extends SQLiteOpenHelper {

    /**
     * Reads statistic_between rows whose date_between lies between date1 and date2, bounds
     * included. The rows are only as fresh as the last get_all_statistic_type call, which rebuilds
     * that table.
     */
    public ArrayList<statistic_object> get_statistic_between(String date1, String date2, int routine) {
        String d3=routine+"";
        SQLiteDatabase db = this.getReadableDatabase();
        System.out.println(date1+" d1");
        System.out.println(date2+" d2");
        ArrayList<statistic_object> objects = new ArrayList<>();
        // BETWEEN on text compares characters, so date1 and date2 must use the same year-month-day
        // text form that get_all_statistic_type writes. Mixed forms give wrong ranges, not errors.
        Cursor cursor = db.rawQuery("SELECT * FROM statistic_between WHERE date_between BETWEEN ? AND ?",
                new String[]{String.valueOf(date1), String.valueOf(date2)});

        // looping through all rows and adding to list
        try {
            if (cursor != null) {
                // No matching rows gives an empty list, not null.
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
     * Returns every statistic row for one type and routine. As a side effect it replaces the whole
     * contents of statistic_between with these rows, dates rewritten for range queries.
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
            // Deleting all rows first means statistic_between only ever holds the last requested
            // type and routine. Earlier selections are lost.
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
                // The stored date must have at least three "/" parts, or indexing dateData[2]
                // throws. That exception is not an SQLiteException and is not caught here.
                String[] dateData =objects.get(i).getDate().split("/");
                // The parts are reversed, so "a/b/c" becomes "c-b-a". For range order to work, the
                // stored parts must already be zero-padded to fixed widths.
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
     * Returns the rows matching one task, date, type and routine. Normally that is at most one
     * row, because the inserts delete that key first.
     */
    private ArrayList<statistic_object> get_statistic(int id_task,String date,int type,int routine){
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<statistic_object> objects = new ArrayList<>();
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
     * Same lookup with type fixed to 1. It builds objects without the day_should and day_done
     * columns.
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
     * Saves one statistic row, first replacing any row with the same task, date, type and routine.
     * The stored routine is id_routine, not obj.getRoutine().
     */
    public long insert_statistic(statistic_object obj, int id_routine){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        try {
            // The delete keeps one row per key. delete_statistic closes the connection when it
            // finishes, so a connection is fetched again below before inserting.
            delete_statistic(obj.getId_task(),obj.getDate(),obj.getType(),obj.getRoutine());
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
            // SQLiteDatabase.insert returns the new row id, or -1 if the insert failed.
            long id = db.insert("statistic", null, cv);
            return id;
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            if (db != null)
                db.close();
        }
        // Reached only after an SQLiteException. Callers get 0, which differs from the -1 that a
        // failed insert returns.
        return 0;
    }
    /**
     * Variant for daily rows that leaves day_should and day_done unset.
     */
    public long insert_daily_statistic(statistic_object obj, int id_routine){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        try {
            delete_statistic(obj.getId_task(),obj.getDate(),obj.getType(),obj.getRoutine());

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
            long id = db.insert("statistic", null, cv);
            return id;
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            if (db != null)
                db.close();
        }
        return 0;
    }
    /**
     * Returns the number of rows deleted, 0 when none match, and also 0 after an SQLiteException.
     */
    public long delete_statistic(int id_task, String date, int type, int routine){
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            String[] Args = {String.valueOf(id_task), date, String.valueOf(type), String.valueOf(routine)};
            db = this.getReadableDatabase();
            // Every key part is bound as text. The date must equal the stored text exactly,
            // including its "/" form.
            long id = db.delete("statistic", "id_task=? and date=? and type=? and routine=?", Args);
            return id;
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            if (db != null)
                db.close();
        }
        return 0;
    }
    /**
     * Removes every statistic row that belongs to the routine, whatever its task, type or date.
     */
    private long delete_statistic_when_routine_delete(int id_routine){
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            String[] Args = {String.valueOf(id_routine)};
            db = this.getReadableDatabase();
            long id = db.delete("statistic", "routine=?", Args);
            return id;
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            if (db != null)
                db.close();
        }
        return 0;
    }
    /**
     * Returns all routines as id and name pairs, or an empty list when the table has no rows.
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
}
