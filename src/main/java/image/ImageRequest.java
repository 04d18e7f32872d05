package image;

import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.RequestCreator;

/**
 * Picasso's RequestCreator under the name these screens use. data and options are the request's
 * size settings (resize); noFade is applied when the image is put into its view.
 */
public final class ImageRequest {
    public final RequestCreator creator;
    public final RequestCreator data;
    public final RequestCreator options;
    public boolean noFade;

    public ImageRequest(RequestCreator creator) {
        this.creator = creator;
        this.data = creator;
        this.options = creator;
    }

    public ImageRequest placeholder(int resId) {
        creator.placeholder(resId);
        return this;
    }

    public ImageRequest error(int resId) {
        creator.error(resId);
        return this;
    }

    public ImageRequest centerCrop() {
        creator.centerCrop();
        return this;
    }

    /**
     * Picasso's networkPolicy. Policies count from 1: 1 NO_CACHE, 2 NO_STORE, 3 OFFLINE.
     */
    public ImageRequest cachePolicy(int[] additional, int policy) {
        creator.networkPolicy(NetworkPolicy.values()[policy - 1], networkPolicies(additional));
        return this;
    }

    /**
     * Same as cachePolicy: Picasso's networkPolicy with policies counted from 1.
     */
    public ImageRequest transform(int[] additional, int policy) {
        return cachePolicy(additional, policy);
    }

    public void into(ImageView view) {
        into(view, null);
    }

    public void into(ImageView view, Callback callback) {
        if (noFade) {
            creator.noFade();
        }
        creator.into(view, callback);
    }

    private static NetworkPolicy[] networkPolicies(int[] policies) {
        NetworkPolicy[] result = new NetworkPolicy[policies.length];
        for (int i = 0; i < policies.length; i++) {
            result[i] = NetworkPolicy.values()[policies[i] - 1];
        }
        return result;
    }
}
