/*
 * Rebuilds one of nine parcelable types from a Parcel, chosen by the type given to the
 * constructor: 0 to 7 map to fixed classes and any other value maps to PlainCredential. Every
 * branch runs the same tagged-object loop: read the object header to learn where it ends, read
 * field headers until that end, dispatch on the field id, skip unknown ids, finish the header and
 * pass the collected values to the class constructor. newArray uses the same mapping, so the two
 * switches must be edited together.
 */
package app.auth.models;

import app.di.ParcelReader;

import app.web.ParcelUser;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelCreator implements Parcelable.Creator {
    /**
     * Selects both the class built by createFromParcel and the element type of newArray; it is
     * final and never changes after construction.
     */
    public final int type;

    public ParcelCreator(int type) {
        this.type = type;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (type) {
            case 0: {
                // beginHeader returns the end position of this object, and the loop stops once
                // dataPosition reaches it.
                int end = ParcelReader.beginHeader(parcel);
                String email = null;
                String password = null;

                while (parcel.dataPosition() < end) {
                    // Each field starts with an int header, which readInt consumes. The cast to
                    // char keeps its low 16 bits as the field id, so a header of 65538 (0x10002)
                    // selects case 2. The full header is still passed to the reader.
                    int field = parcel.readInt();
                    switch ((char) field) {
                        case 1:
                            email = ParcelReader.readString(field, parcel);
                            break;
                        case 2:
                            password = ParcelReader.readString(field, parcel);
                            break;
                        default:
                            // Unknown ids are skipped instead of failing, so a parcel with extra
                            // fields still decodes. Fields that never appear keep their null
                            // default.
                            ParcelReader.skipField(field, parcel);
                    }
                }

                // Called with the same end position that beginHeader gave, after every field has
                // been consumed.
                ParcelReader.finishHeader(end, parcel);
                return new EmailCredential(email, password);
            }

            // Field ids 1 to 7 match CredentialSignInData.writeToParcel one for one; id 4 is a
            // nested ParcelUser, not a string.
            case 1: {
                int end = ParcelReader.beginHeader(parcel);
                String idToken = null;
                String accessToken = null;
                String displayName = null;
                ParcelUser credential = null;
                String nonce = null;
                String tenantId = null;
                String language = null;

                // Fields may come in any order, and each case only overwrites its local, so a
                // repeated id keeps the last value read.
                while (parcel.dataPosition() < end) {
                    int field = parcel.readInt();
                    switch ((char) field) {
                        case 1:
                            idToken = ParcelReader.readString(field, parcel);
                            break;
                        case 2:
                            accessToken = ParcelReader.readString(field, parcel);
                            break;
                        case 3:
                            displayName = ParcelReader.readString(field, parcel);
                            break;
                        case 4:
                            // The nested value is read through ParcelUser.CREATOR, and the cast
                            // relies on that creator yielding a ParcelUser.
                            credential = (ParcelUser) ParcelReader.readParcelable(parcel, field, ParcelUser.CREATOR);
                            break;
                        case 5:
                            nonce = ParcelReader.readString(field, parcel);
                            break;
                        case 6:
                            tenantId = ParcelReader.readString(field, parcel);
                            break;
                        case 7:
                            language = ParcelReader.readString(field, parcel);
                            break;
                        default:
                            ParcelReader.skipField(field, parcel);
                    }
                }

                ParcelReader.finishHeader(end, parcel);
                return new CredentialSignInData(idToken, accessToken, displayName, credential, nonce, tenantId, language);
            }

            // Type 2 has four strings at ids 1 to 4 and a boolean at id 5 that stays false when
            // absent. All five go to ClickHandler in id order.
            case 2: {
                int end = ParcelReader.beginHeader(parcel);
                String first = null;
                String second = null;
                String third = null;
                String fourth = null;
                boolean flag = false;

                while (parcel.dataPosition() < end) {
                    int field = parcel.readInt();
                    switch ((char) field) {
                        case 1:
                            first = ParcelReader.readString(field, parcel);
                            break;
                        case 2:
                            second = ParcelReader.readString(field, parcel);
                            break;
                        case 3:
                            third = ParcelReader.readString(field, parcel);
                            break;
                        case 4:
                            fourth = ParcelReader.readString(field, parcel);
                            break;
                        case 5:
                            flag = ParcelReader.readBoolean(field, parcel);
                            break;
                        default:
                            ParcelReader.skipField(field, parcel);
                    }
                }

                ParcelReader.finishHeader(end, parcel);
                return new ClickHandler(first, second, third, fourth, flag);
            }

            // Types 3 and 4 each carry one string at id 1; a parcel without it still yields an
            // object, holding null.
            case 3: {
                int end = ParcelReader.beginHeader(parcel);
                String token = null;

                while (parcel.dataPosition() < end) {
                    int field = parcel.readInt();
                    switch ((char) field) {
                        case 1:
                            token = ParcelReader.readString(field, parcel);
                            break;
                        default:
                            ParcelReader.skipField(field, parcel);
                    }
                }

                ParcelReader.finishHeader(end, parcel);
                return new TokenCredential(token);
            }

            case 4: {
                int end = ParcelReader.beginHeader(parcel);
                String screen = null;

                while (parcel.dataPosition() < end) {
                    int field = parcel.readInt();
                    switch ((char) field) {
                        case 1:
                            screen = ParcelReader.readString(field, parcel);
                            break;
                        default:
                            ParcelReader.skipField(field, parcel);
                    }
                }

                ParcelReader.finishHeader(end, parcel);
                return new CancelListener(screen);
            }

            // Type 5 has two strings at ids 1 and 2, passed to OAuthCredential in that order.
            case 5: {
                int end = ParcelReader.beginHeader(parcel);
                String providerId = null;
                String signInMethod = null;

                while (parcel.dataPosition() < end) {
                    int field = parcel.readInt();
                    switch ((char) field) {
                        case 1:
                            providerId = ParcelReader.readString(field, parcel);
                            break;
                        case 2:
                            signInMethod = ParcelReader.readString(field, parcel);
                            break;
                        default:
                            ParcelReader.skipField(field, parcel);
                    }
                }

                ParcelReader.finishHeader(end, parcel);
                return new OAuthCredential(providerId, signInMethod);
            }

            // Type 6 mixes booleans in among the strings: ids 3 and 5 are booleans that default to
            // false. The constructor takes the values in id order 1 to 7.
            case 6: {
                int end = ParcelReader.beginHeader(parcel);
                String username = null;
                String name = null;
                String email = null;
                String photoLocal = null;
                String photoUrl = null;
                boolean flag1 = false;
                boolean flag2 = false;

                while (parcel.dataPosition() < end) {
                    int field = parcel.readInt();
                    switch ((char) field) {
                        case 1:
                            username = ParcelReader.readString(field, parcel);
                            break;
                        case 2:
                            name = ParcelReader.readString(field, parcel);
                            break;
                        case 3:
                            flag1 = ParcelReader.readBoolean(field, parcel);
                            break;
                        case 4:
                            email = ParcelReader.readString(field, parcel);
                            break;
                        case 5:
                            flag2 = ParcelReader.readBoolean(field, parcel);
                            break;
                        case 6:
                            photoLocal = ParcelReader.readString(field, parcel);
                            break;
                        case 7:
                            photoUrl = ParcelReader.readString(field, parcel);
                            break;
                        default:
                            ParcelReader.skipField(field, parcel);
                    }
                }

                ParcelReader.finishHeader(end, parcel);
                return new SocialCredential(username, name, flag1, email, flag2, photoLocal, photoUrl);
            }

            // Type 7: the long at id 3 defaults to 0 and is passed first to TimestampCredential,
            // ahead of the strings from ids 1, 2 and 4, so argument order differs from id order
            // here.
            case 7: {
                int end = ParcelReader.beginHeader(parcel);
                String timestamp = null;
                String sessionInfo = null;
                String code = null;
                long lVal = 0L;

                while (parcel.dataPosition() < end) {
                    int field = parcel.readInt();
                    switch ((char) field) {
                        case 1:
                            timestamp = ParcelReader.readString(field, parcel);
                            break;
                        case 2:
                            sessionInfo = ParcelReader.readString(field, parcel);
                            break;
                        case 3:
                            lVal = ParcelReader.readLong(field, parcel);
                            break;
                        case 4:
                            code = ParcelReader.readString(field, parcel);
                            break;
                        default:
                            ParcelReader.skipField(field, parcel);
                    }
                }

                ParcelReader.finishHeader(end, parcel);
                return new TimestampCredential(lVal, timestamp, sessionInfo, code);
            }

            // Any type outside 0 to 7, negatives included, lands here and decodes a single string
            // at id 1 into a PlainCredential.
            default: {
                int end = ParcelReader.beginHeader(parcel);
                String raw = null;

                while (parcel.dataPosition() < end) {
                    int field = parcel.readInt();
                    switch ((char) field) {
                        case 1:
                            raw = ParcelReader.readString(field, parcel);
                            break;
                        default:
                            ParcelReader.skipField(field, parcel);
                    }
                }

                ParcelReader.finishHeader(end, parcel);
                return new PlainCredential(raw);
            }
        }
    }

    @Override
    public final Object[] newArray(int size) {
        // For every type, including the default, this must return arrays of the same class that
        // createFromParcel builds. A negative size throws NegativeArraySizeException.
        switch (type) {
            case 0:
                return new EmailCredential[size];
            case 1:
                return new CredentialSignInData[size];
            case 2:
                return new ClickHandler[size];
            case 3:
                return new TokenCredential[size];
            case 4:
                return new CancelListener[size];
            case 5:
                return new OAuthCredential[size];
            case 6:
                return new SocialCredential[size];
            case 7:
                return new TimestampCredential[size];
            default:
                return new PlainCredential[size];
        }
    }
}
