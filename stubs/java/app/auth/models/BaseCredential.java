// Stand-in for Firebase Auth's internal base of the OAuth-style credentials (firebase-auth): a
// parcelable credential with an ID token that can be copied.
package app.auth.models;

import android.os.Parcelable;

public abstract class BaseCredential implements Parcelable {

    public abstract String getIdToken();

    public abstract BaseCredential copy();

    @Override
    public int describeContents() {
        return 0;
    }
}
