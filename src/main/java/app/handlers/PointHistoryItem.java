package app.handlers;

/**
 * One row of the point history (akun/voucher/get_history_poin.php). direction is tipe_jumlah
 * ("tambah" for points in), code is tipe_aksi ("1" to "6"), amount is jumlah_poin, title is
 * tanggal_poin, reference is informasi_tambahan (a payment number for codes 1 and 3) and
 * description is total_poin_terakhir, null on rows after the first page.
 */
public final class PointHistoryItem {
    public final String direction;
    public final String code;
    public final String amount;
    public final String title;
    public final String reference;
    public final String description;

    public PointHistoryItem(String direction, String code, String amount, String title, String reference, String description) {
        this.direction = direction;
        this.code = code;
        this.amount = amount;
        this.title = title;
        this.reference = reference;
        this.description = description;
    }
}
