/*
 * Abstract Parcelable base that carries a wrapped superState through a Parcel, written first by
 * writeToParcel. The EMPTY instance and null are swapped at the edges: EMPTY passed to the
 * constructor is stored as null, and a null read back from a Parcel becomes EMPTY.
 */
package app.tracking;

import state.SavedStateCreator;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class SavedStateBase implements Parcelable {
    public static final EmptyState EMPTY = new EmptyState();
    public static final Parcelable.Creator<SavedStateBase> CREATOR = new SavedStateCreator(1);
    public final Parcelable superState;

    public SavedStateBase() {
        this.superState = null;
    }

    public SavedStateBase(Parcelable parcelable) {
        if (parcelable == null) {
            throw new IllegalArgumentException("superState must not be null");
        }
        this.superState = parcelable == EMPTY ? null : parcelable;
    }

    public SavedStateBase(Parcel parcel, ClassLoader classLoader) {
        Parcelable readParcelable = parcel.readParcelable(classLoader);
        // After reading, superState is never null: it holds either the parcelled state or EMPTY.
        this.superState = readParcelable == null ? EMPTY : readParcelable;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(this.superState, i);
    }
}
