package image;

import android.net.Uri;

import com.squareup.picasso.Picasso;

/**
 * Picasso under the name these screens use. get() and getInstance() both hand on to Picasso.get().
 */
public final class ImageLoader {
    public final Picasso picasso;

    private ImageLoader(Picasso picasso) {
        this.picasso = picasso;
    }

    public static ImageLoader get() {
        return new ImageLoader(Picasso.get());
    }

    public static ImageLoader getInstance() {
        return get();
    }

    public ImageRequest load(String url) {
        return new ImageRequest(picasso.load(url));
    }

    public ImageRequest loadUrl(String url) {
        return load(url);
    }

    public ImageRequest loadUri(Uri uri) {
        return new ImageRequest(picasso.load(uri));
    }

    public ImageRequest loadResource(int resId) {
        return new ImageRequest(picasso.load(resId));
    }

    /**
     * Drops the memory-cached copy of url, so the next load of it is fetched again.
     */
    public void preload(String url) {
        picasso.invalidate(url);
    }
}
