/*
 * Lets the user view and edit profile details, change the profile photo and start account
 * deletion. Each step is a FileUploader request whose reply returns to onResult by request code.
 * Code 1 fills the form and only then attaches the button and image click handlers. Code 3 takes
 * an uploaded file name and passes it to simpanProfil, whose reply is code 2. A code 4 reply
 * either warns about a remaining balance or goes on to requestDeleteAccount, whose code 5 reply
 * opens a confirmation page in the browser. selectedImagePath marks a picked but unsaved image,
 * which confirmExit asks about before leaving.
 */
package co.zalnevex.AKUN;

import app.auth.DismissClickListener;

import app.core2.AlertDialogBuilder;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;

import app.util3.AppHelper;

import co.zalnevex.GetDomainName;
import co.zalnevex.R;

import app.picker.ActivityResultDelegate;

import app.core2.AlertParams;
import base.BaseActivity;

import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.checkout3.FileUploader;
import app.checkout3.InsetsScrimDrawable;
import app.checkout3.ResultCallback;

import app.toast.ToastUtils;

import listeners.InformasiUserClickListener;
import listeners.InformasiUserDialogListener;

public class InformasiUser extends BaseActivity implements ResultCallback{
    public SimpleDateFormat dateFormat;
    public EditText teleponInput, tanggalLahirInput, emailInput, namaInput;
    public Spinner jenisKelaminSpinner;
    public ImageView fotoProfil;
    public SharedPreferences prefs;
    /**
     * Non-null while a picked image has not been saved. confirmExit checks it, and a successful
     * save reply clears it.
     */
    public String selectedImagePath = null;
    public Button gantiFotoButton, hapusAkunButton;
    /**
     * When true, a successful save reply also sets RESULT_OK and finishes the screen.
     */
    public Boolean closeOnSave = false;
    public ProgressBar progressBar;
    /**
     * Receives forwarded activity and permission results; while it is null, those callbacks do
     * nothing beyond the superclass.
     */
    public ActivityResultDelegate activityResultHandler;
    public static final int INITIAL_CODE = 0;

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_informasi_user);
        InsetsScrimDrawable.applyInsetsActivity(this);
        // The private "settings" file keeps the last photo URL, which onResult writes from the
        // server's foto_profil.
        this.prefs = getSharedPreferences("settings", MODE_PRIVATE);
        this.progressBar = this.findViewById (R.id.profilProgressBar);

        getSupportActionBar().setElevation(0);
        getSupportActionBar().setShowHideAnimationEnabled(true);

        // Init
        this.namaInput  = findViewById (R.id.namaInput);
        this.teleponInput  = findViewById (R.id.teleponInput);
        this.emailInput  = findViewById (R.id.emailInput);
        this.tanggalLahirInput  = findViewById (R.id.tanggalLahirInput);
        this.jenisKelaminSpinner = findViewById (R.id.spinner);
        this.fotoProfil = findViewById (R.id.fotoProfil);
        // The cached photo is shown at start only when the stored value is neither "none", the
        // default when absent, nor empty.
        if (!this.prefs.getString ("uylfb67t8gvuig76b7", "none").equals ("none") &&
           !this.prefs.getString ("uylfb67t8gvuig76b7", "none").equals ("")) {
        	RequestCreator imageRequest = Picasso.get().load(this.prefs.getString ("uylfb67t8gvuig76b7", "none"));
        	// OFFLINE makes Picasso serve this request only from its cache. The network load
        	// happens later, after the profile reply.
        	imageRequest.networkPolicy(NetworkPolicy.OFFLINE);
        	imageRequest.centerCrop();
        	imageRequest.resize(512, 512);
        	imageRequest.placeholder(R.drawable.ic_avatar);
        	imageRequest.into(this.fotoProfil, null);
        }
        this.gantiFotoButton = findViewById (R.id.gantiFotoButton);

        // Index 0 is "Laki-laki" and 1 is "Perempuan". onResult selects by this order, and
        // simpanProfil sends the selected label itself.
        String[] jenisKelaminOptions = new String[] {"Laki-laki", "Perempuan"};
        ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<String> (this, android.R.layout.simple_spinner_item, jenisKelaminOptions);
        stringArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.jenisKelaminSpinner.setAdapter(stringArrayAdapter);

        // The date field gets its handler at once, unlike the other views, which are wired only
        // after a successful load.
        this.tanggalLahirInput.setOnClickListener(new InformasiUserClickListener(this, 0));

        this.hapusAkunButton = findViewById (R.id.hapusAkunButton);

        HashMap<String, String> map = new HashMap<>();
        map.put("url", getString(R.string.BASE_URL) + "akun/info_akun.php");
        // The profile request uses code 1, and only its reply hides progressBar.
        new FileUploader(this, map, 1, this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home button goes through confirmExit but still falls through to super
            // afterwards.
            this.confirmExit();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (activityResultHandler != null) {
            activityResultHandler.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (activityResultHandler != null) {
            activityResultHandler.handlePermissionResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed () {
        this.confirmExit();
    }

    @Override
    public void onCancel () {

    }

    @Override
    public void onResult (int requestCode, String output) {
        // Only code 1 hides progressBar. Codes 2 and 5 follow calls that show AppHelper's progress
        // dialog instead.
        if (requestCode == 1) {
            progressBar.setVisibility(View.GONE);
            try {
                JSONObject jsonObject = new JSONObject(output);
                if (jsonObject.optString("status").equals("ok")) {
                    JSONObject dataObject = jsonObject.optJSONObject("data");
                    // Load data
                    this.namaInput.setText (dataObject.optString("nama_user"));
                    this.teleponInput.setText (dataObject.optString("nomor_telepon"));

                    // The phone field is locked only when a number is present and
                    // AppHelper.hasVerifiedContact reports true; otherwise it stays editable.
                    if (!dataObject.optString("nomor_telepon").equals("") && AppHelper.hasVerifiedContact(this)) {
                        this.teleponInput.setEnabled (false);
                    }

                    this.emailInput.setText (dataObject.optString("email_user"));
                    // A JSON null arrives as the string "null" through optString, so in that case
                    // the field is left untouched.
                    if (!dataObject.optString("tanggal_lahir").equals("null")) {
                        this.tanggalLahirInput.setText (dataObject.optString("tanggal_lahir"));
                    }

                    this.jenisKelaminSpinner.setSelected(true);
                    // Any value other than "Laki-laki", including an empty one, selects index 1.
                    if (dataObject.optString ("jenis_kelamin").equals ("Laki-laki")) {
                        this.jenisKelaminSpinner.setSelection(0, true);
                    } else {
                        this.jenisKelaminSpinner.setSelection(1, true);
                    }

                    // Load Profile
                    if ((!this.prefs.getString ("uylfb67t8gvuig76b7", "none").equals ("none") ||
                        !this.prefs.getString ("uylfb67t8gvuig76b7", "none").equals (dataObject.optString("foto_profil"))) &&
                        !dataObject.optString("foto_profil").equals ("")) {

                        SharedPreferences.Editor editor = this.prefs.edit();
                        editor.putString("uylfb67t8gvuig76b7", dataObject.optString ("foto_profil"));
                        editor.apply();

                    	RequestCreator imageRequest = Picasso.get().load(dataObject.optString("foto_profil"));
                    	imageRequest.centerCrop();
                    	imageRequest.resize(512, 512);
                    	imageRequest.placeholder(R.drawable.ic_avatar);
                    	imageRequest.into(this.fotoProfil, null);
                    }

                    // Handler
                    this.gantiFotoButton.setOnClickListener (new InformasiUserClickListener(this, 1));
                    // These listeners are attached only after an ok reply, so on a failed or
                    // non-ok load these views do not react. Each listener gets its own mode
                    // number.
                    this.fotoProfil.setOnClickListener (new InformasiUserClickListener(this, 2));
                    this.hapusAkunButton.setOnClickListener (new InformasiUserClickListener(this, 3));

                    GetDomainName domainName = new GetDomainName(this);
                    // Code 5 later builds its link from getSiteUrl and treats "none" as not yet
                    // available.
                    domainName.fetchDomain();
                }
            } catch (JSONException e) {
                ToastUtils.showError(1, this, "Gagal memuat data akun, coba lagi nanti").show();
            }
        } else if (requestCode == 2) {
            try {
                JSONObject jsonObject = new JSONObject(output);
                if (jsonObject.optString("status").equals("ok")) {
                    // A pending image means the save included a new photo. The user is told to
                    // reopen the app, and the marker is cleared so confirmExit no longer asks.
                    if (this.selectedImagePath != null) {
                        ToastUtils.showInfo(1, this, "Buka ulang aplikasi untuk melihat perubahan").show();
                        this.selectedImagePath = null;
                    } else {
                        ToastUtils.showSuccess(1, this, "Perubahan berhasil disimpan").show();
                    }

                    if (closeOnSave) {
                        setResult(Activity.RESULT_OK, new Intent());
                        finish();
                    }
                } else if (jsonObject.optString("status").equals("gagal")) {
                    ToastUtils.showError(1, this, "Perubahan gagal disimpan").show();
                } else {
                    ToastUtils.showError(1, this, "Terjadi kesalahan saat menyimpan data, coba lagi nanti").show();
                }
            } catch (JSONException e) {
                ToastUtils.showError(1, this, "Terjadi kesalahan saat menyimpan data, coba lagi nanti").show();
            }
        } else if (requestCode == 3) {
            try {
                JSONObject jsonObject = new JSONObject(output);
                if (jsonObject.optString("status").equals("ok")) {
                    // An "ok" upload reply carries the server file name, which is saved together
                    // with the current form values through simpanProfil. A "size" status shows the
                    // size-limit error, and any other status is ignored.
                    String filePath = jsonObject.optString("file_name");
                    this.simpanProfil(filePath);
                } else if (jsonObject.optString("status").equals("size")) {
                    ToastUtils.showError(1, this, "Size gambar yang anda upload terlalu besar, maksimal 2MB").show();
                }
            } catch (Exception e) {
                ToastUtils.showError(1, this, "Terjadi kesalahan saat menyimpan data, coba lagi nanti").show();
            }
        } else if (requestCode == 4) {
            try {
                JSONObject jsonObject = new JSONObject(output);
                // "saldo" means a balance remains. The dialog formats jumlah_saldo as rupiah, and
                // only its positive button continues. Any other status goes straight to
                // requestDeleteAccount.
                if (jsonObject.optString("status").equals("saldo")) {
                    AlertDialogBuilder builder = new AlertDialogBuilder(this, 5);
                    String message = "Anda masih memiliki saldo tersisa sebesar " + AppHelper.formatRupiah(jsonObject.optString("jumlah_saldo")) + ", menghapus akun ini akan menghanguskan saldo yang anda miliki.\n\nApakah anda ingin melanjutkan penghapusan?";
                    ((AlertParams) builder.params).message = message;
                    builder.setPositiveButton("Hapus Akun", new InformasiUserDialogListener(this, 0));
                    builder.setNegativeButton("Batal", new DismissClickListener(12));
                    builder.show();
                } else {
                    this.requestDeleteAccount();
                }
            } catch (Exception e) {
                ToastUtils.showError(1, this, "Gagal mengecek data akun, coba lagi nanti").show();
            }
        } else if (requestCode == 5) {
            try {
                GetDomainName domainName = new GetDomainName(this);
            	JSONObject jsonObject = new JSONObject (output);
            	// The link opens only when all three hold: status ok, a token_base field, and a
            	// site URL other than "none". The URL is the site URL, then
            	// "akun/confirm-deletion?token=", then the token, joined with no separator added.
            	if (jsonObject.optString("status").equals("ok") && jsonObject.has("token_base") && !domainName.getSiteUrl().equals("none")) {
            		String url = domainName.getSiteUrl() + "akun/confirm-deletion?token=" + jsonObject.optString("token_base");
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    // If no app can handle the view intent, startActivity throws, and the
                    // exception is caught below as a deletion error toast.
                    startActivity(intent);
            	} else {
            		ToastUtils.showToast (this, "Link website belum tersedia", 1).show();
            	}
            } catch (Exception e) {
                ToastUtils.showError(1, this, "Gagal menghapus akun, coba lagi nanti").show();
            }
        }
    }

    public final void confirmExit () {
        // With no pending image the screen leaves at once with RESULT_OK, even if text fields were
        // edited.
        if (this.selectedImagePath == null) {
            setResult(Activity.RESULT_OK, new Intent());
            finish();
            return;
        }

        AlertDialogBuilder builder = new AlertDialogBuilder (this, 5);
        AlertParams params = (AlertParams) builder.params;
        params.message = "Simpan gambar yang dipilih?";
        builder.setPositiveButton("Simpan", new InformasiUserDialogListener(this, 2));
        // With cancelable set to false the user must pick a button. "Kembali" has no listener
        // attached.
        params.cancelable = false;
        builder.setNegativeButton("Abaikan", new InformasiUserDialogListener(this, 1));
        builder.setNeutralButton("Kembali", null);
        builder.show();
    }

    public final void simpanProfil (String image) {
        HashMap<String, String> postData = new HashMap<>();
        postData.put("url", getString(R.string.BASE_URL) + "akun/simpan_profil.php");
        postData.put("nama_user", namaInput.getText().toString());
        postData.put("tanggal_lahir", tanggalLahirInput.getText().toString());
        // getSelectedItem is the label string shown in the spinner, not its index.
        postData.put("jenis_kelamin", jenisKelaminSpinner.getSelectedItem().toString());
        postData.put("nomor_telepon", this.teleponInput.getText().toString());
        try {
            // A null image omits url_path, so the save sends only the text fields.
            if (image != null)
                postData.put("url_path", image);
        } catch (Exception e) {
        }
        // Request
        new FileUploader(this, postData, 2, this);
        // The dialog is shown after the request is started, and the reply comes back as code 2.
        AppHelper.showProgressDialog(this, "", "Menyimpan Perubahan", false);
    }

    public final void requestDeleteAccount () {
        AppHelper.showProgressDialog(this, "Silahkan tunggu", "Mengecek data akun anda...", false);

        HashMap<String, String> postData = new HashMap<>();
        postData.put("url", getString(R.string.BASE_URL) + "akun/delete_user.php");
        // The "confirm" type is answered as code 5, whose reply must carry token_base for the
        // browser step.
        postData.put("tipe", "confirm");

        new FileUploader(this, postData, 5, this);
    }

}
