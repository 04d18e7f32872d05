/*
 * Binds one of four row kinds into a RecyclerView. The kind is chosen by itemType rather than by
 * the per-position view type: 2 gives image cards over KeyValueItem; 3, 8 and 9 give product rows
 * over ProductItem; 4 gives title cards over PageItem; 6 gives detail cards over
 * app.transaction.ProductItem. onCreateViewHolder inflates a layout picked by itemType and
 * layoutMode, and onBindViewHolder branches on the holder class, so every element of items must be
 * the class that itemType implies or the casts fail. The constructor scans product lists once to
 * set hasDiscount and hasCashback, which later hide discount and cashback rows in every row. Taps
 * go to ItemClickListener with a kind number per target.
 */
package app.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.fragment.app.FragmentActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import app.ui.timer.KeyValueItem;
import app.ui.timer.PageItem;
import app.ui.timer.ProductItem;
import app.util3.AppHelper;
import app.view.ViewUtils;

public final class TransactionAdapter extends RecyclerView.Adapter {

    /**
     * Picks the holder class in onCreateViewHolder. The values 3 and 8 also turn on the discount
     * and cashback scan in the constructor.
     */
    public final int itemType;
    /**
     * Stored as passed. Each bind indexes it directly by position and casts the element by holder
     * class.
     */
    public final ArrayList items;
    public final FragmentActivity context;
    /**
     * A value of 1 picks the first layout of each pair in onCreateViewHolder. In binding, 0 keeps
     * an empty discount row's space and hides product cashback captions.
     */
    public final int layoutMode;
    /**
     * These list-wide flags are written here only by the constructor. When a flag is false, every
     * product row hides its footer or action row, whatever its own item holds.
     */
    public Boolean hasCashback;
    public Boolean hasDiscount;

    /**
     * Both flags start FALSE and stay FALSE unless itemType is 3 or 8. Only then is each item cast
     * to ProductItem and checked. For itemType 9 the flags stay FALSE, so those product rows
     * always hide their discount and cashback rows.
     */
    public TransactionAdapter(FragmentActivity context, ArrayList items, int layoutMode, int itemType) {
        this.hasCashback = Boolean.FALSE;
        this.hasDiscount = Boolean.FALSE;
        this.items = items;
        this.context = context;
        this.layoutMode = layoutMode;
        this.itemType = itemType;
        if (itemType != 3) {
            if (itemType != 8)
                return;
        }

        Iterator iterator = items.iterator();

        while(iterator.hasNext()) {
            ProductItem item = (ProductItem)iterator.next();
            // The values "0", "null" and "" all mean no discount. A single item with any other
            // value is enough. For example, discount prices "0", "12000", "" set the flag because
            // of the middle item.
            if (!item.discountPrice.equals("0") && !item.discountPrice.equals("null") && !item.discountPrice.equals("")) {
                this.hasDiscount = Boolean.TRUE;
            }

            // Any cashback text other than "" or "null" sets the flag. This scan has no length > 2
            // check, so "{}" sets it too, although binding would skip that value.
            if (!item.cashbackJson.equals("") && !item.cashbackJson.equals("null")) {
                this.hasCashback = Boolean.TRUE;
            }
        }

    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    /**
     * The holder class, fixed by itemType in onCreateViewHolder, decides which item class the
     * position is read as. Holders are reused for other positions, so a view whose visibility or
     * text is set in only one direction can keep what an earlier row left there.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BaseViewHolder holder = (BaseViewHolder) viewHolder;
        if (holder instanceof ImageCardViewHolder) {
            ImageCardViewHolder card = (ImageCardViewHolder) holder;
            card.titleView.setText(((KeyValueItem) this.items.get(position)).value);
            // An image is requested only when hint is non-null and is neither "" nor "null".
            // Otherwise the image view is left untouched.
            if (((KeyValueItem) this.items.get(position)).hint != null && !((KeyValueItem) this.items.get(position)).hint.equals("")) {
                if (this.layoutMode == 1) {
                    if (!((KeyValueItem) this.items.get(position)).hint.equals("") && !((KeyValueItem) this.items.get(position)).hint.equals("null")) {
                        // layoutMode 1 shows the image uncropped; every other mode fits it to the
                        // view below.
                        Picasso.get().load(((KeyValueItem) this.items.get(position)).hint).placeholder(2131231018).into(card.imageView, null);
                    }
                } else if (!((KeyValueItem) this.items.get(position)).hint.equals("") && !((KeyValueItem) this.items.get(position)).hint.equals("null")) {
                    // fit() scales the download to the image view's measured size. The placeholder
                    // resource shows while the image loads.
                    RequestCreator request = Picasso.get().load(((KeyValueItem) this.items.get(position)).hint);
                    request.fit();
                    request.placeholder(2131231018);
                    request.into(card.imageView, null);
                }
            }

            // Kind 0 marks an image-card tap. The listener gets the adapter, the whole list and
            // the position.
            card.cardView.setOnClickListener(new ItemClickListener(this, this.items, position, 0));
        } else if (holder instanceof ProductViewHolder) {
            // An image URL of "" or "null" sets the placeholder resource directly and makes no
            // request. A failed download shows the error resource.
            if (!((ProductItem) this.items.get(position)).imageUrl.equals("") && !((ProductItem) this.items.get(position)).imageUrl.equals("null")) {
                RequestCreator request = Picasso.get().load(((ProductItem) this.items.get(position)).imageUrl);
                request.error(2131230805);
                request.fit();
                request.placeholder(2131231018);
                request.into(((ProductViewHolder) holder).thumbnailView, null);
            } else {
                ((ProductViewHolder) holder).thumbnailView.setImageResource(2131231018);
            }

            ((ProductViewHolder) holder).nameView.setText(((ProductItem) this.items.get(position)).name);
            // The price string goes through AppHelper.formatRupiah. The stock string is shown
            // unchanged on the next line.
            String formatRupiah = AppHelper.formatRupiah(((ProductItem) this.items.get(position)).price);
            ((ProductViewHolder) holder).priceView.setText(formatRupiah);
            formatRupiah = ((ProductItem) this.items.get(position)).stock;
            ((ProductViewHolder) holder).stockView.setText(formatRupiah);
            ((ProductViewHolder) holder).cardView.setOnClickListener(new ItemClickListener(this, this.items, position, 1));
            // When there is no discount, layoutMode 0 makes the row INVISIBLE, which keeps its
            // space. Every other mode makes it GONE, which collapses it.
            if (((ProductItem) this.items.get(position)).discountPrice.equals("0") || ((ProductItem) this.items.get(position)).discountPrice.equals("null") || ((ProductItem) this.items.get(position)).discountPrice.equals("")) {
                if (this.layoutMode == 0) {
                    ((ProductViewHolder) holder).actionRow.setVisibility(View.INVISIBLE);
                } else {
                    ((ProductViewHolder) holder).actionRow.setVisibility(View.GONE);
                }
            } else {
                ((ProductViewHolder) holder).actionRow.setVisibility(View.VISIBLE);
                // Here discountPrice is the higher pre-discount price. The label is
                // floor((discountPrice - price) / discountPrice * 100) plus "%". For example,
                // discountPrice 15000 and price 9999 give 5001 / 15000 * 100 = 33.34, which shows
                // as "33%". The old price is then formatted into soldView, and setPaintFlags
                // replaces all of that view's paint flags with 16.
                String percent = "" + Math.round(Math.floor((Float.parseFloat(((ProductItem) this.items.get(position)).discountPrice) - Float.parseFloat(((ProductItem) this.items.get(position)).price)) / Float.parseFloat(((ProductItem) this.items.get(position)).discountPrice) * 100.0F));
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(percent);
                stringBuilder.append("%");
                formatRupiah = stringBuilder.toString();
                ((ProductViewHolder) holder).ratingView.setText(formatRupiah);
                formatRupiah = AppHelper.formatRupiah(((ProductItem) this.items.get(position)).discountPrice);
                ((ProductViewHolder) holder).soldView.setText(formatRupiah);
                ((ProductViewHolder) holder).soldView.setPaintFlags(16);
            }

            // Footer and location are hidden first on each bind, so a reused row cannot keep them.
            // They reappear only from a parsed cashback object. When isSaldoEnabled is false, this
            // block leaves both views as they were.
            if (AppHelper.isSaldoEnabled(this.context)) {
                ((ProductViewHolder) holder).footerRow.setVisibility(View.GONE);
                ((ProductViewHolder) holder).locationView.setVisibility(View.GONE);
                // Cashback strings of two characters or fewer, such as "{}", are skipped without
                // parsing.
                if (!((ProductItem) this.items.get(position)).cashbackJson.equals("") && !((ProductItem) this.items.get(position)).cashbackJson.equals("null") && ((ProductItem) this.items.get(position)).cashbackJson.length() > 2) {
                    try {
                        // Malformed JSON is reported and the footer stays hidden.
                        JSONObject object = new JSONObject(((ProductItem) this.items.get(position)).cashbackJson);
                        if (object.has("cashback")) {
                            ((ProductViewHolder) holder).footerRow.setVisibility(View.VISIBLE);
                            JSONObject jsonObject = object.getJSONObject("cashback");
                            // The caption line is shown only when layoutMode is not 0.
                            if (jsonObject.has("caption") && this.layoutMode != 0) {
                                ((ProductViewHolder) holder).locationView.setVisibility(View.VISIBLE);
                                ((ProductViewHolder) holder).locationView.setText(jsonObject.optString("caption"));
                            }

                            // A tipe_cashback of "persen" shows the amount followed by a percent
                            // sign; jumlah_cashback 5 gives "Cashback 5%". Any other type,
                            // including a missing one, formats the amount as rupiah.
                            if (jsonObject.optString("tipe_cashback").equals("persen")) {
                                ((ProductViewHolder) holder).timeView.setText("Cashback " + jsonObject.optString("jumlah_cashback") + "%");
                            } else {
                                ((ProductViewHolder) holder).timeView.setText("Cashback " + AppHelper.formatRupiah(jsonObject.optString("jumlah_cashback")));
                            }
                        }
                    } catch (JSONException e) {
                        AppHelper.reportError(this.context, e, null);
                    }
                }
            }


            // Any wholesale value other than "" or "null" labels the row "Grosir". The else branch
            // clears text left behind by a reused row.
            if (!((ProductItem) this.items.get(position)).wholesale.equals("") && !((ProductItem) this.items.get(position)).wholesale.equals("null")) {
                ((ProductViewHolder) holder).sellerView.setText("Grosir");
            } else {
                ((ProductViewHolder) holder).sellerView.setText("");
            }

            // These list-wide checks run last, so they override the per-item visibility set above.
            if (!this.hasDiscount) {
                ((ProductViewHolder) holder).actionRow.setVisibility(View.GONE);
            }

            if (!this.hasCashback) {
                ((ProductViewHolder) holder).footerRow.setVisibility(View.GONE);
            }
        } else if (holder instanceof TitleCardViewHolder) {
            ((TitleCardViewHolder) holder).titleView.setText(((PageItem) this.items.get(position)).title);
            // Title cards set no placeholder. With an empty or "null" URL the image view is not
            // changed.
            if (!((PageItem) this.items.get(position)).imageUrl.equals("") && !((PageItem) this.items.get(position)).imageUrl.equals("null")) {
                RequestCreator request = Picasso.get().load(((PageItem) this.items.get(position)).imageUrl);
                request.error(2131230805);
                request.fit();
                request.into(((TitleCardViewHolder) holder).imageView, null);
            }

            ((TitleCardViewHolder) holder).cardView.setOnClickListener(new ItemClickListener(this, this.items, position, 2));
        } else if (holder instanceof DetailViewHolder) {
            // Detail rows read app.transaction.ProductItem, a different class from the product
            // rows' ProductItem. Image loading matches the product branch.
            if (!((app.transaction.ProductItem) this.items.get(position)).imageUrl.equals("") && !((app.transaction.ProductItem) this.items.get(position)).imageUrl.equals("null")) {
                RequestCreator request = Picasso.get().load(((app.transaction.ProductItem) this.items.get(position)).imageUrl);
                request.error(2131230805);
                request.fit();
                request.placeholder(2131231018);
                request.into(((DetailViewHolder) holder).imageView, null);
            } else {
                ((DetailViewHolder) holder).imageView.setImageResource(2131231018);
            }

            ((DetailViewHolder) holder).titleView.setText(((app.transaction.ProductItem) this.items.get(position)).name);
            // Price and stock are handled as in product rows. Kind 3 marks a tap on the detail
            // card itself.
            String formatRupiah = AppHelper.formatRupiah(((app.transaction.ProductItem) this.items.get(position)).price);
            ((DetailViewHolder) holder).priceView.setText(formatRupiah);
            formatRupiah = ((app.transaction.ProductItem) this.items.get(position)).stock;
            ((DetailViewHolder) holder).stockView.setText(formatRupiah);
            ((DetailViewHolder) holder).cardView.setOnClickListener(new ItemClickListener(this, this.items, position, 3));
            JSONObject jsonObject;
            // Works like the product footer, with two differences: the caption shows in every
            // layoutMode, and a parsed object without "cashback" hides layoutMiddle again
            // explicitly.
            if (AppHelper.isSaldoEnabled(this.context)) {
                ((DetailViewHolder) holder).layoutMiddle.setVisibility(View.GONE);
                ((DetailViewHolder) holder).labelThird.setVisibility(View.GONE);
                if (!((app.transaction.ProductItem) this.items.get(position)).extrasJson.equals("") && !((app.transaction.ProductItem) this.items.get(position)).extrasJson.equals("null") && ((app.transaction.ProductItem) this.items.get(position)).extrasJson.length() > 2) {
                    JSONObject object;
                    try {
                        object = new JSONObject(((app.transaction.ProductItem) this.items.get(position)).extrasJson);
                        if (object.has("cashback")) {
                            ((DetailViewHolder) holder).layoutMiddle.setVisibility(View.VISIBLE);
                            jsonObject = object.getJSONObject("cashback");
                            if (jsonObject.has("caption")) {
                                ((DetailViewHolder) holder).labelThird.setVisibility(View.VISIBLE);
                                ((DetailViewHolder) holder).labelThird.setText(jsonObject.optString("caption"));
                            }

                            // The text format matches the product rows, but here it goes to
                            // labelFourth.
                            if (jsonObject.optString("tipe_cashback").equals("persen")) {
                                ((DetailViewHolder) holder).labelFourth.setText("Cashback " + jsonObject.optString("jumlah_cashback") + "%");
                            } else {
                                ((DetailViewHolder) holder).labelFourth.setText("Cashback " + AppHelper.formatRupiah(jsonObject.optString("jumlah_cashback")));
                            }
                        } else {
                            ((DetailViewHolder) holder).layoutMiddle.setVisibility(View.GONE);
                        }

                    } catch (JSONException e) {
                        AppHelper.reportError(this.context, e, null);
                    }
                }
            }

            // Same discount formula as product rows, e.g. 10000 and 7500 give "25%". Without a
            // discount, layoutTop is hidden.
            if (!((app.transaction.ProductItem) this.items.get(position)).discountPrice.equals("0") && !((app.transaction.ProductItem) this.items.get(position)).discountPrice.equals("null") && !((app.transaction.ProductItem) this.items.get(position)).discountPrice.equals("")) {
                ((DetailViewHolder) holder).layoutTop.setVisibility(View.VISIBLE);
                String percent = "" + Math.round(Math.floor((Float.parseFloat(((app.transaction.ProductItem) this.items.get(position)).discountPrice) - Float.parseFloat(((app.transaction.ProductItem) this.items.get(position)).price)) / Float.parseFloat(((app.transaction.ProductItem) this.items.get(position)).discountPrice) * 100.0F));
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(percent);
                stringBuilder.append("%");
                formatRupiah = stringBuilder.toString();
                ((DetailViewHolder) holder).labelFirst.setText(formatRupiah);
                // The pre-discount price goes to labelSecond, which gets the same paint-flag
                // replacement as soldView.
                formatRupiah = AppHelper.formatRupiah(((app.transaction.ProductItem) this.items.get(position)).discountPrice);
                ((DetailViewHolder) holder).labelSecond.setText(formatRupiah);
                ((DetailViewHolder) holder).labelSecond.setPaintFlags(16);
            } else {
                ((DetailViewHolder) holder).layoutTop.setVisibility(View.GONE);
            }

            // The category line appears only when isShowLokasi is true and the item has a
            // category. A category of "-" is shown as "Produk Digital". When the check fails,
            // categoryView's visibility and text stay as a reused row left them.
            if (AppHelper.isShowLokasi(this.context) && ((app.transaction.ProductItem) this.items.get(position)).getCategory() != null) {
                ((DetailViewHolder) holder).categoryView.setVisibility(View.VISIBLE);
                if (((app.transaction.ProductItem) this.items.get(position)).getCategory().equals("-")) {
                    ((DetailViewHolder) holder).categoryView.setText("Produk Digital");
                } else {
                    ((DetailViewHolder) holder).categoryView.setText(((app.transaction.ProductItem) this.items.get(position)).getCategory());
                }
            }

            ((DetailViewHolder) holder).layoutBottom.setVisibility(View.VISIBLE);
            // layoutBottom is made visible first and is hidden only when there is no wholesale
            // value and categoryView text is empty. Either label on its own keeps the row visible.
            if (!((app.transaction.ProductItem) this.items.get(position)).wholesale.equals("") && !((app.transaction.ProductItem) this.items.get(position)).wholesale.equals("null")) {
                ((DetailViewHolder) holder).descriptionView.setText("Grosir");
            } else {
                ((DetailViewHolder) holder).descriptionView.setText("");
                // Reads the view's current text, not the item. The outcome therefore depends on
                // the category step above, or on an earlier bind when that step was skipped.
                if (((DetailViewHolder) holder).categoryView.getText().toString().equals("")) {
                    ((DetailViewHolder) holder).layoutBottom.setVisibility(View.GONE);
                }
            }

            // Only the date view's visibility follows the item's date; this method never sets its
            // text.
            if (!((app.transaction.ProductItem) this.items.get(position)).date.equals("") && !((app.transaction.ProductItem) this.items.get(position)).date.equals("null")) {
                ((DetailViewHolder) holder).dateView.setVisibility(View.VISIBLE);
            } else {
                ((DetailViewHolder) holder).dateView.setVisibility(View.GONE);
            }

            JSONObject jsonObject1;
            // Each extras flag ("fav", "ker", "bel") shows one footer button with its own click
            // kind (4, 5, 6). A missing key counts as false, and a false flag hides its button.
            if (((app.transaction.ProductItem) this.items.get(position)).extras != null) {
                ((DetailViewHolder) holder).layoutFooter.setVisibility(View.VISIBLE);
                if (((app.transaction.ProductItem) this.items.get(position)).extras.optBoolean("fav", false)) {
                    ((DetailViewHolder) holder).buttonEdit.setVisibility(View.VISIBLE);
                    ((DetailViewHolder) holder).buttonEdit.setOnClickListener(new ItemClickListener(this, this.items, position, 4));
                } else {
                    ((DetailViewHolder) holder).buttonEdit.setVisibility(View.GONE);
                }

                if (((app.transaction.ProductItem) this.items.get(position)).extras.optBoolean("ker", false)) {
                    ((DetailViewHolder) holder).buttonDelete.setVisibility(View.VISIBLE);
                    ((DetailViewHolder) holder).buttonDelete.setOnClickListener(new ItemClickListener(this, this.items, position, 5));
                } else {
                    ((DetailViewHolder) holder).buttonDelete.setVisibility(View.GONE);
                }

                jsonObject1 = ((app.transaction.ProductItem) this.items.get(position)).extras;
                if(jsonObject1.optBoolean("bel", false)) {
                    ((DetailViewHolder)holder).buttonShare.setVisibility(View.VISIBLE);
                    ((DetailViewHolder)holder).buttonShare.setOnClickListener(new ItemClickListener(this, this.items, position, 6));
                } else {
                    ((DetailViewHolder)holder).buttonShare.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * The viewType argument is ignored: itemType alone picks the layout and holder, so all rows of
     * one adapter share one holder class. Any itemType other than 2, 3, 4, 6, 8 or 9 returns null.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        ImageCardViewHolder card;
        View viewItem;
        if (this.itemType == 2) {
            if (this.layoutMode == 1) {
                // In each pair of layouts, the first goes with layoutMode 1 and the second with
                // every other mode.
                viewItem = ViewUtils.inflate(parent, 2131492953, parent, false);
            } else {
                viewItem = ViewUtils.inflate(parent, 2131492952, parent, false);
            }

            // Child views are looked up once here, so binding reads the holder fields instead of
            // calling findViewById again.
            card = new ImageCardViewHolder(viewItem);
            card.cardView = (CardView)viewItem.findViewById(2131296526);
            card.titleView = (TextView)viewItem.findViewById(2131297682);
            card.imageView = (ImageView) viewItem.findViewById(2131296851);
            holder = card;
        } else {
            ProductViewHolder card2;
            if (this.itemType == 3) {
                if (this.layoutMode == 1) {
                    viewItem = ViewUtils.inflate(parent, 2131492963 , parent, false);
                } else {
                    viewItem = ViewUtils.inflate(parent, 2131492964 , parent, false);
                }

                card2 = new ProductViewHolder(viewItem);
                holder = card2;
            } else if (this.itemType == 4) {
                if (this.layoutMode == 1) {
                    viewItem = ViewUtils.inflate(parent, 2131493096, parent, false);
                } else {
                    viewItem = ViewUtils.inflate(parent, 2131493097, parent, false);
                }

                TitleCardViewHolder holder1 = new TitleCardViewHolder(viewItem);
                holder1.titleView = (TextView)viewItem.findViewById(2131296890);
                holder1.imageView = (ImageView)viewItem.findViewById(2131296887);
                holder1.cardView = (CardView)viewItem.findViewById(2131296888);
                holder = holder1;
            } else if (this.itemType == 6) {
                // itemType 6 always inflates the same layout, whatever layoutMode is.
                viewItem = ViewUtils.inflate(parent, 2131492963, parent, false);
                DetailViewHolder holder3 = new DetailViewHolder(viewItem);
                holder3.titleView = (TextView)viewItem.findViewById(2131297124);
                holder3.priceView = (TextView)viewItem.findViewById(2131296797);
                holder3.stockView = (TextView)viewItem.findViewById(2131296928);
                holder3.imageView = (ImageView)viewItem.findViewById(2131296755);
                holder3.cardView = (CardView)viewItem.findViewById(2131296623);
                holder3.descriptionView = (TextView)viewItem.findViewById(2131296776);
                holder3.labelFirst = (TextView)viewItem.findViewById(2131296681);
                holder3.labelSecond = (TextView)viewItem.findViewById(2131296794);
                holder3.layoutTop = (LinearLayout)viewItem.findViewById(2131296984);
                holder3.categoryView = (TextView)viewItem.findViewById(2131297278);
                holder3.dateView = (TextView)viewItem.findViewById(2131296638);
                holder3.layoutMiddle = (LinearLayout)viewItem.findViewById(2131296975);
                holder3.labelThird = (TextView)viewItem.findViewById(2131296486);
                holder3.labelFourth = (TextView)viewItem.findViewById(2131296906);
                holder3.layoutBottom = (LinearLayout)viewItem.findViewById(2131297024);
                holder3.layoutFooter = (LinearLayout)viewItem.findViewById(2131296968);
                holder3.buttonEdit = (ImageButton)viewItem.findViewById(2131296354);
                holder3.buttonDelete = (ImageButton)viewItem.findViewById(2131296355);
                holder3.buttonShare = (ImageButton)viewItem.findViewById(2131296353);
                holder = holder3;
            } else {
                // Types 8 and 9 build the same product holder and layouts as type 3.
                if (this.itemType != 8 && this.itemType != 9) {
                    return null;
                }

                if (this.layoutMode == 1) {
                    viewItem = ViewUtils.inflate(parent, 2131492963, parent, false);
                } else {
                    viewItem = ViewUtils.inflate(parent, 2131492964, parent, false);
                }

                card2 = new ProductViewHolder(viewItem);
                holder = card2;
            }
        }

        return holder;
    }
}
