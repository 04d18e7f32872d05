/*
 * Click handler for a transaction row shown by MultiViewAdapter, which picks its action from the
 * int given at construction. Actions 0 and 1 both open a ReviewFragment for the row's
 * paymentNumber. That fragment is shown with tag ulasan through the host's y() manager when the
 * host is Dashboard_New or ListTransaksiActivity. Any other action value starts the transaction
 * detail screen built by AppHelper, passing the same payment number as an extra.
 */
package app.tracking.ui;

import adapter.MultiViewAdapter;
import model.TransactionItem;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.util3.AppHelper;
import review.ReviewFragment;

import co.zalnevex.DASHBOARD.Dashboard_New;
import co.zalnevex.RIWAYAT_TRANSAKSI.ListTransaksiActivity;

import java.util.ArrayList;

public final class ReviewClickListener implements View.OnClickListener {

    public final int onClick;

    public final MultiViewAdapter adapter;

    public final ItemViewHolder holder;

    public ReviewClickListener(MultiViewAdapter multiViewAdapter, ItemViewHolder itemViewHolder, int action) {
        this.onClick = action;
        this.adapter  = multiViewAdapter;
        this.holder = itemViewHolder;
    }

    @Override
    public final void onClick(View view) {
        switch (this.onClick) {
            case 0: {
                ReviewFragment fragment = new ReviewFragment();
                Bundle arguments = new Bundle();
                // getAdapterPosition is read at click time, so the item matches the row's current
                // position; the casts require adapter.items to be an ArrayList of TransactionItem.
                arguments.putString("nomor_pembayaran", ((TransactionItem) ((ArrayList) this.adapter.items).get(this.holder.getAdapterPosition())).paymentNumber);
                fragment.setArguments(arguments);
                FragmentActivity host = (FragmentActivity) this.adapter.host;
                // With any other host type no dialog is shown, though the fragment and its
                // arguments are still built.
                if (host instanceof Dashboard_New) {
                    fragment.show(((Dashboard_New) host).y(), "ulasan");
                } else if (host instanceof ListTransaksiActivity) {
                    fragment.show(((ListTransaksiActivity) host).y(), "ulasan");
                }
                return;
            }
            case 1: {
                ReviewFragment fragment = new ReviewFragment();
                Bundle arguments = new Bundle();
                arguments.putString("nomor_pembayaran", ((TransactionItem) ((ArrayList) this.adapter.items).get(this.holder.getAdapterPosition())).paymentNumber);
                fragment.setArguments(arguments);
                FragmentActivity host = (FragmentActivity) this.adapter.host;
                if (host instanceof Dashboard_New) {
                    fragment.show(((Dashboard_New) host).y(), "ulasan");
                } else if (host instanceof ListTransaksiActivity) {
                    fragment.show(((ListTransaksiActivity) host).y(), "ulasan");
                }
                return;
            }
            default: {
                // The intent is built for the host and started from it, so adapter.host must be a
                // FragmentActivity in this case as well.
                Intent intent = AppHelper.getDetailTransaksiIntent((FragmentActivity) this.adapter.host);
                intent.putExtra("nomor_pembayaran", ((TransactionItem) ((ArrayList) this.adapter.items).get(this.holder.getAdapterPosition())).paymentNumber);
                ((FragmentActivity) this.adapter.host).startActivity(intent);
            }
        }
    }
}
