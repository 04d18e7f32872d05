/*
 * List adapter that shows each ImageOption as a row with its label and an image loaded through
 * Picasso. Each call to getView inflates a new row from the item layout, and every item id is
 * reported as 0.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import co.zalnevex.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

// Adapter for payment/image option list view
public final class PaymentOptionAdapter extends BaseAdapter {
    /**
     * Every element must be an ImageOption. The label cast in getView sits outside the try block,
     * so a wrong type there throws.
     */
    public final ArrayList items;
    public final LayoutInflater inflater;

    public PaymentOptionAdapter(android.content.Context ctx, ArrayList items) {
        this.items = items;
        this.inflater = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = inflater.inflate(R.layout.item_image_option, null);

        TextView labelView = (TextView) convertView.findViewById(R.id.item_title);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.image);

        labelView.setText(((ImageOption) items.get(position)).label);

        try {
            // The value "none" hides the image view entirely. The values "null" and "" show the
            // no_image drawable. Any other URL is loaded with no_image as the placeholder until
            // the image arrives.
            if (((ImageOption) items.get(position)).imageUrl.equals("none")) {
                imageView.setVisibility(View.GONE);
            } else if (!((ImageOption) items.get(position)).imageUrl.equals("null") && !((ImageOption) items.get(position)).imageUrl.equals("")) {
                RequestCreator req = Picasso.get().load(((ImageOption) items.get(position)).imageUrl);
                req.placeholder(R.drawable.no_image);
                req.into(imageView, null);
            } else {
                imageView.setImageResource(R.drawable.no_image);
            }
        } catch (Exception ignored) {
            // A null imageUrl throws on equals and ends up here, so it also shows no_image.
            imageView.setImageResource(R.drawable.no_image);
        }

        return convertView;
    }
}
