/*
 * Runnable used by SaldoHistorySingleActivity for paged history, with the mode picking one of two
 * steps. Mode 0 appends a null entry to the first adapter that exists, checking topup before note,
 * and notifies the insertion. Any other mode advances the activity's sort offset by 10 and
 * requests the next page from the server through FileUploader, with the activity as the callback.
 */
package app.adapter;

import app.handlers.MultiViewAdapter;

import co.zalnevex.FRAGMENT_UTAMA.SALDO.SaldoHistorySingleActivity;
import co.zalnevex.R;

import app.checkout3.FileUploader;

import java.util.ArrayList;
import java.util.HashMap;

public final class SaldoPagingRunnable implements Runnable {
    public final SaldoHistorySingleActivity activity;
    public final int mode;

    public SaldoPagingRunnable(final SaldoHistorySingleActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                adapter.MultiViewAdapter topupAdapter = activity.topupAdapter;
                if (topupAdapter != null) {
                    ArrayList items = (ArrayList) topupAdapter.items;
                    items.add(null);
                    // After the add, size minus one is the position of the null just appended.
                    topupAdapter.notifyItemInserted(items.size() - 1);
                } else {
                    MultiViewAdapter noteAdapter = activity.noteAdapter;
                    if (noteAdapter != null) {
                        ArrayList noteItems = (ArrayList) noteAdapter.items;
                        noteItems.add(null);
                        noteAdapter.notifyItemInserted(noteItems.size() - 1);
                    }
                }
                break;
            default:
                // Skipped once the activity is finishing or while neither adapter exists, so no
                // request starts for a closing or empty screen.
                if (!activity.isFinishing() && (activity.topupAdapter != null || activity.noteAdapter != null)) {
                    // The offset grows before the request is built, e.g. 0 becomes 10 and the next
                    // call sends 20.
                    activity.sortOrder += 10;
                    HashMap params = new HashMap<>();
                    params.put("url", activity.getString(R.string.SERVERURL) + "akun/saldo/get_riwayat_saldo_single.php");
                    params.put("tipe_req", activity.tipe);
                    params.put("sort", String.valueOf(activity.sortOrder));

                    new FileUploader(activity, params, 2, activity);
                }
        }
    }
}
