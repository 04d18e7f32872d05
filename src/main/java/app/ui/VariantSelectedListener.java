/*
 * Reacts to a cart row's variant spinner. On each selection it warns if another ready row of the
 * same product already shows a variant with that name, then rebuilds the row's chip group from the
 * variant's items. It copies the variant's limit into the item's stock and clamps the quantity
 * field, then sets the unit price from the variant's priority and refreshes the subtotal and the
 * cart total.
 */
package app.ui;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import co.zalnevex.KONFIRMASI.KeranjangBelanja;
import co.zalnevex.R;

import com.google.android.material.chip.Chip;

import java.util.ArrayList;

import app.checkout3.SortableItem;
import app.core2.AlertDialogBuilder;
import app.auth.DismissClickListener;
import app.handlers.MultiViewAdapter;
import app.util3.AppHelper;
import toast.ToastUtils;

import app.core2.AlertParams;
import model.CartItem;

public final class VariantSelectedListener implements AdapterView.OnItemSelectedListener {
    public final MultiViewAdapter listContext;
    public final CartItemViewHolder holder;
    /**
     * This is the row's list index, captured at bind time; onItemSelected's own position parameter
     * is the spinner index and shadows it, which is why the body copies this one into pos.
     */
    public final int position;
    /**
     * The list the spinner shows, so the spinner index selects from it directly.
     */
    public final ArrayList<SortableItem> variants;

    public VariantSelectedListener(MultiViewAdapter listContext, CartItemViewHolder holder, int position, ArrayList<SortableItem> variants) {
        this.listContext = listContext;
        this.holder = holder;
        this.position = position;
        this.variants = variants;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        CartItemViewHolder cartHolder = holder;
        int pos = this.position;
        MultiViewAdapter adapter = listContext;
        ArrayList<CartItem> arrayList = ((ArrayList<CartItem>) adapter.items);
        KeranjangBelanja context = (KeranjangBelanja) adapter.host;
        // Warn when another row of the same product already has the chosen variant selected
        try {
            if (arrayList.size() > 0) {
                for (final CartItem item : arrayList) {
                    // Rows not yet marked selectionReady are skipped, and this row is excluded by
                    // comparing spinner objects rather than indices.
                    if (item.selectionReady && item.variants != null && item.variants.size() > 0) {
                        if (item.holder.variantSpinner != null && item.holder.variantSpinner != cartHolder.variantSpinner && item.productId.equals(arrayList.get(pos).productId)) {
                            ArrayList<SortableItem> variantsLink = arrayList.get(pos).variants;
                            String variantNewId = variantsLink.get(position).name;
                            // The other row's current variant is looked up by its spinner's
                            // selected index in that row's own list, and variants are matched by
                            // name.
                            String variantExistId = item.variants.get(item.holder.variantSpinner.getSelectedItemPosition()).name;
                            if (variantNewId.equals(variantExistId)) {
                                // The warning does not stop the update; the new selection is still
                                // applied below.
                                AlertDialogBuilder dialog = new AlertDialogBuilder(context, 5);
                                AlertParams params = (AlertParams) dialog.params;
                                params.message = "Varian ini sudah ada di keranjang belanja. Silahkan periksa kembali keranjang belanja kamu.";
                                params.cancelable = false;
                                dialog.setButton("Tutup", new DismissClickListener(7));
                                dialog.show();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Ignore
        }

        // Whatever the check found, including an exception it caught, the chip group is cleared
        // and rebuilt, so no chips from the previous variant remain.
        cartHolder.chipGroup.removeAllViews();
        if (!this.variants.get(position).items.isEmpty()) {
            cartHolder.chipLayout.setVisibility(View.VISIBLE);
            // A variant whose enabled flag is true allows several chips to be checked; false
            // limits the group to one.
            cartHolder.chipGroup.setSingleSelection(!this.variants.get(position).enabled);
            for (int a = 0; a < this.variants.get(position).items.size(); a++) {
                String name = (String) this.variants.get(position).items.get(a);
                Chip chip = (Chip) ((Activity) context).getLayoutInflater().inflate(R.layout.chip_layout, cartHolder.chipContainer, false);
                // Chip ids are their index in the variant's items, so each rebuild reuses ids 0 to
                // n-1.
                chip.setId(a);
                listContext.restoreChipState(pos, chip, name, 1);
                chip.setText(name);
                cartHolder.chipGroup.addView(chip);
            }
            cartHolder.chipGroup.invalidate();
        } else {
            cartHolder.chipLayout.setVisibility(View.GONE);
        }

        // The variant's limit becomes the item's stock, which the increment button checks against
        // later.
        int stock = this.variants.get(position).limit;
        ((ArrayList<CartItem>) adapter.items).get(pos).stock = stock;
        if (stock <= 0) {
            ToastUtils.makeText(context, "Stok produk ini sedang kosong", Toast.LENGTH_SHORT).show();
            cartHolder.quantityEdit.setText("0");
            cartHolder.nameText.setVisibility(View.VISIBLE);
        } else {
            cartHolder.nameText.setVisibility(View.GONE);
        }
        // With stock 4, text 7 becomes 4 and text 4 is rewritten as 4; text 0 with stock 4 becomes
        // 1. An empty field is left as it is.
        if (!cartHolder.quantityEdit.getText().toString().isEmpty() && Integer.parseInt(cartHolder.quantityEdit.getText().toString()) >= stock) {
            cartHolder.quantityEdit.setText(String.valueOf(stock));
        } else if (cartHolder.quantityEdit.getText().toString().equals("0") && stock > 0) {
            cartHolder.quantityEdit.setText("1");
        }
        ((ArrayList<CartItem>) adapter.items).get(pos).unitPrice = this.variants.get(position).priority;
        cartHolder.subtotalText.setText(AppHelper.formatRupiah(String.valueOf(((ArrayList<CartItem>) adapter.items).get(pos).quantity * ((ArrayList<CartItem>) adapter.items).get(pos).unitPrice)));
        adapter.updateTotal();
    }

    /**
     * Clearing the selection leaves the row unchanged.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Ignore
    }
}
