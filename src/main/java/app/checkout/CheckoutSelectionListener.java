/*
 * One item-selection listener serves several spinners and lists; kind fixes what target must be
 * and how a selection is applied. Kind 0 switches the checkout activity between custom and
 * expedition shipping, 1 un-hides a popup list's selection, 2 forwards the position to a
 * SearchView, 3 rebuilds an OrderDialog's option chips and discount line, and any other kind does
 * the same for a ProductOrderDialog and also applies its stock limit. target is cast on every
 * call, so a kind paired with the wrong object fails with ClassCastException. Clearing the
 * selection does nothing for any kind.
 */
package app.checkout;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.SearchView;

import co.zalnevex.KONFIRMASI.KonfirmasiTranskasiSingle;
import co.zalnevex.R;

import com.google.android.material.chip.Chip;

import app.checkout3.OrderDialog;
import app.checkout3.ProductOrderDialog;
import app.checkout3.SortableItem;
import app.popup.ListPopupView;
import app.popup.ListPopupWrapper;
import app.toast.ToastUtils;
import app.util3.AppHelper;

// Shared item-selection listener; kind decides how target reacts.
public final class CheckoutSelectionListener implements AdapterView.OnItemSelectedListener {
    private final void onSelectionIgnored(AdapterView parent) {}

    private final void onSelectionSkipped(AdapterView parent) {}

    private final void onSelectionNoop(AdapterView parent) {}

    private final void onSelectionDropped(AdapterView parent) {}

    private final void onSelectionUnused(AdapterView parent) {}

    /**
     * Both are set once at construction; kind decides which cast is applied to target in
     * onItemSelected.
     */
    public final int kind;
    public final Object target;

    public CheckoutSelectionListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {

        switch(kind) {
            case 0:
                KonfirmasiTranskasiSingle activity = (KonfirmasiTranskasiSingle)target;
                // The custom courier is matched by exact text against the spinner's selected
                // entry; any other entry, or no custom courier at all, means expedition shipping
                // with costs filled for the selected position.
                if (activity.orderState.customCourier != null) {
                    if (activity.orderState.customCourier.name.equals(activity.courierSpinner.getSelectedItem().toString())) {
                        activity.orderState.inqueryData = ShippingType.KOSTUM;
                        activity.updateShippingSpinner();
                        return;
                    }

                    activity.orderState.inqueryData = ShippingType.EKSPEDISI;
                    activity.populateCourierCosts(position);
                    return;
                }

                activity.orderState.inqueryData = ShippingType.EKSPEDISI;
                activity.populateCourierCosts(position);
                break;

            case 1:
                // -1 is AdapterView.INVALID_POSITION, so the list's selection is only un-hidden
                // for a real item and only once the popup has created its list view.
                if (position != -1) {
                    ListPopupView listView = ((ListPopupWrapper)target).listView;
                    if (listView != null) {
                        listView.setListSelectionHidden(false);
                    }
                }
                return;

            case 2:
                SearchView searchView = (SearchView)target;
                androidx.appcompat.widget.SearchViewAccess.onItemSelected(searchView, position);
                return;

            case 3:
                OrderDialog orderDialog = (OrderDialog)target;
                // Old chips are removed first so options of the previously selected item never
                // remain; an item with no options hides the whole option container.
                orderDialog.chipGroup.removeAllViews();
                if (!((SortableItem) orderDialog.items.get(position)).items.isEmpty()) {
                    orderDialog.containerLayout.setVisibility(View.VISIBLE);

                    for (int chipIndex = 0; chipIndex < ((SortableItem) orderDialog.items.get(position)).items.size(); chipIndex++) {
                        String optionText = (String) ((SortableItem) orderDialog.items.get(position)).items.get(chipIndex);
                        // Inflating with the layout as parent but attachToRoot false only gives
                        // the chip matching layout params; it is then added to the chip group
                        // explicitly.
                        Chip optionChip = (Chip) orderDialog.activity.getLayoutInflater().inflate(R.layout.chip_layout, orderDialog.quantityLayout, false);
                        optionChip.setText(optionText);
                        orderDialog.chipGroup.addView(optionChip);
                    }

                    // An item whose enabled flag is false allows a single chip choice, while true
                    // allows several chips at once.
                    orderDialog.chipGroup.setSingleSelection(!((SortableItem) orderDialog.items.get(position)).enabled);
                } else {
                    orderDialog.containerLayout.setVisibility(View.GONE);
                }

                // The discount line only appears when index is present and greater than priority;
                // otherwise the section is hidden.
                if (((SortableItem) orderDialog.items.get(position)).index != null && ((SortableItem) orderDialog.items.get(position)).index > ((SortableItem) orderDialog.items.get(position)).priority) {
                    // Example: index 30000 and priority 20000 give 10000 / 30000 * 100 = 33.33,
                    // floored to "33% OFF"; index 50000 and priority 40000 give "20% OFF".
                    double percentageOff = ((double)((SortableItem) orderDialog.items.get(position)).index - ((SortableItem) orderDialog.items.get(position)).priority) / ((double)((SortableItem) orderDialog.items.get(position)).index) * 100.0D;
                    orderDialog.subtitleView.setText(Math.round(Math.floor(percentageOff)) + "% OFF");
                    orderDialog.messageView.setText(AppHelper.formatRupiah(String.valueOf(((SortableItem) orderDialog.items.get(position)).index)));
                    // Paint flag 16 is strike-through, so the formatted index price shows as
                    // crossed out beside the discount.
                    orderDialog.messageView.setPaintFlags(16);
                    orderDialog.buttonLayout.setVisibility(View.VISIBLE);
                } else {
                    orderDialog.buttonLayout.setVisibility(View.GONE);
                }
                return;

            default:
                ProductOrderDialog productDialog = (ProductOrderDialog)target;
                // The owner activity supplies both the inflater for the chips and the context for
                // the out-of-stock toast.
                Activity ownerActivity = productDialog.ownerActivity;
                productDialog.optionGroup.removeAllViews();
                if (!((SortableItem) productDialog.variants.get(position)).items.isEmpty()) {
                    productDialog.extraOptionSection.setVisibility(View.VISIBLE);

                    for (int num = 0; num < ((SortableItem) productDialog.variants.get(position)).items.size(); num++) {
                        String optionText = (String) ((SortableItem) productDialog.variants.get(position)).items.get(num);
                        Chip optionChip = (Chip)ownerActivity.getLayoutInflater().inflate(R.layout.chip_layout, productDialog.barcodeSection, false);
                        optionChip.setText(optionText);
                        productDialog.optionGroup.addView(optionChip);
                    }

                    productDialog.optionGroup.setSingleSelection(!((SortableItem) productDialog.variants.get(position)).enabled);
                } else {
                    productDialog.extraOptionSection.setVisibility(View.GONE);
                }

                if (((SortableItem) productDialog.variants.get(position)).index != null && ((SortableItem) productDialog.variants.get(position)).index > ((SortableItem) productDialog.variants.get(position)).priority) {
                    double percentageOff = ((double)((SortableItem) productDialog.variants.get(position)).index - ((SortableItem) productDialog.variants.get(position)).priority) / ((double)((SortableItem) productDialog.variants.get(position)).index) * 100.0D;
                    productDialog.priceText.setText(Math.round(Math.floor(percentageOff)) + "% OFF");
                    productDialog.stockText.setText(AppHelper.formatRupiah(String.valueOf(((SortableItem) productDialog.variants.get(position)).index)));
                    productDialog.stockText.setPaintFlags(16);
                    productDialog.extraSection.setVisibility(View.VISIBLE);
                } else {
                    productDialog.extraSection.setVisibility(View.GONE);
                }

                // The selected variant's limit becomes the dialog's stock; zero or less shows the
                // out-of-stock toast and hides the order button.
                productDialog.stock = ((SortableItem) productDialog.variants.get(position)).limit;
                if (productDialog.stock <= 0) {
                    ToastUtils.makeText(ownerActivity, "Stok produk ini sedang kosong", 0).show();
                    productDialog.preOrderButton.setVisibility(View.GONE);
                } else {
                    // An empty quantityInput counts as 0. A larger value is clamped down to the
                    // stock.
                    int quantity = productDialog.quantityInput.getText().toString().isEmpty() ? 0 : Integer.parseInt(productDialog.quantityInput.getText().toString());
                    // Example: with stock 5 and an entered quantity of 8 the field is rewritten to
                    // "5"; the button's visibility is left as it was on that path.
                    if (quantity > productDialog.stock) {
                        productDialog.quantityInput.setText(String.valueOf(productDialog.stock));
                    } else {
                        productDialog.preOrderButton.setVisibility(View.VISIBLE);
                    }
                }
        }

    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
        // Every kind, including the default, returns at once, so clearing the selection leaves its
        // target untouched.
        switch (kind) {
            case 0:
                return;
            case 1:
                return;
            case 2:
                return;
            case 3:
                return;
            case 4:
                return;
            default:
                return;
        }

    }
}
