package app.adapter;

/**
 * A balance history row that may carry a proof photo (the transfer receipt of a top-up);
 * photoUrl is "" or "null" when none was uploaded.
 */
public class HistoryEntry {

    public final String photoUrl;

    public HistoryEntry(String photoUrl) {
        this.photoUrl = photoUrl;
    }

}
