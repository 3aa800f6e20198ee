/*
 * Holds one notice with an id, a title, a message and a display window; the window bounds arrive
 * as strings and are turned into Date values by Helpers.convertStringToDate, so their accepted
 * format and failure behaviour are those of that helper.
 */
package tj.avera.danke.models;

import java.util.Date;

import tj.avera.danke.classes.Helpers;

public class Notification {
    private int id;
    private String title, message;
    private Date notifyFrom, notifyTo;

    public int getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public Date getNotifyFrom() {
        return notifyFrom;
    }

    public Date getNotifyTo() {
        return notifyTo;
    }

    public Notification(int id, String title, String message, String notifyFrom, String notifyTo) {
        this.id = id;
        this.title = title;
        this.message = message;
        this.notifyFrom = Helpers.convertStringToDate(notifyFrom);
        this.notifyTo = Helpers.convertStringToDate(notifyTo);

    }
}
