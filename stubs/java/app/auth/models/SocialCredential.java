// Stand-in for one of Firebase Auth's internal credential parcelables (firebase-auth), the one
// ParcelCreator type 6 rebuilds; nothing reads back what the parcel held.
package app.auth.models;

public final class SocialCredential {
    public SocialCredential(String username, String name, boolean flag1, String email, boolean flag2, String photoLocal, String photoUrl) {
    }
}
