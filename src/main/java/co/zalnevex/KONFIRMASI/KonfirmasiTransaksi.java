/*
 * Drives a checkout screen: it requests checkout data for the current user, builds shipment groups
 * from the returned products, and takes the address, delivery or courier, payment method and
 * voucher through to sending the order. Every request reply arrives in onResult and is dispatched
 * by its integer result type, while the address and map pickers return through onActivityResult.
 * Shared state lives in checkoutState (token, balance, delivery rule, voucher) and in
 * cartAdapter's groups. Most handlers end in refreshCheckoutTotals, which recomputes the voucher,
 * counts blocking problems and hides the pay button while any exist. In this file checkoutState
 * and cartAdapter are assigned only by the LOAD_DATA reply, so handlers that use them depend on
 * that reply having arrived first.
 */
package co.zalnevex.KONFIRMASI;

import app.pin.PinSuccessCallback;

import app.home.OrderListAdapter;

import app.core2.AlertDialogBuilder;

import app.checkout.CheckoutClickListener;
import app.checkout.CheckoutToggleListener;
import app.checkout.DeliveryTypeListener;
import app.checkout.DialogDismissListener;
import app.checkout.DiscountRule;
import app.checkout.ImageOption;
import app.checkout.ItemLine;
import app.checkout.PaymentMethodListener;
import app.checkout.PaymentOptionAdapter;
import app.checkout.ShippingDiscount;
import app.checkout.ShippingType;

import shipping.CartItem;
import shipping.ShipmentGroup;
import shipping.ShipmentViewHolder;

import app.order.OrderCounter;
import app.order.StaggeredSpanHelper;

import app.auth.DismissClickListener;

import app.handlers.TextWatcherAdapter;

import app.util2.AppUtils;

import app.util3.AppHelper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.checkout3.FileUploader;
import app.checkout3.InsetsScrimDrawable;
import app.checkout3.ResultCallback;

import co.zalnevex.R;
import co.zalnevex.AKUN.OVERRIDE.OverrideTransaksi;

import dialog.AlertController;
import dialog.AlertDialog;
import app.core2.AlertParams;
import base.BaseActivity;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.RequestCreator;

import toast.ToastUtils;

import id.costum.EditTextCurrency;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import state.CheckoutState;

/**
 * Implements ResultCallback so FileUploader requests report back here through onResult, and
 * PinSuccessCallback so a confirmed PIN resumes payment through onSuccess.
 */
public class KonfirmasiTransaksi extends BaseActivity implements ResultCallback, PinSuccessCallback {
    /**
     * Public zero used throughout as a plain 0 for toast flags, listener modes, default extras and
     * comparisons.
     */
    public static final int NONE = 0;
    /**
     * The result types below are matched in onResult against the type each request was started
     * with; LOAD_DATA is the initial checkout-data fetch and is also reused elsewhere as the
     * literal 1.
     */
    private static final int LOAD_DATA = 1;
    /**
     * Request code for the address picker; a RESULT_OK reply makes onActivityResult reload all
     * checkout data.
     */
    private static final int CHANGE_SHIPPING_ADDRESS = 400;
    private static final int KIRIM_TRANSAKSI = 5;
    private static final int GET_CART_AFTER_PIN = 2;
    /**
     * Request code for the map picker, whose reply fills the delivery location, contact and fee in
     * checkoutState.delivery.
     */
    private static final int MAPS_FEATURE = 401;
    private static final int GET_SHIPPING_COST = 3;
    private static final int CHECK_VOUCHER = 4;
    private static final int TOP_UP = 6;
    public RecyclerView productList;
    public TextView totalText;
    public TextView shippingStatusText;
    public Button payButton;
    public Button dropshipButton;
    public CardView summaryCard;
    public CardView codCard;
    /**
     * Replaced by a fresh object on each successful LOAD_DATA reply; holds the transaction token,
     * saldo balance, delivery rule and active voucher, which the other methods read and replace.
     */
    public CheckoutState checkoutState;
    public LinearLayout addressLayout;
    public LinearLayout paymentInfoLayout;
    public LinearLayout transferLayout;
    public LinearLayout codInfoLayout;
    public RadioButton saldoRadio;
    public RadioButton transferRadio;
    public RadioButton codRadio;
    public RadioGroup paymentGroup;
    public Spinner bankSpinner;
    public Switch voucherSwitch;
    public LinearLayout voucherLayout;
    public Dialog voucherDialog;
    public RadioButton deliveryRadio, pickupRadio;
    public LinearLayout deliveryLayout;
    public LinearLayout courierLayout;
    public TextView deliveryFeeText;
    public RadioGroup deliveryGroup;
    public TextView deliveryNameText;
    /**
     * Null until a rekening reply with status ok arrives; the KIRIM_TRANSAKSI handler checks for
     * null before reading a bank label.
     */
    public ArrayList<ImageOption> bankAccounts;
    public TextView saldoInfoText;
    /**
     * True only when the cart forms exactly one shipment group; the COD preselection in
     * initPaymentSettings and the delivery and COD sync in refreshCheckoutTotals run only under
     * this flag.
     */
    public Boolean singleCartGroup = false;
    /**
     * Taken from butuh_pin in the load reply and cleared by onSuccess once the PIN is confirmed.
     */
    public Boolean pinRequired = false;
    public OrderListAdapter<ShipmentGroup> cartAdapter;
    public Switch uniqueCodeSwitch;
    /**
     * Decides how handleShippingCostResponse picks a cost entry; only "JNT" and "SICEPAT" are
     * handled there, and the name also appears in the shipping message.
     */
    public String courierName = "JNT";
    public TextView addressEmptyText;
    public TextView addressText;
    public TextView addressDetailText;
    public TextView recipientText;
    public EditText nameInput;
    public EditText noteInput;
    /**
     * Created once in onCreate and reused by refreshCheckoutTotals for the membership warning,
     * which is shown only while the dialog is not already showing.
     */
    public AlertDialog membershipDialog;
    public TextView voucherStatusText;
    public TextView uniqueCodeNote;
    /**
     * Built only when membership data exists and at least one group was formed; when the
     * membership config enables reseller it also carries the reseller price input and the dropship
     * switch.
     */
    public ShippingDiscount resellerShipping;
    public Switch dropshipSwitch;
    public LinearLayout resellerLayout;
    public EditTextCurrency resellerAmountInput;
    public TextView orderSummaryText;
    /**
     * Payment-method availability read from the advanced settings; refreshCheckoutTotals adds a
     * warning when the checked method is unavailable.
     */
    public Boolean saldoAvailable = true, transferAvailable = true, codAvailable = true;
    public Boolean voucherInvalid = false;
    public View rootView;
    /**
     * Set from the unik_trans setting; the unique-code note is shown only while this is true and
     * transfer is selected.
     */
    public Boolean uniqueTransaction = false;
    public Button changeAddressButton, changeVoucherButton;
    public Button cancelButton;
    public LinearLayout uniqueCodeLayout;
    public ImageView overrideImage;
    /**
     * Set when the load reply carries an override with status ok; the override image then replaces
     * the transfer panel, and a paid order with a large enough total goes to OverrideTransaksi.
     */
    public boolean overrideEnabled = false;
    public TextView topupHintText;
    /**
     * Set from show_topup; decides only whether the top-up button appears beside the
     * insufficient-balance hint.
     */
    public Boolean showTopup = false;
    public Button topupButton;

    /**
     * Writes a group's shipping fee text as given and formats the cart total as rupiah; every
     * caller passes the ongkirText and totalText from the group's own view holder.
     */
    public static void showOngkirAndTotal(TextView ongkirText, TextView totalText, String ongkirValue, String totalValue) {
        ongkirText.setText("Ongkir : " + ongkirValue);
        totalText.setText("Total Keranjang : " + AppHelper.formatRupiah(totalValue));
    }

    /**
     * Checks the minimum spend, builds a discount rule for the voucher's type, stores it in
     * checkoutState and refreshes totals. A rejection unchecks voucherSwitch, and only the
     * exception path also clears checkoutState.voucher.
     */
    public final void applyVoucher(JSONObject voucherData) {
        // The minimum spend is compared with the total from getTotalShipping: with minimal_belanja
        // 100000 and a total of 80000 the voucher is refused and the dialog is closed.
        if (cartAdapter.getTotalShipping() < voucherData.optInt("minimal_belanja")) {
            ToastUtils.warning(this, "Minimal belanja harus senilai " + AppHelper.formatRupiah(voucherData.optString("minimal_belanja")) + " untuk menggunakan voucher ini", 0).show();
            voucherInvalid = true;
            voucherSwitch.setChecked(false);
            if (voucherDialog != null) {
                voucherDialog.dismiss();
                return;
            }
            return;
        }
        StaggeredSpanHelper voucherRule = null;
        try {
            JSONArray allowedProducts = null;
            // data_batasan arrives as JSON text; the text "null" or an empty string leaves
            // allowedProducts null, while malformed text throws into the catch below, which
            // switches the voucher off.
            if (voucherData.has("data_batasan") && !voucherData.optString("data_batasan").equals("null") && !voucherData.optString("data_batasan").equals("")) {
                allowedProducts = new JSONArray(voucherData.optString("data_batasan"));
            }
            String tipe = voucherData.optString("tipe");
            // A tipe matching no case leaves voucherRule null, so nothing is applied and no
            // message is shown.
            switch (tipe) {
                case "diskon":
                    int percent = voucherData.optInt("jumlah_potongan");
                    int cartSubtotal = cartAdapter.getSubtotal();
                    // Percentage of the item subtotal with integer truncation: a subtotal of
                    // 125550 at 3 percent gives 376650 / 100 = 3766.
                    int discountAmount = cartSubtotal * percent / 100;
                    voucherRule = new StaggeredSpanHelper(voucherData.optString("id_voucher"), discountAmount, percent, allowedProducts);
                    break;
                case "potongan":
                    // Fixed-amount voucher: jumlah_potongan is the discount itself, and 2 is
                    // passed as the type argument.
                    voucherRule = new StaggeredSpanHelper(voucherData.optString("id_voucher"), voucherData.optInt("jumlah_potongan"), 2, allowedProducts, null);
                    break;
                // The free-shipping amount comes from the active fee: the delivery rule's state
                // when delivery is chosen, otherwise the first group's selected courier option.
                // With neither available, a dialog says what to pick first and no rule is built.
                case "gratis_ongkir":
                    if (deliveryRadio.isChecked() && (DiscountRule) checkoutState.delivery != null) {
                        voucherRule = new StaggeredSpanHelper(voucherData.optString("id_voucher"), ((DiscountRule) checkoutState.delivery).state, 3, allowedProducts, null);
                    } else if (deliveryRadio.isChecked() && (DiscountRule) checkoutState.delivery == null) {
                        AlertDialogBuilder deliveryErrorDialog = new AlertDialogBuilder(this, 5);
                        AlertParams params = (AlertParams) deliveryErrorDialog.params;
                        params.message = "Silahkan tentukan lokasi pengiriman terlebih dulu untuk bisa menggunakan voucher ini.";
                        deliveryErrorDialog.setPositiveButton("OKE", new DialogDismissListener(this, 0));
                        params.cancelable = false;
                        deliveryErrorDialog.show();
                    } else if (((ShipmentGroup) cartAdapter.items.get(0)).selectedOption != null) {
                        voucherRule = new StaggeredSpanHelper(voucherData.optString("id_voucher"), (((ShipmentGroup) cartAdapter.items.get(0)).selectedOption).count, 3, allowedProducts, null);
                    } else {
                        AlertDialogBuilder ekspedisiErrorDialog = new AlertDialogBuilder(this, 5);
                        AlertParams params = (AlertParams) ekspedisiErrorDialog.params;
                        params.message = "Ongkos kirim gagal ditemukan, silahkan pilih ongkos kirim terlebih dulu";
                        ekspedisiErrorDialog.setPositiveButton("OKE", new DialogDismissListener(this, 1));
                        params.cancelable = false;
                        ekspedisiErrorDialog.show();
                    }
                    break;
            }
        } catch (Exception e) {
            voucherInvalid = true;
            voucherSwitch.setChecked(false);
            voucherStatusText.setVisibility(View.GONE);
            voucherDialog.dismiss();
            checkoutState.voucher = null;
            ToastUtils.warning(this, "Maaf, Voucher tidak dapat digunakan.", 0).show();
            AppHelper.reportError(this, e, null);
        }
        if (voucherRule != null) {
            // maksimal_potongan is stored in count before the rule becomes active, and
            // refreshCheckoutTotals copies it onto every rule it rebuilds.
            voucherRule.count = voucherData.optInt("maksimal_potongan");
            voucherStatusText.setVisibility(View.VISIBLE);
            checkoutState.voucher = voucherRule;
            // getVoucherDiscount reads the rule just stored, so a free-shipping discount shown
            // here is already capped at the first group's courier fee.
            String formattedDiscount = AppHelper.formatRupiah(String.valueOf(getVoucherDiscount()));
            voucherStatusText.setText("Voucher berhasil diterapkan.\nAnda mendapatkan potongan\nsebesar " + formattedDiscount);
            if (voucherDialog != null) {
                voucherDialog.dismiss();
            }
            // Totals are recomputed and the product restriction is checked again, which can still
            // drop the voucher just applied.
            refreshCheckoutTotals();
        }
    }

    /**
     * The delivery-type listener is installed before deliveryRadio is checked, so it also receives
     * this initial selection; when hasDeliveryRule is true, pickup cannot be chosen.
     */
    public final void setupDeliveryOptions(int subtotal, Boolean hasDeliveryRule) {
        deliveryGroup.setOnCheckedChangeListener(new DeliveryTypeListener(this, subtotal));
        deliveryRadio.setChecked(true);
        if (hasDeliveryRule) {
            pickupRadio.setEnabled(false);
        }
    }

    /**
     * Starts the checkout-data request with the url, user id and, only when saldo is enabled, a
     * saldo flag; this activity is the callback, so the reply reaches onResult as LOAD_DATA. It
     * runs again after a new address is picked and after an ok PIN-protected cart reply.
     */
    public final void loadCheckoutData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("url", getString(R.string.link) + "transaksi/multi/DetailKonfirmasiMulti.php");
        params.put("id_user", AppHelper.getUserId(this));
        if (AppHelper.isSaldoEnabled(this)) {
            params.put("saldo", "true");
        }
        new FileUploader(this, params, LOAD_DATA, this);
    }

    /**
     * Returns the voucher amount, or 0 with no voucher, a non-positive amount or any exception. A
     * free-shipping rule (endIndex 3) larger than the first group's courier fee is capped at that
     * fee: a 20000 voucher on a 15000 fee yields 15000, and on a 25000 fee yields 20000.
     */
    public final int getVoucherDiscount() {
        try {
            if (checkoutState != null && (StaggeredSpanHelper) checkoutState.voucher != null) {
                if ((ShipmentGroup) cartAdapter.items.get(0) != null && (((ShipmentGroup) cartAdapter.items.get(0)).selectedOption != null && ((StaggeredSpanHelper) checkoutState.voucher).endIndex == 3 && ((StaggeredSpanHelper) checkoutState.voucher).getSpanCount() > (((ShipmentGroup) cartAdapter.items.get(0)).selectedOption).count)) {
                    return ((ShipmentGroup) cartAdapter.items.get(0)).selectedOption.count;
                } else if (((StaggeredSpanHelper) checkoutState.voucher).getSpanCount() > 0) {
                    return ((StaggeredSpanHelper) checkoutState.voucher).getSpanCount();
                }
            }
        } catch (Exception e) {
            AppHelper.reportError(this, e, null);
        }
        return 0;
    }

    /**
     * Returns null rather than an empty token, so callers need only one check.
     */
    public final String getTransactionToken() {
        return checkoutState == null || checkoutState.token == null || ((String) checkoutState.token).equals("") ? null : (String) checkoutState.token;
    }

    /**
     * The listener is set before the default choice so that choice reaches it. With saldo enabled,
     * saldo is preselected and the transfer option is hidden if transfer is unavailable; otherwise
     * transfer is preselected.
     */
    public final void setupSaldoPaymentListener() {
        paymentGroup.setOnCheckedChangeListener(new PaymentMethodListener(1, this));
        if (AppHelper.isSaldoEnabled(this)) {
            saldoRadio.setChecked(true);
            if (!transferAvailable) {
                setCourierVisibility(View.GONE);
                transferRadio.setVisibility(View.INVISIBLE);
            }
        } else {
            transferRadio.setChecked(true);
        }
    }

    /**
     * Differs from setupSaldoPaymentListener only in the mode passed to PaymentMethodListener,
     * here 0; the default-selection rules are the same.
     */
    public final void setupTransferPaymentListener() {
        paymentGroup.setOnCheckedChangeListener(new PaymentMethodListener(0, this));
        if (AppHelper.isSaldoEnabled(this)) {
            saldoRadio.setChecked(true);
            if (!transferAvailable) {
                setCourierVisibility(View.GONE);
                transferRadio.setVisibility(View.INVISIBLE);
            }
        } else {
            transferRadio.setChecked(true);
        }
    }

    /**
     * Marks the first group as COD_JNT with a zero-cost option; refreshCheckoutTotals counts a
     * COD_JNT group with count 0 as a warning, so the pay button stays hidden until another method
     * is chosen.
     */
    public final void showJntUnavailable() {
        ((ShipmentGroup) cartAdapter.items.get(0)).selectedType = ShippingType.COD_JNT;
        ((ShipmentGroup) cartAdapter.items.get(0)).setSelectedOption(new OrderCounter(0));
        shippingStatusText.setText("Ekspedisi dengan JNT tidak ditemukan, silahkan coba dengan metode pembayaran lainnya.");
        shippingStatusText.setVisibility(View.VISIBLE);
        (((ShipmentGroup) cartAdapter.items.get(0)).viewHolder).optionsLayout.setVisibility(View.GONE);
        refreshCheckoutTotals();
    }

    /**
     * Returns true only when an address was rendered. On status none it opens the address-change
     * flow instead, and onResult then skips building the cart list; a missing data_alamat object
     * is reported and also yields false.
     */
    public final Boolean showShippingAddress(JSONObject addressResponse) {
        try {
            if (addressResponse.optString("status").equals("none")) {
                addressLayout.setVisibility(View.GONE);
                ToastUtils.info(NONE, this, "Silahkan tambahkan alamat pengiriman anda").show();
                // This works only because onResult sets this button's click listener just before
                // calling here.
                changeAddressButton.performClick();
                return false;
            } else {
                JSONObject addressInfo = addressResponse.getJSONObject("data_alamat");
                addressLayout.setVisibility(View.VISIBLE);
                addressEmptyText.setVisibility(View.GONE);
                addressText.setText(addressInfo.optString("alamat_lengkap"));
                String addressDetail = addressInfo.optString("kecamatan") + ", " + addressInfo.optString("kota") + ", " + addressInfo.optString("provinsi") + ", " + addressInfo.optString("kode_pos");
                addressDetailText.setText(addressDetail);
                recipientText.setText(addressInfo.optString("nama_penerima") + ", " + addressInfo.optString("nomor_telepon"));
                return true;
            }
        } catch (Exception e) {
            AppHelper.reportError(this, e, null);
            return false;
        }
    }

    /**
     * Turns a shipping-cost reply into the first group's selected option. A JSON failure, a non-ok
     * status or an empty costs list falls back to showJntUnavailable, while a list without the
     * wanted service only shows a toast and still refreshes totals.
     */
    public final void handleShippingCostResponse(String response) {
        try {
            ShipmentGroup group = (ShipmentGroup) cartAdapter.items.get(0);
            JSONObject responseObj = new JSONObject(response);
            if (responseObj.optString("status").equals("ok")) {
                JSONObject dataObj = responseObj.getJSONObject("data");
                JSONObject rajaongkirObj = dataObj.getJSONObject("rajaongkir");
                JSONObject rajaongkirMinified = new JSONObject(rajaongkirObj.toString());
                JSONArray costs = rajaongkirMinified.getJSONArray("results").getJSONObject(0).getJSONArray("costs");
                if (costs.length() > 0) {
                    JSONObject targetCost = null;
                    // JNT takes the first cost entry; SICEPAT scans all entries for service SIUNT,
                    // and the last match wins; any other courier name finds nothing.
                    if (courierName == "JNT") {
                        targetCost = costs.getJSONObject(0);
                    } else if (courierName == "SICEPAT") {
                        for (int i = 0; i < costs.length(); ++i) {
                            JSONObject c = costs.getJSONObject(i);
                            if (c.optString("service").equals("SIUNT")) {
                                targetCost = costs.getJSONObject(i);
                            }
                        }
                    }
                    if (targetCost == null) {
                        ToastUtils.error(LOAD_DATA, this, "Ongkir tidak ditemukan").show();
                    } else {
                        JSONArray costArray = targetCost.getJSONArray("cost");
                        // Only the first entry of the service's cost array is read, and its value
                        // becomes the option count, so value 18000 becomes an 18000 fee.
                        JSONObject costValue = costArray.getJSONObject(0);
                        OrderCounter newOption = new OrderCounter(costValue.optInt("value"));
                        group.setSelectedOption(newOption);
                        // The type is set to COD_JNT for either courier, so refreshCheckoutTotals
                        // hides the COD card and warns only if this fee is 0.
                        group.selectedType = ShippingType.COD_JNT;
                        String shippingText = "Ekspedisi menggunakan " + courierName + " dengan ongkos kirim " + AppHelper.formatRupiah(costValue.optString("value")) + ",-";
                        shippingStatusText.setText(shippingText);
                        shippingStatusText.setVisibility(View.VISIBLE);
                        ShipmentViewHolder holder = group.viewHolder;
                        showOngkirAndTotal(holder.ongkirText, holder.totalText, group.formatSelectedPrice(), String.valueOf(cartAdapter.getItemTotal(0)));
                        (((ShipmentGroup) cartAdapter.items.get(0)).viewHolder).optionsLayout.setVisibility(View.GONE);
                    }
                    refreshCheckoutTotals();
                    return;
                }
                showJntUnavailable();
            } else {
                showJntUnavailable();
            }
        } catch (JSONException e) {
            showJntUnavailable();
            AppHelper.reportError(this, e, null);
        }
    }

    /**
     * Reads the dropship, voucher and payment-method configuration. The stored dropship setting
     * must equal 1 for the switch to appear. Advanced settings not starting with "{" fall back to
     * showing saldo (when enabled) and transfer; otherwise metode_pembayaran, kode_unik,
     * unik_trans and show_topup update the availability flags and layout.
     */
    public final void initPaymentSettings() {
        try {
            dropshipButton.setOnClickListener(new CheckoutClickListener(this, NONE));
            SharedPreferences sharedPrefs = getSharedPreferences("settings", MODE_PRIVATE);
            if (sharedPrefs.getInt("dropship", NONE) == LOAD_DATA) {
                dropshipSwitch.setVisibility(View.VISIBLE);
                dropshipSwitch.setOnCheckedChangeListener(new CheckoutToggleListener(this, NONE));
            }
            try {
                // A separate try keeps a failure while reading group 0's membership from skipping
                // the voucher and payment setup below.
                if (((ShipmentGroup) cartAdapter.items.get(0)).membership != null && dropshipSwitch.getVisibility() == View.VISIBLE && ((ShipmentGroup) cartAdapter.items.get(0)).membership.isDropshipDisabled()) {
                    dropshipSwitch.setEnabled(false);
                }
            } catch (Exception e) {
                AppHelper.reportError(this, e, null);
            }
            voucherSwitch.setOnCheckedChangeListener(new CheckoutToggleListener(this, LOAD_DATA));
            if (singleCartGroup) {
                // A single group that offers only COD types, with no EKSPEDISI or KOSTUM, gets COD
                // preselected.
                if (!((ShipmentGroup) cartAdapter.items.get(0)).deliveryTypes.contains(ShippingType.EKSPEDISI) && !((ShipmentGroup) cartAdapter.items.get(0)).deliveryTypes.contains(ShippingType.KOSTUM) && (((ShipmentGroup) cartAdapter.items.get(0)).deliveryTypes.contains(ShippingType.COD_JNT) || ((ShipmentGroup) cartAdapter.items.get(0)).deliveryTypes.contains(ShippingType.COD_MANUAL))) {
                    codRadio.setChecked(true);
                    refreshCheckoutTotals();
                }
            }
            String advancedSettings = AppHelper.getAdvancedSettings(this);
            if (advancedSettings.equals("none") || advancedSettings.equals("null") || advancedSettings.equals("") || !advancedSettings.startsWith("{")) {
                if (AppHelper.isSaldoEnabled(this)) {
                    saldoRadio.setVisibility(View.VISIBLE);
                    saldoRadio.setChecked(true);
                }
                transferRadio.setVisibility(View.VISIBLE);
            } else {
                JSONObject settings = new JSONObject(advancedSettings);
                if (settings.has("metode_pembayaran")) {
                    JSONObject paymentMethods = settings.getJSONObject("metode_pembayaran");
                    // saldo defaults to available, but even then it also depends on the app-wide
                    // saldo setting; rekening and cod default to true when absent.
                    if (paymentMethods.optBoolean("saldo", true)) {
                        saldoAvailable = AppHelper.isSaldoEnabled(this);
                    } else {
                        saldoAvailable = false;
                    }
                    transferAvailable = paymentMethods.optBoolean("rekening", true);
                    codAvailable = paymentMethods.optBoolean("cod", true);
                }
                // The unique code is turned off and hidden only when kode_unik is present and
                // false.
                if (settings.has("kode_unik") && !settings.optBoolean("kode_unik", true)) {
                    uniqueCodeSwitch.setChecked(false);
                    uniqueCodeLayout.setVisibility(View.GONE);
                }
                if (settings.optBoolean("unik_trans", false)) {
                    uniqueTransaction = true;
                }
                if (settings.has("show_topup")) {
                    showTopup = settings.optBoolean("show_topup", false);
                }
            }
        } catch (JSONException e) {
            AppHelper.reportError(this, e, null);
        }
    }

    /**
     * Revalidates the whole checkout, counting blocking problems in warnings, and shows the pay
     * button only when none remain. It also syncs the delivery fee into group 0, checks membership
     * rules for every group, rebuilds free-shipping and percentage vouchers from current amounts,
     * and drops a voucher whose product restriction matches nothing.
     */
    public final void refreshCheckoutTotals() {
        int warnings = 0;
        String saldoNameValue;
        Boolean allowedMembership = true;
        String formattedSaldo;
        Boolean isValidVoucher;
        StaggeredSpanHelper voucherRule;
        ShipmentGroup group;

        if (saldoRadio.isChecked()) {
            // An insufficient balance is a warning: a 50000 total against a 30000 balance shows
            // the top-up hint, and the button appears only when showTopup is set.
            if (cartAdapter.getTotalShipping() > checkoutState.balance) {
                topupHintText.setVisibility(View.VISIBLE);
                if (showTopup) {
                    topupButton.setVisibility(View.VISIBLE);
                    topupButton.setOnClickListener(new CheckoutClickListener(this, TOP_UP));
                }
                warnings++;
            } else {
                topupHintText.setVisibility(View.GONE);
                topupButton.setVisibility(View.GONE);
            }
            // With the default name "Saldo", the radio label uses the app name; any other saldo
            // name is used as it is.
            if (AppHelper.getSaldoName(this).equals("Saldo")) {
                formattedSaldo = AppHelper.formatRupiah(String.valueOf(checkoutState.balance));
                saldoInfoText.setText("Saldo anda sebesar " + formattedSaldo);
                saldoRadio.setText("Saldo " + getString(R.string.app_name));
            } else {
                saldoNameValue = AppHelper.getSaldoName(this);
                formattedSaldo = AppHelper.formatRupiah(String.valueOf(checkoutState.balance));
                saldoInfoText.setText("Saldo " + saldoNameValue + " anda sebesar " + formattedSaldo);
                saldoRadio.setText("Saldo " + AppHelper.getSaldoName(this));
            }
        }

        ShippingType carrierNameValue = ShippingType.DELIVERY;
        ShippingType codMethodValue = ShippingType.DELIVERY_COD;
        // The delivery and COD sync below applies only to a single group.
        if (singleCartGroup) {
            group = (ShipmentGroup) cartAdapter.items.get(0);
            // Delivery chosen without a picked location counts as a warning.
            if (deliveryRadio.isChecked() && ((DiscountRule) checkoutState.delivery).name == null) {
                ToastUtils.info(NONE, this, "Silahkan pilih lokasi delivery dulu").show();
                warnings++;
            } else if (group.selectedType == codMethodValue && deliveryRadio.isChecked()) {
                group.setSelectedOption(new OrderCounter(((DiscountRule) checkoutState.delivery).state));
                ShipmentViewHolder holder = group.viewHolder;
                showOngkirAndTotal(holder.ongkirText, holder.totalText, group.formatSelectedPrice(), String.valueOf(cartAdapter.getItemTotal(0)));
                ArrayList<OrderCounter> shippingOption = new ArrayList<>();
                OrderCounter deliveryOption = new OrderCounter((((DiscountRule) checkoutState.delivery).state));
                shippingOption.add(deliveryOption);
                group.shippingOptions = shippingOption;
            } else if (group.selectedType == carrierNameValue && deliveryRadio.isChecked()) {
                group.setSelectedOption(new OrderCounter(((DiscountRule) checkoutState.delivery).state));
                ShipmentViewHolder holder = group.viewHolder;
                showOngkirAndTotal(holder.ongkirText, holder.totalText, group.formatSelectedPrice(), String.valueOf(cartAdapter.getItemTotal(0)));
                ArrayList<OrderCounter> shippingOption = new ArrayList<>();
                OrderCounter deliveryOption = new OrderCounter((((DiscountRule) checkoutState.delivery).state));
                shippingOption.add(deliveryOption);
                group.shippingOptions = shippingOption;
            } else if (group.selectedType == ShippingType.COD_JNT) {
                codCard.setVisibility(View.GONE);
                if ((group.selectedOption).count == NONE) {
                    warnings++;
                }
            } else if (group.selectedType == ShippingType.COD_MANUAL) {
                codCard.setVisibility(View.GONE);
                ArrayList<OrderCounter> shippingOption = new ArrayList<>();
                shippingOption.add(new OrderCounter(NONE));
                group.shippingOptions = shippingOption;
            }
        }

        // Every group's membership must allow the shipping type chosen for it
        ArrayList shipmentGroups = cartAdapter.items;
        int groupCount = shipmentGroups.size();
        for (int g = 0; g < groupCount; g++) {
            ShipmentGroup shipment = (ShipmentGroup) shipmentGroups.get(g);
            boolean typeAllowed;
            if (shipment.membership != null) {
                OrderCounter option = shipment.selectedOption;
                // When the selected option is active it is checked as KOSTUM whatever selectedType
                // says; groups without a membership or without a type pass.
                if (option != null && option.active) {
                    typeAllowed = shipment.membership.isShippingTypeAllowed(ShippingType.KOSTUM);
                } else if (shipment.selectedType != null) {
                    typeAllowed = shipment.membership.isShippingTypeAllowed(shipment.selectedType);
                } else {
                    typeAllowed = true;
                }
            } else {
                typeAllowed = true;
            }
            if (!typeAllowed) {
                allowedMembership = false;
            }
        }
        if (!allowedMembership) {
            // The message is set on the controller and, when it exists, on its message view too,
            // so an already created dialog also shows the text.
            if (membershipDialog != null && !membershipDialog.isShowing()) {
                AlertController controller = membershipDialog.alert;
                controller.message = "Membership anda sekarang tidak bisa melakukan pemesanan pada tipe pengiriman yang dipilih.";
                TextView messageView = controller.messageView;
                if (messageView != null) {
                    messageView.setText("Membership anda sekarang tidak bisa melakukan pemesanan pada tipe pengiriman yang dipilih.");
                }
                membershipDialog.setButton(-1, "Tutup", new DismissClickListener(5));
                membershipDialog.show();
            }
            warnings++;
        }

        // A false return from updateShippingLabels adds one more warning.
        allowedMembership = cartAdapter.updateShippingLabels();
        if (!allowedMembership) {
            warnings++;
        }

        // Only the first unavailable checked method is reported, so this chain adds at most one
        // warning.
        if (!transferAvailable && transferRadio.isChecked()) {
            ToastUtils.warning(this, "Pembayaran dengan transfer tidak tersedia", 0).show();
            warnings++;
        } else if (!saldoAvailable && saldoRadio.isChecked()) {
            ToastUtils.warning(this, "Pembayaran dengan saldo tidak tersedia", 0).show();
            warnings++;
        } else if (!codAvailable && codRadio.isChecked()) {
            ToastUtils.warning(this, "Pembayaran dengan COD tidak tersedia", 0).show();
            warnings++;
        }

        if (uniqueTransaction && transferRadio.isChecked()) {
            uniqueCodeNote.setVisibility(View.VISIBLE);
        } else {
            uniqueCodeNote.setVisibility(View.GONE);
        }

        // Any voucher with a non-negative amount is recomputed here, so the discount follows
        // changes in fee and subtotal.
        if (checkoutState.voucher != null && ((StaggeredSpanHelper) checkoutState.voucher).getSpanCount() > -1) {
            int voucherType = ((StaggeredSpanHelper) checkoutState.voucher).endIndex;
            // Free-shipping vouchers are rebuilt with the current fee while keeping their id,
            // restriction and cap: the courier fee for an EKSPEDISI or KOSTUM courier, or the
            // delivery fee when delivery is the type. A delivery voucher without a picked location
            // is switched off.
            if (voucherType == 3) {
                // Free-shipping voucher follows the currently selected shipping cost
                try {
                    if (((ShipmentGroup) cartAdapter.items.get(0)).selectedType != codMethodValue && ((ShipmentGroup) cartAdapter.items.get(0)).selectedType != carrierNameValue) {
                        // The courier type is looked up at the spinner position inside
                        // deliveryTypes, so the spinner items and that list must keep the same
                        // order.
                        if (((ShipmentGroup) cartAdapter.items.get(0)).deliveryTypes.get(((ShipmentGroup) cartAdapter.items.get(0)).viewHolder.courierSpinner.getSelectedItemPosition()) == ShippingType.EKSPEDISI || ((ShipmentGroup) cartAdapter.items.get(0)).deliveryTypes.get(((ShipmentGroup) cartAdapter.items.get(0)).viewHolder.courierSpinner.getSelectedItemPosition()) == ShippingType.KOSTUM) {
                            StaggeredSpanHelper currentVoucher = (StaggeredSpanHelper) checkoutState.voucher;
                            voucherRule = new StaggeredSpanHelper((String) currentVoucher.items, ((ShipmentGroup) cartAdapter.items.get(0)).selectedOption.count, 3, (JSONArray) currentVoucher.layoutManager, null);
                            voucherRule.count = currentVoucher.count;
                            checkoutState.voucher = voucherRule;
                            String updatedFormattedDiscount = AppHelper.formatRupiah(String.valueOf(((StaggeredSpanHelper) checkoutState.voucher).getSpanCount()));
                            voucherStatusText.setText("Voucher berhasil diterapkan.\nAnda mendapatkan potongan\nsebesar " + updatedFormattedDiscount);
                        }
                    } else {
                        DiscountRule deliveryRule = (DiscountRule) checkoutState.delivery;
                        if (deliveryRule.name != null) {
                            StaggeredSpanHelper currentVoucher = (StaggeredSpanHelper) checkoutState.voucher;
                            voucherRule = new StaggeredSpanHelper((String) currentVoucher.items, deliveryRule.state, 3, (JSONArray) currentVoucher.layoutManager, null);
                            voucherRule.count = currentVoucher.count;
                            checkoutState.voucher = voucherRule;
                            String updatedFormattedDiscount = AppHelper.formatRupiah(String.valueOf(((StaggeredSpanHelper) checkoutState.voucher).getSpanCount()));
                            voucherStatusText.setText("Voucher berhasil diterapkan.\nAnda mendapatkan potongan\nsebesar " + updatedFormattedDiscount);
                        } else {
                            voucherSwitch.setChecked(false);
                        }
                    }
                } catch (Exception e) {
                    // Any exception while rebuilding switches the voucher off and asks the user to
                    // try again.
                    voucherSwitch.setChecked(false);
                    ToastUtils.warning(this, "Gagal mendapatkan informasi voucher, silahkan coba kembali", 1).show();
                    AppHelper.reportError(this, e, null);
                }
            } else if (voucherType == 1) {
                int itemsTotal = cartAdapter.getSubtotal();
                StaggeredSpanHelper currentVoucher = (StaggeredSpanHelper) checkoutState.voucher;
                int selectedPercent = currentVoucher.minSpan;
                int discountValue = itemsTotal * selectedPercent / 100;
                voucherRule = new StaggeredSpanHelper((String) currentVoucher.items, discountValue, selectedPercent, (JSONArray) currentVoucher.layoutManager);
                voucherRule.count = currentVoucher.count;
                checkoutState.voucher = voucherRule;
                formattedSaldo = AppHelper.formatRupiah(String.valueOf(((StaggeredSpanHelper) checkoutState.voucher).getSpanCount()));
                voucherStatusText.setText("Voucher berhasil diterapkan.\nAnda mendapatkan potongan\nsebesar " + formattedSaldo);
            }

            // A restricted voucher needs at least one matching entry in the cart
            try {
                JSONArray allowedProductsList = (JSONArray) ((StaggeredSpanHelper) checkoutState.voucher).layoutManager;
                if (allowedProductsList != null && allowedProductsList.length() > 0) {
                    try {
                        isValidVoucher = false;
                        // Each restriction entry is compared with every cart item, and one match
                        // anywhere keeps the voucher. tipe 0 compares id with the item's title, 1
                        // with its description, 2 with its order, and 3 with group 0's membership
                        // shipId.
                        for (int l = 0; l < ((JSONArray) ((StaggeredSpanHelper) checkoutState.voucher).layoutManager).length(); ++l) {
                            JSONObject allowedProductObj = ((JSONArray) ((StaggeredSpanHelper) checkoutState.voucher).layoutManager).getJSONObject(l);
                            Iterator<?> shipmentIt = cartAdapter.items.iterator();
                            while (shipmentIt.hasNext()) {
                                ShipmentGroup shipment = (ShipmentGroup) shipmentIt.next();
                                Iterator<?> itemIt = shipment.items.iterator();
                                while (itemIt.hasNext()) {
                                    CartItem item = (CartItem) itemIt.next();
                                    if (allowedProductObj.optString("tipe").equals("0") && allowedProductObj.optString("id").equals(item.title)) {
                                        isValidVoucher = true;
                                    } else if (allowedProductObj.optString("tipe").equals("1") && allowedProductObj.optString("id").equals(item.description)) {
                                        isValidVoucher = true;
                                    } else if (allowedProductObj.optString("tipe").equals("2") && allowedProductObj.optString("id").equals(item.order)) {
                                        isValidVoucher = true;
                                    } else if (allowedProductObj.optString("tipe").equals("3") && ((ShipmentGroup) cartAdapter.items.get(0)).membership != null && allowedProductObj.optString("id").equals(((ShipmentGroup) cartAdapter.items.get(0)).membership.shipId)) {
                                        isValidVoucher = true;
                                    }
                                }
                            }
                        }
                        // With no match, the voucher is removed from checkoutState and its switch
                        // and status text are turned off.
                        if (!isValidVoucher) {
                            ToastUtils.warning(this, "Voucher ini tidak bisa digunakan pada produk ini", 1).show();
                            voucherInvalid = true;
                            voucherSwitch.setChecked(false);
                            voucherStatusText.setVisibility(View.GONE);
                            checkoutState.voucher = null;
                        }
                    } catch (Exception e) {
                        AppHelper.reportError(this, e, null);
                    }
                }
            } catch (Exception e) {
                AppHelper.reportError(this, e, null);
            }
        }

        // INVISIBLE keeps the pay button's space in the layout while checkout is blocked.
        if (warnings != 0) {
            payButton.setVisibility(View.INVISIBLE);
        } else {
            payButton.setVisibility(View.VISIBLE);
        }
        // The total is refreshed even when checkout is blocked.
        String formattedTotal = AppHelper.formatRupiah(String.valueOf(cartAdapter.getTotalShipping()));
        totalText.setText(formattedTotal);
        // With transfer disabled while saldo is offered and enabled, the transfer option and its
        // panel are hidden again on every refresh.
        if (!transferAvailable && saldoAvailable && AppHelper.isSaldoEnabled(this)) {
            setCourierVisibility(View.GONE);
            transferRadio.setVisibility(View.GONE);
        }
    }

    /**
     * mode 0, the value of View.VISIBLE, shows the transfer panel, or the override image in its
     * place when override is on. Any other value hides both, and the unique-code note as well;
     * only the show path brings the note back, and only with uniqueTransaction.
     */
    public final void setCourierVisibility(int mode) {
        if(mode == 0) {
            if (overrideEnabled) {
                overrideImage.setVisibility(View.VISIBLE);
                transferLayout.setVisibility(View.GONE);
            } else {
                overrideImage.setVisibility(View.GONE);
                transferLayout.setVisibility(View.VISIBLE);
                if (uniqueTransaction) {
                    uniqueCodeNote.setVisibility(View.VISIBLE);
                }
            }
            return;
        }
        overrideImage.setVisibility(View.GONE);
        transferLayout.setVisibility(View.GONE);
        if (uniqueTransaction) {
            uniqueCodeNote.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onSuccess() {
        pinRequired = false;
        payButton.performClick();
    }

    @Override
    public final void onResult(int resultType, String resultHtml) {
        if (resultType == LOAD_DATA) {
            try {
                String transactionToken;
                JSONObject membershipInfo = null;
                ArrayList<CartItem> cartItems1 = new ArrayList<>();
                ArrayList<ShipmentGroup> shippingGroups = new ArrayList<>();
                JSONObject response = new JSONObject(resultHtml);
                JSONObject productPack = response.getJSONObject("produk");
                // A product status of none, a missing token or an empty token closes the screen,
                // and nothing else in the reply is read.
                if (productPack.optString("status").equals("none") || !response.has("token_trans") || response.optString("token_trans", "").equals("")) {
                    ToastUtils.warning(this, "Produk tidak ditemukan", 0).show();
                    AppHelper.dismissProgressDialog();
                    finish();
                } else {
                    transactionToken = response.optString("token_trans");
                    // Nothing from an earlier state, such as a voucher or delivery choice, is
                    // copied into the new one.
                    CheckoutState state = new CheckoutState();
                    state.balance = 0;
                    state.token = transactionToken;
                    checkoutState = state;
                    if (response.has("membership")) {
                        membershipInfo = response.getJSONObject("membership");
                        // A membership is used only when its status is ok, and then only its
                        // data_ship JSON; otherwise membershipInfo ends up null and no item gets
                        // shipment data.
                        if (membershipInfo.optString("status").equals("ok")) {
                            String membershipShipData = membershipInfo.optString("data_ship");
                            membershipInfo = new JSONObject(membershipShipData);
                        } else {
                            membershipInfo = null;
                        }
                    }

                    JSONArray products = productPack.getJSONArray("data_produk");
                    for (int i = 0; i < products.length(); i++) {
                        JSONObject item = products.getJSONObject(i);
                        String cartId = item.optString("id_cart");
                        String productId = item.optString("id_barang");
                        String storeId = item.optString("id_origin");
                        String productName = item.optString("nama_barang");
                        String imageUrl = item.optString("url_gambar_barang");
                        String price = item.optString("harga_grosir");
                        String settings = item.optString("setting_barang");
                        String cartNote = item.optString("catatan_cart");
                        Integer weight = item.optInt("berat");
                        Integer basePrice = item.optInt("harga_barang");
                        Integer basePrice1 = item.optInt("jumlah_barang");
                        String categoryId = item.optString("id_kategori");
                        CartItem cart = new CartItem(cartId, productId, storeId, productName, imageUrl, price, settings, cartNote, weight, basePrice, basePrice1, categoryId);
                        // Items without a variant whose status is ok get only their options text;
                        // a variant with status ok replaces the base price with the variant price
                        // and adds its name to sizeInfo.
                        if (!item.has("varian") || !item.getJSONObject("varian").optString("status").equals("ok")) {
                            if (!item.optString("data_opsi").equals("null") && !item.optString("data_opsi").equals("")) {
                                cart.buildOptionsText(null, item.optString("data_opsi"));
                            }
                        } else {
                            JSONObject variant = item.getJSONObject("varian");
                            if (!variant.optString("status").equals("none")) {
                                variant.optString("id_varian");
                                String variantName = variant.optString("judul_varian");
                                Integer variantPrice = variant.optInt("harga_varian");
                                Integer variantStock = variant.optInt("stok_varian");
                                AppHelper.isMainTab(variant.optString("tipe_varian"));
                                ItemLine line = new ItemLine(variantName, variantPrice, variantStock);
                                cart.extraInfo = line;
                                cart.sizeInfo = cart.sizeInfo + " (" + variantName + ")";
                                cart.basePrice = variantPrice;
                                cart.buildOptionsText(variantName, item.optString("data_opsi"));
                            }
                        }
                        // Stock is checked only for items without a variant: stok_barang of 0, or
                        // missing, closes the checkout at the first such item.
                        if (cart.extraInfo == null && item.optInt("stok_barang") <= NONE) {
                            ToastUtils.warning(this, "Salah satu produk anda pilih tidak memiliki stok.", 1).show();
                            AppHelper.dismissProgressDialog();
                            finish();
                            return;
                        }
                        // Membership shipment data is attached only where AppHelper allows it for
                        // the item's store and category, and with point settings active that
                        // item's shipment also gets its flag set.
                        if (membershipInfo != null && AppHelper.isShippingAllowed(membershipInfo, storeId, categoryId)) {
                            cart.loadShipment(membershipInfo);
                            if (response.has("data_poin")) {
                                JSONObject pointInfo = response.optJSONObject("data_poin");
                                if (pointInfo != null) {
                                    AppUtils.savePoinSettings(this, pointInfo);
                                    if (pointInfo.optString("status_client").equals("aktif") && cart.shipment != null) {
                                        cart.shipment.flag = true;
                                    }
                                }
                            }
                        }
                        cartItems1.add(cart);
                    }
                    // Sorting must place items with equal order values next to each other, because
                    // the grouping below compares each item only with the one before it.
                    Collections.sort(cartItems1);
                    // "0" is the start sentinel: items with orders A, A, B form the groups [A, A]
                    // and [B]. An item whose order is itself "0" resets the sentinel, so the next
                    // item starts a new group.
                    String previousOrderId = "0";
                    ArrayList<CartItem> tmpGroup = null;
                    for (int i = 0; i < cartItems1.size(); i++) {
                        if (previousOrderId.equals("0")) {
                            tmpGroup = new ArrayList<>();
                            tmpGroup.add(cartItems1.get(i));
                            shippingGroups.add(new ShipmentGroup(tmpGroup, membershipInfo));
                            previousOrderId = cartItems1.get(i).order;
                        } else if (previousOrderId.equals(cartItems1.get(i).order)) {
                            shippingGroups.get(shippingGroups.size() - 1).items.add(cartItems1.get(i));
                        } else {
                            tmpGroup = new ArrayList<>();
                            tmpGroup.add(cartItems1.get(i));
                            shippingGroups.add(new ShipmentGroup(tmpGroup, membershipInfo));
                            previousOrderId = cartItems1.get(i).order;
                        }
                    }
                    // Reseller pricing is wired to the amount input and the dropship switch only
                    // when the membership config has reseller set to true.
                    if (membershipInfo != null && shippingGroups.size() > 0) {
                        String shipmentId = membershipInfo.optString("id_ship");
                        String shipmentName = membershipInfo.optString("nama_ship");
                        ShippingDiscount pointDiscount = new ShippingDiscount(shipmentId, shipmentName);
                        resellerShipping = pointDiscount;
                        pointDiscount.setConfig(membershipInfo.optString("data_ship"));
                        if (pointDiscount.config.optBoolean("reseller", false)) {
                            resellerAmountInput.addTextChangedListener(new TextWatcherAdapter(6, this));
                            pointDiscount.priceInput = resellerAmountInput;
                            pointDiscount.switchView = dropshipSwitch;
                            resellerLayout.setVisibility(View.VISIBLE);
                        } else {
                            resellerLayout.setVisibility(View.GONE);
                        }
                    }
                    // The bank accounts fill the spinner in reply order, and KIRIM_TRANSAKSI later
                    // reads the selected label by that same position.
                    JSONObject accounts = response.getJSONObject("rekening");
                    if (accounts.optString("status").equals("ok")) {
                        JSONArray bankAccountsArray = accounts.getJSONArray("data_rek");
                        bankAccounts = new ArrayList<>();
                        for (int i = NONE; i < bankAccountsArray.length(); i++) {
                            JSONObject bankObj = bankAccountsArray.getJSONObject(i);
                            bankAccounts.add(new ImageOption(bankObj.optString("nama_bank"), bankObj.optString("logo")));
                        }
                        PaymentOptionAdapter bankAdapter = new PaymentOptionAdapter(this, bankAccounts);
                        bankSpinner.setAdapter(bankAdapter);
                    }
                    // These listeners are set before showShippingAddress because it may click
                    // changeAddressButton at once.
                    changeAddressButton.setOnClickListener(new CheckoutClickListener(this, 3));
                    changeVoucherButton.setOnClickListener(new CheckoutClickListener(this, CHECK_VOUCHER));
                    JSONObject addressResponse = response.getJSONObject("alamat_user");
                    // The balance, the PIN flag and the cart list are set up only when an address
                    // exists; without one, the list is not rebuilt until the address picker
                    // returns RESULT_OK and the data is reloaded.
                    if (showShippingAddress(addressResponse)) {
                        // A zero or negative saldo is stored as 0 and shows the top-up hint.
                        if (response.optInt("saldo", NONE) <= 0) {
                            topupHintText.setVisibility(View.VISIBLE);
                            checkoutState.balance = 0;
                        } else {
                            checkoutState.balance = response.optInt("saldo", NONE);
                        }
                        pinRequired = response.optBoolean("butuh_pin", false);
                        if (shippingGroups.size() == 1) {
                            singleCartGroup = true;
                        }
                        cartAdapter = new OrderListAdapter(this, shippingGroups, singleCartGroup, resellerShipping);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                        productList.setLayoutManager(layoutManager);
                        // The view cache holds as many views as there are groups, so groups
                        // scrolled off screen keep their bound views.
                        productList.setItemViewCacheSize(shippingGroups.size());
                        productList.setHasFixedSize(true);
                        productList.setAdapter(cartAdapter);

                        if (AppHelper.isSaldoEnabled(this)) {
                            saldoRadio.setVisibility(View.VISIBLE);
                        }
                    }
                    // The override is read whether or not an address exists. Its title replaces
                    // the transfer label unless it is the text "null", and its image is loaded
                    // without cache and only from an https url.
                    if (response.has("override")) {
                        JSONObject overrideObj = response.getJSONObject("override");
                        if (overrideObj.optString("status").equals("ok")) {
                            overrideEnabled = true;
                            if (!overrideObj.optString("judul").equals("null")) {
                                transferRadio.setText(overrideObj.optString("judul"));
                            }
                            if (!overrideObj.optString("url_gambar").equals("none") && URLUtil.isHttpsUrl(overrideObj.optString("url_gambar"))) {
                                overrideImage.setVisibility(View.VISIBLE);
                                RequestCreator imageRequest = Picasso.get().load(overrideObj.optString("url_gambar"));
                                imageRequest.networkPolicy(NetworkPolicy.NO_CACHE);
                                imageRequest.placeholder(R.drawable.ic_placeholder_960x540);
                                imageRequest.into(overrideImage,  null);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                AppHelper.reportError(this, e, null);
            }
        } else if (resultType == GET_CART_AFTER_PIN) {
            // A PIN-protected cart reply with an ok status triggers a full reload.
            if (AppHelper.isStatusOk(resultHtml))
                loadCheckoutData();
        } else if (resultType == GET_SHIPPING_COST) {
            handleShippingCostResponse(resultHtml);
        } else if (resultType == CHECK_VOUCHER) {
            try {
                JSONObject voucherResponse = new JSONObject(resultHtml);
                if (voucherResponse.optString("status").equals("ok")) {
                    JSONObject voucherData = voucherResponse.getJSONObject("data");
                    // A reply with an empty voucher code is ignored without feedback.
                    if (!voucherData.optString("kode_voucher").equals("")) {
                        applyVoucher(voucherData);
                    }
                } else {
                    ((TextView) this.rootView.findViewById(R.id.voucher_hint_failed)).setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                AppHelper.reportError(this, e, null);
            }
        } else if (resultType == KIRIM_TRANSAKSI) {
            try {
                JSONObject response = new JSONObject(resultHtml);
                // Every status closes this screen; only ok opens a result screen first.
                switch (response.optString("status")) {
                    case "ok":
                        Bundle extras = new Bundle();
                        extras.putString("nomor_pembayaran", response.optString("nomor_pembayaran"));
                        extras.putString("dari", "konfirmasi");
                        String transactionDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                        extras.putString("tanggal_transaksi", transactionDate);
                        extras.putString("catatan", "Lihat detail transaksi");
                        extras.putString("total_bayar", AppHelper.formatRupiahInt(cartAdapter.getTotalShipping()));
                        ShipmentGroup firstGroup = (ShipmentGroup) cartAdapter.items.get(0);
                        Intent intent;
                        // The result screen is chosen in this order: any COD type on group 0, then
                        // saldo, then the override screen when override is on and the total
                        // exceeds 1000, and bank transfer otherwise. The override screen gets only
                        // the payment number, origin and tipe_cod, not the extras bundle.
                        if (firstGroup.selectedType == ShippingType.COD_MANUAL || firstGroup.selectedType == ShippingType.COD_JNT || firstGroup.selectedType == ShippingType.DELIVERY_COD) {
                            extras.putString("tipe_halaman", "data_html_saldo");
                            extras.putString("metode", "Cash On Delivery (COD)");
                            intent = AppHelper.getTransactionResultIntent(this, "cod", extras);
                        } else if (saldoRadio.isChecked()) {
                            extras.putString("tipe_halaman", "data_html_saldo");
                            extras.putString("metode", AppHelper.getSaldoName(this));
                            intent = AppHelper.getTransactionResultIntent(this, "saldo", extras);
                        } else if (overrideEnabled && cartAdapter.getTotalShipping() > 1000) {
                            intent = new Intent(this, OverrideTransaksi.class);
                        } else {
                            extras.putString("tipe_halaman", "data_html_rek");
                            // The bank label is added only for a spinner position that lies inside
                            // bankAccounts.
                            if (bankAccounts != null && bankSpinner.getSelectedItemPosition() >= 0 && bankSpinner.getSelectedItemPosition() < bankAccounts.size()) {
                                extras.putString("metode", bankAccounts.get(bankSpinner.getSelectedItemPosition()).label);
                            }
                            intent = AppHelper.getTransactionResultIntent(this, "rekening", extras);
                        }
                        // Only manual COD is marked manual; every other type, non-COD payments
                        // included, is marked auto.
                        if (firstGroup.selectedType == ShippingType.COD_MANUAL) {
                            intent.putExtra("tipe_cod", "manual");
                        } else {
                            intent.putExtra("tipe_cod", "auto");
                        }
                        intent.putExtra("nomor_pembayaran", response.optString("nomor_pembayaran"));
                        intent.putExtra("dari", "konfirmasi");
                        startActivity(intent);
                        finish();
                        return;
                    case "wrong_value":
                        ToastUtils.warning(this, "Total pesanan anda mengalami perubahan, silahkan lakukan pemesanan ulang", 1).show();
                        finish();
                        return;
                    case "error_process":
                        ToastUtils.error(LOAD_DATA, this, "Terdapat kendala dalam memproses pesanan anda, silahkan kontak admin untuk pengecekan lebih lanjut.").show();
                        finish();
                        return;
                    case "bad_request":
                        ToastUtils.error(LOAD_DATA, this, "Pemesanan gagal dilakukan, silakan coba kembali").show();
                        finish();
                        return;
                    default:
                        ToastUtils.error(LOAD_DATA, this, "Pemesanan gagal dilakukan").show();
                        finish();
                        return;
                }
            } catch (JSONException e) {
                AppHelper.reportError(this, e, null);
            }
        } else if (resultType == TOP_UP) {
            try {
                JSONObject response = new JSONObject(resultHtml);
                if (response.has("saldo")) {
                    // The new balance is applied and totals are refreshed, which can clear the
                    // insufficient-balance warning and show the pay button.
                    checkoutState.balance = response.optInt("saldo");
                    refreshCheckoutTotals();
                }
            } catch (Exception e) {
                AppHelper.reportError(this, e, null);
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHANGE_SHIPPING_ADDRESS) {
            if (resultCode == Activity.RESULT_OK) {
                loadCheckoutData();
            }
        } else if (requestCode == MAPS_FEATURE) {
            if (resultCode == Activity.RESULT_OK) {
                ShipmentGroup group = (ShipmentGroup) cartAdapter.items.get(0);
                ((DiscountRule) checkoutState.delivery).scaleY = data.getDoubleExtra("lat_member", 0.0);
                ((DiscountRule) checkoutState.delivery).value = data.getDoubleExtra("lng_member", 0.0);
                ((DiscountRule) checkoutState.delivery).name = data.getStringExtra("nama");
                ((DiscountRule) checkoutState.delivery).title = data.getStringExtra("no_hp_delivery");
                ((DiscountRule) checkoutState.delivery).subtitle = data.getStringExtra("nama_penerima");
                ((DiscountRule) checkoutState.delivery).state = data.getIntExtra("total_harga", 1000);
                // This stored fee is what refreshCheckoutTotals later copies into group 0 and what
                // free-shipping vouchers are rebuilt from.
                String deliveryFee = AppHelper.formatRupiah(String.valueOf(((DiscountRule) checkoutState.delivery).state));
                deliveryFeeText.setText("Biaya Delivery : " + deliveryFee);
                deliveryLayout.setVisibility(View.VISIBLE);
                deliveryNameText.setText(((DiscountRule) checkoutState.delivery).name);
                group.setSelectedOption(new OrderCounter(data.getIntExtra("total_harga", NONE)));
                // Checking deliveryRadio notifies the delivery-type listener before the fee text
                // and totals are redrawn.
                deliveryRadio.setChecked(true);
                ShipmentViewHolder holder = group.viewHolder;
                showOngkirAndTotal(holder.ongkirText, holder.totalText, group.formatSelectedPrice(), String.valueOf(cartAdapter.getItemTotal(NONE)));
                refreshCheckoutTotals();
            } else if (resultCode != Activity.RESULT_CANCELED) {
                ToastUtils.warning(this, "Maaf, silahkan coba kembali", 0).show();
                payButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.activity_checkout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        InsetsScrimDrawable.applyInsetsActivity(this);
        if (AppHelper.isHoliday(this)) {
            finish();
            Toast toast = Toast.makeText(this, "Maaf, toko " + getString(R.string.nama_toko) + " saat ini sedang tutup.", 1);
            toast.setGravity(17, NONE, NONE);
            toast.show();
            return;
        }
        membershipDialog = new AlertDialogBuilder(this, 5).create();
        totalText = (TextView) findViewById(R.id.totalCartPrice);
        payButton = (Button) findViewById(R.id.payButton);
        summaryCard = (CardView) findViewById(R.id.cardSummary);
        addressEmptyText = (TextView) findViewById(R.id.address_empty_box);
        addressLayout = (LinearLayout) findViewById(R.id.addressCard);
        addressText = (TextView) findViewById(R.id.addressInfo);
        codCard = (CardView) findViewById(R.id.cardCOD);
        topupHintText = (TextView) findViewById(R.id.saldo_topup_hint);
        saldoRadio = (RadioButton) findViewById(R.id.radioSaldo);
        transferRadio = (RadioButton) findViewById(R.id.radioRekening);
        paymentInfoLayout = (LinearLayout) findViewById(R.id.cardPembayaran);
        codRadio = (RadioButton) findViewById(R.id.radioCOD);
        uniqueCodeSwitch = (Switch) findViewById(R.id.kode_unik_status);
        addressDetailText = (TextView) findViewById(R.id.addressInfoDetail);
        recipientText = (TextView) findViewById(R.id.penerimaInfo);
        dropshipSwitch = (Switch) findViewById(R.id.dropship_status);
        noteInput = (EditText) findViewById(R.id.pesanInfo);
        nameInput = (EditText) findViewById(R.id.namaBox);
        changeAddressButton = (Button) findViewById(R.id.changeAddressButton);
        deliveryGroup = (RadioGroup) findViewById(R.id.radioDelivery);
        changeVoucherButton = (Button) findViewById(R.id.changeVoucherButton);
        transferLayout = (LinearLayout) findViewById(R.id.cardRekening);
        deliveryRadio = (RadioButton) findViewById(R.id.radioDeliver);
        dropshipButton = (Button) findViewById(R.id.dropshipButton);
        courierLayout = (LinearLayout) findViewById(R.id.cardInfoOngkir);
        pickupRadio = (RadioButton) findViewById(R.id.radioPickup);
        saldoInfoText = (TextView) findViewById(R.id.infoSaldo);
        paymentGroup = (RadioGroup) findViewById(R.id.radioPembayaran);
        TextView view = (TextView) findViewById(R.id.textOngkir);
        bankSpinner = (Spinner) findViewById(R.id.pilihBank);
        uniqueCodeLayout = (LinearLayout) findViewById(R.id.kode_unik_layout);
        codInfoLayout = (LinearLayout) findViewById(R.id.cardInfoCOD);
        voucherSwitch = (Switch) findViewById(R.id.voucher_status);
        voucherStatusText = (TextView) findViewById(R.id.statusVoucher);
        shippingStatusText = (TextView) findViewById(R.id.ongkir_status);
        productList = (RecyclerView) findViewById(R.id.productView);
        voucherLayout = (LinearLayout) findViewById(R.id.cardVoucher);
        deliveryFeeText = (TextView) findViewById(R.id.biaya_delivery);
        cancelButton = (Button) findViewById(R.id.cancelButton);
        deliveryNameText = (TextView) findViewById(R.id.namaDelivery);
        deliveryLayout = (LinearLayout) findViewById(R.id.cardDelivery);
        resellerLayout = (LinearLayout) findViewById(R.id.cardDropshipAmount);
        resellerAmountInput = (EditTextCurrency) findViewById(R.id.dropship_amount);
        orderSummaryText = (TextView) findViewById(R.id.cardSummarySubtotal);
        uniqueCodeNote = (TextView) findViewById(R.id.kode_unik_catatan);
        overrideImage = (ImageView) findViewById(R.id.gambar_override);
        topupButton = (Button) findViewById(R.id.topupButton);
        AppHelper.showLoading(this);
        loadCheckoutData();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (AppHelper.isDeviceRooted(this)) {
            ToastUtils.error(LOAD_DATA, this, "Aplikasi tidak bisa berjalan pada Android root").show();
            AppHelper.logout(this);
        }
    }

    @Override
    public final void onCancel() {
    }
}
