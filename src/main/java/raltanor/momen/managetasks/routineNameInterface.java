package raltanor.momen.managetasks;

/**
 * Receives the routine name looked up by getRoutineName, on the main thread.
 */
public interface routineNameInterface {
    /**
     * Implementations must override this exact name; the found name is its only argument.
     */
    void onFinnish(String name);
}
