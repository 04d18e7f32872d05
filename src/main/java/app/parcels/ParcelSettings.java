package app.parcels;

import android.os.Parcel;

import app.auth.models.AuthRecord;
import app.parcel.ParcelableBase;
import app.service.ActionHandler;

/**
 * A Firebase Auth request wrapping an AuthRecord (transaction codes 23/123), written as field 1.
 */
public final class ParcelSettings extends ParcelableBase {
    public final AuthRecord value;

    public ParcelSettings(AuthRecord value) {
        this.value = value;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = ActionHandler.beginObjectHeader(20293, parcel);
        ActionHandler.writeParcelable(parcel, 1, value, flags);
        ActionHandler.finishObjectHeader(start, parcel);
    }
}
