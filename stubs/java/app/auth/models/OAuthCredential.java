// Stand-in for one of Firebase Auth's internal credential parcelables (firebase-auth), the one
// ParcelCreator type 5 rebuilds: it only holds the values read from the parcel.
package app.auth.models;

public final class OAuthCredential {
    public final String providerId;
    public final String signInMethod;

    public OAuthCredential(String providerId, String signInMethod) {
        this.providerId = providerId;
        this.signInMethod = signInMethod;
    }
}
