// Stand-in for Firebase Auth's phone-credential sign-in call (transaction codes 24/124).
package app.authapi;

import android.os.Parcelable;

public final class PhoneCredentialCall extends AuthCall {
    public Parcelable request;
}
