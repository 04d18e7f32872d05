// Stand-in for one of Firebase Auth's internal credential parcelables (firebase-auth), the one
// ParcelCreator type 3 rebuilds; nothing reads back what the parcel held.
package app.auth.models;

public final class TokenCredential {
    public TokenCredential(String token) {
    }
}
