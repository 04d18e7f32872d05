/*
 * Wraps a platform cutout so insets code can compare and hash it. wrap maps null to null and the
 * constructor is private, so a held cutout is never null.
 */
package app.compat;

import android.view.DisplayCutout;

import java.util.Objects;

/** A platform DisplayCutout (API 28) held for WindowInsetsCompat; equal when the cutouts are. */
public final class DisplayCutoutCompat {
    public final DisplayCutout cutout;

    private DisplayCutoutCompat(DisplayCutout cutout) {
        this.cutout = cutout;
    }

    public static DisplayCutoutCompat wrap(DisplayCutout cutout) {
        return cutout == null ? null : new DisplayCutoutCompat(cutout);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DisplayCutoutCompat && Objects.equals(cutout, ((DisplayCutoutCompat) o).cutout);
    }

    @Override
    public int hashCode() {
        // cutout cannot be null here (see wrap), and equal wrappers hold equal cutouts, so they
        // give the same hash.
        return cutout.hashCode();
    }
}
