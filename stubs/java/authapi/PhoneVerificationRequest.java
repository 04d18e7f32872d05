// Stand-in for Firebase Auth's phone verification call (PhoneAuthProvider.verifyPhoneNumber). The
// code goes to the number through the Firebase Auth stand-in; the callbacks then get the
// verification id, or a failure when no code can reach the number. They run on the call's executor,
// or on the main thread without one.
package authapi;

import android.os.Handler;
import android.os.Looper;

import app.credentials.VerificationCallbacks;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthException;

import java.util.ArrayList;
import java.util.concurrent.Executor;

import parcel.ParcelItem;

public final class PhoneVerificationRequest extends ItemListHolder {
    public final ParcelItem options;

    public PhoneVerificationRequest(ParcelItem options) {
        super("verifyPhoneNumber");
        this.options = options;
    }

    @Override
    public Task<Object> run() {
        final String verificationId = FirebaseAuth.startPhoneVerification(options.phoneNumber);
        final ArrayList<Object> targets;
        synchronized (callbacks) {
            targets = new ArrayList<>(callbacks);
        }
        Executor target = executor;
        if (target == null) {
            target = new Handler(Looper.getMainLooper())::post;
        }
        for (final Object callback : targets) {
            target.execute(() -> {
                VerificationCallbacks callbacks = (VerificationCallbacks) callback;
                if (verificationId != null) {
                    callbacks.onCodeSent(verificationId);
                } else {
                    callbacks.onVerificationFailed(new FirebaseAuthException("ERROR_INVALID_PHONE_NUMBER",
                            "The format of the phone number provided is incorrect or no code can be sent to it."));
                }
            });
        }
        return Tasks.forResult((Object) verificationId);
    }
}
