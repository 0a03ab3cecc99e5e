package raltanor.momen.managetasks.list;

/**
 * One row of the list table: its id and its name.
 */
public class list_object {
    private int id;
    private String name;

    /**
     * Both values are kept as given; the class has no setters.
     */
    public list_object(int id, String name) {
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
