// Stand-in for com.google.firebase.auth.GoogleAuthCredential under the name the custom login screen
// uses (co.zalnevex.AUTH.KostumLoginActivity): new GoogleCredential(idToken, accessToken).
package app.auth.models;

import com.google.firebase.auth.GoogleAuthCredential;

public final class GoogleCredential extends GoogleAuthCredential {

    public GoogleCredential(String idToken, String accessToken) {
        super(idToken);
    }
}
