/*
 * Serializable value object carrying a finished receipt. It holds a payment number fixed at
 * construction, the store name, the date, amounts already formatted as text, the ReceiptItem rows
 * and a note. TransactionDetailDialog.buildReceipt fills the public fields directly, and only five
 * fields have getters.
 */
package receipt;

import java.io.Serializable;
import java.util.ArrayList;

public final class PrintReceipt implements Serializable {
   public String storeName;
   public String date;
   public String uniqueCode;
   public String adminFee;
   public final String paymentNumber;
   public ArrayList<ReceiptItem> items;
   public String membership;
   public String shipping;
   public String discount;
   public String additionalFee;
   public String total;
   public String note;

   public PrintReceipt(String paymentNumber) {
      this.paymentNumber = paymentNumber;
   }

   public final String getStoreName() {
      return this.storeName;
   }

   public final String getPaymentNumber() {
      return this.paymentNumber;
   }

   public final ArrayList<ReceiptItem> getItems() {
      return this.items;
   }

   public final String getShipping() {
      return this.shipping;
   }

   public final String getDiscount() {
      return this.discount;
   }
}
