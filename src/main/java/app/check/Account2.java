package app.check;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The account a service connection was made for (android.accounts.Account as it is parcelled):
 * a name and an account type.
 */
public final class Account2 implements Parcelable {
    public static final Parcelable.Creator<Account2> CREATOR = new Parcelable.Creator<Account2>() {
        @Override
        public Account2 createFromParcel(Parcel parcel) {
            return new Account2(parcel.readString(), parcel.readString());
        }

        @Override
        public Account2[] newArray(int size) {
            return new Account2[size];
        }
    };

    public final String name;
    public final String type;

    public Account2(String name, String type) {
        this.name = name;
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(name);
        parcel.writeString(type);
    }
}
