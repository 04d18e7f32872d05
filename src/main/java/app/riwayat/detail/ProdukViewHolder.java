package app.riwayat.detail;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Product row views are public and not found in the constructor. The adapter must fill each field
 * before any listener or binder reads it.
 */
public final class ProdukViewHolder extends RecyclerView.ViewHolder {
	public TextView judul;
	public TextView nama;
	public TextView jumlah;
	public TextView harga;
	public TextView subtotal;
	public LinearLayout layoutBiaya;
	public ImageView iconStatus;
	public TextView labelHarga;
	public TextView nilaiHarga;
	public TextView labelOngkir;
	public TextView nilaiOngkir;
	public LinearLayout layoutOngkir;
	public TextView labelTotal;
	public TextView nilaiTotal;
	public LinearLayout layoutDiskon;
	public ImageButton copyButton;

	public ProdukViewHolder(View view) {
		super(view);
	}
}
