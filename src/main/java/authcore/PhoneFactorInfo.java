package authcore;

import org.json.JSONObject;

/**
 * Firebase Auth's PhoneMultiFactorInfo: a phone enrolled as a second factor.
 */
public final class PhoneFactorInfo {
    public final String uid;
    public final String displayName;
    public final long enrollmentTimestamp;
    public final String phoneNumber;

    public PhoneFactorInfo(String uid, String displayName, long enrollmentTimestamp, String phoneNumber) {
        this.uid = uid;
        this.displayName = displayName;
        this.enrollmentTimestamp = enrollmentTimestamp;
        this.phoneNumber = phoneNumber;
    }

    /** The form the user store keeps: uid, displayName, enrollmentTimestamp, phoneNumber. */
    public static PhoneFactorInfo fromJson(JSONObject json) {
        return new PhoneFactorInfo(json.optString("uid"), json.optString("displayName", null),
                json.optLong("enrollmentTimestamp"), json.optString("phoneNumber"));
    }
}
