/*
 * Click handler for one of the four product cards in HomeAdapter; it opens
 * AppHelper.showDigitalDialog for the item at its index, passing that item's id and the owning
 * product section.
 */
package app.home;

import android.view.View;

import app.ui.timer.QuestionResponse;
import app.ui.timer.RankedItem;
import app.util3.AppHelper;

import java.util.ArrayList;

public final class ItemClickListener2 implements View.OnClickListener {
    public final int index;
    public final HomeAdapter owner;
    /**
     * The same list the adapter read, held by reference, so it must still contain the item at
     * index when clicked.
     */
    public final ArrayList items;
    public final QuestionResponse product;

    public ItemClickListener2(HomeAdapter owner, ArrayList items, QuestionResponse product, int index) {
        this.index = index;
        this.owner = owner;
        this.items = items;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        // Indexes 0 to 2 pick that item; any other index, which is 3 from the fourth card, falls
        // to item 3.
        switch (index) {
            case 0:
                AppHelper.showDigitalDialog(this.owner.fragment.getActivity(), ((RankedItem) this.items.get(0)).id, this.product);
                break;
            case 1:
                AppHelper.showDigitalDialog(this.owner.fragment.getActivity(), ((RankedItem) this.items.get(1)).id, this.product);
                break;
            case 2:
                AppHelper.showDigitalDialog(this.owner.fragment.getActivity(), ((RankedItem) this.items.get(2)).id, this.product);
                break;
            default:
                AppHelper.showDigitalDialog(this.owner.fragment.getActivity(), ((RankedItem) this.items.get(3)).id, this.product);
                break;
        }
    }
}
