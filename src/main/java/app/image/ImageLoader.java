package app.image;

import android.graphics.Bitmap;
import android.util.LruCache;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

/**
 * Picasso's dispatch side for app/dispatch/MainHandler's image messages: get() hands on to
 * Picasso.get(); cancelRequest, deliver, getCachedBitmap and enqueue serve those messages, and
 * delivered bitmaps are kept in a memory cache by their action's key. The screens load images
 * through Picasso itself.
 */
public final class ImageLoader {
    private static ImageLoader instance;

    public final Picasso picasso;
    public final LruCache<String, Bitmap> cache;

    private ImageLoader(Picasso picasso) {
        this.picasso = picasso;
        this.cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 7)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public static synchronized ImageLoader get() {
        if (instance == null) {
            instance = new ImageLoader(Picasso.get());
        }
        return instance;
    }

    public void cancelRequest(Object target) {
        if (target instanceof ImageView) {
            picasso.cancelRequest((ImageView) target);
        } else if (target instanceof Target) {
            picasso.cancelRequest((Target) target);
        }
    }

    /**
     * loadedFrom counts from 1: 1 memory, 2 disk, 3 network. A null result delivers the error.
     */
    public void deliver(Bitmap result, int loadedFrom, ImageAction action, Exception e) {
        if (result != null) {
            cache.put(action.key, result);
            action.complete(result, Picasso.LoadedFrom.values()[loadedFrom - 1]);
        } else {
            action.error(e);
        }
    }

    public Bitmap getCachedBitmap(String key) {
        return cache.get(key);
    }

    public void enqueue(ImageAction action) {
        RequestCreator creator = picasso.load(action.request.uri);
        Object target = action.getTarget();
        if (target instanceof ImageView) {
            creator.into((ImageView) target);
        } else if (target instanceof Target) {
            creator.into((Target) target);
        }
    }
}
