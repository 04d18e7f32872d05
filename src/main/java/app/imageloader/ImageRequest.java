package app.imageloader;

import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.RequestCreator;

/**
 * Picasso's RequestCreator under the name these screens use. options is the request's size
 * settings (resize); fit() centre-crops the image to that size.
 */
public final class ImageRequest {
    public final RequestCreator creator;
    public final RequestCreator options;

    public ImageRequest(RequestCreator creator) {
        this.creator = creator;
        this.options = creator;
    }

    /**
     * Picasso's networkPolicy. Policies count from 1: 1 NO_CACHE, 2 NO_STORE, 3 OFFLINE.
     */
    public ImageRequest cachePolicy(int[] additional, int policy) {
        NetworkPolicy[] more = new NetworkPolicy[additional.length];
        for (int i = 0; i < additional.length; i++) {
            more[i] = NetworkPolicy.values()[additional[i] - 1];
        }
        creator.networkPolicy(NetworkPolicy.values()[policy - 1], more);
        return this;
    }

    public ImageRequest fit() {
        creator.centerCrop();
        return this;
    }

    public ImageRequest placeholder(int resId) {
        creator.placeholder(resId);
        return this;
    }

    public void into(ImageView view, Callback callback) {
        creator.into(view, callback);
    }
}
