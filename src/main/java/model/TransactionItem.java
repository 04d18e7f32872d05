package model;

/**
 * One transaction in the buyer's transaction lists. itemCount is the number of products in it
 * (the server's "total"), status the shipping status and paymentStatus the payment status.
 * paymentNumber is transactionId again (nomor_pembayaran).
 */
public final class TransactionItem {

    public final String productName;
    public final String transactionId;
    public final String itemCount;
    public final String imageUrl;
    public final String paymentStatus;
    public final String status;
    public final String paymentNumber;

    public TransactionItem(String productName, String transactionId, String itemCount, String imageUrl, String paymentStatus, String status) {
        this.productName = productName;
        this.transactionId = transactionId;
        this.itemCount = itemCount;
        this.imageUrl = imageUrl;
        this.paymentStatus = paymentStatus;
        this.status = status;
        this.paymentNumber = transactionId;
    }

}
