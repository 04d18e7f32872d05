package app.parcels;

import android.os.Parcel;

import app.auth.models.AuthRecord;
import app.parcel.ParcelableBase;
import app.service.ActionHandler;

/**
 * A Firebase Auth request of a user's record with the user's id (transaction code 124), written
 * as fields 1 and 2.
 */
public final class ParcelUser extends ParcelableBase {
    public final AuthRecord record;
    public final String userId;

    public ParcelUser(AuthRecord record, String userId) {
        this.record = record;
        this.userId = userId;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = ActionHandler.beginObjectHeader(20293, parcel);
        ActionHandler.writeParcelable(parcel, 1, record, flags);
        ActionHandler.writeString(parcel, 2, userId);
        ActionHandler.finishObjectHeader(start, parcel);
    }
}
