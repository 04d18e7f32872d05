/*
 * Builds and runs an order dialog for one product. showDialog inflates the layout, wires its
 * widgets and applies the form config. After that, setChoices or setVariants fills either the
 * color and size chips or the variant spinner, and sets listMode to match. The static helpers read
 * the widgets back, turning the chosen chips or variant into JSON and recomputing the order count
 * from a barcode range. showDialog must run before any other method, since every view field, the
 * dialog and noteInputs are null until it assigns them.
 */
package app.checkout3;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import co.zalnevex.R;

import app.auth.MessagingHolder;
import app.checkout.CheckoutSelectionListener;
import app.checkout.PaymentMethodListener;
import app.toast.ToastUtils;
import app.widget.RepeatClickListener;
import app.util3.AppHelper;
import chip.ChipCheckedListener;

public final class ProductOrderDialog {

    /**
     * Order count that showDialog raises a lower quantity to; null, or a value of 1 or below,
     * leaves the quantity alone, and setVariants can replace it.
     */
    public Integer maxOrder;
    public final String preOrderDays;
    public final String title;
    /**
     * Checked by setChoices, which closes the dialog when it is zero or negative.
     */
    public int stock;
    /**
     * Kept as raw lists: color and size options hold Strings, and variants holds SortableItem
     * entries whose order matches the spinner rows.
     */
    public ArrayList colorOptions;
    public ArrayList sizeOptions;
    public ArrayList variants;
    public Dialog mDialog;
    public ChipGroup colorGroup, sizeGroup, optionGroup;
    public EditText noteInput, quantityInput, maxCodeInput, minCodeInput;
    public TextView titleText, productNameText, totalText, priceText, stockText;
    public LinearLayout noteContainer, optionSection, variantSection, extraOptionSection, barcodeSection, quantitySection, variantLayout, extraSection, colorSection, sizeSection, hintSection;
    public Button minusButton, plusButton, confirmButton, preOrderButton;
    public ImageButton increaseButton, decreaseButton;

    /**
     * Note EditTexts in the order addNoteField created them; null until showDialog makes a fresh
     * list, so addNoteField must not run earlier.
     */
    public ArrayList noteInputs = null;

    // listMode : 1 = pilihan, 2 = variant
    public int listMode = 0;

    /**
     * Text used in note labels and hints; showDialog replaces it with the form config name when
     * that is not empty, before the first note field is added.
     */
    public String noteLabel = "Catatan :";
    public Switch preOrderSwitch;
    public RadioGroup modeGroup;
    public Spinner variantSpinner;

    public final Activity ownerActivity;
    public final String productName;

    /**
     * Read as name and suffix Strings and source and payload Booleans; showDialog skips all of
     * them when this is null, and addNoteField is only reached from showDialog when it is set.
     */
    public final MessagingHolder formConfig;
    public ItemsCallback optionsHolder;

    public ProductOrderDialog(Activity activity, String productName, String title, int stock, MessagingHolder formConfig, String preOrderDays, Integer maxOrder) {
        ownerActivity = activity;
        this.productName = productName;
        this.title = title;
        this.stock = stock;
        this.formConfig = formConfig;
        this.preOrderDays = preOrderDays;
        this.maxOrder = maxOrder;
    }


    /**
     * Returns the checked color and size under "warna" and "ukuran". A group with nothing checked
     * gives View.NO_ID, findViewById then yields null and that key is left out, so an empty object
     * means no selection. Any exception is reported, and the keys added so far are returned.
     */
    public static JSONObject getSelectionJson(ProductOrderDialog p) {
        JSONObject jsonObject = new JSONObject();
        try {
            Chip checkedColor = p.colorGroup.findViewById(p.colorGroup.getCheckedChipId());
            Chip checkedSize = p.sizeGroup.findViewById(p.sizeGroup.getCheckedChipId());
            if (checkedColor != null) {
                jsonObject.put("warna", checkedColor.getText().toString());
            }
            if (checkedSize != null) {
                jsonObject.put("ukuran", checkedSize.getText().toString());
            }
        } catch (Exception e) {
            AppHelper.reportError(p.ownerActivity, e, null);
        }
        return jsonObject;
    }

    /**
     * Describes the selected variant by its label and name, plus the checked option chips under
     * "opsi" when that variant has items and the option group has chips. With no selection the
     * spinner position is -1, the list lookup throws, the error is reported and an empty object
     * comes back. Indexing variants by spinner position works because setVariants builds the rows
     * in list order.
     */
    public static JSONObject getVariantJson(ProductOrderDialog p) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("nama_var", ((SortableItem) p.variants.get((int) p.variantSpinner.getSelectedItemPosition())).label);
            jsonObject.put("id_var", ((SortableItem) p.variants.get((int) p.variantSpinner.getSelectedItemPosition())).name);
            if (!((SortableItem) p.variants.get((int) p.variantSpinner.getSelectedItemPosition())).items.isEmpty() && p.optionGroup.getChildCount() > 0) {
                
                JSONArray stringArrayJson = new JSONArray();
                for (int index = 0; index < p.optionGroup.getChildCount(); index++) {
                    Chip chip = (Chip) p.optionGroup.getChildAt(index);
                    // Unchecked chips are skipped, and "opsi" is added only when at least one is
                    // checked, so a variant with options but no ticks yields just its name and id.
                    if (chip.isChecked()) {
                        stringArrayJson.put((String) chip.getText().toString());
                    }
                }
                if (stringArrayJson.length() > 0) {
                    jsonObject.put("opsi", stringArrayJson);
                }
            }
        } catch (Exception e) {
            AppHelper.reportError(p.ownerActivity, e, null);
        }
        return jsonObject;
    }

    /**
     * Recomputes the order count shown in totalText from the start and end barcodes; nothing
     * happens until both fields hold text.
     */
    public static void updateTotal(ProductOrderDialog p) {
        if (!p.minCodeInput.getText().toString().isEmpty() && !p.maxCodeInput.getText().toString().isEmpty()) {


            String startBarcode = p.minCodeInput.getText().toString(), endBarcode = p.maxCodeInput.getText().toString();
            // Codes of up to 8 characters are treated as plain numbers, which always fit in an
            // int. For example 120 to 150 gives 150 - 120 + 1 = 31 orders, an end below the start
            // gives 0, and a count over 100 shows the limit message instead.
            if (startBarcode.length() < 9 && endBarcode.length() < 9) {
                int total = 0;
                if (Integer.parseInt(endBarcode) > Integer.parseInt(startBarcode)) {
                    total = Integer.parseInt(endBarcode) - Integer.parseInt(startBarcode);
                    total++;

                    if (total > 100) {
                        p.totalText.setText("Maksimal 100 pesanan");
                    } else {
                        p.totalText.setText("Total Pesanan : " + String.valueOf(total));
                    }


                } else if (Integer.parseInt(endBarcode) == Integer.parseInt(startBarcode)) {
                    p.totalText.setText("Total Pesanan : 1");

                } else {
                    p.totalText.setText("Total Pesanan : 0");

                }


            } else {    /**     IF length barcod > 8        */

                /**
                 * ketika barcode awal dan trakhir sama, maka langsung kembalikan total 1
                 */
                if (endBarcode.equals(startBarcode)) {
                    p.totalText.setText("Total Pesanan : 1");
                } else
                    /**     IF length barcod > 8        */
                    if (startBarcode.length() > 8 && endBarcode.length() > 8) {

                        // Both codes are longer than 8 here: all but the last 5 characters must
                        // match, and only those last 5 digits are counted. For example
                        // ABC1234500010 to ABC1234500025 share the prefix ABC12345 and give 25 -
                        // 10 + 1 = 16. When only one code is longer than 8 and they differ, no
                        // branch sets the text and the previous total stays.
                        String s1 = startBarcode.substring(0, startBarcode.length() - 5);
                        String s2 = endBarcode.substring(0, endBarcode.length() - 5);
                        if (s1.equals(s2)) {
                            s1 = startBarcode.substring(startBarcode.length() - 5);
                            s2 = endBarcode.substring(endBarcode.length() - 5);
                            if (Integer.parseInt(s2) > Integer.parseInt(s1)) {
                                int total = Integer.parseInt(s2) - Integer.parseInt(s1) + 1;
                                if (total > 100) {
                                    p.totalText.setText("Maksimal 100 pesanan");
                                } else {
                                    p.totalText.setText("Total Pesanan : " + String.valueOf(total));
                                }
                            } else {
                                p.totalText.setText("5 angka terakhir pada barcode akhir harus lebih tinggi dibanding barcode awal");

                            }
                        } else {
                            p.totalText.setText("Pastikan code awal dan akhir memiliki kesamaan");
                        }
                    }

            }

        }
    }

    /**
     * Appends one numbered note row: first a label, then a row holding the input and a close
     * button. The number comes from noteInputs.size() before the new field is added, so the first
     * row is #1 and a third row reads "#3 Catatan :".
     */
    public final void addNoteField() {
        EditText editText = new EditText(ownerActivity);
        TextView textView = new TextView(ownerActivity);
        textView.setText("#" + (noteInputs.size() + 1) + " " + noteLabel);
        editText.setHint(noteLabel);
        editText.setMaxLines(1);
        // A suffix of "angka" gives a digits-only keyboard; any other value gets phone-style
        // input.
        if (((String) formConfig.suffix).equals("angka")) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_PHONE);
        }
        editText.setSingleLine();
        editText.setBackgroundResource(R.drawable.edittext_bg);
        editText.setPadding((int) ownerActivity.getResources().getDimension(R.dimen.padding),
                (int) ownerActivity.getResources().getDimension(R.dimen.padding2),
                (int) ownerActivity.getResources().getDimension(R.dimen.padding2),
                (int) ownerActivity.getResources().getDimension(R.dimen.padding2)
        );

        textView.setPadding(0, (int) ownerActivity.getResources().getDimension(R.dimen.padding2), 0, 0);

        // The label goes in first, so noteContainer holds label and row pairs in creation order.
        noteContainer.addView(textView);

        LinearLayout layout = new LinearLayout(ownerActivity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // masukkan edit text ke linear layout
        params2.weight = 1.0f;
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setLayoutParams(params);
        // The weight lets the input stretch across the row beside the fixed-width close button.
        editText.setLayoutParams(params2);
        editText.setTextSize(14);
        layout.addView(editText);

        ImageButton imageButton = new ImageButton(ownerActivity);

        imageButton.setImageResource(R.drawable.ic_close);
        imageButton.setBackgroundResource(R.drawable.generic);


        LinearLayout.LayoutParams buttonParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // ubah target size gambar
        buttonParam.width = (int) ownerActivity.getResources().getDimension(R.dimen.minWidth);

        imageButton.setLayoutParams(buttonParam);

        // set padding gambar di button
        imageButton.setPadding((int) ownerActivity.getResources().getDimension(R.dimen.padding2),
                (int) ownerActivity.getResources().getDimension(R.dimen.padding2),
                (int) ownerActivity.getResources().getDimension(R.dimen.padding2),
                (int) ownerActivity.getResources().getDimension(R.dimen.padding2));
        // set scale gambar
        imageButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        layout.addView(imageButton);

        // The close button's handler gets this dialog, code 8 and this row's EditText.
        imageButton.setOnClickListener(new ActionClickListener2(this, 8, editText));

        noteContainer.addView(layout);

        // The field joins noteInputs only after its row is in the container, then takes focus so
        // typing lands in the newest note.
        editText.setOnKeyListener(new EnterKeyListener(this));
        noteInputs.add(editText);
        editText.requestFocus();
    }

    /**
     * Switches to variant mode and fills the spinner with one row per SortableItem, using label as
     * the name, priority as the price, index as the original price and limit as the stock. Needs
     * showDialog first, since it touches variantSection and variantSpinner.
     */
    public final void setVariants(ArrayList variants, Integer maxOrder) {
        listMode = 2;
        this.variants = variants;
        this.maxOrder = maxOrder;
        variantSection.setVisibility(View.VISIBLE);

        // The selection listener is attached before the adapter, so it is in place for any
        // selection the new adapter brings.
        variantSpinner.setOnItemSelectedListener(new CheckoutSelectionListener(4, this));

        ArrayList<String> arrayList = new ArrayList<>();

        ArrayList list = this.variants;
        int size = list.size();
        for (int k = 0; k < size; k++) {
            SortableItem item = (SortableItem) list.get(k);
            Integer originalPrice = item.index;
            Integer itemStock = item.limit;
            String name = item.label;
            Integer price = (Integer) item.priority;
            String str = AppHelper.formatRupiah(price.toString());
            // A discount is shown only when the original price is known and higher. For example an
            // original of 100000 and a price of 75000 give (100000 - 75000) / 100000 * 100 = 25,
            // shown as (-25%), while 80000 against 60001 gives 24.99875, floored to 24.
            if (originalPrice != null && originalPrice > price) {
                // The double keeps the division from truncating, which integer math would do for
                // any discount below 100%, giving 0.
                double v = item.index;

                double target = (v - price) / v * 100;
                arrayList.add(name + " (" + str + ")" + " (-" + Math.round(Math.floor(target))
                        + "%)"
                        + " (Stok " + itemStock + ")");
            } else {
                arrayList.add(name + " (" + str + ")" + " (Stok " + itemStock + ")");

            }


        }
        ArrayAdapter adapter2 = new ArrayAdapter(
                ownerActivity, android.R.layout.simple_spinner_item, arrayList);

        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        variantSpinner.setAdapter(adapter2);


    }

    /**
     * Menampilkan pilihan warna & ukuran
     */
    public final void setChoices(ArrayList arrayList, ArrayList arrayList1) {
        // The first list is colors and the second sizes, and each entry is cast to String. Chips
        // are appended without clearing the groups, so a second call adds duplicates.
        this.colorOptions = arrayList;
        this.sizeOptions = arrayList1;
        listMode = 1;
        optionSection.setVisibility(View.VISIBLE);
        // Single selection keeps at most one chip checked per group, which is what
        // getSelectionJson expects when it reads one checked id.
        colorGroup.setSingleSelection(true);
        sizeGroup.setSingleSelection(true);
        if (sizeOptions != null && !sizeOptions.isEmpty()) {

            for (int s = 0; s < sizeOptions.size(); s++) {

                String item = (String) sizeOptions.get(s);
                // Inflated with attachToRoot false so the chip takes the group's layout params,
                // then added by hand.
                Chip chip = (Chip) ownerActivity.getLayoutInflater().inflate(R.layout.checkout_chips_layout, sizeGroup, false);
                chip.setText(item);
                sizeGroup.addView(chip);


            }
            sizeSection.setVisibility(View.VISIBLE);


        } else {
            sizeSection.setVisibility(View.GONE);
        }

        if (colorOptions != null && !colorOptions.isEmpty()) {

            for (int am = 0; am < colorOptions.size(); am++) {
                String item = (String) colorOptions.get(am);
                Chip chip = (Chip) ownerActivity.getLayoutInflater().inflate(R.layout.checkout_chips_layout, colorGroup, false);
                chip.setText(item);
                colorGroup.addView(chip);

            }
            colorSection.setVisibility(View.VISIBLE);
            colorGroup.setVisibility(View.VISIBLE);


        } else {
            colorSection.setVisibility(View.GONE);
        }

        // The stock check runs after the chips are built and closes the dialog, so showDialog must
        // already have created mDialog.
        if (stock <= 0) {
            ToastUtils.makeText(ownerActivity, "Stok produk ini sedang kosong", 0).show();

            mDialog.dismiss();
        }


    }

    /**
     * Creates the dialog, binds every view field and applies formConfig before showing it; calling
     * it again builds a new Dialog and a fresh noteInputs list.
     */
    public final void showDialog() {
        mDialog = new Dialog(ownerActivity);
        // requestFeature has to come before setContentView, since the platform rejects feature
        // requests once content is added.
        mDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = ownerActivity.getLayoutInflater().inflate(R.layout.checkout_product_order_layout, null);
        mDialog.setContentView(view);

        // A transparent window background leaves only the inflated layout's own background
        // visible.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        noteInputs = new ArrayList();
        titleText = (TextView) view.findViewById(R.id.title);
        productNameText = (TextView) view.findViewById(R.id.productName);
        preOrderButton = (Button) view.findViewById(R.id.button1);
        minusButton = (Button) view.findViewById(R.id.minus);
        confirmButton = (Button) view.findViewById(R.id.buttonConfirm);
        noteInput = (EditText) view.findViewById(R.id.et);
        quantityInput = (EditText) view.findViewById(R.id.quantity);
        plusButton = (Button) view.findViewById(R.id.plus);
        optionSection = (LinearLayout) view.findViewById(R.id.optionSection);
        preOrderSwitch = (Switch) view.findViewById(R.id.preOrderSwitch);
        variantLayout = (LinearLayout) view.findViewById(R.id.variantLayout);
        noteContainer = (LinearLayout) view.findViewById(R.id.notes);

        hintSection = (LinearLayout) view.findViewById(R.id.hintSection);
        variantSection = (LinearLayout) view.findViewById(R.id.variantSection);
        extraOptionSection = (LinearLayout) view.findViewById(R.id.extraOptionSection);
        colorSection = (LinearLayout) view.findViewById(R.id.colorSection);
        sizeSection = (LinearLayout) view.findViewById(R.id.sizeSection);
        barcodeSection = (LinearLayout) view.findViewById(R.id.barcodeSection);
        colorGroup = (ChipGroup) view.findViewById(R.id.colorGroup);
        sizeGroup = (ChipGroup) view.findViewById(R.id.sizeGroup);
        optionGroup = (ChipGroup) view.findViewById(R.id.optionGroup);

        quantitySection = (LinearLayout) view.findViewById(R.id.quantitySection);

        variantSpinner = (Spinner) view.findViewById(R.id.variantSpinner);
        priceText = (TextView) view.findViewById(R.id.price);
        stockText = (TextView) view.findViewById(R.id.stock);


        extraSection = (LinearLayout) view.findViewById(R.id.extraSection);
        modeGroup = (RadioGroup) view.findViewById(R.id.modeGroup);
        maxCodeInput = (EditText) view.findViewById(R.id.maxCode);
        minCodeInput = (EditText) view.findViewById(R.id.minCode);
        totalText = (TextView) view.findViewById(R.id.total);
        increaseButton = view.findViewById(R.id.increaseLarge);
        decreaseButton = view.findViewById(R.id.decreaseLarge);


        // With no formConfig, the note label, input type, quantity section and barcode flow all
        // stay at their layout defaults.
        if (formConfig != null) {
            if (!((String) formConfig.name).equals("")) {
                noteLabel = (String) formConfig.name;
                productNameText.setText((String) formConfig.name);
                noteInput.setHint(noteLabel);
            }

            // Only noteInput changes here; extra note fields pick their own input type in
            // addNoteField.
            if (((String) formConfig.suffix).equals("angka")) {
                noteInput.setInputType(InputType.TYPE_CLASS_NUMBER);

            }
            // source hides the quantity section and fixes the quantity at 1, which the maxOrder
            // step below also keeps.
            if ((Boolean) formConfig.source) {
                quantitySection.setVisibility(View.GONE);
                quantityInput.setText("1");

            }

            // payload turns on the barcode flow. addNoteField runs after noteLabel is set and
            // noteInputs exists, and the mode listener is attached before modeGroup.check so it
            // sees the initial barcode choice. Both barcode fields use the same watcher type, with
            // codes 0 and 1.
            if ((Boolean) formConfig.payload) {
                preOrderSwitch.setVisibility(View.VISIBLE);
                preOrderSwitch.setOnCheckedChangeListener(new ChipCheckedListener(1, this));

                modeGroup.setOnCheckedChangeListener(new PaymentMethodListener(2, this));
                addNoteField();
                modeGroup.check(R.id.barcode);

                confirmButton.setOnClickListener(new ActionClickListener(this, 3));
                maxCodeInput.addTextChangedListener(new TextChangeWatcher(this, 0));
                minCodeInput.addTextChangedListener(new TextChangeWatcher(this, 1));
                decreaseButton.setOnClickListener(new ActionClickListener(this, 4));
                increaseButton.setOnClickListener(new ActionClickListener(this, 5));
            }

        }

        try {

            if (preOrderDays != null) {
                preOrderButton.setText("Pre Order (" + preOrderDays + " Hari)");
            }
            // Raises a lower quantity to maxOrder, e.g. maxOrder 5 and quantity 2 give 5, unless
            // source is set, in which case it stays 1. A quantity that is not a number makes
            // parseInt throw, and the catch only reports it.
            if (maxOrder != null && maxOrder > 1) {
                if (Integer.parseInt(quantityInput.getText().toString()) < maxOrder) {
                    if (formConfig != null && (Boolean) formConfig.source) {
                        quantityInput.setText("1");

                    } else {
                        quantityInput.setText(String.valueOf(maxOrder));

                    }
                }
            }
        } catch (Exception e) {
            AppHelper.reportError(ownerActivity, e, null);

        }


        mDialog.show();

        titleText.setText(title);


        // Minus and plus are wrapped in RepeatClickListener as touch listeners, while the
        // pre-order button gets a plain click handler.
        minusButton.setOnTouchListener((new RepeatClickListener(new ActionClickListener(this, 0))));
        plusButton.setOnTouchListener((new RepeatClickListener(new ActionClickListener(this, 1))));
        preOrderButton.setOnClickListener(new ActionClickListener(this, 2));







    }
}
