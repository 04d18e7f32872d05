// Stand-in for one of Firebase Auth's internal credential parcelables (firebase-auth), the one
// ParcelCreator rebuilds for any other type: it only holds the values read from the parcel.
package app.auth.models;

public final class PlainCredential {
    public final String raw;

    public PlainCredential(String raw) {
        this.raw = raw;
    }
}
