package app.parcels;

import android.os.Parcel;

import app.parcel.ParcelableBase;
import app.service.ActionHandler;

/**
 * The inner value of a Firebase Auth request of code 3: an id token and the provider it is for.
 */
public final class ParcelAddress extends ParcelableBase {
    public String idToken;
    public String providerId;

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = ActionHandler.beginObjectHeader(20293, parcel);
        ActionHandler.writeString(parcel, 1, idToken);
        ActionHandler.writeString(parcel, 2, providerId);
        ActionHandler.finishObjectHeader(start, parcel);
    }
}
