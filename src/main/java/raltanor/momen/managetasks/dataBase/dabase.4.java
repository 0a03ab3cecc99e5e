package raltanor.momen.managetasks.dataBase;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import java.util.ArrayList;
import raltanor.momen.managetasks.monthlyTask.monthlyTask_object;
import raltanor.momen.managetasks.statistic.statistic_object;
import raltanor.momen.managetasks.weeklyTask.weeklyTaskObject;


public class dabase extends SQLiteOpenHelper {





    /*TABLE NAME WEEKLY*/

    public long insert_weeklyTask(ArrayList<weeklyTaskObject> list, int old_list, int old_id) {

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
            // "day" is put twice with the same value; the second put overwrites the first.
            values.put("day", list.get(0).getDay());
            // date_insert is stamped at insert time and is not touched by update_WEEKLYTask.
            values.put("date_insert", getday());



            // db is reassigned here, so the finally block closes this handle rather than the
            // writable one opened first.
            db = this.getReadableDatabase();

            // insert returns the new row id, or -1 when the row could not be written; that value
            // is what the caller receives.
            rowId = db.insert("weekly_task", null, values);


            // the newest id stored under this name is the task just inserted
            ArrayList arshd_id = get_weekly_id_(list.get(0).getName());
            // The id read back here is the last one returned for this name, so with several tasks
            // of the same name this links the routine to whichever id that helper lists last; it
            // fails with an index error if the lookup returns nothing.
            int new_id_arshd = (int) arshd_id.get(arshd_id.size() - 1);

            // The routine link is written only after the task row exists, because it needs the new
            // task id; if the insert returned -1 the link still uses the lookup result.
            insert_routineTask(old_list,new_id_arshd,old_id);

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
     * Updates the row whose id matches the first element of list and returns the number of rows
     * changed, or 0 after a database error.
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


            // The id is passed as a bound argument, so it needs no quoting or escaping.
            int rowId = db.update("weekly_task", values, "id =? ",
                    new String[]{String.valueOf(list.get(0).getId())});

            return rowId;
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
     * Returns 1 when the routine link is removed but the task row is kept, otherwise the number of
     * task rows deleted.
     */
    public long delete_weeklyTask(int old_list, int id_weekly, int id_place) {
        long rowId = 1;
        SQLiteDatabase db = this.getReadableDatabase();


        try {


            int curID = id_weekly;
            String[] arr = new String[1];
            arr[0] = curID + "";

            // The routine link must be deleted first; otherwise get_routineTask would still find
            // it and the task row would never be removed.
            delete_routineTask(old_list,id_weekly,id_place);

            // the task row is only removed once no routine refers to it any more
            boolean isreg = get_routineTask(id_weekly);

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
     * Despite its name this returns the task name for the given id, or an empty string when no row
     * matches; with several matches the last row wins.
     */
    public String get_monthly_id(int id) {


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
                // The cursor is closed only when db is non-null, and after the database itself.
                cursor.close();
            }
        }
        return name;
    }

    /*TABLE NAME MONTHLY*/


    public ArrayList<monthlyTask_object> get_monthly_list(int list, int old_list) {

        ArrayList arshd_id = new ArrayList();
        arshd_id = get_routineTask(old_list,3);
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        ArrayList<monthlyTask_object> all = new ArrayList<>();
        try {

            for (int i = 0; i < arshd_id.size(); i++) {
                // A fresh handle is fetched on every pass, so only the last handle and last cursor
                // are closed in finally; earlier cursors stay open.
                db = this.getReadableDatabase();
                cursor = db.rawQuery("Select * from monthly_task where id=? and list = ?", new String[]{arshd_id.get(i)+"", String.valueOf(list)});
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        do {
                            // Monthly rows carry no statistics, so each object gets a placeholder
                            // statistic with id -1.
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


    /**
     * The parameter is compared with the task id, not the list column, so this yields at most the
     * rows with that id.
     */
    public ArrayList<monthlyTask_object> get_monthly_notifi(int list) {



        Cursor cursor=null;
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<monthlyTask_object> all = new ArrayList<>();
        monthlyTask_object all_object=null;
        try {
            db = this.getReadableDatabase();
            cursor = db.rawQuery("Select * from monthly_task where id=?", new String[]{list+""});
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
     * Like get_monthly_list but without the list filter: every monthly task linked to old_list
     * under routine kind 3, in the order the routine lookup returns the ids.
     */
    public ArrayList<monthlyTask_object> get_all_monthly(int old_list) {

        ArrayList arshd_id = new ArrayList();
        arshd_id = get_routineTask(old_list,3);
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        ArrayList<monthlyTask_object> all = new ArrayList<>();
        try {

            for (int i = 0; i < arshd_id.size(); i++) {
                db = this.getReadableDatabase();
                cursor = db.rawQuery("SELECT * FROM monthly_task where id=?", new String[]{arshd_id.get(i)+""});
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


}
