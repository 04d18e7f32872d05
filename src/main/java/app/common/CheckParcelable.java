package app.common;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelableBase;
import app.service.ActionHandler;

import java.util.List;

/**
 * Play services' TelemetryData: the telemetry config version and the method invocations logged
 * under it, written as fields 1 and 2.
 */
public final class CheckParcelable extends ParcelableBase {
    public int telemetryConfigVersion;
    public List<? extends Parcelable> invocations;

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = ActionHandler.beginObjectHeader(20293, parcel);
        ActionHandler.writeHeader(parcel, 1, 4);
        parcel.writeInt(telemetryConfigVersion);
        ActionHandler.writeTypedArray(parcel, 2, invocations == null ? null : invocations.toArray(new Parcelable[0]), flags);
        ActionHandler.finishObjectHeader(start, parcel);
    }
}
