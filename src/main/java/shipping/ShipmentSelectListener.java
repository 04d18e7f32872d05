/*
 * When a courier entry is picked for a shipment group, asks the adapter to apply rates for that
 * position, but only when the group has tier data loaded; otherwise the selection is ignored.
 */
package shipping;

import android.view.View;
import android.widget.AdapterView;

import app.home.OrderListAdapter;

public final class ShipmentSelectListener implements AdapterView.OnItemSelectedListener {
    public final OrderListAdapter adapter;
    public final int groupIndex;

    public ShipmentSelectListener(OrderListAdapter adapter, int groupIndex) {
        this.adapter = adapter;
        this.groupIndex = groupIndex;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        if (((ShipmentGroup) adapter.items.get(groupIndex)).tiers != null) {
            adapter.applyRajaOngkirRates(groupIndex, pos);
        }
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }
}
