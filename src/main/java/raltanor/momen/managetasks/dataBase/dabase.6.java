package raltanor.momen.managetasks.dataBase;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import raltanor.momen.managetasks.statistic.statistic_object;
import raltanor.momen.managetasks.yearlyTask.yearlyTask_object;

/**
 * SQLite helper holding the yearly task queries. Every method opens its own database handle and
 * closes it before returning, so callers never share an open cursor.
 */
public class dabase extends SQLiteOpenHelper {

    //----------------------------------------------------yearly task
    public ArrayList<yearlyTask_object> get_yearly_notifi(int id) {

        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<yearlyTask_object> array = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase revdb = this.getReadableDatabase();
            // The id is passed as a bound argument, so it is converted to a string first.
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
            // The cursor is closed only inside this branch. It is reached only when a database
            // handle was obtained.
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
     * Returns the user's yearly tasks whose day column equals the given day. Each task is filled
     * with its list name and with the statistic recorded for the given date.
     */
    public ArrayList<yearlyTask_object> get_yearly_task(String day, String date, int userid) {

        ArrayList<yearlyTask_object> arr = new ArrayList<>();
        // Task ids come from get_routineTask for this user with type 4, the same type used for the
        // statistic lookups below. Results follow the order of this id list.
        ArrayList<Integer> intarray = get_routineTask(userid, 4);
        SQLiteDatabase db = this.getReadableDatabase();

        ArrayList<yearlyTask_object> array = new ArrayList<>();
        Cursor cursor = null;

        try {
            for (int index = 0; index < intarray.size(); index++) {
                SQLiteDatabase revdb = this.getReadableDatabase();
                // One query per id. The cursor variable is reassigned each pass, so only the last
                // cursor is left for the finally block.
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
            // Enrichment runs after every row is read, because get_List_byID and get_statistic are
            // other queries on this helper.
            for (int k = 0; k < array.size(); k++) {
                String list_name = get_List_byID(array.get(k).getList());
                // get_List_byID is compared against the text "null", in any case, to detect a
                // missing list. In that case list_name keeps the "" given at construction.
                if (!list_name.equalsIgnoreCase("null")) {
                    array.get(k).setList_name(list_name);
                }
                ArrayList<statistic_object> array_st = get_statistic(array.get(k).getId(), date, 4, userid);
                // Only the first statistic row is used. With none, the placeholder statistic whose
                // first and last fields are -1 remains, which callers can test for.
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
     * Same as get_yearly_task but with no day filter, and statistics are looked up for today.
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
            // Locale.US keeps the digits ASCII so the string matches stored dates. Day 5 of month
            // 3 formats as "05/03/" followed by the four-digit year.
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            Date Date = Calendar.getInstance().getTime();
            String date = formatter.format(Date);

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

        ArrayList<yearlyTask_object> arr = new ArrayList<>();
        ArrayList<Integer> intarray = get_routineTask(userid, 4);
        SQLiteDatabase db = this.getReadableDatabase();

        ArrayList<yearlyTask_object> array = new ArrayList<>();
        Cursor cursor = null;
        try {
            for (int index = 0; index < intarray.size(); index++) {
                SQLiteDatabase revdb = this.getReadableDatabase();
                cursor = revdb.rawQuery("Select * from yearly_task where id=? and day = ?", new String[]{intarray.get(index) + "", day});
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        array.add(new yearlyTask_object(cursor.getInt(cursor.getColumnIndex("id")), cursor.getString(cursor.getColumnIndex("name")), cursor.getString(cursor.getColumnIndex("detail")), cursor.getInt(cursor.getColumnIndex("list")), cursor.getString(cursor.getColumnIndex("period")), cursor.getString(cursor.getColumnIndex("time")), cursor.getInt(cursor.getColumnIndex("alert_befor")), cursor.getInt(cursor.getColumnIndex("alert_after_weekly")), cursor.getInt(cursor.getColumnIndex("alert_specific")), cursor.getInt(cursor.getColumnIndex("alertEnd_type")), cursor.getString(cursor.getColumnIndex("day")), "", new statistic_object(-1, "", "", "", "", "", "", "", "", 0, -1), cursor.getString(cursor.getColumnIndex("date"))));
                    } while (cursor.moveToNext());
                }
            }
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            Date Date = Calendar.getInstance().getTime();
            String date = formatter.format(Date);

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
     * Returns every id whose name equals taskname, in the order SQLite returns them. The list is
     * empty when nothing matches.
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
     * Only the first element of obj is stored. Beyond the insert, the new task is linked to the
     * user by insert_routineTask with the given type.
     */
    public long insert_yearlyTask(ArrayList<yearlyTask_object> obj, int userid, int type) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues content = new ContentValues();
        // Stays 0 if an SQLiteException is thrown before the insert. A failed insert that throws
        // nothing returns -1 from SQLiteDatabase.insert instead.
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
            // The date column is set only here, from getday(). update_yearlyTask does not touch
            // it, so it keeps the creation value.
            content.put("date", getday());

            SQLiteDatabase revb = this.getReadableDatabase();
            x = revb.insert("yearly_task", null, content);
            // the newest task with this name is the one just inserted
            ArrayList<Integer> arrayint = get_yearly_id_(obj.get(0).getName());
            // The user link is made only after the row exists, because its id is assigned by the
            // insert.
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
     * Rewrites the editable columns of the row whose id matches the first element of obj. It
     * returns the number of rows changed, which is 0 when no row has that id or an SQLiteException
     * occurs.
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

            // Tasks are matched by id alone, with no user check. This row is the one referenced
            // from the routine table.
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

}
