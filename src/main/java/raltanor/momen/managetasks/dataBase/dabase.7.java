package raltanor.momen.managetasks.dataBase;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import java.util.ArrayList;
import raltanor.momen.managetasks.note.noteObject;
import raltanor.momen.managetasks.statistic.statistic_object;

public class dabase extends SQLiteOpenHelper {

    /**
     * Removes this list's routine link first, then deletes the yearly_task row only when
     * get_routineTask(id) reports that no other link still uses it. If a link remains, status
     * stays 1 and the row is kept.
     */
    public long delete_yearlyTask(int listId, int id, int rutine) {
        SQLiteDatabase db = getReadableDatabase();
        long status=1;
        try {
            // The id goes in as a bound argument, so it is never spliced into the SQL text.
            String whereClause = "id"+"=?";
            String whereArgs[] = {id+""};
            delete_routineTask(listId,id,rutine);
            // This check must come after delete_routineTask, or the link just removed would still
            // count as a use.
            if(!get_routineTask(id)) {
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
    public ArrayList<noteObject> get_note_list(int id,int idtype)
    {
        ArrayList<Integer>nested=new ArrayList<>();
        // Note ids are found through routine links of type 5 for idtype. Each linked note is then
        // loaded only if its list column equals id.
        nested=get_routineTask(idtype,5);
        SQLiteDatabase db= getReadableDatabase();
        Cursor cursor=null;
        ArrayList<noteObject> all_note=new ArrayList<noteObject>();
        for(int t=0;t<nested.size();t++) {
            noteObject order;
            // Each pass opens a database and the finally block closes it again, so the next pass
            // must reopen it.
            db = getReadableDatabase();
            cursor = db.rawQuery("Select * from note where id=? and list= ?",new String[]{""+nested.get(t),String.valueOf(id)});
            try {
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        do{
                            order=new noteObject(cursor.getInt(cursor.getColumnIndex("id")),cursor.getString(cursor.getColumnIndex("detail"))
                                    ,cursor.getString(cursor.getColumnIndex("color")),cursor.getString(cursor.getColumnIndex("password"))
                                    ,cursor.getString(cursor.getColumnIndex("date")),cursor.getInt(cursor.getColumnIndex("list"))
                                    ,cursor.getInt(cursor.getColumnIndex("list_position")),cursor.getString(cursor.getColumnIndex("remind")));
                            all_note.add(order);
                        }while(cursor.moveToNext());
                    }
                }

            } catch (SQLiteException e) {
                e.printStackTrace();
            } finally {
                // The cursor is closed only when db is non-null. Since db is assigned on every
                // pass, in practice it is always closed.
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
     * Returns null when no linked note matches. If several match, the last one read wins.
     */
    public noteObject get_note_notif(int id,int idtype)
    {
        ArrayList<Integer>nested=new ArrayList<>();
        nested=get_routineTask(idtype,5);
        SQLiteDatabase db= getReadableDatabase();
        Cursor cursor=null;
        noteObject order=null;
        for(int t=0;t<nested.size();t++) {
            db = getReadableDatabase();
            // Both placeholders test the same id column, so a row matches only when the linked id
            // equals id.
            cursor = db.rawQuery("Select * from note where id=? and id=?",new String[]{""+nested.get(t),""+id});
            try {
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        do{
                            order=new noteObject(cursor.getInt(cursor.getColumnIndex("id")),cursor.getString(cursor.getColumnIndex("detail"))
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
        return order;
    }
    /**
     * Returns every note linked to id through routine type 5, in the order of the link ids. An id
     * with no link gives an empty list.
     */
    public ArrayList<noteObject> get_note(int id) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        ArrayList<noteObject> all_note = new ArrayList<noteObject>();

        noteObject order;
        ArrayList<Integer> nested = new ArrayList<>();
        nested = get_routineTask(id, 5);

        for (int t = 0; t < nested.size(); t++) {
            db = getReadableDatabase();
            cursor = db.rawQuery("select * from note where id=?", new String[]{"" + nested.get(t)});
            try {
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        do {
                            order=new noteObject(cursor.getInt(cursor.getColumnIndex("id")),cursor.getString(cursor.getColumnIndex("detail"))
                                    ,cursor.getString(cursor.getColumnIndex("color")),cursor.getString(cursor.getColumnIndex("password"))
                                    ,cursor.getString(cursor.getColumnIndex("date")),cursor.getInt(cursor.getColumnIndex("list"))
                                    ,cursor.getInt(cursor.getColumnIndex("list_position")),cursor.getString(cursor.getColumnIndex("remind")));
                            all_note.add(order);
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
     * Like get_note, but keeps only notes whose remind starts with search. For example, search "2"
     * matches remind "2 10:00" through LIKE '2%'.
     */
    public ArrayList<noteObject> get_note_alarm(int id, String search) {
        System.out.println("dddddddddday : " + search);
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        ArrayList<noteObject> all_note = new ArrayList<noteObject>();
        noteObject order;
        ArrayList<Integer> nested = new ArrayList<>();
        nested = get_routineTask(id, 5);
        // the database is closed once, after the loop or at the first error
        try {
            for (int t = 0; t < nested.size(); t++) {
                db = getReadableDatabase();
                // The % is appended to the bound value, so any % or _ inside search also acts as a
                // LIKE wildcard.
                cursor = db.rawQuery("select * from note where id=? and remind like ?", new String[]{"" + nested.get(t), search + "%"});
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        do {
                            order = new noteObject(cursor.getInt(cursor.getColumnIndex("id")), cursor.getString(cursor.getColumnIndex("detail"))
                                    , cursor.getString(cursor.getColumnIndex("color")), cursor.getString(cursor.getColumnIndex("password"))
                                    , cursor.getString(cursor.getColumnIndex("date")), cursor.getInt(cursor.getColumnIndex("list"))
                                    , cursor.getInt(cursor.getColumnIndex("list_position")), cursor.getString(cursor.getColumnIndex("remind")));
                            all_note.add(order);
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
     * Returns the ids of all notes whose detail equals the given text exactly. This can be several
     * ids, or none.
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
     * Only element 0 of all_note is stored, so the list must hold at least one note. An empty list
     * throws IndexOutOfBoundsException, which the SQLiteException handler does not catch. Returns
     * the new row id, or 0 if the insert failed with SQLiteException.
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
            // The writable handle opened above is replaced here. Only this second handle is closed
            // in finally.
            db= getReadableDatabase();
            status= db.insert("note",null,c);
            // The new note is found again by its detail text. The last id returned is the one
            // linked to id with type 5. If an earlier note has the same detail, that choice
            // depends on the order the query returns rows.
            ArrayList<Integer>ids_note=get_note_id_(all_note.get(0).getDetail());
           // This runs after the insert. If the insert fails without throwing, the lookup can
           // still find an older note with the same detail and link that one instead.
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
     * Writes detail, date, list, list_position and remind for the note whose id matches al.get(0).
     * Color and password are left unchanged; password is changed through update_note_password.
     * Returns the number of rows changed, or 0 on SQLiteException.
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
            // The return value is computed before finally runs, so the count is still returned
            // after db.close().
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
     * Sets only the password column of note id. Returns 1 if the row exists, 0 if it does not or
     * if the update throws.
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
     * Same order as delete_yearlyTask. The link of type 5 for id_list is removed first, and the
     * note row is deleted only when no link to id remains. Otherwise status is 1.
     */
    public long delete_note(int id_list,int id)
    {
        SQLiteDatabase db= getReadableDatabase();
        long status=1;
        try{
            String whereClause = "id=?";
            String whereArgs[] = {id+""};
            delete_routineTask(id_list,id,5);

            if(get_routineTask(id)==false) {
                db = getReadableDatabase();
                status = db.delete("note", whereClause, whereArgs);
            }
            else
            {
                // The early return still passes through finally, so the handle opened above is
                // closed.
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
     * Selects the statistic rows whose type, date and routine all match exactly. The date must
     * have the same text form as the stored value. No match gives an empty list.
     */
    public ArrayList<statistic_object> get_all_statistic(String date,int type,int repeat)
    {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        ArrayList<statistic_object> app=new ArrayList<>();
        // type and repeat are turned into strings for binding. The comparison then relies on
        // SQLite type affinity to match the integer columns.
        cursor = db.rawQuery("Select * from statistic where type = ? and date = ? and routine=? ",new String[]{""+type,date,""+repeat});
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        app.add(new statistic_object(cursor.getInt(cursor.getColumnIndex("id_task")), cursor.getString(cursor.getColumnIndex("name")), cursor.getString(cursor.getColumnIndex("period_should"))
                                ,cursor.getString(cursor.getColumnIndex("period_done")),cursor.getString(cursor.getColumnIndex("time_should")),cursor.getString(cursor.getColumnIndex("time_done")),cursor.getString(cursor.getColumnIndex("day_should"))
                                ,cursor.getString(cursor.getColumnIndex("day_done")),cursor.getString(cursor.getColumnIndex("date")),cursor.getInt(cursor.getColumnIndex("type")),cursor.getInt(cursor.getColumnIndex("routine"))));
                    } while (cursor.moveToNext());
                }
            }
            for(int y=0;y<app.size();y++)
            {
                System.out.println(app.get(y).getId_task()+" id");
                System.out.println(app.get(y).getName()+" name");
                System.out.println(app.get(y).getDate()+" date");
                System.out.println(app.get(y).getType()+" type");
                System.out.println(app.get(y).getRoutine()+" routine");
                System.out.println(repeat+" routine currrrrrentfe");
            }
        } catch (SQLiteException e)
        {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
            // The cursor is closed independently of db here, unlike in the note readers.
            if (cursor != null) {
                cursor.close();
            }
        }
        return app;
    }
}
