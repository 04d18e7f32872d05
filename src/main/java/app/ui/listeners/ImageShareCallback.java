/*
 * A Picasso Target that turns a loaded product image into an ACTION_SEND chooser. The image is
 * saved to the device's media store and attached with the share text; if saving fails or the image
 * cannot load, the share is text-only.
 */
package app.ui.listeners;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Picasso Target of the product share option: shares the loaded product image together with the
 * share text; when the image cannot be loaded, the text is shared alone.
 */
public final class ImageShareCallback implements Target {
    /**
     * Supplies the content resolver for saving the image and starts the chooser.
     */
    public final Activity activity;
    public final CharSequence text;

    public ImageShareCallback(Activity activity, CharSequence text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        // Saves the bitmap to the shared image store under the title "produk" plus the current
        // millis. insertImage returns a content URI string, or null when the insert fails.
        String path = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "produk" + System.currentTimeMillis(), null);
        if (path != null) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
        } else {
            // With no saved image the same intent goes out as plain text.
            intent.setType("text/plain");
        }
        activity.startActivity(Intent.createChooser(intent, "Share produk"));
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        activity.startActivity(Intent.createChooser(intent, "Share produk"));
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
