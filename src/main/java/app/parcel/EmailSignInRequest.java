package app.parcel;

import android.os.Parcel;

import app.service.ActionHandler;

/**
 * Firebase Auth's email sign-in request: email, password and tenant, and whether the email is
 * being linked to a signed-in user.
 */
public final class EmailSignInRequest extends ParcelableBase {
    public final String email;
    public final String password;
    public String tenantId;
    public boolean forLinking;

    public EmailSignInRequest(String email, String password, String tenantId) {
        this.email = email;
        this.password = password;
        this.tenantId = tenantId;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = ActionHandler.beginObjectHeader(20293, parcel);
        ActionHandler.writeString(parcel, 1, email);
        ActionHandler.writeString(parcel, 2, password);
        ActionHandler.writeString(parcel, 3, tenantId);
        ActionHandler.writeHeader(parcel, 4, 4);
        parcel.writeInt(forLinking ? 1 : 0);
        ActionHandler.finishObjectHeader(start, parcel);
    }
}
