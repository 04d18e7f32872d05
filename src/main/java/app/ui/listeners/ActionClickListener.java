/*
 * Routes a click on a product page to one action picked by `type`. Cases 0 and 1 open the review
 * sheet, 2 opens chat, and 3 and 4 open the order dialog. Case 5 adds to favorites or asks the
 * user to log in, 6 and 7 add to the cart or open the variant picker, and any other value opens
 * the share dialog. Each action reads its data from the `Detail_Barang` activity at click time,
 * and several hand that activity back as the callback, so results return to the page. Every case
 * except 0, 1, 5 and the default does nothing further unless `AppHelper.checkLoginAndActive`
 * returns true.
 */
package app.ui.listeners;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.checkout3.FileUploader;
import app.checkout3.OrderDialog;
import app.checkout3.ProductOrderDialog;
import app.core2.AlertDialogBuilder;
import app.dialog.DialogUtils;
import app.util3.AppHelper;
import co.zalnevex.AKUN.CHAT.ChatActivity;
import co.zalnevex.PRODUK.Detail_Barang;
import review.ReviewFragment;

import java.util.HashMap;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * The product page that supplies the id, name, stock and variants, and that receives results.
     * It is read on each click, so later changes to its fields are seen.
     */
    public final Detail_Barang barang;
    // selects which of the product page actions this listener performs
    public final int type;

    public ActionClickListener(Detail_Barang detail_Barang, int i) {
        this.type = i;
        this.barang = detail_Barang;
    }

    @Override
    public final void onClick(View view) {
        Bundle bundle;
        ReviewFragment reviewFragment;
        switch (this.type) {
            case 0:
                // Cases 0 and 1 run the same steps. The product id reaches the fragment through
                // its arguments under "id_barang", and the fragment is shown with the tag
                // "ulasan".
                reviewFragment = new ReviewFragment();
                bundle = new Bundle();
                bundle.putString("id_barang", this.barang.productId);
                reviewFragment.setArguments(bundle);
                reviewFragment.show(this.barang.getSupportFragmentManager(), "ulasan");
                // The activity becomes the sheet's completion listener, so it can react when a
                // review is done.
                reviewFragment.completionListener = this.barang;
                return;
            case 1:
                reviewFragment = new ReviewFragment();
                bundle = new Bundle();
                bundle.putString("id_barang", this.barang.productId);
                reviewFragment.setArguments(bundle);
                reviewFragment.show(this.barang.getSupportFragmentManager(), "ulasan");
                reviewFragment.completionListener = this.barang;
                return;
            case 2:
                // When the check fails, nothing more happens in this listener.
                if (AppHelper.checkLoginAndActive(this.barang)) {
                    Intent intent = new Intent(this.barang, ChatActivity.class);
                    intent.putExtra("id_barang", this.barang.productId);
                    // The product name is taken from the text shown on screen, not from a separate
                    // field.
                    intent.putExtra("nama_barang", this.barang.nameText.getText().toString());
                    this.barang.startActivity(intent);
                    return;
                }
                return;
            case 3:
                if (AppHelper.checkLoginAndActive(this.barang)) {
                    // The dialog gets the product's stock, digital-input flag, preorder flag and
                    // minimum purchase, all read from the activity at this moment.
                    ProductOrderDialog productOrderDialog = new ProductOrderDialog(this.barang, this.barang.productId, this.barang.nameText.getText().toString(), this.barang.stockCount, this.barang.digitalInput, this.barang.preorder, this.barang.minBuy);
                    productOrderDialog.showDialog();
                    // A null or empty variant list falls back to separate color and size choices.
                    // Otherwise the variants are offered with the same minimum purchase. Either
                    // way the choices are set after `showDialog()` has been called.
                    if (this.barang.variants == null || this.barang.variants.isEmpty()) {
                        productOrderDialog.setChoices(this.barang.colorOptions, this.barang.sizeOptions);
                    } else {
                        productOrderDialog.setVariants(this.barang.variants, this.barang.minBuy);
                    }
                    productOrderDialog.optionsHolder = this.barang;
                    return;
                }
                return;
            case 4:
                if (AppHelper.checkLoginAndActive(this.barang)) {
                    ProductOrderDialog productOrderDialog2 = new ProductOrderDialog(this.barang, this.barang.productId, this.barang.nameText.getText().toString(), this.barang.stockCount, this.barang.digitalInput, this.barang.preorder, this.barang.minBuy);
                    productOrderDialog2.showDialog();
                    if (this.barang.variants == null || this.barang.variants.isEmpty()) {
                        productOrderDialog2.setChoices(this.barang.colorOptions, this.barang.sizeOptions);
                    } else {
                        productOrderDialog2.setVariants(this.barang.variants, this.barang.minBuy);
                    }
                    productOrderDialog2.optionsHolder = this.barang;
                    return;
                }
                return;
            case 5:
                // Unlike the other actions, favorites only checks that the stored user id is not
                // "none". A logged-out user gets the prompt below instead.
                if (!AppHelper.getUserId(this.barang).equals("none")) {
                    HashMap hashMap = new HashMap();
                    // The endpoint is a string resource base followed by a relative path. The
                    // request is started with mode 3 and the activity as its result receiver, and
                    // the progress dialog is shown after it starts.
                    hashMap.put("url", this.barang.getString(2131755078) + "akun/favorite/add_favorite.php");
                    hashMap.put("id_barang", this.barang.productId);
                    new FileUploader(this.barang, hashMap, 3, this.barang);
                    AppHelper.showProgressDialog(this.barang, "Tunggu sebentar", "Sedang menambahkan item ke favorit", true);
                    return;
                }
                AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this.barang, 5);
                // The builder's params are filled in directly before `show()`.
                f.c_2 params = (f.c_2) alertDialogBuilder.myParams;
                params.g = "Silahkan login atau daftar terlebih dulu";
                // "Login" leads to `LoginPromptListener` type 1, which calls
                // `AppHelper.redirectToLogin`. "Daftar" leads to type 0, which opens
                // `DaftarActivity`. "Batal" has no listener and only closes the dialog.
                alertDialogBuilder.setPositiveButton("Login", new LoginPromptListener(this, 1));
                alertDialogBuilder.setNegativeButton("Batal", null);
                alertDialogBuilder.setNeutralButton("Daftar", new LoginPromptListener(this, 0));
                params.n = false;
                params.c = 2131230929;
                alertDialogBuilder.show();
                return;
            case 6:
                if (AppHelper.checkLoginAndActive(this.barang)) {
                    // For products that `containsPasca` reports, the click is passed to the
                    // delivery layout instead of touching the cart.
                    if (AppHelper.containsPasca(this.barang, this.barang.productId)) {
                        this.barang.deliveryLayout.performClick();
                        return;
                    }
                    // The icon is changed before any request is made. Cases 6 and 7 differ only in
                    // which view gets the new image: `favoriteFab` here, `favoriteIcon` in case 7.
                    this.barang.favoriteFab.setImageResource(2131231018);
                    // Without variants the product goes straight to `add_cart.php` with request
                    // mode 2. With variants, `OrderDialog` lets the user pick one first.
                    if (this.barang.variants == null || this.barang.variants.isEmpty()) {
                        HashMap hashMap2 = new HashMap();
                        hashMap2.put("url", this.barang.getString(2131755078) + "akun/add_cart.php");
                        hashMap2.put("id_barang", this.barang.productId);
                        new FileUploader(this.barang, hashMap2, 2, this.barang);
                        return;
                    }
                    OrderDialog orderDialog = new OrderDialog(this.barang, this.barang.productId, this.barang.nameText.getText().toString(), this.barang.variants);
                    orderDialog.show3();
                    return;
                }
                return;
            case 7:
                if (AppHelper.checkLoginAndActive(this.barang)) {
                    if (AppHelper.containsPasca(this.barang, this.barang.productId)) {
                        this.barang.deliveryLayout.performClick();
                        return;
                    }
                    this.barang.favoriteIcon.setImageResource(2131231018);
                    if (this.barang.variants == null || this.barang.variants.isEmpty()) {
                        HashMap hashMap3 = new HashMap();
                        hashMap3.put("url", this.barang.getString(2131755078) + "akun/add_cart.php");
                        hashMap3.put("id_barang", this.barang.productId);
                        new FileUploader(this.barang, hashMap3, 2, this.barang);
                        return;
                    }
                    OrderDialog orderDialog2 = new OrderDialog(this.barang, this.barang.productId, this.barang.nameText.getText().toString(), this.barang.variants);
                    orderDialog2.show3();
                    return;
                }
                return;
            default:
                // Reached for any type outside 0 to 7.
                DialogUtils.showShareDialog(this.barang, this.barang.nameText.getText().toString(), this.barang.productId);
                return;
        }
    }
}
