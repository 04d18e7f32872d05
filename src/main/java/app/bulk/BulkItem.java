/*
 * Holds one bulk entry parsed from the list reply's JSON fields.
 */
package app.bulk;

public final class BulkItem {
    public String code;
    public String name;
    public String imageUrl;
    public String date;
}
