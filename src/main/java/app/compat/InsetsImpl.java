/*
 * Base inset implementation that WindowInsetsCompat delegates to. It reports no insets, is never
 * consumed, is not round and has no cutout, and its setters do nothing. Subclasses such as
 * InsetsImpl29 read their values from platform WindowInsets instead. EMPTY is built once with the
 * builder for the running API level, then has its system-window, stable and cutout insets consumed
 * in turn; WindowInsetsCompat uses it as CONSUMED below API 30.
 */
package app.compat;

import android.os.Build;
import android.view.View;

import java.util.Objects;

import androidx.core.graphics.Insets;

public class InsetsImpl {
    public static final WindowInsetsCompat EMPTY;
    /**
     * The wrapper that owns this implementation; the consume methods return it.
     */
    public final WindowInsetsCompat insets;

    static {
        // Fully consumed insets built with the builder for the running API level
        BuilderImpl compat;
        if (Build.VERSION.SDK_INT >= 30) {
            compat = new Impl30Builder();
        } else if (Build.VERSION.SDK_INT >= 29) {
            compat = new Impl29Builder();
        } else {
            compat = new Impl20Builder();
        }
        // Each consume call returns a WindowInsetsCompat, so .impl is needed to reach the next
        // call in the chain.
        EMPTY = compat.build().impl.consumeSystemWindowInsets().impl.consumeStableInsets().impl.consumeDisplayCutout();
    }

    public InsetsImpl(WindowInsetsCompat insets) {
        this.insets = insets;
    }

    public void setRootWindowInsets(WindowInsetsCompat insets) {
    }

    public void setOverrideInsets(Insets[] overrideInsets) {
    }

    public void onRootViewAttached(View view) {
    }

    /**
     * With no insets to reduce, insetting returns EMPTY whatever the amounts.
     */
    public WindowInsetsCompat inset(int left, int top, int right, int bottom) {
        return EMPTY;
    }

    /**
     * There is nothing to consume, so the owning wrapper is returned unchanged.
     */
    public WindowInsetsCompat consumeSystemWindowInsets() {
        return insets;
    }

    public WindowInsetsCompat consumeStableInsets() {
        return insets;
    }

    public WindowInsetsCompat consumeDisplayCutout() {
        return insets;
    }

    public boolean isConsumed() {
        return false;
    }

    public boolean isRound() {
        return false;
    }

    public DisplayCutoutCompat getDisplayCutout() {
        return null;
    }

    public Insets getInsets(int typeMask) {
        return Insets.NONE;
    }

    public Insets getSystemWindowInsets() {
        return Insets.NONE;
    }

    /**
     * Without separate gesture or tappable data, these three getters fall back to the system
     * window insets, which are NONE unless a subclass overrides getSystemWindowInsets.
     */
    public Insets getMandatorySystemGestureInsets() {
        return getSystemWindowInsets();
    }

    public Insets getSystemGestureInsets() {
        return getSystemWindowInsets();
    }

    public Insets getTappableElementInsets() {
        return getSystemWindowInsets();
    }

    public Insets getStableInsets() {
        return Insets.NONE;
    }

    public void setStableInsets(Insets stableInsets) {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof InsetsImpl)) {
            return false;
        }
        InsetsImpl other = (InsetsImpl) o;
        // Consumed state, roundness, system-window and stable insets and cutout decide equality;
        // the concrete subclass and the gesture and tappable insets do not.
        return isConsumed() == other.isConsumed() && isRound() == other.isRound() && Objects.equals(getSystemWindowInsets(), other.getSystemWindowInsets()) && Objects.equals(getStableInsets(), other.getStableInsets()) && Objects.equals(getDisplayCutout(), other.getDisplayCutout());
    }

    @Override
    public int hashCode() {
        // Hashes the same five values that equals compares, so equal instances have equal hashes.
        return Objects.hash(Boolean.valueOf(isConsumed()), Boolean.valueOf(isRound()), getSystemWindowInsets(), getStableInsets(), getDisplayCutout());
    }
}
