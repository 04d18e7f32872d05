/*
 * Handles two action buttons on a cart row of the cart screen. Action 0 asks for confirmation
 * before removing the item, and its confirm button gets a DialogClickHandler with code 17 that
 * receives this listener. Any other action, for a logged-in and active user, opens a
 * ProductOrderDialog prefilled from the row's CartItem so that its options can be edited.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import co.zalnevex.KONFIRMASI.KeranjangBelanja;

import java.util.ArrayList;

import app.core2.AlertDialogBuilder;
import app.handlers.DialogClickHandler;
import app.handlers.MultiViewAdapter;
import app.checkout3.ProductOrderDialog;
import app.util3.AppHelper;

import dialog.AlertController;
import dialog.AlertDialog;
import model.CartItem;

public final class CartRemoveListener implements View.OnClickListener {
    /**
     * Its host has to be the cart screen activity, because every branch casts it to
     * KeranjangBelanja.
     */
    public final MultiViewAdapter listContext;
    public final int action;
    public final int position;

    public CartRemoveListener(MultiViewAdapter listContext, int position, int action) {
        this.action = action;
        this.position = position;
        this.listContext = listContext;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0: {
                KeranjangBelanja context = (KeranjangBelanja) listContext.host;
                AlertDialog alertDialog = new AlertDialogBuilder(context, 5)
                        .create();
                AlertController controller = alertDialog.alert;
                // The message is set on the controller and also on its message view when that view
                // already exists, so the text is in place whether or not the view has been
                // created.
                controller.message = "Hapus item dari keranjang?";
                TextView messageView = controller.messageView;
                if (messageView != null) {
                    messageView.setText("Hapus item dari keranjang?");
                }
                // Confirm passes this listener to the handler; Cancel only dismisses the dialog.
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Hapus", new DialogClickHandler(17, this));
                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Batal", new DialogDismissListener(alertDialog, 1));
                alertDialog.show();
                break;
            }
            default: {
                if (AppHelper.checkLoginAndActive((KeranjangBelanja) listContext.host)) {
                    ProductOrderDialog dialog = new ProductOrderDialog(
                            (KeranjangBelanja) listContext.host,
                            ((ArrayList<CartItem>) listContext.items).get(position).productId,
                            ((ArrayList<CartItem>) listContext.items).get(position).productName,
                            ((ArrayList<CartItem>) listContext.items).get(position).stock,
                            ((ArrayList<CartItem>) listContext.items).get(position).messagingHolder,
                            ((ArrayList<CartItem>) listContext.items).get(position).suffix,
                            ((ArrayList<CartItem>) listContext.items).get(position).minOrder
                    );
                    dialog.showDialog();
                    // A non-empty variant list takes precedence; otherwise the colour and size
                    // choices are shown. Options are applied after showDialog.
                    if (((ArrayList<CartItem>) listContext.items).get(position).variants != null && !((ArrayList<CartItem>) listContext.items).get(position).variants.isEmpty()) {
                        dialog.setVariants(((ArrayList<CartItem>) listContext.items).get(position).variants, ((ArrayList<CartItem>) listContext.items).get(position).minOrder);
                    } else {
                        dialog.setChoices(((ArrayList<CartItem>) listContext.items).get(position).colors, ((ArrayList<CartItem>) listContext.items).get(position).sizes);
                    }
                    // The dialog keeps the cart adapter in optionsHolder.
                    dialog.optionsHolder = listContext;
                }
                break;
            }
        }
    }
}
