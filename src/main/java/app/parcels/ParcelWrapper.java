package app.parcels;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelableBase;
import app.service.ActionHandler;

/**
 * A Firebase Auth request wrapping one parcelable, value, written as field 1.
 */
public abstract class ParcelWrapper<T extends Parcelable> extends ParcelableBase {
    public T value;

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = ActionHandler.beginObjectHeader(20293, parcel);
        ActionHandler.writeParcelable(parcel, 1, value, flags);
        ActionHandler.finishObjectHeader(start, parcel);
    }
}
