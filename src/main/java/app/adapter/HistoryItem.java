package app.adapter;

/**
 * One change of the user's balance in the balance notes (catatan saldo). kind is the source
 * ("topup", "transaksi", "withdraw", "poin", "referral", "manual"), direction "tambah" for money
 * in and anything else for money out, balance the balance after the change (0 when not
 * recorded), note the admin's note or "null". marker "nodata" marks the row shown when the list
 * is empty.
 */
public final class HistoryItem {

    public final String imageUrl;
    public final String kind;
    public final String label;
    public final String note;
    public final String direction;
    public final int amount;
    public final int balance;
    public final String reference;
    public final String type;
    public final String time;
    public final String marker;

    public HistoryItem(String imageUrl, String kind, String label, String note, String direction, int amount, int balance, String reference, String type, String time, String marker) {
        this.imageUrl = imageUrl;
        this.kind = kind;
        this.label = label;
        this.note = note;
        this.direction = direction;
        this.amount = amount;
        this.balance = balance;
        this.reference = reference;
        this.type = type;
        this.time = time;
        this.marker = marker;
    }

}
