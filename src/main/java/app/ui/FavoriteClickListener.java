/*
 * Handles button clicks on a favourites row, reading the row's FavoriteItem at the holder's
 * current adapter position when the click happens. Action 0 opens product detail, and 1 opens a
 * ProductOrderDialog for a logged-in active user. Action 2 adds the product to the cart, and any
 * other action asks for confirmation before removing it from favourites. Every branch casts the
 * adapter's host to FavoriteActivity.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.checkout3.FileUploader;
import app.checkout3.ProductOrderDialog;
import app.core2.AlertDialogBuilder;
import app.handlers.DialogClickHandler;
import app.handlers.MultiViewAdapter;
import app.util3.AppHelper;

import co.zalnevex.AKUN.FavoriteActivity;
import co.zalnevex.R;

import dialog.AlertController;
import dialog.AlertDialog;
import model.FavoriteItem;

import java.util.ArrayList;
import java.util.HashMap;

public final class FavoriteClickListener implements View.OnClickListener {
    public final MultiViewAdapter listContext;
    /**
     * The position is read from this holder on each click rather than fixed at bind time, so the
     * lookup follows the row if items above it are removed.
     */
    public final FavoriteViewHolder holder;
    public final int action;

    public FavoriteClickListener(MultiViewAdapter listContext, FavoriteViewHolder holder, int action) {
        this.action = action;
        this.listContext = listContext;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0: {
                Intent intent = AppHelper.getProductDetailIntent((FavoriteActivity) listContext.host);
                // Only the product id is passed, under the id_barang extra.
                intent.putExtra("id_barang", ((ArrayList<FavoriteItem>) listContext.items).get(holder.getAdapterPosition()).productId);
                ((FavoriteActivity) listContext.host).startActivity(intent);
                break;
            }
            case 1: {
                if (AppHelper.checkLoginAndActive((FavoriteActivity) listContext.host)) {
                    ProductOrderDialog dialog = new ProductOrderDialog(
                            (FavoriteActivity) listContext.host,
                            ((ArrayList<FavoriteItem>) listContext.items).get(holder.getAdapterPosition()).productId,
                            ((ArrayList<FavoriteItem>) listContext.items).get(holder.getAdapterPosition()).productName,
                            ((ArrayList<FavoriteItem>) listContext.items).get(holder.getAdapterPosition()).stock,
                            ((ArrayList<FavoriteItem>) listContext.items).get(holder.getAdapterPosition()).messagingHolder,
                            ((ArrayList<FavoriteItem>) listContext.items).get(holder.getAdapterPosition()).suffix,
                            ((ArrayList<FavoriteItem>) listContext.items).get(holder.getAdapterPosition()).maxQuantity
                    );
                    dialog.showDialog();
                    // Here maxQuantity fills the constructor slot and the setVariants argument
                    // that the cart screen fills with minOrder. Non-empty variants replace the
                    // colour and size choices.
                    if (((ArrayList<FavoriteItem>) listContext.items).get(holder.getAdapterPosition()).variants != null && !((ArrayList<FavoriteItem>) listContext.items).get(holder.getAdapterPosition()).variants.isEmpty()) {
                        dialog.setVariants(((ArrayList<FavoriteItem>) listContext.items).get(holder.getAdapterPosition()).variants, ((ArrayList<FavoriteItem>) listContext.items).get(holder.getAdapterPosition()).maxQuantity);
                    } else {
                        dialog.setChoices(((ArrayList<FavoriteItem>) listContext.items).get(holder.getAdapterPosition()).colors, ((ArrayList<FavoriteItem>) listContext.items).get(holder.getAdapterPosition()).sizes);
                    }
                    dialog.optionsHolder = listContext;
                }
                break;
            }
            case 2: {
                // When containsPasca reports the product, the click is replayed on
                // addToCartButton, so whatever listener that button has runs instead of a direct
                // request.
                if (AppHelper.containsPasca((FavoriteActivity) listContext.host, ((ArrayList<FavoriteItem>) listContext.items).get(holder.getAdapterPosition()).productId)) {
                    holder.addToCartButton.performClick();
                } else {
                    // The product name is left in the adapter's extra field before the upload
                    // starts, and the adapter is passed to FileUploader with code 1.
                    listContext.extra = ((ArrayList<FavoriteItem>) listContext.items).get(holder.getAdapterPosition()).productName;
                    HashMap<String, String> params = new HashMap<>();
                    params.put("url", ((FavoriteActivity) listContext.host).getString(R.string.ANDROID_SERVER) + "akun/add_cart.php");
                    params.put("id_barang", ((ArrayList<FavoriteItem>) listContext.items).get(holder.getAdapterPosition()).productId);
                    new FileUploader((FavoriteActivity) listContext.host, params, 1, listContext);
                    AppHelper.showLoading((FavoriteActivity) listContext.host);
                }
                break;
            }
            default: {
                FavoriteActivity context = (FavoriteActivity) listContext.host;
                AlertDialog alertDialog = new AlertDialogBuilder(context, 5)
                        .create();
                AlertController controller = alertDialog.alert;
                controller.message = "Hapus item dari favorit?";
                TextView messageView = controller.messageView;
                if (messageView != null) {
                    messageView.setText("Hapus item dari favorit?");
                }
                // Confirm uses handler code 16 with this listener, and Cancel dismisses through
                // DialogDismissListener.
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Hapus", new DialogClickHandler(16, this));
                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Batal", new DialogDismissListener(alertDialog, 0));
                alertDialog.show();
                break;
            }
        }
    }
}
