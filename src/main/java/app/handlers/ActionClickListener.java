/*
 * Dispatches a View click to one of 29 numbered behaviours, or to a default for any other number,
 * chosen by the action given at construction. The source and target fields carry whatever objects
 * that behaviour needs, and each case casts them to concrete types only when it runs. The
 * behaviours cover point-to-balance input, dashboard tab switching, card selection, photo viewing,
 * voucher and payment requests through FileUploader, clipboard copies, opening detail screens and
 * a referral confirmation. Many request cases build a parameter map whose "url" entry joins the
 * url_dompetku string resource with an endpoint path. The listener's own fields are final, so
 * every click repeats the same behaviour on the same objects.
 */
package app.handlers;

import app.home.FeedAdapter;
import app.home.HomeAdapter;
import app.home.HomeFragment;
import app.home.KostumDialogFragment;
import app.home.KostumPageFragment;
import app.home.OrderListAdapter;
import app.home.ProductHolder;
import app.checkout.CheckoutCheckedListener;
import app.checkout.CheckoutToggleListener;
import app.checkout.ResultActionClickListener;
import app.auth.ActionWebViewClient;
import app.auth.LoginClickListener;
import app.auth.MultiDispatcher;
import app.pagedata.PageItem;
import app.ui.timer.QuestionResponse;
import app.ui.timer.RankedItem;
import app.adapter.AbstractItemViewHolder;
import adapter.MultiViewAdapter;
import app.adapter.SummaryViewHolder;
import app.adapter.HistoryEntry;
import app.bulk.BulkAdapter;
import app.bulk.BulkItem;
import app.bulk.BulkListFragment;
import app.bulk.BulkTransaction;
import app.bulk.ListItemViewHolder;
import app.checkout2.PaymentMethod;
import app.checkout2.PaymentMethodDialog;
import app.checkout2.ShippingMethodDialog;
import app.checkout2.TransactionData;
import app.checkout2.TransactionPageHandler;
import app.riwayat.detail.DetailActionClickListener;
import app.riwayat.detail.ProdukViewHolder;
import app.util3.AppHelper;
import app.core2.AlertDialogBuilder;
import app.tagged.TaggedHolder;
import app.checkout3.FileUploader;
import app.checkout3.ShippingFragment;
import app.core2.AlertParams;
import toast.ToastUtils;
import referral.ReferralFragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import co.zalnevex.AKUN.CHAT.ImageViewerActivity;
import co.zalnevex.AKUN.FavoriteActivity;
import co.zalnevex.AKUN.VOUCHER.DialogConvertSaldo;
import co.zalnevex.AUTH.KostumLoginActivity;
import co.zalnevex.DASHBOARD.Dashboard_New;
import co.zalnevex.FRAGMENT_UTAMA.SALDO.SaldoHistoryActivity;
import co.zalnevex.FRAGMENT_UTAMA.SALDO.SaldoHistorySingleActivity;
import co.zalnevex.KONFIRMASI.BULK.BulkTransaksiActivity;
import co.zalnevex.KONFIRMASI.KOSTUM_TRANSAKSI.KostumHalamanTransaksi;
import co.zalnevex.KONFIRMASI.KeranjangBelanja;
import co.zalnevex.KONFIRMASI.KonfirmasiTransaksi;
import co.zalnevex.KONFIRMASI.KonfirmasiTranskasiSingle;
import co.zalnevex.KONFIRMASI.Transaksi_Dibuat;
import co.zalnevex.KostumPage;
import co.zalnevex.PRODUK.Detail_Barang;
import co.zalnevex.R;
import co.zalnevex.RIWAYAT_TRANSAKSI.DETAIL_TRANSAKSI.DetailTransaksi;
import co.zalnevex.RIWAYAT_TRANSAKSI.KOSTUM_TRANSAKSI.KostumDetailTransaksi;

import com.google.android.material.chip.Chip;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Any action outside 0 to 28 falls through to the referral branch, so an unknown number reaches a
 * String cast of source rather than doing nothing.
 */
public final class ActionClickListener implements View.OnClickListener {

    /**
     * Selects the switch case on every click; it is fixed at construction.
     */
    public final int action;
    /**
     * Untyped; each case casts it to the type it expects, so a mismatched object throws
     * ClassCastException only when the view is clicked, not when the listener is built.
     */
    public final Object source;
    /**
     * Usually the screen, adapter or listener that owns the clicked view; each case states the
     * type it needs.
     */
    public final Object target;


    /**
     * Shortcut for action 11: source is the context that starts the intent held in target.
     */
    public ActionClickListener(Context context, Intent i) {
        this.action = 11;
        source = context;
        target = i;
    }


    @Override
    public final void onClick(View v) {

        // Case 0 keeps only the digits of the tapped chip's label and writes them into the convert
        // dialog's amount field, so a label such as "10.000 Poin" becomes "10000".
        switch (action) {

            // Aksi ketika user ingin melakukan konversi poin ke saldo
            case 0: {
                ((DialogConvertSaldo)target).amountInput.setText(((Chip)source).getText().toString().replaceAll("\\D+", ""));
                break;
            }


            case 1: {

                // The clicked card's adapter position is used as an index into the fragment's
                // items list, which must hold a PointHistoryItem there.
                int position = ((CardItemViewHolder) source).getAdapterPosition();
                // Here target is this package's MultiViewAdapter, not the imported one, and its
                // items field holds the PointHistoryFragment itself.
                PointHistoryFragment fragment = (PointHistoryFragment) ((app.handlers.MultiViewAdapter) target).items;

                // A fragment with no activity has nothing to launch from, so the click is ignored.
                if (fragment.getActivity() != null) {

                    String status = ((PointHistoryItem) fragment.items.get(position)).code;
                    // Only codes "1" and "3" open the transaction detail, with the item's
                    // reference as nomor_pembayaran; any other code does nothing.
                    if (status.equals("1") || status.equals("3")) {
                        Intent intent = AppHelper.getDetailTransaksiIntent(fragment.getActivity());
                        intent.putExtra("nomor_pembayaran", ((PointHistoryItem) fragment.items.get(position)).reference);
                        fragment.getActivity().startActivity(intent);
                    }

                }

                break;
            }


            case 2: {

                EditText emailInput = (EditText) source;
                // Text without "@" is ignored; otherwise a confirmation repeating the typed email
                // is shown, and the next step runs only from its positive button through
                // DialogClickHandler action 4, which receives this listener.
                if (emailInput.getText().toString().contains("@")) {

                    // target is a web view client whose own target field must be the
                    // KostumLoginActivity that hosts the dialog.
                    AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder((KostumLoginActivity)((ActionWebViewClient) target).target, 5);
                    alertDialogBuilder.params.message = "Apa anda yakin email "+emailInput.getText().toString()+" telah benar?";
                    alertDialogBuilder.setPositiveButton("Yakin", new DialogClickHandler(4, this));
                    alertDialogBuilder.setNegativeButton("Kembali", null);
                    alertDialogBuilder.show();
                }

                break;
            }


            case 3: {

                EditText emailInput = (EditText) source;
                if (emailInput.getText().toString().contains("@")) {

                    // Same flow as case 2, but hosted by the LoginClickListener's activity and
                    // confirmed through DialogClickHandler action 5.
                    AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(((LoginClickListener) target).activity, 5);
                    alertDialogBuilder.params.message = "Apa anda yakin email "+emailInput.getText().toString()+" telah benar?";
                    alertDialogBuilder.setPositiveButton("Yakin", new DialogClickHandler(5, this));
                    alertDialogBuilder.setNegativeButton("Kembali", null);
                    alertDialogBuilder.show();
                }

                break;
            }


            case 4: {

                Dashboard_New dashboard = (Dashboard_New) target;
                // source is the tapped menu position as an Integer; it is used both to look up the
                // page item and to move the pager.
                Integer position = (Integer) source;
                PageItem pageItem = (PageItem) dashboard.menuAdapter.items.get(position);

                // A custom page flagged unsupportedShown opens in its own KostumPage activity with
                // its page id instead of switching tabs.
                if (pageItem.fragment instanceof KostumPageFragment
                        && ((KostumPageFragment) pageItem.fragment).unsupportedShown) {

                    Intent intent = new Intent(dashboard, KostumPage.class);
                    intent.putExtra("id_page", ((KostumPageFragment) pageItem.fragment).pageId);
                    dashboard.startActivity(intent);
                }
                else {

                    dashboard.viewPager.setCurrentItem(position, true);

                    // Every bottom navigation item is made uncheckable, so none of them shows as
                    // selected after this switch.
                    for (int i = 0; i < dashboard.bottomNav.getMenu().size(); i++) {
                        dashboard.bottomNav.getMenu().getItem(i).setCheckable(false);
                    }

                    HomeFragment currentFragment = dashboard.menuAdapter.getHomeFragment();
                    if (currentFragment!=null) {

                        // homePos is the menu position for id 1; the search UI is treated as
                        // visible only when the tapped position equals it.
                        Integer homePos = dashboard.menuAdapter.getMenuId(1);
                        // With an overlay helper, it gets whether home is selected plus the home
                        // fragment's scroll state, which defaults to false when there is no scroll
                        // listener; without a helper, only the search input is shown or hidden.
                        if (dashboard.overlayHelper!=null) {
                            dashboard.overlayHelper.updateState(position == homePos,
                                    currentFragment.scrollListener!=null? (Boolean) currentFragment.scrollListener.state : Boolean.FALSE);
                        }
                        else {
                            if (position == homePos) dashboard.searchInput.setVisibility(View.VISIBLE);
                            else dashboard.searchInput.setVisibility(View.GONE);
                        }
                    }
                    else {
                        // Without a home fragment, both overlay flags are false; without an
                        // overlay helper, nothing else changes.
                        if (dashboard.overlayHelper!=null) {
                            dashboard.overlayHelper.updateState(Boolean.FALSE, Boolean.FALSE);
                        }
                    }

                    dashboard.fab.setActivated(true);
                }

                break;
            }


            case 5: {
                // optInt gives 0 for a missing "tujuan" and optString gives "" for a missing "id",
                // so handleMenuAction always receives both values.
                AppHelper.handleMenuAction(((JSONObject)source).optInt("tujuan"),
                        ((JSONObject)source).optString("id"), ((Dashboard_New)target));
                break;
            }


            case 6: {

                OrderListAdapter adapter = (OrderListAdapter) target;
                // Before any styling, the adapter's label shows the tapped item's rank through
                // formatRupiah, and the dialog's subtitle field is set to that item's id.
                ProductHolder selectedHolder = (ProductHolder) source;

                ((TextView) adapter.labels).setText(AppHelper.formatRupiah(String.valueOf(((RankedItem) adapter.items.get(selectedHolder.getAdapterPosition())).rank)));
                ((KostumDialogFragment) adapter.options).subtitle = ((RankedItem) adapter.items.get(selectedHolder.getAdapterPosition())).id;

                // adapter.state must hold the bound ProductHolders; each is reset to a white card
                // at full scale before the tapped one is highlighted, so only one card looks
                // selected. The title colour comes from selected_item.type when it is non-empty,
                // and parseColor throws here too on an unparseable value.
                for (Object item : (ArrayList) adapter.state) {

                    ProductHolder productHolder = (ProductHolder) item;
                    productHolder.card.setCardBackgroundColor(Color.parseColor("#ffffff"));
                    if (!TextUtils.isEmpty(((KostumDialogFragment) adapter.options).selected_item.type))
                        productHolder.title.setTextColor(Color.parseColor(((KostumDialogFragment) adapter.options).selected_item.type));
                    productHolder.subtitle.setTextColor(Color.parseColor("#454545"));
                    productHolder.card.animate().scaleX(1f).scaleY(1f).setDuration(135);
                }

                // The selected card is filled with the selected item's colour and shrunk to 98%
                // over 135 ms. Color.parseColor throws IllegalArgumentException on an unparseable
                // colour string; a null or empty one leaves the card white, with its own text
                // colours.
                if (!TextUtils.isEmpty(((KostumDialogFragment) adapter.options).selected_item.type)) {
                    selectedHolder.card.setCardBackgroundColor(Color.parseColor(((KostumDialogFragment) adapter.options).selected_item.type));
                    selectedHolder.title.setTextColor(Color.parseColor("#ffffff"));
                    selectedHolder.subtitle.setTextColor(Color.parseColor("#ffffff"));
                }
                // This runs even when no colour is set, so the tapped card is shrunk in every
                // case.
                selectedHolder.card.animate().scaleX(0.98f).scaleY(0.98f).setDuration(135);

                break;
            }


            case 7: {
                // Cases 7 and 8 differ only in the adapter type that supplies the fragment; a
                // fragment with no activity passes null to openItem.
                AppHelper.openItem(((HomeAdapter)target).fragment.getActivity(), null, ((QuestionResponse)source));
                break;
            }


            case 8: {
                AppHelper.openItem(((FeedAdapter)target).fragment.getActivity(), null, ((QuestionResponse)source));
                break;
            }


            case 9: {

                // Here MultiViewAdapter is the imported adapter class; its items are HistoryEntry
                // rows and its host is a SaldoHistoryActivity.
                MultiViewAdapter adapter = (MultiViewAdapter)target;

                // The literal text "null" counts as no photo, the same as an empty string, and
                // shows an error toast instead of opening the viewer.
                if (((ArrayList<HistoryEntry>)adapter.items).get(((SummaryViewHolder)source).getAdapterPosition()).photoUrl.equals("null")
                        || ((ArrayList<HistoryEntry>)adapter.items).get(((SummaryViewHolder)source).getAdapterPosition()).photoUrl.equals("")) {
                    ToastUtils.error(1, ((SaldoHistoryActivity)adapter.host), "Belum ada foto yang diupload")
                            .show();
                }
                else {
                    // Otherwise the photo URL is passed to ImageViewerActivity as the "url" extra.
                    Intent intent = new Intent(((SaldoHistoryActivity) adapter.host),
                            ImageViewerActivity.class);
                    intent.putExtra("url", ((ArrayList<HistoryEntry>)adapter.items).get(((SummaryViewHolder)source).getAdapterPosition()).photoUrl);
                    ((SaldoHistoryActivity)adapter.host).startActivity(intent);
                }

                break;
            }


            case 10: {

                // Same as case 9, but for SaldoHistorySingleActivity and with the holder typed as
                // AbstractItemViewHolder.
                MultiViewAdapter adapter = (MultiViewAdapter)target;

                if (((ArrayList<HistoryEntry>)adapter.items).get(((AbstractItemViewHolder)source).getAdapterPosition()).photoUrl.equals("null")
                        || ((ArrayList<HistoryEntry>)adapter.items).get(((AbstractItemViewHolder)source).getAdapterPosition()).photoUrl.equals("")) {
                    ToastUtils.error(1, ((SaldoHistorySingleActivity)adapter.host), "Belum ada foto yang diupload")
                            .show();
                }
                else {
                    Intent intent = new Intent(((SaldoHistorySingleActivity) adapter.host),
                            ImageViewerActivity.class);
                    intent.putExtra("url", ((ArrayList<HistoryEntry>)adapter.items).get(((AbstractItemViewHolder)source).getAdapterPosition()).photoUrl);
                    ((SaldoHistorySingleActivity)adapter.host).startActivity(intent);
                }

                break;
            }


            case 11: {

                // A missing handler for the intent is logged and swallowed, so the click has no
                // visible effect.
                try {
                    ((Context) source).startActivity((Intent) target);
                }
                catch (ActivityNotFoundException e) {
                    Log.e("DeferredLifecycleHelper", "Failed to start resolution intent", e);
                }

                break;
            }


            case 12: {
                // Cases 12 and 13 send the voucher code typed in source to
                // transaksi/setvoucher.php. They differ only in the confirmation screen and the
                // FileUploader mode, which is 4 here and 5 there.
                HashMap<String, String> uploadParam = new HashMap<>();
                // The confirmation activity is reached through the toggle listener held in target.
                // It is passed to FileUploader both as the context and as the last argument.
                KonfirmasiTransaksi activity = ((CheckoutToggleListener)target).transaksi;
                uploadParam.put("url", activity.getString(R.string.url_dompetku) + "transaksi/setvoucher.php");
                uploadParam.put("isi_voucher", ((EditText)source).getText().toString());
                new FileUploader(activity, uploadParam, 4, activity);
                AppHelper.showProgressDialog(activity, "", "Memeriksa ketersedian voucher...", false);
                break;
            }


            case 13: {
                HashMap<String, String> uploadParam = new HashMap<>();
                KonfirmasiTranskasiSingle activity = ((CheckoutCheckedListener)target).activity;
                uploadParam.put("url", activity.getString(R.string.url_dompetku)
                        + "transaksi/setvoucher.php");
                uploadParam.put("isi_voucher", ((EditText)source).getText().toString());
                new FileUploader(activity, uploadParam, 5, activity);
                AppHelper.showProgressDialog(activity, "", "Memeriksa ketersedian voucher...", false);
                break;
            }


            // Dismisses the dialog in source first, then closes the single-item confirmation
            // screen in target.
            case 14: {

                ((Dialog) source).dismiss();
                ((KonfirmasiTranskasiSingle)target).finish();

                break;
            }


            case 15: {

                Transaksi_Dibuat activity = (Transaksi_Dibuat) target;
                // Copies total_transkasi from the JSON in source; a missing key copies an empty
                // string, and the success toast still appears.
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Total Bayar",
                        ((JSONObject)source).optString("total_transkasi"));
                clipboard.setPrimaryClip(clip);
                ToastUtils.success(1, activity, "Nominal pembayaran telah di copy").show();

                break;
            }


            case 16: {

                // Sends the activity's pembayaran_id with mode 2, closes the dialog held in
                // source, then shows a progress dialog that names that payment id.
                HashMap<String, String> uploadParam = new HashMap<>();
                Transaksi_Dibuat activity = ((ResultActionClickListener) target).activity;
                uploadParam.put("url", activity.getString(R.string.url_dompetku)
                        + "riwayat_transaksi/konfirmasi_transaksi_otomatis.php");
                uploadParam.put("nomor_pembayaran", activity.pembayaran_id);
                new FileUploader(activity, uploadParam, 2, activity);
                ((Dialog) source).dismiss();
                AppHelper.showProgressDialog(activity, "", "Konfirmasi Pembayaran "+activity.pembayaran_id, false);

                break;
            }


            case 17: {

                BulkTransaction transaction = (BulkTransaction) source;

                // Only a tracking number that is not "-" and is all digits opens the detail
                // screen: "-" or "INV12" does nothing, while "12345" opens it.
                if (!transaction.getTrackingNumber().equals("-") && TextUtils.isDigitsOnly(transaction.getTrackingNumber())) {

                    // adapter.source must be the BulkTransaksiActivity that launches the detail.
                    BulkAdapter adapter = (BulkAdapter) target;
                    Intent intent = AppHelper.getDetailTransaksiIntent((BulkTransaksiActivity) adapter.source);
                    intent.putExtra("nomor_pembayaran", transaction.getTrackingNumber());
                    ((BulkTransaksiActivity) adapter.source).startActivity(intent);
                }

                break;
            }


            case 18: {

                MultiViewAdapter adapter = (MultiViewAdapter) target;
                // Opens the bulk transaction screen for the tapped row and passes the row's code
                // as the "uuid" extra.
                Intent bulkIntent = new Intent(((BulkListFragment) adapter.host).getActivity(), BulkTransaksiActivity.class);
                bulkIntent.putExtra("uuid", ((BulkItem) ((ArrayList) adapter.items).get(((ListItemViewHolder) source).getAdapterPosition())).code);
                ((BulkListFragment) adapter.host).getActivity().startActivity(bulkIntent);

                break;
            }


            // Same as case 14, for the custom transaction page.
            case 19: {

                ((Dialog) source).dismiss();
                ((KostumHalamanTransaksi)target).finish();

                break;
            }


            case 20: {
                MultiViewAdapter adapter = (MultiViewAdapter)target;

                // Two adapters are chained: target's host is this package's MultiViewAdapter,
                // whose items field holds the payment method dialog and whose extra field receives
                // the tapped id_rekening.
                PaymentMethodDialog dialogBuilder = (PaymentMethodDialog) ((app.handlers.MultiViewAdapter) adapter.host).items;
                dialogBuilder.confirmButton.setVisibility(View.VISIBLE);

                ((app.handlers.MultiViewAdapter) adapter.host).extra = ((JSONObject)source).optString("id_rekening");

                // Every method's selected flag is cleared and the host adapter is redrawn; the
                // confirm button becomes visible whichever method was tapped.
                for (int i=0; i<dialogBuilder.methods.size(); i++) {
                    ((PaymentMethod) dialogBuilder.methods.get(i)).selected = false;
                }

                ((app.handlers.MultiViewAdapter) adapter.host).notifyDataSetChanged();

                break;
            }


            // Ubah Pakai Ongkir
            case 21: {

                // target's source field holds the shipping dialog; when the dialog has no activity
                // or is not visible, a click only dismisses it.
                ShippingMethodDialog shipping = (ShippingMethodDialog)((BulkAdapter) target).source;
                if (shipping.getActivity()!=null && shipping.isVisible()) {
                    // A request is sent only for an option that is not enabled and has a
                    // reference; any other option just closes the dialog.
                    if (!((TransactionData) source).enabled && ((TransactionData) source).reference!=null) {
                        HashMap<String, String> post = new HashMap<>();
                        post.put("url", shipping.getActivity().getString(R.string.url_dompetku) + "transaksi/kostum_transaksi/ganti_ongkir.php");
                        post.put("id_select_ongkir", ((TransactionData) source).reference);
                        // id_barang is sent only when it is present and all digits, while
                        // id_origin is always sent, as "" when absent.
                        if (shipping.args.containsKey("id_barang") && TextUtils.isDigitsOnly(shipping.args.getString("id_barang", ""))) {
                            post.put("id_barang", shipping.args.getString("id_barang", ""));
                        }
                        post.put("id_origin", shipping.args.getString("id_origin", ""));
                        AppHelper.showProgressDialog(shipping.getActivity(), "Silahkan tunggu", "Mengganti ongkos kirim...", false);
                        // The shipping dialog itself is FileUploader's last argument, with mode 1.
                        new FileUploader(shipping.getActivity(), post, 1, shipping);
                    }
                    else {
                        shipping.dismiss();
                    }
                }
                else {
                    shipping.dismiss();
                }

                break;
            }


            case 22: {
                // Sends "hapus" to the dropship endpoint. FileUploader's last argument is a
                // MultiDispatcher built with action 20 and this listener, not the activity.
                HashMap<String, String> uploadParam = new HashMap<>();
                TransactionPageHandler handler = ((TransactionPageHandler) target);
                uploadParam.put("url", handler.activity3.getString(R.string.url_dompetku)
                        + "transaksi/kostum_transaksi/isi_dropship.php");
                uploadParam.put("hapus", "hapus");
                AppHelper.showProgressDialog(handler.activity3, "", "Menghapus data...", false);
                new FileUploader(handler.activity3, uploadParam, 1, new MultiDispatcher(20, this));
                break;
            }


            case 23: {

                // source is the raw response text. A missing key or an empty "ekspedisi" array
                // throws JSONException, which shows an error toast instead of the fragment.
                // "gambar" takes the first image, or "" when the list is empty.
                try {
                    JSONObject jV = new JSONObject((String) source);
                    JSONObject jsonObject = jV.getJSONObject("data");
                    JSONArray jsonArray = jV.getJSONArray("list_gambar");
                    JSONArray jsonArray1 = jV.getJSONArray("ekspedisi");
                    JSONObject jsonObject1 = jsonArray1.getJSONObject(0);

                    ShippingFragment fragment = new ShippingFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("gambar", jsonArray.optString(0));
                    bundle.putString("nama_produk", jsonObject.optString("nama_barang"));
                    bundle.putString("berat_produk", jsonObject.optString("berat"));
                    bundle.putString("id_origin", jsonObject.optString("id_origin"));
                    bundle.putString("harga_produk", jsonObject.optString("harga_barang"));
                    // Only the first expedition entry supplies nomor_origin.
                    bundle.putString("nomor_origin_produk", jsonObject1.optString("nomor_origin"));
                    fragment.setArguments(bundle);


                    // The fragment is shown on the Detail_Barang activity's fragment manager under
                    // the tag "CEK_ONGKIR".
                    fragment.show(((Detail_Barang)target).getSupportFragmentManager(), "CEK_ONGKIR");
                }
                catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.error(1, ((Detail_Barang)target), "Gagal memuat data ongkos kirim").show();
                }

                break;
            }


            case 24: {
                // When the host activity is destroyed, nothing starts and the dialog in source
                // stays open.
                if (!((Activity)((TaggedHolder)target).payload).isDestroyed()) {
                    Intent intent = new Intent(((Activity)((TaggedHolder)target).payload), FavoriteActivity.class);
                    ((Activity)((TaggedHolder)target).payload).startActivity(intent);
                    ((Dialog)source).dismiss();
                }
                break;
            }


            // Intent ke halaman keranjang belanja
            case 25: {
                // target's host must be the FavoriteActivity; the cart opens before the dialog in
                // source is dismissed.
                Intent intent = new Intent(((FavoriteActivity)((app.handlers.MultiViewAdapter) target).host), KeranjangBelanja.class);
                ((FavoriteActivity)((app.handlers.MultiViewAdapter) target).host).startActivity(intent);
                ((Dialog)source).dismiss();
                break;
            }


            case 26: {
                // Cases 26 and 28 send aksi "0" with the payment number to aksi_transaksi.php,
                // show loading, then close the dialog in source. Case 26 uses DetailTransaksi's
                // nomorPembayaran with mode 2, and case 28 uses KostumDetailTransaksi's
                // paymentNumber with mode 3.
                HashMap<String, String> uploadParam = new HashMap<>();
                DetailTransaksi activity = ((DetailActionClickListener)target).activity;
                uploadParam.put("url", activity.getString(R.string.url_dompetku)
                        + "riwayat_transaksi/aksi_transaksi.php");
                uploadParam.put("nomor_pembayaran", activity.nomorPembayaran);
                uploadParam.put("aksi", "0");
                new FileUploader(activity, uploadParam, 2, activity);
                AppHelper.showLoading(activity);
                ((Dialog)source).dismiss();

                break;
            }


            case 27: {
                OrderListAdapter adapter = (OrderListAdapter) target;
                // Copies the tracking number text shown in the tapped product holder. The
                // adapter's activity, which must be a DetailTransaksi, supplies the clipboard and
                // the toast.
                ClipboardManager clipboard = (ClipboardManager) ((DetailTransaksi)adapter.activity).getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Copied resi", ((ProdukViewHolder)source).resiText.getText().toString());
                clipboard.setPrimaryClip(clip);

                ToastUtils.success(1, ((DetailTransaksi)adapter.activity), "Nomor resi telah dicopy").show();

                break;
            }


            case 28: {

                HashMap<String, String> uploadParam = new HashMap<>();
                KostumDetailTransaksi activity = (KostumDetailTransaksi)target;
                uploadParam.put("url", activity.getString(R.string.url_dompetku)
                        + "riwayat_transaksi/aksi_transaksi.php");
                uploadParam.put("nomor_pembayaran", activity.paymentNumber);
                uploadParam.put("aksi", "0");
                new FileUploader(activity, uploadParam, 3, activity);
                AppHelper.showLoading(activity);
                ((Dialog)source).dismiss();

                break;
            }


            // Reached by any action not listed above; source must be a non-null String, or the
            // cast or the equals call throws.
            default: {


                // Aksi untuk masuk program referral
                if (((String)source).equals("moderasi")) {
                    // For "moderasi", a confirmation naming the app is shown with
                    // params.cancelable set to false, and it continues only through its positive
                    // button, DialogClickHandler action 22.
                    AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(((ReferralFragment)target).getActivity(), 5);
                    AlertParams params = alertDialogBuilder.params;
                    params.message = "Kamu akan mengajukan permintaan bergabung ke program referral." +
                            "\nKami akan meninjau akun anda terlebih dulu sebelum dapat menggunakan program referral." +
                            "\n\nApa kamu ingin melanjutkan pengajuan bergabung ke program referral " + ((ReferralFragment)target).getActivity().getString(R.string.app_name) + "?";
                    alertDialogBuilder.setPositiveButton("Ajukan Referral", new DialogClickHandler(22, this));
                    alertDialogBuilder.setNegativeButton("Batal", null);
                    params.cancelable = false;
                    alertDialogBuilder.show();
                }
                else {
                    // Any other string submits the referral at once, with no confirmation.
                    ReferralFragment.submitReferral(((ReferralFragment)target));
                }

                break;
            }
        }
    }


    /**
     * The argument order is target, action, source, unlike the field order; swapping target and
     * source still compiles but fails with ClassCastException on click.
     */
    public ActionClickListener(Object target, int action, Object source) {
        this.action = action;
        this.target = target;
        this.source = source;
    }
}
