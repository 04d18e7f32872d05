/*
 * Holds references to the views of one cart row; the constructor only calls the superclass, so
 * every field stays null until the code that inflates the row fills it in.
 */
package app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.ChipGroup;

public final class CartItemViewHolder extends RecyclerView.ViewHolder {
    public TextView nameText;
    public TextView priceText;
    public TextView weightText;
    public TextView stockText;
    public ImageView imageView;
    /**
     * The click and variant listeners parse this field's text as the quantity, so it should hold a
     * plain integer.
     */
    public EditText quantityEdit;
    public EditText noteEdit;
    public Button increaseButton;
    public Button decreaseButton;
    public ImageButton deleteButton;
    public Button editButton;
    public TextView subtotalText;
    public LinearLayout optionLayout;
    public LinearLayout stockLayout;
    public LinearLayout priceLayout;
    public LinearLayout variantLayout;
    /**
     * Spinner objects are compared across rows to tell this row apart from other rows of the same
     * product.
     */
    public Spinner variantSpinner;
    public LinearLayout chipLayout;
    public LinearLayout chipContainer;
    public ChipGroup chipGroup;
    public ChipGroup chipGroupOne;
    public ChipGroup chipGroupTwo;

    public CartItemViewHolder(View view) {
        super(view);
    }
}
