/*
 * Builds a printable receipt for one transaction from templates fetched from the server. fetchIcon
 * starts a chain of requests. Request 1 stores the icon URL. Request 2 resets config and the
 * template list, which gets an "Auto detect" entry at index 0. Request 3 parses the fetched
 * templates, sorts each product into a category by its name and sets selectedTemplateIndex.
 * loadImageUrls then queues image and QR code URLs for that template. buildPrintText renders the
 * template as tagged printer text, and printReceiptImage draws it to a bitmap and opens it in
 * ImageViewerActivity; both read bitmaps in the order the URLs were queued.
 */
package co.zalnevex.RIWAYAT_TRANSAKSI.DETAIL_TRANSAKSI.PRINTING;

import app.check.BiometricAvailability;

import app.core2.AlertDialogBuilder;

import receipt.OrderGroup;
import receipt.PrintReceipt;
import receipt.ReceiptItem;
import receipt.StatusItem;

import image.ImageBuilder;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.webkit.URLUtil;

import app.util3.ActivityHelper;
import app.util3.AppHelper;

import app.ui.listeners.ImageLoadTask;

import toast.ToastUtils;

import category.CategoryMapper;

import printer.ReceiptPrinter;

import app.checkout3.FileUploader;
import app.checkout3.ResultCallback;

import co.zalnevex.R;
import co.zalnevex.AKUN.CHAT.ImageViewerActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;
import java.util.regex.PatternSyntaxException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shown as a progress dialog whose message is updated at each step. FileUploader replies arrive in
 * onResult under request codes 1, 2 and 3, each sent by an earlier step of the chain.
 */
public class DialogPrintStruk extends ProgressDialog implements ResultCallback {

    /**
     * Used for strings, toasts, requests, the cache folder and starting the viewer; a null
     * activity makes loadImageUrls queue no URLs.
     */
    public Activity activity;
    /**
     * Index 0 holds the "Auto detect" entry added in onResult, so fetched templates start at index
     * 1.
     */
    public ArrayList<OrderGroup> templates;
    /**
     * Read by index in template order; loadImageUrls replaces the list and printReceiptImage
     * clears it after saving.
     */
    public ArrayList<Bitmap> bitmaps;
    /**
     * Chosen in onResult for request code 3, as a position in templates.
     */
    public int selectedTemplateIndex;
    public PrintReceipt transaction;
    /**
     * Set from the "url" field of the request 1 reply; used for "icon" image items when
     * transaction.note is null.
     */
    public String iconUrl = null;
    /**
     * Maps category keys such as "pln" or "pulsa" to a template choice; findTemplateIndex reads
     * it.
     */
    public JSONObject config = null;
    /**
     * A value of 1 requests 150x150 QR images in loadImageUrls; any other value requests 210x210.
     */
    public int qrSize = 0; // 0 == default

    public DialogPrintStruk(Context context) {
        super(context);
    }

    /**
     * Maps "left" to LEFT and "right" to RIGHT; any other text, including "center", gives CENTER.
     */
    public static Paint.Align parseAlign(String align) {
        return align.equals("left") ? Paint.Align.LEFT : align.equals("right") ? Paint.Align.RIGHT : Paint.Align.CENTER;
    }

    /**
     * With end false it opens a font tag sized by hint, then <b> if enabled and <u> if selected.
     * With end true it closes them in the same order, each close followed by a newline. For
     * example, hint "big" with bold only gives "<font size='big'><b>" and "</font>\n</b>\n".
     */
    public static String buildTag(StatusItem item, boolean end) {
        String tag = "";
        tag += end ? "</font>\n" : "<font size='" + item.hint + "'>";
        if (item.enabled) {
            tag += end ? "</b>\n" : "<b>";
        }
        if (item.selected) {
            tag += end ? "</u>\n" : "<u>";
        }
        return tag;
    }

    /**
     * Splits at the first "/" when one is present, even if an "=" comes earlier; otherwise it
     * splits at the first "=". The limit of 2 keeps later separators in the second part, so
     * "AB/CD/E" gives ["AB", "CD/E"]. With neither separator it returns null.
     */
    public static String[] splitPair(String value) {
        if (value.contains("/")) return value.split("/", 2);
        else if (value.contains("=")) return value.split("=", 2);
        else return null;
    }

    /**
     * Turns a JSON array of template rows into StatusItems. The "tipe" text picks id 1 to 7, and
     * any unknown or missing type gives 1 (plain text).
     */
    public static ArrayList parseItems(String strArray) {
        // Only a fallback; the switch sets it again for every element.
        int templateId = 1;
        ArrayList<StatusItem> items = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(strArray);
            for (int index = 0; index < array.length(); index++) {
                JSONObject object = array.getJSONObject(index);
                // 1 = text, 2 = title and text, 3 = image, 4 = QR code, 5 = transaction, 6 = line, 7 = new line
                switch (object.optString("tipe")) {
                    case "JUDUL_DAN_TEKS":
                        templateId = 2;
                        break;
                    case "GAMBAR":
                        templateId = 3;
                        break;
                    case "QR_CODE":
                        templateId = 4;
                        break;
                    case "TRANSAKSI":
                        templateId = 5;
                        break;
                    case "GARIS_DATAR":
                        templateId = 6;
                        break;
                    case "BARIS_BARU":
                        templateId = 7;
                        break;
                    default:
                        templateId = 1;
                        break;
                }
                // Defaults for rows without style or opsi: left aligned, normal size, not bold,
                // not underlined, and value source 3, the tracking number in getItemValue.
                StatusItem item = new StatusItem();
                item.id = templateId;
                item.subtitle = "left";
                item.hint = "normal";
                item.enabled = false;
                item.selected = false;
                item.statusCode = 3;

                if (object.has("text")) item.title = object.optString("text");
                if (object.has("judul")) item.label = object.optString("judul");
                // "opsi" becomes statusCode, which picks the value source in getItemValue and the
                // special cases 6 and 7 in the renderers.
                if (object.has("opsi")) item.statusCode = object.optInt("opsi");
                // A style that is not a JSON object is ignored, so the defaults above stay.
                if (object.has("style") && object.get("style") instanceof JSONObject) {
                    JSONObject style = object.getJSONObject("style");
                    item.enabled = style.optBoolean("bold", false);
                    item.selected = style.optBoolean("underline", false);
                    if (style.has("alignment")) item.subtitle = style.optString("alignment");
                    if (style.has("font_size")) item.hint = style.optString("font_size");
                }
                items.add(item);
            }

            return items;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Cuts the text into 28-character pieces, the last one shorter. The array size is the length
     * divided by 28, rounded up: 60 characters give 28, 28 and 4. An empty string gives an empty
     * array.
     */
    public static String[] splitChunks(String value) {
        String[] arr = new String[(value.length() / 28) + (value.length() % 28 > 0 ? 1 : 0)];
        int length = value.length();
        int i = 0;
        for (int index = 0; index < length; index = index + 28) {
            arr[i++] = value.substring(index, Math.min(length, index + 28));
        }
        return arr;
    }

    /**
     * Builds a left-aligned "label: value" line with the item's font tags around the value.
     * getItemValue may give null, which would print as "null", so callers check it first.
     */
    public final String formatLabelLine(StatusItem item) {
        String str = "";
        return str + "[L]" + item.label + ": " + buildTag(item, false) + getItemValue(item.title, item.statusCode) + buildTag(item, true);
    }

    /**
     * Walks the selected template's items and appends tagged printer text: [L], [C] and [R] set
     * alignment, <img> carries an encoded bitmap, and font tags come from buildTag.
     */
    public final void buildPrintText() {
        ImageBuilder builder = new ImageBuilder(null);
        StringBuilder stringBuilder = new StringBuilder();
        int bitmapIndex = 0;
        try {
            ArrayList<StatusItem> items = templates.get(selectedTemplateIndex).items;
            for (StatusItem item : items) {
                // Bitmaps are consumed in template order, one per image item and per QR item with
                // a value, so they must line up with the URLs queued in loadImageUrls.
                if (item.id == 3 || (item.id == 4 && getItemValue(item.title, item.statusCode) != null)) {
                    stringBuilder.append("[C]<img>");
                    stringBuilder.append(AlertDialogBuilder.encodeImage(builder, bitmaps.get(bitmapIndex++)));
                    stringBuilder.append("</img>\n");
                } else if (item.id == 1) {
                    // Uses only the first letter of the alignment, so "left" gives [L], "center"
                    // gives [C] and "right" gives [R].
                    stringBuilder.append("[" + item.subtitle.toUpperCase().charAt(0) + "]");
                    stringBuilder.append(buildTag(item, false));
                    stringBuilder.append(item.title);
                    stringBuilder.append(buildTag(item, true));
                } else if (item.id == 7) {
                    stringBuilder.append("[L]\n");
                } else if (item.id == 5) {
                    stringBuilder.append(buildItemList());
                } else {
                    // Value source 7 prints the store name centered. It is tested first, and
                    // getItemValue gives null for 7 in any case.
                    if (item.id == 2 && item.statusCode == 7) {
                        stringBuilder.append("[C]" + transaction.storeName + "\n\n");
                    } else if (item.id == 2 && getItemValue(item.title, item.statusCode) != null) {
                        stringBuilder.append(formatLabelLine(item));
                    } else if (item.id == 2 && item.statusCode == 6 && transaction.items.size() == 1 && transaction.items.get(0).inquiry != null) {
                        int count = 0;
                        JSONObject inquiry = new JSONObject(transaction.items.get(0).inquiry);
                        for (Iterator<String> it = inquiry.keys(); it.hasNext(); ) {
                            String key = it.next();
                            // String and integer fields stop once five lines are written, but
                            // array fields may still add lines until the count reaches 7. The key
                            // gets a capital first letter, then "Name" becomes "Nama" and
                            // underscores become spaces, so "name" prints as "Nama".
                            if ((inquiry.get(key) instanceof String || inquiry.get(key) instanceof Integer) && count < 5) {
                                String title = key.substring(0, 1).toUpperCase() + key.substring(1);
                                stringBuilder.append("[L]" + title.replace("Name", "Nama").replace("_", " ") + ": " + inquiry.optString(key) + "\n");
                                count++;
                            } else if (inquiry.get(key) instanceof JSONArray && count < 7) {
                                // Array keys print as they are, not capitalized. The array text
                                // loses its brackets and quotes, so ["A","B"] prints as A,B.
                                stringBuilder.append("[L]" + key + ": " + inquiry.optString(key).replace("[", "").replace("]", "").replace("\"", "") + "\n");
                                count++;
                            }
                        }
                    } else if (item.id == 6) {
                        stringBuilder.append("[C]-------------------------------\n");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.make(1, activity, "Gagal mengolah data struk").show();
            dismiss();
            return;
        }
        // Hands the builder, the finished text and the value 5 to BiometricAvailability, run
        // through ActivityHelper.
        ActivityHelper.runTask(activity, new BiometricAvailability(this, builder, stringBuilder, 5));
    }

    /**
     * Gives the value for a template row from its value source id: 0 is a link built from the
     * payment number, 1 is "#" plus the payment number, 2 is notes, 3 is tracking numbers, 4 is
     * the date and 5 is the row's own text. The type argument is used only by case 5.
     */
    public final String getItemValue(String type, Integer id) {
        StringBuilder result = new StringBuilder();
        switch (id) {
            case 0:
                return "https://short.example/b/" + transaction.paymentNumber;
            case 1:
                return "#" + transaction.paymentNumber;
            // With several items each note is numbered, so two items give "(1)a. (2)b. ". With one
            // item its note is returned as it is. An empty item list reaches get(0).
            case 2:
                if (transaction.items.size() > 1) {
                    int counter = 1;
                    for (ReceiptItem item : transaction.items) {
                        result.append("(" + counter + ")" + item.getNote() + ". ");
                        counter++;
                    }
                    return result.toString();
                } else {
                    return transaction.items.get(0).getNote();
                }
            // Same numbering as case 2, applied to tracking numbers.
            case 3:
                if (transaction.items.size() > 1) {
                    int counter = 1;
                    for (ReceiptItem item : transaction.items) {
                        result.append("(" + counter + ")" + item.getTrackingNumber() + ". ");
                        counter++;
                    }
                    return result.toString();
                } else {
                    return transaction.items.get(0).getTrackingNumber();
                }
            case 4:
                return transaction.date;
            // Returns the row's own text, which is null when the row has no "text" field.
            case 5:
                if (type == null) {
                    return null;
                } else {
                    return type;
                }
        }

        // Other ids, including 6 and 7, give null, which callers treat as "no value".
        return null;
    }

    /**
     * Sends request code 3, which onResult handles by parsing the templates and choosing one.
     */
    public final void fetchTemplateStruk() {
        HashMap hashMap = new HashMap();
        hashMap.put("url", activity.getString(R.string.url) + "riwayat_transaksi/get_template_struk.php");
        new FileUploader(activity, hashMap, 3, this);
    }

    /**
     * Builds the transaction block for buildPrintText: one entry per product, then fee lines and
     * the total between divider lines.
     */
    public final String buildItemList() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[C]-------------------------------\n");
        for (int i = 0; i < transaction.items.size(); i++) {
            ReceiptItem product = transaction.items.get(i);
            stringBuilder.append("[L]" + product.amountText);
            stringBuilder.append("x");
            stringBuilder.append(" <b>" + product.productName + "</b>");
            // Notes are shown only when the transaction has one item and the selected template
            // reports isActive(); empty or "-" notes are skipped.
            if (!product.getNote().equals("") && !product.getNote().equals("-") && (transaction.items.size() == 1 && templates.get(selectedTemplateIndex).isActive())) {
                stringBuilder.append("\n");
                stringBuilder.append("[L]  + Note : " + product.getNote());
            }
            if (!product.deliveryData.equals("") && !product.deliveryData.equals("-")) {
                stringBuilder.append("\n");
                stringBuilder.append("[L]  + Varian : " + product.deliveryData);
            }
            // Serial numbers show when there are several items or the product's quantity field
            // holds category 4, which onResult stores there.
            if ((transaction.items.size() > 1 || product.quantity == 4) && (!product.getTrackingNumber().equals("") && !product.getTrackingNumber().equals("-"))) {
                stringBuilder.append("\n");
                stringBuilder.append("[L]  + SN : " + product.getTrackingNumber());
            }
            stringBuilder.append("\n");
            stringBuilder.append("[R]" + AppHelper.formatRupiah(String.valueOf(product.price)));

            // Items are separated by a blank line; the last item, or a single item, ends with one
            // newline.
            if (transaction.items.size() != 1 && i != transaction.items.size() - 1) {
                stringBuilder.append("\n\n");
            } else {
                stringBuilder.append("\n");
            }
        }
        stringBuilder.append("[C]-------------------------------\n");
        // The sub total line shows transaction.discount. Each optional line below is skipped when
        // its value is empty or a zero amount, matched as the exact strings "Rp0" or "-Rp0".
        stringBuilder.append("[R]Sub total : [R]" + transaction.discount);

        if (!transaction.additionalFee.equals("Rp0")) {
            stringBuilder.append("\n");
            stringBuilder.append("[R]Ongkir : [R]" + transaction.additionalFee);
        }

        if (!transaction.membership.equals("")) {
            stringBuilder.append("\n");
            stringBuilder.append("[L]Membership : \n" + transaction.membership);
        }

        if (!transaction.uniqueCode.equals("") && !transaction.uniqueCode.equals("Rp0")) {
            stringBuilder.append("\n");
            stringBuilder.append("[R]Kode Unik : [R]" + transaction.uniqueCode);
        }

        if (!transaction.adminFee.equals("") && !transaction.adminFee.equals("Rp0")) {
            stringBuilder.append("\n");
            stringBuilder.append("[R]Admin : [R]" + transaction.adminFee);
        }

        // The voucher line shows transaction.total, and the final Total line shows
        // transaction.shipping.
        if (!transaction.total.equals("") && !transaction.total.equals("-Rp0")) {
            stringBuilder.append("\n");
            stringBuilder.append("[R]Voucher : [R]" + transaction.total);
        }
        stringBuilder.append("\n[C]-------------------------------\n");
        stringBuilder.append("[R]Total : [R]<b>" + transaction.shipping + "</b>");
        stringBuilder.append("\n[C]-------------------------------\n");

        return stringBuilder.toString();
    }

    /**
     * Reads "config.data_template" into config, then appends one OrderGroup per "data" entry to
     * templates. It returns false when status is "ok" but "data" is missing, or when parsing
     * throws. Any status other than "ok" returns true without adding templates.
     */
    public final boolean parseTemplates(String strData) {
        boolean status = true;
        try {
            JSONObject object = new JSONObject(strData);
            // A config whose data_template is not valid JSON throws here, so the method returns
            // false and no templates are read.
            if (object.has("config") && object.optJSONObject("config") != null) {
                String dataTemplate = object.optJSONObject("config").optString("data_template");
                config = new JSONObject(dataTemplate);
            }
            if (object.optString("status").equals("ok")) {
                if (object.has("data")) {
                    JSONArray array = object.getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        String title = jsonObject.optString("nama_template");
                        // parseItems gives null for a bad data_template, and that null is stored
                        // as the group's items.
                        ArrayList items = parseItems(jsonObject.optString("data_template"));
                        String id_template = jsonObject.optString("id_template", null);
                        OrderGroup group = new OrderGroup();
                        group.items = items;
                        group.displayName = title;
                        group.code = id_template;
                        templates.add(group);
                    }
                } else {
                    status = false;
                }
            } else {
                status = true;
            }
        } catch (Exception ignored) {
            status = false;
        }

        return status;
    }

    /**
     * Returns a position in templates. A config value under 5 is a position among the fetched
     * templates and is shifted past the "Auto detect" entry at index 0; this includes 0 when the
     * key is missing or not numeric, which gives 1. A value of 5 or more is compared as a string
     * with each template's code. The first match gives its position, and no match gives 1.
     */
    public final int findTemplateIndex(String key, ArrayList templates) {
        int index = 1;
        // Without config the result is position 1, the first fetched template.
        if (config != null) {
            if (config.optInt(key, 0) < 5) {
                index = config.optInt(key, 0) + 1;
            } else {
                for (int i = 0; i < templates.size(); i++) {
                    OrderGroup group = (OrderGroup) templates.get(i);
                    if (config.optString(key, "0").equals(group.code)) {
                        index = i;
                        break;
                    } else {
                        index = 1;
                    }
                }
            }
        }
        return index;
    }

    /**
     * Starts the chain with request code 1; each reply in onResult starts the next step.
     */
    public final void fetchIcon() {
        setMessage("Mendownload icon...");
        HashMap hashMap = new HashMap();
        hashMap.put("url", activity.getString(R.string.url) + "riwayat_transaksi/get_icon.php");
        new FileUploader(activity, hashMap, 1, this);
    }

    @Override
    public final void onCancel() {

    }

    /**
     * Dispatches on request code: 1 stores the icon URL and sends request 2, 2 resets the template
     * state and sends request 3, and 3 chooses a template and loads its images.
     */
    @Override
    public final void onResult(int requestCode, String response) {
        if (requestCode == 1) {
            try {
                JSONObject object = new JSONObject(response);
                // A reply without "url" ends the chain here, with no toast and the dialog still
                // open.
                if (object.has("url")) {
                    iconUrl = object.optString("url");
                    setMessage("Mendownload template struk...");
                    HashMap hashMap = new HashMap();
                    hashMap.put("url", activity.getString(R.string.files_server) + "template_struk.html");
                    new FileUploader(activity, hashMap, 2, this);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.make(1, activity, "Gagal mengolah data, silahkan coba kembali").show();
                dismiss();
            }
        } else if (requestCode == 2) {
            try {
                // Resets config and templates before any parsing. The "Auto detect" entry keeps
                // index 0, which is why findTemplateIndex adds 1 to config positions.
                config = new JSONObject();
                templates = new ArrayList<>();
                OrderGroup autoDetect = new OrderGroup();
                autoDetect.displayName = "Auto detect";
                templates.add(autoDetect);
                // Request 3 is sent only when parseTemplates returns true; otherwise nothing
                // further happens.
                if (parseTemplates(response)) {
                    fetchTemplateStruk();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 3) {
            // Templates from this reply are appended after any added by the request 2 reply.
            if (parseTemplates(response)) {
                if (transaction == null) {
                    ToastUtils.make(1, activity, "Gagal mengolah data, silahkan coba kembali").show();
                    dismiss();
                    return;
                }

                // Needs at least three entries after "Auto detect". Otherwise a toast is shown and
                // the method returns with the dialog still open.
                if (templates.size() > 3) {
                    // 1 = PLN prepaid, 2 = pulsa, 3 = voucher / top up, 4 = other, 5 = bills
                    for (int i = 0; i < transaction.items.size(); i++) {
                        int category = 5;
                        ReceiptItem product = transaction.items.get(i);
                        // The first matching group wins, tested on the upper-cased name. "Token
                        // PLN 20rb" gives 1, while "PLN Pascabayar" stays at 5 because it also
                        // contains "PASCABAYAR".
                        if (product.productName.toUpperCase().contains("PLN") || product.productName.toUpperCase().contains("LISTRIK")) {
                            if (!product.productName.toUpperCase().contains("PASCABAYAR") && !product.productName.toUpperCase().contains("TAGIHAN")) {
                                category = 1;
                            }
                        } else if (product.productName.toUpperCase().contains("PULSA") || product.productName.toUpperCase().contains("TELKOMSEL") || product.productName.toUpperCase().contains("XL") || product.productName.toUpperCase().contains("THREE") || product.productName.toUpperCase().contains("INDOSAT")
                                || product.productName.toUpperCase().contains("PAKET DATA") || product.productName.toUpperCase().contains("TSEL") || product.productName.toUpperCase().contains("TRI") || product.productName.toUpperCase().contains("SMARTFREN") || product.productName.toUpperCase().contains("AXIS")
                                || product.productName.toUpperCase().contains("ISAT") || product.productName.toUpperCase().contains("BYU") || product.productName.toUpperCase().contains("INTERNET")) {
                            category = 2;
                        } else if (product.productName.toUpperCase().contains("VOUCHER") || product.productName.toUpperCase().contains("GAME") || product.productName.toUpperCase().contains("FREE FIRE")
                                || product.productName.toUpperCase().contains("MOBILE LEGEND") || product.productName.toUpperCase().contains("STEAM") || product.productName.toUpperCase().contains("MONEY")
                                || product.productName.toUpperCase().contains("TOPUP") || product.productName.toUpperCase().contains("HIGGS") || product.productName.toUpperCase().contains("ARENA")
                                || product.productName.toUpperCase().contains("UNIPIN") || product.productName.toUpperCase().contains("PUBG")) {
                            category = 3;
                        } else {
                            if (product.productName.toUpperCase().contains("PASCABAYAR") || product.productName.toUpperCase().contains("POSTPAID") || product.productName.toUpperCase().contains("INDIHOME")
                                    || product.productName.toUpperCase().contains("MYREPUBLIC") || product.productName.toUpperCase().contains("BPJS") || product.productName.toUpperCase().contains("INDOVISION")
                                    || product.productName.toUpperCase().contains("FIRSTMEDIA") || product.productName.toUpperCase().contains("PDAM") || product.productName.toUpperCase().contains("TAGIHAN") || product.productName.toUpperCase().contains("PPB") || product.productName.toUpperCase().contains("TELKOMVISION")) {
                                category = 5;
                            } else {
                                category = 4;
                            }
                        }
                        // The category is stored in the product's quantity field; buildItemList
                        // and printReceiptImage later test it for 4.
                        product.quantity = category;
                    }

                    if (transaction.items.size() == 1) {
                        int index = 1;
                        // Cases 0–4 are keyed in the same order as categories 1–5 set above. A
                        // result outside 0–4 leaves index 1.
                        switch (CategoryMapper.ordinalOf(transaction.items.get(0).quantity)) {
                            case 0:
                                index = findTemplateIndex("pln", templates);
                                break;
                            case 1:
                                index = findTemplateIndex("pulsa", templates);
                                break;
                            case 2:
                                index = findTemplateIndex("voucher", templates);
                                break;
                            case 3:
                                index = findTemplateIndex("other", templates);
                                break;
                            case 4:
                                index = findTemplateIndex("pascabayar", templates);
                                break;
                        }
                        // findTemplateIndex gives a list position. For example, a config value of
                        // 2 selects templates[3], while a code matched at position 2 selects
                        // templates[2].
                        selectedTemplateIndex = index;
                    } else {
                        for (int i = 0; i < transaction.items.size(); i++) {
                            transaction.items.get(i).quantity = 4;
                        }
                        selectedTemplateIndex = 1;
                    }
                } else {
                    ToastUtils.make(1, activity, "Gagal mengolah data struk").show();
                    return;
                }

                // Runs only when a template was chosen; the empty and short-list paths return
                // earlier.
                loadImageUrls();
            }
        }
    }

    /**
     * Queues one URL per image item and per QR item with a value, in template order, so that the
     * renderers can take bitmaps by a running index.
     */
    public final void loadImageUrls() {
        // Replaces the list, so bitmaps from an earlier run are not reused.
        bitmaps = new ArrayList<>();
        bitmaps.clear();
        ArrayList task = new ArrayList();
        for (StatusItem item : templates.get(selectedTemplateIndex).items) {
            if (activity != null && item.id == 3) {
                String url = null;
                // An image row with text "icon" uses transaction.note when it is set, else
                // iconUrl; any other image row takes its URL from the row's label.
                if (item.title.equals("icon")) {
                    url = transaction.note == null ? iconUrl : transaction.note;
                } else {
                    url = item.label;
                }
                task.add(url);
            } else if (activity != null && item.id == 4) {
                // QR rows whose value is null queue nothing; the renderers skip the same rows, so
                // both sides stay in step.
                if (getItemValue(item.title, item.statusCode) != null) {
                    if (qrSize == 1) {
                        // The value is URL-encoded and sent to the public QR server, which returns
                        // the code as an image.
                        task.add("https://api.qrserver.com/v1/create-qr-code/?size=150x150&data=" + Uri.encode(getItemValue(item.title, item.statusCode)));
                    } else {
                        task.add("https://api.qrserver.com/v1/create-qr-code/?size=210x210&data=" + Uri.encode(getItemValue(item.title, item.statusCode)));
                    }
                }
            }
        }

        // Passes the URL list to ImageLoadTask with code 1 and this dialog.
        new ImageLoadTask(1, this).execute(new ArrayList[]{task});
    }

    /**
     * Draws the selected template onto a ReceiptPrinter canvas, using the same item ids and value
     * rules as buildPrintText but with sizes and alignments in place of tags. It then saves the
     * result as a JPEG and opens it in ImageViewerActivity.
     */
    public final void printReceiptImage() {
        setMessage("Memproses gambar...");
        ReceiptPrinter receiptPrinter = new ReceiptPrinter();
        receiptPrinter.reset();
        int bitmapUrlIndex = 0;
        try {
            receiptPrinter.start();

            for (StatusItem item : templates.get(selectedTemplateIndex).getItems()) {
                // Size 50 is the base size, restored for every item so that one item's larger or
                // smaller text does not carry over.
                receiptPrinter.setTextSize(50);
                // As in buildPrintText, each image item and each QR item with a value takes the
                // next bitmap in order.
                if (item.getId() == 3 || (item.getId() == 4 && getItemValue(item.title, item.statusCode) != null)) {
                    receiptPrinter.setAlign(Paint.Align.CENTER);
                    receiptPrinter.drawImage(bitmaps.get(bitmapUrlIndex++));
                    receiptPrinter.setAlign(Paint.Align.LEFT);
                    receiptPrinter.addSpace(10);
                    receiptPrinter.newLine();
                } else if (item.getId() == 1) {
                    receiptPrinter.setAlign(parseAlign(item.subtitle));
                    // Only the "big" font size changes drawing (to 80); bold and underline styles
                    // are not drawn here.
                    if (item.getHint().equals("big")) receiptPrinter.setTextSize(80);
                    receiptPrinter.writeText(item.title);
                    receiptPrinter.setAlign(Paint.Align.LEFT);
                    receiptPrinter.newLine();
                } else if (item.getId() == 7) {
                    receiptPrinter.newLine();
                } else if (item.getId() == 5) {
                    receiptPrinter.addSpace(5);
                    receiptPrinter.drawDivider();
                    receiptPrinter.newLine();
                    for (ReceiptItem product : transaction.getItems()) {
                        // Product names longer than 35 characters are cut to 35 and get "..."
                        // added.
                        String title = (product.productName.length() > 35 ? product.productName.substring(0, 35) + "..." : product.productName);
                        receiptPrinter.setAlign(Paint.Align.LEFT);
                        receiptPrinter.addText(product.getAmountText() + " x " + title, true);

                        if (!product.getNote().equals("") && !product.getNote().equals("-") && (transaction.getItems().size() == 1 && templates.get(selectedTemplateIndex).isActive())) {
                            // Notes of 32 characters or more are drawn at size 35, after which
                            // size 50 is restored.
                            if (product.getNote().length() < 32) {
                                receiptPrinter.addText("  + Note : " + product.getNote(), true);
                            } else {
                                receiptPrinter.setTextSize(35);
                                receiptPrinter.addText("  + Note : " + product.getNote(), true);
                                receiptPrinter.setTextSize(50);
                            }
                        }

                        if (!product.getDeliveryData().equals("") && !product.getDeliveryData().equals("-")) {
                            if (product.getDeliveryData().length() < 32) {
                                receiptPrinter.addText("  + Varian : " + product.getDeliveryData(), true);
                            } else {
                                try {
                                    // A long variant with several lines gets a heading and then
                                    // one indented line per part at size 38. A long single-line
                                    // variant is written in full at size 50.
                                    String[] splitData = product.getDeliveryData().split("\n");
                                    if (splitData.length > 1) {
                                        receiptPrinter.addText("  + Varian : ", true);
                                        receiptPrinter.setTextSize(38);
                                        for (String data : splitData) {
                                            receiptPrinter.addText("       " + data, true);
                                        }
                                    } else {
                                        receiptPrinter.addText("  + Varian : " + product.getDeliveryData(), true);
                                    }
                                } catch (PatternSyntaxException ignored) {
                                }
                                receiptPrinter.setTextSize(50);
                            }
                        }

                        // Serial numbers use the same rule as buildItemList: several items, or
                        // category 4 in the quantity field.
                        if ((transaction.getItems().size() > 1 || product.getQuantity() == 4) && (!product.getTrackingNumber().equals("") && !product.getTrackingNumber().equals("-"))) {
                            receiptPrinter.addText("  + SN : " + product.getTrackingNumber(), true);
                        }
                        receiptPrinter.addSpace(40);
                        receiptPrinter.setAlign(Paint.Align.RIGHT);
                        receiptPrinter.addText(AppHelper.formatRupiah(String.valueOf(product.getPrice())), true);
                        receiptPrinter.setAlign(Paint.Align.LEFT);
                        receiptPrinter.addSpace(80);
                    }
                    receiptPrinter.drawDivider();
                    receiptPrinter.newLine();

                    receiptPrinter.addSpace(10);
                    receiptPrinter.setAlign(Paint.Align.CENTER);
                    // As in buildItemList, the sub total shows discount, the voucher line shows
                    // total and the final total shows shipping.
                    receiptPrinter.addText("    Sub total : ", false);
                    receiptPrinter.setAlign(Paint.Align.RIGHT);
                    receiptPrinter.writeText(transaction.getDiscount());
                    receiptPrinter.setAlign(Paint.Align.LEFT);

                    if (!transaction.additionalFee.equals("Rp0")) {
                        receiptPrinter.newLine();
                        receiptPrinter.setAlign(Paint.Align.CENTER);
                        receiptPrinter.addText("    Total Ongkir : ", false);
                        receiptPrinter.setAlign(Paint.Align.RIGHT);
                        receiptPrinter.writeText(transaction.additionalFee);
                        receiptPrinter.setAlign(Paint.Align.LEFT);
                    }

                    if (!transaction.uniqueCode.equals("") && !transaction.uniqueCode.equals("Rp0")) {
                        receiptPrinter.newLine();
                        receiptPrinter.setAlign(Paint.Align.CENTER);
                        receiptPrinter.addText("    Kode Unik : ", false);
                        receiptPrinter.setAlign(Paint.Align.RIGHT);
                        receiptPrinter.writeText(transaction.uniqueCode);
                        receiptPrinter.setAlign(Paint.Align.LEFT);
                    }

                    if (!transaction.adminFee.equals("") && !transaction.adminFee.equals("Rp0")) {
                        receiptPrinter.newLine();
                        receiptPrinter.setAlign(Paint.Align.CENTER);
                        receiptPrinter.addText("    Admin : ", false);
                        receiptPrinter.setAlign(Paint.Align.RIGHT);
                        receiptPrinter.writeText(transaction.adminFee);
                        receiptPrinter.setAlign(Paint.Align.LEFT);
                    }

                    if (!transaction.membership.equals("")) {
                        receiptPrinter.newLine();
                        receiptPrinter.setAlign(Paint.Align.LEFT);
                        receiptPrinter.addText("Membership : ", false);
                        receiptPrinter.setAlign(Paint.Align.RIGHT);

                        try {
                            // Each membership line is written right-aligned on its own line.
                            String[] splitMembership = transaction.membership.split("\n");
                            for (String membership : splitMembership) {
                                receiptPrinter.writeText(membership);
                                receiptPrinter.setAlign(Paint.Align.RIGHT);
                                receiptPrinter.newLine();
                            }
                        } catch (PatternSyntaxException ignored) {
                        }
                    }

                    if (!transaction.total.equals("") && !transaction.total.equals("-Rp0")) {
                        receiptPrinter.newLine();
                        receiptPrinter.setAlign(Paint.Align.CENTER);
                        receiptPrinter.addText("    Voucher : ", false);
                        receiptPrinter.setAlign(Paint.Align.RIGHT);
                        receiptPrinter.writeText(transaction.total);
                        receiptPrinter.setAlign(Paint.Align.LEFT);
                    }

                    receiptPrinter.newLine();

                    receiptPrinter.addSpace(5);
                    receiptPrinter.drawDivider();
                    receiptPrinter.newLine();
                    receiptPrinter.setAlign(Paint.Align.CENTER);
                    receiptPrinter.addText("Total : ", false);
                    receiptPrinter.setAlign(Paint.Align.RIGHT);
                    receiptPrinter.writeText(transaction.getShipping());

                    receiptPrinter.newLine();
                    receiptPrinter.addSpace(5);
                    receiptPrinter.drawDivider();

                    receiptPrinter.setAlign(Paint.Align.LEFT);
                    receiptPrinter.newLine();
                } else if (item.getId() == 2 && getItemValue(item.title, item.statusCode) != null) {
                    receiptPrinter.setAlign(Paint.Align.LEFT);
                    String text = getItemValue(item.title, item.statusCode);
                    // Only tracking numbers (source 3) longer than 23 characters that are not http
                    // or https URLs are wrapped. Other values print as a label followed by the
                    // value aligned right.
                    if (item.statusCode == 3 && text.length() > 23 && !URLUtil.isNetworkUrl(text)) {
                        if (text.length() > 32) {
                            String[] splitValue = splitPair(text);
                            // Values over 32 characters whose "/" or "=" split leaves a first part
                            // of 11 to 28 characters print the two parts on separate lines. For
                            // example, a 13-character serial, a "/" and a 21-character code (35 in
                            // all) split after the serial.
                            if (splitValue != null && splitValue.length == 2 && splitValue[0].length() < 29 && splitValue[0].length() > 10) {
                                receiptPrinter.addText(item.label, false);
                                receiptPrinter.setAlign(Paint.Align.RIGHT);
                                receiptPrinter.addText(splitValue[0], true);
                                receiptPrinter.writeText(splitValue[1]);
                            } else {
                                receiptPrinter.addText(item.label, false);
                                // Values over 32 characters that cannot be split that way print in
                                // right-aligned 28-character pieces.
                                String[] textSplits = splitChunks(text);
                                receiptPrinter.setAlign(Paint.Align.RIGHT);
                                for (String split : textSplits) {
                                    receiptPrinter.addText(split, true);
                                }
                            }
                        } else {
                            // Values of 24 to 32 characters put the label and the value on
                            // separate lines.
                            receiptPrinter.addText(item.label, true);
                            receiptPrinter.writeText(text);
                        }
                    } else {
                        receiptPrinter.addText(item.label, false);
                        receiptPrinter.setAlign(Paint.Align.RIGHT);
                        receiptPrinter.writeText(text);
                    }

                    receiptPrinter.setAlign(Paint.Align.LEFT);
                    receiptPrinter.newLine();
                } else if (item.getId() == 2 && item.statusCode == 7) {
                    receiptPrinter.newLine();
                    receiptPrinter.setAlign(Paint.Align.CENTER);
                    receiptPrinter.addText(transaction.getStoreName(), true);
                    receiptPrinter.setAlign(Paint.Align.LEFT);
                } else if (item.getId() == 2 && item.statusCode == 6 && transaction.getItems().size() == 1 && transaction.getItems().get(0).inquiry != null) {
                    JSONObject inquiry = new JSONObject(transaction.getItems().get(0).inquiry);
                    int count = 0;
                    for (Iterator<String> it = inquiry.keys(); it.hasNext(); ) {
                        String key = it.next();
                        // Unlike the text version, up to seven inquiry lines are drawn for both
                        // plain and array fields, and array keys are capitalized too.
                        if ((inquiry.get(key) instanceof String || inquiry.get(key) instanceof Integer) && count < 7) {
                            String title = key.substring(0, 1).toUpperCase() + key.substring(1);
                            receiptPrinter.setAlign(Paint.Align.LEFT);
                            receiptPrinter.addText(title.replace("Name", "Nama").replace("_", " "), false);
                            receiptPrinter.setAlign(Paint.Align.RIGHT);
                            receiptPrinter.addText(inquiry.optString(key), true);
                            count++;
                            receiptPrinter.newLine();
                        } else if (inquiry.get(key) instanceof JSONArray && count < 7) {
                            receiptPrinter.setAlign(Paint.Align.LEFT);
                            String title = key.substring(0, 1).toUpperCase() + key.substring(1);
                            receiptPrinter.addText(title, false);
                            receiptPrinter.setAlign(Paint.Align.RIGHT);
                            receiptPrinter.addText(inquiry.optString(key).replace("[", "").replace("]", "").replace("\"", ""), true);
                            count++;
                            receiptPrinter.newLine();
                        }
                    }
                } else if (item.getId() == 6) {
                    receiptPrinter.addSpace(5);
                    receiptPrinter.drawDivider();
                    receiptPrinter.addSpace(5);
                }
            }

            try {
                // The JPEG goes in the app's external cache folder, which is created if missing.
                File cacheFolder = activity.getExternalCacheDir();
                if (!cacheFolder.exists()) {
                    cacheFolder.mkdir();
                }
                Random rnd = new Random();
                // The file name is a random number from 0 to 89999 plus ".jpg".
                String path = ("" + rnd.nextInt(90000)) + ".jpg";
                File outputFile = new File(cacheFolder, path);

                FileOutputStream fos = new FileOutputStream(outputFile);
                try {
                    receiptPrinter.getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                } finally {
                    fos.close();
                }
                // The bitmaps are cleared after saving. The viewer gets the file path, an "INV#"
                // title, the chosen template, the transaction and the icon URL.
                bitmaps.clear();
                Intent intent = new Intent(activity, ImageViewerActivity.class);
                intent.putExtra("url", outputFile.getPath());
                intent.putExtra("title", "INV#" + transaction.getPaymentNumber());
                intent.putExtra("isstruk", true);
                intent.putExtra("template_data", (Serializable) templates.get(selectedTemplateIndex));
                intent.putExtra("data_printing", transaction);
                intent.putExtra("url_icon", iconUrl);
                activity.startActivity(intent);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Runs after a save failure too, since those errors are caught inside. A drawing error
            // in the outer block skips it and leaves the dialog open.
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
