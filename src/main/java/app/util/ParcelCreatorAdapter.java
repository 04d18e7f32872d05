/*
 * Adapts a ParcelCreator to Parcelable.ClassLoaderCreator by forwarding each call unchanged.
 */
package app.util;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

public final class ParcelCreatorAdapter implements Parcelable.ClassLoaderCreator {
    public final ParcelCreator creator;

    public ParcelCreatorAdapter(final ParcelCreator creator) {
        super();
        this.creator = creator;
    }

    @Nullable
    @Override
    public final Object createFromParcel(final Parcel source) {
        return this.creator.createFromParcel(source, null);
    }

    @Nullable
    @Override
    public final Object[] newArray(final int size) {
        return this.creator.newArray(size);
    }

    @Nullable
    @Override
    public final Object createFromParcel(final Parcel source, final ClassLoader loader) {
        return this.creator.createFromParcel(source, loader);
    }
}
