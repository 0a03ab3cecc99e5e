package raltanor.momen.managetasks;

import java.util.ArrayList;

import raltanor.momen.managetasks.main.allTaskObject;

/**
 * Receives today's sorted tasks from getSortTask, on the main thread.
 */
public interface getArrayInterface {
    /**
     * The list is never null; it is empty when today has no tasks.
     */
    void onFinnish(ArrayList<allTaskObject> result);
}
