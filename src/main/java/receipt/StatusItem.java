/*
 * Serializable status entry with a code, texts, flags and an id. OrderGroup.isActive reads its
 * statusCode.
 */
package receipt;

import java.io.Serializable;

public final class StatusItem implements Serializable {
   public Integer statusCode;
   public String title;
   public String hint;
   public boolean enabled;
   public String label;
   public boolean selected;
   public String subtitle;
   public int id;

   public final String getLabel() {
      return this.label;
   }

   public final String getHint() {
      return this.hint;
   }

   public final int getId() {
      return this.id;
   }
}
