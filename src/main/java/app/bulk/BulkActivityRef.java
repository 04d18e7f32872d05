package app.bulk;

import app.handlers.ActionRunnable;

import co.zalnevex.KONFIRMASI.BULK.BulkTransaksiActivity;

import socket.RoomListener;

/**
 * Pairs an activity with a list position. Both are fixed at construction.
 * As a listener of the queue's socket room, position 0 ("system:connected") shows the live state
 * and position 1 ("refresh") reloads the queue.
 */
public final class BulkActivityRef implements RoomListener {
    public final BulkTransaksiActivity activity;
    public final int position;

    public BulkActivityRef(BulkTransaksiActivity ref, int position) {
        this.activity = ref;
        this.position = position;
    }

    @Override
    public void handleEvent(String event, String data) {
        if (position == 0) {
            activity.runOnUiThread(new ActionRunnable(8, this));
        } else {
            activity.runOnUiThread(activity::loadBulkData);
        }
    }
}
