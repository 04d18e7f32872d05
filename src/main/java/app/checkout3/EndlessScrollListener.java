/*
 * Scroll listener for a paged list: after a real scroll it asks an OrderCallback for more items
 * the first time the last visible row comes within two of the end.
 */
package app.checkout3;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class EndlessScrollListener extends RecyclerView.OnScrollListener {
   public final LinearLayoutManager layoutManager;
   public final Object callback;
   public boolean loadingDisabled = false;
   public boolean loadTriggered;

   public EndlessScrollListener(LinearLayoutManager layoutManager, OrderCallback callback) {
      this.layoutManager = layoutManager;
      this.callback = callback;
   }

   // Requests more items once, when scrolling reaches within two items of the end.
   @Override
   public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      if (dx != 0 || dy != 0) {
         int itemCount = this.layoutManager.getItemCount();
         int lastVisible = this.layoutManager.findLastVisibleItemPosition();
         // Example: 20 items with position 18 visible gives 20 <= 20 and fires, at 17 it waits; an
         // empty list or loadingDisabled blocks it, and this class never clears loadTriggered.
         if (!this.loadTriggered && itemCount <= lastVisible + 2 && itemCount != 0 && !this.loadingDisabled) {
            ((OrderCallback) this.callback).onLoadMore();
            this.loadTriggered = true;
         }

      }
   }
}
