/*
 * Holds the fields of one history row, filled from the server reply by ReferralHistoryFragment.
 */
package referral;

public final class ReferralItem {
    /**
     * Read with optInt, so it is 0 when the reply lacks butuh_konfirmasi.
     */
    public int confirmationNeeded;
    public String name, commission, date;
}
