/*
 * Handles clicks on product list rows using the adapter's activity and the ProductItem at the
 * holder's current position. Action 0 opens product detail, and actions 1 and 2 pass the product
 * id to DialogUtils. Any other action opens product detail with the quick-action flag, only for a
 * live activity and a logged-in active user.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import dialog.DialogUtils;

import app.util3.AppHelper;
import app.transaction.ProductItem;

public final class ProductActionListener implements View.OnClickListener {
    public final ProductListAdapter listContext;
    /**
     * Holds the row's view holder, whose adapter position is read on every click.
     */
    public final ProductViewHolderBase position;
    public final int action;

    public ProductActionListener(ProductListAdapter listContext, ProductViewHolderBase position, int action) {
        this.action = action;
        this.listContext = listContext;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0: {
                Intent intent = AppHelper.getProductDetailIntent(listContext.context);
                intent.putExtra("id_barang", ((ProductItem) listContext.items.get(position.getAdapterPosition())).id);
                listContext.context.startActivity(intent);
                break;
            }
            case 1:
                DialogUtils.showProductDialog(listContext.context, ((ProductItem) listContext.items.get(position.getAdapterPosition())).id);
                break;
            case 2:
                DialogUtils.showProductMenu(listContext.context, ((ProductItem) listContext.items.get(position.getAdapterPosition())).id);
                break;
            default: {
                String id = ((ProductItem) listContext.items.get(position.getAdapterPosition())).id;
                Activity context = listContext.context;
                // The activity check comes first, so a null or destroyed activity never reaches
                // the login check or startActivity.
                if (context != null && !context.isDestroyed() && AppHelper.checkLoginAndActive(context)) {
                    Intent intent = AppHelper.getProductDetailIntent(context);
                    intent.putExtra("id_barang", id);
                    // The aksicepat flag is the only difference from the intent action 0 builds.
                    intent.putExtra("aksicepat", true);
                    context.startActivity(intent);
                }
                break;
            }
        }
    }
}
