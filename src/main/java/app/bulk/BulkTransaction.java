/*
 * Holds one bulk transaction row, and its getters turn raw status and tracking into display text.
 */
package app.bulk;

public final class BulkTransaction {
    public String id;
    public String title;
    public String status;
    public Integer amount;
    public String tracking;

    public final String getTrackingNumber() {

        // a missing number arrives as the text "null"
        if (this.tracking.equals("null")){
            return "-";
        }
        return tracking;

    }

    public final String getStatusLabel() {
        // "sukses" becomes "Sukses". An empty status throws StringIndexOutOfBoundsException.
        return (this.status.substring(0, 1).toUpperCase() + this.status.substring(1));
    }
}
