/*
 * Receives one chosen PaymentItem; SelectionDialog holds one as its callback.
 */
package app.checkout;

import model.PaymentItem;

public interface ItemSelectedCallback {
    public void onItemSelected(PaymentItem item);
}
