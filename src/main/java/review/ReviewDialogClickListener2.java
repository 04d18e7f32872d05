/*
 * Opens one of two dialog fragments from a tap in the review list, passing the adapter's productId
 * as id_barang. Mode 0 shows ReviewFragment under tag "ulasan" and then registers the host as its
 * completion listener; any other mode shows ReviewListFragment under "semua_ulasan" and also
 * passes the review title. Both paths cast the adapter's host to Detail_Barang, so any other
 * activity causes a ClassCastException.
 */
package review;

import android.os.Bundle;
import android.view.View;

import co.zalnevex.PRODUK.Detail_Barang;

public final class ReviewDialogClickListener2 implements View.OnClickListener {
    public final ReviewAdapter adapter;

    public final int mode;

    public ReviewDialogClickListener2(ReviewAdapter adapter, int mode) {
        this.mode = mode;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0 -> {
                ReviewFragment review = new ReviewFragment();
                Bundle args = new Bundle();
                args.putString("id_barang", adapter.productId);
                review.setArguments(args);
                review.show(((Detail_Barang) adapter.host).getSupportFragmentManager(), "ulasan");
                review.completionListener = (Detail_Barang) adapter.host;
            }
            default -> {
                ReviewListFragment list = new ReviewListFragment();
                Bundle args = new Bundle();
                args.putString("id_barang", adapter.productId);
                args.putString("ulasan_title", adapter.reviewTitle);
                list.setArguments(args);
                list.show(((Detail_Barang) adapter.host).getSupportFragmentManager(), "semua_ulasan");
            }
        }

    }
}
