package raltanor.momen.managetasks.dataBase;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import java.util.ArrayList;
import raltanor.momen.managetasks.dailyTask.dailyObject;
import raltanor.momen.managetasks.statistic.statistic_object;

/**
 * Each read helper builds its result list in memory and closes the connection before returning, so
 * callers never hold an open cursor.
 */
public class dabase extends SQLiteOpenHelper {

    //----------daily------------------------------------------------------------

    public ArrayList<dailyObject> get_daily_list(int list, int routine_list) {
        ArrayList<Integer> arr = new ArrayList<>();
        ArrayList<dailyObject> data = new ArrayList<>();
        // Only the task ids returned for this routine list are looked up; a task id missing from
        // daily_task adds nothing to the result.
        arr = get_routineTask(routine_list, 1);
        SQLiteDatabase database = getReadableDatabase();

        Cursor c = null;
        // only the database and the last cursor are closed, once the whole loop is done
        try {
            for (int i = 0; i < arr.size(); i++) {
                database = getReadableDatabase();

                // Both the id and the list column must match, so a linked task that belongs to
                // another list is left out.
                c = database.rawQuery("Select * from daily_task where id=? and list = ?", new String[]{arr.get(i) + "", String.valueOf(list)});

                if (c != null && c.moveToFirst()) {
                    do {
                        // Daily rows carry no statistics, so every object gets a fresh placeholder
                        // whose id fields are -1 and whose text fields are empty.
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
        // On an SQLiteException the rows gathered before the failure are still returned.
        return data;
    }

    public ArrayList<dailyObject> get_daily_notify(int notify_id) {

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
            // The finally block still runs after this return, so the database and cursor are
            // closed on the normal path too.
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

    public String get_daily_id(int id) {
        SQLiteDatabase database = getReadableDatabase();
        // An unknown id yields the empty string; if several rows matched, the last row's name
        // would win.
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

    public ArrayList<dailyObject> get_daily_fav(int list) {
        ArrayList<Integer> arr = new ArrayList<>();
        ArrayList<dailyObject> data = new ArrayList<>();
        // The argument is used as the routine list id here, and there is no filter on the list
        // column, only on favorit = 1.
        arr = get_routineTask(list, 1);
        SQLiteDatabase database = getReadableDatabase();
        Cursor c = null;
        // only the database and the last cursor are closed, once the whole loop is done
        try {
            for (int i = 0; i < arr.size(); i++) {
                database = getReadableDatabase();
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
     * Returns every id sharing this name, in cursor order, and an empty list when none match.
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
     * Returns the rowid from insert, which is -1 when SQLite rejects the row, or 0 when an
     * exception is thrown before the insert.
     */
    public long insert_dailyTask(dailyObject dto, int list, int routine_list) {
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
            // The day value always comes from getday() at insert time; any day stored on the
            // object is not written.
            values.put("num_day", getday());

            database = getReadableDatabase();
            i = database.insert("daily_task", null, values);
            // link the newest task with this name to the routine list
            ArrayList<Integer> arr = get_daily_id_(dto.getName());
            // Since names need not be unique, the last id returned for the name is taken as the
            // new row. An empty lookup makes this call throw IndexOutOfBoundsException, which the
            // SQLiteException handler below does not catch.
            insert_routineTask(list, arr.get(arr.size() - 1), routine_list);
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
     * Favorite state and num_day are not written here; favorites change only through
     * update_fav_dailyTask.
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

            // Returns the number of rows changed, which is 0 when no task has this id or an
            // exception occurred.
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

    public int update_fav_dailyTask(int id, int state) {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues values = new ContentValues();
        int i = 0;
        try {

            // The state is stored exactly as given, and get_daily_fav selects only rows where it
            // equals 1.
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

    public long delete_dailyTask(int listid, int id, int routine_id) {
        SQLiteDatabase database = getReadableDatabase();
        // Starting at 1 means a task that other routine lists still reference reports 1 although
        // no task row was removed.
        long i = 1;
        try {
            String[] whereArgs = new String[]{id + ""};
            // The routine link must go first; otherwise the check below would still see this
            // list's own reference and keep the task.
            delete_routineTask(listid, id, routine_id);

            // the task itself is only deleted once no routine list refers to it any more
            if (get_routineTask(id) == false) {
                database = getReadableDatabase();
                // Returns the count of deleted task rows, which is 0 if the id no longer exists.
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


}
