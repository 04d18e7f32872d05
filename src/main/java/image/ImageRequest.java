package image;

import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

/**
 * Picasso's RequestCreator under the name these screens use. data, options and builder are the
 * request's size settings (resize); noFade is applied when the image is put into its view.
 * setCallback loads into a Target; addCallback only fetches the image into the cache and reports
 * to the callback.
 */
public final class ImageRequest {
    public final RequestCreator creator;
    public final RequestCreator data;
    public final RequestCreator options;
    public final RequestCreator builder;
    public boolean noFade;

    public ImageRequest(RequestCreator creator) {
        this.creator = creator;
        this.data = creator;
        this.options = creator;
        this.builder = creator;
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

    public ImageRequest fit() {
        return centerCrop();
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

    public void intoWithCallback(ImageView view, Callback callback) {
        into(view, callback);
    }

    public void intoTarget(Target target) {
        creator.into(target);
    }

    public void setCallback(Target target) {
        intoTarget(target);
    }

    public void addCallback(Callback callback) {
        creator.fetch(callback);
    }

    private static NetworkPolicy[] networkPolicies(int[] policies) {
        NetworkPolicy[] result = new NetworkPolicy[policies.length];
        for (int i = 0; i < policies.length; i++) {
            result[i] = NetworkPolicy.values()[policies[i] - 1];
        }
        return result;
    }
}
