// Stand-in for Firebase Auth's table of its status codes, each with its error code name and
// message, and the exception a failed status becomes.
package authapi;

import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;

import com.google.android.gms.common.api.Status;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuthException;

public final class AuthErrors {
    public static final SparseArray<Pair<String, String>> ERRORS = new SparseArray<>();

    static {
        ERRORS.put(17005, Pair.create("ERROR_USER_DISABLED", "The user account has been disabled by an administrator."));
        ERRORS.put(17007, Pair.create("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account."));
        ERRORS.put(17011, Pair.create("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier. The user may have been deleted."));
        ERRORS.put(17012, Pair.create("ERROR_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL", "An account already exists with the same email address but different sign-in credentials."));
        ERRORS.put(17021, Pair.create("ERROR_USER_TOKEN_EXPIRED", "The user's credential is no longer valid. The user must sign in again."));
        ERRORS.put(17025, Pair.create("ERROR_CREDENTIAL_ALREADY_IN_USE", "This credential is already associated with a different user account."));
        ERRORS.put(17044, Pair.create("ERROR_INVALID_VERIFICATION_CODE", "The sms verification code used to create the phone auth credential is invalid."));
        ERRORS.put(17078, Pair.create("ERROR_MULTI_FACTOR_AUTH_REQUIRED", "Please complete a second factor challenge to finish signing into this account."));
    }

    /** The message, followed by the status message in brackets when the status has one. */
    public static String formatMessage(String message, Status status) {
        String detail = status.getStatusMessage();
        if (TextUtils.isEmpty(detail)) {
            return message;
        }
        return message + " [ " + detail + " ]";
    }

    /** The error code name of a status code; INTERNAL_ERROR for one the table lacks. */
    public static String codeName(int code) {
        Pair<String, String> entry = ERRORS.get(code);
        return entry != null ? entry.first : "INTERNAL_ERROR";
    }

    /** A known code gives a FirebaseAuthException with its code name; any other an internal error. */
    public static FirebaseException toException(Status status) {
        Pair<String, String> entry = ERRORS.get(status.getStatusCode());
        if (entry == null) {
            return new FirebaseException(formatMessage("An internal error has occurred.", status));
        }
        return new FirebaseAuthException(entry.first, formatMessage(entry.second, status));
    }
}
