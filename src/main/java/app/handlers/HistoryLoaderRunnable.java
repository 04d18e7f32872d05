/*
 * Runs one of two paging steps on the given PointHistoryFragment. Mode 0 appends a null row and
 * reports it inserted at the last index; any other mode advances the offset and requests the next
 * batch.
 */
package app.handlers;

import java.util.HashMap;

import app.checkout3.FileUploader;
import co.zalnevex.R;

public final class HistoryLoaderRunnable implements Runnable {

    public final int mode;
    public final PointHistoryFragment fragment;


    public HistoryLoaderRunnable(PointHistoryFragment fragment, int mode) {

        this.mode = mode;
        this.fragment = fragment;
    }



    @Override
    public final void run() {

        switch (mode) {
            case 0: {
                fragment.items.add(null);
                fragment.historyAdapter.notifyItemInserted(fragment.items.size() - 1);
                break;
            }

            default: {
                // The offset grows by 15 per load, so 0 becomes 15, and it is sent as "sort".
                fragment.page = fragment.page + 15;
                HashMap<String, String> loginParam = new HashMap<>();
                loginParam.put("url", fragment.getString(R.string.url_dompetku)
                        + "akun/voucher/get_history_poin.php");
                loginParam.put("sort", String.valueOf(fragment.page));
                new FileUploader(fragment.getActivity(), loginParam, 2, fragment);
                break;
            }
        }
    }
}
