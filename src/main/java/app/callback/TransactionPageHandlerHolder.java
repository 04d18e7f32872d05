package app.callback;

import app.checkout2.TransactionPageHandler;

/**
 * What the transaction page does when the shipping dialog it opened reports back
 * (CallbackDispatcher kind 19): a chosen shipping cost reloads the page.
 */
public final class TransactionPageHandlerHolder {
    public static void confirm(TransactionPageHandler handler, boolean confirmed) {
        if (confirmed) {
            handler.activity3.requestTransactionData(true);
        }
    }
}
