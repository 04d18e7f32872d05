/*
 * Shows a product option picker and then, once a request's reply arrives, a follow-up dialog.
 * show3 must run first: it builds the dialog, binds every view field and fills the spinner with
 * one priced label per SortableItem, while the confirm button goes to a ViewClickHandler.
 * getSelectedOptions turns the checked chips into JSON. As a ResultCallback, onResult reads the
 * reply body and, on status ok, replaces the picker with a second dialog showing the product
 * title, an optional image and two buttons.
 */
package app.checkout3;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.view.ViewUtils;

import app.util2.AppUtils;
import app.util3.AppHelper;
import app.handlers.ViewClickHandler;
import app.checkout.CheckoutSelectionListener;
import app.checkout.DismissListener;
import app.checkout2.DismissClickListener;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.toast.ToastUtils;

public final class OrderDialog implements ResultCallback {
   public final Activity activity;
   public final String productName;
   public final String productTitle;
   /**
    * Options of SortableItem type; spinner positions follow this list's order.
    */
   public final ArrayList items;
   public Dialog dialog;
   public TextView titleView;
   public LinearLayout containerLayout;
   public Spinner optionSpinner;
   public Button confirmButton;
   public ChipGroup chipGroup;
   public LinearLayout quantityLayout;
   public TextView subtitleView;
   public TextView messageView;
   public LinearLayout buttonLayout;

   public OrderDialog(Activity activity, String productName, String productTitle, ArrayList opt) {
      this.activity = activity;
      this.productName = productName;
      this.productTitle = productTitle;
      this.items = opt;
   }

   /**
    * Returns "" when there are no chips or anything throws; otherwise {"opsi": [...]} with checked
    * chip texts in view order, so chips Red and Blue with only Blue checked give {"opsi":["Blue"]}
    * and none checked gives an empty array. Every child is cast to Chip, and any other view type
    * throws into the catch.
    */
   public String getSelectedOptions() {
      String opt = "";

      try {
         if (this.chipGroup.getChildCount() > 0) {
            JSONObject data = new JSONObject();
            JSONArray opsiArray = new JSONArray();

            for(int i = 0; i < this.chipGroup.getChildCount(); ++i) {
               Chip cpx = (Chip) this.chipGroup.getChildAt(i);
               if (cpx.isChecked()) {
                  opsiArray.put(cpx.getText().toString());
               }
            }

            data.put("opsi", opsiArray);
            opt = data.toString();
         }
      } catch (Exception e) {
         AppHelper.reportError(this.activity, e, null);
         return "";
      }

      return opt;
   }

   /**
    * getSelectedOptions and onResult use the dialog and view fields assigned here.
    */
   public void show3() {
      this.dialog = new Dialog(this.activity);
      this.dialog.getWindow().requestFeature(1);
      View view = this.activity.getLayoutInflater().inflate(2131492940, null);
      this.dialog.setContentView(view);
      this.titleView = (TextView)ViewUtils.findView(0, this.dialog.getWindow(), view, 2131297125);
      this.containerLayout = (LinearLayout)view.findViewById(2131297023);
      this.optionSpinner = (Spinner)view.findViewById(2131297438);
      this.confirmButton = (Button)view.findViewById(2131296349);
      this.chipGroup = (ChipGroup)view.findViewById(2131296579);
      this.quantityLayout = (LinearLayout)view.findViewById(2131296965);
      this.subtitleView = (TextView)view.findViewById(2131296683);
      this.messageView = (TextView)view.findViewById(2131296796);
      this.buttonLayout = (LinearLayout)view.findViewById(2131296986);
      this.titleView.setText(this.productTitle);
      this.dialog.setOnDismissListener(new DismissListener(this, 1));
      this.dialog.show();
      this.optionSpinner.setOnItemSelectedListener(new CheckoutSelectionListener(3, this));
      List<String> opessi = new ArrayList();
      Iterator iterator = this.items.iterator();

      // One spinner entry per item: label, price and, when discounted, the discount percentage.
      while(iterator.hasNext()) {
         SortableItem cb = (SortableItem)iterator.next();
         Integer index = cb.index;
         String label = cb.label;
         Integer priority = cb.priority;
         // A discount shows only when index exceeds priority: index 30000 and priority 20000 give
         // floor(10000 / 30000 * 100) = 33, so the label ends with (-33%).
         if (index != null && index > priority) {
            double selisih = (double)priority;
            double capacity = (double)index;
            double brutorealdiskon = Math.floor((capacity - selisih) / capacity * 100.0);
            opessi.add(label + " (" + AppHelper.formatRupiah(priority.toString()) + ") (-" + Math.round(brutorealdiskon) + "%)");
         } else {
            opessi.add(label + " (" + AppHelper.formatRupiah(priority.toString()) + ")");
         }
      }

      // Entries are added in items order, so a spinner position is also an index into items.
      ArrayAdapter<String> adapter = new ArrayAdapter(this.activity, 17367048, opessi);
      adapter.setDropDownViewResource(17367049);
      this.optionSpinner.setAdapter(adapter);
      this.confirmButton.setOnClickListener(new ViewClickHandler(25, this));
   }

   @Override
   public void onResult(int status, String body) {
      try {
         JSONObject jsonObject = new JSONObject(body);
         if (jsonObject.optString("status").equals("ok")) {
            // The picker closes only on success; on failure it stays open behind the error toast.
            this.dialog.dismiss();
            Dialog dialogx = new Dialog(this.activity);
            dialogx.getWindow().requestFeature(1);
            View viewx = this.activity.getLayoutInflater().inflate(2131492939, null);
            dialogx.setContentView(viewx);
            dialogx.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            TextView titleKeranjang = (TextView)viewx.findViewById(2131297126);
            ImageView imageProduk = (ImageView)viewx.findViewById(2131296845);
            String gambarURL = AppUtils.getTeksIconValue(this.activity, "img_5");
            // The image is loaded only for a non-empty valid URL from the img_5 setting, otherwise
            // the layout's own image stays; Picasso shows a placeholder while loading and an error
            // image if loading fails.
            if (gambarURL != null && !TextUtils.isEmpty(gambarURL) && URLUtil.isValidUrl(gambarURL)) {
               Picasso imageLoaderx = Picasso.get();
               RequestCreator imageRequestx = imageLoaderx.load(gambarURL);
               imageRequestx.placeholder(2131231018);
               imageRequestx.error(2131230962);
               imageRequestx.into(imageProduk, null);
            }

            Button btnBelanjaLagi = (Button)viewx.findViewById(2131296921);
            Button btnCheckout = (Button)viewx.findViewById(2131296957);
            // The first button gets an ActionClickListener2 tied to this object and the new
            // dialog, the second a DismissClickListener on the new dialog.
            btnCheckout.setOnClickListener(new ActionClickListener2(this, 7, dialogx));
            btnBelanjaLagi.setOnClickListener(new DismissClickListener(dialogx, 8));
            titleKeranjang.setText(this.productTitle);
            dialogx.show();
         } else {
            ToastUtils.makeError(1, this.activity, "Item gagal ditambahkan").show();
         }
      } catch (JSONException e) {
         // Unparseable bodies are reported and the user is asked to retry; the picker is left
         // open.
         AppHelper.reportError(this.activity, e, null);
         ToastUtils.makeText(this.activity, "Silahkan ulangi kembali", 1).show();
      }

   }

   @Override
   public void onCancel() {
   }
}
