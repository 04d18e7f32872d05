/*
 * Parcel creation contract that also receives a ClassLoader, which may be null, plus allocation of
 * typed arrays.
 */
package app.util;

import android.os.Parcel;

import androidx.annotation.Nullable;

public interface ParcelCreator {
    @Nullable
    Object createFromParcel(final Parcel parcel, final ClassLoader loader);

    @Nullable
    Object[] newArray(final int size);
}
