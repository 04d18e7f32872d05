/*
 * Starts the postpaid inquiry as soon as its dialog becomes visible, by passing the handler it
 * holds to TransactionPageHandler.requestPostpaidInquiry.
 */
package app.checkout2;

import android.content.DialogInterface;

public final class InquiryShowListener implements DialogInterface.OnShowListener {

    public final TransactionPageHandler handler;

    public InquiryShowListener(TransactionPageHandler transactionPageHandler) {
        this.handler = transactionPageHandler;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        TransactionPageHandler.requestPostpaidInquiry(this.handler);
    }
}
