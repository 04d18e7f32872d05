package app.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Three things under one name. The statics write SafeParcelable fields (Play services'
 * SafeParcelWriter) and give the shop's app id. An instance is the callback of a receipt print
 * job: onStart runs when the job begins and onStop when it has ended.
 */
public class ActionHandler {

    public void onStart() {
    }

    public void onStop() {
    }

    /**
     * The shop's app id, which the app generator injects as the string resource "id_aplikasi".
     * Without it, or when it is not a number, the id is 0.
     */
    public static int getAppId(Context context) {
        int resId = context.getResources().getIdentifier("id_aplikasi", "string", context.getPackageName());
        if (resId == 0) {
            return 0;
        }
        try {
            return Integer.parseInt(context.getString(resId).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Starts the object (header id 20293) or field with the given id; returns its start position. */
    public static int beginObjectHeader(int headerId, Parcel parcel) {
        parcel.writeInt(0xFFFF0000 | headerId);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    /** Writes the length of what was written since beginObjectHeader at its start. */
    public static void finishObjectHeader(int start, Parcel parcel) {
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    /** Header of a field of fixed size (for example 4 for an int that the caller then writes). */
    public static void writeHeader(Parcel parcel, int id, int size) {
        if (size >= 0xFFFF) {
            parcel.writeInt(0xFFFF0000 | id);
            parcel.writeInt(size);
        } else {
            parcel.writeInt((size << 16) | id);
        }
    }

    public static void writeString(Parcel parcel, int id, String value) {
        SafeParcelWriter.writeString(parcel, id, value, false);
    }

    public static void writeParcelable(Parcel parcel, int id, Parcelable value, int flags) {
        SafeParcelWriter.writeParcelable(parcel, id, value, flags, false);
    }

    public static void writeBundle(Parcel parcel, int id, Bundle value) {
        SafeParcelWriter.writeBundle(parcel, id, value, false);
    }

    public static <T extends Parcelable> void writeTypedArray(Parcel parcel, int id, T[] values, int flags) {
        SafeParcelWriter.writeTypedArray(parcel, id, values, flags, false);
    }
}
