package raltanor.momen.managetasks.dataBase;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import raltanor.momen.managetasks.monthlyTask.monthlyTask_object;
import raltanor.momen.managetasks.statistic.statistic_object;
import raltanor.momen.managetasks.yearlyTask.yearlyTask_object;

public class dabase extends SQLiteOpenHelper {

    // monthly task

    public ArrayList<monthlyTask_object> get_monthly_task(int task_id, String date, int ownerId) {
        ArrayList<Integer> rtask = new ArrayList<>();
        // task type 3 = monthly
        rtask = get_routineTask(ownerId, 3);
        SQLiteDatabase db = getReadableDatabase();
        ArrayList<monthlyTask_object> temp = new ArrayList<monthlyTask_object>();
        Cursor cursor = null;
        try {
            for (int i = 0; i < rtask.size(); i++) {
                db = getReadableDatabase();
                // Runs one query per routine id for this owner, matching day against task_id, so
                // the result holds only monthly tasks linked to ownerId whose day equals task_id.
                // Each pass replaces cursor, so only the last one is reached by the finally block.
                cursor = db.rawQuery("Select * from monthly_task where id=? and day = ?", new String[]{rtask.get(i) + ""
                        , String.valueOf(task_id)});

                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        do {
                            // Placeholder statistic with id -1, kept on the task when no statistic
                            // row is found.
                            statistic_object s = new statistic_object(-1,"","","","","","","","",0,-1);
                            monthlyTask_object wb = new monthlyTask_object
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
                            temp.add(wb);
                        } while (cursor.moveToNext());
                    }
                }
            }

            for (int i = 0; i < temp.size(); i++) {
                String name_list = get_List_byID(temp.get(i).getList());
                // get_List_byID result is compared to the text "null", not to a null reference;
                // only a name other than "null" replaces the list name.
                if (!name_list.equalsIgnoreCase("null"))
                    temp.get(i).setList_name(name_list);

                // Only the first statistic row is attached; with none, the placeholder built with
                // id -1 stays on the task.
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
     * Same as get_monthly_task, but statistics are taken for today's date instead of a date passed
     * in.
     */
    public ArrayList<monthlyTask_object> get_monthly_task_main(int task_id, int ownerId) {
        ArrayList<Integer> rtask = new ArrayList<>();
        // task type 3 = monthly
        rtask = get_routineTask(ownerId, 3);
        SQLiteDatabase db = getReadableDatabase();
        ArrayList<monthlyTask_object> temp = new ArrayList<monthlyTask_object>();
        Cursor cursor = null;
        try {
            for (int i = 0; i < rtask.size(); i++) {
                db = getReadableDatabase();
                cursor = db.rawQuery("Select * from monthly_task where id=? and day = ?", new String[]{rtask.get(i) + ""
                        , String.valueOf(task_id)});

                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        do {
                            statistic_object s = new statistic_object(-1,"","","","","","","","",0,-1);
                            monthlyTask_object wb = new monthlyTask_object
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
                            temp.add(wb);
                        } while (cursor.moveToNext());
                    }
                }
            }
            // Statistics are looked up for today's date, formatted as dd/MM/yyyy with Locale.US,
            // for example 05/03/2024, so digits stay ASCII whatever the device locale.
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
     * Returns every monthly_task id whose name equals task_name, in query order, or an empty list
     * when none match.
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
     * Only the first element of temp is stored; it must not be empty, or get(0) throws.
     */
    public long insert_montlyTask(ArrayList<monthlyTask_object> temp, int id_list, int ownerId) {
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

            // This puts "day" a second time with the same value; ContentValues keeps one entry per
            // key.
            values.put("day", temp.get(0).getDay());
            // The creation date comes from getday() at insert time; update_monthlyTask does not
            // write it again, so it keeps the first value.
            values.put("date",getday());

            sq1 = getReadableDatabase();
            // insert returns the new row id, or -1 when the insert fails.
            flag = sq1.insert("monthly_task", null, values);
            // The new row's id is taken as the last id among rows with the same name, so tasks
            // sharing a name rely on the newest row coming last in the query result.
            ArrayList<Integer> tempID = get_monthly_id_(temp.get(0).getName());
            // An empty id list here would throw IndexOutOfBoundsException, which the
            // SQLiteException handler does not catch.
            insert_routineTask(id_list, tempID.get(tempID.size() - 1), ownerId);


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
     * Writes the editable fields of temp.get(0) to the row with the same id.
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


            // Returns the number of rows updated, 0 when no row has that id or when an
            // SQLiteException is caught.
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
     * Removes this owner's link between the list and the task, then removes the task itself when
     * no link is left. Returns the number of deleted rows, or 1 when the row is kept.
     */
    public long delete_monthlyTask(int id_list, int id_task, int ownerId) {
        SQLiteDatabase sq1 = getReadableDatabase();


        // Starts at 1, so when the row is kept because it is still linked, the caller still gets a
        // nonzero result.
        long flag = 1;
        try {
            String whereClause = "id=?";
            String[] whereArgs = {"" + id_task};
            delete_routineTask(id_list, id_task, ownerId);
            // the task row goes only once no routine entry refers to it
            if (get_routineTask(id_task) == false) {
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
     * Returns the name of the yearly task with this id, or an empty string when there is no such
     * row.
     */
    public String get_yearly_id(int task_id) {
        SQLiteDatabase db = getReadableDatabase();
        String temp = "";

        Cursor cursor = db.rawQuery("Select * from yearly_task" +
                " where id = ?", new String[]{String.valueOf(task_id)});
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        // The id should match at most one row; if it matched more, the last name
                        // read would be returned.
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
                // Keeps the yearly tasks linked to ownerId that belong to list id_list. Unlike the
                // monthly readers, list names and statistics are not filled in, so every task
                // keeps the placeholder statistic.
                cursor = db.rawQuery("Select * from yearly_task where id=? and list = ?", new String[]{rtask.get(i) + "", id_list + ""});

                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        do {
                            statistic_object s = new statistic_object(-1,"","","","","","","","",0,-1);
                            yearlyTask_object wb = new yearlyTask_object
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
                            temp.add(wb);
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
}
