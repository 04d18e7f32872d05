// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInResult (play-services-auth): the
// account of a sign-in result (null when it failed) with its status.
package signin;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public final class SignInOutcome {
    public final GoogleSignInAccount account;
    public final Status status;

    public SignInOutcome(GoogleSignInAccount account, Status status) {
        this.account = account;
        this.status = status;
    }
}
