package app.parcels;

import android.os.Parcel;

import app.auth.models.AuthSession;
import app.parcel.ParcelableBase;
import app.service.ActionHandler;

/**
 * A Firebase Auth request wrapping an AuthSession (transaction codes 29/129), written as field 1.
 */
public final class ParcelCourier extends ParcelableBase {
    public final AuthSession value;

    public ParcelCourier(AuthSession value) {
        this.value = value;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = ActionHandler.beginObjectHeader(20293, parcel);
        ActionHandler.writeParcelable(parcel, 1, value, flags);
        ActionHandler.finishObjectHeader(start, parcel);
    }
}
