/*
 * Supplies ActionHandler with start and stop hooks that do nothing.
 */
package receipt;

import app.service.ActionHandler;

public final class ActionHandlerImpl extends ActionHandler {
   @Override
   public final void onStop() {
   }

   @Override
   public final void onStart() {
   }
}
