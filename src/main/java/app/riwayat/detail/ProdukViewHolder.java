/*
 * RecyclerView view holder for one product row. The constructor only passes the item view to the
 * superclass, so every view field starts null and must be assigned by whoever creates the holder
 * before binding.
 */
package app.riwayat.detail;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ProdukViewHolder extends RecyclerView.ViewHolder {
	public TextView titleText;
	public TextView nameText;
	public TextView priceText;
	public TextView distanceText;
	public TextView noteText;
	public LinearLayout resiLayout;
	public ImageView productImage;
	public TextView variantText;
	public TextView cashbackText;
	public TextView resiText;
	public TextView resiTitle;
	public LinearLayout distanceLayout;
	public TextView paymentStatusText;
	public TextView orderStatusText;
	public LinearLayout statusLayout;
	public ImageButton copyResiButton;

	public ProdukViewHolder(View view) {
		super(view);
	}
}
