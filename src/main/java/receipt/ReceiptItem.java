/*
 * Serializable receipt line whose product name, amount text and price are fixed at construction,
 * with the other fields set afterwards as buildReceipt does.
 */
package receipt;

import java.io.Serializable;

public final class ReceiptItem implements Serializable {
   public int quantity;
   public final Integer price;
   public String note;
   public final String productName;
   public String trackingNumber;
   public final String amountText;
   public String inquiry;
   public String deliveryData;

   public ReceiptItem(String productName, String amountText, Integer price) {
      this.productName = productName;
      this.amountText = amountText;
      this.price = price;
   }

   public final int getQuantity() {
      return this.quantity;
   }

   public final Integer getPrice() {
      return this.price;
   }

   public final String getAmountText() {
      return this.amountText;
   }

   /**
    * A null note, the text "null", an empty string or a single space all come back as "-". A note
    * of two spaces is returned unchanged.
    */
   public final String getNote() {
      String note = this.note;
      if (note != null && !note.equals("null") && !this.note.equals("") && !this.note.equals(" ")) {
         return this.note;
      }

      return "-";
   }

   /**
    * Same placeholder rule as getNote, except that a single space is returned unchanged.
    */
   public final String getTrackingNumber() {
      String trackingNumber = this.trackingNumber;
      if (trackingNumber != null && !trackingNumber.equals("null") && !this.trackingNumber.equals("")) {
         return this.trackingNumber;
      }

      return "-";
   }

   public final String getDeliveryData() {
      return this.deliveryData;
   }
}
