/*
 * Full-screen dialog where the user writes an app testimonial, picks one of two satisfaction
 * levels and may attach a photo. onStart asks the server for the testimonial status (result code
 * 1). An "ok" reply wires the submit, photo and card listeners, while "sudah" shows a closing
 * dialog instead. ButtonClickHandler may upload an image (code 2) before saveTestimonial posts the
 * text and level (code 3). Every reply arrives in onResult, which branches on these codes.
 */
package review;

import co.zalnevex.R;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;

import app.checkout3.FileUploader;
import app.checkout3.InsetsScrimDrawable;
import app.checkout3.ResultCallback;
import app.core2.AlertDialogBuilder;
import app.core2.AlertParams;
import app.handlers.DialogClickHandler;
import app.picker.ActivityResultDelegate;
import app.toast.ToastUtils;
import app.util2.AppUtils;
import app.util3.AppHelper;

import java.util.HashMap;

import org.json.JSONObject;

public class TestimonialFragment extends androidx.fragment.app.DialogFragment implements ResultCallback
{
    public EditText textInput;
    public Button submitButton;
    public LinearLayout photoLayout;
    public CardView cardLessSatisfied;
    /**
     * Created when the photo view is tapped and null until then, which is why the result and
     * permission callbacks check it.
     */
    public ActivityResultDelegate pickerHelper;
    public CardView cardSatisfied;
    /**
     * Notified after a successful save, if set.
     */
    public ReviewListener callback;
    public Boolean loaded;
    public String imagePath;
    public ImageView photoView;
    /**
     * Starts empty and becomes "puas" once the status reply is "ok", then changes with the cards.
     * It is sent as "tingkat_kepuasan".
     */
    public String satisfactionLevel;
    public TextView satisfactionLabel;
    public TextView titleView;

    public TestimonialFragment() {
        loaded = false;
        satisfactionLevel = "";
    }

    /**
     * Level 1 highlights the less-satisfied card and level 2 the satisfied card, each by colour
     * and a 1.1 scale while the other returns to normal size. Any other level whites both cards
     * and sets "puas" without changing the label text. The label is made visible in every case.
     */
    public static void setSatisfaction(final TestimonialFragment testimonialFragment, final int n) {
        if (n == 1) {
            testimonialFragment.cardLessSatisfied.setCardBackgroundColor(Color.parseColor("#e0e0e0"));
            testimonialFragment.cardSatisfied.setCardBackgroundColor(Color.parseColor("#ffffff"));
            testimonialFragment.satisfactionLevel = "kurang_puas";
            testimonialFragment.satisfactionLabel.setText((CharSequence) "Kurang Puas");
            testimonialFragment.cardLessSatisfied.animate().scaleX(1.1f).scaleY(1.1f).setDuration(135L);
            testimonialFragment.cardSatisfied.animate().scaleX(1.0f).scaleY(1.0f).setDuration(135L);
        }
        else if (n == 2) {
            testimonialFragment.cardLessSatisfied.setCardBackgroundColor(Color.parseColor("#ffffff"));
            testimonialFragment.cardSatisfied.setCardBackgroundColor(Color.parseColor("#ffffd4"));
            testimonialFragment.satisfactionLevel = "puas";
            testimonialFragment.satisfactionLabel.setText((CharSequence) "Puas");
            testimonialFragment.cardSatisfied.animate().scaleX(1.1f).scaleY(1.1f).setDuration(135L);
            testimonialFragment.cardLessSatisfied.animate().scaleX(1.0f).scaleY(1.0f).setDuration(135L);
        }
        else {
            testimonialFragment.cardLessSatisfied.setCardBackgroundColor(Color.parseColor("#ffffff"));
            testimonialFragment.cardSatisfied.setCardBackgroundColor(Color.parseColor("#ffffff"));
            testimonialFragment.satisfactionLevel = "puas";
        }
        testimonialFragment.satisfactionLabel.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onResult(final int n, final String s) {
        try {
            if (n == 1) {
                final JSONObject jsonObject = new JSONObject(s);
                // "sudah" shows a non-cancelable dialog with a single close button instead of
                // enabling the form.
                if (jsonObject.optString("status").equals("sudah")) {
                    final AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this.getActivity(), 5);
                    final AlertParams m_params = (AlertParams) alertDialogBuilder.params;
                    m_params.title = "Kamu sudah memberikan testimoni";
                    m_params.message = "Terimakasih, kamu telah memberikan testimoni di aplikasi " + this.getActivity().getString(R.string.app_title);
                    alertDialogBuilder.setPositiveButton("Tutup", new DialogClickHandler(23, this));
                    m_params.cancelable = false;
                    m_params.iconId = R.drawable.ic_outline_sentiment_very_satisfied_24;
                    alertDialogBuilder.show();
                }
                else if (jsonObject.optString("status").equals("ok")) {
                    this.satisfactionLevel = "puas";
                    // Before this reply only the close button has a listener, so taps on submit,
                    // photo or the cards do nothing. These ids match ButtonClickHandler's cases,
                    // and card 4 falls to its default.
                    this.submitButton.setOnClickListener(new ButtonClickHandler(this, 1));
                    this.photoView.setOnClickListener(new ButtonClickHandler(this, 2));
                    this.cardSatisfied.setOnClickListener(new ButtonClickHandler(this, 3));
                    this.cardLessSatisfied.setOnClickListener(new ButtonClickHandler(this, 4));
                }
                else {
                    ToastUtils.showWarning(1, this.getActivity(), "Silahkan coba kembali").show();
                    this.dismiss();
                }
            }
            else if (n == 2) {
                final JSONObject jsonObject2 = new JSONObject(s);
                if (jsonObject2.optString("status").equals("ok")) {
                    if (!jsonObject2.has("file_name")) {
                        if (jsonObject2.optString("status").equals("size")) {
                            ToastUtils.showWarning(1, this.getActivity(), "Size gambar yang anda upload terlalu besar, maksimal 2MB").show();
                        }
                        else {
                            ToastUtils.makeToast(this.getActivity(), "Gagal mengupload gambar, ulasan anda akan disimpan tanpa gambar", 1).show();
                            this.saveTestimonial(null);
                        }
                    }
                    else {
                        // The file name returned by the upload is saved as the testimonial's image
                        // path.
                        this.saveTestimonial(jsonObject2.optString("file_name"));
                    }
                }
                else if (jsonObject2.optString("status").equals("size")) {
                    // A "size" status means the image was too large, and in this case the
                    // testimonial is not saved.
                    ToastUtils.showWarning(1, this.getActivity(), "Size gambar yang anda upload terlalu besar, maksimal 2MB").show();
                }
                else {
                    // Any other failed upload still saves the text, without an image.
                    ToastUtils.makeToast(this.getActivity(), "Gagal mengupload gambar, ulasan anda akan disimpan tanpa gambar", 1).show();
                    this.saveTestimonial(null);
                }
            }
            // Codes 1 and 2 end here; only code 3, the save reply, continues past the try block.
            if (n != 3) {
                return;
            }
        }
        catch (Exception ex) {
            // A JSON parse failure for codes 1 or 2 shows a warning and closes the dialog.
            ToastUtils.showWarning(1, this.getActivity(), "Silahkan coba kembali").show();
            this.dismiss();
            return;
        }
        // Reached only for code 3. On success the dialog closes before the listener is notified,
        // and on failure it closes too, so the user must reopen it to try again.
        if (AppHelper.isStatusOk(s)) {
            ToastUtils.showSuccess(0, this.getActivity(), "Terimakasih telah memberi testimoni di " + this.getActivity().getString(2131755148)).show();
            this.dismiss();
            if (this.callback != null) {
                this.callback.onUpdate();
            }
        }
        else {
            ToastUtils.makeToast(this.getActivity(), "Terjadi kesalahan saat menyimpan data", 0).show();
            this.dismiss();
        }
    }

    @Override
    public void onActivityResult(final int n, final int n2, final Intent intent) {
        super.onActivityResult(n, n2, intent);
        // Forwarded only when a picker exists, that is, after the photo view was tapped.
        if (this.pickerHelper != null) {
            this.pickerHelper.handleActivityResult(n, n2, intent);
        }
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        setStyle(STYLE_NORMAL, R.style.full_screen_dialog);
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        final View inflate = layoutInflater.inflate(R.layout.fragment_testimoni, viewGroup, false);
        final ImageButton imageButton = (ImageButton)inflate.findViewById(R.id.close_btn);
        InsetsScrimDrawable.applyInsetsView(this.getActivity(), inflate);
        // The close button is wired before any server reply, so the dialog can always be
        // dismissed.
        imageButton.setOnClickListener((View.OnClickListener)new ButtonClickHandler(this, 0));
        this.photoLayout = (LinearLayout)inflate.findViewById(R.id.photo_layout);
        this.titleView = (TextView)inflate.findViewById(2131297680);
        this.satisfactionLabel = (TextView)inflate.findViewById(R.id.satisfied_tv);
        this.textInput = (EditText)inflate.findViewById(R.id.testi_et);
        this.submitButton = (Button)inflate.findViewById(R.id.send_btn);
        this.cardLessSatisfied = (CardView)inflate.findViewById(R.id.card2);
        this.photoView = (ImageView)inflate.findViewById(R.id.photo_iv);
        this.cardSatisfied = (CardView)inflate.findViewById(R.id.card1);
        this.titleView.setText((CharSequence)("Testimoni aplikasi " + this.getActivity().getString(2131755148)));
        return inflate;
    }

    @Override
    public void onRequestPermissionsResult(final int n, final String[] array, final int[] array2) {
        super.onRequestPermissionsResult(n, array, array2);
        // Same guard as for activity results.
        if (this.pickerHelper != null) {
            this.pickerHelper.handlePermissionResult(n, array, array2);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // -1 is MATCH_PARENT, making the dialog full screen.
            getDialog().getWindow().setLayout(-1, -1);
            getDialog().getWindow().setWindowAnimations(R.style.full_screen_dialog_animations);
        }
        // The loaded flag keeps the status request from repeating each time the dialog starts
        // again.
        if (!this.loaded) {
            if (AppUtils.getUlasanObject(this.getActivity(), "testimoni") != null) {
                final JSONObject ulasanObject = AppUtils.getUlasanObject(this.getActivity(), "testimoni");
                // When no stored config exists or it lacks "izinkan_gambar", the photo layout
                // keeps its inflated visibility.
                if (ulasanObject.has("izinkan_gambar")) {
                    if (ulasanObject.optBoolean("izinkan_gambar")) {
                        this.photoLayout.setVisibility(View.VISIBLE);
                    }
                    else {
                        this.photoLayout.setVisibility(View.GONE);
                    }
                }
            }
            final HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("url", this.getString(R.string.lokasi) + "akun/ulasan/get_testimoni.php");
            // Code 1 routes the reply to the status branch of onResult.
            new FileUploader(this.getActivity(), hashMap, 1, this);
            AppHelper.showProgressDialog(this.getActivity(), "Silahkan tunggu...", "Sedang mengambil data", false);
            this.loaded = true;
        }
    }

    public final void saveTestimonial(final String s) {
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("url", this.getString(R.string.lokasi) + "akun/ulasan/save_testimoni.php");
        // The image path is sent only when an upload returned a file name.
        if (s != null) {
            hashMap.put("path_gambar", s);
        }
        // The text and current satisfaction level are sent with code 3, so the reply reaches the
        // save branch of onResult.
        hashMap.put("testimoni", this.textInput.getText().toString());
        hashMap.put("tingkat_kepuasan", this.satisfactionLevel);
        new FileUploader(this.getActivity(), hashMap, 3, this);
        AppHelper.showProgressDialog(this.getActivity(), "Silahkan tunggu...", "Sedang menyimpan testimoni", false);
    }
}
