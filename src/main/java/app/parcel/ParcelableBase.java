package app.parcel;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * Play services' AbstractSafeParcelable: a parcelable written field by field with
 * SafeParcelWriter.
 */
public abstract class ParcelableBase extends AbstractSafeParcelable {
}
