package authuser;

import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseUser;

import java.util.List;

import token.TokenState;

/**
 * Firebase Auth's own FirebaseUser as its user store reads it back: the user of an app with the
 * info of each sign-in provider, its token state and metadata.
 */
public final class AuthUser extends FirebaseUser {
    public TokenState tokenState;
    public boolean anonymous = true;
    public String version = "2";
    public UserMetadataEntry metadata;

    public AuthUser(FirebaseApp app, List<UserInfoEntry> infos) {
        super(phoneOf(infos));
    }

    private static String phoneOf(List<UserInfoEntry> infos) {
        for (UserInfoEntry info : infos) {
            if (info.phoneNumber != null && !info.phoneNumber.isEmpty()) {
                return info.phoneNumber;
            }
        }
        return null;
    }

    public void setMultiFactorInfo(List<?> factors) {
    }
}
