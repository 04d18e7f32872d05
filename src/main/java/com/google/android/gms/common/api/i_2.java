package com.google.android.gms.common.api;

import android.os.Parcel;

import app.service.ActionHandler;

/**
 * A four-field Play services request config (shrunk name) as the cloud messaging call sends it:
 * two ids (-1 for none), a flags value and a switch, written as a safe parcelable.
 */
public final class i_2 {
    public final int a;
    public final int b;
    public final int c;
    public final boolean d;

    public i_2(int a, int b, int c, boolean d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        int start = ActionHandler.beginObjectHeader(20293, parcel);
        ActionHandler.writeHeader(parcel, 1, 4);
        parcel.writeInt(a);
        ActionHandler.writeHeader(parcel, 2, 4);
        parcel.writeInt(b);
        ActionHandler.writeHeader(parcel, 3, 4);
        parcel.writeInt(c);
        ActionHandler.writeHeader(parcel, 4, 4);
        parcel.writeInt(d ? 1 : 0);
        ActionHandler.finishObjectHeader(start, parcel);
    }
}
