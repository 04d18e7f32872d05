/*
 * Reads and writes a provider id and token pair as a field-tagged parcel. createFromParcel walks
 * tagged fields up to the end given by the header, keeps tags 1 and 2 as strings and skips any
 * other tag. writeToParcel emits the same two tags inside an object header, so both directions
 * must agree on the tag numbers.
 */
package app.web;

import android.os.Parcel;
import android.os.Parcelable;

import app.di.ParcelReader;
import app.parcel.ParcelableBase;
import app.service.ActionHandler;

/**
 * Firebase Auth's credential from a web sign-in (the provider and the token it gave), kept in a
 * CredentialSignInData and written as a safe parcelable (fields 1 and 2).
 */
public final class ParcelUser extends ParcelableBase {
    public static final Parcelable.Creator<ParcelUser> CREATOR = new Parcelable.Creator<ParcelUser>() {
        @Override
        public ParcelUser createFromParcel(Parcel parcel) {
            // The value returned is where this object's data ends; the loop stops there so nothing
            // after this object in the parcel is consumed.
            int end = ParcelReader.beginHeader(parcel);
            String providerId = null;
            String token = null;
            while (parcel.dataPosition() < end) {
                int field = parcel.readInt();
                // The char cast keeps only the low 16 bits of the int, which is what the cases
                // compare against 1 and 2, while the full int still goes to the read and skip
                // calls.
                switch ((char) field) {
                    case 1:
                        providerId = ParcelReader.readString(field, parcel);
                        break;
                    case 2:
                        token = ParcelReader.readString(field, parcel);
                        break;
                    default:
                        // An unknown tag is skipped rather than rejected, so a parcel carrying
                        // extra fields still reads.
                        ParcelReader.skipField(field, parcel);
                }
            }
            ParcelReader.finishHeader(end, parcel);
            // A tag absent from the parcel leaves its value null.
            return new ParcelUser(providerId, token);
        }

        @Override
        public ParcelUser[] newArray(int size) {
            return new ParcelUser[size];
        }
    };

    public final String providerId;
    public final String token;

    public ParcelUser(String providerId, String token) {
        this.providerId = providerId;
        this.token = token;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The position returned here goes back to finishObjectHeader once both fields are written;
        // tags 1 and 2 must stay in step with the switch in createFromParcel.
        int start = ActionHandler.beginObjectHeader(20293, parcel);
        ActionHandler.writeString(parcel, 1, providerId);
        ActionHandler.writeString(parcel, 2, token);
        ActionHandler.finishObjectHeader(start, parcel);
    }
}
