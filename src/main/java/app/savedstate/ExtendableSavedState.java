/*
 * Saved state that adds a map from string keys to Bundles on top of the base saved state. Writing
 * stores the base state first, then the entry count, then the keys as a string array and the
 * Bundles as a typed array. The Parcel constructor reads the same pieces in the same order and
 * refills the map. CREATOR is the entry point that rebuilds instances from a Parcel.
 */
package app.savedstate;

import state.SavedStateCreator;

import app.tracking.SavedStateBase;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import collection.StateArrayMap;

public final class ExtendableSavedState extends SavedStateBase {
    public static final Parcelable.Creator<ExtendableSavedState> CREATOR = new SavedStateCreator(12);
    public final StateArrayMap states;

    /**
     * Wraps the given parcelable and starts with an empty map.
     */
    public ExtendableSavedState(Parcelable parcelable) {
        super(parcelable);
        this.states = new StateArrayMap();
    }

    public final String toString() {
        return "ExtendableSavedState{" + Integer.toHexString(System.identityHashCode(this)) + " states=" + this.states + "}";
    }

    @Override // app.tracking.SavedStateBase, android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        StateArrayMap stateArrayMap = this.states;
        int i2 = stateArrayMap.size();
        // The count goes first so that the reader can size both arrays before reading them.
        parcel.writeInt(i2);
        String[] strArr = new String[i2];
        Bundle[] bundleArr = new Bundle[i2];
        // Keys and values are copied by the same index, so key i stays paired with Bundle i.
        for (int i3 = 0; i3 < i2; i3++) {
            strArr[i3] = (String) stateArrayMap.keyAt(i3);
            bundleArr[i3] = (Bundle) stateArrayMap.valueAt(i3);
        }
        parcel.writeStringArray(strArr);
        parcel.writeTypedArray(bundleArr, 0);
    }

    public ExtendableSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        // This read order must mirror writeToParcel: count, then keys, then Bundles.
        int readInt = parcel.readInt();
        String[] strArr = new String[readInt];
        parcel.readStringArray(strArr);
        Bundle[] bundleArr = new Bundle[readInt];
        parcel.readTypedArray(bundleArr, Bundle.CREATOR);
        // The map is presized to the entry count before it is filled.
        this.states = new StateArrayMap(readInt);
        for (int i = 0; i < readInt; i++) {
            this.states.put(strArr[i], bundleArr[i]);
        }
    }
}
