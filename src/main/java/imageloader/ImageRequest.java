package imageloader;

import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.RequestCreator;

/**
 * Picasso's RequestCreator under the name these screens use.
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

    public ImageRequest error(int resId) {
        creator.error(resId);
        return this;
    }

    public void into(ImageView view, Callback callback) {
        creator.into(view, callback);
    }
}
