/*
 * Dispatches view clicks from many screens through one listener: kind picks a branch and target is
 * cast to that branch's type. Branches validate input before showing confirmations, send requests
 * by filling a parameter map for a new FileUploader, start activities with intents, dismiss
 * dialogs and fragments, or forward clicks to widget helpers. The point-conversion branch builds
 * an alert whose confirm button is a DialogClickHandler of kind 0 wrapping this handler. That
 * handler reaches the conversion dialog through this object's target, so the two classes depend on
 * each other's branch numbers.
 */
package app.handlers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuItemWrapperICS;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.navigation.NavigationBarItemView;

import co.zalnevex.AKUN.AlamatSaya;
import co.zalnevex.AKUN.CHAT.ChatActivity;
import co.zalnevex.AKUN.TambahAlamat;
import co.zalnevex.AKUN.VOUCHER.DialogConvertSaldo;
import co.zalnevex.CariActivity;
import co.zalnevex.DASHBOARD.Dashboard_New;
import co.zalnevex.KONFIRMASI.CashOnDelivery;
import co.zalnevex.KONFIRMASI.KeranjangBelanja;
import co.zalnevex.KONFIRMASI.KonfirmasiBerhasil;
import co.zalnevex.KategoriActivity;
import co.zalnevex.R;
import co.zalnevex.ULASAN.TestimoniActivity;

import j.a1_2;

import java.util.ArrayList;
import java.util.HashMap;

import app.bulk.BulkListFragment;
import app.check.BiometricAvailability;
import app.checkout.SelectionDialog;
import app.checkout2.ShippingMethodDialog;
import app.checkout2.TransactionPageHandler;
import app.checkout3.FileUploader;
import app.checkout3.OrderDialog;
import app.checkout3.PopupDialog;
import app.checkout3.SortableItem;
import app.checkout3.TopUpFragment;
import app.core2.AlertDialogBuilder;
import app.pagedata.WebsiteLinkHolder;
import app.pin.PinOptionsFragment;
import app.ui.ChatAdapter;
import app.util3.AppHelper;
import review.ReviewListFragment;
import review.TestimonialFragment;
import validation.EmptyChecker;
import toast.ToastUtils;
import model.CartItem;
import model.PaymentItem;

/**
 * Pairs a branch number with its target in the same way as DialogClickHandler. A mismatched
 * pairing only fails, with ClassCastException, when the view is clicked.
 */
public final class ViewClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ViewClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                DialogConvertSaldo dialogConvertSaldo2 = (DialogConvertSaldo) this.target;
                // An empty field, or text that parseInt rejects (letters, or a value outside int
                // range such as 3000000000), gets the same multiple-of error on the field and
                // takes focus.
                if (!EmptyChecker.isEmpty(dialogConvertSaldo2.amountInput)) {
                    int parsedAmount;
                    try {
                        parsedAmount = Integer.parseInt(dialogConvertSaldo2.amountInput.getText().toString());
                    } catch (NumberFormatException exception) {
                        dialogConvertSaldo2.amountInput.setError("Inputkan nilai kelipatan " + dialogConvertSaldo2.poinPerUnit);
                        dialogConvertSaldo2.amountInput.requestFocus();
                        return;
                    }
                    Integer amount = parsedAmount;
                    // The amount must not exceed the point balance and must be an exact multiple
                    // of poinPerUnit. With poinPerUnit 100, balance 500 and saldoValue 1000, an
                    // input of 300 gives 3 units and a saldo of 3000, which is shown formatted as
                    // rupiah. An input of 250 fails the multiple test.
                    if (parsedAmount <= dialogConvertSaldo2.poinBalance.intValue() && parsedAmount % dialogConvertSaldo2.poinPerUnit.intValue() == 0) {
                        int units = parsedAmount / dialogConvertSaldo2.poinPerUnit.intValue();
                        Integer saldo = dialogConvertSaldo2.saldoValue.intValue() * units;
                        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(dialogConvertSaldo2.getContext(), 5);
                        String message = "Apa anda yakin ingin menukarkan " + amount + " " + dialogConvertSaldo2.poinLabel + " menjadi " + dialogConvertSaldo2.saldoLabel
                                + " senilai " + AppHelper.formatRupiah(String.valueOf(saldo)) + "?";
                        f.c_2 params = alertDialogBuilder.params;
                        params.g = message;
                        // Passing this handler lets DialogClickHandler kind 0 reach the conversion
                        // dialog through the target field. The Kembali button is given no
                        // listener.
                        alertDialogBuilder.setPositiveButton("Tukarkan", new DialogClickHandler(0, this));
                        params.e = "Konfirmasi Penukaran ke " + dialogConvertSaldo2.saldoLabel;
                        params.c = R.drawable.ic_swap_horiz_white_24dp;
                        alertDialogBuilder.setNegativeButton("Kembali", null);
                        alertDialogBuilder.show();
                    }
                    // Any other invalid non-empty amount returns without any message.
                    return;
                }
                dialogConvertSaldo2.amountInput.setError("Inputkan nilai kelipatan " + dialogConvertSaldo2.poinPerUnit);
                dialogConvertSaldo2.amountInput.requestFocus();
                return;
            }
            case 1: {
                VoucherRedeemFragment voucherRedeemFragment = (VoucherRedeemFragment) this.target;
                voucherRedeemFragment.dismiss();
                return;
            }
            case 2: {
                B2.d_2 clearTextDelegate = (B2.d_2) this.target;
                clearTextDelegate.a_3.getEditText().setText(null);
                return;
            }
            case 3: {
                B2.l_2 dropdownDelegate = (B2.l_2) this.target;
                AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) dropdownDelegate.a_3.getEditText();
                B2.l_2.d(dropdownDelegate, autoCompleteTextView);
                return;
            }
            // Nothing happens when the delegate's layout has no EditText.
            case 4: {
                B2.q_2 passwordDelegate = (B2.q_2) this.target;
                EditText editText = passwordDelegate.a_3.getEditText();
                if (editText != null) {
                    // Replacing the transformation method can move the cursor, so the selection
                    // end is saved first and restored afterwards; -1, meaning no selection, is not
                    // restored. When B2.q_2.c returns true the mask is removed, otherwise the
                    // password mask is applied.
                    int selectionEnd = editText.getSelectionEnd();
                    if (B2.q_2.c(passwordDelegate)) {
                        editText.setTransformationMethod(null);
                    } else {
                        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (selectionEnd >= 0) {
                        editText.setSelection(selectionEnd);
                    }
                }
                return;
            }
            case 5: {
                PinOptionsFragment pinOptionsFragment = (PinOptionsFragment) this.target;
                pinOptionsFragment.dismiss();
                return;
            }
            // Opens a fixed web address with ACTION_VIEW, started from the holder's context.
            case 6: {
                WebsiteLinkHolder websiteLinkHolder = (WebsiteLinkHolder) this.target;
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://storebuilder.example"));
                websiteLinkHolder.context.startActivity(intent);
                return;
            }
            // Returns to Dashboard_New with the extra "new" and the same fixed flags as the other
            // dashboard returns.
            case 7: {
                CashOnDelivery cashOnDelivery = (CashOnDelivery) this.target;
                Intent intent = new Intent(cashOnDelivery, Dashboard_New.class);
                intent.putExtra("new", "new");
                intent.setFlags(268468224);
                cashOnDelivery.startActivity(intent);
                return;
            }
            // The checked row's PaymentItem goes to the callback, and its accountNumber is sent as
            // ganti_rek with the dialog title as the payment number. FileUploader gets null as its
            // last argument, and the dialog closes right away.
            case 8: {
                SelectionDialog selectionDialog = (SelectionDialog) this.target;
                int checkedPosition = selectionDialog.listView.getCheckedItemPosition();
                selectionDialog.callback.onItemSelected((PaymentItem) selectionDialog.items.get(checkedPosition));
                HashMap hashMap = new HashMap();
                hashMap.put("url", selectionDialog.getContext().getString(R.string.server_ip) + "riwayat_transaksi/get_data_pembayaran.php");
                hashMap.put("nomor_pembayaran", selectionDialog.title);
                hashMap.put("ganti_rek", ((PaymentItem) selectionDialog.items.get(checkedPosition)).accountNumber);
                new FileUploader(selectionDialog.activity, hashMap, 1, null);
                selectionDialog.dismiss();
                return;
            }
            case 9: {
                KeranjangBelanja keranjangBelanja = (KeranjangBelanja) this.target;
                int status = AppHelper.getVerifiedStatus(keranjangBelanja);
                int index = 0;
                // Status 8 and 9 block transactions while the owner's identity is being verified.
                if (status != 8 && AppHelper.getVerifiedStatus(keranjangBelanja) != 9) {
                    // getVerifiedStatus is read again at each test. Any value above 6 other than 8
                    // and 9 (so 7, or 10 and up) shows the disabled notice; 6 or below runs the
                    // note check.
                    if (AppHelper.getVerifiedStatus(keranjangBelanja) > 6) {
                        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(keranjangBelanja, 5);
                        f.c_2 params = alertDialogBuilder.params;
                        params.g = "Maaf, Aplikasi ini telah di nonaktifkan.";
                        alertDialogBuilder.setPositiveButton("Tutup", null);
                        params.n = false;
                        alertDialogBuilder.show();
                    } else {
                        Boolean valid = Boolean.TRUE;
                        try {
                            ArrayList list = keranjangBelanja.cartItems;
                            int size = list.size();
                            // Stops at the first item that requires a note but has an empty note
                            // field. That field gets an error and focus, and valid becomes false.
                            while (index < size) {
                                CartItem cartItem = (CartItem) list.get(index);
                                index++;
                                if (cartItem.noteEnabled && TextUtils.isEmpty(cartItem.holder.noteEdit.getText().toString())) {
                                    cartItem.holder.noteEdit.setError("Silahkan isi kolom ini");
                                    cartItem.holder.noteEdit.requestFocus();
                                    valid = Boolean.FALSE;
                                    break;
                                }
                            }
                        } catch (Exception exception) {
                        }
                        // Exceptions in the loop are caught and ignored, so valid keeps the value
                        // it had reached. saveCart(2) runs whenever it is still true.
                        if (valid) {
                            keranjangBelanja.saveCart(2);
                        }
                    }
                } else {
                    AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(keranjangBelanja, 5);
                    f.c_2 params = alertDialogBuilder.params;
                    params.g = "Maaf, Pemilik aplikasi ini sedang dalam proses verifikasi identitas, saat ini anda tidak bisa melakukan transaksi apapun pada aplikasi ini.";
                    alertDialogBuilder.setPositiveButton("Tutup", null);
                    params.n = false;
                    alertDialogBuilder.show();
                }
                return;
            }
            case 10: {
                KonfirmasiBerhasil konfirmasiBerhasil = (KonfirmasiBerhasil) this.target;
                Intent intent = new Intent(konfirmasiBerhasil, Dashboard_New.class);
                intent.setFlags(268468224);
                konfirmasiBerhasil.startActivity(intent);
                return;
            }
            case 11: {
                BulkListFragment bulkListFragment = (BulkListFragment) this.target;
                bulkListFragment.dismiss();
                return;
            }
            case 12: {
                ShippingMethodDialog shippingMethodDialog = (ShippingMethodDialog) this.target;
                shippingMethodDialog.dismiss();
                return;
            }
            case 13: {
                TransactionPageHandler transactionPageHandler = (TransactionPageHandler) this.target;
                // The countdown is cancelled before the dialog closes and the activity finishes,
                // so it cannot fire afterwards.
                CountDownTimer countDownTimer = transactionPageHandler.timer;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                transactionPageHandler.dialog.dismiss();
                transactionPageHandler.activity.finish();
                return;
            }
            case 14: {
                ChatAdapter chatAdapter = (ChatAdapter) this.target;
                ChatActivity chatActivity = chatAdapter.chatActivity;
                // The counter grows by 30 before each request and is sent as sort, so a count of
                // 30 is sent as 60. The counter stays raised even if the request fails.
                chatActivity.count += 30;
                HashMap hashMap = new HashMap();
                hashMap.put("url", chatActivity.getString(R.string.server_ip) + "akun/chat/get_chat.php");
                hashMap.put("id_user", AppHelper.getUserId(chatActivity));
                hashMap.put("id_barang", chatActivity.itemId);
                hashMap.put("sort", String.valueOf(chatActivity.count));
                AppHelper.showLoading(chatActivity);
                new FileUploader(chatActivity, hashMap, 9, chatActivity);
                return;
            }
            case 15: {
                ReviewListFragment reviewListFragment = (ReviewListFragment) this.target;
                reviewListFragment.dismiss();
                return;
            }
            case 16: {
                TestimoniActivity testimoniActivity = (TestimoniActivity) this.target;
                // The testimonial form opens only when checkLoginAndActive passes. The activity is
                // set as the fragment's callback just after show is called.
                if (AppHelper.checkLoginAndActive(testimoniActivity)) {
                    TestimonialFragment testimonialFragment = new TestimonialFragment();
                    testimonialFragment.show(testimoniActivity.y(), "testimoni");
                    testimonialFragment.callback = testimoniActivity;
                }
                return;
            }
            case 17: {
                // Swaps the int field i between 1 and 2 by calling m with the other value. Any
                // other value leaves it unchanged.
                com.google.android.material.datepicker.k_2 calendarFragment = (com.google.android.material.datepicker.k_2) this.target;
                int mode = calendarFragment.i;
                if (mode == 2) {
                    calendarFragment.m(1);
                } else if (mode == 1) {
                    calendarFragment.m(2);
                }
                return;
            }
            case 18: {
                com.google.android.material.datepicker.l_2 pickerFragment = (com.google.android.material.datepicker.l_2) this.target;
                pickerFragment.D.toggle();
                pickerFragment.u(pickerFragment.D);
                pickerFragment.t();
                throw null;
            }
            case 19: {
                // The clicked view is matched against i, l and o in turn. The first match whose
                // paired message (k, n or q) is non-null is copied with Message.obtain and sent,
                // so the stored message stays reusable for later clicks.
                f.f_2 alertController = (f.f_2) this.target;
                Message message;
                if (view == alertController.i && alertController.k != null) {
                    message = Message.obtain(alertController.k);
                } else if (view == alertController.l && alertController.n != null) {
                    message = Message.obtain(alertController.n);
                } else if (view == alertController.o && alertController.q != null) {
                    message = Message.obtain(alertController.q);
                } else {
                    message = null;
                }
                if (message != null) {
                    message.sendToTarget();
                }
                // This message is sent whichever view was clicked, even when no button message
                // matched.
                alertController.F.obtainMessage(1, alertController.b).sendToTarget();
                return;
            }
            case 20: {
                // When C.performItemAction returns false for the tapped item, the item is marked
                // checked directly.
                MenuItemImpl itemData = ((NavigationBarItemView) view).getItemData();
                i2.c_2 menuView = (i2.c_2) this.target;
                if (!menuView.C.performItemAction(itemData, menuView.B_3, 0)) {
                    itemData.setChecked(true);
                }
                return;
            }
            case 21:
                ((ActionMode) this.target).finish();
                return;
            case 22: {
                // Nothing is collapsed when the toolbar has no expanded presenter or that
                // presenter has no expanded item.
                a1_2 expandedPresenter = a1_2.of((Toolbar) this.target);
                MenuItemWrapperICS expandedItem;
                if (expandedPresenter == null) {
                    expandedItem = null;
                } else {
                    expandedItem = expandedPresenter.f;
                }
                if (expandedItem != null) {
                    expandedItem.collapseActionView();
                }
                return;
            }
            case 23:
                ToastUtils.makeTyped(0, (CariActivity) this.target, "Saat ini filter belum bisa digunakan.").show();
                return;
            case 24: {
                BiometricAvailability biometricAvailability = (BiometricAvailability) this.target;
                try {
                    // The target's string is parsed as a URI and opened with ACTION_VIEW. Any
                    // exception, such as having no app that can open it, is ignored.
                    Uri uri = Uri.parse((String) biometricAvailability.target);
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(uri);
                    ((Activity) biometricAvailability.activity).startActivity(intent);
                } catch (Exception exception) {
                }
                return;
            }
            case 25: {
                HashMap hashMap = new HashMap();
                OrderDialog orderDialog = (OrderDialog) this.target;
                // id_barang takes productName and id_varian takes the name of the spinner's
                // selected item, both exactly as stored.
                hashMap.put("url", orderDialog.activity.getString(R.string.server_ip) + "akun/add_cart.php");
                hashMap.put("id_barang", orderDialog.productName);
                hashMap.put("id_varian", ((SortableItem) orderDialog.items.get(orderDialog.optionSpinner.getSelectedItemPosition())).name);
                // opsi is sent only when getSelectedOptions returns a non-empty string, and the
                // method is called twice.
                if (!orderDialog.getSelectedOptions().equals("")) {
                    hashMap.put("opsi", orderDialog.getSelectedOptions());
                }
                Activity activity = orderDialog.activity;
                AppHelper.showLoading(activity);
                // Loading is shown first, then the order dialog itself is passed to FileUploader
                // with code 1.
                new FileUploader(activity, hashMap, 1, orderDialog);
                return;
            }
            case 26:
                ToastUtils.makeText((KategoriActivity) this.target, "Fitur ini belum bisa digunakan", 1).show();
                return;
            case 27:
                ((TopUpFragment) this.target).dismiss();
                return;
            case 28:
                ((PopupDialog) this.target).dialog.dismiss();
                return;
            // Any kind outside 0 to 28 opens TambahAlamat for a result, tagged with dari
            // "alamatsaya" and the activity's own requestCode.
            default: {
                AlamatSaya alamatSaya = (AlamatSaya) this.target;
                Intent intent = new Intent(alamatSaya, TambahAlamat.class);
                intent.putExtra("dari", "alamatsaya");
                alamatSaya.startActivityForResult(intent, alamatSaya.requestCode);
                return;
            }
        }
    }
}
