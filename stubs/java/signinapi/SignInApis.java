// Stand-in for com.google.android.gms.auth.api.Auth (play-services-auth) under the name the login
// button uses (app.auth.LoginClickListener): IMPL is the Google Sign-In API's implementation and
// CLIENT_KEY the key its client is kept under (app.tagged.AuthApi.clientKey).
package signinapi;

import com.google.android.gms.common.api.e_2;

import app.tagged.AuthApi;

public final class SignInApis {
    public static final SignInApis IMPL = new SignInApis();
    public static final e_2 CLIENT_KEY = AuthApi.clientKey;

    private SignInApis() {
    }
}
