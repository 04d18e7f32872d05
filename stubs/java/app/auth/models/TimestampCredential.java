// Stand-in for one of Firebase Auth's internal credential parcelables (firebase-auth), the one
// ParcelCreator type 7 rebuilds; nothing reads back what the parcel held.
package app.auth.models;

public final class TimestampCredential {
    public TimestampCredential(long timestamp, String uid, String sessionInfo, String code) {
    }
}
