package raltanor.momen.managetasks.routine;

/**
 * One row of the routine table: its id and its name.
 */
public class routine_object {
    /**
     * Set only by the constructor; the class has no setters.
     */
    private int id;
    private String name;

    public routine_object(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
