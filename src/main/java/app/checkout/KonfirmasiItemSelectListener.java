/*
 * Spinner listener that copies the chosen entry from its list into the checkout screen's order
 * state and then recomputes the totals.
 */
package app.checkout;

import android.view.View;
import android.widget.AdapterView;

import app.order.OrderCounter;
import co.zalnevex.KONFIRMASI.KonfirmasiTranskasiSingle;

import java.util.ArrayList;

public final class KonfirmasiItemSelectListener implements AdapterView.OnItemSelectedListener {
    public final KonfirmasiTranskasiSingle checkout;
    public final ArrayList items;

    public KonfirmasiItemSelectListener(KonfirmasiTranskasiSingle checkout, ArrayList items) {
        this.checkout = checkout;
        this.items = items;
    }

    @Override
    public void onItemSelected(AdapterView adapterView, View view, int i, long l) {
        KonfirmasiTranskasiSingle checkout = this.checkout;
        // The spinner position indexes this list directly, so the list must match the adapter
        // order. Each entry must be an OrderCounter, or the cast fails.
        checkout.orderState.counter = (OrderCounter) this.items.get(i);
        checkout.refreshTotals();
    }

    /**
     * An empty selection keeps whatever counter was set before.
     */
    @Override
    public void onNothingSelected(AdapterView adapterView) {
    }
}
