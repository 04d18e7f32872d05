/*
 * Writes an EmailSignInRequest as field 1, the only field, of one object; ActionHandler opens the
 * object's header before the field and closes it after.
 */
package app.parcel;

import android.os.Parcel;

import app.service.ActionHandler;

/**
 * Firebase Auth's request carrying an email credential (field 1).
 */
public final class EmailCredentialRequest extends ParcelableBase {
    public final EmailSignInRequest credential;

    public EmailCredentialRequest(EmailSignInRequest credential) {
        this.credential = credential;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = ActionHandler.beginObjectHeader(20293, parcel);
        ActionHandler.writeParcelable(parcel, 1, credential, flags);
        // This call takes the start value returned by beginObjectHeader, so the two calls must
        // enclose every field written for this object.
        ActionHandler.finishObjectHeader(start, parcel);
    }
}
