/*
 * Turns a click on a RecyclerView row into a navigation action, chosen by the itemType passed to
 * the constructor together with the adapter and the row position. At click time onClick casts the
 * stored adapter to the concrete type for that itemType, reads the row at the stored position from
 * that adapter's list, and builds an Intent, a dialog or a helper call from its fields. The
 * adapter's host or context object is cast to the activity type each branch expects, and that
 * activity starts the next screen. Nothing is kept between clicks; each click reads the adapter's
 * current list again.
 */
package app.home;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;

import co.zalnevex.AKUN.AlamatSaya;
import co.zalnevex.AKUN.CHAT.ChatActivity;
import co.zalnevex.AKUN.CHAT.ImageViewerActivity;
import co.zalnevex.AKUN.CHAT.SemuaChatActivity;
import co.zalnevex.AKUN.FavoriteActivity;
import co.zalnevex.AKUN.InformasiUser;
import co.zalnevex.AKUN.ListHalamanActivity;
import co.zalnevex.AKUN.TambahAlamat;
import co.zalnevex.AKUN.VOUCHER.PromoActivity;
import co.zalnevex.DASHBOARD.Dashboard_New;
import co.zalnevex.GetDomainName;
import co.zalnevex.KONFIRMASI.KeranjangBelanja;
import co.zalnevex.KategoriActivity;
import co.zalnevex.KontakActivity;
import co.zalnevex.KostumPage;
import co.zalnevex.PeraturanActivity;

import adapter.MultiViewAdapter;
import chat.ChatListItem;
import app.checkout3.OptionData;
import app.core2.AlertDialogBuilder;
import model.ChatMessage;
import model.ItemFragment;
import app.model.MenuItem2;
import app.ui.ChatAdapter;
import app.ui.timer.QuestionResponse;
import app.util3.AppHelper;

import java.util.ArrayList;

/**
 * Item click listener shared by several RecyclerView adapters.
 * The type value passed to the constructor selects the adapter and the action.
 */
public final class ItemClickListener3 implements View.OnClickListener {
    /**
     * Selects the onClick branch: 0 to 4 each have their own case, and every other value falls
     * into the contact-page default.
     */
    public final int itemType;
    /**
     * Stored as the generic adapter type and cast in onClick, so it must be the adapter class that
     * matches itemType or the cast throws ClassCastException.
     */
    public final androidx.recyclerview.widget.RecyclerView.Adapter adapter;
    /**
     * Captured when the listener is created and used as an index into the adapter's list at click
     * time, so it must still be in range for that list when the user clicks.
     */
    public final int position;

    /**
     * Only stores the three values; all lookups and casts wait until onClick.
     */
    public ItemClickListener3(androidx.recyclerview.widget.RecyclerView.Adapter adapter, int position, int itemType) {
        this.itemType = itemType;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // Each case reads the row with get(position) on the adapter's current list rather than on
        // a copy.
        switch (itemType) {
            case 0:
                // FeedAdapter: open category page for the selected feed item
                FeedAdapter feedAdapter = (FeedAdapter) adapter;
                // The adapter's fragmentManager field serves both as the Intent's context and as
                // the object that starts the activity.
                Intent intent = new Intent(feedAdapter.fragmentManager, KategoriActivity.class);
                // The category id comes from the answerText of the QuestionResponse at this
                // position.
                intent.putExtra("id_kategori", ((QuestionResponse) feedAdapter.items.get(position)).answerText);
                feedAdapter.fragmentManager.startActivity(intent);
                break;
            case 1:
                // app.handlers.MultiViewAdapter: delegate to AppHelper for menu action
                app.handlers.MultiViewAdapter mva1 = (app.handlers.MultiViewAdapter) adapter;
                // The row's MenuItem2 supplies type and value, and the adapter's host must be a
                // FragmentActivity for the cast to succeed.
                AppHelper.handleMenuAction(((MenuItem2) ((ArrayList) mva1.items).get(position)).type, ((MenuItem2) ((ArrayList) mva1.items).get(position)).value, (androidx.fragment.app.FragmentActivity) mva1.host);
                break;
            case 2:
                ChatAdapter ca = (ChatAdapter) adapter;
                // A row opens the in-app image viewer only if its url is valid, contains ".jpg"
                // and contains the image_server string resource; all three must hold.
                if (URLUtil.isValidUrl(((ChatMessage) ca.messages.get(position)).url) && ((ChatMessage) ca.messages.get(position)).url.contains(".jpg") && ((ChatMessage) ca.messages.get(position)).url.contains(ca.activity.getString(co.zalnevex.R.string.image_server))) {
                    Intent intent2 = new Intent(ca.activity, ImageViewerActivity.class);
                    intent2.putExtra("url", ((ChatMessage) ca.messages.get(position)).url);
                    ca.activity.startActivity(intent2);
                } else if (URLUtil.isValidUrl(((ChatMessage) ca.messages.get(position)).url)) {
                    // Any other valid url goes to whatever app handles ACTION_VIEW, and a url that
                    // fails isValidUrl leaves the click with no effect.
                    ca.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(((ChatMessage) ca.messages.get(position)).url)));
                }
                break;
            case 3:
                // app.adapter.MultiViewAdapter: open the chat for the selected product
                MultiViewAdapter cva = (MultiViewAdapter) adapter;
                // The host must be a SemuaChatActivity; ChatActivity receives the row's item id,
                // name and stock as extras.
                Intent intent3 = new Intent((SemuaChatActivity) cva.host, ChatActivity.class);
                intent3.putExtra("id_barang", ((ChatListItem) ((ArrayList) cva.items).get(position)).itemId);
                intent3.putExtra("nama_barang", ((ChatListItem) ((ArrayList) cva.items).get(position)).name);
                intent3.putExtra("stok", ((ChatListItem) ((ArrayList) cva.items).get(position)).stock);
                ((SemuaChatActivity) cva.host).startActivity(intent3);
                break;
            case 4:
                // app.adapter.MultiViewAdapter (page list): navigate based on menu entry type
                MultiViewAdapter mva4 = (MultiViewAdapter) adapter;
                ArrayList entries = (ArrayList) mva4.items;
                // The row's isi field picks the action; the branches test "url", "produk",
                // "kategori", "new_kostum" and "text", and any other value leaves the click with
                // no effect.
                if (((ItemFragment) entries.get(position)).isi.equals("url")) {
                    try {
                        // The configured site URL is the prefix every later comparison builds on,
                        // so a url from another host matches none of the branches and ends in the
                        // KostumPage fallback.
                        String str2 = new GetDomainName((ListHalamanActivity) mva4.host).getSiteUrl();
                        if (!str2.equals("none")) {
                            // The host in gambar is rewritten before matching so stored links that
                            // still use the old host compare equal to the site URL.
                            String url = ((ItemFragment) entries.get(position)).gambar.replace("legacy-domain.example", "current-domain.example");
                            Uri parse = Uri.parse(url);
                            if (url.equals(str2.concat("kategori"))) {
                                // Kategori URL → back to the dashboard, on tab 2
                                ((ListHalamanActivity) mva4.host).startActivity(new Intent((ListHalamanActivity) mva4.host, Dashboard_New.class).putExtra("menu", 2).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                            } else if (url.startsWith(str2.concat("cari?kategori="))) {
                                // Category search URL — open KategoriActivity if ID is numeric
                                String query = parse.getQueryParameter("kategori");
                                if (!TextUtils.isEmpty(query) && TextUtils.isDigitsOnly(query)) {
                                    Intent intent4 = new Intent((ListHalamanActivity) mva4.host, KategoriActivity.class);
                                    intent4.putExtra("id_kategori", query);
                                    ((ListHalamanActivity) mva4.host).startActivity(intent4);
                                } else {
                                    Intent intent5 = new Intent((ListHalamanActivity) mva4.host, KostumPage.class);
                                    intent5.putExtra("id_page", ((ItemFragment) entries.get(position)).id_warna);
                                    intent5.putExtra("tipe_req", "kostum");
                                    ((ListHalamanActivity) mva4.host).startActivity(intent5);
                                }
                            } else if (url.startsWith(str2.concat("produk?"))) {
                                // Product URL — extract product ID from last segment after "-"
                                String id = url.substring(url.lastIndexOf("-") + 1).trim();
                                Intent intent6 = AppHelper.getProductDetailIntent((ListHalamanActivity) mva4.host);
                                intent6.putExtra("id_barang", id);
                                ((ListHalamanActivity) mva4.host).startActivity(intent6);
                            } else if (url.equals(str2.concat("pages?peraturan")) || url.equals(str2.concat("user?page=peraturan"))) {
                                ((ListHalamanActivity) mva4.host).startActivity(new Intent((ListHalamanActivity) mva4.host, PeraturanActivity.class));
                            } else if (url.equals(str2.concat("pages?voucher"))) {
                                ((ListHalamanActivity) mva4.host).startActivity(new Intent((ListHalamanActivity) mva4.host, PromoActivity.class));
                            } else if (url.equals(str2.concat("cart"))) {
                                // The cart, favourites, profile, transactions and address targets
                                // start only when checkLoginAndActive returns true; otherwise this
                                // listener starts nothing.
                                if (AppHelper.checkLoginAndActive((ListHalamanActivity) mva4.host))
                                    ((ListHalamanActivity) mva4.host).startActivity(new Intent((ListHalamanActivity) mva4.host, KeranjangBelanja.class));
                            } else if (url.equals(str2.concat("user?page=favorit"))) {
                                if (AppHelper.checkLoginAndActive((ListHalamanActivity) mva4.host))
                                    ((ListHalamanActivity) mva4.host).startActivity(new Intent((ListHalamanActivity) mva4.host, FavoriteActivity.class));
                            } else if (url.equals(str2.concat("user"))) {
                                // Started for a result with request code 889, so the host activity
                                // gets the outcome in onActivityResult.
                                if (AppHelper.checkLoginAndActive((ListHalamanActivity) mva4.host))
                                    ((ListHalamanActivity) mva4.host).startActivityForResult(new Intent((ListHalamanActivity) mva4.host, InformasiUser.class), 889);
                            } else if (url.equals(str2.concat("user?page=transaksi"))) {
                                // This branch and the "kategori" branch go back to the dashboard
                                // and ask for its tab under "menu".
                                if (AppHelper.checkLoginAndActive((ListHalamanActivity) mva4.host))
                                    ((ListHalamanActivity) mva4.host).startActivity(new Intent((ListHalamanActivity) mva4.host, Dashboard_New.class).putExtra("menu", 3).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                            } else if (url.equals(str2.concat("user?page=alamat"))) {
                                if (AppHelper.checkLoginAndActive((ListHalamanActivity) mva4.host))
                                    ((ListHalamanActivity) mva4.host).startActivity(new Intent((ListHalamanActivity) mva4.host, AlamatSaya.class));
                            } else if (url.equals(str2.concat("user?page=alamat&add_alamat"))) {
                                // TambahAlamat is told it came from the address list through the
                                // "dari" extra and reports back under request code 401.
                                if (AppHelper.checkLoginAndActive((ListHalamanActivity) mva4.host)) {
                                    Intent intent7 = new Intent((ListHalamanActivity) mva4.host, TambahAlamat.class);
                                    intent7.putExtra("dari", "alamatsaya");
                                    ((ListHalamanActivity) mva4.host).startActivityForResult(intent7, 401);
                                }
                            } else if (url.equals(str2.concat("user?page=kontak")) || url.equals(str2.concat("pages?kontak"))) {
                                ((ListHalamanActivity) mva4.host).startActivity(new Intent((ListHalamanActivity) mva4.host, KontakActivity.class));
                            } else {
                                // Unknown URL — fall back to showing the custom page content
                                Intent intent8 = new Intent((ListHalamanActivity) mva4.host, KostumPage.class);
                                // Any unmatched url falls back to the custom page identified by
                                // the row's id_warna.
                                intent8.putExtra("id_page", ((ItemFragment) entries.get(position)).id_warna);
                                intent8.putExtra("tipe_req", "kostum");
                                ((ListHalamanActivity) mva4.host).startActivity(intent8);
                            }
                        } else {
                            // No site URL configured — open the custom page directly
                            Intent intent9 = new Intent((ListHalamanActivity) mva4.host, KostumPage.class);
                            // getSiteUrl returning "none" skips all url matching.
                            intent9.putExtra("id_page", ((ItemFragment) entries.get(position)).id_warna);
                            intent9.putExtra("tipe_req", "kostum");
                            ((ListHalamanActivity) mva4.host).startActivity(intent9);
                        }
                    } catch (Exception e) {
                        // Any exception thrown while reading the site URL or parsing the url also
                        // lands on the custom page, so a "url" row still opens some page.
                        Intent intent10 = new Intent((ListHalamanActivity) mva4.host, KostumPage.class);
                        intent10.putExtra("id_page", ((ItemFragment) entries.get(position)).id_warna);
                        intent10.putExtra("tipe_req", "kostum");
                        ((ListHalamanActivity) mva4.host).startActivity(intent10);
                    }
                } else if (((ItemFragment) entries.get(position)).isi.equals("produk")) {
                    // For "produk" rows gambar holds the product id itself, not a url.
                    Intent intent11 = AppHelper.getProductDetailIntent((ListHalamanActivity) mva4.host);
                    intent11.putExtra("id_barang", ((ItemFragment) entries.get(position)).gambar);
                    intent11.putExtra("tipe_req", "kostum");
                    ((ListHalamanActivity) mva4.host).startActivity(intent11);
                } else if (((ItemFragment) entries.get(position)).isi.equals("kategori")) {
                    Intent intent12 = new Intent((ListHalamanActivity) mva4.host, KategoriActivity.class);
                    // For "kategori" rows gambar is passed through unchanged as the category id.
                    intent12.putExtra("id_kategori", ((ItemFragment) entries.get(position)).gambar);
                    intent12.putExtra("tipe_req", "kostum");
                    ((ListHalamanActivity) mva4.host).startActivity(intent12);
                } else if (((ItemFragment) entries.get(position)).isi.equals("new_kostum")) {
                    // The "new_kostum" and "text" rows open the same KostumPage with the same
                    // extras.
                    Intent intent13 = new Intent((ListHalamanActivity) mva4.host, KostumPage.class);
                    intent13.putExtra("id_page", ((ItemFragment) entries.get(position)).id_warna);
                    intent13.putExtra("tipe_req", "kostum");
                    ((ListHalamanActivity) mva4.host).startActivity(intent13);
                } else if (((ItemFragment) entries.get(position)).isi.equals("text")) {
                    Intent intent14 = new Intent((ListHalamanActivity) mva4.host, KostumPage.class);
                    intent14.putExtra("id_page", ((ItemFragment) entries.get(position)).id_warna);
                    intent14.putExtra("tipe_req", "kostum");
                    ((ListHalamanActivity) mva4.host).startActivity(intent14);
                }
                break;
            default:
                // Contact page — switch on label to open email/phone/address dialog/link
                MultiViewAdapter cv = (MultiViewAdapter) adapter;
                // The contact page list holds OptionData rows: value is the text to act on, hint
                // selects the action.
                ArrayList options = (ArrayList) cv.items;
                String mText = ((OptionData) options.get(position)).value;
                String mLabel = ((OptionData) options.get(position)).hint;

                // Matched against exact label strings; a label that matches none of the three
                // cases is treated as a web link.
                switch (mLabel) {
                    case "Nomor Telepon":
                        Intent intent15 = new Intent("android.intent.action.DIAL");
                        // ACTION_DIAL only fills in the dialer with the number, so no call starts
                        // without the user.
                        intent15.setData(Uri.parse("tel:" + mText));
                        ((KontakActivity) cv.host).startActivity(intent15);
                        break;
                    case "Email":
                        try {
                            Intent intent16 = new Intent("android.intent.action.SENDTO");
                            // The address is Uri-encoded so characters such as "+" survive inside
                            // the mailto URI.
                            intent16.setData(Uri.parse("mailto:" + Uri.encode(mText)));
                            ((KontakActivity) cv.host).startActivity(Intent.createChooser(intent16, "Send mail..."));
                            break;
                        } catch (ActivityNotFoundException e2) {
                            break;
                        }
                    case "Alamat":
                        // The dialog shows the row's label and value, copied into the builder's
                        // params before show().
                        AlertDialogBuilder builder = new AlertDialogBuilder((KontakActivity) cv.host, 5);
                        f.c_2 params = (f.c_2) builder.params;
                        params.e = ((OptionData) options.get(position)).label;
                        params.g = mText;
                        // The single "Tutup" button is given a null listener, so pressing it runs
                        // no extra code here.
                        builder.setButton("Tutup", null);
                        builder.show();
                        break;
                    default:
                        ((KontakActivity) cv.host).startActivity((URLUtil.isHttpsUrl(mText) || URLUtil.isHttpUrl(mText)) ? new Intent("android.intent.action.VIEW", Uri.parse(mText)) : new Intent("android.intent.action.VIEW", Uri.parse("https://" + mText)));
                        break;
                }
                break;
        }
    }
}
