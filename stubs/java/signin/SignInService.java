// Stand-in for Google Sign-In's API client (play-services-auth, SignInClientImpl): the client that
// the Google API client keeps for the sign-in API, holding the sign-in options. It needs no Play
// services here.
package signin;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.d_2;

import app.tagged.ItemFragment;

public class SignInService implements d_2 {
    public final GoogleSignInOptions options;

    public SignInService(GoogleSignInOptions options) {
        this.options = options;
    }

    @Override
    public boolean d() {
        return false;
    }

    @Override
    public int e() {
        return 0;
    }

    /** Builds the sign-in API's client from the options the API was added with. */
    public static final class Builder {

        public SignInService build(GoogleSignInOptions options) {
            return new ItemFragment(options);
        }
    }
}
