package com.google.android.gms.common.api;

import android.os.Parcel;

import app.service.ActionHandler;

/**
 * Play services request options (shrunk name) as the cloud messaging call sends them: the
 * config e, the flag given at construction and the switch g, written as a safe parcelable.
 */
public final class h_2 {
    public final i_2 e;
    public final boolean f;
    public boolean g;

    public h_2(i_2 e, boolean f) {
        this.e = e;
        this.f = f;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        int start = ActionHandler.beginObjectHeader(20293, parcel);
        ActionHandler.writeHeader(parcel, 1, 4);
        parcel.writeInt(f ? 1 : 0);
        ActionHandler.writeHeader(parcel, 2, 4);
        parcel.writeInt(g ? 1 : 0);
        int configStart = ActionHandler.beginObjectHeader(3, parcel);
        e.writeToParcel(parcel, flags);
        ActionHandler.finishObjectHeader(configStart, parcel);
        ActionHandler.finishObjectHeader(start, parcel);
    }
}
