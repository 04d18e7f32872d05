package app.bulk;

import co.zalnevex.KONFIRMASI.BULK.BulkTransaksiActivity;

/**
 * Pairs an activity with a list position. Both are fixed at construction.
 */
public final class BulkActivityRef {
    public final BulkTransaksiActivity activity;
    public final int position;

    public BulkActivityRef(BulkTransaksiActivity ref, int position) {
        this.activity = ref;
        this.position = position;
    }
}
