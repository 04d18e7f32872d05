package parcel

import com.google.android.gms.common.internal.safeparcel.SafeParcelable

/** Play services' SafeParcelable under the name AppUtils uses. */
typealias ParcelableValue = SafeParcelable
