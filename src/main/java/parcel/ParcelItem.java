package parcel;

/**
 * Firebase Auth's phone verification request options: the number (the timeout, SMS check, resend
 * token, language code and tenant it is made with are not read back).
 */
public final class ParcelItem {
    public final String phoneNumber;

    public ParcelItem(String phoneNumber, long timeoutSeconds, boolean requireSmsValidation, String resendToken,
            String languageCode, String tenantId) {
        this.phoneNumber = phoneNumber;
    }
}
