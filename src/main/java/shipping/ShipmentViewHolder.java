/*
 * Holds the views of one shipment group row: its note, nested item list, service and courier
 * spinners, fee and total labels, options layout and membership line.
 */
package shipping;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ShipmentViewHolder extends RecyclerView.ViewHolder {
    public TextView noteText;
    public RecyclerView itemList;
    public Spinner serviceSpinner;
    public Spinner courierSpinner;
    public TextView ongkirText;
    public TextView totalText;
    public LinearLayout optionsLayout;
    public TextView membershipText;

    public ShipmentViewHolder(View itemView) {
        super(itemView);
    }
}
