/*
 * Click handler for one list entry that turns a tap into navigation, a dialog or a quick action.
 * Each instance captures the adapter, the list and an index, so the entry is read from the list
 * only when the click happens. The action code picks a branch, and each branch casts the entry to
 * the one type it expects. The adapter's context is used both to build intents and as the Activity
 * that starts them.
 */
package app.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.dialog.DialogUtils;
import app.transaction.ProductItem;
import app.ui.timer.KeyValueItem;
import app.ui.timer.PageItem;
import app.util3.AppHelper;

import co.zalnevex.KategoriActivity;
import co.zalnevex.KostumPage;

import java.io.Serializable;
import java.util.ArrayList;

public final class ItemClickListener implements View.OnClickListener {
    public final TransactionAdapter owner;

    public final int position;

    public final ArrayList items;
    
    /**
     * Selects the branch in onClick: 0 category, 1 and 3 product detail from two different item
     * types, 4 and 5 dialogs, and any other value the quick-action path.
     */
    public final int actionType;
    
    public ItemClickListener(TransactionAdapter owner, ArrayList items, int position, int actionType) {
        this.actionType = actionType;
        this.owner = owner;
        this.items = items;
        this.position = position;
    }

    @Override
    public final void onClick(View v2) {
        // The entry at position must be the type this branch casts to, or the cast throws; for
        // example, an entry of type PageItem with action 3 fails at the cast.
        switch (actionType) {
            case 0: {
                Intent intent = new Intent(owner.context, KategoriActivity.class);
                intent.putExtra("id_kategori", ((KeyValueItem) items.get(position)).key);
                // Passes an explicit null under "lokasi", so the extra is present but has no
                // value.
                intent.putExtra("lokasi", (Serializable) null);
                owner.context.startActivity(intent);
                break;
            }
            case 1: {
                Intent intent = AppHelper.getProductDetailIntent(owner.context);
                // This branch and case 3 read the id from two unrelated ProductItem types, one
                // from each package.
                intent.putExtra("id_barang", ((app.ui.timer.ProductItem) items.get(position)).id);
                owner.context.startActivity(intent);
                break;
            }
            case 2: {
                Intent intent = new Intent(owner.context, KostumPage.class);
                intent.putExtra("id_page", ((PageItem) items.get(position)).pageId);
                owner.context.startActivity(intent);
                break;
            }
            case 3: {
                Intent intent = AppHelper.getProductDetailIntent(owner.context);
                intent.putExtra("id_barang", ((ProductItem) items.get(position)).id);
                owner.context.startActivity(intent);
                break;
            }
            case 4: {
                DialogUtils.showProductDialog(owner.context, ((ProductItem) items.get(position)).id);
                break;
            }
            case 5: {
                DialogUtils.showProductOptions(owner.context, ((ProductItem) items.get(position)).id);
                break;
            }
            default: {
                Activity ownerActivity = owner.context;
                String id = ((ProductItem) items.get(position)).id;
                // The detail screen with "aksicepat" set opens only when this check passes;
                // otherwise the click does nothing here.
                if (AppHelper.checkLoginAndActive(ownerActivity)) {
                    Intent intent = AppHelper.getProductDetailIntent(ownerActivity);
                    intent.putExtra("id_barang", id);
                    intent.putExtra("aksicepat", true);
                    ownerActivity.startActivity(intent);
                }
            }
        }
    }
}
