package app.parcels;

import android.os.Parcel;

import app.parcel.ParcelableBase;
import app.service.ActionHandler;

/**
 * A Firebase Auth request of one string (transaction codes 1/101), written as field 1.
 */
public final class ParcelPayload extends ParcelableBase {
    public String value;

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = ActionHandler.beginObjectHeader(20293, parcel);
        ActionHandler.writeString(parcel, 1, value);
        ActionHandler.finishObjectHeader(start, parcel);
    }
}
