/*
 * Shows a full-screen dialog where each product of a TransaksiData gets a row with an editable
 * price and an include check box. The dialog also has four toggle check boxes, a store name field
 * and a logo image. onCreateView builds the rows in group-then-product order and keeps their
 * inputs in two parallel lists. buildReceiptJson and the print click later consume those lists in
 * the same order. onStart restores the saved toggles, name and logo once. Activity and permission
 * results are forwarded to the ActivityResultDelegate that the logo click stores in
 * permissionHelper.
 */
package receipt;

import app.riwayat.detail.KeranjangGroup;
import app.riwayat.detail.ProdukItem;
import app.riwayat.detail.TransaksiData;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.picker.ActivityResultDelegate;
import app.callback.CallbackDispatcher;
import app.checkout3.InsetsScrimDrawable;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import id.costum.EditTextCurrency;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class PrintDialogFragment extends androidx.fragment.app.DialogFragment {
   /**
    * A boxed Boolean that starts FALSE. onStart sets it TRUE after its first run with a dialog,
    * even when reading the settings fails.
    */
   public Boolean loaded;
   /**
    * Set by TransactionDetailDialog after show. The print click casts its target back to that
    * dialog.
    */
   public CallbackDispatcher callback;
   /**
    * Must be set before onCreateView, which walks its groups without a null check. The print path
    * edits it in place.
    */
   public TransaksiData dataTrans;
   /**
    * Logo image path, restored from print_struk in onStart only when the file exists, and saved
    * back on print.
    */
   public String mImagePath;
   public ActivityResultDelegate permissionHelper;
   public LinearLayout containerListbarang;
   public Button buttonPrint;
   public ImageButton imageCloseActiondialog;
   public CheckBox checkBiayaTambahan;
   public CheckBox checkMembership;
   public CheckBox checkOngkir;
   public CheckBox checkPotongan;
   /**
    * Parallel lists: entry i of inputs and entry i of checkInputs belong to the same product row,
    * in group-then-product order. Consumers always remove from the head.
    */
   public ArrayList inputs;
   public ArrayList checkInputs;
   public ImageView imageLogo;
   public EditText inputNamaToko;

   public PrintDialogFragment() {
      this.loaded = Boolean.FALSE;
   }

   /**
    * Returns the choices as a JSON string, or null if any step throws. nama_toko is omitted when
    * empty and path is omitted when null. It consumes both input lists, so the product list can
    * only be produced once per dialog.
    */
   public static String buildReceiptJson(PrintDialogFragment fragment) {
      try {
         JSONObject receipt = new JSONObject();
         if (!fragment.inputNamaToko.getText().toString().isEmpty()) {
            receipt.put("nama_toko", fragment.inputNamaToko.getText().toString());
         }

         String imagePath = fragment.mImagePath;
         if (imagePath != null) {
            receipt.put("path", imagePath);
         }

         receipt.put("membership_count", fragment.checkMembership.isChecked());
         receipt.put("potongan_count", fragment.checkPotongan.isChecked());
         receipt.put("ongkir_count", fragment.checkOngkir.isChecked());
         JSONArray products = new JSONArray();

         // Consumes the price inputs and check boxes in the order their rows were added.
         for(int groupIndex = 0; groupIndex < fragment.dataTrans.groups.size(); ++groupIndex) {
            for(int itemIndex = 0; itemIndex < ((KeranjangGroup)fragment.dataTrans.groups.get(groupIndex)).produkList.size(); ++itemIndex) {
               JSONObject product = new JSONObject();
               product.put("id_barang", ((ProdukItem)((KeranjangGroup)fragment.dataTrans.groups.get(groupIndex)).produkList.get(itemIndex)).kodeProduk);
               // Unchecked products still appear with enable false instead of being dropped.
               product.put("harga", ((EditTextCurrency)fragment.inputs.get(0)).getCleanIntValue());
               product.put("enable", ((CheckBox)fragment.checkInputs.get(0)).isChecked());
               products.put(product);
               fragment.inputs.remove(0);
               fragment.checkInputs.remove(0);
            }
         }

         receipt.put("list_produk", products);
         return receipt.toString();
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   @Override
   public final void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Results reach the delegate only after the logo click has created it. Before that they are
      // ignored here.
      ActivityResultDelegate helper = this.permissionHelper;
      if (helper != null) {
         helper.handleActivityResult(requestCode, resultCode, data);
      }

   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setStyle(STYLE_NORMAL, 2131820556);
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      super.onCreateView(inflater, container, savedInstanceState);
      View root = inflater.inflate(2131493006, container, false);
      InsetsScrimDrawable.applyInsetsView(this.getActivity(), root);
      this.containerListbarang = (LinearLayout)root.findViewById(2131297011);
      this.buttonPrint = (Button)root.findViewById(2131297511);
      this.imageCloseActiondialog = (ImageButton)root.findViewById(2131296480);
      this.checkBiayaTambahan = (CheckBox)root.findViewById(2131296564);
      this.checkOngkir = (CheckBox)root.findViewById(2131296568);
      LinearLayout layout = (LinearLayout)root.findViewById(2131296990);
      this.imageLogo = (ImageView)root.findViewById(2131296852);
      this.inputNamaToko = (EditText)root.findViewById(2131297697);
      this.checkMembership = (CheckBox)root.findViewById(2131296566);
      this.checkPotongan = (CheckBox)root.findViewById(2131296569);
      // The lists are recreated with the view, so they always match the rows currently shown.
      this.inputs = new ArrayList();
      this.checkInputs = new ArrayList();
      Iterator groupIterator = this.dataTrans.groups.iterator();

      while(groupIterator.hasNext()) {
         KeranjangGroup group = (KeranjangGroup)groupIterator.next();
         Iterator produkIterator = group.produkList.iterator();

         while(produkIterator.hasNext()) {
            ProdukItem produk = (ProdukItem)produkIterator.next();
            View row = this.getLayoutInflater().inflate(2131492943, (ViewGroup)null);
            TextView nameView = (TextView)row.findViewById(2131297658);
            EditTextCurrency priceInput = (EditTextCurrency)row.findViewById(2131296711);
            CheckBox enableCheck = (CheckBox)row.findViewById(2131296565);
            this.checkInputs.add(enableCheck);
            // Names longer than 50 characters are cut to their first 49 plus "...". For example, a
            // 60-character name shows as 49 characters followed by the ellipsis.
            if (produk.namaProduk.length() > 50) {
               nameView.setText(produk.namaProduk.substring(0, 49) + "...");
            } else {
               nameView.setText(produk.namaProduk);
            }

            int amount = produk.jumlah;
            TransaksiData data = this.dataTrans;
            int resellerCod = data.getMembershipAmount("reseller_cod");
            // The starting price is jumlah plus the reseller_biasa and reseller_cod amounts. For
            // jumlah 10000 with amounts 500 and 0, the field shows 10500.
            priceInput.setText(String.valueOf(data.getMembershipAmount("reseller_biasa") + resellerCod + amount));
            this.inputs.add(priceInput);
            this.containerListbarang.addView(row);
         }
      }

      this.imageCloseActiondialog.setOnClickListener(new PrintDialogClickListener(this, 0));
      this.buttonPrint.setOnClickListener(new PrintDialogClickListener(this, 1));
      this.imageLogo.setOnClickListener(new PrintDialogClickListener(this, 2));
      return root;
   }

   @Override
   public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      ActivityResultDelegate helper = this.permissionHelper;
      if (helper != null) {
         helper.handlePermissionResult(requestCode, permissions, grantResults);
      }

   }

   @Override
   public final void onStart() {
      super.onStart();
      Dialog dialog = getDialog();
      if (dialog != null) {
         // -1 is MATCH_PARENT, so the window fills the screen in both directions.
         dialog.getWindow().setLayout(-1, -1);
         dialog.getWindow().setWindowAnimations(2131820560);
         // Saved print settings are only applied the first time the dialog starts.
         if (!this.loaded) {
            if (this.getActivity() != null && this.isAdded()) {
               SharedPreferences preferences = this.getActivity().getSharedPreferences("settings", 0);

               try {
                  // A missing key yields "{}", so every toggle defaults to checked and the store
                  // name to empty.
                  JSONObject settings = new JSONObject(preferences.getString("print_struk", "{}"));
                  this.checkMembership.setChecked(settings.optBoolean("membership", true));
                  this.checkBiayaTambahan.setChecked(settings.optBoolean("biaya_tambahan", true));
                  this.checkPotongan.setChecked(settings.optBoolean("potongan", true));
                  this.checkOngkir.setChecked(settings.optBoolean("ongkir", true));
                  if (settings.has("path_img")) {
                     File imageFile = new File(settings.optString("path_img"));
                     // A stored path whose file no longer exists is ignored, which leaves
                     // mImagePath unset and the logo unchanged.
                     if (imageFile.exists()) {
                        this.mImagePath = settings.optString("path_img");
                        RequestCreator request = Picasso.get().load(imageFile);
                        request.centerCrop();
                        // The logo is center-cropped to a 312 by 312 image, with a drawable
                        // placeholder shown while it loads.
                        request.resize(312, 312);
                        request.placeholder(2131230958);
                        request.into(this.imageLogo, null);
                     }
                  }

                  this.inputNamaToko.setText(settings.optString("nama_toko"));
               } catch (Exception e) {
               }
            }

            // Marked loaded even when the fragment was detached or the settings could not be read,
            // so a later start does not retry.
            this.loaded = Boolean.TRUE;
         }
      }

   }
}
