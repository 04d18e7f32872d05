/*
 * Feeds one RecyclerView from one of three sources chosen by kind. Kind 0 reads BulkTransaction
 * rows from a BulkTransaksiActivity, kind 1 reads TransactionData entries from a
 * ShippingMethodDialog, and any other value reads ReferralItem rows from a plain ArrayList. The
 * caller sets source after construction, and it must match kind because every method casts it.
 * onCreateViewHolder builds and wires a holder per kind and view type, and onBindViewHolder casts
 * that holder back and fills its views. Clicks go through ActionClickListener with an action code
 * and the row's data.
 */
package app.bulk;

import app.checkout2.BaseViewHolder;
import app.checkout2.DetailViewHolder;
import app.checkout2.ShippingMethodDialog;
import app.checkout2.TextViewHolder;
import app.checkout2.TransactionData;
import app.handlers.ActionClickListener;
import app.util3.AppHelper;

import views.ViewUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import referral.ReferralItem;
import referral.ReferralViewHolder;

import co.zalnevex.R;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.zalnevex.KONFIRMASI.BULK.BulkTransaksiActivity;

import java.util.ArrayList;

public final class BulkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Fixed at construction, this selects both the source cast and the holder type in every
     * method.
     */
    public final int kind;
    /**
     * Null until the caller assigns it. Its runtime type must match kind, or the casts below throw
     * ClassCastException.
     */
    public Object source;

    @Override
    public int getItemViewType(int i) {
        switch (this.kind) {
            case 1:
                // An entry with enabled false gets type 1 and builds a DetailViewHolder, while an
                // enabled entry gets type 0 and builds a TextViewHolder.
                return !((TransactionData) ((ShippingMethodDialog) this.source).services.get(i)).enabled ? 1 : 0;
            // Kind 2 has a single row type, and kind 0 and others fall to the default type, which
            // is 0.
            case 2:
                return 0;
            default:
                return super.getItemViewType(i);
        }
    }

    @Override
    public final int getItemCount() {
        switch (this.kind) {
            case 0:
                return ((BulkTransaksiActivity) this.source).items.size();
            case 1:
                return ((ShippingMethodDialog) this.source).services.size();
            // Any kind other than 0 or 1 treats source as an ArrayList.
            default:
                return ((ArrayList) this.source).size();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // Starting at 0 is what gives index 0 to the first courier case below, whose branch only
        // breaks.
        int courierIndex = 0;
        switch (this.kind) {
            case 0:
                BulkItemViewHolder viewHolder = (BulkItemViewHolder) holder;

                // Entries in the activity's items list must be BulkTransaction.
                BulkTransaction data = (BulkTransaction) ((BulkTransaksiActivity) this.source).items.get(i);
                viewHolder.titleText.setText(data.title);
                // getStatusLabel capitalizes the first letter, so a raw status of "sukses" matches
                // "Sukses". A label that matches none of the five leaves the icon as it was.
                if (data.getStatusLabel().equals("Waiting")) {
                    Picasso.get()
                            .load(2131231037)
                            .into(viewHolder.statusIcon, null);
                } else if (data.getStatusLabel().equals("Proses")) {
                    // The same resource is passed as the placeholder, so it shows while the load
                    // runs.
                    RequestCreator request = Picasso.get()
                            .load(2131231016);
                    request.placeholder(2131231016);
                    request.into(viewHolder.statusIcon, null);
                } else if (data.getStatusLabel().equals("Sukses")) {
                    Picasso.get()
                            .load(2131230913)
                            .into(viewHolder.statusIcon, null);
                } else if (data.getStatusLabel().equals("Gagal")) {
                    // These two states load an image over the network instead of a bundled
                    // resource.
                    Picasso.get()
                            .load("https://img.icons8.com/color/48/cancel--v1.png")
                            .into(viewHolder.statusIcon, null);
                } else if (data.getStatusLabel().equals("Batal")) {
                    Picasso.get()
                            .load("https://img.icons8.com/color/48/high-importance--v1.png")
                            .into(viewHolder.statusIcon, null);
                }
                // The text shown is the same capitalized label used to pick the icon.
                viewHolder.statusText.setText(data.getStatusLabel());
                // A tracking value of the text "null" shows as "-".
                viewHolder.subtitleText.setText(data.getTrackingNumber());

                // Action code 17 carries the clicked BulkTransaction to ActionClickListener.
                ActionClickListener mOnClickListener = new ActionClickListener(this, 17, data);
                viewHolder.card.setOnClickListener(mOnClickListener);
                return;
            case 1:
                BaseViewHolder baseHolder = (BaseViewHolder) holder;
                ShippingMethodDialog shippingMethodDialog = (ShippingMethodDialog) this.source;
                // Reads the entry by the holder's current adapter position rather than by i.
                TransactionData transactionData = (TransactionData) shippingMethodDialog.services.get(baseHolder.getAdapterPosition());
                // Type 1 rows were built as DetailViewHolder and type 0 rows as TextViewHolder, so
                // this instanceof follows getItemViewType.
                if (baseHolder instanceof DetailViewHolder) {
                    DetailViewHolder detailHolder = (DetailViewHolder) baseHolder;
                    // For example, label "X" and code "REG" give "X REG".
                    String titleLine = transactionData.label + " " + transactionData.code;
                    detailHolder.titleText.setText(titleLine);

                    // An empty detail shows "-", so the line is never blank.
                    String detailLine = transactionData.detail.isEmpty() ? "-" : transactionData.detail;
                    detailHolder.valueText.setText(detailLine);

                    // A note of "2-3" becomes "2-3 hari", and an empty note shows the no-estimate
                    // text.
                    String etaLine = transactionData.note.isEmpty() ? "Tidak ada estimasi" : transactionData.note.concat(" hari");
                    detailHolder.etaText.setText(etaLine);

                    // count is formatted as a rupiah amount.
                    String priceLine = AppHelper.formatRupiahInt(transactionData.count);
                    detailHolder.priceText.setText(priceLine);

                    // Upper-casing makes the match case-insensitive, so a lower-case label maps
                    // the same as its capital form.
                    String upperCase = transactionData.label.toUpperCase();
                    int iconRes;

                    // courier name -> index of its logo
                    switch (upperCase) {
                        case "PAHALA":
                            break;
                        case "WAHANA":
                            courierIndex = 1;
                            break;
                        case "J&T":
                            courierIndex = 2;
                            break;
                        case "JET":
                            courierIndex = 3;
                            break;
                        case "JNE":
                            courierIndex = 4;
                            break;
                        case "POS":
                            courierIndex = 5;
                            break;
                        case "SAP":
                            courierIndex = 6;
                            break;
                        case "LION":
                            courierIndex = 7;
                            break;
                        case "TIKI":
                            courierIndex = 8;
                            break;
                        case "FIRST":
                            courierIndex = 9;
                            break;
                        case "NINJA":
                            courierIndex = 10;
                            break;
                        case "PANDU":
                            courierIndex = 11;
                            break;
                        case "ANTERAJA":
                            courierIndex = 12;
                            break;
                        case "COD MANUAL":
                            courierIndex = 13;
                            break;
                        default:
                            courierIndex = -1;
                            break;
                    }

                    // Maps the 14 indexes 0 to 13 to their logo resources, and -1 from an unknown
                    // name falls to the default resource. For example, a label that upper-cases to
                    // the fifth listed name gives index 4 and that case's resource.
                    switch (courierIndex) {
                        case 0:
                            iconRes = 2131230889;
                            break;
                        case 1:
                            iconRes = 2131231070;
                            break;
                        case 2:
                            iconRes = 2131230961;
                            break;
                        case 3:
                            iconRes = 2131230885;
                            break;
                        case 4:
                            iconRes = 2131230960;
                            break;
                        case 5:
                            iconRes = 2131231012;
                            break;
                        case 6:
                            iconRes = 2131230891;
                            break;
                        case 7:
                            iconRes = 2131230887;
                            break;
                        case 8:
                            iconRes = 2131231058;
                            break;
                        case 9:
                            iconRes = 2131230884;
                            break;
                        case 10:
                            iconRes = 2131230888;
                            break;
                        case 11:
                            iconRes = 2131230890;
                            break;
                        case 12:
                            iconRes = 2131230811;
                            break;
                        case 13:
                            iconRes = 2131230839;
                            break;
                        default:
                            iconRes = 2131230824;
                            break;
                    }

                    // The icon is set from a bundled resource, so it replaces any earlier row's
                    // icon when the view is reused.
                    detailHolder.iconView.setImageResource(iconRes);

                    // Action code 21 carries the tapped TransactionData to ActionClickListener.
                    ActionClickListener mOnClickListener2 = new ActionClickListener(this, 21, transactionData);
                    detailHolder.card.setOnClickListener(mOnClickListener2);
                } else {
                    TextView textView = ((TextViewHolder) baseHolder).label;
                    // Style 1 is bold, and size unit 0 is pixels, which matches
                    // getDimensionPixelSize.
                    textView.setTypeface(null, 1);
                    textView.setTextSize(0, shippingMethodDialog.getResources().getDimensionPixelSize(2131165328));
                    textView.setTextColor(shippingMethodDialog.getResources().getColor(2131099702));
                    // Header rows show value, not label or code.
                    textView.setText(transactionData.value);
                }
                return;
            default:
                ReferralViewHolder viewHolder2 = (ReferralViewHolder) holder;
                // i indexes the list directly, and the same entry is read several times below.
                ArrayList datas = (ArrayList) this.source;

                viewHolder2.nameText.setText(((ReferralItem) datas.get(i)).name);
                // Status 0 shows the date and commission with one badge. Statuses 1 and 3 add a
                // pending reason and share another badge. Any other value sets no text or badge.
                if (((ReferralItem) datas.get(i)).confirmationNeeded == 0) {
                    // The commission follows the date on a second line, formatted as rupiah.
                    viewHolder2.detailText.setText(((ReferralItem) datas.get(i)).date + ".\nKomisi : " + AppHelper.formatRupiah(((ReferralItem) datas.get(i)).commission));
                    viewHolder2.badgeView.setImageResource(2131230913);
                } else if (((ReferralItem) datas.get(i)).confirmationNeeded == 1) {
                    viewHolder2.detailText.setText(((ReferralItem) datas.get(i)).date + ".\nKomisi : " + AppHelper.formatRupiah(((ReferralItem) datas.get(i)).commission) + "\nStatus :  Pending. Email user belum dikonfirmasi.");
                    viewHolder2.badgeView.setImageResource(2131231037);
                } else if (((ReferralItem) datas.get(i)).confirmationNeeded == 3) {
                    viewHolder2.detailText.setText(((ReferralItem) datas.get(i)).date + ".\nKomisi : " + AppHelper.formatRupiah(((ReferralItem) datas.get(i)).commission) + "\nStatus :  Pending. Minimum transaksi belum terpenuhi.");
                    viewHolder2.badgeView.setImageResource(2131231037);
                }

                return;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        switch (this.kind) {
            case 0:
                // Each child view is looked up once here, so binding only sets values.
                View view = ViewUtils.inflate(viewGroup, 2131492958, viewGroup, false);
                BulkItemViewHolder viewHolder = new BulkItemViewHolder(view);
                viewHolder.titleText = view.findViewById(R.id.nam_lay);
                viewHolder.statusIcon = view.findViewById(2131296847);
                viewHolder.statusText = view.findViewById(R.id.vol_bil);
                viewHolder.subtitleText = view.findViewById(2131296476);
                viewHolder.card = view.findViewById(R.id.cardView);
                return viewHolder;
            case 1:
                // Here i is the view type, and 0 for enabled entries gives a single-text row.
                if (i == 0) {
                    View view2 = ViewUtils.inflate(viewGroup, 2131493121, viewGroup, false);
                    TextViewHolder textHolder = new TextViewHolder(view2);
                    textHolder.label = view2.findViewById(R.id.countryNameTextView);
                    return textHolder;
                }
                View view3 = ViewUtils.inflate(viewGroup, 2131492960, viewGroup, false);
                DetailViewHolder detailHolder = new DetailViewHolder(view3);
                detailHolder.card = view3.findViewById(R.id.card_view);
                detailHolder.iconView = view3.findViewById(R.id.image);
                detailHolder.titleText = view3.findViewById(R.id.title);
                detailHolder.valueText = view3.findViewById(R.id.paket);
                detailHolder.etaText = view3.findViewById(R.id.est);
                detailHolder.priceText = view3.findViewById(R.id.price);
                return detailHolder;
            default:
                // Every kind other than 0 and 1 builds a referral row holder.
                View view4 = ViewUtils.inflate(viewGroup, 2131492967, viewGroup, false);
                ReferralViewHolder viewHolder2 = new ReferralViewHolder(view4);
                viewHolder2.nameText = view4.findViewById(R.id.txt);
                viewHolder2.detailText = view4.findViewById(2131296874);
                viewHolder2.badgeView = view4.findViewById(2131296862);
                return viewHolder2;
        }
    }

    /**
     * kind cannot change later, and source must still be set before the adapter is attached.
     */
    public BulkAdapter(int i) {
        this.kind = i;
    }
}
