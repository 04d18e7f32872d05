/*
 * Drives three different lists from one RecyclerView adapter, picked by the constructor that is
 * used: product cards with prices, checkout shipment groups, and the products of a finished order.
 * The generic fields are reused with a different type in each mode, so every cast in binding and
 * in the checkout helpers assumes the mode that the constructor set. In checkout mode, binding a
 * group sends an expedition request whose reply comes back through onResult under the group's
 * position. onResult fills the courier spinner and may send a cost request under code position +
 * 500, whose reply applyRajaOngkirRates turns into service options. The total methods then read
 * those options and the shared ShippingDiscount fee.
 */
package app.home;

import co.zalnevex.R;

import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.MultiViewAdapter;
import app.check.AppHandler;
import app.checkout.CheckoutClickListener;
import app.checkout.DiscountRule;
import app.checkout.ItemLine;
import app.checkout.ShippingDiscount;
import app.checkout.ShippingType;
import app.checkout3.FileUploader;
import app.checkout3.ResultCallback;
import app.core2.AlertDialogBuilder;
import app.core2.AlertParams;
import dialog.AlertDialog;
import app.handlers.ActionClickListener;
import app.handlers.DialogClickHandler;
import com.squareup.picasso.Picasso;
import app.order.OrderCounter;
import app.riwayat.detail.KeranjangGroup;
import app.riwayat.detail.ProdukItem;
import app.riwayat.detail.ProdukViewHolder;
import app.toast.ToastUtils;
import app.ui.timer.RankedItem;
import app.util3.AppHelper;
import app.view.ViewUtils;
import app.webpayment.DialogClickListener;
import shipping.CartItem;
import shipping.ServiceSelectListener;
import shipping.ShipmentGroup;
import shipping.ShipmentSelectListener;
import shipping.ShipmentViewHolder;
import shipping.ShippingCalcDialog;

import co.zalnevex.KONFIRMASI.KonfirmasiTransaksi;
import co.zalnevex.RIWAYAT_TRANSAKSI.DETAIL_TRANSAKSI.DetailTransaksi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Layout and behaviour depend on mode rather than on the view type. ResultCallback lets
 * FileUploader hand replies back here, with the request code telling onResult which group and
 * which kind of request a reply belongs to.
 */
public final class OrderListAdapter<T> extends RecyclerView.Adapter implements ResultCallback {
    // 0: product cards, 1: checkout shipment groups, 2: order detail products
    public final int mode;

    /**
     * Mode 0 holds the list of product holders bound so far. Mode 1 holds the checkout activity,
     * the same object as activity. Mode 2 holds a Boolean that switches the tracking number
     * section on, and its constructor sets it to FALSE.
     */
    public Object state;

    /**
     * Cast to KonfirmasiTransaksi in mode 1 and to DetailTransaksi in mode 2. In mode 0 it is only
     * passed to AppHelper.
     */
    public final FragmentActivity activity;

    /**
     * Elements are RankedItem in mode 0, ShipmentGroup in mode 1 and ProdukItem in mode 2, and
     * binding casts them to match.
     */
    public final ArrayList<T> items;

    /**
     * Mode 0 keeps a TextView here. Mode 1 keeps a FIFO queue of ShippingCalcDialog, one pushed
     * per cost request. Mode 2 keeps payment status names whose indexes line up with the
     * background resources in extra.
     */
    public final Object labels;

    /**
     * Mode 0 keeps the KostumDialogFragment that supplies the title colour. Mode 1 keeps the
     * Boolean flag that decides how COD-only groups are handled. Mode 2 keeps order status names
     * whose indexes line up with selection.
     */
    public final Object options;

    /**
     * Mode 0 keeps the Integer that chooses the card layout. Mode 1 keeps the postpaid alert once
     * it is shown, and null before that. Mode 2 keeps the backgrounds for the payment statuses in
     * labels.
     */
    public Object extra;

    /**
     * Mode 0 keeps the id of a product to preselect. Mode 1 keeps the ShippingDiscount read by
     * getSelectedFee. Mode 2 keeps the backgrounds for the order statuses in options.
     */
    public final Object selection;

    /**
     * Checkout mode. extra is left null so checkPascaProducts can show its dialog the first time a
     * reply lists postpaid products.
     */
    public OrderListAdapter(KonfirmasiTransaksi konfirmasiTransaksi, ArrayList arrayList, Boolean bool, ShippingDiscount shippingDiscount) {
        super();
        this.mode = 1;
        this.labels = new LinkedList();
        this.activity = konfirmasiTransaksi;
        this.items = arrayList;
        this.options = bool;
        this.selection = shippingDiscount;
        this.state = konfirmasiTransaksi;
    }

    /**
     * Builds a readable variant description from a product's JSON. The description has a named
     * variant with its options, or colour and size, followed by inquiry fields and details.
     */
    public static String formatVariant(String str) {
        try {
            JSONObject jSONObject = new JSONObject(str);
            StringBuilder sb = new StringBuilder();
            // Example: {"nama_var":"Size","opsi":["S","M"]} gives "Size. S, M." because the last
            // option ends with a dot and the others with a comma.
            if (jSONObject.has("nama_var")) {
                sb.append(jSONObject.optString("nama_var") + ". ");
                if (jSONObject.has("opsi")) {
                    for (int i = 0; i < jSONObject.getJSONArray("opsi").length(); i++) {
                        if (i == jSONObject.getJSONArray("opsi").length() - 1) {
                            sb.append(jSONObject.getJSONArray("opsi").optString(i) + ".");
                        } else {
                            sb.append(jSONObject.getJSONArray("opsi").optString(i) + ", ");
                        }
                    }
                }
            } else if (jSONObject.has("warna") || jSONObject.has("ukuran")) {
                if (jSONObject.has("warna")) {
                    sb.append("Warna : " + jSONObject.optString("warna"));
                }
                if (jSONObject.has("warna") && jSONObject.has("ukuran")) {
                    sb.append("\n");
                }
                if (jSONObject.has("ukuran")) {
                    sb.append("Ukuran : " + jSONObject.optString("ukuran"));
                }
            }
            // Inquiry data is added after either form, starting on a new line only when text
            // already exists.
            if (jSONObject.has("inquery")) {
                JSONObject jSONObject2 = jSONObject.getJSONObject("inquery");
                if (!TextUtils.isEmpty(sb.toString())) {
                    sb.append("\n");
                }
                Iterator<String> keys = jSONObject2.keys();
                while (keys.hasNext()) {
                    String next = keys.next();
                    // Only String and Integer values are written. Nested objects, arrays, booleans
                    // and doubles are skipped here, and the detail array is handled below.
                    if ((jSONObject2.get(next) instanceof String) || (jSONObject2.get(next) instanceof Integer)) {
                        // The key is capitalised, then "Name" becomes "Nama" and underscores
                        // become spaces. For example, "name" becomes "Nama" and "id_pel" becomes
                        // "Id pel". Every line ends with a newline.
                        sb.append((next.substring(0, 1).toUpperCase() + next.substring(1)).replace("Name", "Nama").replace("_", " "));
                        sb.append(" : ");
                        sb.append(jSONObject2.get(next));
                        sb.append("\n");
                    }
                }
                // The detail strings are joined with ", " and have no trailing separator. They
                // follow the newline left by the last inquiry line.
                if (jSONObject2.has("detail") && jSONObject2.optJSONArray("detail") != null && jSONObject2.getJSONArray("detail").length() > 0) {
                    for (int i2 = 0; i2 < jSONObject2.getJSONArray("detail").length(); i2++) {
                        if (i2 == jSONObject2.getJSONArray("detail").length() - 1) {
                            sb.append(jSONObject2.getJSONArray("detail").optString(i2));
                        } else {
                            sb.append(jSONObject2.getJSONArray("detail").optString(i2));
                            sb.append(", ");
                        }
                    }
                }
            }
            return sb.toString();
        } catch (Exception unused) {
            return "";
        }
    }

    @Override
    public final int getItemCount() {
        // The count is the list size in every mode.
        switch (this.mode) {
            case 0:
                return this.items.size();
            case 1:
                return this.items.size();
            default:
                return this.items.size();
        }
    }

    @Override
    public long getItemId(int i) {
        // In checkout mode a group's id is its position, and the other modes keep the default.
        switch (this.mode) {
            case 1:
                return (long) i;
            default:
                return super.getItemId(i);
        }
    }

    @Override
    public final int getItemViewType(int i) {
        // Mode 0 always returns 0 and mode 2 always returns 1, while mode 1 returns the position
        // itself. Every checkout group therefore has its own view type, so RecyclerView only
        // reuses a holder for the same position. onCreateViewHolder ignores the type and switches
        // on mode.
        switch (this.mode) {
            case 0:
                return 0;
            case 1:
                break;
            default:
                i = 1;
                break;
        }
        return i;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (this.mode) {
            case 0: {
                ProductHolder productHolder = (ProductHolder) holder;
                ArrayList arrayList = this.items;
                // The product name is shortened through AppHelper with a limit of 30.
                productHolder.title.setText(AppHelper.truncateText(30, ((RankedItem) arrayList.get(position)).name));
                TextView priceText = productHolder.subtitle;
                // A zero price shows "Pascabayar" when AppHelper reports the id as postpaid.
                // Otherwise, and for any non-zero price, the formatted price is shown.
                if (String.valueOf(((RankedItem) arrayList.get(position)).rank).equals("0")) {
                    if (AppHelper.containsPasca(this.activity, ((RankedItem) arrayList.get(position)).id)) {
                        priceText.setText("Pascabayar");
                    } else {
                        priceText.setText(AppHelper.formatRupiah(String.valueOf(((RankedItem) arrayList.get(position)).rank)));
                    }
                } else {
                    priceText.setText(AppHelper.formatRupiah(String.valueOf(((RankedItem) arrayList.get(position)).rank)));
                }
                // Each distinct holder is added once, so a holder that is rebound after recycling
                // is not listed twice.
                ArrayList arrayList2 = (ArrayList) this.state;
                CardView cardView = productHolder.card;
                if (!arrayList2.contains(productHolder)) {
                    arrayList2.add(productHolder);
                }
                // A new click listener replaces the old one on every bind and carries the holder
                // that is bound now.
                cardView.setOnClickListener(new ActionClickListener(this, 6, productHolder));
                // A null or empty section colour keeps the title's own colour.
                if (!TextUtils.isEmpty(((KostumDialogFragment) this.options).selected_item.type))
                    productHolder.title.setTextColor(Color.parseColor(((KostumDialogFragment) this.options).selected_item.type));
                // The price colour is fixed, unlike the title, which may take the section colour.
                priceText.setTextColor(Color.parseColor("#454545"));
                String str = (String) this.selection;
                // When the row's id equals the preselected id, a click is simulated so the row's
                // listener runs as if it were tapped. This happens every time that row is bound.
                if (str != null && !TextUtils.isEmpty(str) && str.equals(((RankedItem) arrayList.get(position)).id)) {
                    cardView.performClick();
                }
                return;
            }
            case 1: {
                ShipmentViewHolder shipmentViewHolder = (ShipmentViewHolder) holder;
                ArrayList arrayList3 = this.items;
                // Each shipment group gets its own nested list of cart items, shown by a
                // MultiViewAdapter built with mode 4.
                ArrayList arrayList4 = ((ShipmentGroup) arrayList3.get(position)).items;
                KonfirmasiTransaksi konfirmasiTransaksi = (KonfirmasiTransaksi) this.activity;
                MultiViewAdapter multiViewAdapter = new MultiViewAdapter(konfirmasiTransaksi, arrayList4, 4);
                // Orientation 1 is vertical, and the list is not reversed.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(null, 1, false);
                shipmentViewHolder.itemList.setLayoutManager(linearLayoutManager);
                shipmentViewHolder.itemList.setHasFixedSize(true);
                // The holder is stored on the group next, because onResult and the spinner
                // listeners reach the group's spinners and texts through group.viewHolder.
                shipmentViewHolder.itemList.setAdapter(multiViewAdapter);
                ((ShipmentGroup) arrayList3.get(position)).viewHolder = shipmentViewHolder;
                ((ShipmentGroup) arrayList3.get(position)).viewHolder.courierSpinner.setOnItemSelectedListener(new ShipmentSelectListener(this, position));
                ((ShipmentGroup) arrayList3.get(position)).viewHolder.serviceSpinner.setOnItemSelectedListener(new ServiceSelectListener(this, position, shipmentViewHolder));
                // The expedition list request sends the reply to onResult with the group's
                // position as its code, which stays below 500 for this kind of request.
                HashMap hashMap = new HashMap();
                hashMap.put("url", konfirmasiTransaksi.getString(2131755078) + "transaksi/get_ekspedisi.php");
                // The origin comes from the group's first cart item, so a group must hold at least
                // one item.
                hashMap.put("id_origin", ((CartItem) ((ShipmentGroup) arrayList3.get(position)).items.get(0)).order);
                hashMap.put("token_trans", ((KonfirmasiTransaksi) this.state).getTransactionToken());
                hashMap.put("support_pasca", "true");
                // A new request is sent each time a checkout group is bound.
                new FileUploader(konfirmasiTransaksi, hashMap, position, this);
                return;
            }
            default: {
                ProdukViewHolder produkViewHolder = (ProdukViewHolder) holder;
                ArrayList arrayList5 = this.items;
                // Long names are cut to 87 characters plus "...". A 100-character name becomes 90
                // characters on screen.
                if (((ProdukItem) arrayList5.get(position)).namaProduk.length() > 90) {
                    produkViewHolder.titleText.setText(((ProdukItem) arrayList5.get(position)).namaProduk.substring(0, 87) + "...");
                } else {
                    produkViewHolder.titleText.setText(((ProdukItem) arrayList5.get(position)).namaProduk);
                }
                // The tracking number is shown only when the mode flag is true and the resi value
                // is neither empty nor the text "null".
                if (((Boolean) this.state).booleanValue()) {
                    if (((ProdukItem) arrayList5.get(position)).resi.equals("null") || ((ProdukItem) arrayList5.get(position)).resi.equals("")) {
                        produkViewHolder.resiTitle.setVisibility(8);
                        produkViewHolder.resiLayout.setVisibility(8);
                    } else {
                        produkViewHolder.resiTitle.setVisibility(0);
                        produkViewHolder.resiLayout.setVisibility(0);
                        produkViewHolder.resiText.setText(((ProdukItem) arrayList5.get(position)).resi);
                        produkViewHolder.copyResiButton.setVisibility(0);
                        // The copy button gets its listener only when a tracking number is
                        // present.
                        produkViewHolder.copyResiButton.setOnClickListener(new ActionClickListener(this, 27, produkViewHolder));
                    }
                } else {
                    // With the flag off, both sections are hidden. The status section may still be
                    // shown again below when statuses differ.
                    produkViewHolder.resiLayout.setVisibility(8);
                    produkViewHolder.statusLayout.setVisibility(8);
                }
                DetailTransaksi detailTransaksi = (DetailTransaksi) this.activity;
                // Status labels are shown only when the products do not all share the same statuses.
                boolean sameStatus;
                // One group with one product always counts as uniform, so there is nothing to
                // compare.
                if (detailTransaksi.transaksiData.groups.size() == 1 && ((KeranjangGroup) detailTransaksi.transaksiData.groups.get(0)).produkList.size() == 1) {
                    sameStatus = true;
                } else {
                    // The first product of the first group is the reference. Every product's
                    // hargaSatuan and berat must equal these two values.
                    String firstPaymentStatus = ((ProdukItem) ((KeranjangGroup) detailTransaksi.transaksiData.groups.get(0)).produkList.get(0)).hargaSatuan;
                    String firstOrderStatus = ((ProdukItem) ((KeranjangGroup) detailTransaksi.transaksiData.groups.get(0)).produkList.get(0)).berat;
                    Iterator it = detailTransaksi.transaksiData.groups.iterator();
                    sameStatus = true;
                    while (it.hasNext()) {
                        Iterator it2 = ((KeranjangGroup) it.next()).produkList.iterator();
                        while (true) {
                            if (it2.hasNext()) {
                                ProdukItem produkItem = (ProdukItem) it2.next();
                                // The first mismatch ends the inner loop, and the sameStatus check
                                // right after it ends the outer loop.
                                if (!firstPaymentStatus.equals(produkItem.hargaSatuan) || !firstOrderStatus.equals(produkItem.berat)) {
                                    sameStatus = false;
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                        if (!sameStatus) {
                            break;
                        }
                    }
                }
                // Example: if one product is "Lunas" and another is "pending", each row shows its
                // own uppercased pair of statuses.
                if (!sameStatus) {
                    produkViewHolder.statusLayout.setVisibility(0);
                    produkViewHolder.paymentStatusText.setText(((ProdukItem) arrayList5.get(position)).hargaSatuan.toUpperCase());
                    produkViewHolder.orderStatusText.setText(((ProdukItem) arrayList5.get(position)).berat.toUpperCase());
                    String str2 = ((ProdukItem) arrayList5.get(position)).hargaSatuan;
                    String str3 = ((ProdukItem) arrayList5.get(position)).berat;
                    // The match is case-sensitive and uses the raw value, not the uppercased one.
                    // "Lunas" is index 2 in labels, so it takes extra[2]. A value that is not
                    // listed keeps the background the view already has.
                    for (int i = 0; i < ((String[]) this.labels).length; i++) {
                        if (((String[]) this.labels)[i].equals(str2)) {
                            produkViewHolder.paymentStatusText.setBackgroundResource(((int[]) this.extra)[i]);
                        }
                    }
                    // The order status works the same way against options and selection. For
                    // example, "dikirim" at index 2 takes selection[2].
                    for (int i2 = 0; i2 < ((String[]) this.options).length; i2++) {
                        if (((String[]) this.options)[i2].equals(str3)) {
                            produkViewHolder.orderStatusText.setBackgroundResource(((int[]) this.selection)[i2]);
                        }
                    }
                }
                // The image is loaded with Picasso only when the kategori value is neither empty
                // nor "null".
                if (!((ProdukItem) arrayList5.get(position)).kategori.equals("") && !((ProdukItem) arrayList5.get(position)).kategori.equals("null")) {
                    Picasso.get().load(((ProdukItem) arrayList5.get(position)).kategori).into(produkViewHolder.productImage, null);
                }
                produkViewHolder.nameText.setText(((ProdukItem) arrayList5.get(position)).sku);
                // The price shown is the item's jumlah, formatted through AppHelper.
                String formatRupiah = AppHelper.formatRupiah(String.valueOf(((ProdukItem) arrayList5.get(position)).jumlah));
                produkViewHolder.priceText.setText(formatRupiah);
                // A note that is missing, either empty or the text "null", is shown as "-".
                if (!((ProdukItem) arrayList5.get(position)).catatanProduk.equals("null") && !((ProdukItem) arrayList5.get(position)).catatanProduk.equals("")) {
                    produkViewHolder.noteText.setText(((ProdukItem) arrayList5.get(position)).catatanProduk);
                } else {
                    produkViewHolder.noteText.setText("-");
                }
                JSONObject dataCashback = ((ProdukItem) arrayList5.get(position)).detailJson;
                TextView textView = produkViewHolder.cashbackText;
                // The cashback line appears whenever detailJson is non-null.
                if (dataCashback != null && !((ProdukItem) arrayList5.get(position)).detailJson.equals("")) {
                    JSONObject cashback = ((ProdukItem) arrayList5.get(position)).detailJson;
                    textView.setVisibility(0);
                    // Status "belum_terima" shows the cashback as still to come. Any other status
                    // shows it as already added to the balance.
                    if (cashback.optString("status").equals("belum_terima")) {
                        textView.setText("Pembelian produk ini mendapatkan cashback senilai " + AppHelper.formatRupiah(cashback.optString("hasil_cashback")) + "\nCashback akan ditambahkan ke saldo anda setelah transaksi selesai.");
                    } else {
                        textView.setText("Cashback senilai " + AppHelper.formatRupiah(cashback.optString("hasil_cashback")) + " telah ditambahkan ke saldo anda.");
                    }
                } else {
                    textView.setVisibility(8);
                }
                // The variant is shown only when inqueryJson is not "null" and formatVariant gives
                // text. The text is built twice, once to test it and once to show it.
                if (!((ProdukItem) arrayList5.get(position)).inqueryJson.equals("null") && !formatVariant(((ProdukItem) arrayList5.get(position)).inqueryJson).equals("")) {
                    produkViewHolder.variantText.setText(formatVariant(((ProdukItem) arrayList5.get(position)).inqueryJson));
                    produkViewHolder.variantText.setVisibility(0);
                } else {
                    produkViewHolder.variantText.setVisibility(8);
                }
                // A null description from describeProduk hides the distance row.
                String distance = ((ProdukItem) arrayList5.get(position)).describeProduk();
                if (distance != null) {
                    produkViewHolder.distanceLayout.setVisibility(0);
                    produkViewHolder.distanceText.setText(((ProdukItem) arrayList5.get(position)).describeProduk());
                } else {
                    produkViewHolder.distanceLayout.setVisibility(8);
                }
                return;
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (this.mode) {
            case 0: {
                // extra must be a non-null Integer here. A value of 0 chooses the first card
                // layout, and any other value chooses the second.
                int num = (Integer) this.extra;
                View view;
                if (num == 0) {
                    view = ViewUtils.inflate(parent, 2131492977, parent, false);
                } else {
                    view = ViewUtils.inflate(parent, 2131492978, parent, false);
                }
                // The child views are looked up once when the holder is created, so binding does
                // not have to search for them.
                ProductHolder productHolder = new ProductHolder(view);
                productHolder.card = (CardView) view.findViewById(2131297639);
                productHolder.title = (TextView) view.findViewById(2131297642);
                productHolder.subtitle = (TextView) view.findViewById(2131297641);
                return productHolder;
            }
            case 1: {
                // Checkout group row. The spinners, noteText and optionsLayout found here are
                // later changed by onResult, updateShippingLabels and the checkout activity.
                View shipmentView = ViewUtils.inflate(parent, 2131492955, parent, false);
                ShipmentViewHolder shipmentViewHolder = new ShipmentViewHolder(shipmentView);
                shipmentViewHolder.itemList = (RecyclerView) shipmentView.findViewById(2131297348);
                shipmentViewHolder.ongkirText = (TextView) shipmentView.findViewById(2131297190);
                shipmentViewHolder.totalText = (TextView) shipmentView.findViewById(2131297595);
                shipmentViewHolder.courierSpinner = (Spinner) shipmentView.findViewById(2131297433);
                shipmentViewHolder.serviceSpinner = (Spinner) shipmentView.findViewById(2131297437);
                shipmentViewHolder.optionsLayout = (LinearLayout) shipmentView.findViewById(2131296992);
                shipmentViewHolder.noteText = (TextView) shipmentView.findViewById(2131296408);
                shipmentViewHolder.membershipText = (TextView) shipmentView.findViewById(2131296406);
                return shipmentViewHolder;
            }
            default: {
                // Order detail row. Binding decides which of its sections are visible.
                View produkView = ViewUtils.inflate(parent, 2131492974, parent, false);
                ProdukViewHolder produkViewHolder = new ProdukViewHolder(produkView);
                produkViewHolder.titleText = (TextView) produkView.findViewById(2131297741);
                produkViewHolder.resiLayout = (LinearLayout) produkView.findViewById(2131297022);
                produkViewHolder.productImage = (ImageView) produkView.findViewById(2131296760);
                produkViewHolder.nameText = (TextView) produkView.findViewById(2131297745);
                produkViewHolder.priceText = (TextView) produkView.findViewById(2131297738);
                produkViewHolder.distanceLayout = (LinearLayout) produkView.findViewById(2131297043);
                produkViewHolder.distanceText = (TextView) produkView.findViewById(2131297744);
                produkViewHolder.noteText = (TextView) produkView.findViewById(2131297742);
                produkViewHolder.variantText = (TextView) produkView.findViewById(2131297743);
                produkViewHolder.cashbackText = (TextView) produkView.findViewById(2131297737);
                produkViewHolder.resiText = (TextView) produkView.findViewById(2131297327);
                produkViewHolder.copyResiButton = (ImageButton) produkView.findViewById(2131296604);
                produkViewHolder.statusLayout = (LinearLayout) produkView.findViewById(2131297037);
                produkViewHolder.paymentStatusText = (TextView) produkView.findViewById(2131297719);
                produkViewHolder.orderStatusText = (TextView) produkView.findViewById(2131297721);
                produkViewHolder.resiTitle = (TextView) produkView.findViewById(2131297398);
                return produkViewHolder;
            }
        }
    }

    /**
     * Returns FALSE when any group has loaded an empty list of shipping options. It also shows
     * each group's fee note. A null options list means nothing has loaded yet and does not count.
     */
    public Boolean updateShippingLabels() {
        Boolean bool = Boolean.TRUE;
        for (int i = 0; i < this.items.size(); i++) {
            // Example: groups with null options and with two options give TRUE. One group with an
            // empty list gives FALSE, however many other groups there are.
            if (((ShipmentGroup) this.items.get(i)).shippingOptions != null && ((ShipmentGroup) this.items.get(i)).shippingOptions.size() == 0) {
                bool = Boolean.FALSE;
            }
            // Each group has its own try, so a failure such as a group with no stored holder skips
            // only that group's note.
            try {
                // The note is shown only when the group has a courier handler, its fee label is
                // not the bare " () :", and the cost with the selected fee is above zero.
                if (((ShipmentGroup) this.items.get(i)).courier != null && !((ShipmentGroup) this.items.get(i)).getCourierFeeLabel(getSelectedFee()).equals(" () :") && ((ShipmentGroup) this.items.get(i)).getShippingCost(getSelectedFee()) > 0) {
                    ((ShipmentGroup) this.items.get(i)).viewHolder.noteText.setVisibility(0);
                    ((ShipmentGroup) this.items.get(i)).viewHolder.noteText.setText(((ShipmentGroup) this.items.get(i)).getCourierFeeLabel(getSelectedFee()));
                } else {
                    ((ShipmentGroup) this.items.get(i)).viewHolder.noteText.setVisibility(8);
                }
            } catch (Exception unused) {
            }
        }
        return bool;
    }

    /**
     * Adds the item prices of groups that have a selected option. A group without a choice adds 0.
     */
    public int getSubtotal() {
        int i = 0;
        for (int i2 = 0; i2 < this.items.size(); i2++) {
            i += ((ShipmentGroup) this.items.get(i2)).selectedOption != null ? ((ShipmentGroup) this.items.get(i2)).totalItemPrice() : 0;
        }
        return i;
    }

    /**
     * Reads the extra fee from the ShippingDiscount in selection, but only when it has a price
     * input and its cachedFlag is set. Any failure gives 0, including a selection of another type
     * in the other modes.
     */
    public int getSelectedFee() {
        int i = 0;
        try {
            ShippingDiscount shippingDiscount = (ShippingDiscount) this.selection;
            if (shippingDiscount != null && shippingDiscount.priceInput != null && shippingDiscount.cachedFlag) {
                i = shippingDiscount.priceInput.getCleanIntValue();
            }
        } catch (Exception unused) {
        }
        return i;
    }

    /**
     * Returns 0 until the group has a selected option. After that the total is option count + item
     * prices + shipping cost with the selected fee + membership discount total + the membership
     * ongkir amount when a membership exists.
     */
    public int getItemTotal(int i) {
        ArrayList arrayList = this.items;
        int total = 0;
        if (((ShipmentGroup) arrayList.get(i)).selectedOption != null) {
            int amount = ((ShipmentGroup) arrayList.get(i)).selectedOption.count;
            int withSubtotal = ((ShipmentGroup) arrayList.get(i)).totalItemPrice() + amount;
            int withShipping = ((ShipmentGroup) arrayList.get(i)).getShippingCost(getSelectedFee()) + withSubtotal;
            int withMembership = ((ShipmentGroup) arrayList.get(i)).totalMembershipDiscount() + withShipping;
            ShippingDiscount discount = ((ShipmentGroup) arrayList.get(i)).membership;
            if (discount != null) {
                // Example: with count 10000, items 50000, shipping 9000, discount total 0 and
                // ongkir amount 0, the result is 69000.
                total = discount.getOngkirAmount();
            }
            total += withMembership;
        }
        return total;
    }

    /**
     * Sums every group's total, subtracts the activity's voucher discount and then adds the
     * selected fee once more.
     */
    public int getTotalShipping() {
        int i = 0;
        for (int i2 = 0; i2 < this.items.size(); i2++) {
            i += getItemTotal(i2);
        }
        // Example: group totals 69000 and 20000, voucher 5000 and fee 2000 give 89000 - 5000 +
        // 2000 = 86000.
        return (i - ((KonfirmasiTransaksi) this.state).getVoucherDiscount()) + getSelectedFee();
    }

    @Override
    public void onResult(int i, String str) {
        // In checkout mode, state and activity are the same activity under two casts. labels is
        // the queue of cost dialogs.
        LinkedList linkedList = (LinkedList) this.labels;
        ArrayList arrayList = this.items;
        KonfirmasiTransaksi konfirmasiTransaksi = (KonfirmasiTransaksi) this.state;
        KonfirmasiTransaksi konfirmasiTransaksi2 = (KonfirmasiTransaksi) this.activity;
        // Codes from 500 up answer a shipping cost request for group (code - 500).
        if (i < 500) {
            try {
                JSONObject jSONObject = new JSONObject(str);
                // A reply whose status is not "ok" returns before anything changes.
                if (!jSONObject.optString("status").equals("ok")) {
                    return;
                }
                JSONArray jSONArray = jSONObject.getJSONArray("data");
                ArrayList arrayList3 = new ArrayList();
                ArrayList arrayList2 = new ArrayList();
                // Each entry adds a ShippingType. Only digital, custom and regular couriers also
                // add a spinner label, so the COD and delivery types exist only in deliveryTypes.
                for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                    JSONObject jSONObject1 = jSONArray.getJSONObject(i2);
                    // selectedType is set by the digital, custom and regular branches, so the last
                    // of these entries decides it.
                    if (jSONObject1.optString("nama_ekspedisi").equals("PRODUK DIGITAL")) {
                        arrayList2.add(ShippingType.DIGITAL);
                        arrayList3.add("PRODUK DIGITAL");
                        ((ShipmentGroup) arrayList.get(i)).selectedType = ShippingType.DIGITAL;
                    } else if (jSONObject1.optString("nama_ekspedisi").equals("KOSTUM")) {
                        // A custom courier counts only when its data is present, which is also
                        // what sets group.delivery. The KOSTUM branch further down relies on that.
                        if (jSONObject1.has("data_kostum_ekspedisi")) {
                            JSONObject jSONObject2 = new JSONObject(jSONObject1.optString("data_kostum_ekspedisi"));
                            String courierName = jSONObject2.optString("nama_kostum_ekspedisi");
                            // A missing price reads as 0.
                            Integer price = jSONObject2.optInt("harga_kostum_ongkir");
                            ItemLine itemLine = new ItemLine(courierName, price);
                            ((ShipmentGroup) arrayList.get(i)).delivery = itemLine;
                            arrayList3.add(courierName);
                            arrayList2.add(ShippingType.KOSTUM);
                            ((ShipmentGroup) arrayList.get(i)).selectedType = ShippingType.KOSTUM;
                        }
                    } else if (jSONObject1.optString("nama_ekspedisi").equals("COD MANUAL")) {
                        // COD MANUAL adds only its type.
                        arrayList2.add(ShippingType.COD_MANUAL);
                    } else if (jSONObject1.optString("nama_ekspedisi").equals("COD JNT")) {
                        arrayList2.add(ShippingType.COD_JNT);
                        // The nested data is parsed only when it is neither empty nor "null". A
                        // true use_sicepat sets the activity's courierName.
                        if (!jSONObject1.optString("data_kostum_ekspedisi").equals("") && !jSONObject1.optString("data_kostum_ekspedisi").equals("null") && new JSONObject(jSONObject1.optString("data_kostum_ekspedisi")).optBoolean("use_sicepat", false)) {
                            konfirmasiTransaksi.courierName = "SICEPAT";
                        }
                    } else if (jSONObject1.optString("nama_ekspedisi").equals("DELIVERY")) {
                        // A DELIVERY entry is recorded as DELIVERY_COD. When delivery settings
                        // exist, their distance and price rule is stored on the checkout state.
                        arrayList2.add(ShippingType.DELIVERY_COD);
                        if (jSONObject1.has("delivery_setting")) {
                            JSONObject jSONObject3 = new JSONObject(jSONObject1.optString("delivery_setting"));
                            DiscountRule deliveryOption = new DiscountRule(jSONObject3.optInt("max_km"), jSONObject3.optInt("harga_km"), jSONObject3.optDouble("lat"), jSONObject3.optDouble("lng"), jSONObject3.optInt("min_km"), jSONObject3.optInt("harga_minimal_km"));
                            konfirmasiTransaksi.checkoutState.delivery = deliveryOption;
                            // The cancel button gets the checkout listener with code 5 once
                            // delivery settings are stored.
                            konfirmasiTransaksi.cancelButton.setOnClickListener(new CheckoutClickListener(konfirmasiTransaksi, 5));
                        }
                    } else {
                        // Any other name is treated as a regular courier and keeps its name as the
                        // spinner label.
                        arrayList2.add(ShippingType.EKSPEDISI);
                        arrayList3.add(jSONObject1.optString("nama_ekspedisi"));
                        ((ShipmentGroup) arrayList.get(i)).selectedType = ShippingType.EKSPEDISI;
                    }
                    // An entry with extra data replaces the group's courier handler, so the last
                    // such entry wins. applyRajaOngkirRates later uses the handler to filter JNE
                    // services, and updateShippingLabels uses it to build the fee note.
                    if (jSONObject1.has("data_tambahan") && !jSONObject1.optString("data_tambahan").equals("null") && !jSONObject1.optString("data_tambahan").equals("")) {
                        JSONObject jSONObject4 = new JSONObject(jSONObject1.optString("data_tambahan"));
                        RadioGroup paymentGroup = konfirmasiTransaksi2.paymentGroup;
                        ((ShipmentGroup) arrayList.get(i)).courier = new AppHandler(jSONObject4, paymentGroup, 15, false);
                    }
                }
                ((ShipmentGroup) arrayList.get(i)).deliveryTypes = arrayList2;
                // The courier spinner lists only the labels collected above.
                ArrayAdapter arrayAdapter = new ArrayAdapter(konfirmasiTransaksi2, android.R.layout.simple_spinner_item, arrayList3);
                arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                ((ShipmentGroup) arrayList.get(i)).viewHolder.courierSpinner.setAdapter(arrayAdapter);
                boolean contains = ((ShipmentGroup) arrayList.get(i)).deliveryTypes.contains(ShippingType.EKSPEDISI);
                Boolean bool = (Boolean) this.options;
                // With the flag false, a group that has neither a regular nor a custom courier but
                // offers any COD or delivery type triggers the warning, and no cost request is
                // sent.
                if (!contains && !((ShipmentGroup) arrayList.get(i)).deliveryTypes.contains(ShippingType.KOSTUM) && !bool.booleanValue() && (((ShipmentGroup) arrayList.get(i)).deliveryTypes.contains(ShippingType.COD_JNT) || ((ShipmentGroup) arrayList.get(i)).deliveryTypes.contains(ShippingType.COD_MANUAL) || ((ShipmentGroup) arrayList.get(i)).deliveryTypes.contains(ShippingType.DELIVERY) || ((ShipmentGroup) arrayList.get(i)).deliveryTypes.contains(ShippingType.DELIVERY_COD))) {
                    showCodWarning(i);
                } else if (((ShipmentGroup) arrayList.get(i)).deliveryTypes.contains(ShippingType.EKSPEDISI)) {
                    // The request names every listed courier except the custom one, whose name
                    // matches group.delivery.
                    StringBuilder sb = new StringBuilder();
                    Iterator it = arrayList3.iterator();
                    while (it.hasNext()) {
                        String str2 = (String) it.next();
                        if (((ShipmentGroup) arrayList.get(i)).delivery == null || !((ShipmentGroup) arrayList.get(i)).delivery.name.equals(str2)) {
                            sb.append(str2);
                            sb.append(":");
                        }
                    }
                    // The trailing colon is cut and the text lowercased, so labels "JNE" and
                    // "TIKI" become "jne:tiki".
                    String lowerCase = sb.substring(0, sb.toString().length() - 1).toLowerCase();
                    HashMap hashMap = new HashMap();
                    hashMap.put("url", konfirmasiTransaksi2.getString(2131755078) + "transaksi/multi/HitungOngkirMulti.php");
                    hashMap.put("id_origin", ((CartItem) ((ShipmentGroup) arrayList.get(i)).items.get(0)).order);
                    hashMap.put("nama_kurir", lowerCase);
                    hashMap.put("tipe", "checkall");
                    hashMap.put("token_trans", konfirmasiTransaksi.getTransactionToken());
                    // A progress dialog is queued before the request, so the cost reply has one to
                    // dismiss.
                    linkedList.add(new ShippingCalcDialog(konfirmasiTransaksi2));
                    // The code is offset by 500, so group 2's cost reply arrives with code 502 and
                    // takes the second branch of onResult.
                    new FileUploader(konfirmasiTransaksi2, hashMap, i + 500, this);
                    konfirmasiTransaksi.paymentInfoLayout.setVisibility(0);
                } else if (((ShipmentGroup) arrayList.get(i)).deliveryTypes.contains(ShippingType.KOSTUM)) {
                    ArrayList arrayList4 = new ArrayList();
                    ArrayList arrayList5 = new ArrayList();
                    ((ShipmentGroup) arrayList.get(i)).delivery.quantity = AppHelper.calcPageCount(((ShipmentGroup) arrayList.get(i)).totalQuantity());
                    // A custom courier gives one option priced at the delivery subtotal, after its
                    // quantity is set from the group's total quantity through AppHelper.
                    arrayList5.add(AppHelper.formatRupiah(String.valueOf(((ShipmentGroup) arrayList.get(i)).delivery.getSubtotal())));
                    int subtotal = ((ShipmentGroup) arrayList.get(i)).delivery.getSubtotal();
                    // The spinner text and this option come from the same subtotal, so the label
                    // and the price match.
                    arrayList4.add(new OrderCounter(subtotal, 0));
                    ((ShipmentGroup) arrayList.get(i)).shippingOptions = arrayList4;
                    ArrayAdapter arrayAdapter2 = new ArrayAdapter(konfirmasiTransaksi2, android.R.layout.simple_spinner_item, arrayList5);
                    arrayAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    ((ShipmentGroup) arrayList.get(i)).viewHolder.serviceSpinner.setAdapter(arrayAdapter2);
                    // Totals are refreshed at once, because no cost request follows for a custom
                    // courier.
                    konfirmasiTransaksi.refreshCheckoutTotals();
                    konfirmasiTransaksi.paymentInfoLayout.setVisibility(0);
                } else if (((ShipmentGroup) arrayList.get(i)).deliveryTypes.contains(ShippingType.DIGITAL)) {
                    ArrayList arrayList6 = new ArrayList();
                    ArrayList arrayList7 = new ArrayList();
                    // Digital goods get one free option labelled "Rp.0".
                    arrayList7.add("Rp.0");
                    arrayList6.add(new OrderCounter(0));
                    ((ShipmentGroup) arrayList.get(i)).shippingOptions = arrayList6;
                    ArrayAdapter arrayAdapter3 = new ArrayAdapter(konfirmasiTransaksi2, android.R.layout.simple_spinner_item, arrayList7);
                    arrayAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    ((ShipmentGroup) arrayList.get(i)).viewHolder.serviceSpinner.setAdapter(arrayAdapter3);
                    konfirmasiTransaksi.refreshCheckoutTotals();
                }
                // When the flag is true, the COD and delivery types shape the payment choices.
                // Otherwise only the balance listener is set.
                if (bool.booleanValue()) {
                    konfirmasiTransaksi.setupTransferPaymentListener();
                    if (((ShipmentGroup) arrayList.get(i)).deliveryTypes.contains(ShippingType.DELIVERY_COD)) {
                        ((ShipmentGroup) arrayList.get(i)).viewHolder.optionsLayout.setVisibility(8);
                        if (!((ShipmentGroup) arrayList.get(i)).deliveryTypes.contains(ShippingType.EKSPEDISI) && !((ShipmentGroup) arrayList.get(i)).deliveryTypes.contains(ShippingType.KOSTUM)) {
                            konfirmasiTransaksi.codCard.setVisibility(0);
                            konfirmasiTransaksi.setupDeliveryOptions(i, Boolean.TRUE);
                        } else {
                            konfirmasiTransaksi.codCard.setVisibility(0);
                            konfirmasiTransaksi.setupDeliveryOptions(i, Boolean.FALSE);
                        }
                    } else if (((ShipmentGroup) arrayList.get(i)).deliveryTypes.contains(ShippingType.COD_JNT)) {
                        konfirmasiTransaksi.codRadio.setVisibility(0);
                        konfirmasiTransaksi.paymentInfoLayout.setVisibility(0);
                        // When COD is the only way to ship, transfer and balance are disabled and
                        // COD is checked.
                        if (!((ShipmentGroup) arrayList.get(i)).deliveryTypes.contains(ShippingType.EKSPEDISI) && !((ShipmentGroup) arrayList.get(i)).deliveryTypes.contains(ShippingType.KOSTUM)) {
                            konfirmasiTransaksi.transferRadio.setEnabled(false);
                            konfirmasiTransaksi.saldoRadio.setEnabled(false);
                            konfirmasiTransaksi.codRadio.setChecked(true);
                        }
                    } else if (((ShipmentGroup) arrayList.get(i)).deliveryTypes.contains(ShippingType.COD_MANUAL)) {
                        konfirmasiTransaksi.codRadio.setVisibility(0);
                        konfirmasiTransaksi.paymentInfoLayout.setVisibility(0);
                        if (!((ShipmentGroup) arrayList.get(i)).deliveryTypes.contains(ShippingType.EKSPEDISI) && !((ShipmentGroup) arrayList.get(i)).deliveryTypes.contains(ShippingType.KOSTUM)) {
                            konfirmasiTransaksi.transferRadio.setEnabled(false);
                            konfirmasiTransaksi.saldoRadio.setEnabled(false);
                            konfirmasiTransaksi.codRadio.setChecked(true);
                        }
                    }
                } else {
                    konfirmasiTransaksi.setupSaldoPaymentListener();
                }
                // Payment settings are set up when the reply for the last group index is handled.
                if (i == arrayList.size() - 1) {
                    konfirmasiTransaksi.initPaymentSettings();
                }
                // A list_pasca array in the reply leads to the postpaid check.
                if (jSONObject.has("list_pasca")) {
                    checkPascaProducts(jSONObject.optJSONArray("list_pasca"));
                }
                // The pay button listener is set again with every successful expedition reply.
                konfirmasiTransaksi.payButton.setOnClickListener(new CheckoutClickListener(konfirmasiTransaksi, 1));
            } catch (JSONException unused) {
            }
        } else {
            // Each cost reply, whatever it holds, takes the oldest queued dialog. The dialogs are
            // alike, so it need not be the one opened for this group.
            ShippingCalcDialog shippingCalcDialog = (ShippingCalcDialog) linkedList.poll();
            try {
                // An empty queue makes poll return null, and the access that then fails is caught,
                // so the reply is still parsed.
                Dialog dialog = shippingCalcDialog.progressDialog;
                // The dialog is dismissed only while it is showing, and the reference is then
                // cleared.
                if (dialog != null && dialog.isShowing()) {
                    shippingCalcDialog.progressDialog.dismiss();
                    shippingCalcDialog.progressDialog = null;
                }
            } catch (Exception unused2) {
            }
            try {
                // Removing the offset gives the group index back, so code 502 means group 2.
                int i3 = i - 500;
                JSONObject jSONObject5 = new JSONObject(str);
                if (jSONObject5.optString("status").equals("ok")) {
                    // The result is read from data.rajaongkir, and its status object carries the
                    // provider's code.
                    JSONObject jSONObject6 = jSONObject5.getJSONObject("data").getJSONObject("rajaongkir");
                    JSONObject jSONObject7 = jSONObject6.getJSONObject("status");
                    // Code 200 stores the results as the group's tiers and fills the spinner from
                    // the first tier.
                    if (jSONObject7.optString("code").equals("200")) {
                        ((ShipmentGroup) arrayList.get(i3)).tiers = jSONObject6.getJSONArray("results");
                        applyRajaOngkirRates(i3, 0);
                    } else if (jSONObject7.optString("code").equals("400")) {
                        // Code 400 makes the pay button invisible, which keeps its space in the
                        // layout, and shows a short toast. Other codes change nothing.
                        konfirmasiTransaksi.payButton.setVisibility(4);
                        ToastUtils.show(konfirmasiTransaksi2, "Ongkir tidak ditemukan", 0);
                    }
                }
            } catch (JSONException unused3) {
            }
        }
    }

    /**
     * Warns that the group's products support only COD or delivery. The product ids are passed to
     * the button handler.
     */
    public void showCodWarning(int i) {
        StringBuilder sb = new StringBuilder();
        JSONArray jSONArray = new JSONArray();
        Iterator it = ((ShipmentGroup) this.items.get(i)).items.iterator();
        while (it.hasNext()) {
            CartItem cartItem = (CartItem) it.next();
            // Each cart item's sizeInfo becomes one line of the message.
            sb.append(cartItem.sizeInfo);
            sb.append("\n");
            jSONArray.put(cartItem.productId);
        }
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder((KonfirmasiTransaksi) this.activity, 5);
        AlertParams dialogParams = alertDialogBuilder.params;
        dialogParams.title = "Perhatian!";
        dialogParams.message = "Produk \n" + ((Object) sb) + "\nhanya mendukung pengiriman COD atau Delivery.\nPemesanan produk ini tidak dapat digabungkan di keranjang yang sama.\nProduk ini akan dihapus dari keranjang Anda.";
        // The OKE handler gets the collected product ids, built with mode 1.
        alertDialogBuilder.setPositiveButton("OKE", new DialogClickListener(this, 1, jSONArray));
        dialogParams.iconId = 2131230929;
        // The dialog cannot be cancelled, so only OKE closes it.
        dialogParams.cancelable = false;
        alertDialogBuilder.show();
    }

    /**
     * Fills a group's service spinner and options from tier num of the stored cost results. When
     * no tier is available, it falls back to the custom courier price.
     */
    public void applyRajaOngkirRates(int index, int num) {
        ArrayList arrayList = this.items;
        try {
            ArrayList arrayList2 = new ArrayList();
            ArrayList arrayList3 = new ArrayList();
            // The fallback is used when tiers is null or num equals its length. It needs
            // group.delivery to be set.
            if (((ShipmentGroup) arrayList.get(index)).tiers != null && ((ShipmentGroup) arrayList.get(index)).tiers.length() != num) {
                JSONObject jSONObject = ((ShipmentGroup) arrayList.get(index)).tiers.getJSONObject(num);
                JSONArray jSONArray = jSONObject.getJSONArray("costs");
                for (int i = 0; i < jSONArray.length(); i++) {
                    StringBuilder sb = new StringBuilder();
                    JSONObject jSONObject1 = jSONArray.getJSONObject(i);
                    sb.append(jSONObject1.optString("service"));
                    // Each service is priced from its first cost entry. Service "REG" with etd
                    // "2-3" gives "REG (<formatted value>,-) Estimasi 2-3 hari".
                    JSONObject jSONObject2 = jSONObject1.getJSONArray("cost").getJSONObject(0);
                    sb.append(" (");
                    sb.append(AppHelper.formatRupiah(jSONObject2.optString("value")));
                    sb.append(",-)");
                    sb.append(" Estimasi ");
                    sb.append(jSONObject2.optString("etd"));
                    sb.append(" hari");
                    // For the JNE tier, matched without regard to case, a service is kept only if
                    // the courier handler enables it by lowercase name. With no handler, every
                    // service is kept.
                    if (jSONObject.optString("code").equalsIgnoreCase("jne")) {
                        String service = jSONObject1.optString("service");
                        AppHandler appHandler = ((ShipmentGroup) arrayList.get(index)).courier;
                        if (appHandler != null ? appHandler.isJneServiceEnabled(service.toLowerCase()) : Boolean.TRUE) {
                            arrayList2.add(sb.toString());
                            arrayList3.add(new OrderCounter(jSONObject2.optInt("value")));
                        }
                    } else {
                        // Labels and options are added in pairs, so spinner index k always picks
                        // shippingOptions index k.
                        arrayList2.add(sb.toString());
                        arrayList3.add(new OrderCounter(jSONObject2.optInt("value")));
                    }
                }
            } else {
                ((ShipmentGroup) arrayList.get(index)).delivery.quantity = AppHelper.calcPageCount(((ShipmentGroup) arrayList.get(index)).totalQuantity());
                // The fallback gives one option at the delivery subtotal, as the KOSTUM branch of
                // onResult does.
                arrayList2.add(AppHelper.formatRupiah(String.valueOf(((ShipmentGroup) arrayList.get(index)).delivery.getSubtotal())));
                int subtotal = ((ShipmentGroup) arrayList.get(index)).delivery.getSubtotal();
                arrayList3.add(new OrderCounter(subtotal, 0));
            }
            ((ShipmentGroup) arrayList.get(index)).shippingOptions = arrayList3;
            KonfirmasiTransaksi konfirmasiTransaksi = (KonfirmasiTransaksi) this.activity;
            // The new list replaces the group's options and spinner contents, and the totals are
            // refreshed afterwards.
            ArrayAdapter arrayAdapter = new ArrayAdapter(konfirmasiTransaksi, android.R.layout.simple_spinner_item, arrayList2);
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            ((ShipmentGroup) arrayList.get(index)).viewHolder.serviceSpinner.setAdapter(arrayAdapter);
            ((KonfirmasiTransaksi) this.state).refreshCheckoutTotals();
        } catch (JSONException unused) {
        }
    }

    /**
     * A cancelled request changes nothing here.
     */
    @Override
    public void onCancel() {
    }

    /**
     * Shows one alert naming the cart items whose title is in the postpaid list. It does nothing
     * when the list is null or the alert has already been shown.
     */
    public void checkPascaProducts(JSONArray array) {
        if (array != null && ((AlertDialog) this.extra) == null) {
            StringBuilder sb = new StringBuilder();
            ArrayList arrayList = this.items;
            Iterator it = arrayList.iterator();
            boolean found = false;
            while (it.hasNext()) {
                Iterator it2 = ((ShipmentGroup) it.next()).items.iterator();
                while (it2.hasNext()) {
                    CartItem cartItem = (CartItem) it2.next();
                    for (int i = 0; i < array.length(); i++) {
                        // Matching is exact on the title. The inner loop stops at the first match,
                        // so each item is listed only once.
                        if (cartItem.title.equals(array.optString(i))) {
                            sb.append(" > " + cartItem.sizeInfo + "\n");
                            found = true;
                            break;
                        }
                    }
                }
            }
            if (found) {
                AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder((KonfirmasiTransaksi) this.activity, 5);
                AlertParams dialogParams = alertDialogBuilder.params;
                dialogParams.title = "Produk Pasca bayar";
                dialogParams.message = "Produk \n" + ((Object) sb) + "merupakan produk pascabayar yang tidak bisa dipesan melalui keranjang belanja.\n\nUntuk menggunakan produk pascabayar ini, lakukan pembelian secara langsung.";
                alertDialogBuilder.setPositiveButton("Tutup", new DialogClickHandler(13, this));
                dialogParams.iconId = 2131230929;
                dialogParams.cancelable = false;
                // Storing the shown dialog in extra stops later replies from opening a second one.
                this.extra = alertDialogBuilder.show();
            }
        }
    }

    /**
     * Product card mode. state starts as an empty list of holders.
     */
    public OrderListAdapter(FragmentActivity fragmentActivity, ArrayList arrayList, TextView textView, KostumDialogFragment kostumDialogFragment, Integer num, String str) {
        super();
        this.mode = 0;
        this.state = new ArrayList();
        this.activity = fragmentActivity;
        this.items = arrayList;
        this.labels = textView;
        this.options = kostumDialogFragment;
        // num chooses between the two card layouts in onCreateViewHolder, and str is the id to
        // preselect, which may be null or empty.
        this.extra = num;
        this.selection = str;
    }

    /**
     * Order detail mode. The tracking number section starts off because state is FALSE.
     */
    public OrderListAdapter(ArrayList arrayList, DetailTransaksi detailTransaksi) {
        super();
        this.mode = 2;
        this.state = Boolean.FALSE;
        // The status names line up with their background arrays by index: four payment statuses
        // with extra and six order statuses with selection.
        this.labels = new String[]{"pending", "Di Konfirmasi", "Lunas", "Di Batalkan"};
        this.options = new String[]{"belum diproses", "diproses", "dikirim", "diterima", "selesai", "Di Batalkan"};
        this.extra = new int[]{2131231008, 2131231019, 2131230878, 2131231025};
        this.selection = new int[]{2131231008, 2131231019, 2131230878, 2131230878, 2131231038, 2131231025};
        this.items = arrayList;
        this.activity = detailTransaksi;
    }
}
