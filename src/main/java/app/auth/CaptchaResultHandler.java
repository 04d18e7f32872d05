/*
 * Reacts to the login activity's captcha result and retry events. On success it stores the token
 * on the activity and, if a registration is waiting, posts the registration fields together with
 * that token through FileUploader. A retry reloads the login page.
 */
package app.auth;

import android.text.TextUtils;

import app.checkout3.FileUploader;
import app.listener.RetryListener;
import app.util3.AppHelper;

import co.zalnevex.AUTH.KostumLoginActivity;

import java.util.HashMap;

public final class CaptchaResultHandler implements RetryListener, ResultCallback {

    public final KostumLoginActivity activity;

    public CaptchaResultHandler(KostumLoginActivity kostumLoginActivity) {
        this.activity = kostumLoginActivity;
    }

    @Override // app.auth.ResultCallback
    public void onResult(String str, boolean success) {
        // A failed result does nothing here.
        if (success) {
            KostumLoginActivity kostumLoginActivity = this.activity;
            kostumLoginActivity.lastUrl = str;
            RegistrationData messagingHolder = kostumLoginActivity.pendingRegistration;
            // lastUrl is overwritten before this check, so it holds the token even when nothing
            // gets sent.
            if (messagingHolder == null || str == null) {
                return;
            }
            AppHelper.showProgressDialog(kostumLoginActivity, "Silahkan Tunggu", "Sedang melakukan pendaftaran...", false);
            HashMap map = new HashMap();
            map.put("url", kostumLoginActivity.getString(2131755078) + "auth/register_v2.php");
            map.put("email", messagingHolder.email);
            map.put("password", messagingHolder.password);
            map.put("hp", messagingHolder.phoneNumber);
            map.put("nama", messagingHolder.fullName);
            map.put("key_cf", kostumLoginActivity.lastUrl);
            String referralCode = messagingHolder.referral;
            // A referral made only of spaces passes isEmpty, so only a single space is rejected
            // here. For example, " A B " is sent as "AB", while two spaces are sent as an empty
            // code. The device fingerprint goes out only together with a referral.
            if (referralCode != null && !TextUtils.isEmpty(referralCode) && !referralCode.equals(" ")) {
                map.put("kode_referral", referralCode.replaceAll("\\s+", ""));
                map.put("id_android", AppHelper.getDeviceFingerprint());
            }
            new FileUploader(kostumLoginActivity, map, 5, kostumLoginActivity);
        }
    }

    @Override // app.listener.RetryListener
    public void onRetry() {
        int defaultFlag = KostumLoginActivity.DEFAULT_FLAG;
        this.activity.fetchLoginPage();
    }
}
