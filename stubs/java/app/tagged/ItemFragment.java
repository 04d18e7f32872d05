// Stand-in for Google Sign-In's API client (play-services-auth, SignInClientImpl) under the name the
// login button uses (app.auth.LoginClickListener); the same client as signin.SignInService.
package app.tagged;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import signin.SignInService;

public final class ItemFragment extends SignInService {

    public ItemFragment(GoogleSignInOptions options) {
        super(options);
    }
}
