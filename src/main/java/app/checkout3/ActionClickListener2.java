/*
 * Routes clicks from several screens through one listener: the kind number picks a branch, and
 * owner and extra are cast to whatever that branch expects, so a kind paired with the wrong owner
 * or extra type fails with a ClassCastException at click time. Some branches build further
 * listeners of this same class, which forms chains. The sort dialog opened by kind 1 or 10 wires
 * its OK button to kind 0 or 9 with this listener as owner, so those branches reach the activity
 * through owner.owner. Network branches fill a parameter map whose "url" entry names the endpoint
 * and hand it to a new FileUploader.
 */
package app.checkout3;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import co.zalnevex.AKUN.CHAT.ChatActivity;
import co.zalnevex.AKUN.FavoriteActivity;
import co.zalnevex.CariActivity;
import co.zalnevex.DASHBOARD.Dashboard_New;
import co.zalnevex.KONFIRMASI.KeranjangBelanja;
import co.zalnevex.KategoriActivity;
import co.zalnevex.KostumPage;
import co.zalnevex.PRODUK.Detail_Barang;
import co.zalnevex.PRODUK.KostumDetailProduk;
import co.zalnevex.R;
import co.zalnevex.UbahPassword;

import com.google.android.material.chip.Chip;

import java.util.ArrayList;
import java.util.HashMap;

import ui.ViewUtils;
import adapter.MultiViewAdapter;
import app.check.BiometricAvailability;
import app.core2.AlertDialogBuilder;
import app.core2.AlertParams;
import app.core2.ItemSelectListener;
import app.handlers.DialogClickHandler;
import app.ui.timer.KeyValueItem;
import app.util3.AppHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import toast.ToastUtils;
import review.ReviewDispatcher;
import scanner.ScannerFragment;

/**
 * Unified OnClickListener — kind selects behavior
 */
public final class ActionClickListener2 implements View.OnClickListener
{
    /**
     * Selects the branch in onClick: values 0 through 13 have their own case, and every other
     * value falls to the chat-screen default.
     */
    public final int    kind;
    /**
     * Its type depends on kind: an activity, fragment, dialog, adapter, view holder or another
     * listener of this class.
     */
    public final Object owner;
    /**
     * Per-kind payload, such as the dialog to dismiss, a list adapter, an image URL, a chip or an
     * input field.
     */
    public final Object extra;

    public ActionClickListener2(Object owner, int kind, Object extra)
    {
        this.kind = kind;
        this.owner = owner;
        this.extra = extra;
    }

    @Override
    public final void onClick(View v)
    {
        switch (kind)
        {
            case 0: {
                HashMap<String, String> params = new HashMap<>();
                // Owner is the kind 1 listener that built this one, and that listener's owner is
                // the search screen.
                CariActivity context = (CariActivity) ((ActionClickListener2) owner).owner;
                params.put("url", context.getString(R.string.base_api) + "dashboard/cari_produk.php");
                params.put("cari_query", context.cari_query);
                // The sort index is read when OK is tapped, so it reflects whatever the list
                // selection changed while the dialog was open.
                params.put("sort", String.valueOf(context.pointer));
                params.put("show_empty", String.valueOf(AppHelper.getShowEmpty(context)));
                FileUploader asyncTask = new FileUploader(context, params, 1, context);

                ((Dialog) extra).dismiss();
                break;
            }
            case 1: {
                CariActivity context = (CariActivity) owner;
                Dialog dialog = new Dialog(context);
                dialog.getWindow().requestFeature(1);
                View view = context.getLayoutInflater().inflate(2131493029, null);
                dialog.setContentView(view);
                ListView lv = (ListView) ViewUtils.findViewInWindow(0, dialog.getWindow(), view, 2131297058);
                Button btnOk = (Button) view.findViewById(2131297426);

                lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                lv.setAdapter((ArrayAdapter) extra);
                // Pre-checks the row matching the current sort index, so the dialog opens on the
                // active choice.
                lv.setItemChecked(context.pointer, true);

                lv.setOnItemClickListener(new ItemSelectListener(this, 1, lv));
                // The OK listener gets this listener as owner and the dialog as extra, which is
                // exactly what kind 0 unpacks.
                btnOk.setOnClickListener(new ActionClickListener2(this, 0, dialog));

                dialog.show();
                break;
            }
            case 2: {
                CariActivity context = (CariActivity) owner;
                // Once the activity is destroyed the click does nothing, and the dialog is left
                // open.
                if (!context.isDestroyed()) {
                    context.startActivity(new Intent(context, FavoriteActivity.class));
                    ((Dialog) extra).dismiss();
                }
                break;
            }
            case 3: {
                ((Dialog) extra).dismiss();
                // Dismisses the dialog first, then closes the host only when it is a KostumPage;
                // other hosts stay on screen.
                Activity context = (Activity) ((BiometricAvailability) owner).host;
                if (context instanceof KostumPage) {
                    context.finish();
                }
                break;
            }
            case 4: {
                // OnClickListener for view holder item
                RequestCreator request = Picasso.get().load((String) extra);
                // Shows the placeholder image until the URL in extra has loaded into the holder's
                // image view.
                request.placeholder(2131231018);
                request.into(((ImageBannerHolder) owner).imageView, null);
                break;
            }
            case 5: {
                TopUpConfirmationFragment context = (TopUpConfirmationFragment) owner;
                ClipboardManager clipManager = (ClipboardManager) context.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // Extra is the amount text to copy; the clip label only describes the clip.
                ClipData tempClip = ClipData.newPlainText("total transfer", (String) extra);
                clipManager.setPrimaryClip(tempClip);
                ToastUtils.makeText(0, context.getActivity(), "Total transfer telah disalin").show();
                break;
            }
            // Copies the chip's label into the amount field with every non-digit removed, so a
            // label such as "Rp 50.000" becomes "50000".
            case 6: {
                ((TopUpAmountFragment) owner).amountInput.setText(((Chip) extra).getText().toString().replaceAll("\\D+",""));
                break;
            }
            case 7: {
                OrderDialog context = (OrderDialog) owner;
                // Opens the cart screen from the dialog's host activity, then dismisses the dialog
                // held in extra.
                Intent intent = new Intent(context.activity, KeranjangBelanja.class);
                context.activity.startActivity(intent);
                ((Dialog) extra).dismiss();
                break;
            }
            case 8: {
                // Scan listener
                ProductOrderDialog context = (ProductOrderDialog) owner;
                ScannerFragment scanFragment = new ScannerFragment();
                // The scanner's result goes to a ReviewDispatcher of kind 14 that holds this
                // listener.
                scanFragment.resultSaver = new ReviewDispatcher(14, this);
                scanFragment.scanType = "scan_all";

                // Open fragment by instance of
                if (context.ownerActivity instanceof Dashboard_New) {
                    // Each supported host supplies its own fragment manager; a host of any other
                    // type gets no scanner, and the new fragment is simply dropped.
                    scanFragment.show(((Dashboard_New) context.ownerActivity).getSupportFragmentManager(), "scan");
                } else if (context.ownerActivity instanceof KostumPage) {
                    scanFragment.show(((KostumPage) context.ownerActivity).getSupportFragmentManager(), "scan");
                } else if (context.ownerActivity instanceof Detail_Barang) {
                    scanFragment.show(((Detail_Barang) context.ownerActivity).getSupportFragmentManager(), "scan");
                } else if (context.ownerActivity instanceof KostumDetailProduk) {
                    scanFragment.show(((KostumDetailProduk) context.ownerActivity).getSupportFragmentManager(), "scan");
                }
                break;
            }
            case 9: {
                HashMap<String, String> params = new HashMap<>();
                // As in kind 0, owner is the listener built by kind 10, and its owner is the
                // category screen.
                KategoriActivity context = (KategoriActivity) ((ActionClickListener2) owner).owner;
                params.put("url", context.getString(R.string.base_api) + "dashboard/get_kategori.php");
                params.put("id_kategori", context.categoryId);
                params.put("sort", String.valueOf(context.sortIndex));
                // A re-sort always sends load_more as 0.
                params.put("load_more", String.valueOf(0));
                params.put("show_empty", String.valueOf(AppHelper.getShowEmpty(context)));
                FileUploader asyncTask = new FileUploader(context, params, 1, context);
                ((Dialog) extra).dismiss();
                break;
            }
            case 10: {
                KategoriActivity context = (KategoriActivity) owner;
                Dialog dialog = new Dialog(context);
                dialog.getWindow().requestFeature(1);
                View view = context.getLayoutInflater().inflate(2131493029, null);
                dialog.setContentView(view);
                ListView lv = (ListView) ViewUtils.findViewInWindow(0, dialog.getWindow(), view, 2131297058);
                Button btnOk = (Button) view.findViewById(2131297426);

                lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                lv.setAdapter((ArrayAdapter) extra);
                // Pre-checks the row given by the category screen's offset field.
                lv.setItemChecked(context.offset, true);

                // Item clicks go to an ItemSelectListener of kind 2, and OK goes to kind 9 of this
                // class with the dialog as extra.
                lv.setOnItemClickListener(new ItemSelectListener(this, 2, lv));
                btnOk.setOnClickListener(new ActionClickListener2(this, 9, dialog));

                dialog.show();
                break;
            }
            case 11: {
                KategoriActivity context = (KategoriActivity) owner;
                if (!context.isDestroyed()) {
                    context.startActivity(new Intent(context, FavoriteActivity.class));
                    ((Dialog) extra).dismiss();
                }
                break;
            }
            case 12: {
                MultiViewAdapter context = (MultiViewAdapter) owner;
                Intent intent = new Intent((KategoriActivity) context.host, KategoriActivity.class);
                // Looks up the tapped row by the holder's adapter position in the adapter's item
                // list and passes that item's key as the category id.
                intent.putExtra("id_kategori", ((KeyValueItem) ((ArrayList) context.items).get(((ImageBannerHolder) extra).getAdapterPosition())).key);
                KategoriActivity host = (KategoriActivity) context.host;
                // The new category screen also receives the stored location, read through the
                // current host.
                intent.putExtra("lokasi", AppHelper.getLocation(host));
                host.startActivity(intent);
                break;
            }
            case 13: {
                EditText emailInput = (EditText) extra;
                // Only an "@" is required; without one the click does nothing and shows no error.
                if (emailInput.getText().toString().contains("@")) {
                    UbahPassword context = ((ChangePasswordListener) owner).activity;
                    AlertDialogBuilder builder = new AlertDialogBuilder(context, 5);
                    String message = "Apa anda yakin email " + emailInput.getText().toString() + " telah benar?";
                    ((AlertParams) builder.params).message = message;
                    // Confirming passes this listener to a DialogClickHandler of kind 29, while
                    // Kembali just closes the alert.
                    builder.setPositiveButton("Yakin", new DialogClickHandler(29, this));
                    builder.setNegativeButton("Kembali", null);
                    builder.show();
                }
                break;
            }
            default: {
                // Default branch: opens the cart from the chat screen and dismisses the dialog in
                // extra.
                ChatActivity context = (ChatActivity) owner;
                context.startActivity(new Intent(context, KeranjangBelanja.class));
                ((Dialog) extra).dismiss();
                break;
            }
        }
    }
}
