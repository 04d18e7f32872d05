// Stand-in for one of Firebase Auth's internal credential parcelables (firebase-auth), the one
// ParcelCreator type 7 rebuilds: it only holds the values read from the parcel.
package app.auth.models;

public final class TimestampCredential {
    public final long timestamp;
    public final String uid;
    public final String sessionInfo;
    public final String code;

    public TimestampCredential(long timestamp, String uid, String sessionInfo, String code) {
        this.timestamp = timestamp;
        this.uid = uid;
        this.sessionInfo = sessionInfo;
        this.code = code;
    }
}
