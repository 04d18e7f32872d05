// Stand-in for one of Firebase Auth's internal credential parcelables (firebase-auth), the one
// ParcelCreator type 2 rebuilds: it only holds the values read from the parcel.
package app.auth.models;

public final class ClickHandler {
    public final String first;
    public final String second;
    public final String third;
    public final String fourth;
    public final boolean flag;

    public ClickHandler(String first, String second, String third, String fourth, boolean flag) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.flag = flag;
    }
}
