package app.pagedata;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import app.checkout3.ImageViewerFragment;
import app.core.DispatchRunnable;
import co.zalnevex.DASHBOARD.Dashboard_New;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * The Picasso Target of three screens, chosen by kind: 0 puts the loaded icon on the dashboard's
 * FAB, 1 shows the image in ImageViewerFragment, 2 saves the image of ImageViewerActivity to the
 * gallery on a background thread (DispatchRunnable's saving kind, with this as its target).
 * Picasso holds targets weakly, so the screens keep each one in a set until its image arrives.
 */
public final class ImageLoadCallback implements Target {
    public final int kind;
    public final Object activity;

    public ImageLoadCallback(int kind, Object activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        switch (kind) {
            case 0: {
                Dashboard_New dashboard = (Dashboard_New) activity;
                dashboard.pendingLoaders.remove(this);
                if (dashboard.fab != null) {
                    dashboard.fab.setImageBitmap(bitmap);
                }
                return;
            }
            case 1: {
                ImageViewerFragment fragment = (ImageViewerFragment) activity;
                fragment.savedUrls.remove(this);
                fragment.imageView.setImageBitmap(bitmap);
                return;
            }
            default:
                new Thread(new DispatchRunnable(this, bitmap, 28, false)).start();
        }
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        switch (kind) {
            case 0:
                ((Dashboard_New) activity).pendingLoaders.remove(this);
                return;
            case 1: {
                ImageViewerFragment fragment = (ImageViewerFragment) activity;
                fragment.savedUrls.remove(this);
                if (fragment.getActivity() != null) {
                    Toast.makeText(fragment.getActivity(), "Gambar tidak dapat dibuka", Toast.LENGTH_SHORT).show();
                }
                fragment.dismiss();
                return;
            }
            default:
                Toast.makeText((Activity) activity, "Gambar tidak dapat dibuka", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        switch (kind) {
            case 0: {
                Dashboard_New dashboard = (Dashboard_New) activity;
                if (dashboard.fab != null && placeHolderDrawable != null) {
                    dashboard.fab.setImageDrawable(placeHolderDrawable);
                }
                return;
            }
            case 1:
                if (placeHolderDrawable != null) {
                    ((ImageViewerFragment) activity).imageView.setImageDrawable(placeHolderDrawable);
                }
                return;
            default:
        }
    }
}
