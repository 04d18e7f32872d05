/*
 * Parcelable coordinator state that carries, beyond the base state, a sparse map from int keys to
 * child Parcelables. writeToParcel stores a count, then an int array of keys, then a Parcelable
 * array of values. The parcel constructor reads them back in that same order.
 */
package coordinator;

import state.SavedStateCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import app.tracking.SavedStateBase;

public final class CoordinatorSavedState extends SavedStateBase {
    public static final Parcelable.Creator<CoordinatorSavedState> CREATOR;
    public SparseArray states;

    static {
        CREATOR = new SavedStateCreator(11);
    }

    public CoordinatorSavedState(Parcel parcel, ClassLoader loader) {
        super(parcel, loader);
        int count = parcel.readInt();
        int[] keys = new int[count];
        parcel.readIntArray(keys);
        Parcelable[] values = parcel.readParcelableArray(loader);
        // keyAt returns keys in ascending order, so append gets them in the order it expects.
        this.states = new SparseArray(count);
        for(int index = 0; index < count; ++index) {
            this.states.append(keys[index], values[index]);
        }
    }

    public CoordinatorSavedState(Parcelable superState) {
        super(superState);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        // A null states map writes a count of 0 and two empty arrays, which reads back as an
        // empty, non-null SparseArray.
        int count = this.states == null ? 0 : this.states.size();
        parcel.writeInt(count);
        int[] keys = new int[count];
        Parcelable[] values = new Parcelable[count];
        for(int index = 0; index < count; ++index) {
            keys[index] = this.states.keyAt(index);
            values[index] = (Parcelable)this.states.valueAt(index);
        }
        parcel.writeIntArray(keys);
        parcel.writeParcelableArray(values, flags);
    }
}
