/*
 * Recomputes a ProductOrderDialog's total through ProductOrderDialog.updateTotal after each text
 * change, in every mode.
 */
package app.checkout3;

import android.text.Editable;
import android.text.TextWatcher;

public final class TextChangeWatcher implements TextWatcher{
   public final int mode;
   public final ProductOrderDialog owner;

   public TextChangeWatcher(ProductOrderDialog owner, int mode) {
      this.mode = mode;
      this.owner = owner;
   }

   private void handleCommit(int start, int before, int count, CharSequence s) {
      switch(this.mode) {
      }
   }

   private void handleDelete(int start, int before, int count, CharSequence s) {
      switch(this.mode) {
      }
   }

   private void handleInsert(int start, int before, int count, CharSequence s) {
      switch(this.mode) {
      }
   }

   private void handleReplace(int start, int before, int count, CharSequence s) {
      switch(this.mode) {
      }
   }

   @Override
   public void afterTextChanged(Editable s) {
      // Both branches call updateTotal, so mode makes no difference; running after the edit means
      // the total sees the final text.
      switch(this.mode) {
         case 0:
            ProductOrderDialog.updateTotal(this.owner);
            break;
         default:
            ProductOrderDialog.updateTotal(this.owner);
      }

   }

   @Override
   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      // The before-change and on-change callbacks do nothing, leaving all work to
      // afterTextChanged.
      switch(this.mode) {
      }
   }

   @Override
   public void onTextChanged(CharSequence s, int start, int before, int count) {
      switch(this.mode) {
      }
   }
}
