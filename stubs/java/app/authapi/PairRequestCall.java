// Stand-in for Firebase Auth's internals: a Firebase Auth call with a request of two strings
// (transaction codes 8/108).
package app.authapi;

import android.os.Parcel;

import app.parcel.ParcelableBase;
import app.service.ActionHandler;

public final class PairRequestCall extends AuthCall {

    /** The two strings, written as fields 1 and 2. */
    public static final class Request extends ParcelableBase {
        public String primary;
        public String secondary;

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            int start = ActionHandler.beginObjectHeader(20293, parcel);
            ActionHandler.writeString(parcel, 1, primary);
            ActionHandler.writeString(parcel, 2, secondary);
            ActionHandler.finishObjectHeader(start, parcel);
        }
    }

    public Request request;
}
