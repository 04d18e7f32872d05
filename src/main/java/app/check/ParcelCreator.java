/*
 * Turns a safe-parcel blob into a ConnectionResponse by reading one field header after another
 * until the object's end offset. Field 2 becomes the app's ServiceFeature array, and unknown field
 * ids are skipped so that extra fields do not break the read.
 */
package app.check;

import android.os.Parcel;
import android.os.Parcelable;

import app.common.ServiceFeature;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads a ConnectionResponse back from the fields ConnectionResponse.writeToParcel wrote: extras
 * (1), features (2), version code (3) and account (4). The kind only told merged creators apart.
 */
public final class ParcelCreator implements Parcelable.Creator<ConnectionResponse> {
    public ParcelCreator(int kind) {
    }

    @Override
    public ConnectionResponse createFromParcel(Parcel parcel) {
        // Reads the object header and returns the absolute data position where this object ends,
        // which bounds the loop below.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        ConnectionResponse response = new ConnectionResponse();
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            // Fields may come in any order; each header packs a field id and a size, and only the
            // id picks the branch.
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    response.extras = SafeParcelReader.createBundle(parcel, header);
                    break;
                case 2: {
                    Feature[] read = SafeParcelReader.createTypedArray(parcel, header, Feature.CREATOR);
                    ServiceFeature[] features = null;
                    // A missing array stays null and null entries stay null, so a three-entry
                    // array with one null gives three slots, one of them null.
                    if (read != null) {
                        features = new ServiceFeature[read.length];
                        for (int i = 0; i < read.length; i++) {
                            features[i] = read[i] == null ? null : new ServiceFeature(read[i].getName(), read[i].getVersion());
                        }
                    }
                    response.features = features;
                    break;
                }
                case 3:
                    response.versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 4:
                    response.account = SafeParcelReader.createParcelable(parcel, header, Account2.CREATOR);
                    break;
                default:
                    // Uses the size in the header to jump past the field, so the next read starts
                    // at the next header.
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        // Throws a parse error unless the reads stopped exactly at the end offset.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return response;
    }

    @Override
    public ConnectionResponse[] newArray(int size) {
        return new ConnectionResponse[size];
    }
}
