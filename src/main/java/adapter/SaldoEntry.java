package adapter;

import app.adapter.HistoryEntry;

/**
 * One row of the balance history lists (top-ups, withdrawals). date is the row's caption line
 * ("Saldo Masuk" for money in, rows so captioned are tinted green), title the description and
 * amount the sum in rupiah.
 */
public final class SaldoEntry extends HistoryEntry {

    public final String date;
    public final String title;
    public final String amount;

    public SaldoEntry(String date, String title, String amount, String photoUrl) {
        super(photoUrl);
        this.date = date;
        this.title = title;
        this.amount = amount;
    }

}
