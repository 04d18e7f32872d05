package app.auth.models;

import android.os.Bundle;
import android.os.Parcel;

import app.parcel.ParcelableBase;
import app.service.ActionHandler;

/**
 * A record of user fields sent to Firebase Auth's service with a settings or account call,
 * written as a safe parcelable (field 1).
 */
public final class AuthRecord extends ParcelableBase {
    public Bundle fields;

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = ActionHandler.beginObjectHeader(20293, parcel);
        ActionHandler.writeBundle(parcel, 1, fields);
        ActionHandler.finishObjectHeader(start, parcel);
    }
}
