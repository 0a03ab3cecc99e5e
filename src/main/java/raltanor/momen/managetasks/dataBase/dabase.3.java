package raltanor.momen.managetasks.dataBase;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import raltanor.momen.managetasks.statistic.statistic_object;
import raltanor.momen.managetasks.weeklyTask.weeklyTaskObject;

/**
 * SQLite helper for weekly tasks. Every read method opens the readable database itself and closes
 * it in its finally block, so callers never receive an open handle.
 */
public class dabase extends SQLiteOpenHelper{


    /**
     * Returns the user's weekly tasks that belong to list id. Task ids come from
     * get_routineTask(user, 2), and each id is queried separately. If the user has no tasks, the
     * result is an empty list.
     */
    public ArrayList<weeklyTaskObject> get_weekly_list(int id , int user){

        ArrayList<Integer> task_id = new ArrayList<>();
        task_id = get_routineTask(user, 2);
        SQLiteDatabase db =this.getReadableDatabase();

        ArrayList<weeklyTaskObject> objects = new ArrayList<>();

        Cursor c = null;
        try {
            for (int i = 0; i < task_id.size(); i++) {
                // Each pass reassigns db and c. Only the last cursor is closed in finally, and
                // only when db is non-null.
                db = this.getReadableDatabase();
                // Ids are bound as strings. SQLite's column affinity still lets them match an
                // integer id column.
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
                // The cursor is closed inside the db null check, so a null db leaves c unclosed.
                if (c != null)
                    c.close();
            }
        }

        return objects;
    }


    /**
     * Returns every weekly task of the user, from any list and any day, with a placeholder
     * statistic attached. The list name is left as "".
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
     * Weekly tasks of the user that fall on the given day. Each one gets its list name and the
     * statistic recorded for specificDay, type 2.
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
                c = db.rawQuery("SELECT * FROM weekly_task WHERE id = ? and day = ?", new String[]{task_id.get(i) + "",day});
                if (c != null && c.moveToFirst()) {
                    do {
                       // Placeholder statistic (id -1, empty strings, count 0). It marks a task
                       // with no statistic record until one is attached below.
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
            // This second pass runs after the query loop. Each get_List_byID and get_statistic
            // call opens the database again, and that happens before the finally block closes db.
            for(int i=0 ; i<objs.size(); i++){
                // A list name of "null" in any letter case leaves list_name unset. That field
                // keeps the "" given to the constructor.
                String listName = get_List_byID(objs.get(i).getList());
                if(!listName.equalsIgnoreCase("null")){
                    objs.get(i).setList_name(listName);
                }

                // get_statistic takes the date string passed in as specificDay, so a caller must
                // format it the same way the statistics were stored. Only the first match is used.
                // With no match, the placeholder object built above (id -1, count 0) stays in
                // place.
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
     * Looks up a task by id alone, without checking the user. The result has zero or one element
     * when id is unique.
     */
    public ArrayList<weeklyTaskObject> get_weekly_task_notif(int id){

        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<weeklyTaskObject> objs = new ArrayList<>();


        Cursor c = null;
        try {
            db = this.getReadableDatabase();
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
     * Returns the name of the task with this id, or "" if there is none. If several rows match,
     * the last one read wins.
     */
    public String get_weekly_id(int id){

        SQLiteDatabase db = this.getReadableDatabase();
        String name = "";

        // The query runs outside the try, so an SQLiteException here is not caught by the handler
        // below.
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
                // c is closed without a null check. This relies on rawQuery returning a cursor
                // here.
                c.close();
            }
        }


        return name;
    }



    /**
     * Same as get_weekly_task, but the statistic is always looked up for the current device date
     * rather than a date from the caller.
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

                // Looks up the stored statistic for today's date, formatted as dd/MM/yyyy. For
                // example, 5 March 2024 becomes "05/03/2024". Locale.US keeps the digits ASCII
                // whatever the device language, so the string still matches stored dates.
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
     * Collects the ids of all weekly tasks whose name matches exactly, so duplicate names yield
     * several ids. An unknown name yields an empty list.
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






}
