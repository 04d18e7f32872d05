/*
 * Holds a serializable named group of StatusItem entries, where toString yields the display name
 * and isActive scans the items for status code 2.
 */
package receipt;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public final class OrderGroup implements Serializable {
   public String code;
   public String displayName;
   public ArrayList<StatusItem> items;

   public final ArrayList<StatusItem> getItems() {
      return this.items;
   }

   // Inactive as soon as any item has status code 2.
   public final boolean isActive() {
      ArrayList items = this.items;
      // A null item list counts as active, and so does an empty one, because the loop then never
      // finds status 2.
      if (items != null) {
         Iterator iterator = items.iterator();

         while(iterator.hasNext()) {
            if (((StatusItem)iterator.next()).statusCode == 2) {
               return false;
            }
         }
      }

      return true;
   }

   @Override
   public final String toString() {
      return this.displayName;
   }
}
