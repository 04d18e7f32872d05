// Stand-in for one of Firebase Auth's internal credential parcelables (firebase-auth), the one
// ParcelCreator rebuilds for any other type; nothing reads back what the parcel held.
package app.auth.models;

public final class PlainCredential {
    public PlainCredential(String raw) {
    }
}
