/*
 * Handles clicks on cart rows and notification rows, choosing what to do from the action code
 * fixed at construction. Action 0 raises a cart row's quantity by one and action 1 lowers it. Each
 * checks a stock or minimum-order bound, writes the new quantity into the adapter's CartItem,
 * re-prices it through the tier table, and refreshes the row subtotal and the adapter total. Any
 * other action treats the adapter as a NotificationAdapter: in selection mode it toggles the row's
 * checkbox; otherwise it opens the notification and, if it is unread, posts a read receipt to the
 * server.
 */
package app.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.checkout2.DismissClickListener;
import app.checkout3.FileUploader;
import app.handlers.MultiViewAdapter;
import app.notifications.NotificationAdapter;
import app.notifications.NotificationViewHolder;
import app.util3.AppHelper;

import co.zalnevex.KONFIRMASI.KeranjangBelanja;
import co.zalnevex.R;

import model.CartItem;
import toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One instance is bound per row and button, and the adapter, holder and position are captured at
 * bind time, so position must still index the adapter's list when the click arrives.
 */
public final class CartItemClickListener implements View.OnClickListener {
    /**
     * Cast to MultiViewAdapter for actions 0 and 1 and to NotificationAdapter for every other
     * action, so the adapter passed in must match the action.
     */
    public final RecyclerView.Adapter listContext;
    public final RecyclerView.ViewHolder holder;
    public final int position;
    public final int action;

    public CartItemClickListener(RecyclerView.Adapter listContext, RecyclerView.ViewHolder holder, int position, int action) {
        this.action = action;
        this.listContext = listContext;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0: {
                CartItemViewHolder cartHolder = (CartItemViewHolder) holder;
                // The quantity is read from the text field, so non-numeric text makes the click
                // do nothing.
                int value;
                try {
                    value = Integer.parseInt(cartHolder.quantityEdit.getText().toString()) + 1;
                } catch (NumberFormatException e) {
                    break;
                }
                // The new quantity may equal stock but not exceed it: text 5 with stock 5 gives 6,
                // which is refused with a toast, and the field is left unchanged.
                if (value > ((ArrayList<CartItem>) ((MultiViewAdapter) listContext).items).get(position).stock) {
                    ToastUtils.makeText((KeranjangBelanja) ((MultiViewAdapter) listContext).host, "Jumlah pesanan anda melebih stok produk", Toast.LENGTH_SHORT).show();
                    break;
                }

                // The field and the model quantity are updated before pricing, so the subtotal
                // below is computed from the new count.
                cartHolder.quantityEdit.setText(String.valueOf(value));
                ((ArrayList<CartItem>) ((MultiViewAdapter) listContext).items).get(position).quantity = value;
                // A tier result of zero or less leaves unitPrice as it was.
                int tieredP = AppHelper.getTieredPrice(value, ((ArrayList<CartItem>) ((MultiViewAdapter) listContext).items).get(position).priceTiers);
                if (tieredP > 0)
                    ((ArrayList<CartItem>) ((MultiViewAdapter) listContext).items).get(position).unitPrice = tieredP;
                // The subtotal is quantity times unit price, for example 3 × 15000 gives 45000,
                // passed as text to formatRupiah.
                cartHolder.subtotalText.setText(AppHelper.formatRupiah(String.valueOf(((ArrayList<CartItem>) ((MultiViewAdapter) listContext).items).get(position).quantity * ((ArrayList<CartItem>) ((MultiViewAdapter) listContext).items).get(position).unitPrice)));
                ((MultiViewAdapter) listContext).updateTotal();
                break;
            }
            case 1: {
                CartItemViewHolder cartHolder = (CartItemViewHolder) holder;
                int oldValue;
                try {
                    // Unparseable text ends the click without any change.
                    oldValue = Integer.parseInt(cartHolder.quantityEdit.getText().toString());
                } catch (NumberFormatException e) {
                    break;
                }
                int value = Integer.parseInt(cartHolder.quantityEdit.getText().toString()) - 1;
                // A minimum order above 1 blocks going below it: with minOrder 3 and text 3, value
                // 2 is refused with a toast. A null minOrder, or a minOrder of 1, skips this
                // check.
                if (((ArrayList<CartItem>) ((MultiViewAdapter) listContext).items).get(position).minOrder != null && ((ArrayList<CartItem>) ((MultiViewAdapter) listContext).items).get(position).minOrder > 1 && value < ((ArrayList<CartItem>) ((MultiViewAdapter) listContext).items).get(position).minOrder) {
                    ToastUtils.make(Toast.LENGTH_SHORT, (KeranjangBelanja) ((MultiViewAdapter) listContext).host, "Minimal jumlah pembelian yaitu " + ((ArrayList<CartItem>) ((MultiViewAdapter) listContext).items).get(position).minOrder + " item.").show();
                    break;
                }
                // Even without a minimum the quantity stays at least 1: text 1 gives value 0,
                // which is ignored.
                if (oldValue <= 0 || value <= 0) {
                    break;
                }

                cartHolder.quantityEdit.setText(String.valueOf(value));
                ((ArrayList<CartItem>) ((MultiViewAdapter) listContext).items).get(position).quantity = value;
                int tieredP = AppHelper.getTieredPrice(value, ((ArrayList<CartItem>) ((MultiViewAdapter) listContext).items).get(position).priceTiers);
                if (tieredP > 0)
                    ((ArrayList<CartItem>) ((MultiViewAdapter) listContext).items).get(position).unitPrice = tieredP;
                cartHolder.subtotalText.setText(AppHelper.formatRupiah(String.valueOf(((ArrayList<CartItem>) ((MultiViewAdapter) listContext).items).get(position).quantity * ((ArrayList<CartItem>) ((MultiViewAdapter) listContext).items).get(position).unitPrice)));
                ((MultiViewAdapter) listContext).updateTotal();
                break;
            }
            default: {
                // In selection mode a row tap toggles the checkbox instead of opening the
                // notification.
                if (((NotificationAdapter) listContext).notifActivity.selectionMode) {
                    ((NotificationViewHolder) holder).checkBox.setChecked(!((NotificationViewHolder) holder).checkBox.isChecked());
                } else {
                    // Only type "text" opens an in-app dialog; any other type goes to
                    // handleNotificationAction with the same type, body, title and message.
                    if (((NotificationAdapter) listContext).items.get(position).type.equals("text")) {
                        try {
                            // Exceptions while building or showing the dialog are caught and
                            // dropped, leaving no dialog on screen.
                            final Dialog dialog = new Dialog(((NotificationAdapter) listContext).activity);
                            // The title feature has to be requested before setContentView, which
                            // Android enforces by throwing.
                            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                            View root = ((NotificationAdapter) listContext).activity.getLayoutInflater().inflate(R.layout.text_dialog, null);
                            dialog.setContentView(root);
                            // A transparent window background lets the inflated layout's own shape
                            // show.
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            TextView titleLabel = root.findViewById(R.id.title);
                            TextView messageLabel = root.findViewById(R.id.subtitle);
                            TextView promoText = root.findViewById(R.id.textContainer);
                            Button okButton = root.findViewById(R.id.close);
                            titleLabel.setText(((NotificationAdapter) listContext).items.get(position).title);
                            messageLabel.setText(((NotificationAdapter) listContext).items.get(position).message);
                            // htmlBody is rendered as HTML in compact mode.
                            promoText.setText(Html.fromHtml(((NotificationAdapter) listContext).items.get(position).htmlBody, Html.FROM_HTML_MODE_COMPACT));
                            okButton.setOnClickListener(new DismissClickListener(dialog, 2));
                            dialog.show();
                        } catch (Exception e) {
                        }
                    } else {
                        AppHelper.handleNotificationAction(((NotificationAdapter) listContext).activity, ((NotificationAdapter) listContext).items.get(position).type, ((NotificationAdapter) listContext).items.get(position).htmlBody, ((NotificationAdapter) listContext).items.get(position).title, ((NotificationAdapter) listContext).items.get(position).message);
                    }
                    // Only unread notifications send the read receipt, and the receipt follows
                    // either way of opening the notification.
                    if (!((NotificationAdapter) listContext).items.get(position).read) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("url", ((NotificationAdapter) listContext).activity.getString(R.string.ANDROID_SERVER) + "akun/notifikasi/notif_dibaca.php");
                        params.put("id_notifikasi", ((NotificationAdapter) listContext).items.get(position).id);
                        // The request posts the notification id to notif_dibaca.php under the
                        // server base URL, and the adapter is passed along with code 3.
                        new FileUploader(((NotificationAdapter) listContext).activity, params, 3, (NotificationAdapter) listContext);
                    }
                }
                break;
            }
        }
    }
}
