package images;

import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

/**
 * Picasso's RequestCreator under the name these screens use. setCallback loads into a Target;
 * addCallback only fetches the image into the cache and reports to the callback.
 */
public final class ImageRequest {
    public final RequestCreator creator;

    public ImageRequest(RequestCreator creator) {
        this.creator = creator;
    }

    public ImageRequest placeholder(int resId) {
        creator.placeholder(resId);
        return this;
    }

    /**
     * Picasso's networkPolicy. Policies count from 1: 1 NO_CACHE, 2 NO_STORE, 3 OFFLINE.
     */
    public ImageRequest transform(int[] additional, int policy) {
        NetworkPolicy[] more = new NetworkPolicy[additional.length];
        for (int i = 0; i < additional.length; i++) {
            more[i] = NetworkPolicy.values()[additional[i] - 1];
        }
        creator.networkPolicy(NetworkPolicy.values()[policy - 1], more);
        return this;
    }

    public void into(ImageView view) {
        creator.into(view);
    }

    public void into(ImageView view, Callback callback) {
        creator.into(view, callback);
    }

    public void intoWithCallback(ImageView view, Callback callback) {
        creator.into(view, callback);
    }

    public void setCallback(Target target) {
        creator.into(target);
    }

    public void addCallback(Callback callback) {
        creator.fetch(callback);
    }
}
