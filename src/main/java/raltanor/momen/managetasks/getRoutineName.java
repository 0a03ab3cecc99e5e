package raltanor.momen.managetasks;

import android.content.Context;
import android.os.AsyncTask;

import raltanor.momen.managetasks.dataBase.dabase;

/**
 * Reads the name of a routine off the main thread and hands it to the callback. An unknown id,
 * e.g. -1 when no routine was chosen, gives "".
 */
public class getRoutineName {

    public static void getName(final Context context, final int id_routine, final routineNameInterface nameInterface) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // A new dabase is opened for each call, on the worker thread.
                return new dabase(context).get_routine_name(id_routine);
            }

            @Override
            protected void onPostExecute(String name) {
                // onPostExecute runs on the main thread, so the callback may update views
                // directly.
                nameInterface.onFinnish(name);
            }
        }.execute();
    }
}
