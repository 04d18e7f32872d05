// Stand-in for one of Firebase Auth's internal credential parcelables (firebase-auth), the one
// ParcelCreator type 0 rebuilds: it only holds the values read from the parcel.
package app.auth.models;

public final class EmailCredential {
    public final String email;
    public final String password;

    public EmailCredential(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
