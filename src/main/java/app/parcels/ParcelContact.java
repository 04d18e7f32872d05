package app.parcels;

import android.os.Parcel;

import app.parcel.ParcelableBase;
import app.service.ActionHandler;

/**
 * A Firebase Auth request wrapping a ParcelAddress (transaction codes 3/103), written as field 1.
 */
public final class ParcelContact extends ParcelableBase {
    public final ParcelAddress value;

    public ParcelContact(ParcelAddress value) {
        this.value = value;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = ActionHandler.beginObjectHeader(20293, parcel);
        ActionHandler.writeParcelable(parcel, 1, value, flags);
        ActionHandler.finishObjectHeader(start, parcel);
    }
}
