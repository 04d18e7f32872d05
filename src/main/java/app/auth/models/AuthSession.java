package app.auth.models;

import android.os.Parcel;

import app.parcel.ParcelableBase;
import app.service.ActionHandler;

/**
 * The session token sent to Firebase Auth's service with a session call, written as a safe
 * parcelable (field 1).
 */
public final class AuthSession extends ParcelableBase {
    public String token;

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = ActionHandler.beginObjectHeader(20293, parcel);
        ActionHandler.writeString(parcel, 1, token);
        ActionHandler.finishObjectHeader(start, parcel);
    }
}
