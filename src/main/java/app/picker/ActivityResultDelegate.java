/*
 * Lets a screen pick one image: launch offers camera or gallery, and openCamera asks for the
 * camera permission before it launches anything. The screen must forward its permission and
 * activity results to handlePermissionResult and handleActivityResult. A grant reopens the
 * matching source, and a denial shows either a retry dialog or a settings dialog. A successful
 * pick is written to a new JPEG-named file in the cache directory, whose Uri and path then go to
 * callback.
 */
package app.picker;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.checkout3.PickerDialogClickListener;
import app.checkout3.UriCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks one image from the camera or the gallery for a screen. The screen forwards its
 * onActivityResult and onRequestPermissionsResult here; the picked image is copied into the cache
 * directory and handed to callback with its file path.
 */
public final class ActivityResultDelegate {
    /**
     * The two permission codes are answered in handlePermissionResult and the two request codes in
     * handleActivityResult; the four values must stay distinct.
     */
    public static final int PERMISSION_GALLERY = 600;
    public static final int PERMISSION_CAMERA = 601;
    public static final int REQUEST_GALLERY = 602;
    public static final int REQUEST_CAMERA = 603;

    public final Activity activity;
    /**
     * This must be set before a result arrives, because handleActivityResult drops every result
     * while it is null.
     */
    public UriCallback callback;

    public ActivityResultDelegate(Activity activity) {
        this.activity = activity;
    }

    /**
     * Asks whether the image comes from the camera (item 0) or the gallery (item 1).
     */
    public final void launch() {
        // Item clicks go to PickerDialogClickListener kind 0; the denial dialogs later use kinds 1
        // and 2 of the same listener.
        new AlertDialog.Builder(this.activity)
                .setTitle("Pilih gambar")
                .setItems(new String[]{"Kamera", "Galeri"}, new PickerDialogClickListener(this, 0))
                .show();
    }

    public final void openCamera() {
        // Without the permission nothing is launched; a grant comes back as PERMISSION_CAMERA, and
        // handlePermissionResult then calls this method again.
        if (ContextCompat.checkSelfPermission(this.activity, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.CAMERA"}, PERMISSION_CAMERA);
            return;
        }
        // Without EXTRA_OUTPUT the camera returns a small bitmap in the "data" extra.
        this.activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    /**
     * True when reading images is allowed. Otherwise the permission is requested under
     * requestCode and false is returned; the answer comes back through handlePermissionResult.
     */
    public final boolean checkPermission(int requestCode) {
        // API 33 and later grant image reads through READ_MEDIA_IMAGES, while older releases need
        // READ_EXTERNAL_STORAGE.
        String permission = Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES" : "android.permission.READ_EXTERNAL_STORAGE";
        if (ContextCompat.checkSelfPermission(this.activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(this.activity, new String[]{permission}, requestCode);
        return false;
    }

    public final void openGallery() {
        // No permission is checked here; after a PERMISSION_GALLERY grant, handlePermissionResult
        // calls this method directly.
        this.activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY);
    }

    public final void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes belong to the host screen, so they are ignored here.
        if (requestCode != PERMISSION_GALLERY && requestCode != PERMISSION_CAMERA) {
            return;
        }
        // An empty grantResults array, which Android can deliver when the request is interrupted,
        // counts as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == PERMISSION_GALLERY) {
                openGallery();
            } else {
                openCamera();
            }
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity).setNegativeButton("Batal", null);
        // A gallery denial never gets the retry button; it goes to the settings message, as does a
        // camera denial once the system stops showing the rationale.
        if (permissions.length > 0 && ActivityCompat.shouldShowRequestPermissionRationale(this.activity, permissions[0]) && requestCode == PERMISSION_CAMERA) {
            // Asking again is still possible, so the retry button requests the camera again.
            builder.setMessage("Izin kamera diperlukan untuk mengambil gambar.")
                    .setPositiveButton("Coba lagi", new PickerDialogClickListener(this, 1));
        } else {
            builder.setMessage("Izin akses " + (requestCode == PERMISSION_CAMERA ? "kamera" : "galeri") + " ditolak. Aktifkan izin di pengaturan aplikasi.")
                    .setPositiveButton("Pengaturan", new PickerDialogClickListener(this, 2));
        }
        builder.show();
    }

    public final void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, an empty result intent or a missing callback ends here, before any
        // file is written.
        if (resultCode != Activity.RESULT_OK || data == null || this.callback == null) {
            return;
        }
        // A millisecond timestamp in the name, as in picked_<millis>.jpg, keeps successive picks
        // from overwriting each other.
        File file = new File(this.activity.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try {
            if (requestCode == REQUEST_GALLERY && data.getData() != null) {
                // The gallery content is copied byte for byte, so the file keeps the source format
                // even though its name ends in .jpg.
                InputStream in = this.activity.getContentResolver().openInputStream(data.getData());
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    // Both streams are closed in finally, even when a read or write throws.
                    in.close();
                    out.close();
                }
            } else if (requestCode == REQUEST_CAMERA && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                // The camera result is the bitmap from the data extra, and it is re-encoded as
                // JPEG at quality 90.
                OutputStream out = new FileOutputStream(file);
                try {
                    ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
                } finally {
                    out.close();
                }
            } else {
                // When the request code and contents match neither source, the method returns here
                // and the callback is not called.
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while copying is shown to the user as an alert, and the callback is not
            // called.
            new AlertDialog.Builder(this.activity).setMessage("Gambar gagal dimuat. Silakan coba lagi.").setPositiveButton("OK", null).show();
            return;
        }
        this.callback.onUri(Uri.fromFile(file), file.getPath());
    }
}
