package app.image;

import android.widget.ImageView;

import com.squareup.picasso.RequestCreator;

/**
 * Picasso's RequestCreator under the name these screens use. options is the request's size
 * settings (resize); prepare() centre-crops to that size. fadeInEnabled shows the image without
 * Picasso's fade, circleCrop waits for the view's size and fits the image to it.
 */
public final class ImageRequest {
    public final RequestCreator creator;
    public final RequestCreator options;
    public boolean fadeInEnabled;
    public boolean circleCrop;

    public ImageRequest(RequestCreator creator) {
        this.creator = creator;
        this.options = creator;
    }

    public ImageRequest prepare() {
        creator.centerCrop();
        return this;
    }

    public ImageRequest placeholder(int resId) {
        creator.placeholder(resId);
        return this;
    }

    public ImageRequest error(int resId) {
        creator.error(resId);
        return this;
    }

    public void into(ImageView view, ImageLoader.Done callback) {
        if (fadeInEnabled) {
            creator.noFade();
        }
        if (circleCrop) {
            creator.fit();
        }
        creator.into(view, callback);
    }
}
