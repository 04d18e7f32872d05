/*
 * Handles clicks on a payment-account row in the top-up confirmation list. It is bound to one
 * RekeningViewHolder and the MultiViewAdapter holding the PaymentItem rows. Mode 0 toggles an
 * inline QR image for the row. The other mode copies the account number when the item has no
 * usable https image, clicks the row's actionButton while the inline image is hidden, or else
 * opens the image in an ImageViewerFragment. Each branch reads the item at the holder's current
 * adapter position, and it casts the adapter's host to TopUpConfirmationFragment.
 */
package app.checkout3;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.URLUtil;

import adapter.MultiViewAdapter;
import app.util.ToastUtils;
import model.PaymentItem;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public final class PaymentItemClickListener implements View.OnClickListener {
    public final int mode;
    public final MultiViewAdapter items;
    public final RekeningViewHolder viewHolder;

    public PaymentItemClickListener(final MultiViewAdapter items, final RekeningViewHolder viewHolder, final int mode) {
        this.mode = mode;
        this.items = items;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(final View view) {
        switch (this.mode) {
            case 0: {
                // Showing the image loads the item's imageUrl with a placeholder. Hiding it also
                // clears the drawable, so the next show loads it fresh.
                if (this.viewHolder.qrisImage.getVisibility() == View.GONE) {
                    this.viewHolder.qrisImage.setVisibility(View.VISIBLE);
                    final RequestCreator request = Picasso.get().load(((PaymentItem) ((ArrayList) this.items.items).get(this.viewHolder.getAdapterPosition())).imageUrl);
                    request.placeholder(2131231018);
                    request.into(this.viewHolder.qrisImage, null);
                    break;
                }
                this.viewHolder.qrisImage.setImageDrawable(null);
                this.viewHolder.qrisImage.setVisibility(View.GONE);
                break;
            }
            default: {
                // The literal text "null", an empty string and any URL that isn't https all count
                // as no image, so the account number goes to the clipboard instead.
                if (((PaymentItem) ((ArrayList) this.items.items).get(this.viewHolder.getAdapterPosition())).imageUrl.equals("null") || ((PaymentItem) ((ArrayList) this.items.items).get(this.viewHolder.getAdapterPosition())).imageUrl.equals("") || !URLUtil.isHttpsUrl(((PaymentItem) ((ArrayList) this.items.items).get(this.viewHolder.getAdapterPosition())).imageUrl)) {
                    ((ClipboardManager) ((TopUpConfirmationFragment) this.items.host).getActivity().getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("Nomor Rekening", ((PaymentItem) ((ArrayList) this.items.items).get(this.viewHolder.getAdapterPosition())).accountNumber));
                    ToastUtils.success(1, ((TopUpConfirmationFragment) this.items.host).getActivity(), "Nomor rekening telah di copy.").show();
                    break;
                }
                // The image is valid but its inline view is hidden, so the click is passed on to
                // the row's actionButton.
                if (this.viewHolder.qrisImage.getVisibility() == View.GONE) {
                    this.viewHolder.actionButton.performClick();
                    break;
                }
                final ImageViewerFragment imageViewerFragment = new ImageViewerFragment();
                final Bundle arguments = new Bundle();
                arguments.putString("url", ((PaymentItem) ((ArrayList) this.items.items).get(this.viewHolder.getAdapterPosition())).imageUrl);
                // An empty "url_list" with "disable_save" true makes the viewer show only this
                // image, with its save button hidden.
                arguments.putStringArrayList("url_list", new ArrayList<String>());
                arguments.putBoolean("disable_save", true);
                imageViewerFragment.setArguments(arguments);
                imageViewerFragment.show(((TopUpConfirmationFragment) this.items.host).getActivity().getSupportFragmentManager(), "detail_gambar");
                break;
            }
        }
    }
}
