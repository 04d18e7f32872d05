package parcel;

import android.os.IInterface;
import android.os.Parcel;

/**
 * Play services' parcel codec helper for interface arguments.
 */
public final class ParcelUtils {
    /** Writes the interface's binder, or a null binder for a null interface. */
    public static void writeInterface(Parcel parcel, IInterface value) {
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }
}
