// Stand-in for one of Firebase Auth's internal credential parcelables (firebase-auth), the one
// ParcelCreator type 0 rebuilds; nothing reads back what the parcel held.
package app.auth.models;

public final class EmailCredential {
    public EmailCredential(String email, String password) {
    }
}
