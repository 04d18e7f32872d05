/*
 * Runnable for ReviewListFragment's endless scrolling: id 0 appends a loading row to the adapter,
 * and any other id requests the next page of reviews for the fragment's product.
 */
package review;

import co.zalnevex.R;

import app.checkout3.FileUploader;

import java.util.HashMap;

public final class ReviewTask implements Runnable
{
    public final int m_ID;
    public final ReviewListFragment m_Reference;

    public ReviewTask(ReviewListFragment reviewListFragment, int id) {
        m_ID = id;
        m_Reference = reviewListFragment;
    }

    @Override
    public final void run() {
        // The fragment posts id 0 first and id 1 after a delay, so the loading row already exists
        // when the page reply removes the last row.
        switch (m_ID){
            case 0:
                // Appends the loading row at the end of the list
                final ReviewAdapter adapter = m_Reference.adapter;
                adapter.reviews.add(new ReviewRecord(7, ""));
                adapter.notifyItemInserted(adapter.reviews.size() - 1);
                break;
            default:
                // Requests the next page of reviews
                final ReviewListFragment reference = m_Reference;
                // Raised before the request is built, so successive pages ask for offsets 10, 20,
                // 30 after the initial 0.
                reference.sortOffset += 10;
                final HashMap<String, String> hashMap2 = new HashMap<String, String>();
                hashMap2.put("url", reference.getString(R.string.lokasi) + "akun/ulasan/get_semua_ulasan.php");
                hashMap2.put("id_barang", reference.itemId);
                hashMap2.put("sort", String.valueOf(reference.sortOffset));
                // Result code 2 sends the reply to the fragment's page-append branch.
                new FileUploader(reference.getActivity(), hashMap2, 2, reference);
                break;
        }
    }
}
