package app.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.Target;

/**
 * One image request waiting for its bitmap (Picasso's Action): the loader, the request and its
 * cache key, and the ImageView or Target that receives the result.
 */
public class ImageAction {
    public ImageLoader loader;
    public Request request;
    public String key;
    public Object target;

    public Object getTarget() {
        return target;
    }

    public void complete(Bitmap result, Picasso.LoadedFrom from) {
        if (target instanceof ImageView) {
            ((ImageView) target).setImageBitmap(result);
        } else if (target instanceof Target) {
            ((Target) target).onBitmapLoaded(result, from);
        }
    }

    public void error(Exception e) {
        if (target instanceof Target) {
            ((Target) target).onBitmapFailed(e, null);
        }
    }
}
