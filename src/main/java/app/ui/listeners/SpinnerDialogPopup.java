/*
 * Serves two unrelated roles, picked by the constructor used. In mode 0 it handles clicks in a
 * product's share options list: it copies the product link, or it shares or saves a product image
 * on the two product pages. In mode 1 it is the dialog-style popup of an `AppCompatSpinner`. It
 * shows the adapter's items in an alert dialog, passes the chosen item back to the spinner, then
 * dismisses. The fields change meaning with the mode, and the popup methods cast them to the mode
 * 1 types.
 */
package app.ui.listeners;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import app.checkout3.ImageViewerFragment;
import app.core2.AlertDialogBuilder;
import app.dialog.DialogUtils;
import app.popup.ListAdapterImpl;
import app.popup.PopupPresenter;
import androidx.appcompat.widget.AppCompatSpinner;
import app.toast.ToastUtils;
import co.zalnevex.PRODUK.Detail_Barang;
import co.zalnevex.PRODUK.KostumDetailProduk;

public final class SpinnerDialogPopup implements DialogInterface.OnClickListener, PopupPresenter {
    // 0: share options menu of a product page, 1: dialog popup of a spinner
    public final int type;
    // share options in mode 0, the shown dialog in mode 1
    public Object itemsOrPopup;
    // the product activity in mode 0, the spinner adapter in mode 1
    public Object activityOrAdapter;
    // product name in mode 0, prompt in mode 1
    public CharSequence titleOrPrompt;
    // product id in mode 0, the spinner in mode 1
    public final Object idOrSpinner;

    public SpinnerDialogPopup(String[] strArr, Activity activity, String str, String str2) {
        this.type = 0;
        this.itemsOrPopup = strArr;
        this.activityOrAdapter = activity;
        this.titleOrPrompt = str;
        this.idOrSpinner = str2;
    }

    /**
     * The adapter and prompt start out null. `show()` does nothing until `setAdapter` has supplied
     * an adapter.
     */
    public SpinnerDialogPopup(AppCompatSpinner spinnerView) {
        this.type = 1;
        this.idOrSpinner = spinnerView;
    }

    @Override
    public void setHorizontalOffset(int i) {
        // Dialog mode has no adjustable offsets, so the setters only log, and the getters return
        // 0.
        Log.e("AppCompatSpinner", "Cannot set horizontal offset for MODE_DIALOG, ignoring");
    }

    @Override
    public boolean isShowing() {
        // Null before the first `show()` and after `dismiss()`, so this reports false in both
        // cases.
        Dialog popup = (Dialog) this.itemsOrPopup;
        if (popup != null) {
            return popup.isShowing();
        }
        return false;
    }

    @Override
    public int getHorizontalOffset() {
        return 0;
    }

    @Override
    public void show(int textDirection, int textAlignment) {
        // With no adapter set there is nothing to list, so no dialog is created.
        if (this.activityOrAdapter == null) {
            return;
        }
        AppCompatSpinner spinnerView = (AppCompatSpinner) this.idOrSpinner;
        AlertDialogBuilder builder = new AlertDialogBuilder(spinnerView.getPopupContext(), 5);
        CharSequence prompt = this.titleOrPrompt;
        f.c_2 params = (f.c_2) builder.myParams;
        // The title is only applied when a prompt has been set.
        if (prompt != null) {
            params.e = prompt;
        }
        ListAdapterImpl listAdapterImpl = (ListAdapterImpl) this.activityOrAdapter;
        int selectedItemPosition = spinnerView.getSelectedItemPosition();
        // The adapter, this object as a `DialogInterface.OnClickListener`, and the spinner's
        // currently selected position are stored into the builder's params.
        params.r = listAdapterImpl;
        params.s = this;
        params.v = selectedItemPosition;
        params.u = true;
        androidx.appcompat.app.AlertDialog dialog = builder.create();
        // The dialog is stored before it is shown, so `isShowing()` and `dismiss()` act on it.
        this.itemsOrPopup = dialog;
        View listView = dialog.getListView();
        // The spinner's text direction and alignment are carried over to the dialog's list.
        listView.setTextDirection(textDirection);
        listView.setTextAlignment(textAlignment);
        ((Dialog) this.itemsOrPopup).show();
    }

    @Override
    public void dismiss() {
        Dialog popup = (Dialog) this.itemsOrPopup;
        if (popup != null) {
            popup.dismiss();
            // Cleared so that `isShowing()` then returns false and a second `dismiss()` does
            // nothing.
            this.itemsOrPopup = null;
        }
    }

    @Override
    public int getVerticalOffset() {
        return 0;
    }

    @Override
    public Drawable getBackground() {
        return null;
    }

    @Override
    public CharSequence getHint() {
        // The hint and the dialog prompt are the same value.
        return this.titleOrPrompt;
    }

    @Override
    public void setHint(CharSequence charSequence) {
        this.titleOrPrompt = charSequence;
    }

    @Override
    public void setBackgroundDrawable(Drawable drawable) {
        Log.e("AppCompatSpinner", "Cannot set popup background for MODE_DIALOG, ignoring");
    }

    @Override
    public void setVerticalOffset(int i) {
        Log.e("AppCompatSpinner", "Cannot set vertical offset for MODE_DIALOG, ignoring");
    }

    @Override
    public void setAdapter(ListAdapter listAdapter) {
        // The adapter must be a `ListAdapterImpl`; any other type fails this cast.
        this.activityOrAdapter = (ListAdapterImpl) listAdapter;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.type) {
            case 0: {
                // `i` indexes the options array. Only an option that exactly equals "Copy link
                // produk" copies the link, which is built from the stored product name and id.
                boolean copyLink = ((String[]) this.itemsOrPopup)[i].equals("Copy link produk");
                Activity activity = (Activity) this.activityOrAdapter;
                if (copyLink) {
                    ((ClipboardManager) activity.getSystemService("clipboard"))
                            .setPrimaryClip(ClipData.newPlainText("link", DialogUtils.buildProductLink(activity, (String) this.titleOrPrompt, (String) this.idOrSpinner)));
                    ToastUtils.createToast(0, activity, "Link produk telah dicopy").show();
                } else if (activity instanceof Detail_Barang) {
                    Detail_Barang barang = (Detail_Barang) activity;
                    if (barang.getSupportFragmentManager().findFragmentByTag("detail_gambar") != null
                            && barang.getSupportFragmentManager().findFragmentByTag("detail_gambar").isVisible()) {
                        ImageViewerFragment imageViewerFragment = (ImageViewerFragment) barang.getSupportFragmentManager().findFragmentByTag("detail_gambar");
                        if (imageViewerFragment != null) {
                            imageViewerFragment.saveImage();
                        } else {
                            ToastUtils.createErrorToast(barang, "Gagal menyimpan", 1).show();
                        }
                    } else {
                        // The slider URL is stored on the activity before sharing.
                        // `buildShareText` is called twice: once for the callback and once for the
                        // share call.
                        barang.sliderUrl = barang.imageSlider.getCurrentSlider().getUrl();
                        StringBuilder builder = barang.buildShareText();
                        ImageShareCallback callback = new ImageShareCallback(barang, builder);
                        DialogUtils.shareImage(barang, barang.sliderUrl, callback, barang.buildShareText());
                    }
                } else if (activity instanceof KostumDetailProduk) {
                    // Shares the first image in "list_gambar" only when that array exists and is
                    // non-empty; otherwise nothing happens. The callback is kept on the activity.
                    KostumDetailProduk produk = (KostumDetailProduk) activity;
                    if (produk.productData.has("list_gambar") && produk.productData.optJSONArray("list_gambar") != null
                            && produk.productData.optJSONArray("list_gambar").length() > 0) {
                        StringBuilder builder = produk.buildShareText();
                        produk.shareCallback = new ImageShareCallback(produk, builder);
                        DialogUtils.shareImage(produk,
                                produk.productData.optJSONArray("list_gambar").optJSONObject(0).optString("url_gambar_barang"),
                                produk.shareCallback, produk.buildShareText());
                    }
                }
                return;
            }
            default: {
                // Mode 1 first moves the spinner to the clicked position. It calls
                // `performItemClick` only when a listener is set, using the item id from the
                // adapter, and always closes the dialog afterwards.
                AdapterView spinnerView = (AppCompatSpinner) this.idOrSpinner;
                spinnerView.setSelection(i);
                if (spinnerView.getOnItemClickListener() != null) {
                    spinnerView.performItemClick(null, i, ((ListAdapterImpl) this.activityOrAdapter).getItemId(i));
                }
                dismiss();
                return;
            }
        }
    }

    @Override
    public void setHorizontalOriginalOffset(int i) {
        Log.e("AppCompatSpinner", "Cannot set horizontal (original) offset for MODE_DIALOG, ignoring");
    }
}
