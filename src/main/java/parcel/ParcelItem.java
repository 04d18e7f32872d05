package parcel;

/**
 * Firebase Auth's phone verification request options: the number, the SMS auto-retrieval
 * timeout (seconds), whether an SMS check is required, the token of a resend, the language code
 * and the tenant.
 */
public final class ParcelItem {
    public final String phoneNumber;
    public final long timeoutSeconds;
    public final boolean requireSmsValidation;
    public final String resendToken;
    public final String languageCode;
    public final String tenantId;

    public ParcelItem(String phoneNumber, long timeoutSeconds, boolean requireSmsValidation, String resendToken,
            String languageCode, String tenantId) {
        this.phoneNumber = phoneNumber;
        this.timeoutSeconds = timeoutSeconds;
        this.requireSmsValidation = requireSmsValidation;
        this.resendToken = resendToken;
        this.languageCode = languageCode;
        this.tenantId = tenantId;
    }
}
