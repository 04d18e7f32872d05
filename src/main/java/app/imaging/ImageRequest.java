package app.imaging;

import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.RequestCreator;

/**
 * Picasso's RequestCreator under the name these screens use. builder is the request's size
 * settings (resize).
 */
public final class ImageRequest {
    public final RequestCreator creator;
    public final RequestCreator builder;

    public ImageRequest(RequestCreator creator) {
        this.creator = creator;
        this.builder = creator;
    }

    public ImageRequest error(int resId) {
        creator.error(resId);
        return this;
    }

    public void into(ImageView view, Callback callback) {
        creator.into(view, callback);
    }
}
