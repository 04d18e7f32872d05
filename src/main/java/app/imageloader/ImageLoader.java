package app.imageloader;

import com.squareup.picasso.Picasso;

/**
 * Picasso under the name these screens use: getInstance() hands on to Picasso.get().
 */
public final class ImageLoader {
    public final Picasso picasso;

    private ImageLoader(Picasso picasso) {
        this.picasso = picasso;
    }

    public static ImageLoader getInstance() {
        return new ImageLoader(Picasso.get());
    }

    public ImageRequest load(String url) {
        return new ImageRequest(picasso.load(url));
    }
}
