// Stand-in for one of Firebase Auth's internal credential parcelables (firebase-auth), the one
// ParcelCreator type 2 rebuilds; nothing reads back what the parcel held.
package app.auth.models;

public final class ClickHandler {
    public ClickHandler(String first, String second, String third, String fourth, boolean flag) {
    }
}
