// Stand-in for one of Firebase Auth's internal credential parcelables (firebase-auth), the one
// ParcelCreator type 3 rebuilds: it only holds the values read from the parcel.
package app.auth.models;

public final class TokenCredential {
    public final String token;

    public TokenCredential(String token) {
        this.token = token;
    }
}
