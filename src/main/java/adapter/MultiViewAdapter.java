/*
 * Fills RecyclerView rows for many kinds of lists in one adapter; the int type fixed at
 * construction decides the layout, the holder class and the element class read from items. The
 * callbacks getItemCount, getItemViewType, onCreateViewHolder and onBindViewHolder each switch on
 * type, so for any given type they must agree on what items and host hold. onCreateViewHolder
 * inflates the row and copies its child views into the holder's fields by id. onBindViewHolder
 * then reads the element at the position and fills those views. It also attaches click listeners
 * that receive this adapter, so the listeners can reach the public items and host fields.
 * showCashback and getOrder are helpers used only by the cart binding (type 4) and the order-group
 * binding (type 10).
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.AbstractItemViewHolder;
import app.adapter.EmptyViewHolder;
import app.adapter.SaldoItemViewHolder;
import app.adapter.SummaryViewHolder;
import app.bulk.BulkItem;
import app.bulk.ListItemViewHolder;
import app.ui.timer.KeyValueItem;
import chat.ChatListItem;
import app.check.BiometricAvailability;
import app.checkout.DiscountCalculator;
import app.checkout2.CardViewHolder;
import checkout3.ItemActionListener;
import checkout3.ItemViewHolder;
import app.checkout3.OptionData;
import app.checkout3.PaymentItemClickListener;
import app.checkout3.RekeningViewHolder;
import app.checkout3.TopUpConfirmationFragment;
import app.handlers.ActionClickListener;
import helper.ViewUtils;
import app.home.ItemClickListener3;
import app.home.OrderListAdapter;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import model.AddressItem;
import model.ItemFragment;
import model.PaymentItem;
import model.TransactionItem;
import app.riwayat.detail.KeranjangGroup;
import app.riwayat.detail.PrintClickListener;
import app.riwayat.detail.ProdukItem;
import app.riwayat.detail.TrackingClickListener;
import app.riwayat.detail.TransaksiViewHolder;
import app.util2.AppUtils;
import shipping.CartItem;
import shipping.CartItemViewHolder;
import app.tracking.ui.ReviewClickListener;
import app.ui.AddressActionListener;
import app.ui.BadgeViewHolder;
import app.ui.NotificationViewHolder;
import app.ui.ProductViewHolder;
import app.ui.ProductViewHolder2;
import app.util3.AppHelper;

import co.zalnevex.KONFIRMASI.KonfirmasiTransaksi;
import co.zalnevex.R;
import co.zalnevex.RIWAYAT_TRANSAKSI.DETAIL_TRANSAKSI.DetailTransaksi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MultiViewAdapter extends RecyclerView.Adapter {
    /**
     * Set once and never changed. Each value from 0 to 11 has its own layout, holder and element
     * class. Any other value falls to the default branches, which read items as a list of
     * KeyValueItem.
     */
    public final int type;
    /**
     * Read through an unchecked cast on every call, so the element class must match the type:
     * CartItem for type 4, TransactionItem for type 9, PaymentItem for type 11. A wrong class only
     * fails when a row is counted or bound.
     */
    public Object items; // ArrayList, JSONArray (type 3) or DetailTransaksi (type 10)
    /**
     * Cast to a concrete class only in some branches. Type 3 reads an extra String from it, type 4
     * uses it as a KonfirmasiTransaksi, type 9 as a FragmentActivity and type 10 as a
     * DetailTransaksi. For those types host must be of that class.
     */
    public Object host; // screen or selection holder the rows belong to, depending on type

    /**
     * Leaves items and host null. Both must be assigned before the adapter is attached, since
     * getItemCount dereferences items for every type. Type 3 keeps a JSONArray in items, which the
     * ArrayList constructor cannot take, so this constructor and the public fields are the way to
     * set it up.
     */
    public MultiViewAdapter(int type){
        this.type=type;
    }
    /**
     * General constructor for the list-backed types. The host is typed as FragmentActivity here,
     * and type 4 later narrows it to KonfirmasiTransaksi.
     */
    public MultiViewAdapter(FragmentActivity host, ArrayList items,int type) {
        this.type=type;
        this.items = items;
        this.host = host;
    }

    /**
     * Fixes type 10. items supplies the order groups through transaksiData.groups for counting and
     * getOrder. host is read separately during binding for the settings preferences; both
     * arguments may be the same screen object.
     */
    public MultiViewAdapter(DetailTransaksi items,DetailTransaksi ta){
        type=10;
        this.items=items;
        host=ta;

    }

    /**
     * Fixes type 11, a list of PaymentItem accounts, with the top-up confirmation fragment kept as
     * host.
     */
    public MultiViewAdapter(TopUpConfirmationFragment topupConfirmationFragment, ArrayList<PaymentItem> historyLoan) {
        type=11;
        this.host = topupConfirmationFragment;
        this.items = historyLoan;
    }

    @Override
    public int getItemCount() {
        // Every list-backed type ends in list.size(). The if chain only changes the cast, so an
        // empty list gives zero rows and a null items throws NullPointerException.
        switch (type){
            case 0: case 1: case 2: case 4: case 5: case 6: case 7: case 8: case 9: case 11:{
                List list;
                if(type==1)
                    list=(ArrayList)items;
                else if(type==2)
                    list=(ArrayList)items;
                else if(type==0){
                    list=(ArrayList)items;
                }else if(type==4){
                    list=(ArrayList)items;
                }
                else if(type==5){
                    list=(ArrayList)items;
                }
                else if(type==6){
                    list=(ArrayList)items;
                } else if(type==7){
                    list=(ArrayList)items;
                }
                else if(type==8){
                    list=(ArrayList)items;

                }else if(type==9){
                    list=(ArrayList<TransactionItem>)items;
                }else if (type==11){
                    list=(ArrayList<PaymentItem>)items;
                }
                else {
                    list=(ArrayList) items;
                }
                return list.size();
            }
            case 3:{
                // Counts every JSON entry, including entries that are not objects. Such rows are
                // still created, but binding skips filling them.
                return ((JSONArray)items).length();
            }
            case 10:{
                // One row per order group. This matches the index that getOrder reads during
                // binding.
                return ((DetailTransaksi)items).transaksiData.groups.size();
            }
            default:{
                // Types outside 0 to 11 share the default binding, which reads KeyValueItem
                // elements.
                return ((ArrayList)items).size();
            }

        }

    }

    @Override
    public long getItemId(int i) {
        // Types 4, 7, 8 and 10 use the position as the id, so row 3 has id 3 and ids stay distinct
        // while the list isn't reordered. The other types return the base class default,
        // RecyclerView.NO_ID.
        if(type==4){//shopping cart adapter
            return i;
        }
        else if(type==7){
            return i;
        }
        else if(type==8){
            return i;
        }
        else if(type==10){
            return i;
        }
        else return super.getItemId(i);
    }
    @Override
    public int getItemViewType(int position) {
        // Type 10 reports a single view type for all rows. Types 4, 7 and 8 give each position its
        // own view type, so RecyclerView only hands a recycled holder back to the same position: a
        // cart holder made for position 2 is never rebound to position 5. Type 1 derives the view
        // type from the element, and the remaining types return the base default of 0.
        if(type==10){
            return 1;
        } else if(type==4){
            return position;
        }
        else if(type==7){
            return position;
        }
        else if(type==8){
            return position;
        }
        else if(type==1){
            // A null entry in the balance list marks the empty-state row. For example, [entry,
            // null] yields view types 0 then 1, and onCreateViewHolder turns these into a balance
            // holder and an empty holder.
            return ((ArrayList)items).get(position)!=null?0:1;
        }
        else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Each branch casts the holder to the class onCreateViewHolder made for the same type,
        // then reads element i from items. A mismatch between items and type throws
        // ClassCastException here, not at construction.
        switch (type){
            case 0:{
                SummaryViewHolder summaryViewHolder=(SummaryViewHolder)viewHolder;

                // Bind date
                summaryViewHolder.dateText.setText(((ArrayList<SaldoEntry>)items).get(i).date);
                // Bind title
                summaryViewHolder.titleText.setText(((ArrayList<SaldoEntry>)items).get(i).title);
                // Bind amount
                summaryViewHolder.amountText.setText(AppHelper.formatRupiah(((ArrayList<SaldoEntry>)items).get(i).amount));

                // setOnClickListener replaces any earlier listener, so a recycled card never keeps
                // the previous row's handler. The listener receives this adapter, the code 9 and
                // the holder, so it can look up the tapped row.
                summaryViewHolder.card.setOnClickListener(new ActionClickListener(this,9,summaryViewHolder));

                // The balance line is hidden on every row of this list.
                summaryViewHolder.balanceText.setVisibility(View.GONE);
                // Incoming balance entries get a green background
                if(((ArrayList<SaldoEntry>)items).get(i).date.equals("Saldo Masuk")){
                    summaryViewHolder.card.setCardBackgroundColor(Color.parseColor("#EFFAEF"));
                }
                else summaryViewHolder.card.setCardBackgroundColor(Color.parseColor("#FFFFFF"));
                break;
            }
            case 1:{
                AbstractItemViewHolder holder=(AbstractItemViewHolder) viewHolder;
                // Only view type 0 produces a SaldoItemViewHolder. The EmptyViewHolder made for
                // null entries has nothing to fill, so its branch binds nothing and no element is
                // read for it.
                if(holder instanceof SaldoItemViewHolder){
                    SaldoItemViewHolder saldoItemViewHolder=(SaldoItemViewHolder) holder;
                    // Bind date
                    saldoItemViewHolder.dateText.setText(((ArrayList<SaldoEntry>)items).get(i).date);
                    // Bind title
                    saldoItemViewHolder.titleText.setText(((ArrayList<SaldoEntry>)items).get(i).title);
                    // Bind amount
                    saldoItemViewHolder.amountText.setText(AppHelper.formatRupiah(((ArrayList<SaldoEntry>)items).get(i).amount));

                    // Same binding as type 0; only the action code passed to the listener differs,
                    // 10 instead of 9.
                    saldoItemViewHolder.card.setOnClickListener(new ActionClickListener(this,10,holder));

                    saldoItemViewHolder.balanceText.setVisibility(View.GONE);
                    // Incoming balance entries get a green background
                    if(((ArrayList<SaldoEntry>)items).get(i).date.equals("Saldo Masuk")){
                        saldoItemViewHolder.card.setCardBackgroundColor(Color.parseColor("#EFFAEF"));
                    }
                    else saldoItemViewHolder.card.setCardBackgroundColor(Color.parseColor("#FFFFFF"));
                }
                else if(holder instanceof EmptyViewHolder){

                }

                break;
            }
            case 2:{
                ListItemViewHolder listItemViewHolder=(ListItemViewHolder)viewHolder;
                // Picasso shows the placeholder drawable while the image loads; the null callback
                // means no completion hook is needed. Field and view names don't line up: code
                // goes to titleText, name to statusText and date to subtitleText.
                Picasso.get().load(((ArrayList<BulkItem>)items).get(i).imageUrl).placeholder(R.drawable.imagenotfound).into(listItemViewHolder.statusIcon,null);
                listItemViewHolder.titleText.setText(((ArrayList<BulkItem>)items).get(i).code);
                listItemViewHolder.statusText.setText(((ArrayList<BulkItem>)items).get(i).name);
                listItemViewHolder.subtitleText.setText(((ArrayList<BulkItem>)items).get(i).date);
                // Action code 18 with the holder.
                listItemViewHolder.card.setOnClickListener(new ActionClickListener(this,18,listItemViewHolder));
                break;
            }
            case 3:{
                CardViewHolder encrypt_cardViewHolder=(CardViewHolder)viewHolder;
                // Guards the index against the array length. optJSONObject returns null for an
                // entry that is not an object, and such a row is skipped without touching its
                // views.
                if(i<((JSONArray)items).length()){
                    JSONObject data=((JSONArray)items).optJSONObject(i);
                    if(data!=null){
                        encrypt_cardViewHolder.title.setText(data.optString("nama_bank"));
                        // The logo loads only when it is a non-empty https URL; otherwise no
                        // request is made for this row.
                        if(!data.optString("logo").isEmpty() && URLUtil.isHttpsUrl(data.optString("logo"))){
                            Picasso.get().load(data.optString("logo")).placeholder(R.drawable.imagenotfound).into(encrypt_cardViewHolder.icon,null);
                        }
                        // The selected account id is read from the host's extra field. The row
                        // whose id_rekening matches gets the highlight color and a visible badge.
                        // Every other row goes white with the badge INVISIBLE, so its space is
                        // kept. When extra is null no row is highlighted.
                        if((String)((app.handlers.MultiViewAdapter)host).extra!=null && data.optString("id_rekening").equals((String)((app.handlers.MultiViewAdapter)host).extra)){
                            encrypt_cardViewHolder.card.setCardBackgroundColor(Color.parseColor("#EEFAE5"));
                            encrypt_cardViewHolder.badge.setVisibility(View.VISIBLE);
                        }else{
                            encrypt_cardViewHolder.card.setCardBackgroundColor(Color.parseColor("#FFFFFF"));
                            encrypt_cardViewHolder.badge.setVisibility(View.INVISIBLE);
                        }
                        // This listener receives the JSON object itself, with action code 20,
                        // instead of a holder.
                        encrypt_cardViewHolder.card.setOnClickListener(new ActionClickListener(this, 20,data));
                    }
                }
                break;
            }
            case 4:{
                CartItemViewHolder shoppingItemViewHolder=(CartItemViewHolder) viewHolder;

                // As the fields stand, sizeInfo fills nameText and the quantity fills priceText.
                // Each read below repeats the cast and get(i), so every field comes from the same
                // CartItem.
                shoppingItemViewHolder.nameText.setText(((ArrayList<CartItem>)items).get(i).sizeInfo);
                shoppingItemViewHolder.priceText.setText(String.valueOf(((ArrayList<CartItem>)items).get(i).quantity));

                // A quantity of 1 hides the unit-price line. Otherwise the line reads the
                // formatted tier price, then " x ", then the quantity; for quantity 3 it ends in "
                // x 3".
                if(((ArrayList<CartItem>)items).get(i).quantity==1){
                    shoppingItemViewHolder.qtyText.setVisibility(View.GONE);
                }
                else{
                    shoppingItemViewHolder.qtyText.setVisibility(View.VISIBLE);
                    shoppingItemViewHolder.qtyText.setText(AppHelper.formatRupiah(String.valueOf(((ArrayList<CartItem>)items).get(i).getTierPrice())).concat(" x ").concat(String.valueOf(((ArrayList<CartItem>)items).get(i).quantity)));
                }
                {
                    // The literal string "null" counts as empty. An empty or "null" variant hides
                    // colorText; any other text is shown as is. The field itself must be non-null,
                    // since equals is called on it.
                    String colorText = ((ArrayList<CartItem>)items).get(i).variant;
                    if((colorText.equals("null")?"":colorText).equals(""))shoppingItemViewHolder.colorText.setVisibility(View.GONE);
                    else{
                        shoppingItemViewHolder.colorText.setVisibility(View.VISIBLE);
                        String color = ((ArrayList<CartItem>)items).get(i).variant;
                        color=color.equals("null")?"":color;
                        shoppingItemViewHolder.colorText.setText(color);
                    }

                }
                {
                    // Unlike variant, optionsText is checked for null before equals. Null or empty
                    // hides the tier line.
                    if(((ArrayList<CartItem>)items).get(i).optionsText==null||((ArrayList<CartItem>)items).get(i).optionsText.equals("")){
                        shoppingItemViewHolder.tierText.setVisibility(View.GONE);
                    }else{
                        shoppingItemViewHolder.tierText.setVisibility(View.VISIBLE);
                        shoppingItemViewHolder.tierText.setText(((ArrayList<CartItem>)items).get(i).optionsText);
                    }
                }
                {
                    // Weight is shown as its number followed by gr, so 250 becomes 250gr.
                    shoppingItemViewHolder.weightText.setText(String.valueOf(((ArrayList<CartItem>)items).get(i).weight).concat("gr"));
                }
                {
                    // The subtotal comes from getSubtotal on the item and is formatted after a
                    // fixed prefix. showCashback uses the same subtotal as its input.
                    shoppingItemViewHolder.subtotalText.setText("Sub total : ".concat(AppHelper.formatRupiah(String.valueOf(((ArrayList<CartItem>)items).get(i).getSubtotal()))));
                }

                // colorInfo holds the image URL here. When it is empty or the literal "null", no
                // load is started for this row.
                if(!((ArrayList<CartItem>)items).get(i).colorInfo.equals("") && !((ArrayList<CartItem>)items).get(i).colorInfo.equals("null") ){
                    Picasso.get().load(((ArrayList<CartItem>)items).get(i).colorInfo).placeholder(R.drawable.imagenotfound).into(shoppingItemViewHolder.imageView,null);
                }
                // A row with shipment data renders that shipment's HTML description through
                // Html.fromHtml; without shipment data the note is hidden.
                if(((ArrayList<CartItem>)items).get(i).shipment!=null){
                    shoppingItemViewHolder.noteText.setVisibility(View.VISIBLE);
                    shoppingItemViewHolder.noteText.setText(Html.fromHtml(((ArrayList<CartItem>)items).get(i).shipment.buildDescriptionHtml()));
                }
                else shoppingItemViewHolder.noteText.setVisibility(View.GONE);

                // Options are hidden only when both conditions hold: the weight prints as 0 and
                // the extra JSON has a digital key. A zero-weight item without that key still
                // shows its options.
                if(String.valueOf(((ArrayList<CartItem>)items).get(i).weight).equals("0") && ((ArrayList<CartItem>)items).get(i).getExtraJsonObject().has("digital")) {
                    shoppingItemViewHolder.optionsLayout.setVisibility(View.GONE);
                } else {
                    shoppingItemViewHolder.optionsLayout.setVisibility(View.VISIBLE);
                }

                // Requires host to be a KonfirmasiTransaksi. The cast happens before the saldo
                // check, so it applies on every cart bind, and k is also used later for the point
                // name.
                String s=((ArrayList<CartItem>)items).get(i).extraJson;
                KonfirmasiTransaksi k = (KonfirmasiTransaksi) host;
                // Cashback runs only when saldo is enabled and extraJson holds something other
                // than "" or "null". Shipment cashback wins: when the shipment's ship data has
                // cashback_ship, that object is shown and the item's own cashback in extraJson is
                // not parsed.
                if (AppHelper.isSaldoEnabled(k)) {
                    if (!(s.equals("")) && !(s.equals("null"))) {
                        try {
                            if (((ArrayList<CartItem>)items).get(i).shipment != null && ((ArrayList<CartItem>)items).get(i).shipment.findShipData() != null && ((ArrayList<CartItem>)items).get(i).shipment.findShipData().has("cashback_ship")) {
                                showCashback(((ArrayList<CartItem>)items).get(i).shipment.getCashbackShip(), i, shoppingItemViewHolder.sizeText);
                            } else {
                                JSONObject object = new JSONObject(s);
                                if (object.has("cashback")) {
                                    showCashback(object.getJSONObject("cashback"), i, shoppingItemViewHolder.sizeText);
                                }
                            }
                        } catch (JSONException ex) {
                            // Malformed extraJson, or a cashback value that is not an object, is
                            // logged, and the row shows no cashback.
                            ex.printStackTrace();
                        }
                    }

                }

                // The points sentence needs a shipment, its flag set and a non-null points amount.
                // It joins that amount with the point name AppHelper returns for the host; in
                // every other case the line is hidden.
                if(((ArrayList<CartItem>)items).get(i).shipment!=null && ((ArrayList<CartItem>)items).get(i).shipment.flag && ((ArrayList<CartItem>)items).get(i).shipment.getPointsAmount()!=null){
                    shoppingItemViewHolder.discountText.setVisibility(View.VISIBLE);
                    shoppingItemViewHolder.discountText.setText(("Anda akan mendapatkan ") + ((ArrayList<CartItem>)items).get(i).shipment.getPointsAmount() + " " + AppHelper.getPointName(k) + " setelah transaksi selesai.");

                }else{
                    shoppingItemViewHolder.discountText.setVisibility(View.GONE);
                }
                break;
            }
            case 5:{
                ProductViewHolder productViewHolder=(ProductViewHolder)viewHolder;
                // An expedition value of 1 selects one style: tag shown, click area hidden,
                // elevation 8. Every other value hides the tag, shows the click area and uses
                // elevation 2.
                if(((ArrayList<AddressItem>)items).get(i).expedition==1){
                    productViewHolder.tag.setVisibility(View.VISIBLE);
                    productViewHolder.clickArea.setVisibility(View.GONE);
                    productViewHolder.card.setCardElevation(8);
                }
                else{
                    productViewHolder.tag.setVisibility(View.GONE);
                    productViewHolder.clickArea.setVisibility(View.VISIBLE);
                    productViewHolder.card.setCardElevation(2);
                }
                // recipient, location and fullAddress fill title, subtitle and price, in that
                // order.
                productViewHolder.title.setText(((ArrayList<AddressItem>)items).get(i).recipient);
                productViewHolder.subtitle.setText(((ArrayList<AddressItem>)items).get(i).location);
                productViewHolder.price.setText(((ArrayList<AddressItem>)items).get(i).fullAddress);

                // Both listeners share the holder and differ only in the action code: 0 for the
                // wholesale label view and 1 for the indicator view.
                productViewHolder.wholesaleLabel.setOnClickListener(new AddressActionListener(this,productViewHolder,0));
                productViewHolder.indicator.setOnClickListener(new AddressActionListener(this,productViewHolder,1));
                break;
            }
            case 6:{
                BadgeViewHolder badgeViewHolder = (BadgeViewHolder) viewHolder;
                badgeViewHolder.title.setText(((ArrayList<ChatListItem>)items).get(i).name);
                RequestCreator request = Picasso.get().load(((ArrayList<ChatListItem>)items).get(i).imageUrl);
                // noFade drops Picasso's fade-in animation for this request. No placeholder is
                // set.
                request.noFade();
                request.into(badgeViewHolder.image,null);
                // This listener receives the position captured at bind time, with mode 3, rather
                // than the holder.
                badgeViewHolder.card.setOnClickListener(new ItemClickListener3(this,i,3));
                // A non-zero count makes the image visible and sets the count as its badge. A
                // count of 0 resets the badge to 0 without changing visibility.
                if(((ArrayList<ChatListItem>)items).get(i).notifCount!=0){
                    badgeViewHolder.image.setVisibility(View.VISIBLE);
                    badgeViewHolder.image.setBadgeValue(((ArrayList<ChatListItem>)items).get(i).notifCount);
                }
                else badgeViewHolder.image.setBadgeValue(0);
                break;
            }
            case 7:{
                NotificationViewHolder notificationViewHolder=(NotificationViewHolder) viewHolder;
                // The image loads only for an info value that is not "null" and is an https URL.
                // Plain http or empty values start no request.
                if(!((ArrayList<ItemFragment> )items).get(i).info.equals("null") && URLUtil.isHttpsUrl(((ArrayList<ItemFragment>)items).get(i).info)){
                    Picasso.get().load(((ArrayList<ItemFragment>)items).get(i).info).placeholder(R.drawable.imagenotfound).into(notificationViewHolder.imageView,null);
                }
                // nama becomes the message text. The listener receives the position, with mode 4.
                notificationViewHolder.messageText.setText(((ArrayList<ItemFragment>)items).get(i).nama);
                notificationViewHolder.cardView.setOnClickListener(new ItemClickListener3(this,i,4));
                break;
            }
            case 8:{
                ProductViewHolder2 productViewHolder2=(ProductViewHolder2)viewHolder;
                String value =((ArrayList<OptionData>)items).get(i).hint;
                productViewHolder2.nameText.setText(((ArrayList<OptionData>)items).get(i).label);

                // The hint string picks the label color and the icon fetched for that contact
                // kind. A hint that matches no case leaves color and icon as they were; each
                // position has its own view type here, so a holder comes back only to the same
                // row. hint must be non-null, since a switch on a null String throws.
                switch (value){
                    case "Instagram":{
                        productViewHolder2.nameText.setTextColor(Color.parseColor("#c32aa3"));
                        Picasso.get().load("https://api.store.example/admin/images/kontak/2.png").into(productViewHolder2.imageView,null);
                        break;
                    }
                    case "Telegram":{
                        productViewHolder2.nameText.setTextColor(Color.parseColor("#0088cc"));
                        Picasso.get().load("https://api.store.example/admin/images/kontak/11.png").into(productViewHolder2.imageView,null);
                        break;
                    }
                    case "Facebook":{
                        productViewHolder2.nameText.setTextColor(Color.parseColor("#1877f2"));
                        Picasso.get().load("https://api.store.example/admin/images/kontak/0.png").into(productViewHolder2.imageView,null);
                        break;
                    }
                    case "Youtube":{
                        productViewHolder2.nameText.setTextColor(Color.parseColor("#ff0000"));
                        Picasso.get().load("https://api.store.example/admin/images/kontak/3.png").into(productViewHolder2.imageView,null);
                        break;
                    }
                    case "Twitter":{
                        productViewHolder2.nameText.setTextColor(Color.parseColor("#1da1f2"));
                        Picasso.get().load("https://api.store.example/admin/images/kontak/1.png").into(productViewHolder2.imageView,null);
                        break;
                    }
                    case "Pinterest":{
                        productViewHolder2.nameText.setTextColor(Color.parseColor("#35465d"));
                        Picasso.get().load("https://api.store.example/admin/images/kontak/5.png").into(productViewHolder2.imageView,null);
                        break;
                    }
                    case "Whatsapp":{
                        productViewHolder2.nameText.setTextColor(Color.parseColor("#25d366"));
                        Picasso.get().load("https://api.store.example/admin/images/kontak/4.png").into(productViewHolder2.imageView,null);
                        break;
                    }
                    case "LinkedIn":{
                        productViewHolder2.nameText.setTextColor(Color.parseColor("#35465d"));
                        Picasso.get().load("https://api.store.example/admin/images/kontak/6.png").into(productViewHolder2.imageView,null);
                        break;
                    }
                    case "Email":{
                        productViewHolder2.nameText.setTextColor(Color.parseColor("#1D1D1D"));
                        Picasso.get().load("https://api.store.example/admin/images/kontak/7.png").into(productViewHolder2.imageView,null);
                        break;
                    }
                    case "Nomor Telepon":{
                        productViewHolder2.nameText.setTextColor(Color.parseColor("#1D1D1D"));
                        Picasso.get().load("https://api.store.example/admin/images/kontak/9.png").into(productViewHolder2.imageView,null);
                        break;
                    }
                    case "Alamat":{
                        productViewHolder2.nameText.setTextColor(Color.parseColor("#1D1D1D"));
                        Picasso.get().load("https://api.store.example/admin/images/kontak/8.png").into(productViewHolder2.imageView,null);
                        break;
                    }
                    case "Alamat Website/blog":{
                        productViewHolder2.nameText.setTextColor(Color.parseColor("#1D1D1D"));
                        Picasso.get().load("https://api.store.example/admin/images/kontak/10.png").into(productViewHolder2.imageView,null);
                        break;
                    }
                }
                // Mode 5 with the position captured at bind time.
                productViewHolder2.cardView.setOnClickListener(new ItemClickListener3(this,i,5));

                break;
            }
            case 9:{
                // Uses the holder class from the tracking UI package, not the ItemViewHolder that
                // the default branch imports.
                app.tracking.ui.ItemViewHolder itemViewHolder=(app.tracking.ui.ItemViewHolder)viewHolder;

                // Both strings are upper-cased, so the comparisons below match the upper-case
                // literals whatever case the data uses. A null status or paymentStatus throws.
                final String status=((ArrayList<TransactionItem>)items).get(i).status.toUpperCase();
                final String payment=((ArrayList<TransactionItem>)items).get(i).paymentStatus.toUpperCase();
                // itemCount is a numeric string, and one is subtracted for the product already
                // named. "3" appends " + (2) item lainnya" to the product name; "1" shows the name
                // alone. A non-numeric value throws NumberFormatException.
                int count=Integer.parseInt(((ArrayList<TransactionItem>)items).get(i).itemCount)-1;
                if(count==0){
                    itemViewHolder.titleText.setText(((ArrayList<TransactionItem>)items).get(i).productName);
                }
                else{
                    itemViewHolder.titleText.setText(((ArrayList<TransactionItem>)items).get(i).productName + " + (" + String.valueOf(count) + ")" + " item lainnya");
                }
                // dateText carries the order status and extraText the payment status. The
                // background checks below run in order, so a later match overrides an earlier one.
                itemViewHolder.dateText.setText(status);
                itemViewHolder.extraText.setText(payment);

                if (status.equals("SELESAI")) {
                    itemViewHolder.dateText.setBackgroundResource(R.drawable.container_round_green);
                }

                // A cancelled payment paints both labels red and replaces the status text. The
                // status checks after it still run, so for DIPROSES, DIKIRIM or DITERIMA their
                // background replaces the red on dateText while the cancelled text stays.
                if(payment.equals("DI BATALKAN")){
                    itemViewHolder.extraText.setBackgroundResource(R.drawable.container_round_red);
                    itemViewHolder.dateText.setBackgroundResource(R.drawable.container_round_red);
                    itemViewHolder.dateText.setText("DI BATALKAN");
                }

                if(status.equals("DIPROSES")){
                    itemViewHolder.dateText.setBackgroundResource(R.drawable.container_round_yellow);
                }

                if (status.equals("DIKIRIM")) {
                    itemViewHolder.dateText.setBackgroundResource(R.drawable.container_round_orange);
                }

                if (status.equals("DITERIMA")) {
                    itemViewHolder.dateText.setBackgroundResource(R.drawable.container_round_success);
                }

                if(payment.equals("DI KONFIRMASI")){
                    itemViewHolder.extraText.setBackgroundResource(R.drawable.container_round_yellow );
                }
                if(payment.equals("LUNAS")){
                    itemViewHolder.extraText.setBackgroundResource( R.drawable.container_round_success );
                }
                // The review button appears only for orders that are DITERIMA or SELESAI and not
                // cancelled. With a stored ulasan object, both its ulasan_aktif and riwayat flags
                // must be true, and the listener uses mode 0. With no stored object the button is
                // shown with mode 1. Every path sets visibility, so a recycled row never keeps
                // another row's button.
                if ((status.equals("DITERIMA") || status.equals("SELESAI")) && !payment.equals("DI BATALKAN")){
                    if (AppUtils.getUlasanObject((FragmentActivity) host,"ulasan")!=null) {
                        // Reads the same key a second time to get the object whose flags are
                        // tested.
                        JSONObject riwayat_ulasan_object = AppUtils.getUlasanObject((FragmentActivity) host,"ulasan");
                        if (riwayat_ulasan_object.optBoolean("ulasan_aktif") && riwayat_ulasan_object.optBoolean("riwayat")) {
                            itemViewHolder.actionButton.setVisibility(View.VISIBLE);
                            itemViewHolder.actionButton.setOnClickListener(new ReviewClickListener(this, itemViewHolder,0));
                        }else{
                            itemViewHolder.actionButton.setVisibility(View.GONE);
                        }
                    } else {
                        itemViewHolder.actionButton.setVisibility(View.VISIBLE);
                        itemViewHolder.actionButton.setOnClickListener(new ReviewClickListener(this, itemViewHolder,1));
                    }
                } else {
                    itemViewHolder.actionButton.setVisibility(View.GONE);
                }

                // The transaction id is prefixed with #, so 123 shows as #123.
                itemViewHolder.cityText.setText("#".concat(((ArrayList<TransactionItem>)items).get(i).transactionId));
                // Only a non-empty imageUrl is loaded. Picasso's centerCrop needs a target size,
                // which resize provides on the same request: 150 by 150 pixels.
                if(!((ArrayList<TransactionItem>)items).get(i).imageUrl.equals("")){
                    RequestCreator request = Picasso.get().load(((ArrayList<TransactionItem>)items).get(i).imageUrl);
                    request.centerCrop();
                    request.resize(150,150);
                    request.into(itemViewHolder.statusIcon,null);

                }
                // A tap on the card uses mode 2, separate from the review modes 0 and 1.
                itemViewHolder.cardView.setOnClickListener(new ReviewClickListener(this, itemViewHolder,2));
                break;
            }
            case 10:{
                TransaksiViewHolder transaksiViewHolder=(TransaksiViewHolder)viewHolder;
                // getOrder re-reads the group from the detail data on each call. When the group at
                // i is null, the whole block is skipped.
                if (getOrder(i) != null) {
                    DetailTransaksi parentActivity = (DetailTransaksi) items;
                    // A nested adapter lists this group's products. Its state flag is set below:
                    // FALSE for courier orders, TRUE for digital groups with several products. For
                    // a single digital product the flag is left at its default.
                    OrderListAdapter orderListAdapter=new OrderListAdapter(getOrder(i).produkList,(DetailTransaksi) items);
                    // Any courier other than PRODUK DIGITAL takes the shipping path. The first
                    // product's resi is the tracking number: "" or "null" hides the courier
                    // layout; otherwise it is shown with a tracking listener in mode 0. produkList
                    // must not be empty, since get(0) is read.
                    if(!getOrder(i).kurir.equals("PRODUK DIGITAL")) {
                        orderListAdapter.state = Boolean.FALSE;
                        if ((((ProdukItem) getOrder(i).produkList.get(0)).resi).equals("null") || (((ProdukItem) getOrder(i).produkList.get(0)).resi).equals("")) {
                            transaksiViewHolder.layoutKurir.setVisibility(View.GONE);
                        } else {
                            transaksiViewHolder.serialText.setText(((ProdukItem) getOrder(i).produkList.get(0)).resi);
                            transaksiViewHolder.layoutKurir.setVisibility(View.VISIBLE);
                            transaksiViewHolder.lacakButton.setOnClickListener(new TrackingClickListener(this, transaksiViewHolder,0));
                        }
                    }
                    else {
                        // A digital group with exactly one product reuses the courier layout to
                        // show that product's resi. The button is relabelled and its listener uses
                        // mode 1. With several products the layout is hidden.
                        if(getOrder(i).produkList.size()==1){
                            if ((((ProdukItem) getOrder(i).produkList.get(0)).resi).equals("null") || (((ProdukItem) getOrder(i).produkList.get(0)).resi).equals("")) {
                                transaksiViewHolder.layoutKurir.setVisibility(View.GONE);
                            } else {
                                transaksiViewHolder.serialText.setText(((ProdukItem) getOrder(i).produkList.get(0)).resi);
                                transaksiViewHolder.layoutKurir.setVisibility(View.VISIBLE);
                                transaksiViewHolder.lacakButton.setText("Copy Serial Number");
                                transaksiViewHolder.lacakButton.setOnClickListener(new TrackingClickListener(this, transaksiViewHolder,1));
                            }
                        }else{
                            orderListAdapter.state = Boolean.TRUE;
                            transaksiViewHolder.layoutKurir.setVisibility(View.GONE);
                        }
                    }

                    // Depends on the visibility left by the branches above. It also depends on
                    // hargaSatuan of the first product of the first group, index 0 whatever i is,
                    // being Lunas. Resellers, read from the host's settings preferences, also get
                    // the copy button; other users instead get a centered rounded background on
                    // the detail button.
                    if((transaksiViewHolder.layoutKurir.getVisibility()==View.VISIBLE) && ((ProdukItem) ((KeranjangGroup) parentActivity.transaksiData.groups.get(0)).produkList.get(0)).hargaSatuan.equals("Lunas")){
                        transaksiViewHolder.detailButton.setVisibility(View.VISIBLE);
                        transaksiViewHolder.detailButton.setOnClickListener(new PrintClickListener(this,0));
                        if(((DetailTransaksi) host).getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("is_reseller",false)){
                            transaksiViewHolder.copyButton.setVisibility(View.VISIBLE);
                            transaksiViewHolder.copyButton.setOnClickListener(new PrintClickListener(this,1));
                        }
                        else transaksiViewHolder.detailButton.setBackgroundResource(R.drawable.blue_button_background_center_corner);
                    }
                    else {
                        // Both buttons are hidden on this path, so a recycled holder never shows
                        // buttons left from another group.
                        transaksiViewHolder.detailButton.setVisibility(View.GONE);
                        transaksiViewHolder.copyButton.setVisibility(View.GONE);
                    }
                    // A new vertical LinearLayoutManager (orientation constant 1) with a null
                    // context is attached on every bind. This happens before the nested adapter is
                    // set.
                    transaksiViewHolder.produkList.setLayoutManager(new LinearLayoutManager(null, 1, false));
                    transaksiViewHolder.produkList.setAdapter(orderListAdapter);
                    // kurir fills the expedition line, and jumlahBarang is formatted as the
                    // shipping cost shown in tanggal.
                    transaksiViewHolder.nomorPembayaran.setText("Ekspedisi : " + getOrder(i).kurir);
                    transaksiViewHolder.tanggal.setText("Ongkir : " + AppHelper.formatRupiah(String.valueOf(getOrder(i).jumlahBarang)));
                    // A nomorTransaksi equal to PRODUK DIGITAL replaces the address with a fixed
                    // label. Otherwise the line is built from telepon, alamat, nomorTransaksi and
                    // kota, in that order.
                    if(getOrder(i).nomorTransaksi.equals("PRODUK DIGITAL")) transaksiViewHolder.harga.setText("Produk Digital");
                    else transaksiViewHolder.harga.setText("Kecamatan "+getOrder(i).telepon+", "+getOrder(i).alamat+", Provinsi "+getOrder(i).nomorTransaksi+" (Kode Pos "+getOrder(i).kota+")");
                    // namaPenerima fills the status view and kodePos fills the total view.
                    transaksiViewHolder.status.setText(getOrder(i).namaPenerima);
                    transaksiViewHolder.total.setText(getOrder(i).kodePos);
                    // describeOngkir is evaluated twice. A null result hides the action text; any
                    // other result is shown in it.
                    if(getOrder(i).describeOngkir()!=null){
                        transaksiViewHolder.layoutAksi.setVisibility(View.VISIBLE);
                        transaksiViewHolder.layoutAksi.setText(getOrder(i).describeOngkir());
                    }
                    else transaksiViewHolder.layoutAksi.setVisibility(View.GONE);
                }
                break;
            }
            case 11: {
                final RekeningViewHolder rekeningViewHolder=(RekeningViewHolder) viewHolder;
                rekeningViewHolder.bankName.setText((((ArrayList<PaymentItem>)items).get(i)).bankName);
                rekeningViewHolder.accountHolder.setText((((ArrayList<PaymentItem>)items).get(i)).accountHolder);
                // An empty or "null" logoUrl falls back to a bundled drawable, still with the
                // placeholder during the load.
                if(((ArrayList<PaymentItem>)items).get(i).logoUrl.equals("") || ((ArrayList<PaymentItem>)items).get(i).logoUrl.equals("null")){
                    Picasso.get().load(R.drawable.foto_example_4).placeholder(R.drawable.imagenotfound).into(rekeningViewHolder.bankLogo,null);
                }
                else Picasso.get().load((((ArrayList<PaymentItem>)items).get(i)).logoUrl).placeholder(R.drawable.imagenotfound).into(rekeningViewHolder.bankLogo,null);

                // The QRIS layout is used only for an https qrisUrl; "", "null" or any non-https
                // value shows the bank layout with the account number. The action button gets its
                // listener, mode 0, only in the QRIS branch. The card always gets mode 1.
                if(((ArrayList<PaymentItem>)items).get(i).qrisUrl.equals("null") || ((ArrayList<PaymentItem>)items).get(i).qrisUrl.equals("") || !URLUtil.isHttpsUrl(((ArrayList<PaymentItem>)items).get(i).qrisUrl)) {
                    rekeningViewHolder.accountNumber.setText((((ArrayList<PaymentItem>)items).get(i)).accountNumber);
                    rekeningViewHolder.bankLayout.setVisibility(View.VISIBLE);
                    rekeningViewHolder.qrisLayout.setVisibility(View.GONE);
                }else{
                    rekeningViewHolder.bankLayout.setVisibility(View.GONE);
                    rekeningViewHolder.qrisLayout.setVisibility(View.VISIBLE);
                    rekeningViewHolder.actionButton.setOnClickListener(new PaymentItemClickListener(this,rekeningViewHolder,0));
                }
                rekeningViewHolder.cardView.setOnClickListener(new PaymentItemClickListener(this,rekeningViewHolder,1));
                break;
            }
            default: {
                // Fallback for any type without its own case, using the checkout3 ItemViewHolder
                // and KeyValueItem elements.
                ItemViewHolder itemViewHolder=(ItemViewHolder) viewHolder;
                itemViewHolder.titleText.setText(((ArrayList<KeyValueItem>)items).get(i).value);
                // hint holds an image URL here. When it is neither "null" nor empty, it is
                // center-cropped to 190 by 100 pixels; otherwise no load starts.
                if(!((ArrayList<KeyValueItem>)items).get(i).hint.equals("null") && !((ArrayList<KeyValueItem>)items).get(i).hint.equals("")){
                    RequestCreator request = Picasso.get().load(((ArrayList<KeyValueItem>)items).get(i).hint);
                    request.centerCrop();
                    request.resize(190,100);
                    request.into(itemViewHolder.imageView,null);
                }
                // Action code 12 with the holder.
                itemViewHolder.cardView.setOnClickListener(new ItemActionListener(this,12,itemViewHolder));
                break;
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Each branch inflates a layout without attaching it to the parent, which RecyclerView
        // requires. Every view the matching bind branch touches is looked up once here, so binding
        // only reads holder fields.
        switch (type){
            case 0:{
                // Type 0 and the data rows of type 1 share this layout and its ids but use
                // different holder classes.
                View rowItem = ViewUtils.inflate(viewGroup, R.layout.saldo_entry_item, viewGroup, false);
                SummaryViewHolder summaryViewHolder = new SummaryViewHolder(rowItem);
                LinearLayout layout = rowItem.findViewById(R.id.container);
                // Initialize TextViews
                summaryViewHolder.titleText = rowItem.findViewById(R.id.title_text);
                summaryViewHolder.amountText = rowItem.findViewById(R.id.amount_text);
                summaryViewHolder.dateText = rowItem.findViewById(R.id.date_text);
                summaryViewHolder.card = rowItem.findViewById(R.id.card);
                summaryViewHolder.balanceText = rowItem.findViewById(R.id.balance_text);
                return summaryViewHolder;
            }
            case 1:{
                AbstractItemViewHolder holder;
                // The view type i matters only here: 0 gives a balance row and any other value, 1
                // from getItemViewType, gives the empty-state row.
                if(i==0){
                    View rowItem = ViewUtils.inflate(viewGroup, R.layout.saldo_entry_item, viewGroup, false);
                    SaldoItemViewHolder saldoItemViewHolder = new SaldoItemViewHolder(rowItem);
                    holder = saldoItemViewHolder;
                    LinearLayout layout = rowItem.findViewById(R.id.container);
                    // Initialize TextViews
                    saldoItemViewHolder.titleText = rowItem.findViewById(R.id.title_text);
                    saldoItemViewHolder.amountText = rowItem.findViewById(R.id.amount_text);
                    saldoItemViewHolder.dateText = rowItem.findViewById(R.id.date_text);
                    saldoItemViewHolder.card = rowItem.findViewById(R.id.card);
                    saldoItemViewHolder.balanceText = rowItem.findViewById(R.id.balance_text);
                }
                else{
                    // The empty-state row has nothing to look up, since its bind branch fills
                    // nothing.
                    View rowItem = ViewUtils.inflate(viewGroup, R.layout.output_empty_item, viewGroup, false);
                    EmptyViewHolder emptyViewHolder=new EmptyViewHolder(rowItem);
                    holder=emptyViewHolder;
                }
                return holder;
            }
            case 2:{
                View rowItem = ViewUtils.inflate(viewGroup, R.layout.list_item, viewGroup, false);
                ListItemViewHolder listItemViewHolder = new ListItemViewHolder(rowItem);
                listItemViewHolder.titleText = rowItem.findViewById(R.id.title);
                listItemViewHolder.statusIcon = rowItem.findViewById(R.id.list_item_image);
                listItemViewHolder.statusText = rowItem.findViewById(R.id.list_item_text);
                listItemViewHolder.subtitleText = rowItem.findViewById(R.id.list_item_text2);
                listItemViewHolder.card = rowItem.findViewById(R.id.itemCard);
                return listItemViewHolder;
            }
            case 3: {
                View rowItem=ViewUtils.inflate(viewGroup,R.layout.item_row_card,viewGroup,false);
                CardViewHolder encryptionItemViewHolder =new CardViewHolder(rowItem);
                encryptionItemViewHolder.card=rowItem.findViewById(R.id.cardView);
                encryptionItemViewHolder.icon=rowItem.findViewById(R.id.iconImage);
                encryptionItemViewHolder.title=rowItem.findViewById(R.id.bankNameText);
                encryptionItemViewHolder.badge=rowItem.findViewById(R.id.badge_image);
                return encryptionItemViewHolder;
            }
            case 4: {
                // Covers every view the cart binding sets, including the optional lines it shows
                // or hides per item.
                View rowItem = ViewUtils.inflate(viewGroup,R.layout.shopping_item,viewGroup,false);
                CartItemViewHolder shoppingItemViewHolder = new CartItemViewHolder(rowItem);
                shoppingItemViewHolder.nameText = rowItem.findViewById(R.id.nameText);
                shoppingItemViewHolder.priceText = rowItem.findViewById(R.id.priceText);
                shoppingItemViewHolder.optionsLayout = rowItem.findViewById(R.id.layout_options);
                shoppingItemViewHolder.weightText = rowItem.findViewById(R.id.weightText);
                shoppingItemViewHolder.qtyText = rowItem.findViewById(R.id.qtyText);
                shoppingItemViewHolder.subtotalText = rowItem.findViewById(R.id.subtotalText);
                shoppingItemViewHolder.imageView = rowItem.findViewById(R.id.imageView);
                shoppingItemViewHolder.sizeText = rowItem.findViewById(R.id.sizeText);
                shoppingItemViewHolder.colorText = rowItem.findViewById(R.id.colorText2);
                shoppingItemViewHolder.noteText=rowItem.findViewById(R.id.noteText);
                shoppingItemViewHolder.tierText=rowItem.findViewById(R.id.tierText);
                shoppingItemViewHolder.discountText=rowItem.findViewById(R.id.discountText);

                return shoppingItemViewHolder;
            }
            case 5:{
                View rowItem=ViewUtils.inflate(viewGroup,R.layout.item_row_horizontal,viewGroup,false);
                ProductViewHolder productViewHolder=new ProductViewHolder(rowItem);
                productViewHolder.card=rowItem.findViewById(R.id.addressCard);
                productViewHolder.title=rowItem.findViewById(R.id.productTitle);
                productViewHolder.subtitle=rowItem.findViewById(R.id.productSubtitle);
                productViewHolder.price=rowItem.findViewById(R.id.addressDetailText);
                productViewHolder.wholesaleLabel=rowItem.findViewById(R.id.open_wholesale_button);
                productViewHolder.tag=rowItem.findViewById(R.id.yellowTag);
                productViewHolder.clickArea=rowItem.findViewById(R.id.click_area);
                productViewHolder.indicator=rowItem.findViewById(R.id.dropdown_image);
                return productViewHolder;
            }
            case 6: {
                View rowItem = ViewUtils.inflate(viewGroup,R.layout.badge_view_item,viewGroup,false);
                BadgeViewHolder badgeViewHolder=new BadgeViewHolder(rowItem);
                badgeViewHolder.title=rowItem.findViewById(R.id.nameText);
                badgeViewHolder.card=rowItem.findViewById(R.id.chatCard);
                badgeViewHolder.image=rowItem.findViewById(R.id.imageView);
                badgeViewHolder.clickable=rowItem.findViewById(R.id.badge_view);
                Button button=rowItem.findViewById(R.id.buttonLast);
                return badgeViewHolder;
            }
            case 7:{
                View rowItem=ViewUtils.inflate(viewGroup,R.layout.notification_item,viewGroup,false);
                NotificationViewHolder notificationViewHolder=new NotificationViewHolder(rowItem);
                notificationViewHolder.cardView=rowItem.findViewById(R.id.notificationCard);
                notificationViewHolder.messageText=rowItem.findViewById(R.id.messageText);
                notificationViewHolder.imageView=rowItem.findViewById(R.id.notificationImage);
                return notificationViewHolder;
            }
            case 8: {
                View rowItem=ViewUtils.inflate(viewGroup,R.layout.contact_us_item,viewGroup,false);
                ProductViewHolder2 productViewHolder2=new ProductViewHolder2(rowItem);
                productViewHolder2.nameText=rowItem.findViewById(R.id.contactName);
                productViewHolder2.imageView=rowItem.findViewById(R.id.contactIcon);
                productViewHolder2.cardView=rowItem.findViewById(R.id.contactCard);
                return productViewHolder2;
            }
            case 9:{
                // dateText is wired to the order status view and extraText to the extra text view,
                // where binding puts the payment status.
                View rowItem=ViewUtils.inflate(viewGroup,R.layout.tracking_item,viewGroup,false);
                app.tracking.ui.ItemViewHolder itemViewHolder=new app.tracking.ui.ItemViewHolder(rowItem);
                itemViewHolder.titleText=rowItem.findViewById(R.id.text);
                itemViewHolder.cityText=rowItem.findViewById(R.id.city);
                itemViewHolder.cardView=rowItem.findViewById(R.id.transactionCard);
                itemViewHolder.dateText=rowItem.findViewById(R.id.order_status_text);
                itemViewHolder.extraText=rowItem.findViewById(R.id.extra_text);
                itemViewHolder.statusIcon=rowItem.findViewById(R.id.transactionImage);
                itemViewHolder.actionButton = rowItem.findViewById(R.id.btn_give_review);
                return itemViewHolder;
            }
            case 10: {
                // The row contains a nested RecyclerView that receives the product adapter and its
                // layout manager during binding.
                View rowView=ViewUtils.inflate(viewGroup,R.layout.item_row_transaksi,viewGroup,false);
                TransaksiViewHolder transaksiViewHolder=new TransaksiViewHolder(rowView);
                transaksiViewHolder.produkList=rowView.findViewById(R.id.produkRecycler);
                transaksiViewHolder.nomorPembayaran=rowView.findViewById(R.id.nomorText);
                transaksiViewHolder.tanggal=rowView.findViewById(R.id.tanggalText);
                transaksiViewHolder.serialText=rowView.findViewById(R.id.serialText);
                transaksiViewHolder.lacakButton=rowView.findViewById(R.id.lacakButton);
                transaksiViewHolder.harga=rowView.findViewById(R.id.hargaText);
                transaksiViewHolder.status=rowView.findViewById(R.id.statusText);
                transaksiViewHolder.total=rowView.findViewById(R.id.totalText);
                transaksiViewHolder.layoutKurir=rowView.findViewById(R.id.layout_kurir);
                transaksiViewHolder.layoutAksi=rowView.findViewById(R.id.layout_aksi);
                transaksiViewHolder.detailButton=rowView.findViewById(R.id.detailButton);
                transaksiViewHolder.copyButton=rowView.findViewById(R.id.copyButton);
                return transaksiViewHolder;
            }
            case 11: {
                // The row holds both a bank layout and a QRIS layout; binding shows exactly one of
                // them.
                View rowItem = ViewUtils.inflate(viewGroup,R.layout.item_row_card2,viewGroup,false);
                RekeningViewHolder rekeningViewHolder=new RekeningViewHolder(rowItem);
                rekeningViewHolder.bankName=rowItem.findViewById(R.id.rekeningName);
                rekeningViewHolder.accountNumber=rowItem.findViewById(R.id.numberText);
                rekeningViewHolder.accountHolder=rowItem.findViewById(R.id.holderText);
                rekeningViewHolder.bankLogo=rowItem.findViewById(R.id.rekeningIcon);
                rekeningViewHolder.cardView=rowItem.findViewById(R.id.rekeningCard);
                rekeningViewHolder.bankLayout=rowItem.findViewById(R.id.layout_bank);
                rekeningViewHolder.qrisLayout=rowItem.findViewById(R.id.layout_qris);
                rekeningViewHolder.qrisImage=rowItem.findViewById(R.id.qrisImage);
                rekeningViewHolder.actionButton=rowItem.findViewById(R.id.buttonFirst);
                return rekeningViewHolder;
            }
            default: {
                // Default layout for any type without its own case, matching the default bind
                // branch.
                View rowItem = ViewUtils.inflate(viewGroup,R.layout.list_item_3,viewGroup,false);
                ItemViewHolder itemViewHolder=new ItemViewHolder(rowItem);
                itemViewHolder.titleText=rowItem.findViewById(R.id.itemText);
                itemViewHolder.imageView=rowItem.findViewById(R.id.image);
                itemViewHolder.cardView=rowItem.findViewById(R.id.cardView2);
                return itemViewHolder;
            }
        }
    }
    /**
     * Returns the order group at index i. Valid only when items is a DetailTransaksi (type 10); an
     * index outside groups throws.
     */
    public KeranjangGroup getOrder(int i) {
        return (KeranjangGroup) ((DetailTransaksi)items).transaksiData.groups.get(i);
    }
    /**
     * Builds a DiscountCalculator from the cashback JSON and applies it to the subtotal of cart
     * item i. The result goes to a BiometricAvailability built from this adapter, the target
     * TextView, the calculator and 2. Null data, or data without tipe_cashback, does nothing.
     */
    public void showCashback(JSONObject cashback_data, int i, TextView sizeText) {
        if (cashback_data != null && cashback_data.has("tipe_cashback")) {
            // This local type shadows the adapter's int type field inside this method. The opt
            // getters return "" for missing strings and 0 for missing numbers, so absent limits
            // reach the calculator as 0.
            String type = cashback_data.optString("tipe_cashback");
            String description = cashback_data.optString("caption");
            int amount = cashback_data.optInt("jumlah_cashback");
            int min_purchase = cashback_data.optInt("minimum_pembelian");
            int max = cashback_data.optInt("maksimal_cashback");
            DiscountCalculator calculator = new DiscountCalculator(amount, min_purchase, max, type, description);
            // Reads items as CartItem, so this only works with the list of a type 4 adapter.
            calculator.applyInput(((ArrayList<CartItem>)items).get(i).getSubtotal(),new BiometricAvailability(this,sizeText,calculator,2));
        }
    }


}
