/*
 * Lets the Enter key on a view submit a ProductOrderDialog by clicking its confirm button.
 */
package app.checkout3;

import android.view.KeyEvent;
import android.view.View;

public final class EnterKeyListener implements View.OnKeyListener {
   public final ProductOrderDialog host;

   public EnterKeyListener(ProductOrderDialog dialogOrderItem) {
      this.host = dialogOrderItem;
   }

   // Enter key press (action down, key code 66) triggers the confirm button.
   @Override
   public boolean onKey(View v, int keyCode, KeyEvent event) {
      if (event.getAction() == 0 && keyCode == 66) {
         this.host.confirmButton.performClick();
         // Consuming the press stops the view from handling it; key-up and other keys return
         // false.
         return true;
      } else {
         return false;
      }
   }
}
