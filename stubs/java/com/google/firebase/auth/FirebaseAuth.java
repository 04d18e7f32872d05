// Stand-in for com.google.firebase.auth.FirebaseAuth (firebase-auth). No Firebase server is
// reached: a sign-in is made on this device with what it is given. A Google credential signs in
// with its ID token (the shop's server, which gets that token next, decides what it is worth). A
// phone credential signs in only with the code that was set for its number by a test's own call
// (getFirebaseAuthSettings().setAutoRetrievedSmsCodeForPhoneNumber), since no SMS can be sent from
// here. The shrunk names the app's files use: a(credential), b() and g(user, credential) are
// signInWithCredential, signOut and link; a_3 is the app, f the current user, e the internal API
// client, g_2 the settings, i the language code (none set), and b, c and d the lists of auth
// listeners (none are added here).
package com.google.firebase.auth;

import accounts.ResultHolder;

import app.requests.RequestDispatcher;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAuth {
    private static final Map<String, FirebaseAuth> INSTANCES = new HashMap<>();
    /** Verification id to the phone number it was started for. */
    private static final Map<String, String> VERIFICATIONS = new HashMap<>();

    public final FirebaseApp a_3;
    public final List<Object> b = new CopyOnWriteArrayList<>();
    public final List<Object> c = new CopyOnWriteArrayList<>();
    public final List<Object> d = new CopyOnWriteArrayList<>();
    public final RequestDispatcher e = new RequestDispatcher();
    /** The signed-in user, or null. */
    public ResultHolder f;
    public final FirebaseAuthSettings g_2 = new FirebaseAuthSettings();
    public String i;

    private FirebaseAuth(FirebaseApp app) {
        this.a_3 = app;
    }

    public static FirebaseAuth getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    public static FirebaseAuth getInstance(FirebaseApp app) {
        synchronized (INSTANCES) {
            FirebaseAuth auth = INSTANCES.get(app.getName());
            if (auth == null) {
                auth = new FirebaseAuth(app);
                INSTANCES.put(app.getName(), auth);
            }
            return auth;
        }
    }

    /**
     * Starts a phone verification: the verification id of the code "sent" to this number, or null
     * when no code can reach it.
     */
    public static String startPhoneVerification(String phoneNumber) {
        synchronized (FirebaseAuthSettings.SMS_CODES) {
            if (!FirebaseAuthSettings.SMS_CODES.containsKey(phoneNumber)) {
                return null;
            }
            String verificationId = UUID.randomUUID().toString();
            VERIFICATIONS.put(verificationId, phoneNumber);
            return verificationId;
        }
    }

    public FirebaseAuthSettings getFirebaseAuthSettings() {
        return g_2;
    }

    public FirebaseUser getCurrentUser() {
        return f;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        ResultHolder user;
        if (credential instanceof GoogleAuthCredential) {
            String idToken = ((GoogleAuthCredential) credential).getIdToken();
            if (idToken == null || idToken.isEmpty()) {
                return Tasks.forException(new FirebaseAuthException("ERROR_INVALID_CREDENTIAL", "The supplied auth credential is malformed or has expired."));
            }
            user = new ResultHolder(a_3.getName(), null);
        } else if (credential instanceof PhoneAuthCredential) {
            String phoneNumber = verifiedPhone((PhoneAuthCredential) credential);
            if (phoneNumber == null) {
                return Tasks.forException(invalidCode());
            }
            user = new ResultHolder(a_3.getName(), phoneNumber);
        } else {
            return Tasks.forException(new FirebaseAuthException("ERROR_INVALID_CREDENTIAL", "The supplied auth credential is malformed or has expired."));
        }
        f = user;
        return Tasks.forResult(resultOf(user));
    }

    /** Links a phone credential to the signed-in user. */
    public Task<AuthResult> linkWithCredential(FirebaseUser user, AuthCredential credential) {
        if (user == null || user != f) {
            return Tasks.forException(new FirebaseAuthException("ERROR_USER_MISMATCH", "The supplied credentials do not correspond to the previously signed in user."));
        }
        if (!(credential instanceof PhoneAuthCredential)) {
            return Tasks.forException(new FirebaseAuthException("ERROR_INVALID_CREDENTIAL", "The supplied auth credential is malformed or has expired."));
        }
        if (user.getPhoneNumber() != null) {
            return Tasks.forException(new FirebaseException("User has already been linked to the given provider."));
        }
        String phoneNumber = verifiedPhone((PhoneAuthCredential) credential);
        if (phoneNumber == null) {
            return Tasks.forException(invalidCode());
        }
        user.phoneNumber = phoneNumber;
        return Tasks.forResult(resultOf(f));
    }

    public void signOut() {
        f = null;
    }

    /** signInWithCredential, as a plain Task: the app's listeners take any task result. */
    @SuppressWarnings("rawtypes")
    public Task a(AuthCredential credential) {
        return signInWithCredential(credential);
    }

    public void b() {
        signOut();
    }

    /** linkWithCredential, as a plain Task: the app's listeners take any task result. */
    @SuppressWarnings("rawtypes")
    public Task g(FirebaseUser user, AuthCredential credential) {
        return linkWithCredential(user, credential);
    }

    private static String verifiedPhone(PhoneAuthCredential credential) {
        synchronized (FirebaseAuthSettings.SMS_CODES) {
            String phoneNumber = VERIFICATIONS.get(credential.getVerificationId());
            if (phoneNumber == null || !FirebaseAuthSettings.SMS_CODES.get(phoneNumber).equals(credential.getSmsCode())) {
                return null;
            }
            return phoneNumber;
        }
    }

    private static FirebaseAuthException invalidCode() {
        return new FirebaseAuthException("ERROR_INVALID_VERIFICATION_CODE", "The sms verification code used to create the phone auth credential is invalid.");
    }

    private static AuthResult resultOf(ResultHolder user) {
        return new app.session.AuthResult(user);
    }

    /**
     * getAccessToken(user, false) under the name the token refresher and the phone sign-in call it
     * by. There is no token server here: for the signed-in user it completes without a token, for
     * any other user it fails.
     */
    public app.tasks.TaskImpl c(FirebaseUser user) {
        if (user == null || user != f) {
            return app.tasks.TaskImpl.of(Tasks.forException(new FirebaseAuthException("ERROR_NO_SIGNED_IN_USER", "Please sign in before trying to get a token.")));
        }
        return app.tasks.TaskImpl.of(Tasks.forResult(null));
    }
}
