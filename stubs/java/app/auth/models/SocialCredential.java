// Stand-in for one of Firebase Auth's internal credential parcelables (firebase-auth), the one
// ParcelCreator type 6 rebuilds: it only holds the values read from the parcel.
package app.auth.models;

public final class SocialCredential {
    public final String username;
    public final String name;
    public final boolean flag1;
    public final String email;
    public final boolean flag2;
    public final String photoLocal;
    public final String photoUrl;

    public SocialCredential(String username, String name, boolean flag1, String email, boolean flag2, String photoLocal, String photoUrl) {
        this.username = username;
        this.name = name;
        this.flag1 = flag1;
        this.email = email;
        this.flag2 = flag2;
        this.photoLocal = photoLocal;
        this.photoUrl = photoUrl;
    }
}
