/*
 * A full-screen review form for a product. Its arguments give a payment number or a product id.
 * onStart sends one fetch, and onResult case 1 then fills the form, offers a product choice, or
 * blocks with a dialog asking the user to buy first. submitReview saves with request code 3. Code
 * 2 handles an image upload reply and then saves, with or without the returned file name. A
 * successful save dismisses the dialog and notifies completionListener.
 */
package review;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import co.zalnevex.R;

import app.picker.ActivityResultDelegate;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.checkout3.FileUploader;
import common.InsetsUtils;
import app.checkout3.ResultCallback;
import app.core2.AlertDialogBuilder;
import app.handlers.DialogClickHandler;
import app.webpayment.DialogClickListener;
import app.util2.AppUtils;
import app.util3.AppHelper;

import toast.ToastUtils;
import app.core2.AlertParams;
import text.EmptyChecker;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReviewFragment extends androidx.fragment.app.DialogFragment implements ResultCallback {

    /**
     * Its onUpdate runs only after the server confirms a save.
     */
    public ReviewListener completionListener;
    /**
     * Set from the arguments or from the fetched product data, and sent as id_barang on save.
     */
    public String productId;
    public String paymentNumber;
    public String imagePath = null;
    /**
     * The server's existing review image URL, reused on save when no new file name is given.
     */
    public String lastImageUrl = null;
    public Bundle args;
    public RatingBar ratingBar;
    public EditText reviewEditText;
    public Switch anonymousSwitch;
    public ImageView reviewImage;
    public Button submitButton;
    public ImageView productImage;
    public TextView reviewTitle;
    public LinearLayout imageContainer;
    public CardView reviewCard;
    /**
     * Becomes true once the fetch is sent, so later onStart calls do not repeat it.
     */
    public Boolean requested = false;
    /**
     * May be null; result and permission callbacks are forwarded only when it is set.
     */
    public ActivityResultDelegate activityResultHandler;
    public TextView productName;
    public TextView headerText;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Applies the full-screen dialog theme before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.AppTheme_EbazaarFragment_FullScreenDialog);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        View inflate = layoutInflater.inflate(R.layout.fragment_ulas, viewGroup, false);
        InsetsUtils.applyInsetsView(getActivity(), inflate);
        ImageButton backbutton = (ImageButton) inflate.findViewById(R.id.btnBack);
        this.ratingBar = (RatingBar) inflate.findViewById(R.id.ratingbar);
        // setLayerType 1 is LAYER_TYPE_SOFTWARE, so the stars draw in software.
        this.ratingBar.setNumStars(5);
        this.ratingBar.setLayerType(1, null);
        this.headerText = (TextView) inflate.findViewById(R.id.headerText);
        this.productName = (TextView) inflate.findViewById(R.id.productName);
        TextView deskripsi_barang = (TextView) inflate.findViewById(R.id.deskripsi_barang);
        this.productImage = (ImageView) inflate.findViewById(R.id.productImage);
        this.reviewTitle = (TextView) inflate.findViewById(R.id.reviewTitle);
        this.reviewImage = (ImageView) inflate.findViewById(R.id.reviewImage);
        this.anonymousSwitch = (Switch) inflate.findViewById(R.id.anonymousSwitch);
        this.reviewEditText = (EditText) inflate.findViewById(R.id.reviewEditText);
        this.submitButton = (Button) inflate.findViewById(R.id.btnSubmit);
        this.imageContainer = (LinearLayout) inflate.findViewById(R.id.imageContainer);
        this.reviewCard = (CardView) inflate.findViewById(R.id.reviewCard);
        // Kind 0 serves the back button; kinds 1 and 2 go on the image and the submit button only
        // after the product data loads.
        backbutton.setOnClickListener(new RatingClickListener(this, 0));
        this.ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));
        // "nomor_pembayaran" wins over "id_barang". With neither key, onStart sends no request.
        // With no arguments at all, dismiss() runs, the same call made after a save.
        if (getArguments() != null) {
            this.args = getArguments();
            if (this.args.containsKey("nomor_pembayaran")) {
                this.paymentNumber = this.args.getString("nomor_pembayaran");
                return inflate;
            } else if (this.args.containsKey("id_barang")) {
                this.productId = this.args.getString("id_barang");
                return inflate;
            } else {
                return inflate;
            }
        }
        dismiss();
        return inflate;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are ignored while activityResultHandler is null.
        ActivityResultDelegate aR = this.activityResultHandler;
        if (aR != null) {
            aR.handleActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (this.activityResultHandler != null) {
            this.activityResultHandler.handlePermissionResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // -1 is MATCH_PARENT, so the dialog window fills the screen in both directions.
            dialog.getWindow().setLayout(-1, -1);
            dialog.getWindow().setWindowAnimations(R.style.dialog_animation_left_right);
        }
        if (!requested) {
            HashMap<String, String> form_data = new HashMap<>();
            form_data.put("url", getString(R.string.baseDomainUrl) + "akun/ulasan/get_ulasan.php");
            // productId takes precedence over paymentNumber; with neither, requested stays false,
            // so each onStart checks again.
            if (this.productId != null)
                form_data.put("id_barang", this.productId);
            else if (paymentNumber == null)
                return;
            else form_data.put("nomor_pembayaran", paymentNumber);
            // Request code 1 matches the product fetch handling in onResult.
            new FileUploader(getActivity(), form_data, 1, this);
            AppHelper.showProgressDialog(getActivity(), "Silahkan tunggu...", "Sedang mengambil data", false);
            this.requested = true;
        }
    }

    @Override
    public final void onCancel() {
    }

    /**
     * path wins over lastImageUrl, and with neither no path_gambar is sent. is_anonim and ulasan
     * are added only when the switch is on or the text is not empty.
     */
    public final void submitReview(String path) {
        HashMap<String, String> data = new HashMap<>();
        data.put("url", getString(R.string.baseDomainUrl) + "akun/ulasan/save_ulasan.php");
        data.put("id_barang", this.productId);
        if (path != null)
            data.put("path_gambar", path);
        else if (this.lastImageUrl != null)
            data.put("path_gambar", this.lastImageUrl);
        if (this.anonymousSwitch.isChecked())
            data.put("is_anonim", "true");
        // The rating is truncated to a whole number, so 4.5 stars is sent as 4.
        data.put("rating", String.valueOf((int) this.ratingBar.getRating()));
        if (!EmptyChecker.isEmpty(this.reviewEditText))
            data.put("ulasan", this.reviewEditText.getText().toString());
        // Code 3 is the save, which onResult handles after its switch.
        new FileUploader(getActivity(), data, 3, this);
        AppHelper.showProgressDialog(getActivity(), "Silahkan tunggu...", "Sedang menyimpan ulasan produk", false);
    }

    @Override
    public final void onResult(int requestCode, String response) {
        // A reply that arrives after the fragment is detached is dropped, since getActivity and
        // the views would no longer be usable.
        if (!isAdded()) {
            return;
        }
        try {
            switch (requestCode) {
                case 1:
                    JSONObject data = new JSONObject(response);
                    // Any status other than ok stops the review; the dialog cannot be cancelled,
                    // so only its Tutup button closes it.
                    if (!data.optString("status").equals("ok")) {
                        AlertDialogBuilder dialog = new AlertDialogBuilder(getActivity(), 5);
                        AlertParams params = (AlertParams) dialog.params;
                        params.message = "Silahkan beli produk ini untuk mulai menulis ulasan, Terimakasih.";
                        params.title = "Pembelian produk dibutuhkan";
                        params.iconId = R.drawable.ic_error_outline_black_24dp;
                        dialog.setPositiveButton("Tutup", new DialogClickHandler(24, this));
                        params.cancelable = false;
                        dialog.show();
                    } else if (!data.optString("data_barang").equals("none")) {
                        // Reached only when data_barang is not none; an empty array matches
                        // neither branch below and changes nothing on screen.
                        JSONArray dataArr = data.getJSONArray("data_barang");
                        if (dataArr.length() == 1) {
                            JSONObject detailBarang = dataArr.getJSONObject(0);
                            // The fetched id replaces any earlier productId, so a save that began
                            // from a payment number still sends id_barang.
                            this.productId = detailBarang.optString("id_barang");
                            // Empty strings and the literal text null both count as no image.
                            if (!detailBarang.optString("url_gambar_barang").equals("") && !detailBarang.optString("url_gambar_barang").equals("null")) {
                                RequestCreator r1 = Picasso.get().load(detailBarang.optString("url_gambar_barang"));
                                r1.placeholder(R.drawable.ic_local_mall_24dp);
                                r1.into(productImage, null);
                            }
                            productName.setText(detailBarang.optString("nama_barang"));
                            int len_nama = 35;
                            // Names over 35 characters are cut for the title: a 40-character name
                            // shows its first 35 followed by ...
                            if (detailBarang.optString("nama_barang").length() > len_nama) {
                                String sub_nama_barang = detailBarang.optString("nama_barang").substring(0, len_nama);
                                this.reviewTitle.setText("Ulas Produk " + sub_nama_barang + "...");
                            } else {
                                this.reviewTitle.setText("Ulas Produk " + detailBarang.optString("nama_barang"));
                            }
                            // optLong drops any fraction, so a stored 4.5 rating shows as 4 stars.
                            if (!detailBarang.optString("rating").equals("null"))
                                this.ratingBar.setRating(detailBarang.optLong("rating"));
                            if (!detailBarang.optString("url_gambar_ulasan").equals("") && !detailBarang.optString("url_gambar_ulasan").equals("null")) {
                                RequestCreator r1 = Picasso.get().load(detailBarang.optString("url_gambar_ulasan"));
                                r1.placeholder(R.drawable.ic_local_mall_24dp);
                                r1.into(reviewImage, null);
                                // Kept so that a later save without a new upload keeps this image.
                                lastImageUrl=detailBarang.optString("url_gambar_ulasan");
                            }
                            if (!detailBarang.optString("isi_ulasan").equals("null"))
                                this.reviewEditText.setText(detailBarang.optString("isi_ulasan"));
                            // Only 1 turns the switch on; other values leave it as it was and
                            // never turn it off.
                            if (!detailBarang.optString("anonim").equals("null"))
                                if (detailBarang.optInt("anonim") == 1)
                                    this.anonymousSwitch.setChecked(true);
                            this.reviewImage.setOnClickListener(new RatingClickListener( this, 1));
                            this.submitButton.setOnClickListener(new RatingClickListener( this, 2));
                            this.reviewCard.setVisibility(View.VISIBLE);
                            String someObj = "ulasan";
                            // The image area is shown or hidden only when the ulasan settings
                            // exist and contain izinkan_gambar; otherwise it keeps its layout
                            // visibility.
                            if (AppUtils.getUlasanObject(getActivity(), someObj) != null) {
                                JSONObject izin_ulasanDat = AppUtils.getUlasanObject(getActivity(), someObj);
                                if (izin_ulasanDat.has("izinkan_gambar")) {
                                    String izinkan_gambar = "izinkan_gambar";
                                    if (izin_ulasanDat.optBoolean(izinkan_gambar)) {
                                        this.imageContainer.setVisibility(View.VISIBLE);
                                    } else {
                                        this.imageContainer.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } else if (dataArr.length() > 1) {
                            // With several products the user picks one; names and ids are added in
                            // the same order, so list index i maps to id i.
                            AlertDialogBuilder dialog = new AlertDialogBuilder(getActivity(), 5);
                            ((AlertParams) dialog.params).title = "Pilih produk yang ingin diulas";
                            ArrayList<String> listItems = new ArrayList<>();
                            ArrayList<String> listItemIds = new ArrayList<>();
                            for (int i2 = 0; i2 < dataArr.length(); i2++) {
                                JSONObject hasil = dataArr.optJSONObject(i2);
                                listItems.add(hasil.optString("nama_barang"));
                                listItemIds.add(hasil.optString("id_barang"));
                            }
                            // toArray gives the CharSequence array that setItems needs.
                            CharSequence[] charSequenceArrayListItems = listItems.toArray(new String[0]);
                            dialog.setItems(charSequenceArrayListItems, new DialogClickListener(this, 2, listItemIds));
                            dialog.show();
                        }
                    }
                    return;
                case 2:
                    JSONObject data2 = new JSONObject(response);
                    if (!data2.optString("status").equals("ok")) {
                        ToastUtils.warning(getActivity(), "Gagal mengupload gambar, ulasan anda akan disimpan tanpa gambar", Toast.LENGTH_LONG).show();
                        // A failed upload still saves the review; submitReview then falls back to
                        // lastImageUrl when one is present.
                        submitReview(null);
                    } else if (data2.has("file_name")) {
                        // The file name returned by the upload becomes path_gambar.
                        submitReview(data2.optString("file_name"));
                    } else {
                        ToastUtils.warning(getActivity(), "Gagal mengupload gambar, ulasan anda akan disimpan tanpa gambar", Toast.LENGTH_LONG).show();
                        submitReview(null);
                    }
                    return;
                case 3:
                    // Only code 3 leaves the switch to reach the save handling below. A parse
                    // error in codes 1 or 2 shows a warning and leaves the form as it is.
                    break;
                default:
                    return;
            }
        } catch (Exception e) {
            ToastUtils.warning(getActivity(), "Terjadi kesalahan saat memproses data", Toast.LENGTH_SHORT).show();
            return;
        }
        // A failed save still dismisses the form, but completionListener is told only on success.
        if (!AppHelper.isStatusOk(response)) {
            ToastUtils.warning(getActivity(), "Terjadi kesalahan saat menyimpan data", Toast.LENGTH_SHORT).show();
            dismiss();
        } else {
            ToastUtils.success(0, getActivity(), "Terimakasih telah memberi ulasan di aplikasi" + getActivity().getString(R.string.app_name)).show();
            dismiss();
            if (this.completionListener != null) {
                // Runs after dismiss, so the listener is notified while the form is already
                // closing.
                this.completionListener.onUpdate();
            }
        }
    }
}
