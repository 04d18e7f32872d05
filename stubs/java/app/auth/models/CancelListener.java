// Stand-in for one of Firebase Auth's internal credential parcelables (firebase-auth), the one
// ParcelCreator type 4 rebuilds: it only holds the values read from the parcel.
package app.auth.models;

public final class CancelListener {
    public final String screen;

    public CancelListener(String screen) {
        this.screen = screen;
    }
}
