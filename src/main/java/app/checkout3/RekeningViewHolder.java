/*
 * Holds the public view slots for one bank-account or QRIS payment card in a RecyclerView row; the
 * constructor only hands the view to the superclass, so each field stays null until it is assigned
 * after construction.
 */
package app.checkout3;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

public final class RekeningViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public CardView cardView;
    public LinearLayout bankLayout, qrisLayout;
    public ImageView qrisImage, bankLogo;
    public TextView bankName, accountHolder, accountNumber;
    public Button actionButton;

    public RekeningViewHolder(View view) {
        super(view);
    }
}
