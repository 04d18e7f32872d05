package app.auth;

/**
 * The registration form of the custom login page, held while the anti-bot challenge runs; the
 * challenge's listener (CaptchaResultHandler) sends it to auth/register_v2.php.
 */
public final class RegistrationData {
    public String email;
    public String password;
    public String fullName;
    public String phoneNumber;
    public String referral;

    public RegistrationData(int kind) {
    }
}
