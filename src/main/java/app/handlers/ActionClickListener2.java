/*
 * Routes clicks from several screens through one listener. The int action chosen at construction
 * picks a branch, and that branch casts host, target and extra to the types it expects, so each
 * creator must pass matching objects. Action 0 compares a voucher's point cost with the balance
 * cached in the "settings" preferences, then shows either a shortfall dialog or a confirmation
 * whose button hands this listener to DialogClickHandler. Action 1 toggles a history row's detail
 * panel. Action 2 validates a top-up amount before clicking the checkout button, action 3 marks
 * one payment method selected, and any other value posts a voucher code for checking.
 */
package app.handlers;

import android.view.View;
import android.widget.EditText;

import app.adapter.BaseViewHolder;
import app.adapter.HistoryItemViewHolder;
import app.callback.CallbackDispatcher;
import app.checkout2.ExpandableViewHolder;
import app.checkout2.PaymentMethod;
import app.checkout2.PaymentMethodDialog;
import app.checkout2.TransactionPageHandler;
import app.checkout3.FileUploader;
import app.core2.AlertDialogBuilder;
import app.core2.AlertParams;
import app.util3.AppHelper;

import co.zalnevex.KONFIRMASI.KonfirmasiTranskasiSingle;
import co.zalnevex.R;

import id.costum.EditTextCurrency;

import java.util.HashMap;

import org.json.JSONObject;

public final class ActionClickListener2 implements View.OnClickListener {

    /**
     * These are untyped slots whose meaning depends on action. For action 0, host is a
     * VoucherRedeemFragment, target is the voucher JSONObject and extra is the point name.
     */
    public final Object host;
    public final Object target;
    public final Object extra;
    /**
     * Selects the branch in onClick; any value other than 0 to 3 falls to the voucher-check
     * default.
     */
    public final int action;

    public ActionClickListener2(final Object host, final Object target, final Object extra, final int action) {
        this.action = action;
        this.host = host;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.action) {
            case 0: {
                JSONObject dataItem = (JSONObject) this.target;
                // optInt yields 0 when jumlah_poin is absent or not numeric, so such a voucher
                // reads as costing nothing.
                int point = dataItem.optInt("jumlah_poin");
                VoucherRedeemFragment fragment = (VoucherRedeemFragment) this.host;
                // Compares against the balance cached under jumlah_poin, which
                // PointHistoryFragment and VoucherRedeemFragment write after their requests; it
                // reads 0 if nothing has been stored yet.
                int myPoint = fragment.getActivity().getSharedPreferences("settings", 0).getInt("jumlah_poin", 0);
                String pointName = (String) this.extra;
                // The test is strictly greater, so a voucher costing exactly the cached balance
                // (500 against 500) reaches the confirmation branch.
                if (point > myPoint) {
                    AlertDialogBuilder builder = new AlertDialogBuilder(fragment.getActivity(), 5);
                    String message = pointName + " yang anda miliki saat ini belum cukup, ayo kumpulkan " + pointName
                            + " lebih banyak di aplikasi " + fragment.getActivity().getString(R.string.projectName);
                    AlertParams attrs = ((AlertParams) builder.params);
                    attrs.message = message;
                    builder.setPositiveButton("Tutup", null);
                    attrs.title = pointName + " tidak cukup";
                    attrs.icon = 2131231068;
                    builder.show();
                } else {
                    AlertDialogBuilder builder = new AlertDialogBuilder(fragment.getActivity(), 5);
                    String message = "Tukarkan voucher " + dataItem.optString("kode_voucher") + " dengan "
                            + dataItem.optString("jumlah_poin") + " " + pointName + " yang anda miliki?";
                    AlertParams attrs = ((AlertParams) builder.params);
                    attrs.message = message;
                    // The confirm button receives DialogClickHandler mode 1 holding this listener,
                    // together with its fragment, voucher data and point name.
                    builder.setPositiveButton("Konfirmasi Penukaran", new DialogClickHandler(1, this));
                    attrs.title = "Konfirmasi Redeem " + pointName + " " + dataItem.optString("kode_voucher");
                    attrs.icon = 2131231068;
                    builder.setNegativeButton("Kembali", null);
                    builder.show();
                }
                break;
            }
            case 1: {
                HistoryItemViewHolder itemHolder = (HistoryItemViewHolder) this.target;
                // A visible panel is hidden. Any other state, GONE or INVISIBLE, shows the panel
                // and refills its three texts from the adapter's current item.
                int visVal = itemHolder.container.getVisibility();
                if (visVal == View.VISIBLE) {
                    itemHolder.container.setVisibility(View.GONE);
                } else {
                    itemHolder.container.setVisibility(View.VISIBLE);
                    BaseViewHolder holder = (BaseViewHolder) this.extra;
                    // The position comes from the row holder in extra, not from itemHolder in
                    // target, and getAdapterPosition is queried again for each field.
                    int position = holder.getAdapterPosition();
                    MultiViewAdapter adapter = (MultiViewAdapter) this.host;
                    // A reference equal to the text "null" is displayed as "-"; type and time are
                    // shown in both branches.
                    if (!adapter.getItem(position).reference.equals("null")) {
                        String val = adapter.getItem(holder.getAdapterPosition()).reference;
                        itemHolder.referenceText.setText(val);
                        String val2 = adapter.getItem(holder.getAdapterPosition()).type;
                        itemHolder.typeText.setText(val2);
                        String val3 = adapter.getItem(holder.getAdapterPosition()).time;
                        itemHolder.timeText.setText(val3);
                    } else {
                        String val = "-";
                        itemHolder.referenceText.setText(val);
                        String val2 = adapter.getItem(holder.getAdapterPosition()).type;
                        itemHolder.typeText.setText(val2);
                        String val3 = adapter.getItem(holder.getAdapterPosition()).time;
                        itemHolder.timeText.setText(val3);
                    }
                    break;
                }
            } break;
            case 2: {
                // Here target is the amount field, extra is the dialog holding it and host is the
                // checkout activity; nothing happens unless that dialog is still showing.
                EditTextCurrency editText = (EditTextCurrency) this.target;
                if (editText != null) {
                    android.app.Dialog dialog = (android.app.Dialog) this.extra;
                    if (dialog.isShowing()) {
                        KonfirmasiTranskasiSingle activity = (KonfirmasiTranskasiSingle) this.host;
                        Integer minValue = null;
                        Integer maxValue = null;
                        // Bounds apply only when extras.digital exists. If just one bound is
                        // given, the other gets a default: a lone max of 500000 gives the range
                        // 1000..500000, and a lone min of 5000 gives 5000..99999999.
                        if (activity.orderState.item.extras != null && activity.orderState.item.extras.has("digital")) {
                            if (activity.orderState.item.extras.optJSONObject("digital").has("is_emoney_bebas_min")) {
                                minValue = activity.orderState.item.extras.optJSONObject("digital").optInt("is_emoney_bebas_min", 0);
                            }
                            if (activity.orderState.item.extras.optJSONObject("digital").has("is_emoney_bebas_max")) {
                                maxValue = activity.orderState.item.extras.optJSONObject("digital").optInt("is_emoney_bebas_max", 99999999);
                            }
                            if (minValue == null && maxValue != null) {
                                minValue = 1000;
                            } else if (minValue != null && maxValue == null) {
                                maxValue = 99999999;
                            }
                        }
                        // Empty text is rejected before getCleanIntValue is ever reached.
                        if (editText.getText().toString().equals("")) {
                            editText.setError("Silahkan isi nilai topup");
                            editText.requestFocus();
                        } else {
                            int intValue = editText.getCleanIntValue();
                            // Both ends are inclusive, so 1000 passes a minimum of 1000 and
                            // 99999999 passes the default maximum.
                            if (minValue != null && maxValue != null) {
                                if (intValue < minValue) {
                                    editText.setError("Minimal topup yaitu " + AppHelper.formatRupiahInt(minValue));
                                    editText.requestFocus();
                                } else if (intValue > maxValue) {
                                    editText.setError("Maksimal topup yaitu " + AppHelper.formatRupiahInt(maxValue));
                                    editText.requestFocus();
                                } else {
                                    // The cleaned amount is stored on the activity before
                                    // performClick, so the checkout click sees it; the dialog is
                                    // dismissed afterwards.
                                    activity.topupAmount = editText.getCleanIntValueString();
                                    activity.checkoutButton.performClick();
                                    dialog.dismiss();
                                }
                            } else if (editText.getCleanIntValue() > 999) {
                                activity.topupAmount = editText.getCleanIntValueString();
                                activity.checkoutButton.performClick();
                                dialog.dismiss();
                            } else {
                                editText.setError("Minimal topup yaitu Rp1.000");
                                editText.requestFocus();
                            }
                        }
                    }
                }
            } break;
            case 3: {
                // Picking rekening changes nothing here. Any other method shows the confirm button
                // and becomes the selected entry.
                PaymentMethod method = (PaymentMethod) this.target;
                if (!method.code.equals("rekening")) {
                    MultiViewAdapter adapter = (MultiViewAdapter) this.host;
                    ((PaymentMethodDialog) adapter.items).confirmButton.setVisibility(View.VISIBLE);
                    // Every flag is cleared first, so only the position set below remains
                    // selected.
                    for (int index = 0; index < ((PaymentMethodDialog) adapter.items).methods.size(); index++) {
                        ((PaymentMethod) ((PaymentMethodDialog) adapter.items).methods.get(index)).selected = false;
                    }
                    adapter.extra = null;
                    ExpandableViewHolder holder = (ExpandableViewHolder) this.extra;
                    ((PaymentMethod) ((PaymentMethodDialog) adapter.items).methods.get(holder.getAdapterPosition())).selected = true;
                    // A full refresh rebinds every row with the new flags, not just the row that
                    // was clicked.
                    adapter.notifyDataSetChanged();
                    break;
                }
            } break;
            default: {
                // Posts the typed voucher code, plus id_barang when the activity has one, to the
                // voucher-check endpoint. The reply goes to a CallbackDispatcher in mode 18
                // wrapping this listener.
                HashMap<String, String> postData = new HashMap<>();
                String endpoint = "transaksi/kostum_transaksi/cek_voucher.php";
                TransactionPageHandler handler = (TransactionPageHandler) this.host;
                postData.put("url", handler.activity3.getString(R.string.projectUrl) + endpoint);
                EditText editText = (EditText) this.target;
                postData.put("kode_voucher", editText.getText().toString());
                if (handler.activity3.getIdBarang() != null) {
                    postData.put("id_barang", handler.activity3.getIdBarang());
                }
                // The request is created first, and then the progress dialog is shown while it
                // runs.
                new FileUploader(handler.activity3, postData, 1, new CallbackDispatcher(18, this));
                AppHelper.showProgressDialog(handler.activity3, "", "Memeriksa ketersedian voucher...", false);
            } break;
        }
    }
}
