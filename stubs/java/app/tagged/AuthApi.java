// Stand-in for com.google.android.gms.auth.api.Auth's Google Sign-In API (play-services-auth): api
// is GOOGLE_SIGN_IN_API (its client builder is a signin.SignInService.Builder), clientKey the key its
// client is kept under, and signInIntent the intent that opens the sign-in screen stand-in.
package app.tagged;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.e_2;
import com.google.android.gms.common.api.f_2;

import signin.SignInIntents;
import signin.SignInService;

public final class AuthApi {
    public static final e_2 clientKey = new e_2();
    public static final f_2 api = new f_2("Auth.GOOGLE_SIGN_IN_API", new SignInService.Builder(), clientKey);

    public static Intent signInIntent(Context context, GoogleSignInOptions options) {
        return SignInIntents.createIntent(context, options);
    }
}
