package client;

import android.os.Parcel;
import android.os.Parcelable;

import app.service.ActionHandler;

/**
 * The client info sent with a cloud messaging service call: the version code of the calling
 * app, written as a safe parcelable (field 1).
 */
public final class ClientInfo implements Parcelable {
    public int versionCode;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = ActionHandler.beginObjectHeader(20293, parcel);
        ActionHandler.writeHeader(parcel, 1, 4);
        parcel.writeInt(versionCode);
        ActionHandler.finishObjectHeader(start, parcel);
    }
}
