/*
 * Handles the phone-verification screen's buttons, choosing one of five flows by the action code
 * given at construction. Action 2 normalises the number to a 62-prefixed form and posts it to the
 * WhatsApp send-OTP endpoint. Action 0 posts the 4-character code, plus referral data in firebase
 * mode, to the WhatsApp verify endpoint. Action 1 starts Firebase SMS verification, action 3 posts
 * the number to the save endpoint, and any other code checks an SMS code against the stored
 * verification id. Invalid input sets an error on the field and focuses it instead of sending
 * anything.
 */
package app.auth;

import app.check.Preconditions;

import authapi.AuthApiClient;
import authapi.ItemListHolder;
import authapi.PhoneAuthActivityStopCallback;
import authapi.PhoneVerificationRequest;

import parcel.ParcelItem;

import app.auth.models.PhoneCredential;
import app.checkout3.FileUploader;
import app.concurrent.LifecycleFragment;
import app.concurrent.LifecycleFragmentFactory;
import app.ui.listeners.CartAddCallback;
import app.util3.AppHelper;

import java.util.concurrent.Executor;
import com.google.android.gms.tasks.TaskExecutors;

import toast.ToastUtils;

import validation.EmptyChecker;

import android.text.TextUtils;
import android.view.View;

import co.zalnevex.AUTH.VerifyNomorActivity;
import co.zalnevex.R;

import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public final class VerifyNomorClickListener implements View.OnClickListener {
    /**
     * Chooses the onClick branch: 0 verify WhatsApp OTP, 1 start SMS verification, 2 request
     * WhatsApp OTP, 3 save number, anything else submit SMS code.
     */
    public final int action;
    public final VerifyNomorActivity activity;

    public VerifyNomorClickListener(VerifyNomorActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        String formatted;
        switch (this.action) {
            case 0:
                VerifyNomorActivity otpActivity = this.activity;
                // Only emptiness and an exact length of 4 are checked, not whether the characters
                // are digits.
                if (!EmptyChecker.isEmpty(otpActivity.otpInput) && otpActivity.otpInput.getText().toString().length() == 4) {
                    // When validateReferral returns false, nothing is sent and no error is set
                    // here.
                    if (VerifyNomorActivity.validateReferral(otpActivity)) {
                        HashMap hashMap = new HashMap();
                        // All request parameters go into one map, with the endpoint under the key
                        // url, built from the server_url string resource.
                        hashMap.put("url", otpActivity.getString(R.string.server_url) + "akun/verifikasi_nomor/verify_otp_whatsapp.php");
                        hashMap.put("kode_verifikasi", otpActivity.otpInput.getText().toString());
                        // The referral code and device fingerprint are added only in firebase mode
                        // with a non-empty referral field.
                        if (otpActivity.firebaseMode && !EmptyChecker.isEmpty(otpActivity.referralInput)) {
                            hashMap.put("kode_referral", otpActivity.referralInput.getText().toString());
                            hashMap.put("id_android", AppHelper.getDeviceFingerprint());
                        }
                        // The uploader is not kept, and the activity is passed as both the first
                        // and the last argument. Request code 3 is the same one action 3 uses.
                        new FileUploader(otpActivity, hashMap, 3, otpActivity);
                        // The final false makes the progress dialog non-cancellable. This listener
                        // never dismisses it.
                        AppHelper.showProgressDialog(otpActivity, "Silahkan tunggu", "Melakukan verifikasi...", false);
                        return;
                    }
                    return;
                }
                otpActivity.otpInput.setError("Kode harus berjumlah 4 digit");
                otpActivity.otpInput.requestFocus();
                return;
            case 1:
                VerifyNomorActivity phoneActivity = this.activity;
                String phone = phoneActivity.phoneInput.getText().toString();
                // Numbers shorter than 10 characters are rejected before referral validation runs.
                if (TextUtils.isEmpty(phone) || phone.length() < 10) {
                    phoneActivity.phoneInput.setError("Silahkan masukkan nomor hp yang benar");
                    phoneActivity.phoneInput.requestFocus();
                    return;
                } else if (VerifyNomorActivity.validateReferral(phoneActivity)) {
                    // Normalises to a +62 prefix, so 08123 becomes +628123, 628123 becomes +628123
                    // and 8123 becomes +628123. A number that already starts with +62 is kept as
                    // it is.
                    if (!phone.startsWith("+62")) {
                        if (phone.startsWith("0")) {
                            formatted = "+62" + phone.substring(1);
                        } else {
                            formatted = phone.startsWith("62") ? "+".concat(phone) : "+62".concat(phone);
                        }
                        phone = formatted;
                    }
                    phoneActivity.phoneInput.setEnabled(false);
                    PhoneVerifier phoneVerifier = phoneActivity.verifier;
                    phoneVerifier.getClass();
                    // Each click installs a fresh VerifierCallback on the verifier, and that
                    // callback is the one registered with the request below.
                    phoneVerifier.callback = new VerifierCallback(phoneVerifier);
                    FirebaseAuth firebaseAuth = phoneVerifier.auth;
                    if (firebaseAuth == null) {
                        return;
                    }
                    TimeUnit timeUnit = TimeUnit.SECONDS;
                    // The timeout is 80 seconds. Converting seconds to seconds keeps it at 80,
                    // inside the 0-120 range that both checks enforce.
                    long convert = timeUnit.convert(80L, timeUnit);
                    VerifierCallback verifierCallback = phoneVerifier.callback;
                    Preconditions.checkNotNull(verifierCallback);
                    Executor executor = TaskExecutors.MAIN_THREAD;
                    // Values outside 0-120 throw IllegalArgumentException, so any change to the 80
                    // above must stay in that range.
                    if (convert < 0 || convert > 120) {
                        throw new IllegalArgumentException("We only support 0-120 seconds for sms-auto-retrieval timeout");
                    }
                    Preconditions.checkNotEmpty(phone);
                    long timeout = timeUnit.convert(convert, timeUnit);
                    if (timeout < 0 || timeout > 120) {
                        throw new IllegalArgumentException("We only support 0-120 seconds for sms-auto-retrieval timeout");
                    }
                    // The options carry the normalised number, the 80-second timeout and
                    // firebaseAuth.i.
                    ParcelItem options = new ParcelItem(phone, timeout, false, null, firebaseAuth.i, null);
                    firebaseAuth.g_2.getClass();
                    AuthApiClient authComponent = firebaseAuth.e;
                    authComponent.getClass();
                    ItemListHolder holder = new PhoneVerificationRequest(options);
                    holder.setApp(firebaseAuth.a_3);
                    VerifyNomorActivity verifierActivity = phoneVerifier.activity;
                    // The callback list is locked on itself while adding, and the same list is
                    // then handed to the stop callback.
                    synchronized (holder.callbacks) {
                        holder.callbacks.add(verifierCallback);
                    }
                    ArrayList list = holder.callbacks;
                    LifecycleFragment fragment = LifecycleFragmentFactory.getFragment(new CartAddCallback(verifierActivity, 1));
                    // A stop callback is created for the activity's lifecycle fragment only when
                    // lookup by class and tag finds none. Repeated clicks therefore reuse an
                    // existing one.
                    PhoneAuthActivityStopCallback stopCallback = (PhoneAuthActivityStopCallback) fragment.getCallbackOrNull(PhoneAuthActivityStopCallback.class, "PhoneAuthActivityStopCallback");
                    if (stopCallback == null) {
                        new PhoneAuthActivityStopCallback(fragment, list);
                    }
                    Preconditions.checkNotNull(executor);
                    // Verification callbacks are delivered on the main-thread executor set here.
                    holder.executor = executor;
                    // Dispatch happens only after the callback, app and executor are all set on
                    // the request.
                    authComponent.execute(authComponent.wrap(holder), holder);
                    return;
                } else {
                    return;
                }
            case 2:
                VerifyNomorActivity whatsappActivity = this.activity;
                String whatsappNumber = whatsappActivity.phoneInput.getText().toString();
                // WhatsApp numbers need at least 9 characters, one fewer than the SMS and save
                // flows.
                if (!TextUtils.isEmpty(whatsappNumber) && whatsappNumber.length() >= 9) {
                    // Normalises without a plus, so 0812 becomes 62812, 812 becomes 62812 and
                    // 62812 is kept.
                    if (whatsappNumber.startsWith("0")) {
                        whatsappNumber = "62" + whatsappNumber.substring(1);
                    } else if (!whatsappNumber.startsWith("62")) {
                        whatsappNumber = "62".concat(whatsappNumber);
                    }
                    // Only numbers starting with 628 after normalisation are sent. For example,
                    // 0212345678 becomes 62212345678 and gets the correct-number error.
                    if (whatsappNumber.startsWith("628")) {
                        HashMap hashMap2 = new HashMap();
                        hashMap2.put("url", whatsappActivity.getString(R.string.server_url) + "akun/verifikasi_nomor/send_otp.php");
                        hashMap2.put("nomor_wa", whatsappNumber);
                        // Request code 2 sets this send-OTP request apart from the verify and save
                        // requests, which both pass 3.
                        new FileUploader(whatsappActivity, hashMap2, 2, whatsappActivity);
                        AppHelper.showProgressDialog(whatsappActivity, "Silahkan tunggu", "Mengirim kode OTP ke whatsapp anda...", false);
                        return;
                    }
                    whatsappActivity.phoneInput.setError("Silahkan masukkan nomor whatsapp anda dengan benar.");
                    whatsappActivity.phoneInput.requestFocus();
                    return;
                }
                whatsappActivity.phoneInput.setError("Silahkan masukkan nomor whatsapp anda");
                whatsappActivity.phoneInput.requestFocus();
                return;
            case 3:
                VerifyNomorActivity firebaseActivity = this.activity;
                String phoneNumber = firebaseActivity.phoneInput.getText().toString();
                // Uses the same 10-character minimum and 62 normalisation as above, but has no 628
                // check and no validateReferral call.
                if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() >= 10) {
                    if (phoneNumber.startsWith("0")) {
                        phoneNumber = "62" + phoneNumber.substring(1);
                    } else if (!phoneNumber.startsWith("62")) {
                        phoneNumber = "62".concat(phoneNumber);
                    }
                    HashMap hashMap3 = new HashMap();
                    hashMap3.put("url", firebaseActivity.getString(R.string.server_url) + "akun/verifikasi_nomor/simpan_nomor_firebase.php");
                    // Referral fields are added under the same condition as in the WhatsApp verify
                    // branch.
                    if (firebaseActivity.firebaseMode && !EmptyChecker.isEmpty(firebaseActivity.referralInput)) {
                        hashMap3.put("kode_referral", firebaseActivity.referralInput.getText().toString());
                        hashMap3.put("id_android", AppHelper.getDeviceFingerprint());
                    }
                    hashMap3.put("nomor_hp", phoneNumber);
                    // Unlike actions 0 and 2, no progress dialog is shown for this request.
                    new FileUploader(firebaseActivity, hashMap3, 3, firebaseActivity);
                    return;
                }
                firebaseActivity.phoneInput.setError("Silahkan masukkan nomor hp yang benar");
                firebaseActivity.phoneInput.requestFocus();
                return;
            default:
                VerifyNomorActivity smsActivity = this.activity;
                // Requires more than 5 characters. As in action 0, only length is checked.
                if (!EmptyChecker.isEmpty(smsActivity.otpInput) && smsActivity.otpInput.getText().toString().length() > 5) {
                    PhoneVerifier phoneVerifier2 = smsActivity.verifier;
                    String code = smsActivity.otpInput.getText().toString();
                    // While the verifier is resending, the click calls sendPhoneNumber instead of
                    // checking the entered code.
                    if (phoneVerifier2.resending) {
                        smsActivity.sendPhoneNumber();
                        return;
                    }
                    String verificationId = phoneVerifier2.verificationId;
                    // Without a stored verification id, the code is not checked and a toast asks
                    // the user to restart the app.
                    if (verificationId != null) {
                        // The credential pairs the stored verification id with the typed code.
                        phoneVerifier2.startVerification(new PhoneCredential(verificationId, code, false, null, true, null, null));
                        return;
                    } else {
                        ToastUtils.makeText(1, phoneVerifier2.activity, "Gagal mengirim SMS, silahkan coba restart aplikasi").show();
                        return;
                    }
                }
                smsActivity.otpInput.setError("Kode harus berjumlah 6 digit");
                smsActivity.otpInput.requestFocus();
                return;
        }
    }
}
