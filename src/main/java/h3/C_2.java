package h3;

import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

/**
 * Picasso's RequestCreator under its shortened names: k placeholder, d error, b() centre crop,
 * b.a(width, height) resize, h into a view, i into a Target.
 */
public final class C_2 {
    public final RequestCreator creator;
    public final Size b;

    public C_2(RequestCreator creator) {
        this.creator = creator;
        this.b = new Size();
    }

    public C_2 k(int resId) {
        creator.placeholder(resId);
        return this;
    }

    public C_2 d(int resId) {
        creator.error(resId);
        return this;
    }

    public C_2 b() {
        creator.centerCrop();
        return this;
    }

    public void h(ImageView view, Callback callback) {
        creator.into(view, callback);
    }

    public void i(Target target) {
        creator.into(target);
    }

    /**
     * The request's size settings.
     */
    public final class Size {
        public void a(int width, int height) {
            creator.resize(width, height);
        }
    }
}
