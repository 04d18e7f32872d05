package app.parcel;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * How Firebase Auth's internal API writes its call arguments: a parcelable after a 0/1 presence
 * flag, and an interface as its binder.
 */
public class ParcelWriter {
    public static void writeParcelable(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
            return;
        }
        parcel.writeInt(1);
        value.writeToParcel(parcel, 0);
    }

    public static void writeBinder(Parcel parcel, IInterface value) {
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }
}
