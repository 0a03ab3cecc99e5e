package raltanor.momen.managetasks.note;

/**
 * One row of the note table. password "null0" means none, list 0 means no list, remind is
 * "dd/MM/yyyy_HH:mm" or "null".
 */
public class noteObject {
    private int id;
    private String detail;
    private String color;
    private String password;
    /**
     * newNote writes this as "yyyy/MM/dd".
     */
    private String date;
    private int list;
    /**
     * Spinner index of the list in the editor. It is set even when list is 0.
     */
    private int list_position;
    private String remind;

    /**
     * Insert form, where id stays 0. The other constructor carries the id of the row to update.
     */
    public noteObject(String detail, String color, String password, String date, int list, int list_position, String remind) {
        this.detail = detail;
        this.color = color;
        this.password = password;
        this.date = date;
        this.list = list;
        this.list_position = list_position;
        this.remind = remind;
    }

    public noteObject(int id, String detail, String color, String password, String date, int list, int list_position, String remind) {
        this.id = id;
        this.detail = detail;
        this.color = color;
        this.password = password;
        this.date = date;
        this.list = list;
        this.list_position = list_position;
        this.remind = remind;
    }

    public int getId() {
        return id;
    }

    public String getDetail() {
        return detail;
    }

    public String getColor() {
        return color;
    }

    public String getPassword() {
        return password;
    }

    public String getDate() {
        return date;
    }

    public int getList() {
        return list;
    }

    public int getList_position() {
        return list_position;
    }

    public String getRemind() {
        return remind;
    }
}
