package app.notifications;

/**
 * One notification of the notification screen. type is its target type ("text" opens the text
 * in a dialog, other types go to AppHelper.handleNotificationAction) and htmlBody the target:
 * the HTML text of a "text" notification, else the id or link it opens. message is description
 * again. checked is the selection made in selection mode.
 */
public final class NotificationItem {

    public final String id;
    public final String title;
    public final String description;
    public final String message;
    public final String type;
    public final String htmlBody;
    public final boolean read;
    public boolean checked;

    public NotificationItem(String id, String title, String description, String type, String htmlBody, boolean read) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.message = description;
        this.type = type;
        this.htmlBody = htmlBody;
        this.read = read;
    }

}
