/*
 * RecyclerView view holder for one transaction row; the constructor only hands the item view to
 * the superclass, so every field starts null. TrackingClickListener reads serialText from it when
 * copying the serial number.
 */
package app.riwayat.detail;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TransaksiViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
	public ImageButton copyButton;
	public RecyclerView produkList;
	public TextView nomorPembayaran;
	public TextView tanggal;
	public TextView serialText;
	public TextView harga;
	public TextView status;
	public TextView total;
	public Button lacakButton;
	public Button detailButton;
	public TextView layoutAksi;
	public LinearLayout layoutKurir;

	public TransaksiViewHolder(View view) {
		super(view);
	}
}
