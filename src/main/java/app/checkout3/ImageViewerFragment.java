/*
 * Shows one image from a URL argument in a full-screen dialog and can save that image to the
 * device gallery. onCreateView reads the arguments and wires the close and save buttons to
 * ImageViewerClickListener. onStart sizes the window and starts the Picasso load, at most once per
 * instance. saveImage takes the bitmap back out of the TouchImageView and writes it through
 * MediaStore on API 29 and above, or into an app media directory on older releases.
 */
package app.checkout3;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import app.pagedata.ImageLoadCallback;
import app.util.ToastUtils;
import com.squareup.picasso.Picasso;
import id.costum.TouchImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Objects;

public class ImageViewerFragment extends androidx.fragment.app.DialogFragment
{
    public TouchImageView imageView;
    public ImageView closeButton;
    public LinearLayout buttonLayout;
    public Button saveButton;
    public ArrayList imageUrls;
    public String imageUrl;
    /**
     * Because onStart runs again each time the dialog returns to the foreground, this flag keeps
     * the image from being requested twice.
     */
    public Boolean loaded;
    /**
     * Holds the ImageLoadCallback targets. Picasso keeps only a weak reference to a Target, so
     * keeping one here stops it being collected before the load completes.
     */
    public HashSet savedUrls;
    /**
     * Comes from the "disable_save" argument. When true, the save button is hidden and never gets
     * a click listener.
     */
    public boolean disableSave;
    
    public ImageViewerFragment() {
        loaded = Boolean.FALSE;
        disableSave = false;
    }
    
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        setStyle(STYLE_NORMAL, 2131820556);
    }
    
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        final View inflate = layoutInflater.inflate(2131493003, viewGroup, false);
        InsetsScrimDrawable.applyInsetsView(getActivity(), inflate);
        imageView = (TouchImageView)inflate.findViewById(2131296891);
        closeButton = (ImageView)inflate.findViewById(2131296823);
        buttonLayout = (LinearLayout)inflate.findViewById(2131297027);
        saveButton = (Button)inflate.findViewById(2131297376);
        closeButton.setOnClickListener(new ImageViewerClickListener(this, 0));
        // The fragment needs arguments set before it is shown, as PaymentItemClickListener does; a
        // null Bundle would throw here.
        imageUrl = this.getArguments().getString("url");
        imageUrls = this.getArguments().getStringArrayList("url_list");
        disableSave = this.getArguments().getBoolean("disable_save", false);
        // A new set is made each time the view is created, dropping targets held from an earlier
        // view.
        savedUrls = new HashSet();
        if (disableSave) {
            saveButton.setVisibility(View.GONE);
        }
        else {
            saveButton.setOnClickListener(new ImageViewerClickListener(this, 1));
        }
        return inflate;
    }
    
    public void onStart() {
        super.onStart();
        Dialog dialog = null;
        if (getDialog() != null) {
            dialog = getDialog();
        }
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(-1, -1);
            dialog.getWindow().addFlags(8192);
        }
        if (!loaded) {
            // A null or empty url shows a toast and calls dismiss() without loading
            // anything.
            if (imageUrl == null || imageUrl.equals("")) {
                ToastUtils.normal(getActivity(), "Tidak dapat membuka gambar, silahkan coba kembali", 0).show();
                dismiss();
            }
            else {
                final ImageLoadCallback imageLoadCallback = new ImageLoadCallback(1, this);
                savedUrls.add(imageLoadCallback);
                Picasso.get().load(imageUrl).into(imageLoadCallback);
                // The flag is set as soon as the request is queued, not when it succeeds, so a
                // failed load is not retried on a later onStart.
                loaded = Boolean.TRUE;
            }
        }
    }
    
    public void saveImage() {
        try {
            // The cast works only once the load has put a BitmapDrawable in the view. Otherwise
            // the outer catch shows the exception in an error toast.
            final Bitmap bitmap = ((BitmapDrawable)imageView.getDrawable()).getBitmap();
            // On API 29 and above, a MediaStore row is inserted with the name Foto_<millis>.jpg, a
            // JPEG MIME type and a relative path under Pictures. The JPEG is then streamed into
            // the returned Uri, with no file path or scan broadcast needed.
            if (Build.VERSION.SDK_INT >= 29) {
                try {
                    final ContentResolver contentResolver = getActivity().getContentResolver();
                    final ContentValues contentValues = new ContentValues();
                    contentValues.put("_display_name", "Foto_" + System.currentTimeMillis() + ".jpg");
                    contentValues.put("mime_type", "image/jpeg");
                    contentValues.put("relative_path", Environment.DIRECTORY_PICTURES + File.separator + ImageViewerFragment.this.getString(2131755037));
                    final Uri insert = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    // insert can return null. requireNonNull turns that into an exception, which
                    // the inner catch reports in a toast.
                    Objects.requireNonNull(insert);
                    final OutputStream outputStream = contentResolver.openOutputStream(insert);
                    // Quality 100 is the highest JPEG quality, so the saved file is as close as
                    // JPEG allows to the displayed bitmap.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    Objects.requireNonNull(outputStream);
                    outputStream.close();
                    final Toast toast = ToastUtils.success(1, getActivity(), "Gambar berhasil disimpan ke Gallery");
                    toast.setGravity(48, 0, 0);
                    toast.show();
                    return;
                }
                catch (Exception ex) {
                    ToastUtils.error(1, getActivity(), ex.toString()).show();
                    return;
                }
            }
            // Older releases write a timestamped .jpg into a folder under the first external media
            // directory. A media-scanner broadcast then asks the gallery to index the new file.
            try {
                final File file = new File(getActivity().getExternalMediaDirs()[0], "Foto Produk " + ImageViewerFragment.this.getActivity().getString(2131755037));
                if (!file.exists()) {
                    file.mkdir();
                }
                final File file2 = new File(file, System.currentTimeMillis() + ".jpg");
                // try-with-resources closes the file stream even when compress or flush throws.
                try (final FileOutputStream fileOutputStream = new FileOutputStream(file2)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    fileOutputStream.flush();
                }
                final Uri fromFile = Uri.fromFile(file2);
                getActivity().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", fromFile));
                final Toast toast2 = ToastUtils.success(1, getActivity(), "Gambar berhasil disimpan ke Gallery");
                toast2.setGravity(48, 0, 0);
                toast2.show();
            }
            catch (Exception ex2) {
                ToastUtils.error(1, getActivity(), ex2.toString()).show();
            }
        }
        catch (Exception ex3) {
            // This catch covers failures before either save path, chiefly getting the bitmap out
            // of the view.
            ToastUtils.error(1, getActivity(), ex3.toString()).show();
        }
    }
}
