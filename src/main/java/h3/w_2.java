package h3;

import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Picasso under its shortened names: d() is Picasso.get(); f, h and i load a resource, a file and
 * a URL.
 */
public final class w_2 {
    public final Picasso picasso;

    private w_2(Picasso picasso) {
        this.picasso = picasso;
    }

    public static w_2 d() {
        return new w_2(Picasso.get());
    }

    public C_2 f(int resId) {
        return new C_2(picasso.load(resId));
    }

    public C_2 h(File file) {
        return new C_2(picasso.load(file));
    }

    public C_2 i(String url) {
        return new C_2(picasso.load(url));
    }
}
