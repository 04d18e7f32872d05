package state;

import android.os.Parcel;
import android.os.Parcelable;

import app.savedstate.ExtendableSavedState;
import app.tracking.SavedStateBase;

import coordinator.CoordinatorSavedState;

/**
 * The parcel creators of two saved states: kind 1 for an AbsSavedState (app.tracking.SavedStateBase),
 * which carries no state of its own and reads back as EMPTY; kind 11 for CoordinatorSavedState;
 * kind 12 for ExtendableSavedState.
 */
@SuppressWarnings("rawtypes")
public final class SavedStateCreator implements Parcelable.ClassLoaderCreator {
    public final int kind;

    public SavedStateCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel, ClassLoader loader) {
        if (kind == 11) {
            return new CoordinatorSavedState(parcel, loader);
        }
        if (kind == 12) {
            return new ExtendableSavedState(parcel, loader);
        }
        if (parcel.readParcelable(loader) != null) {
            throw new IllegalStateException("superState must be null");
        }
        return SavedStateBase.EMPTY;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createFromParcel(parcel, null);
    }

    @Override
    public Object[] newArray(int size) {
        if (kind == 12) {
            return new ExtendableSavedState[size];
        }
        return kind == 11 ? new CoordinatorSavedState[size] : new SavedStateBase[size];
    }
}
