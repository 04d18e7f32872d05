/*
 * Runs the checkout confirmation screen for one product, or for a bulk list of purchase entries.
 * It loads the product, gets the shipping options and prices the order against the chosen payment
 * method. onCreate builds an Order from the intent and loadConfirmation sends request tag 1.
 * onResult then routes each reply by its tag: 1 goes to parseProductData, which sends tag 2 for
 * the courier list. parseCourierList can send tag 3 (shipping costs), tag 9 (customer inquiry) or
 * schedule a top-up step. Every later event ends in refreshTotals, which recomputes totals from
 * the shared orderState and the flag fields and shows or hides the checkout button.
 */
package co.zalnevex.KONFIRMASI;

import app.pin.PinSuccessCallback;

import app.pagedata.AppConfig;

import app.core2.AlertDialogBuilder;
import app.core2.AsyncTaskRunner;

import app.checkout.CheckoutClickListener2;
import app.checkout.CheckoutCheckedListener;
import app.checkout.CheckoutRadioListener;
import app.checkout.CheckoutSelectionListener;
import app.checkout.KonfirmasiItemSelectListener;
import app.checkout.PaymentCountdownTimer;
import app.checkout.ConfirmDismissClickListener;
import app.checkout.ItemLine;
import app.checkout.DiscountCalculator;
import app.checkout.DiscountRule;
import app.checkout.ShippingType;
import app.checkout.ImageOption;
import app.checkout.PaymentOptionAdapter;

import app.order.CartItem;
import app.order.Order;
import app.order.OrderCounter;
import app.order.StaggeredSpanHelper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import app.util3.AppHelper;

import app.check.AppHandler;

import app.util2.AppUtils;

import app.checkout3.ResultCallback;
import app.checkout3.InsetsScrimDrawable;
import app.checkout3.FileUploader;

import app.handlers.TextWatcherAdapter;
import app.handlers.ActionClickListener;
import app.handlers.ActionClickListener2;
import app.handlers.ActionRunnable;

import views.ViewUtils;

import co.zalnevex.R;
import co.zalnevex.AKUN.OVERRIDE.OverrideTransaksi;
import co.zalnevex.KONFIRMASI.BULK.BulkTransaksiActivity;

import app.core2.AlertParams;
import base.BaseActivity;

import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Picasso;

import toast.ToastUtils;

import id.costum.EditTextCurrency;

import location.AddressInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives replies to its own requests through onResult, keyed by the integer tag passed to each
 * FileUploader. It also receives PIN outcomes through onSuccess and onCancel.
 */
public class KonfirmasiTranskasiSingle extends BaseActivity implements ResultCallback, PinSuccessCallback {
    public static final int DEFAULT_CODE = 0;
    public TextView totalText;
    public Button checkoutButton;
    /**
     * Stays null unless the product reply carries an alamat_user block with status ok and
     * data_alamat. refreshTotals and showAddress treat null as "no saved address".
     */
    public AddressInfo address = null;
    public CardView deliveryCard;
    public TextView addressHintText;
    /**
     * Set to true whenever a voucher is rejected or removed, in applyVoucher or in refreshTotals.
     * It is never reset within this class.
     */
    public Boolean voucherFailed = false;
    public LinearLayout addressLayout;
    public TextView recipientText;
    /**
     * Single mutable order model shared by every method here. It holds the item, quantity,
     * shipping type (inqueryData), shipping cost (counter), voucher, balance and membership state.
     */
    public Order orderState;
    public LinearLayout kodeUnikLayout;
    public RadioButton otherRadio;
    /**
     * Labels shown in serviceSpinner for the selected courier. refreshTotals treats an empty list
     * under EKSPEDISI as "no shipping cost available" and blocks checkout.
     */
    public ArrayList courierLabels = new ArrayList<>();
    /**
     * Raw list of ImageOption bank entries, built only when the rekening block is ok. Otherwise it
     * stays null, which the transfer branch of onResult tag 4 checks for.
     */
    public ArrayList bankList;
    public TextView priceText;
    public TextView subtotalText;
    public TextView shippingCostText;
    public TextView extraNoteText;
    public TextView extraFeeText;
    public TextView membershipInfoText;
    public TextView balanceText;
    public TextView insufficientBalanceText;
    public TextView variantText;
    public TextView statusText;
    public ImageView overrideImage;
    public CardView courierCard;
    public TextView infoText;
    public TextView quantityText;
    public TextView weightText;
    public TextView uniqueCodeText;
    /**
     * Non-null only when the courier list marks the product as a postpaid digital item. Its data
     * field stays null until a bill check reply (tag 7) arrives, and refreshTotals uses that to
     * label the button "Cek Tagihan" or "Bayar".
     */
    public AppConfig digitalBill = null;
    /**
     * The three enabled flags start true and may be turned off by advanced settings, the bulk mode
     * or a postpaid bill. refreshTotals blocks checkout when the checked radio's flag is false.
     */
    public Boolean balanceEnabled = true;
    public Boolean transferEnabled = true;
    public Boolean codEnabled = true;
    public Boolean uniqueCodeEnabled = false;
    public RadioButton balanceRadio;
    public RadioButton transferRadio;
    public Switch kodeUnikSwitch;
    public Switch dropshipSwitch;
    public EditText notesInput;
    public EditText codeInput;
    public Button addAddressButton;
    public Button payButton;
    public LinearLayout extraLayout;
    public LinearLayout othersLayout;
    public Button optionButton;
    public Button topupButton;
    public RadioGroup deliveryTypeGroup;
    public LinearLayout contentLayout;
    public LinearLayout courierLayout;
    public TextView ekspedisiText;
    public Button deliveryButton;
    public TextView deliveryNameText;
    public TextView deliveryFeeText;
    public LinearLayout deliveryInfoLayout;
    public TextView productNameText;
    public RadioGroup paymentGroup;
    public TextView noteText;
    public ImageView productImage;
    public TextView addressText;
    public TextView cityText;
    public RadioButton deliveryRadio;
    public RadioButton codRadio;
    public Spinner courierSpinner;
    public Spinner serviceSpinner;
    public JSONArray courierResults;
    public Spinner bankSpinner;
    public LinearLayout paymentLayout;
    public ProgressBar loadingBar;
    public TextView totalLabelText;
    /**
     * Comes from butuh_pin in the product reply. onSuccess clears it before re-running the
     * checkout click.
     */
    public Boolean needsPin = false;
    public Switch voucherSwitch;
    public TextView voucherResultText;
    public View voucherView;
    public Dialog voucherDialog;
    public LinearLayout resellerLayout;
    public EditTextCurrency resellerPriceInput;
    public TextView resellerText;
    /**
     * True when the product reply has an override block with status ok. It replaces the bank
     * options with the override image and may route a transfer payment to OverrideTransaksi.
     */
    public Boolean overrideActive = false;
    public LinearLayout quantityLayout;
    /**
     * Read from the override block's pascabayar flag. A postpaid bill keeps transfer enabled only
     * when both this flag and overrideActive are true.
     */
    public Boolean postpaidEnabled = false;
    /**
     * Non-null only while a bill check is waiting for a "wait" status to resolve. It is cancelled
     * and cleared on success, on failure and in onDestroy.
     */
    public CountDownTimer pollTimer = null;
    public Boolean showTopup = false;
    /**
     * Either "JNT" (the default) or "SICEPAT", the latter set in parseCourierList from
     * use_sicepat. onResult tag 6 uses it to pick the cost entry and to build the shipping
     * message.
     */
    public String courierName = "JNT";
    /**
     * Set from a numeric intent extra "nominal" above 999. inquiryPostpaid sends it as
     * amount_topup when it is non-null.
     */
    public String topupAmount = null;

    /**
     * Binds every view, builds orderState from the intent and then starts loading through
     * loadConfirmation. Nothing else is wired until the replies arrive.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) { // initial halaman
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_konfirmasi_transkasi_single);
        getSupportBar().setTitle("");
        getSupportBar().setElevation(0);
        getSupportBar().setDisplayHomeAsUpEnabled(true);
        InsetsScrimDrawable.applyInsetsActivity(this);
        totalText = (TextView) findViewById(R.id.text_total_transaksi_konfirmasi_ts);
        checkoutButton = (Button) findViewById(R.id.button_checkout_konfirmasi_ts);
        deliveryCard = (CardView) findViewById(R.id.card_delivery_konfirmasi_ts);
        addressHintText = (TextView) findViewById(R.id.textView37);
        addressLayout = (LinearLayout) findViewById(R.id.linearLayout2);
        recipientText = (TextView) findViewById(R.id.text_penerima_konfirmasi_ts);
        otherRadio = (RadioButton) findViewById(R.id.radio_lainnya_konfirmasi_ts);
        insufficientBalanceText = (TextView) findViewById(R.id.text_saldo_kurang_konfirmasi_ts);
        balanceRadio = (RadioButton) findViewById(R.id.radio_saldo_konfirmasi_ts);
        transferRadio = (RadioButton) findViewById(R.id.radio_transfer_konfirmasi_ts);
        paymentLayout = (LinearLayout) findViewById(R.id.linear_body_payment);
        deliveryRadio = (RadioButton) findViewById(R.id.radio_delivery_konfirmasi_ts);
        codRadio = (RadioButton) findViewById(R.id.radio_cod_konfirmasi_ts);
        kodeUnikSwitch = (Switch) findViewById(R.id.switch_kode_unik_konfirmasi_ts);
        addressText = (TextView) findViewById(R.id.text_alamat_penerima_konfirmasi_ts);
        cityText = (TextView) findViewById(R.id.text_kota_konfirmasi_ts);
        dropshipSwitch = (Switch) findViewById(R.id.switch_dropshipper_konfirmasi_ts);
        notesInput = (EditText) findViewById(R.id.edit_catatan_konfirmasi_ts);
        codeInput = (EditText) findViewById(R.id.edit_voucher_konfirmasi_ts);
        addAddressButton = (Button) findViewById(R.id.button_set_alamat_konfirmasi_ts);
        payButton = (Button) findViewById(R.id.button_set_pembayaran_konfirmasi_ts);
        extraLayout = (LinearLayout) findViewById(R.id.linear_hiden_option);
        optionButton = (Button) findViewById(R.id.button_option_konfirmasi_ts);
        courierCard = (CardView) findViewById(R.id.card_kurir_konfirmasi_ts);
        deliveryTypeGroup = (RadioGroup) findViewById(R.id.radio_delivery_type_konfirmasi_ts);
        contentLayout = (LinearLayout) findViewById(R.id.linearLayout15);
        courierLayout = (LinearLayout) findViewById(R.id.courier_layout_konfirmasi_ts);
        deliveryButton = (Button) findViewById(R.id.button_input_delivery_konfirmasi_ts);
        deliveryNameText = (TextView) findViewById(R.id.text_delivery_name_konfirmasi_ts);
        deliveryFeeText = (TextView) findViewById(R.id.text_ongkir_delivery_konfirmasi_ts);
        courierLayout = (LinearLayout) findViewById(R.id.courier_layout_konfirmasi_ts);
        serviceSpinner = (Spinner) findViewById(R.id.spinner_service_konfirmasi_ts);
        courierSpinner = (Spinner) findViewById(R.id.spinner_kurir_konfirmasi_ts);

        productNameText = (TextView) findViewById(R.id.text_nama_produk_konfirmasi_ts);
        balanceText = (TextView) findViewById(R.id.text_saldo_konfirmasi_ts);
        paymentGroup = (RadioGroup) findViewById(R.id.radio_payment_konfirmasi_ts);
        priceText = (TextView) findViewById(R.id.text_cart_item_price_konfirmasi_ts);
        subtotalText = (TextView) findViewById(R.id.text_total_ongkir_konfirmasi_ts);
        noteText = (TextView) findViewById(R.id.numer_texting15);
        extraNoteText = (TextView) findViewById(R.id.numer_text2);
        quantityText = (TextView) findViewById(R.id.text_jumlah_konfirmasi_ts);
        weightText = (TextView) findViewById(R.id.text_berat_konfirmasi_ts);
        shippingCostText = (TextView) findViewById(R.id.text_ekspedisi_konfirmasi_ts);
        productImage = (ImageView) findViewById(R.id.image_produk_konfirmasi_ts);
        bankSpinner = (Spinner) findViewById(R.id.spinner_bank_konfirmasi_ts);
        kodeUnikLayout = (LinearLayout) findViewById(R.id.linear_unik_konfirmasi_ts);
        othersLayout = (LinearLayout) findViewById(R.id.linear_others_option);
        voucherSwitch = (Switch) findViewById(R.id.voucher_switch_konfirmasi_ts);
        voucherResultText = (TextView) findViewById(R.id.text_voucher_status_konfirmasi_ts);
        deliveryInfoLayout = (LinearLayout) findViewById(R.id.linear_info_delivery_konfirmasi_ts);
        ekspedisiText = (TextView) findViewById(R.id.text_info_ekspedisi_konfirmasi_ts);
        extraFeeText = (TextView) findViewById(R.id.numer_text1_konfirmasi_ts);
        membershipInfoText = (TextView) findViewById(R.id.text_membership_konfirmasi_ts);
        resellerLayout = (LinearLayout) findViewById(R.id.linear_reseller_konfirmasi_ts);
        resellerPriceInput = (EditTextCurrency) findViewById(R.id.edit_reseller_konfirmasi_ts);
        resellerText = (TextView) findViewById(R.id.text_info_reseller_konfirmasi_ts);
        uniqueCodeText = (TextView) findViewById(R.id.text_min_extra_konfirmasi_ts);
        variantText = (TextView) findViewById(R.id.text_varian_konfirmasi_ts);
        statusText = (TextView) findViewById(R.id.text_status_cart_konfirmasi_ts);
        overrideImage = (ImageView) findViewById(R.id.image_hidden_override_konfirmasi_ts);
        topupButton = (Button) findViewById(R.id.button_topup_konfirmasi_ts);
        quantityLayout = (LinearLayout) findViewById(R.id.linear_jumlah_konfirmasi_ts);
        infoText = (TextView) findViewById(R.id.numer_text);
        loadingBar = (ProgressBar) findViewById(R.id.progress_konfirmasi_ts);
        totalLabelText = (TextView) findViewById(R.id.text_total_konfirmasi_ts);
        // Bulk mode: the quantity is the number of entries in list_bulk and the note fields are
        // empty. The list itself is kept in purchases, which setupPaymentOptions later uses to
        // force balance-only payment.
        if(getIntent().hasExtra("list_bulk")) {
            orderState = new Order(
                    getIntent().getStringArrayListExtra("list_bulk").size(),
                    getIntent().getStringExtra("id_barang"),
                    "",
                    ""
            );
            orderState.purchases = getIntent().getStringArrayListExtra("list_bulk");
        } else {
            // Single mode needs jumlah_item to be a numeric string. A missing or non-numeric extra
            // makes Integer.parseInt throw before any view is filled.
            orderState = new Order(
                    Integer.parseInt(getIntent().getStringExtra("jumlah_item")),
                    getIntent().getStringExtra("id_barang"),
                    getIntent().getStringExtra("catatan"), getIntent().getStringExtra("catatan_tambahan")
            );
            // The variant id is set only when the extra exists, so loadConfirmation sends
            // id_varian only in that case.
            if(getIntent().getStringExtra("varian")!=null) {
                orderState.variantId = getIntent().getStringExtra("varian");
            }
        }

        if(AppHelper.isHoliday(this)) { // toko sedang tutup
            // finish() is called before the toast, and the return keeps loadConfirmation from ever
            // running while the shop is closed.
            finish();
            Toast toast = Toast.makeText(this,"Maaf, toko "+getString(R.string.app_name)+" saat ini sedang tutup.",Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
            return;
        }
        // The progress dialog goes up before the first request. parseProductData dismisses it on
        // its early exits.
        AppHelper.showProgressDialog(this,"","Silahkan tunggu",false);
        loadConfirmation();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Home just closes the screen; the call still falls through to the base handler.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Checked on every resume, not only at creation, so a rooted device is logged out even
        // when it returns from another screen.
        if(AppHelper.isDeviceRooted(this)) {
            ToastUtils.makeErrorText(Toast.LENGTH_SHORT,this,"Aplikasi tidak bisa berjalan pada Android root").show();
            AppHelper.logout(this);
        }
    }

    /**
     * Sends the product detail request with tag 1, whose reply goes to parseProductData.
     * onActivityResult also calls it again after request code 400 returns OK, which reloads the
     * whole confirmation.
     */
    public final void loadConfirmation() {
        HashMap<String,String> params = new HashMap<>();
        params.put("url", getString(R.string.server_online_v)+"transaksi/single/detail_konfirmasi_single.php");
        params.put("id_user",AppHelper.getUserId(this));
        params.put("id_barang", orderState.productId);
        params.put("jumlah_barang",String.valueOf(orderState.quantity));
        // id_varian is sent only for a variant purchase, and saldo only when balance payments are
        // enabled, so the server reply can omit the variant or balance parts.
        if(orderState.variantId!=null) {
            params.put("id_varian",orderState.variantId);
        }
        if(AppHelper.isSaldoEnabled(this)) {
            params.put("saldo","true");
        }
        new FileUploader(this,params,1,this);
    }

    // cek tagihan pascabayar
    public static void inquiryPostpaid(KonfirmasiTranskasiSingle activity, boolean showProgress) {
        // Sends the bill check with tag 7, whose reply is handled in onResult. orderState.note is
        // the value every request here sends as token_trans, and the note text goes as catatan.
        HashMap<String,String> params = new HashMap<>();
        params.put("url", activity.getString(R.string.server_online_v)+"transaksi/single/inquery_pasca.php");
        params.put("token_trans", activity.orderState.note);
        params.put("catatan", activity.orderState.getNote());
        // The top-up amount is added only after a valid nominal was accepted in parseCourierList.
        if(activity.topupAmount != null) {
            params.put("amount_topup", activity.topupAmount);
        }
        new FileUploader(activity,params,7,activity);
        // The request is issued before the optional progress dialog is shown. Callers that poll
        // can pass false to avoid stacking dialogs.
        if(showProgress) {
            AppHelper.showProgressDialog(activity,"Silahkan tunggu","Sedang memeriksa tagihan...",false);
        }
    }

    /**
     * Single entry point for every reply, chosen by the tag given to FileUploader: 1 product, 2
     * courier list, 3 expedition costs, 4 order submission, 5 voucher, 6 COD courier cost, 7
     * postpaid bill, 8 balance, 9 customer inquiry, 10 bulk order.
     */
    @Override
    public final void onResult(int typeResult, String result) {
        if(typeResult == 1) {
            parseProductData(result);
        } else if(typeResult == 2) {
           parseCourierList(result);
        } else if(typeResult == 3) {
            try {
                // Tag 3 holds the costs for every regular expedition at once. Only a status code
                // of 200 inside rajaongkir.status stores the results; code 400 just shows a toast.
                JSONObject json = new JSONObject(result);
                if(json.optString("status").equals("ok")) {
                    JSONObject data = json.getJSONObject("data").getJSONObject("rajaongkir");
                    JSONObject status = data.getJSONObject("status");
                    if(status.optString("code").equals("400")) {
                        ToastUtils.makeErrorText(Toast.LENGTH_SHORT,this,"Maaf, ongkos kirim tidak ditemukan").show();
                    } else if(status.optString("code").equals("200")) {
                        courierResults = data.getJSONArray("results");

                        // The courier spinner listener is attached only after courierResults
                        // exists, because populateCourierCosts indexes into it.
                        courierSpinner.setOnItemSelectedListener(new CheckoutSelectionListener(0,this));

                        // Fills the service spinner for the first courier right away so a cost is
                        // available without a manual selection.
                        populateCourierCosts(0);
                    }
                    // Balance becomes the checked payment method whenever the reply status is ok,
                    // even when the cost code was neither 200 nor 400.
                    balanceRadio.setChecked(true);
                }
            } catch (JSONException e) {
                AppHelper.reportError(this,e,null);
            }
        } else if(typeResult == 4) {
            try {
                JSONObject json = new JSONObject(result);
                if(json.optString("status").equals("ok")) {
                    // Tag 4 is the order submission result. The args bundle carries the payment
                    // number, a local timestamp, the note and the formatted total to the result
                    // screen.
                    Bundle args = new Bundle();
                    args.putString("nomor_pembayaran",json.optString("nomor_pembayaran"));
                    args.putString("dari","konfirmasi");
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = new Date();
                    args.putString("tanggal_transaksi",dateFormat.format(date));
                    args.putString("catatan",noteText.getText().toString());
                    args.putString("total_bayar",AppHelper.formatRupiah(String.valueOf(orderState.getTotal())));
                    Intent intent;
                    // Any COD shipping type wins over the radio state, so a COD order always opens
                    // the COD result page even if another radio is checked.
                    if(this.orderState.inqueryData == ShippingType.COD_MANUAL || this.orderState.inqueryData == ShippingType.COD_JNT || this.orderState.inqueryData == ShippingType.DELIVERY_COD) {
                        args.putString("tipe_halaman","data_html_cod");
                        args.putString("metode","Cash On Delivery (COD)");
                        intent = AppHelper.getTransactionResultIntent(this,"cod",args);
                    } else if(balanceRadio.isChecked()) {
                        args.putString("tipe_halaman","data_html_saldo");
                        args.putString("metode",AppHelper.getSaldoName(this));
                        intent = AppHelper.getTransactionResultIntent(this,"saldo",args);
                    } else {
                        // A transfer with an active override opens OverrideTransaksi only when the
                        // total is above 1000. For example, a total of 1000 takes the normal bank
                        // branch, while 1001 opens OverrideTransaksi, which receives no args
                        // bundle.
                        if(overrideActive && orderState.getTotal() > 1000) {
                            intent = new Intent(this,OverrideTransaksi.class);
                        } else {
                            args.putString("tipe_halaman","data_html_rek");
                            // The bank label is added only when bankList is loaded (rekening
                            // status ok) and the spinner position indexes into it.
                            if(bankList != null && bankSpinner.getSelectedItemPosition() >= 0 && bankSpinner.getSelectedItemPosition() < bankList.size()) {
                                args.putString("metode",((ImageOption) bankList.get(bankSpinner.getSelectedItemPosition())).label);
                            }
                            intent = AppHelper.getTransactionResultIntent(this,"rekening",args);
                        }
                    }
                    // tipe_cod is "manual" only for COD_MANUAL. Every other order, COD or not, is
                    // marked "auto".
                    if(this.orderState.inqueryData == ShippingType.COD_MANUAL) {
                        intent.putExtra("tipe_cod","manual");
                    } else {
                        intent.putExtra("tipe_cod","auto");
                    }
                    intent.putExtra("nomor_pembayaran",json.optString("nomor_pembayaran"));
                    intent.putExtra("dari","konfirmasi");

                    // The confirmation screen closes after launching the result, so going back
                    // does not return to a submitted order.
                    startActivity(intent);
                    finish();
                } else if(json.optString("status").equals("error_process")) {
                    ToastUtils.makeErrorText(Toast.LENGTH_LONG,this,"Terdapat kendala dalam memproses pesanan anda, silahkan kontak admin untuk pengecekan lebih lanjut.").show();
                    finish();
                } else if(json.optString("status").equals("wrong_value")) {
                    ToastUtils.makeText(this,"Total pesanan anda mengalami perubahan, silahkan lakukan pemesanan ulang",Toast.LENGTH_LONG).show();
                    finish();
                }
            } catch (JSONException e) {
                AppHelper.reportError(this,e,null);
            }
        } else if(typeResult == 5) {
            try {
                JSONObject json = new JSONObject(result);
                if(json.optString("status").equals("ok")) {
                    JSONObject obj = json.getJSONObject("data");
                    // A reply with status ok but an empty kode_voucher is ignored. Only a
                    // non-empty code reaches applyVoucher.
                    if(!obj.optString("kode_voucher").equals("")) {
                        applyVoucher(obj);
                    }
                } else {
                    // voucherView must already hold the inflated voucher dialog view, since the
                    // error text is looked up inside it.
                    TextView errorText = (TextView) this.voucherView.findViewById(R.id.text_invalid_voucher);
                    errorText.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                AppHelper.reportError(this,e,null);
            }
        } else if(typeResult == 6) {
            try {
                JSONObject json = new JSONObject(result);
                if(json.optString("status").equals("ok")) {
                    // Tag 6 reads the cost list of the first result only. For a COD courier the
                    // reply is expected to describe a single courier.
                    JSONArray results = json.getJSONObject("data")
                                .getJSONObject("rajaongkir").getJSONArray("results")
                                .getJSONObject(0).getJSONArray("costs");
                    if(results.length()>0) {
                        JSONObject jnt = null;
                        // For the default courier the first cost entry is used. For the
                        // alternative one the loop keeps the last entry whose service is SIUNT,
                        // since it does not stop at the first match.
                        if (this.courierName == "JNT") {
                            jnt = results.getJSONObject(0);
                        } else if (this.courierName == "SICEPAT") {
                            for(int i=0; i<results.length(); i++) {
                                if (results.getJSONObject(i).optString("service").equals("SIUNT")) {
                                    jnt = results.getJSONObject(i);
                                }
                            }
                        }
                        // When no entry matches, shipping type and cost stay as they were and only
                        // a toast is shown, but totals are still refreshed.
                        if(jnt == null) {
                            ToastUtils.makeErrorText(Toast.LENGTH_LONG,this,"Ongkir tidak ditemukan").show();
                        } else {
                            // The first cost entry's value becomes the shipping cost and the order
                            // switches to COD_JNT, so refreshTotals sees a non-zero cost and
                            // allows checkout.
                            JSONObject price = jnt.getJSONArray("cost").getJSONObject(0);
                            orderState.counter = new OrderCounter(price.optInt("value"));
                            orderState.inqueryData = ShippingType.COD_JNT;
                            ekspedisiText.setText("Ekspedisi menggunakan " + this.courierName + " dengan ongkos kirim "+AppHelper.formatRupiah(price.optString("value"))+",-");
                            ekspedisiText.setVisibility(View.VISIBLE);
                        }
                        refreshTotals();
                    } else {
                        // An empty cost list still selects COD_JNT but with a cost of 0.
                        // refreshTotals treats that as an error while COD is checked, which keeps
                        // the checkout button hidden.
                        orderState.inqueryData = ShippingType.COD_JNT;
                        orderState.counter = new OrderCounter(0);
                        ekspedisiText.setText("Ekspedisi dengan " + this.courierName + " tidak ditemukan, silahkan coba dengan metode pembayaran lainnya.");
                        ekspedisiText.setVisibility(View.VISIBLE);
                        refreshTotals();
                    }
                }
            } catch (JSONException e) {
                AppHelper.reportError(this,e,null);
            }
        } else if(typeResult == 7) { // checkbill pascabayar
            try {
                JSONObject json = new JSONObject(result);
                // Every bill reply replaces the stored data. That is how refreshTotals tells "not
                // yet checked" (null) from "checked".
                this.digitalBill.data = json;

                statusText.setVisibility(View.VISIBLE);

                // When the bill is not successful, a status of "wait" means the provider has not
                // answered yet. Any other status, or a missing or unreadable reply, counts as
                // failure.
                if(!this.digitalBill.isDigiflazzSuccess()) {
                    // cek status menunggu respon
                    boolean pending;
                    try {
                        JSONObject response = this.digitalBill.data;
                        if(response != null) {
                            pending = response.optString("status").equals("wait");
                        } else {
                            pending = false;
                        }
                    } catch (Exception e) {
                        pending = false;
                    }
                    if(pending) {
                        // The countdown timer is started only once. Later "wait" replies arriving
                        // while it runs change nothing here.
                        if(this.pollTimer==null) {
                            statusText.setText("Sedang menunggu respon, silahkan tunggu...");
                            loadingBar.setVisibility(View.VISIBLE);
                            statusText.setTypeface(null, Typeface.BOLD);

                            this.pollTimer = new PaymentCountdownTimer(this,0).start();
                        }
                    } else {
                        // gagal
                        if(this.pollTimer!=null) {
                            // Failure stops any running poll before showing the message. The
                            // message includes the provider's text when digitalBill.reload is
                            // non-null.
                            loadingBar.setVisibility(View.GONE);
                            this.pollTimer.cancel();
                            this.pollTimer = null;
                        }
                        statusText.setText(digitalBill.reload!=null ? "Pengecekan gagal, data tidak ditemukan atau nomor id pelanggan salah. Note : "+digitalBill.reload.optString("message") : "Pengecekan data gagal, silahkan coba kembali nanti.");
                    }
                } else if(digitalBill.getSellingPrice()!=null) {
                    // On a successful bill with a selling price the poll stops, COD is turned off,
                    // and the bill amount replaces the item price and the displayed subtotal.
                    if(this.pollTimer!=null) {
                        loadingBar.setVisibility(View.GONE);
                        this.pollTimer.cancel();
                        this.pollTimer = null;
                    }
                    statusText.setTypeface(null, Typeface.NORMAL);
                    // Transfer stays allowed only when both overrideActive and postpaidEnabled are
                    // true. Either one false disables it, and refreshTotals then rejects a checked
                    // transfer radio.
                    if(!this.overrideActive || !postpaidEnabled) {
                        this.transferEnabled = false;
                    }
                    this.codEnabled = false;
                    statusText.setText(digitalBill.buildBillDetail());
                    orderState.item.price = digitalBill.getSellingPrice();
                    priceText.setText(AppHelper.formatRupiah(String.valueOf(orderState.item.price)));
                    subtotalText.setText("Sub total : "+AppHelper.formatRupiah(String.valueOf(orderState.getSubtotal())));
                    // The membership state's product price is kept in line with the new subtotal.
                    // Errors here are swallowed so the bill display still completes.
                    try {
                        if(orderState.shipState != null) {
                            orderState.shipState.productPrice = orderState.getSubtotal();
                        }
                    } catch (Exception e) {
                    }
                    // Customer details from the bill, when present, are stored as the order's
                    // inquiry data.
                    if(digitalBill.buildCustomerInfo()!=null) {
                        orderState.setInquery(digitalBill.buildCustomerInfo());
                    }
                }
                // Runs for every bill outcome, including pending and failed, so the button text
                // and error state follow digitalBill.
                refreshTotals();
            } catch (Exception e) {
                AppHelper.reportError(this,e,null);
            }
        } else if(typeResult==8) { // check saldo baru
            try {
                JSONObject object = new JSONObject(result);
                // Tag 8 updates the balance only when the reply has a saldo key, then rechecks
                // whether the balance covers the total.
                if(object.has("saldo")) {
                    orderState.balance = object.optInt("saldo");
                    refreshTotals();
                }
            } catch (Exception e) {
                AppHelper.reportError(this,e,null);
            }
        } else if(typeResult==9) {  // tampilkan inquery data pelanggan
            try {
                JSONObject json = new JSONObject(result);
                if(json.optString("status").equals("ok")) {
                    // Tag 9 needs a nested data.data object. Any parse failure is swallowed
                    // silently and the screen keeps working without customer details.
                    if(json.getJSONObject("data").has("data")) {
                        JSONObject data = json.getJSONObject("data").getJSONObject("data");
                        if(AppHelper.getPascaList(data)!=null) {
                            statusText.setVisibility(View.VISIBLE);
                            statusText.setText(AppHelper.buildCustomerInfoText(data));
                            this.orderState.setInquery(AppHelper.getPascaList(data));
                        }
                    }
                }
            } catch (Exception e) {
            }
        } else if(typeResult == 10) {
            try {
                JSONObject object = new JSONObject(result);
                // Tag 10 opens the bulk transaction screen only when both status ok and a uuid are
                // present, then closes this one.
                if(object.optString("status").equals("ok") && object.has("uuid")) {
                    Intent intent = new Intent(this,BulkTransaksiActivity.class);
                    intent.putExtra("uuid",object.optString("uuid"));
                    intent.putExtra("new","new");
                    startActivity(intent);
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * PIN verified: needsPin is cleared first, and then the checkout button's listener (tag 6, set
     * in parseCourierList) runs again, so it does not ask for the PIN a second time.
     */
    @Override
    public final void onSuccess() {
        this.needsPin = false;
        checkoutButton.performClick();
    }

    /**
     * A cancelled PIN entry leaves the screen and needsPin unchanged.
     */
    @Override
    public final void onCancel() {
    }

    /**
     * The poll timer is cancelled here so it cannot fire against a destroyed activity.
     */
    @Override
    public void onDestroy() {
        if(this.pollTimer!=null) {
            this.pollTimer.cancel();
            this.pollTimer = null;
        }
        super.onDestroy();
    }


    /**
     * Handles the tag 1 reply. It validates the product and the transaction token, fills the item
     * views, reads banks, address, balance, membership and override settings, and finally requests
     * the courier list (tag 2). Any exception is logged and stops the remaining steps.
     */
    public final void parseProductData(String result) {
        try {
            JSONObject json = new JSONObject(result);
            JSONObject produk = json.getJSONObject("produk");
            // A missing product, a missing token_trans or an empty token all close the screen,
            // since no later request can be made without the token.
            if(produk.optString("status").equals("none") || !json.has("token_trans") || json.optString("token_trans","").equals("")) {
                ToastUtils.makeText(this,"Produk tidak ditemukan",Toast.LENGTH_SHORT).show();
                AppHelper.dismissProgressDialog();
                finish();
                return;
            }
            JSONObject prod_data = produk.getJSONObject("data_produk");
            String imageUrl = prod_data.optString("url_gambar_barang");
            // The product's id_origin is stored as the cart item's sku. It is reused as id_origin
            // for the courier request and the membership check.
            CartItem cart = new CartItem(
                    prod_data.optString("id_origin"), // id
                    prod_data.optString("nama_barang"),  // label
                    imageUrl,  // img
                    prod_data.optString("harga_grosir"),  //price_wholesale
                    prod_data.optString("setting_barang"),  //setting_barang
                    prod_data.optInt("berat"), // weight
                    prod_data.optInt("harga_barang"), // price
                    prod_data.optInt("stok_barang"), // stock
                    prod_data.optString("id_kategori")  // kategori
            );
            String id_origin = cart.sku;
            if (json.has("varian")) {
                JSONObject varian = json.getJSONObject("varian");
                // A variant with status ok overrides the item's price and stock and appends its
                // name to the title. For example, "Shirt" with variant "Red" becomes "Shirt
                // (Red)".
                if (varian.optString("status").equals("ok")) {
                    JSONObject var_data = varian.getJSONObject("data_varian");
                    var_data.optString("id_varian");
                    String var_label = var_data.optString("judul_varian");
                    int var_price = var_data.optInt("harga_varian");
                    int var_stock = var_data.optInt("stok_varian");
                    AppHelper.isMainTab(var_data.optString("tipe_varian"));
                    ItemLine pickedType = new ItemLine(var_label,var_price,var_stock);
                    orderState.variant = pickedType;
                    if(orderState.variant != null) {
                        cart.title = cart.title+" ("+pickedType.name+")";
                        cart.setPrice(pickedType.unitPrice);
                        cart.setStock(pickedType.getQuantity());
                    }
                }
            }
            // The item must be set on the order before the stock checks below, because they read
            // orderState.item.
            orderState.setCartItem(cart);
            orderState.setToken(json.optString("token_trans"));
            // Zero or negative stock closes the screen. A quantity above stock is clamped instead:
            // ordering 5 with stock 3 continues with quantity 3.
            if(orderState.item.stock<=0) {
                ToastUtils.makeText(this,"Produk ini tidak memiliki stok",Toast.LENGTH_SHORT).show();
                AppHelper.dismissProgressDialog();
                finish();
                return;
            } else if(orderState.quantity > orderState.item.stock) {
                ToastUtils.makeText(this,"Jumlah pemesanan melebihi stok",Toast.LENGTH_SHORT).show();
                orderState.setQuantity(orderState.item.stock);
            }
            this.productNameText.setText(cart.title);
            getSupportBar().setTitle("Beli "+cart.title);
            priceText.setText(AppHelper.formatRupiah(String.valueOf(cart.price)));
            quantityText.setText(String.valueOf(orderState.quantity));
            weightText.setText(orderState.getWeightText());
            // The quantity row is hidden only for a single weightless item. Quantity 1 with weight
            // 0 hides it, while quantity 1 with weight 200 or quantity 2 with weight 0 shows it.
            if(orderState.item.weight*orderState.quantity == 0 && orderState.quantity == 1) {
                this.quantityLayout.setVisibility(View.GONE);
            } else {
                this.quantityLayout.setVisibility(View.VISIBLE);
            }
            subtotalText.setText("Sub total : "+AppHelper.formatRupiah(String.valueOf(orderState.getSubtotal())));
            // The image loads only when the URL is neither empty nor the literal text "null".
            if(!imageUrl.equals("") && !imageUrl.equals("null")) {
                RequestCreator imgLoader = Picasso.get().load(imageUrl);
                imgLoader.placeholder(R.drawable.image_placeholder);
                imgLoader.into(productImage);
            }
            if(orderState.getNote()!=null && !orderState.getNote().equals("")) {
                noteText.setVisibility(View.VISIBLE);
                noteText.setText(orderState.getNote());
            }
            try {
                if(orderState.inquery != null) {
                    JSONObject customVariant = orderState.inquery;
                    // Custom variants are rendered as "name. a, b, c.", with the last option
                    // ending in a period instead of a comma.
                    if(customVariant.has("nama_var")) {
                        // menggunakan custom varian
                        StringBuilder sb = new StringBuilder();
                        sb.append(customVariant.optString("nama_var") + ". ");
                        if(customVariant.has("opsi")) {
                            for(int i=0; i<customVariant.getJSONArray("opsi").length(); i++) {
                                if(i == customVariant.getJSONArray("opsi").length()-1) {
                                    sb.append(customVariant.getJSONArray("opsi").optString(i)+".");
                                } else {
                                    sb.append(customVariant.getJSONArray("opsi").optString(i)+", ");
                                }
                            }
                        }
                        variantText.setVisibility(View.VISIBLE);
                        variantText.setText(sb);
                    } else if(customVariant.has("warna") || customVariant.has("ukuran")) {
                        // menggunakan varian warna dan ukuran
                        StringBuilder sb = new StringBuilder();
                        // Colour and size are printed on separate lines only when both are
                        // present.
                        if(customVariant.has("warna")) {
                            sb.append("Warna : "+customVariant.optString("warna"));
                        }
                        if(customVariant.has("warna") && customVariant.has("ukuran")) {
                            sb.append("\n");
                        }
                        if(customVariant.has("ukuran")) {
                            sb.append("Ukuran : "+customVariant.optString("ukuran"));
                        }
                        variantText.setVisibility(View.VISIBLE);
                        variantText.setText(sb);
                    } else {
                        // Any other non-empty inquiry object is wrapped and shown in the status
                        // text. Errors in this block are only logged, so loading continues.
                        if(customVariant.keys().hasNext()) {
                            orderState.wrapInquery();
                            statusText.setVisibility(View.VISIBLE);
                            statusText.setText(orderState.getInqueryText());
                        }
                    }
                }
            } catch (Exception e) {
                AppHelper.logError(this,e);
            }
            // With quantity 1 the unit price line is hidden. Otherwise it reads "price x
            // quantity".
            if(orderState.quantity==1) {
                priceText.setVisibility(View.GONE);
            } else {
                priceText.setVisibility(View.VISIBLE);
                priceText.setText(orderState.getPriceText()+" x "+String.valueOf(orderState.quantity));
            }
            // getJSONObject throws when rekening is missing, which aborts everything below through
            // the outer catch. The bank list is built only when its status is ok.
            JSONObject rekening = json.getJSONObject("rekening");
            if(rekening.optString("status").equals("ok")) {
                JSONArray rawBank = rekening.getJSONArray("data_rek");
                bankList = new ArrayList<>();
                for(int i=0; i<rawBank.length(); i++) {
                    JSONObject bankItem = rawBank.getJSONObject(i);
                    this.bankList.add(new ImageOption(bankItem.optString("nama_bank"),bankItem.optString("logo")));
                }
                PaymentOptionAdapter bankAdapter = new PaymentOptionAdapter(this,bankList);
                bankSpinner.setAdapter(bankAdapter);
            }
            // Both button listeners are registered here with tags 4 and 5. Tag 5 is also triggered
            // programmatically in parseCourierList when no address exists.
            this.payButton.setOnClickListener(new CheckoutClickListener2(this,4));

            this.addAddressButton.setOnClickListener(new CheckoutClickListener2(this,5));
            if(json.has("alamat_user")) {
                if(json.getJSONObject("alamat_user").optString("status").equals("ok") && json.getJSONObject("alamat_user").has("data_alamat")) {
                    JSONObject addressRaw = json.getJSONObject("alamat_user").getJSONObject("data_alamat");
                    address = new AddressInfo(addressRaw);
                }
            }
            // The balance radio is labelled with the app's balance name, unless the configured
            // name is the generic "Saldo".
            if(AppHelper.isSaldoEnabled(this)) {
                balanceRadio.setVisibility(View.VISIBLE);
                if(AppHelper.getSaldoName(this).equals("Saldo")) {
                    balanceRadio.setText("Saldo "+getString(R.string.app_saldo_name));
                } else {
                    balanceRadio.setText("Saldo "+AppHelper.getSaldoName(this));
                }

            }
            // A zero or missing saldo shows the insufficient-balance note and stores 0. A positive
            // value is stored as the order balance.
            if(json.optInt("saldo",0)<=0) {
                insufficientBalanceText.setVisibility(View.VISIBLE);
                orderState.balance = 0;
            } else {
                orderState.balance = json.optInt("saldo",0);
            }
            this.needsPin = json.optBoolean("butuh_pin", false);
            // setup membership
            if(json.has("membership")) {
                JSONObject membership = json.getJSONObject("membership");
                if (membership.optString("status").equals("ok")) {
                    JSONObject ship = membership.getJSONObject("data_ship");
                    // Membership data is applied only if AppHelper.isShippingAllowed accepts it
                    // for this product's origin and label. Points and reseller handling depend on
                    // that.
                    if(AppHelper.isShippingAllowed(ship,id_origin,cart.getLabel())) {
                        orderState.applyShip(ship);
                        if(json.has("data_poin")) {
                            JSONObject poin = json.optJSONObject("data_poin");
                            if(poin != null) {
                                // Points settings are always saved when present, but the order is
                                // marked delivered only for an "aktif" client status.
                                if(poin.optString("status_client").equals("aktif")) {
                                    orderState.markDelivered();
                                }
                                AppUtils.savePoinSettings(this, poin);
                            }
                        }
                        // The reseller price field is wired (text watcher tag 7 and bound to the
                        // dropship switch) only when the membership config has reseller set to
                        // true.
                        if(orderState.shipState != null && orderState.shipState.getConfig().optBoolean("reseller",false)) {
                            resellerPriceInput.addTextChangedListener(new TextWatcherAdapter(7,this));
                            orderState.shipState.bindViews(resellerPriceInput,dropshipSwitch);
                            resellerLayout.setVisibility(View.VISIBLE);
                        } else {
                            resellerLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
            if(json.has("override")) {
                JSONObject override = json.getJSONObject("override");
                if(override.optString("status").equals("ok")) {
                    overrideActive = true;
                    // The transfer radio takes the override title unless the title is the literal
                    // text "null".
                    if(!override.optString("judul").equals("null")) {
                        this.transferRadio.setText(override.optString("judul"));
                    }
                    // The override image is loaded only over HTTPS. It is invalidated and loaded
                    // with NO_CACHE, so a changed image on the server is always fetched again.
                    if(!override.optString("url_gambar").equals("none") && URLUtil.isHttpsUrl(override.optString("url_gambar"))) {
                        Picasso.get().invalidate(override.optString("url_gambar"));
                        this.overrideImage.setVisibility(View.VISIBLE);
                        RequestCreator imgLoader = Picasso.get().load(override.optString("url_gambar"));
                        imgLoader.placeholder(R.drawable.image_placeholder);
                        imgLoader.networkPolicy(NetworkPolicy.NO_CACHE);
                        imgLoader.into(overrideImage);
                    }
                    postpaidEnabled = override.optBoolean("pascabayar",false);
                }
            }
            // Requests the courier list (tag 2) with support_pasca set, so postpaid digital
            // products can be flagged in the reply.
            HashMap<String,String> params = new HashMap<>();
            params.put("url", getString(R.string.server_online_v)+"transaksi/get_ekspedisi.php");
            params.put("id_origin",id_origin);
            params.put("token_trans",orderState.note);
            params.put("support_pasca","true");
            AppHelper.showProgressDialog(this,"","Silahkan tunggu...",false);
            new FileUploader(this,params,2,this);
            // Cashback is evaluated after the courier request has been sent, using the item's
            // extras.
            applyCashbackFromObject(cart.getExtras());
        } catch (Exception e) {
            AppHelper.logError(this,e);
        }
    }

    /**
     * Handles the tag 2 reply. Each courier entry maps to a ShippingType; regular expedition names
     * fill the courier spinner. The method then either asks for expedition costs, prices a custom
     * courier, or starts address entry, and finally sets up the payment options.
     */
    public final void parseCourierList(String result) {
        try {
            JSONObject json = new JSONObject(result);
            if(json.optString("status").equals("ok")) {
                JSONArray couriers = json.getJSONArray("data");
                ArrayList<String> options = new ArrayList<>();
                ArrayList<ShippingType> types = new ArrayList<>();
                // inqueryData is overwritten by DIGITAL or DELIVERY entries as they are met, so
                // with several such entries the last one decides the starting type.
                for(int i=0; i<couriers.length();i++) {
                    JSONObject selectedCourier = couriers.getJSONObject(i);
                    if(selectedCourier.optString("nama_ekspedisi").equals("PRODUK DIGITAL")) {
                        types.add(ShippingType.DIGITAL);
                        orderState.inqueryData = ShippingType.DIGITAL;
                        // For a postpaid digital product an AppConfig with null data marks the
                        // bill as "not checked yet". A checked transfer radio only triggers an
                        // info toast here.
                        if(json.optBoolean("is_pasca_digi",false)) {
                            if(transferEnabled && transferRadio.isChecked()) {
                                ToastUtils.makeInfoText(Toast.LENGTH_LONG,this,"Pembelian Pascabayar hanya bisa menggunakan saldo").show();
                            }
                            AppConfig bill = new AppConfig(0);
                            bill.data = null;
                            this.digitalBill = bill;
                        } else {
                            this.digitalBill = null;
                        }
                    } else if(selectedCourier.optString("nama_ekspedisi").equals("DELIVERY")) {
                        // A DELIVERY entry counts only when it carries delivery_setting. Its
                        // distance pricing is stored in orderState.address, which onActivityResult
                        // later fills with the chosen location. The start type is DELIVERY_COD
                        // even though DELIVERY is added to the list.
                        if(selectedCourier.has("delivery_setting")) {
                            JSONObject settings = new JSONObject(selectedCourier.optString("delivery_setting"));
                            DiscountRule rule = new DiscountRule(settings.optInt("max_km"),settings.optInt("harga_km"),settings.optDouble("lat"),settings.optDouble("lng"),settings.optInt("min_km"),settings.optInt("harga_minimal_km"));
                            types.add(ShippingType.DELIVERY);
                            this.deliveryButton.setOnClickListener(new CheckoutClickListener2(this,1));
                            orderState.address = rule;
                            orderState.inqueryData = ShippingType.DELIVERY_COD;
                        }
                    }  else if(selectedCourier.has("nama_ekspedisi")) {
                        if(selectedCourier.optString("nama_ekspedisi").equals("COD JNT")) {
                            types.add(ShippingType.COD_JNT);
                            // cek gunakan sicepat atau tidak
                            if(!selectedCourier.optString("data_kostum_ekspedisi").equals("") && !selectedCourier.optString("data_kostum_ekspedisi").equals("null")) {
                                // The alternative COD courier is chosen only when
                                // data_kostum_ekspedisi is a real JSON string with use_sicepat set
                                // to true.
                                JSONObject custom = new JSONObject(selectedCourier.optString("data_kostum_ekspedisi"));
                                if(custom.optBoolean("use_sicepat",false)) {
                                    this.courierName = "SICEPAT";
                                }
                            }
                        } else if(selectedCourier.optString("nama_ekspedisi").equals("COD MANUAL")) {
                            types.add(ShippingType.COD_MANUAL);
                        } else if(selectedCourier.optString("nama_ekspedisi").equals("KOSTUM")) {
                            if(selectedCourier.has("data_kostum_ekspedisi")) {
                                JSONObject customCourier = new JSONObject(selectedCourier.optString("data_kostum_ekspedisi"));
                                // A custom courier has a flat price per unit.
                                // updateShippingSpinner multiplies it by a unit count derived from
                                // the weight.
                                ItemLine pickedCourier = new ItemLine(customCourier.optString("nama_kostum_ekspedisi"),Integer.valueOf(customCourier.optInt("harga_kostum_ongkir")));
                                types.add(ShippingType.KOSTUM);
                                orderState.customCourier = pickedCourier;
                            }
                        } else {
                            // Any other named entry is a regular expedition; its name becomes a
                            // spinner option and part of the cost request.
                            types.add(ShippingType.EKSPEDISI);
                            options.add(selectedCourier.optString("nama_ekspedisi"));
                        }
                    }
                    // Extra shipping data builds shipInfo for the payment group. A later entry
                    // with data_tambahan replaces an earlier one.
                    if(selectedCourier.has("data_tambahan") && !selectedCourier.optString("data_tambahan").equals("null") && !selectedCourier.optString("data_tambahan").equals("")) {
                        JSONObject extra = new JSONObject(selectedCourier.optString("data_tambahan"));
                        orderState.shipInfo = new AppHandler(extra,this.paymentGroup,15,false);
                    }
                }
                orderState.shippingTypes = types;
                // The custom courier's name goes after all regular names, so it is the last
                // spinner option.
                if(types.contains(ShippingType.KOSTUM)) {
                    options.add(orderState.customCourier.name);
                }
                // showAddress is true when an address exists, or for a digital product without
                // one. Otherwise the address layout is hidden and the address entry button is
                // clicked automatically.
                if(this.showAddress()) {
                    if (options.size() > 0) {
                        courierLayout.setVisibility(View.VISIBLE);
                        ArrayAdapter arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, options);
                        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        courierSpinner.setAdapter(arrayAdapter);
                        if(orderState.shippingTypes.contains(ShippingType.EKSPEDISI)) {
                            // gabungkan nama kurir, kecuali ekspedisi kostum
                            StringBuilder sb = new StringBuilder();
                            // Regular courier names are joined with ":" and lower-cased, leaving
                            // out the custom courier's name. For example, "JNE" and "POS" become
                            // "jne:pos" after the trailing colon is cut.
                            for(String courier : options) {
                                if(orderState.customCourier != null) {
                                    if(!orderState.customCourier.name.equals(courier)) {
                                        sb.append(courier+":");
                                    }
                                } else {
                                    sb.append(courier+":");
                                }
                            }
                            // hitung ongkir tipe ekspedisi
                            String couriers2 = sb.substring(0,sb.toString().length()-1).toLowerCase();
                            HashMap<String,String> params = new HashMap<>();
                            params.put("url", getString(R.string.server_online_v)+"transaksi/single/hitung_ongkir_single.php");
                            params.put("id_barang",orderState.productId);
                            params.put("jumlah",String.valueOf(orderState.quantity));
                            params.put("nama_kurir", couriers2);
                            params.put("token_trans",orderState.note);
                            params.put("tipe","checkall");
                            AppHelper.showProgressDialog(this,"","Memeriksa ongkos kirim...",false);
                            // Asks for all regular expedition costs in one call (tag 3, type
                            // checkall), handled in onResult.
                            new FileUploader(this,params,3,this);
                        } else if(orderState.shippingTypes.contains(ShippingType.KOSTUM)) {
                            // With only a custom courier, its flat cost is applied at once and
                            // transfer is pre-selected.
                            orderState.inqueryData = ShippingType.KOSTUM;
                            setupPaymentOptions();
                            this.updateShippingSpinner();
                            this.transferRadio.setChecked(true);
                        }
                    }
                } else {
                    this.addressLayout.setVisibility(View.GONE);
                    ToastUtils.makeInfoText(Toast.LENGTH_SHORT,this,"Silahkan tambahkan alamat pengiriman anda").show();
                    this.addAddressButton.performClick();
                }
                // The checkout listener is set here, after shipping types are known, with tag 6.
                // onSuccess re-triggers it.
                checkoutButton.setOnClickListener(new CheckoutClickListener2(this,6));
                if (orderState.inqueryData == ShippingType.DIGITAL && orderState.item.extras!=null && orderState.item.extras.has("digital")) {
                    // A prepaid electricity product first checks the customer number (tag 9) using
                    // the order note.
                    if(orderState.item.extras.optJSONObject("digital").optBoolean("is_pln_pra",false)) {
                        // pln pra (cek id pelanggan)
                        HashMap<String,String> params = new HashMap<>();
                        params.put("url", getString(R.string.server_online_v)+"transaksi/inquery_pln.php");
                        params.put("token_trans",orderState.note);
                        params.put("catatan",orderState.getNote());
                        AppHelper.showProgressDialog(this,"Silahkan tunggu","Memeriksa nomor pelanggan...",false);
                        new FileUploader(this,params,9,this);
                    } else if(orderState.item.extras.optJSONObject("digital").optBoolean("is_emoney_bebas",false)) {
                        try {
                            // A free-amount top-up uses the intent's nominal only if it is all
                            // digits and above 999. For example, "50000" is accepted and triggers
                            // ActionRunnable 6 after 200 ms, while "999" or "5.000" opens the
                            // price dialog.
                            if (this.getIntent()!=null && this.getIntent().hasExtra("nominal") && TextUtils.isDigitsOnly(this.getIntent().getStringExtra("nominal")) && Integer.parseInt(this.getIntent().getStringExtra("nominal")) > 999) {
                                this.topupAmount = this.getIntent().getStringExtra("nominal");
                                new Handler().postDelayed(new ActionRunnable(6, this), 200);
                            } else {
                                // input harga
                                showPriceInputDialog();
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
            // Payment options are set up even when the reply status is not ok.
            setupPaymentOptions();
        } catch (JSONException e) {
            AppHelper.reportError(this,e,null);
        }
    }

    /**
     * Fills the address card when an address exists and returns true. Without an address it
     * returns true only for a digital product, and it returns false if filling the views throws.
     */
    public final Boolean showAddress() {
        try {
            if(address == null) {
                return orderState.inqueryData == ShippingType.DIGITAL;
            }
            addressLayout.setVisibility(View.VISIBLE);
            addressHintText.setVisibility(View.GONE);
            recipientText.setText((String) address.recipientName);
            addressText.setText(address.getFullAddress());
            cityText.setText((String) address.city + ", " + (String) address.province);
            return true;
        } catch (Exception e) {
            AppHelper.reportError(this,e,null);
            return false;
        }
    }

    public final void updateShippingSpinner() {
        // The custom courier's quantity comes from AppHelper.calcPageCount applied to the total
        // weight (item weight × order quantity). Its subtotal then becomes the shipping cost.
        this.orderState.customCourier.quantity = AppHelper.calcPageCount(orderState.item.weight * orderState.quantity);
        this.orderState.counter = new OrderCounter(this.orderState.customCourier.getSubtotal());
        this.courierLabels.clear();
        this.courierLabels.add(AppHelper.formatRupiah(String.valueOf(orderState.customCourier.getSubtotal())));
        // The old service listener is removed before the one-entry adapter is set, so the custom
        // cost is not routed through a listener built for expedition services.
        this.serviceSpinner.setOnItemSelectedListener(null);
        ArrayAdapter arrayAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, courierLabels);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        serviceSpinner.setAdapter(arrayAdapter);
        // The spinner shows just one label, the formatted custom cost, and totals are recomputed
        // with it.
        refreshTotals();
    }

    /**
     * Fills the service spinner for the courier at index in courierResults. It keeps a parallel
     * list of costs in which entry i is the price for label i, and hands that list to the
     * selection listener.
     */
    public final void populateCourierCosts(int index) {
        try {
            // A fresh list is created on every call, so earlier adapters keep their old list.
            this.courierLabels = new ArrayList<>();
            this.courierLabels.clear();
            ArrayList<OrderCounter> items = new ArrayList<>();
            JSONObject jsonObject = courierResults.getJSONObject(index);
            JSONArray costs = jsonObject.getJSONArray("costs");
            // A courier without costs that is not the last one moves the courier spinner to the
            // next index and returns. For example, with three couriers and index 0 empty, index 1
            // gets selected. An empty last courier falls through with no labels.
            if(costs.length()==0 && (courierResults.length()-1)>index) {
                ToastUtils.makeText(this,"Ongkos kirim "+this.courierSpinner.getSelectedItem().toString()+" tidak tersedia",Toast.LENGTH_SHORT).show();
                this.courierSpinner.setSelection(index+1,true);
                return;
            }
            for(int i=0; i<costs.length(); i++) {
                JSONObject costItem = costs.getJSONObject(i);
                // Each label is the service name, the formatted price followed by ",-", and
                // "Estimasi" with the estimated delivery time. Only the first cost entry of each
                // service is read.
                StringBuilder sb = new StringBuilder(costItem.optString("service")); // service couriers
                JSONObject sub_item = costItem.getJSONArray("cost").getJSONObject(0);
                sb.append(" ("+AppHelper.formatRupiah(sub_item.optString("value"))+",-)");
                sb.append(" Estimasi "+sub_item.optString("etd"));
                // For the courier code jne, a service is listed only if shipInfo allows it.
                // Without shipInfo every service is listed, as for other couriers.
                if(jsonObject.optString("code").equalsIgnoreCase("jne")) {
                    if(orderState.shipInfo != null ? orderState.shipInfo.isJneServiceEnabled(costItem.optString("service").toLowerCase()) : true) {
                        this.courierLabels.add(sb.toString());
                        jsonObject.optString("code");
                        costItem.optString("service");
                        items.add(new OrderCounter(sub_item.optInt("value")));
                    }
                } else {
                    this.courierLabels.add(sb.toString());
                    jsonObject.optString("code");
                    costItem.optString("service");
                    items.add(new OrderCounter(sub_item.optInt("value")));
                }
            }
            ArrayAdapter arrayAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, courierLabels);
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            serviceSpinner.setAdapter(arrayAdapter);

            // The selection listener is attached only when at least one service exists. For a
            // regular expedition with none, checkout is hidden.
            if(this.courierLabels.size()>0) {
                serviceSpinner.setOnItemSelectedListener(new KonfirmasiItemSelectListener(this,items));
            } else if(orderState.inqueryData == ShippingType.EKSPEDISI) {
                ToastUtils.makeText(this,"Ongkos kirim tidak tersedia",Toast.LENGTH_SHORT).show();
                checkoutButton.setVisibility(View.INVISIBLE);
            }
        } catch (JSONException e) {
            AppHelper.reportError(this,e,null);
        }
    }

    /**
     * Wires the payment and delivery controls from the shipping types found in parseCourierList
     * and from stored settings. It pre-selects a payment radio and recomputes totals. It needs
     * orderState.shippingTypes to be set, and any exception is reported and ends the setup early.
     */
    public final void setupPaymentOptions() {
        try {
            optionButton.setOnClickListener(new CheckoutClickListener2(this,3));
            SharedPreferences pref = getSharedPreferences("settings",Context.MODE_PRIVATE);
            // The dropship switch appears only when the "settings" preferences hold dropship equal
            // to 1. Membership rules can then disable it.
            if(pref.getInt("dropship",0)== 1) {
                dropshipSwitch.setVisibility(View.VISIBLE);
                dropshipSwitch.setOnCheckedChangeListener(new CheckoutCheckedListener(this,0));
            }
            if(orderState.shipState != null && dropshipSwitch.getVisibility() == View.VISIBLE && orderState.shipState.isDropshipDisabled()) {
                dropshipSwitch.setEnabled(false);
            }
            voucherSwitch.setOnCheckedChangeListener(new CheckoutCheckedListener(this, 1));
            // The courier card is shown only for physically shipped goods, not digital or local
            // delivery ones.
            if (!orderState.shippingTypes.contains(ShippingType.DIGITAL) && !orderState.shippingTypes.contains(ShippingType.DELIVERY) && !orderState.shippingTypes.contains(ShippingType.DELIVERY_COD)) {
                deliveryCard.setVisibility(View.VISIBLE);
                courierLayout.setVisibility(View.VISIBLE);
            }
            // Local delivery shows the delivery-type radios instead of the courier spinner and
            // checks the delivery radio.
            if (orderState.shippingTypes.contains(ShippingType.DELIVERY) || orderState.shippingTypes.contains(ShippingType.DELIVERY_COD)) {
                deliveryTypeGroup.setVisibility(View.VISIBLE);
                courierLayout.setVisibility(View.GONE);
                deliveryTypeGroup.setOnCheckedChangeListener(new CheckoutRadioListener(this, 0));
                deliveryRadio.setChecked(true);
            }
            // A digital product has zero shipping cost, and its courier card and shipping line are
            // hidden.
            if(orderState.inqueryData == ShippingType.DIGITAL) {
                orderState.counter = new OrderCounter(0);
                courierCard.setVisibility(View.GONE);
                shippingCostText.setVisibility(View.GONE);
                refreshTotals();
            }
            // With local delivery and no regular expedition, COD is pre-selected.
            if (!orderState.shippingTypes.contains(ShippingType.EKSPEDISI) && (orderState.shippingTypes.contains(ShippingType.DELIVERY) || orderState.shippingTypes.contains(ShippingType.DELIVERY_COD))) {
                this.codRadio.setChecked(true);
                refreshTotals();
            }
            // The payment listener is attached after the setChecked calls above, so those calls do
            // not reach it, while later setChecked calls in this method do.
            paymentGroup.setOnCheckedChangeListener(new CheckoutRadioListener(this, 1));
            // With balance checked, local delivery switches to paid DELIVERY, and the services are
            // refilled from the first courier if costs already arrived.
            if (balanceRadio.isChecked()) {
                if (deliveryRadio.isChecked()) {
                    orderState.inqueryData = ShippingType.DELIVERY;
                }
                if(orderState.inqueryData != ShippingType.DIGITAL)
                    courierCard.setVisibility(View.VISIBLE);
                paymentLayout.setVisibility(View.VISIBLE);
                ekspedisiText.setVisibility(View.GONE);
                refreshTotals();
                if(courierResults != null) {
                    courierSpinner.setSelection(0,true);
                    populateCourierCosts(0);
                }
            }
            String settings = AppHelper.getAdvancedSettings(this);
            // Missing, placeholder or non-JSON advanced settings fall back to showing balance
            // (when enabled, and checked) and transfer.
            if(settings.equals("none") || settings.equals("null") || settings.equals("") || !settings.startsWith("{")) {
                if(AppHelper.isSaldoEnabled(this)) {
                    balanceRadio.setVisibility(View.VISIBLE);
                    balanceRadio.setChecked(true);
                }
                transferRadio.setVisibility(View.VISIBLE);
            } else {
                JSONObject setting = new JSONObject(settings);
                // Balance is allowed only if both the settings and the app allow it. Transfer and
                // COD default to allowed when their keys are absent.
                if(setting.has("metode_pembayaran")) {
                    JSONObject payment = setting.getJSONObject("metode_pembayaran");
                    if(payment.optBoolean("saldo",true)) {
                        balanceEnabled = AppHelper.isSaldoEnabled(this);
                    } else {
                        balanceEnabled = false;
                    }
                    transferEnabled = payment.optBoolean("rekening",true);
                    codEnabled = payment.optBoolean("cod",true);
                }
                // A kode_unik set to false turns the unique-code switch off and hides its row.
                if(setting.has("kode_unik")) {
                    if(!setting.optBoolean("kode_unik",true)) {
                        this.kodeUnikSwitch.setChecked(false);
                        this.kodeUnikLayout.setVisibility(View.GONE);
                    }
                }
                if(setting.optBoolean("unik_trans",false)) {
                    this.uniqueCodeEnabled = true;
                }
                if(setting.has("show_topup")) {
                    this.showTopup = setting.optBoolean("show_topup",false);
                }
            }
            // Bulk purchases are balance-only, hide the voucher switch, and label the total as an
            // estimate.
            if(this.orderState.purchases!=null) {
                this.transferEnabled = false;
                this.codEnabled = false;
                this.balanceEnabled = true;
                voucherSwitch.setVisibility(View.GONE);
                totalLabelText.setText("Perkiraan Total");
            }
            if (orderState.shippingTypes.contains(ShippingType.COD_JNT) || orderState.shippingTypes.contains(ShippingType.COD_MANUAL)) {
                codRadio.setVisibility(View.VISIBLE);
            }
            // COD-only products, with no regular or custom courier, lock both other radios, check
            // COD and return early, which skips the branches below.
            if (!orderState.shippingTypes.contains(ShippingType.EKSPEDISI) && !orderState.shippingTypes.contains(ShippingType.KOSTUM) && (orderState.shippingTypes.contains(ShippingType.COD_JNT) || orderState.shippingTypes.contains(ShippingType.COD_MANUAL))) {
                transferRadio.setEnabled(false);
                balanceRadio.setEnabled(false);
                codRadio.setChecked(true);
                refreshTotals();
                return;
            } else if(orderState.shippingTypes.contains(ShippingType.COD_JNT) || (orderState.shippingTypes.contains(ShippingType.COD_MANUAL) && !orderState.shippingTypes.contains(ShippingType.EKSPEDISI) && orderState.shippingTypes.contains(ShippingType.KOSTUM))) {
                // A custom courier present with COD options gets its flat cost priced here.
                if(orderState.customCourier != null) {
                    updateShippingSpinner();
                }
            } else if(orderState.shippingTypes.contains(ShippingType.DIGITAL)) {
                // A digital product pre-selects balance when it is enabled, hiding transfer
                // entirely if transfer is disabled. Otherwise transfer is pre-selected.
                if(AppHelper.isSaldoEnabled(this)) {
                    balanceRadio.setChecked(true);
                    if(!transferEnabled) {
                        this.setTransferVisibility(View.GONE);
                        this.transferRadio.setVisibility(View.GONE);
                    }
                } else {
                    this.transferRadio.setChecked(true);
                }
            }
        } catch (Exception e) {
            AppHelper.reportError(this,e,null);
        }
    }

    /**
     * Recomputes the whole order state shown on screen and decides whether checkout is allowed.
     * orderError collects every reason to block it: short balance, missing cost or location, a
     * disabled method, membership limits or a pending bill. Most event handlers here end by
     * calling it.
     */
    public final void refreshTotals() {
        Boolean locationMissing = false;
        Boolean orderError;
        if(balanceRadio.isChecked()) {
            // Balance payment fails when the total exceeds the balance. For example, a total of
            // 150000 with a balance of 100000 blocks checkout and may show the top-up button,
            // while equal amounts pass.
            if(orderState.getTotal()>orderState.balance) {
                insufficientBalanceText.setVisibility(View.VISIBLE);
                if(showTopup) {
                    topupButton.setVisibility(View.VISIBLE);
                    topupButton.setOnClickListener(new CheckoutClickListener2(this,2));
                }
                orderError = true;
            } else {
                insufficientBalanceText.setVisibility(View.GONE);
                topupButton.setVisibility(View.GONE);
                checkoutButton.setVisibility(View.VISIBLE);
                orderError = false;
            }
            if(AppHelper.getSaldoName(this).equals("Saldo")) {
                balanceText.setText("Saldo anda sebesar "+AppHelper.formatRupiah(String.valueOf(Integer.valueOf(orderState.balance))));
                balanceRadio.setText("Saldo "+getString(R.string.app_saldo_name));
            } else {
                balanceText.setText("Saldo "+AppHelper.getSaldoName(this)+" anda sebesar "+AppHelper.formatRupiah(String.valueOf(Integer.valueOf(orderState.balance))));
                balanceRadio.setText("Saldo "+AppHelper.getSaldoName(this));
            }
            paymentLayout.setVisibility(View.VISIBLE);
        } else {
            paymentLayout.setVisibility(View.GONE);
            orderError = false;
        }
        // Bank details and the unique-code hint follow the transfer radio through
        // setTransferVisibility.
        if(transferRadio.isChecked()) {
            this.setTransferVisibility(View.VISIBLE);
        } else {
            this.setTransferVisibility(View.GONE);
        }
        if(this.codRadio.isChecked()) {
            // COD together with the delivery radio switches to DELIVERY_COD. For COD_JNT a zero
            // shipping cost blocks checkout, meaning no cost was found.
            if(deliveryRadio.isChecked()) {
                orderState.inqueryData = ShippingType.DELIVERY_COD;
            } else if(orderState.inqueryData==ShippingType.COD_JNT) {
                this.courierCard.setVisibility(View.GONE);
                if (orderState.counter.count == 0) {
                    orderError = true;
                }
            } else if(orderState.inqueryData==ShippingType.COD_MANUAL) {
                this.courierCard.setVisibility(View.GONE);
            }
            // The reseller cached flag and note are on only while COD is checked with a reseller
            // membership, and are cleared otherwise.
            if(orderState.shipState!= null && orderState.shipState.config.optBoolean("reseller",false)) {
                orderState.shipState.cachedFlag = true;
                resellerText.setVisibility(View.VISIBLE);
            }
        } else {
            if(orderState.shipState != null) {
                orderState.shipState.cachedFlag = false;
            }
            resellerText.setVisibility(View.GONE);
        }
        // A regular expedition with no service labels cannot be priced, so checkout is blocked.
        if(orderState.inqueryData == ShippingType.EKSPEDISI && courierLabels.isEmpty()) {
            orderError = true;
            ToastUtils.makeText(this,"Ongkos kirim tidak tersedia",Toast.LENGTH_SHORT).show();
        }
        // Delivery types need a chosen location (address.name set by onActivityResult). When it
        // exists, the shipping cost is always reset to the delivery fee in address.state.
        // Otherwise a toast asks for a location and checkout is blocked.
        if((orderState.inqueryData != ShippingType.DELIVERY && orderState.inqueryData != ShippingType.DELIVERY_COD) || orderState.address.name != null) {
            if(orderState.inqueryData == ShippingType.DELIVERY) {
                orderState.counter = new OrderCounter(orderState.address.state);
            } else if(orderState.inqueryData == ShippingType.DELIVERY_COD) {
                orderState.counter = new OrderCounter(orderState.address.state);
            }
        } else {
            ToastUtils.makeInfoText(Toast.LENGTH_SHORT,this,"Pilih lokasi pengiriman terlebih dulu").show();
            locationMissing = true;
        }
        if(locationMissing) {
            orderError = true;
        }
        // An applied voucher is recalculated against current prices. endIndex 3 is the
        // free-shipping form built by applyVoucher, and its discount is rebuilt from the current
        // shipping cost while keeping the cap in count.
        if(orderState.voucher!=null && orderState.voucher.getSpanCount()>-1) {
            StaggeredSpanHelper current = orderState.voucher;
            if(current.endIndex == 3) {
                String voucherId = (String) current.items;
                JSONArray restrictions = (JSONArray) current.layoutManager;
                try {
                    if (orderState.inqueryData == ShippingType.EKSPEDISI || orderState.inqueryData == ShippingType.KOSTUM) {
                        StaggeredSpanHelper updated = new StaggeredSpanHelper(voucherId, orderState.counter.count, 3, restrictions, null);
                        updated.count = current.count;
                        orderState.voucher = updated;
                        voucherResultText.setText("Voucher berhasil diterapkan.\nAnda mendapatkan potongan\nsebesar " + AppHelper.formatRupiah(String.valueOf(orderState.voucher.getSpanCount())));
                    } else if(orderState.inqueryData == ShippingType.DELIVERY || orderState.inqueryData == ShippingType.DELIVERY_COD) {
                        // Free shipping on local delivery needs a chosen location. Without one the
                        // voucher switch is turned off.
                        if(orderState.address.name != null) {
                            StaggeredSpanHelper updated = new StaggeredSpanHelper(voucherId, orderState.address.state, 3, restrictions, null);
                            updated.count = current.count;
                            orderState.voucher = updated;
                            voucherResultText.setText("Voucher berhasil diterapkan.\nAnda mendapatkan potongan\nsebesar "+AppHelper.formatRupiah(String.valueOf(orderState.voucher.getSpanCount())));
                        } else {
                            voucherSwitch.setChecked(false);
                        }
                    }
                } catch (Exception e) {
                    voucherSwitch.setChecked(false);
                    ToastUtils.makeText(this,"Gagal mendapatkan informasi voucher, silahkan coba kembali",Toast.LENGTH_LONG).show();
                    AppHelper.reportError(this,e,null);
                }
            } else if(current.endIndex == 1) {
                int subtotal = orderState.getSubtotal();
                // This branch treats minSpan as a percentage and rebuilds through the
                // four-argument constructor also used for diskon vouchers. For example, a subtotal
                // of 200000 at 10 gives 20000; integer division rounds down, so 99999 gives 9999.
                int percent = current.minSpan;
                StaggeredSpanHelper updated = new StaggeredSpanHelper((String) current.items, subtotal*percent/100, percent, (JSONArray) current.layoutManager);
                updated.count = current.count;
                orderState.voucher = updated;
                voucherResultText.setText("Voucher berhasil diterapkan.\nAnda mendapatkan potongan\nsebesar "+AppHelper.formatRupiah(String.valueOf(orderState.voucher.getSpanCount())));
            }
            try {
                JSONArray restrictionList = (JSONArray) orderState.voucher.layoutManager;
                // A non-empty restriction list must match this order. tipe 0 matches the product
                // id, 1 the item label, 2 the item sku and 3 the membership shipId. For example, a
                // single entry with tipe "0" and id "12" removes the voucher for product "15".
                if(restrictionList != null && restrictionList.length() > 0) {
                    try {
                        Boolean found = false;
                        for(int i=0; i<((JSONArray) orderState.voucher.layoutManager).length(); i++) {
                            JSONObject object = ((JSONArray) orderState.voucher.layoutManager).getJSONObject(i);
                            if(object.optString("tipe").equals("0") && object.optString("id").equals(orderState.productId)) {
                                found = true;
                            } else if(object.optString("tipe").equals("1") && object.optString("id").equals(orderState.item.label)) {
                                found = true;
                            } else if(object.optString("tipe").equals("2") && object.optString("id").equals(orderState.item.sku)) {
                                found = true;
                            } else if(object.optString("tipe").equals("3") && orderState.shipState != null && object.optString("id").equals(orderState.shipState.shipId)) {
                                found = true;
                            }
                        }
                        if(!found) {
                            ToastUtils.makeText(this,"Voucher ini tidak bisa digunakan pada produk ini",Toast.LENGTH_LONG).show();
                            voucherFailed = true;
                            voucherSwitch.setChecked(false);
                            voucherResultText.setVisibility(View.GONE);
                            orderState.voucher = null;
                        }
                    } catch (Exception e) {
                        AppHelper.reportError(this,e,null);
                    }
                }
            } catch (Exception e) {
                AppHelper.reportError(this,e,null);
            }
        }
        // A checked but disabled method blocks checkout. For a successful postpaid bill the
        // message says only balance is allowed.
        if(!transferEnabled && transferRadio.isChecked()) {
            orderError = true;
            if(digitalBill!=null && digitalBill.isDigiflazzSuccess()) {
                ToastUtils.makeInfoText(Toast.LENGTH_LONG,this,"Pembelian Pascabayar hanya bisa menggunakan saldo").show();
            } else {
                ToastUtils.makeText(this,"Pembayaran dengan transfer tidak tersedia",Toast.LENGTH_SHORT).show();
            }
        } else if(!balanceEnabled && balanceRadio.isChecked()) {
            orderError = true;
            ToastUtils.makeText(this,"Pembayaran dengan saldo tidak tersedia",Toast.LENGTH_SHORT).show();
        } else if(!codEnabled && codRadio.isChecked()) {
            // A disabled COD also moves the selection to transfer, or to balance if balance is
            // allowed.
            orderError = true;
            if(transferEnabled) {
                transferRadio.setChecked(true);
            } else if(AppHelper.isSaldoEnabled(this) && balanceEnabled) {
                balanceRadio.setChecked(true);
            }
            ToastUtils.makeText(this,"Pembayaran dengan COD tidak tersedia",Toast.LENGTH_SHORT).show();
        }
        boolean membershipOk = true;
        if(orderState.shipState != null && orderState.inqueryData != null) {
            membershipOk = orderState.shipState.isShippingTypeAllowed(orderState.inqueryData);
        }
        // Membership limits on the chosen shipping type block checkout and show a dialog that can
        // only be closed through its button.
        if(!membershipOk) {
            orderError = true;
            AlertDialogBuilder builder = new AlertDialogBuilder(this,5);
            AlertParams params = (AlertParams) builder.params;
            params.message = "Membership anda sekarang tidak bisa melakukan pemesanan pada tipe pengiriman yang dipilih.";
            builder.setPositiveButton("Tutup",null);
            params.cancelable = false;
            builder.show();
        }
        if(digitalBill!=null) {
            balanceRadio.isChecked();
            // For postpaid bills, no data yet means the button triggers a bill check. Data without
            // success blocks checkout, and success turns the button into "Bayar".
            if(digitalBill.data == null && !digitalBill.isDigiflazzSuccess()) {
                checkoutButton.setText("Cek Tagihan");
            } else if(digitalBill.data != null && !digitalBill.isDigiflazzSuccess()) {
                orderError = true;
            } else {
                checkoutButton.setText("Bayar");
            }
        }
        // Without an address, every non-digital order hides checkout regardless of orderError. The
        // shipping line is updated only when checkout is shown.
        if((address==null && orderState.inqueryData != ShippingType.DIGITAL ? true : orderError)) {
            checkoutButton.setVisibility(View.INVISIBLE);
        } else {
            checkoutButton.setVisibility(View.VISIBLE);
            shippingCostText.setText("Ongkos kirim : "+AppHelper.formatRupiah(String.valueOf(orderState.counter.count)));
        }
        totalText.setText(AppHelper.formatRupiah(String.valueOf(orderState.getTotal())));
        // The extra fee line shows shipInfo's fee name and label with the amount, or the literal
        // "none" when shipInfo is null.
        if(orderState.getShippingCost()>0) {
            this.extraFeeText.setVisibility(View.VISIBLE);
            this.extraFeeText.setText(orderState.shipInfo != null ? orderState.shipInfo.getFeeName()+" ("+orderState.shipInfo.getFeeLabel()+") : "+AppHelper.formatRupiah(String.valueOf(orderState.getShippingCost())) : "none");
        } else {
            this.extraFeeText.setVisibility(View.GONE);
        }
        if(orderState.shipState!= null) {
            membershipInfoText.setVisibility(View.VISIBLE);
            membershipInfoText.setText(Html.fromHtml(orderState.shipState.buildDescriptionHtml()));
            // The points line appears only when the membership flag is set and a points amount
            // exists. It is not hidden again here.
            if(orderState.shipState.flag && orderState.shipState.getPointsAmount()!=null) {
                infoText.setVisibility(View.VISIBLE);
                infoText.setText("Anda akan mendapatkan "+orderState.shipState.getPointsAmount()+" "+AppHelper.getPointName(this)+" setelah transaksi selesai.");
            }
        }
    }

    /**
     * Shows or hides the transfer details. With an override active, the override image replaces
     * the bank layout and the unique-code hint is left as it is.
     */
    public final void setTransferVisibility(int visibility) {
        if(visibility == View.VISIBLE) {
            if(this.overrideActive) {
                this.overrideImage.setVisibility(View.VISIBLE);
                this.extraLayout.setVisibility(View.GONE);
                return;
            }
            this.overrideImage.setVisibility(View.GONE);
            this.extraLayout.setVisibility(View.VISIBLE);
            // The unique-code hint is toggled only when unik_trans enabled it in settings.
            if(this.uniqueCodeEnabled) {
                this.uniqueCodeText.setVisibility(View.VISIBLE);
            }
        } else {
            this.overrideImage.setVisibility(View.GONE);
            this.extraLayout.setVisibility(View.GONE);
            if(this.uniqueCodeEnabled) {
                this.uniqueCodeText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds a voucher discount from a validated voucher reply and stores it on the order.
     * refreshTotals later rechecks its restrictions and recomputes its amount. A subtotal below
     * minimal_belanja rejects it: 90000 against a minimum of 100000 fails.
     */
    public final void applyVoucher(JSONObject object) {
        if(orderState.getSubtotal() >= object.optInt("minimal_belanja")) {
            StaggeredSpanHelper helper = null;
            try {
                JSONArray expiredList = null;
                // data_batasan is a JSON string of restrictions. An empty or "null" value leaves
                // the list null, which refreshTotals treats as no restriction.
                if(object.has("data_batasan") && !object.optString("data_batasan").equals("null") && !object.optString("data_batasan").equals("")) {
                    expiredList = new JSONArray(object.optString("data_batasan"));
                }
                switch (object.optString("tipe")) {
                    // A percentage voucher: 10 percent of a 200000 subtotal gives 20000.
                    case "diskon" :
                        helper = new StaggeredSpanHelper(object.optString("id_voucher"),(orderState.getSubtotal()*object.optInt("jumlah_potongan")/100),object.optInt("jumlah_potongan"),expiredList);
                        break;
                    // A fixed-amount voucher is stored as type 2 with jumlah_potongan as its
                    // amount.
                    case "potongan" :
                        helper = new StaggeredSpanHelper(object.optString("id_voucher"),object.optInt("jumlah_potongan"),2,expiredList,null);
                        break;
                    case "gratis_ongkir" :
                        // Free shipping uses the delivery fee when a location is set. With the
                        // delivery radio but no location it shows a dialog; otherwise it uses the
                        // current shipping cost, and with no cost at all it shows a dialog.
                        // Unknown voucher types leave helper null and change nothing.
                        if(deliveryRadio.isChecked() && orderState.address != null && orderState.address.name != null) {
                            helper = new StaggeredSpanHelper(object.optString("id_voucher"), orderState.address.state, 3, expiredList, null);
                        } else if(deliveryRadio.isChecked()) {
                            AlertDialogBuilder builder = new AlertDialogBuilder(this,5);
                            AlertParams params = (AlertParams) builder.params;
                            params.message = "Silahkan tentukan lokasi pengiriman terlebih dulu untuk bisa menggunakan voucher ini.";
                            builder.setPositiveButton("OKE",new ConfirmDismissClickListener(this,0));
                            params.cancelable = false;
                            builder.show();
                        } else if(orderState.counter != null) {
                            helper = new StaggeredSpanHelper(object.optString("id_voucher"), orderState.counter.count, 3, expiredList, null);
                        } else {
                            AlertDialogBuilder builder = new AlertDialogBuilder(this,5);
                            AlertParams params = (AlertParams) builder.params;
                            params.message = "Ongkos kirim gagal ditemukan, silahkan pilih ongkos kirim terlebih dulu";
                            builder.setPositiveButton("OKE",new ConfirmDismissClickListener(this,1));
                            params.cancelable = false;
                            builder.show();
                        }
                        break;
                }
            } catch (Exception e) {
                // Any error resets the voucher switch, hides the result text, closes the voucher
                // dialog and clears the order's voucher.
                voucherFailed = true;
                voucherSwitch.setChecked(false);
                voucherResultText.setVisibility(View.GONE);
                voucherDialog.dismiss();
                orderState.voucher = null;
                ToastUtils.makeText(this,"Maaf, Voucher tidak dapat digunakan.",Toast.LENGTH_SHORT).show();
                AppHelper.reportError(this,e,null);
            }
            if(helper != null) {
                // The cap comes from maksimal_potongan. The message shows
                // orderState.getMaxQuantity(), then totals are refreshed so restrictions are
                // checked.
                helper.count = object.optInt("maksimal_potongan");
                voucherResultText.setVisibility(View.VISIBLE);
                orderState.voucher = helper;
                voucherResultText.setText("Voucher berhasil diterapkan.\nAnda mendapatkan potongan\nsebesar "+AppHelper.formatRupiah(String.valueOf(orderState.getMaxQuantity())));
                if(voucherDialog!=null) {
                    voucherDialog.dismiss();
                }
                refreshTotals();
            }
        } else {
            // A rejected minimum also turns the voucher switch off and closes the dialog if it is
            // open.
            ToastUtils.makeText(this,"Minimal belanja harus senilai "+AppHelper.formatRupiah(object.optString("minimal_belanja"))+" untuk menggunakan voucher ini",Toast.LENGTH_SHORT).show();
            voucherFailed = true;
            voucherSwitch.setChecked(false);
            if(voucherDialog!=null) {
                voucherDialog.dismiss();
            }
        }
    }

    public final void applyCashback(JSONObject object) {
        // A cashback needs tipe_cashback. Amount, minimum and maximum default to 0 when absent,
        // and the result is delivered through an AppHandler with tag 16.
        if(object != null  && object.has("tipe_cashback")) {
            String type = object.optString("tipe_cashback");
            String caption = object.optString("caption");
            int amount = object.optInt("jumlah_cashback");
            int minimum = object.optInt("minimum_pembelian");
            int maxmimum = object.optInt("maksimal_cashback");
            DiscountCalculator calculator = new DiscountCalculator(amount,minimum,maxmimum,type,caption);
            calculator.applyInput(orderState.getSubtotal(),new AppHandler(this,16,calculator));
        }
    }

    public final void applyCashbackFromObject(JSONObject object) {
        // Cashback applies only when balance is enabled. Membership cashback_ship takes precedence
        // over the product's own cashback, and a JSON error closes the screen.
        if(AppHelper.isSaldoEnabled(this) && object!=null) {
            try {
                // apply ship discount if membership cashback enabled
                if(orderState.shipState!=null && orderState.shipState.findShipData()!=null && orderState.shipState.findShipData().has("cashback_ship")) {
                    applyCashback(orderState.shipState.getCashbackShip());
                } else if(object.has("cashback")) {
                    applyCashback(object.getJSONObject("cashback"));
                }
            } catch (JSONException e) {
                AppHelper.reportError(this,e,null);
                finish();
            }
        }
    }

    /**
     * Asks for a free top-up amount in a dialog without a title that cannot be dismissed by back
     * or outside touch. Continue (tag 2) receives the input field and cancel uses tag 14.
     */
    public final void showPriceInputDialog() {
        Dialog dialog = new Dialog(this);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View priceView = getLayoutInflater().inflate(R.layout.dialog_input_price_single,null);
        dialog.setContentView(priceView);
        dialog.setCancelable(false);
        EditTextCurrency input = (EditTextCurrency) ViewUtils.findView(0, dialog.getWindow(), priceView, R.id.edit_price_single);
        Button cancelButton = (Button) priceView.findViewById(R.id.button_cancel);
        Button continueButton = (Button) priceView.findViewById(R.id.button_continue);
        Log.i("cek",orderState.item.extras.toString());
        continueButton.setOnClickListener(new ActionClickListener2(this,input,dialog,2));
        cancelButton.setOnClickListener(new ActionClickListener(this,14,dialog));
        dialog.show();
        try {
            // AsyncTaskRunner with tag 1 is posted 500 ms after the dialog is shown, with the
            // dialog and the input.
            new Handler().postDelayed(new AsyncTaskRunner(this,dialog,input,1),500);
        } catch (Exception e) {
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 400 returning OK reloads the confirmation from the start, for example after
        // an address was added.
        if(requestCode == 400) {
            if(resultCode == Activity.RESULT_OK) {
                loadConfirmation();
            }
        } else if(requestCode == 401) {
            // Request code 401 returns a delivery location. Its coordinates, name, phone,
            // recipient and fee are copied into orderState.address, and the fee defaults to 1000
            // when the extra is absent.
            if (resultCode == Activity.RESULT_OK) {
                orderState.address.scaleY = data.getDoubleExtra("lat_member",0.0);
                orderState.address.value = data.getDoubleExtra("lng_member",0.0);
                orderState.address.name = data.getStringExtra("nama");
                orderState.address.title = data.getStringExtra("no_hp_delivery");
                orderState.address.subtitle = data.getStringExtra("nama_penerima");
                orderState.address.state = data.getIntExtra("total_harga",1000);
                this.deliveryInfoLayout.setVisibility(View.VISIBLE);
                this.deliveryFeeText.setText("Biaya Delivery : "+AppHelper.formatRupiah(String.valueOf(orderState.address.state)));
                this.deliveryNameText.setText(orderState.address.name);
                // The shipping cost defaults to 0 when total_harga is absent. For the two delivery
                // types, refreshTotals then sets it from address.state anyway.
                if(orderState.inqueryData == ShippingType.DELIVERY) {
                    orderState.counter = new OrderCounter(data.getIntExtra("total_harga",0));
                } else if(orderState.inqueryData == ShippingType.DELIVERY_COD) {
                    orderState.counter = new OrderCounter(data.getIntExtra("total_harga",0));
                } else if(orderState.inqueryData == ShippingType.EKSPEDISI) {
                    orderState.counter = new OrderCounter(data.getIntExtra("total_harga",0));
                }
                refreshTotals();
            } else if(resultCode != Activity.RESULT_CANCELED) {
                // Any result other than OK or CANCELED hides checkout, so the screen has to be
                // reopened or the location chosen again.
                ToastUtils.makeText(this,"Maaf, silahkan coba kembali",Toast.LENGTH_SHORT).show();
                checkoutButton.setVisibility(View.GONE);
            }
        }
    }
}
