/*
 * Version-aware wrapper around platform WindowInsets: the constructor picks an InsetsImpl subclass
 * by SDK level and every query is delegated to impl. wrap turns platform insets into this type
 * and, when a root view is attached, also passes in its root window insets. inset rebuilds the
 * insets through a level-specific builder with the system window insets reduced and clamped at
 * zero. Equality and hashing defer to impl.
 */
package app.compat;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import java.util.Objects;

import androidx.core.graphics.Insets;

public final class WindowInsetsCompat {
    /**
     * Set once at class load: the platform CONSUMED value on API 30 and above, InsetsImpl.EMPTY
     * below.
     */
    public static WindowInsetsCompat CONSUMED;
    public final InsetsImpl impl;

    static {
        if (Build.VERSION.SDK_INT >= 30) {
            CONSUMED = InsetsImpl30.CONSUMED_INSETS;
        } else {
            CONSUMED = InsetsImpl.EMPTY;
        }
    }

    public WindowInsetsCompat(WindowInsets insets) {
        if (Build.VERSION.SDK_INT >= 30) {
            impl = new InsetsImpl30(this, insets);
        } else if (Build.VERSION.SDK_INT >= 29) {
            impl = new InsetsImpl29(this, insets);
        } else if (Build.VERSION.SDK_INT >= 28) {
            impl = new InsetsImpl28(this, insets);
        } else {
            impl = new InsetsImpl21(this, insets);
        }
    }

    /**
     * Backed by the base InsetsImpl, so every inset reads as NONE.
     */
    public WindowInsetsCompat() {
        impl = new InsetsImpl(this);
    }

    /**
     * Each side is reduced and clamped at zero; if no side changes, the same object is returned.
     * For example, left 10 minus 4 gives 6, and top 5 minus 8 gives 0.
     */
    public static Insets subtract(Insets insets, int left, int top, int right, int bottom) {
        int newLeft = Math.max(0, insets.left - left);
        int newTop = Math.max(0, insets.top - top);
        int newRight = Math.max(0, insets.right - right);
        int newBottom = Math.max(0, insets.bottom - bottom);
        if (newLeft == insets.left && newTop == insets.top && newRight == insets.right && newBottom == insets.bottom) {
            return insets;
        }
        return Insets.of(newLeft, newTop, newRight, newBottom);
    }

    public static WindowInsetsCompat wrap(WindowInsets insets, View rootView) {
        // requireNonNull throws right away for null platform insets.
        WindowInsetsCompat compat = new WindowInsetsCompat((WindowInsets) Objects.requireNonNull(insets));
        // Root insets are passed in only for a non-null view that is attached to a window;
        // otherwise the wrapper carries just the given insets.
        if (!(rootView == null || !rootView.isAttachedToWindow())) {
            compat.impl.setRootWindowInsets(ViewCompatHelper.getRootWindowInsets(rootView));
            compat.impl.onRootViewAttached(rootView.getRootView());
        }
        return compat;
    }

    public WindowInsets toWindowInsets() {
        // Only implementations that wrap platform insets can hand them back; the base InsetsImpl
        // gives null.
        if (this.impl instanceof WrappedInsetsImpl) {
            return  ((WrappedInsetsImpl) this.impl).platformInsets;
        }
        return null;
    }

    public int getSystemWindowInsetTop() {
        return this.impl.getSystemWindowInsets().top;
    }

    public int getSystemWindowInsetRight() {
        return this.impl.getSystemWindowInsets().right;
    }

    public int getSystemWindowInsetBottom() {
        return this.impl.getSystemWindowInsets().bottom;
    }

    public int getSystemWindowInsetLeft() {
        return this.impl.getSystemWindowInsets().left;
    }

    /**
     * Builds from this instance with the builder for the running API level and passes it the current
     * insets reduced by the given amounts as the insets to set.
     */
    public WindowInsetsCompat inset(int left, int top, int right, int bottom) {
        BuilderImpl b;
        if (Build.VERSION.SDK_INT >= 30) {
            b = new Impl30Builder(this);
        } else if (Build.VERSION.SDK_INT >= 29) {
            b = new Impl29Builder(this);
        } else {
            b = new Impl20Builder(this);
        }
        b.setInsets(subtract(this.impl.getSystemWindowInsets(), left, top, right, bottom));
        return b.build();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WindowInsetsCompat)) {
            return false;
        }
        // Two wrappers are equal when their implementations are, so equal insets compare equal
        // even if the objects differ.
        return Objects.equals(this.impl, ((WindowInsetsCompat) o).impl);
    }

    @Override
    public int hashCode() {
        // A null impl hashes to 0.
        return this.impl == null ? 0 : this.impl.hashCode();
    }
}
