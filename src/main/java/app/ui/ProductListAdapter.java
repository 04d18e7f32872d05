/*
 * Binds ProductItem entries to cards: non-null entries get the list layout, and null entries get a
 * grid holder that receives no data. A list row's first bind plays a scale-in animation whose
 * duration grows 30 ms per new row. Binding a grid holder resets that duration to 200. A list card
 * shows image, name, formatted price, stock, an optional discount badge with the struck-through
 * original price, an optional category, a wholesale marker, and action buttons enabled by flags in
 * extras. Card and button clicks go to ProductActionListener with a kind code.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Picasso;

import views.ViewUtils;

import app.transaction.ProductItem;

import base.BaseActivity;

import app.util3.AppHelper;

import java.util.ArrayList;

public final class ProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final ArrayList items;
    public final BaseActivity context;

    /**
     * Duration in ms of the next row's scale animation.
     */
    public int animationDelay = 200;
    /**
     * Highest position already animated. Rows at or below it skip the animation, so scrolling back
     * up plays nothing.
     */
    public int lastAnimatedPosition = -1;

    public ProductListAdapter(BaseActivity context, ArrayList arrayList) {

        items = arrayList;
        this.context = context;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        return items.get(position) != null ? 0 : 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ProductViewHolderBase dataHolder = (ProductViewHolderBase) holder;
        if (dataHolder instanceof ListProductViewHolder) {

            // All item lookups below use getAdapterPosition rather than the i argument.
            int position = dataHolder.getAdapterPosition();

            if (position > lastAnimatedPosition) {
                // Scales from zero to full size around the view's center (type 1 is
                // RELATIVE_TO_SELF, pivot 0.5).
                Animation scaleAnim = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, 1, 0.5F, 1, 0.5F);
                scaleAnim.setDuration(animationDelay);
                dataHolder.itemView.startAnimation(scaleAnim);
                // The first three new rows animate for 200, 230 and 260 ms.
                animationDelay += 30;
                lastAnimatedPosition = position;
            }

            // An empty imageUrl shows the placeholder drawable directly instead of starting a
            // load.
            if (!((ProductItem) items.get(dataHolder.getAdapterPosition())).imageUrl.equals("")) {
                RequestCreator imageReq = Picasso.get().load(((ProductItem) items.get(dataHolder.getAdapterPosition())).imageUrl);
                imageReq.placeholder(2131230805);
                imageReq.noFade();
                imageReq.error(2131231018);
                imageReq.into(dataHolder.imageView, null);
            } else {
                dataHolder.imageView.setImageResource(2131230805);
            }

            dataHolder.nameText.setText(((ProductItem) items.get(dataHolder.getAdapterPosition())).name);

            dataHolder.priceText.setText(AppHelper.formatPrice(((ProductItem) items.get(dataHolder.getAdapterPosition())).price));

            dataHolder.weightText.setText(((ProductItem) items.get(dataHolder.getAdapterPosition())).stock);

            dataHolder.cardView.setOnClickListener(new ProductActionListener(this, dataHolder, 0));

            // A discountPrice of "0", "null" or "" means no discount. Any other value is treated
            // as the original price and must parse as a float, or parseFloat throws
            // NumberFormatException.
            if (!((ProductItem) items.get(dataHolder.getAdapterPosition())).discountPrice.equals("0") &&
                    !((ProductItem) items.get(dataHolder.getAdapterPosition())).discountPrice.equals("null") &&
                    !((ProductItem) items.get(dataHolder.getAdapterPosition())).discountPrice.equals("")) {

                // 0 is VISIBLE and 8 is GONE.
                dataHolder.detailLayout.setVisibility(0);

                // Percent off equals (original minus price) divided by original, times 100. For
                // example, original 100 and price 75 gives 25, shown as "25%" after flooring.
                float discountVal = (Float.parseFloat(((ProductItem) items.get(dataHolder.getAdapterPosition())).discountPrice) -
                        Float.parseFloat(((ProductItem) items.get(dataHolder.getAdapterPosition())).price)) / Float.parseFloat(((ProductItem) items.get(dataHolder.getAdapterPosition())).discountPrice) * 100;

                dataHolder.quantityText.setText(Math.round(Math.floor(discountVal)) + "%");

                dataHolder.noteText.setText(AppHelper.formatPrice(((ProductItem) items.get(dataHolder.getAdapterPosition())).discountPrice));

                // Flag 16 is STRIKE_THRU_TEXT_FLAG, which crosses out the original price.
                dataHolder.noteText.setPaintFlags(16);
            } else {
                dataHolder.detailLayout.setVisibility(8);
            }

            // When isTypeShown is false, the category view is not touched and keeps whatever
            // visibility the recycled holder had.
            if (AppHelper.isTypeShown(context)) {
                if (((ProductItem) items.get(dataHolder.getAdapterPosition())).getCategory() != null) {
                    dataHolder.subtotalText.setVisibility(0);

                    // A category of "-" is shown as the fixed text "Produk Digital".
                    if (((ProductItem) items.get(dataHolder.getAdapterPosition())).getCategory().equals("-")) {
                        dataHolder.subtotalText.setText("Produk Digital");
                    } else {
                        dataHolder.subtotalText.setText(((ProductItem) items.get(dataHolder.getAdapterPosition())).getCategory());
                    }
                } else {
                    // 4 is INVISIBLE, which hides the label but keeps its space in the layout.
                    dataHolder.subtotalText.setVisibility(4);
                }
            }


            // Any wholesale value other than "" or "null" shows the "Grosir" marker.
            if (!((ProductItem) items.get(dataHolder.getAdapterPosition())).wholesale.equals("") && !((ProductItem) items.get(dataHolder.getAdapterPosition())).wholesale.equals("null")) {
                dataHolder.stockText.setText("Grosir");
            } else {
                dataHolder.stockText.setText("");
            }

            // Both flags test the date field. The description view is hidden when date is empty or
            // "null".
            boolean descriptionNull = ((ProductItem) items.get(dataHolder.getAdapterPosition())).date.equals("");
            boolean descriptionString = ((ProductItem) items.get(dataHolder.getAdapterPosition())).date.equals("null");
            if (descriptionNull || descriptionString) {
                dataHolder.descriptionText.setVisibility(8);
            } else {
                dataHolder.descriptionText.setVisibility(0);
            }

            // Null extras hides the whole action row. Otherwise the "fav", "ker" and "bel" flags
            // each default to false and enable the edit, delete and share buttons with listener
            // kinds 1, 2 and 3.
            if (((ProductItem) items.get(dataHolder.getAdapterPosition())).extras != null) {
                dataHolder.actionLayout.setVisibility(0);
                if (((ProductItem) items.get(dataHolder.getAdapterPosition())).extras.optBoolean("fav", false)) {
                    dataHolder.editButton.setVisibility(0);
                    dataHolder.editButton.setOnClickListener(new ProductActionListener(this, dataHolder, 1));
                } else {
                    dataHolder.editButton.setVisibility(8);
                }
                if (((ProductItem) items.get(dataHolder.getAdapterPosition())).extras.optBoolean("ker", false)) {
                    dataHolder.deleteButton.setVisibility(0);
                    dataHolder.deleteButton.setOnClickListener(new ProductActionListener(this, dataHolder, 2));
                } else {
                    dataHolder.deleteButton.setVisibility(8);
                }
                if (((ProductItem) items.get(dataHolder.getAdapterPosition())).extras.optBoolean("bel", false)) {
                    dataHolder.shareButton.setVisibility(0);
                    dataHolder.shareButton.setOnClickListener(new ProductActionListener(this, dataHolder, 3));
                } else {
                    dataHolder.shareButton.setVisibility(8);
                }
            } else {
                dataHolder.actionLayout.setVisibility(8);
            }
        } else {
            // Grid holders get no data binding; they only reset the animation duration.
            animationDelay = 200;
        }
    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 (non-null item) uses the list layout; type 1 (null item) uses the grid layout.
        if (viewType == 0) {
            View v = ViewUtils.inflate(parent, 2131492963, parent, false);
            return new ListProductViewHolder(v);
        }

        View v = ViewUtils.inflate(parent, 2131493053, parent, false);
        return new GridProductViewHolder(v);
    }
}
