/*
 * Routes dialog button clicks from many screens through one listener class. The int kind chosen at
 * construction picks a branch in onClick, and target is cast to the type that branch expects. Most
 * branches close a dialog or fragment, return to the dashboard, or build a parameter map and pass
 * it to a new FileUploader while a loading or progress indicator is shown. The map's "url" entry
 * joins the server base string from R.string.server_ip with a script path. Several targets are
 * other listener objects, such as a ViewClickHandler, whose own fields are read to reach the real
 * screen. Both print branches use the which argument to choose between a Bluetooth path and system
 * printing.
 */
package app.handlers;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.biometric.E_2;
import androidx.print.PrintHelper;

import app.adapter.WithdrawDialogClickListener;
import app.adapter.WithdrawFragment;
import app.auth.ActionWebViewClient;
import app.auth.LoginClickListener;
import app.callback.CallbackDispatcher;
import app.checkout.CheckoutClickListener;
import app.checkout.CheckoutClickListener2;
import app.checkout2.PaymentMethodDialog;
import app.checkout3.ActionClickListener2;
import app.checkout3.ChangePasswordListener;
import app.checkout3.FileUploader;
import app.core.DispatchRunnable;
import app.home.OrderListAdapter;
import app.pin.OptionItemClickListener;
import app.pin.PinOptionsFragment;
import app.ui.AddressActionListener;
import app.ui.CartRemoveListener;
import app.ui.FavoriteClickListener;
import app.util3.AppHelper;
import app.deeplink.DeepLinkWebViewClient;
import model.AddressItem;
import model.CartItem;
import model.FavoriteItem;
import app.print.ActivityResultDelegate;
import referral.ReferralFragment;
import review.ReviewFragment;
import review.TestimonialFragment;
import scanner.ScannerRunnable;

import co.zalnevex.AKUN.AlamatSaya;
import co.zalnevex.AKUN.FavoriteActivity;
import co.zalnevex.AKUN.VOUCHER.DialogConvertSaldo;
import co.zalnevex.AUTH.DaftarActivity;
import co.zalnevex.AUTH.KostumLoginActivity;
import co.zalnevex.AUTH.LoginActivity;
import co.zalnevex.DASHBOARD.Dashboard_New;
import co.zalnevex.KONFIRMASI.BULK.BulkTransaksiActivity;
import co.zalnevex.KONFIRMASI.KeranjangBelanja;
import co.zalnevex.KONFIRMASI.KonfirmasiTransaksi;
import co.zalnevex.PRODUK.KostumDetailProduk;
import co.zalnevex.R;
import co.zalnevex.RIWAYAT_TRANSAKSI.KOSTUM_TRANSAKSI.KostumCetakStruk;
import co.zalnevex.RIWAYAT_TRANSAKSI.KOSTUM_TRANSAKSI.KostumDetailTransaksi;
import co.zalnevex.SettingsActivity;
import co.zalnevex.UbahPassword;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Instances cannot change: kind and target are final and set only by the two constructors, so one
 * object always runs the same branch with the same target.
 */
public final class DialogClickHandler implements DialogInterface.OnClickListener {
    /**
     * Selects the branch in onClick. The value must match the runtime type of target, because each
     * branch casts target without a type check; a wrong pairing fails with ClassCastException only
     * when the button is pressed.
     */
    public final int kind;
    public final Object target;

    /**
     * Neither argument is validated here, so any kind outside 0 to 28 is accepted and later falls
     * into the default password-reset branch.
     */
    public DialogClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Object target = this.target;
        switch (this.kind) {
            // Confirm button of the point-conversion alert built by ViewClickHandler kind 0. The
            // target is that ViewClickHandler, and its own target field holds the
            // DialogConvertSaldo that owns the amount field.
            case 0: {
                ViewClickHandler viewClickHandler = (ViewClickHandler) target;
                int initialState = DialogConvertSaldo.INITIAL_STATE;
                DialogConvertSaldo dialogConvertSaldo = (DialogConvertSaldo) viewClickHandler.target;
                ((InputMethodManager) dialogConvertSaldo.getContext().getSystemService("input_method")).hideSoftInputFromWindow(dialogConvertSaldo.amountInput.getWindowToken(), 0);
                // The keyboard is hidden before the request is built. n_poin carries the raw text
                // of the amount field, which ViewClickHandler already checked against the balance
                // and the multiple rule.
                HashMap hashMap = new HashMap();
                hashMap.put("url", dialogConvertSaldo.getContext().getString(R.string.server_ip) + "akun/voucher/convert_poin.php");
                hashMap.put("n_poin", dialogConvertSaldo.amountInput.getText().toString());
                // findActivity is called again for each use. When it yields null, no loading
                // indicator is shown and no request is made.
                if (DialogConvertSaldo.findActivity(dialogConvertSaldo.getContext()) != null) {
                    AppHelper.showLoading(DialogConvertSaldo.findActivity(dialogConvertSaldo.getContext()));
                    // Unlike most branches, the last argument is a CallbackDispatcher of kind 1
                    // wrapping the conversion dialog rather than the activity itself.
                    new FileUploader(DialogConvertSaldo.findActivity(dialogConvertSaldo.getContext()), hashMap, 555, new CallbackDispatcher(1, dialogConvertSaldo));
                    return;
                }
                return;
            }
            // The target here is the ActionClickListener2 in this package, which is a different
            // class from the imported app.checkout3 one used by the default branch.
            case 1: {
                app.handlers.ActionClickListener2 voucherClickListener = (app.handlers.ActionClickListener2) target;
                VoucherRedeemFragment voucherRedeemFragment = (VoucherRedeemFragment) voucherClickListener.host;
                String voucherId = voucherRedeemFragment.voucherId;
                // voucherId must be non-null and made only of digits. A value such as "A12" closes
                // the fragment without sending anything.
                if (voucherId == null || !TextUtils.isDigitsOnly(voucherId)) {
                    voucherRedeemFragment.dismiss();
                    return;
                }
                // Loading is shown before the request, and the fragment itself, not its activity,
                // is passed as the last argument.
                AppHelper.showLoading(voucherRedeemFragment.getActivity());
                HashMap hashMap = new HashMap();
                hashMap.put("url", voucherRedeemFragment.getString(R.string.server_ip) + "akun/voucher/redeem_voucher.php");
                hashMap.put("id_voucher", voucherId);
                new FileUploader(voucherRedeemFragment.getActivity(), hashMap, 2, voucherRedeemFragment);
                return;
            }
            case 2: {
                int none = DaftarActivity.NONE;
                ((DaftarActivity) target).openNextScreen();
                return;
            }
            case 3: {
                int defaultFlag = KostumLoginActivity.DEFAULT_FLAG;
                ((KostumLoginActivity) target).openVerifyOrDashboard();
                return;
            }
            // Password reset from the custom login screen. The email EditText is reached through
            // ActionClickListener.source and the activity through ActionWebViewClient.target. The
            // request starts before loading is shown, and the dialog is dismissed last.
            case 4: {
                HashMap hashMap = new HashMap();
                ActionClickListener actionClickListener = (ActionClickListener) target;
                ActionWebViewClient loginDialogListener = (ActionWebViewClient) actionClickListener.target;
                hashMap.put("url", ((KostumLoginActivity) loginDialogListener.target).getString(R.string.server_ip) + "akun/reset_password.php");
                hashMap.put("email", ((EditText) actionClickListener.source).getText().toString());
                KostumLoginActivity kostumLoginActivity = (KostumLoginActivity) loginDialogListener.target;
                new FileUploader(kostumLoginActivity, hashMap, 6, kostumLoginActivity);
                AppHelper.showLoading((KostumLoginActivity) loginDialogListener.target);
                dialog.dismiss();
                return;
            }
            // Same reset flow as kind 4, but the host is a LoginActivity reached through
            // LoginClickListener.activity, and it is passed with code 2 instead of 6.
            case 5: {
                HashMap hashMap = new HashMap();
                ActionClickListener actionClickListener = (ActionClickListener) target;
                LoginClickListener loginClickListener = (LoginClickListener) actionClickListener.target;
                hashMap.put("url", loginClickListener.activity.getString(R.string.server_ip) + "akun/reset_password.php");
                hashMap.put("email", ((EditText) actionClickListener.source).getText().toString());
                LoginActivity loginActivity = loginClickListener.activity;
                new FileUploader(loginActivity, hashMap, 2, loginActivity);
                AppHelper.showLoading(loginClickListener.activity);
                dialog.dismiss();
                return;
            }
            // The PIN options fragment is dismissed only while getActivity() is non-null, so a
            // click after the fragment has detached does nothing.
            case 6: {
                CallbackDispatcher dispatcher6 = (CallbackDispatcher) target;
                app.pin.ActionClickListener pinActionListener = (app.pin.ActionClickListener) dispatcher6.target;
                if (((PinOptionsFragment) pinActionListener.owner.target).getActivity() != null) {
                    app.pin.ActionClickListener pinActionListener2 = (app.pin.ActionClickListener) dispatcher6.target;
                    ((PinOptionsFragment) pinActionListener2.owner.target).dismiss();
                    return;
                }
                return;
            }
            case 7: {
                // The withdrawal is submitted through the fragment before this dialog is closed.
                WithdrawDialogClickListener withdrawDialogClickListener = (WithdrawDialogClickListener) target;
                withdrawDialogClickListener.fragment.submitWithdrawal();
                dialog.dismiss();
                return;
            }
            // Closes this dialog first and then the withdrawal fragment behind it.
            case 8:
                dialog.dismiss();
                ((WithdrawFragment) target).dismiss();
                return;
            // Returns to Dashboard_New. setFlags replaces any flags already on the intent with the
            // fixed value also used by kind 10 and by the dashboard returns in ViewClickHandler.
            case 9: {
                CheckoutClickListener checkoutClickListener = (CheckoutClickListener) target;
                Intent intent = new Intent(checkoutClickListener.transaksi, Dashboard_New.class);
                intent.setFlags(268468224);
                checkoutClickListener.transaksi.startActivity(intent);
                return;
            }
            case 10: {
                CheckoutClickListener2 checkoutClickListener2 = (CheckoutClickListener2) target;
                Intent intent2 = new Intent(checkoutClickListener2.activity, Dashboard_New.class);
                intent2.setFlags(268468224);
                checkoutClickListener2.activity.startActivity(intent2);
                return;
            }
            // Cancels the bulk order queue identified by bulkUuid. The progress dialog is shown
            // before the parameter map is built, and the activity is passed with code 2.
            case 11: {
                BulkTransaksiActivity bulkTransaksiActivity = (BulkTransaksiActivity) target;
                AppHelper.showProgressDialog(bulkTransaksiActivity, "Silahkan tunggu", "Membatalkan pesanan...", false);
                HashMap hashMap2 = new HashMap();
                hashMap2.put("url", bulkTransaksiActivity.getString(R.string.server_ip) + "transaksi/bulk/batalkan_antrian.php");
                hashMap2.put("uuid", bulkTransaksiActivity.bulkUuid);
                new FileUploader(bulkTransaksiActivity, hashMap2, 2, bulkTransaksiActivity);
                return;
            }
            // The callback is only touched through getClass, which throws NullPointerException
            // when it is null. Otherwise the dialog is dismissed without calling the callback.
            case 12: {
                PaymentMethodDialog paymentMethodDialog = (PaymentMethodDialog) target;
                paymentMethodDialog.callback.getClass();
                paymentMethodDialog.dismiss();
                return;
            }
            // The adapter's activity field is cast to KonfirmasiTransaksi, so this kind only works
            // when the adapter is hosted by that screen.
            case 13: {
                OrderListAdapter adapter = (OrderListAdapter) target;
                ((KonfirmasiTransaksi) adapter.activity).finish();
                return;
            }
            case 14:
                AppHelper.openNotificationSettings((KostumDetailProduk) target);
                return;
            // Deletes an address. The id is read from the list item at the holder's current
            // adapter position and sent with aksi "hapus". The list itself is left unchanged in
            // this branch.
            case 15: {
                HashMap hashMap = new HashMap();
                AddressActionListener addressActionListener = (AddressActionListener) target;
                adapter.MultiViewAdapter addressAdapter = addressActionListener.dataHolder;
                hashMap.put("url", ((AlamatSaya) addressAdapter.host).getString(R.string.server_ip) + "akun/get_alamat.php");
                hashMap.put("id_alamat", String.valueOf(((AddressItem) ((ArrayList) addressAdapter.items).get(addressActionListener.holder.getAdapterPosition())).id));
                hashMap.put("aksi", "hapus");
                AlamatSaya alamatSaya = (AlamatSaya) addressAdapter.host;
                new FileUploader(alamatSaya, hashMap, 2, alamatSaya);
                AppHelper.showProgressDialog((AlamatSaya) addressAdapter.host, "Tunggu sebentar", "Menghapus Alamat", false);
                return;
            }
            case 16: {
                // Unlike address and cart deletion, the favourite is removed from the list and the
                // adapter is notified before the request. The adapter, not the activity, is passed
                // as the last argument.
                HashMap hashMap = new HashMap();
                FavoriteClickListener favoriteClickListener = (FavoriteClickListener) target;
                MultiViewAdapter multiViewAdapter16 = favoriteClickListener.listContext;
                hashMap.put("url", ((FavoriteActivity) multiViewAdapter16.host).getString(R.string.server_ip) + "akun/favorite/add_favorite.php");
                // The id is read before the remove call, because removal shifts every later item
                // down one position.
                hashMap.put("id_favorit", ((FavoriteItem) ((ArrayList) multiViewAdapter16.items).get(favoriteClickListener.holder.getAdapterPosition())).id);
                hashMap.put("aksi", "hapus");
                ((ArrayList) multiViewAdapter16.items).remove(favoriteClickListener.holder.getAdapterPosition());
                multiViewAdapter16.notifyItemRemoved(favoriteClickListener.holder.getAdapterPosition());
                new FileUploader((FavoriteActivity) multiViewAdapter16.host, hashMap, 2, multiViewAdapter16);
                return;
            }
            // Cart deletion reads the listener's stored position field rather than the holder's
            // adapter position. It leaves the list unchanged and shows the progress dialog after
            // the request starts.
            case 17: {
                HashMap hashMap = new HashMap();
                CartRemoveListener cartRemoveListener = (CartRemoveListener) target;
                MultiViewAdapter multiViewAdapter17 = cartRemoveListener.listContext;
                hashMap.put("url", ((KeranjangBelanja) multiViewAdapter17.host).getString(R.string.server_ip) + "akun/hapus_cart.php");
                hashMap.put("id_cart", ((CartItem) ((ArrayList) multiViewAdapter17.items).get(cartRemoveListener.position)).id);
                KeranjangBelanja keranjangBelanja = (KeranjangBelanja) multiViewAdapter17.host;
                new FileUploader(keranjangBelanja, hashMap, 4, keranjangBelanja);
                AppHelper.showProgressDialog((KeranjangBelanja) multiViewAdapter17.host, "Silahkan tunggu", "Menghapus item", false);
                return;
            }
            // which is the index of the chosen dialog item. Index 0 takes the Bluetooth path; any
            // other index prints a captured bitmap through PrintHelper.
            case 18: {
                KostumCetakStruk kostumCetakStruk = (KostumCetakStruk) target;
                if (which == 0) {
                    int request = KostumCetakStruk.REQUEST_NONE;
                    // On API 31 and above, BLUETOOTH_CONNECT and BLUETOOTH_SCAN are runtime
                    // permissions. If either is missing, both are requested with code 1 and the
                    // branch returns, so the user must pick the option again after granting them.
                    if (Build.VERSION.SDK_INT > 30) {
                        String[] permissions = new String[]{"android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN"};
                        boolean missing = AppHelper.isAnyPermissionMissing(kostumCetakStruk, permissions);
                        if (missing) {
                            androidx.core.app.ActivityCompat.requestPermissions(kostumCetakStruk, permissions, 1);
                            return;
                        }
                    }
                    // The WebView's minimum font size is raised to 20. DispatchRunnable kind 12
                    // then runs 300 ms later through a Handler tied to the current thread's
                    // looper.
                    WebSettings webSettings = kostumCetakStruk.webView.getSettings();
                    webSettings.setMinimumFontSize(20);
                    new Handler().postDelayed(new DispatchRunnable(kostumCetakStruk, webSettings, 12, false), 300L);
                    return;
                }
                int request = KostumCetakStruk.REQUEST_NONE;
                // captureBitmap(false) supplies the image, and the payment number doubles as the
                // print job name.
                Bitmap bitmap = kostumCetakStruk.captureBitmap(false);
                PrintHelper printBuilder = new PrintHelper(kostumCetakStruk);
                printBuilder.setScaleMode(1);
                printBuilder.printBitmap(kostumCetakStruk.nomorPembayaran, bitmap);
                return;
            }
            // Sends aksi "1" for this transaction's payment number, passing the activity with code
            // 5, then shows loading.
            case 19: {
                HashMap hashMap = new HashMap();
                KostumDetailTransaksi kostumDetailTransaksi = (KostumDetailTransaksi) target;
                hashMap.put("url", kostumDetailTransaksi.getString(R.string.server_ip) + "riwayat_transaksi/aksi_transaksi.php");
                hashMap.put("nomor_pembayaran", kostumDetailTransaksi.paymentNumber);
                hashMap.put("aksi", "1");
                new FileUploader(kostumDetailTransaksi, hashMap, 5, kostumDetailTransaksi);
                AppHelper.showLoading(kostumDetailTransaksi);
                return;
            }
            // Reached only through the WeakReference constructor below. If the referent has
            // already been collected, the click is ignored.
            case 20: {
                WeakReference weakReference = (WeakReference) target;
                androidx.biometric.y_2 prompt = (androidx.biometric.y_2) weakReference.get();
                if (prompt == null) return;
                prompt.g(true);
                return;
            }
            case 21:
                ((E_2) target).w.g(true);
                return;
            // The dialog is dismissed before the referral fragment is submitted through its static
            // helper.
            case 22:
                dialog.dismiss();
                ReferralFragment.submitReferral((ReferralFragment) ((ActionClickListener) target).target);
                return;
            case 23:
                dialog.dismiss();
                ((TestimonialFragment) target).dismiss();
                return;
            case 24: {
                ReviewFragment reviewFragment = (ReviewFragment) target;
                reviewFragment.dismiss();
                return;
            }
            case 25: {
                ScannerRunnable scannerRunnable = (ScannerRunnable) target;
                scannerRunnable.scanner.dismiss();
                return;
            }
            case 26:
                AppHelper.logout(((DeepLinkWebViewClient) target).activity);
                return;
            // Same two paths as kind 18, but the activity and webView fields are cast from the
            // delegate. On API 30 and below, only a getClass null check runs before the font step.
            // DispatchRunnable uses kind 24 here, and the print job is named "print_page".
            case 27: {
                ActivityResultDelegate activityResultDelegate = (ActivityResultDelegate) target;
                if (which == 0) {
                    if (Build.VERSION.SDK_INT <= 30) {
                        activityResultDelegate.getClass();
                    } else {
                        String[] permissions = new String[]{"android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN"};
                        Activity activity = (Activity) activityResultDelegate.activity;
                        boolean missing = AppHelper.isAnyPermissionMissing(activity, permissions);
                        if (missing) {
                            androidx.core.app.ActivityCompat.requestPermissions(activity, permissions, 1);
                            return;
                        }
                    }
                    WebSettings webSettings = ((WebView) activityResultDelegate.webView).getSettings();
                    webSettings.setMinimumFontSize(20);
                    new Handler().postDelayed(new DispatchRunnable(activityResultDelegate, webSettings, 24, false), 300L);
                    return;
                }
                Bitmap bitmap = activityResultDelegate.captureBitmap(false);
                PrintHelper printBuilder = new PrintHelper((Activity) activityResultDelegate.activity);
                printBuilder.setScaleMode(1);
                printBuilder.printBitmap("print_page", bitmap);
                return;
            }
            case 28:
                AppHelper.logout((SettingsActivity) ((OptionItemClickListener) target).target);
                return;
            // Every kind not listed above, including negative values and values of 29 or more,
            // lands here as a password reset from UbahPassword. The email EditText comes from the
            // listener's extra field.
            default: {
                HashMap hashMap = new HashMap();
                ActionClickListener2 actionClickListener2 = (ActionClickListener2) target;
                ChangePasswordListener changePasswordListener = (ChangePasswordListener) actionClickListener2.owner;
                hashMap.put("url", changePasswordListener.activity.getString(R.string.server_ip) + "akun/reset_password.php");
                hashMap.put("email", ((EditText) actionClickListener2.extra).getText().toString());
                UbahPassword ubahPassword = changePasswordListener.activity;
                new FileUploader(ubahPassword, hashMap, 2, ubahPassword);
                AppHelper.showLoading(changePasswordListener.activity);
                dialog.dismiss();
                return;
            }
        }
    }

    // The prompt is held weakly so a pending dialog does not keep it alive.
    public DialogClickHandler(androidx.biometric.y_2 prompt) {
        // Fixes kind 20 so that onClick takes the weak-reference branch.
        this.kind = 20;
        this.target = new WeakReference<>(prompt);
    }
}
