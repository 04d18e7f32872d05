/*
 * Sends a service reply through a Parcel: extras, a feature array, a version code and an account
 * object are written by writeToParcel as fields numbered 1 to 4 inside one object header, and
 * CREATOR rebuilds instances.
 */
package app.check;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.common.ServiceFeature;
import app.parcel.ParcelableBase;
import app.service.ActionHandler;

/**
 * Parcelable holding extras, supported features, a version code and a connection configuration.
 */
public final class ConnectionResponse extends ParcelableBase {

  public Bundle extras;

  public ServiceFeature[] features;

  public int versionCode;

  public Account2 account;

  public static final Parcelable.Creator<ConnectionResponse> CREATOR =
      new ParcelCreator(6);

  @Override
  public final void writeToParcel(Parcel parcel, int flag) {
    // The handle returned here goes back to finishObjectHeader once all four fields are written.
    int I = ActionHandler.beginObjectHeader(20293, parcel);
    ActionHandler.writeBundle(parcel, 1, extras);
    ActionHandler.writeTypedArray(parcel, 2, features, flag);
    // The int has no helper of its own, so a header for field 3 is written before the raw value.
    ActionHandler.writeHeader(parcel, 3, 4);
    parcel.writeInt(versionCode);
    ActionHandler.writeParcelable(parcel, 4, account, flag);
    ActionHandler.finishObjectHeader(I, parcel);
  }
}
