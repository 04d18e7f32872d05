// Stand-in for com.google.firebase.auth.GoogleAuthCredential under the name the Google login screen
// uses (co.zalnevex.AUTH.LoginActivity): new GoogleCredential(idToken, accessToken).
package credential;

import com.google.firebase.auth.GoogleAuthCredential;

public final class GoogleCredential extends GoogleAuthCredential {

    public GoogleCredential(String idToken, String accessToken) {
        super(idToken);
    }
}
