package timeline;

/**
 * One step of a shipment's tracking history. type picks the timeline marker: 1 manifested, 2
 * processed or received, 3 in transit, 4 out for delivery, 5 delivered. date is the raw
 * "yyyy-MM-dd HH:mm" stamp; key is the formatted day, used for the row id.
 */
public final class TrackingItem {

    public final String title;
    public final String description;
    public final String date;
    public final int type;
    public final String key;

    public TrackingItem(String title, String description, String date, int type, String key) {
        this.title = title;
        this.description = description;
        this.date = date;
        this.type = type;
        this.key = key;
    }

}
