// Stand-in for com.google.android.gms.auth.api.Auth.GOOGLE_SIGN_IN_API (play-services-auth) under the
// name the login screen uses (co.zalnevex.AUTH.LoginActivity); the same API as app.tagged.AuthApi.api.
package signin;

import com.google.android.gms.common.api.f_2;

import app.tagged.AuthApi;

public final class SignInApis {
    public static final f_2 GOOGLE_SIGN_IN = AuthApi.api;
}
