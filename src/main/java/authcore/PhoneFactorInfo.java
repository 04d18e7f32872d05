package authcore;

import org.json.JSONObject;

/**
 * Firebase Auth's PhoneMultiFactorInfo: a phone enrolled as a second factor; nothing reads its
 * values back.
 */
public final class PhoneFactorInfo {

    public static PhoneFactorInfo fromJson(JSONObject json) {
        return new PhoneFactorInfo();
    }
}
