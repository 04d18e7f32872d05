/*
 * Writes a phone credential and a tenant id as fields 1 and 2 of one object whose header
 * ActionHandler opens first and closes last, with ActionHandler also encoding each field.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.service.ActionHandler;

/**
 * Firebase Auth's phone sign-in request: the phone credential and the tenant.
 */
public final class PhoneSignInRequest extends ParcelableBase {
    public final Parcelable credential;
    public final String tenantId;

    public PhoneSignInRequest(Parcelable credential, String tenantId) {
        this.credential = credential;
        this.tenantId = tenantId;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = ActionHandler.beginObjectHeader(20293, parcel);
        // The credential is written as a nested parcelable and gets the caller's flags; the tenant
        // string follows as field 2 and may be null.
        ActionHandler.writeParcelable(parcel, 1, credential, flags);
        ActionHandler.writeString(parcel, 2, tenantId);
        ActionHandler.finishObjectHeader(start, parcel);
    }
}
