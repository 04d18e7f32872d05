/*
 * Runnable whose mode chooses between adding a loading row to the activity's list and requesting
 * the next page from the server. Mode 0 appends a LoadingRow of type 1 to the activity's
 * MultiViewAdapter items and notifies an insertion at the new last index. Any other mode advances
 * the activity's page by 10 and hands a request to FileUploader with that page sent as "sort".
 */
package review;

import app.handlers.MultiViewAdapter;

import co.zalnevex.R;
import co.zalnevex.ULASAN.TestimoniActivity;

import java.util.ArrayList;
import java.util.HashMap;

import app.checkout3.FileUploader;

public final class ReviewLoaderTask implements Runnable {
    public final TestimoniActivity activity;

    public final int mode;

    public ReviewLoaderTask(TestimoniActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0 -> {
                MultiViewAdapter adapter = activity.adapter;
                LoadingRow row = new LoadingRow();
                row.type = 1;
                ArrayList items = (ArrayList) adapter.items;
                items.add(row);
                adapter.notifyItemInserted(items.size() - 1);
            }
            default -> {
                // Returning here means a run after the activity is destroyed neither changes page
                // nor starts a request.
                if (activity.isDestroyed()) return;
                // For example, page 0 becomes 10 and is sent as the string "10".
                activity.page += 10;
                HashMap argument = new HashMap();
                argument.put("url",
                        activity.getString(R.string.ip_server) + "akun/ulasan/get_semua_testimoni.php");
                argument.put("sort", String.valueOf(activity.page));
                new FileUploader(activity, argument, 2, activity);
            }
        }

    }
}
