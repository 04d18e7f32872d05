package state;

/**
 * What the multi-shop checkout (KonfirmasiTransaksi) has chosen so far: the applied voucher rule
 * (a StaggeredSpanHelper, null when none), the own-delivery rule (a DiscountRule, null when
 * none), the user's balance and the transaction token of the page.
 */
public final class CheckoutState {

    public Object voucher;
    public Object delivery;
    public int balance;
    public Object token;

}
