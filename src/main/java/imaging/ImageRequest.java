package imaging;

import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

/**
 * Picasso's RequestCreator under the name these screens use. data is the request's size settings
 * (resize).
 */
public final class ImageRequest {
    public final RequestCreator creator;
    public final RequestCreator data;

    public ImageRequest(RequestCreator creator) {
        this.creator = creator;
        this.data = creator;
    }

    public ImageRequest placeholder(int resId) {
        creator.placeholder(resId);
        return this;
    }

    public ImageRequest centerCrop() {
        creator.centerCrop();
        return this;
    }

    public void into(ImageView view, Callback callback) {
        creator.into(view, callback);
    }

    public void intoTarget(Target target) {
        creator.into(target);
    }
}
