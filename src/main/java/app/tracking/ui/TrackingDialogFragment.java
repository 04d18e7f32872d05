/*
 * Full-screen dialog that shows one shipment's tracking timeline. onCreateView reads the order,
 * product list, resiNumber and courier name from the arguments, maps the courier name to a short
 * code and sends a first lookup with request id 1. Replies arrive in onResult through
 * ResultCallback; a code 400 reply sends the same lookup with provider binder and id 2. Either
 * branch turns each event into a TrackingItem with a stage from 1 to 5. It then binds the events
 * to timelineList through a MultiViewAdapter and a TrackingItemDecoration.
 */
package app.tracking.ui;

import app.handlers.MultiViewAdapter;
import app.util3.AppHelper;
import app.checkout3.InsetsScrimDrawable;
import app.checkout3.ResultCallback;
import app.checkout3.FileUploader;
import co.zalnevex.R;
import timeline.TrackingItem;
import timeline.TrackingItemDecoration;
import toast.ToastUtils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackingDialogFragment extends androidx.fragment.app.DialogFragment implements ResultCallback {

    public Button copyButton;

    /**
     * Raw courier name from the kurir argument; it is shown upper-cased and matched in
     * onCreateView to pick courierCode.
     */
    public String courier;

    /**
     * Sent as ekspedisi in both lookups; set to none when no known courier name matches.
     */
    public String courierCode;

    public TextView courierText;

    public Bundle arguments;

    public ProgressBar progressBar;

    /**
     * Taken from the resi argument; it is sent in both lookups and copied to the clipboard by
     * ActionClickListener action 1.
     */
    public String resiNumber;

    public TextView resiText;

    public RecyclerView timelineList;

    public TextView productsText;

    public TextView orderNumberText;

    /**
     * Deletes a fixed list of marketplace and shipper labels through chained, case-sensitive
     * literal replacements, so only the exact spellings listed disappear. Forms with the dari
     * prefix and brackets are removed before the bracketed and bare names, because removing the
     * bare name first would leave dari [] that later steps no longer match. Spaces around a
     * removed word remain, so Paket dari [X] tiba becomes Paket  tiba for a listed X. str must not
     * be null.
     */
    public static String stripMarketplaceNames(String str) {
        String replace = str.replace("dari [Shopee]", "");
        str = replace.replace("[Shopee]", "");
        replace = str.replace("Shopee", "");
        str = replace.replace("shopee", "");
        replace = str.replace("SHOPEE", "");
        str = replace.replace("dari [Tokopedia]", "");
        replace = str.replace("[Tokopedia]", "");
        str = replace.replace("Tokopedia", "");
        replace = str.replace("tokopedia", "");
        str = replace.replace("TOKOPEDIA", "");
        replace = str.replace("Bukalapak", "");
        str = replace.replace("bukalapak", "");
        replace = str.replace("Lazada", "");
        str = replace.replace("lazada", "");
        replace = str.replace("blibli", "");
        str = replace.replace("Blibli", "");
        replace = str.replace("HAISTAR", "");
        str = replace.replace("RATES", "");
        replace = str.replace("Rates", "");
        str = replace.replace("[Haistar Surabaya]", "");
        replace = str.replace("Haistar Surabaya", "");
        str = replace.replace("[TOKOSOCIAL (HAISTAR)]", "");
        replace = str.replace("TOKOSOCIAL", "");
        str = replace.replace("Popaket", "");
        replace = str.replace("Kirimin Aja", "");
        str = replace.replace("BosCOD", "");
        return str;
    }

    @Override
    public final void onCancel() {
    }

    /**
     * Replies are dropped when the fragment is not visible. i is the request id: 1 for rajaongkir,
     * 2 for binder. Parse errors are swallowed. In branch 1 the progress bar is hidden unless a
     * code 400 reply hands over to branch 2.
     */
    @Override
    public final void onResult(int i, String str) {
        if (isVisible()) {
            JSONObject jSONObject;
            if (i == 1) {
                ArrayList arrayList = new ArrayList();
                try {
                    jSONObject = new JSONObject(str);
                    if (jSONObject.optString("status").equals("ok")) {
                        // The data field holds JSON as text, so it is parsed a second time before
                        // the nested status and result objects are read.
                        jSONObject = new JSONObject(jSONObject.optString("data")).getJSONObject("rajaongkir");
                        if (jSONObject.getJSONObject("status").optString("code").equals("400")) {
                            // code 400: look the resi up again through the "binder" provider
                            HashMap hashMap = new HashMap();
                            hashMap.put("url", getString(R.string.app_ws) + "riwayat_transaksi/get_resi.php");
                            hashMap.put("resi", this.resiNumber);
                            hashMap.put("ekspedisi", this.courierCode);
                            hashMap.put("provider", "binder");
                            // Uses the same endpoint and fields as the first request with only the
                            // provider changed. Id 2 routes the reply to the second branch, and
                            // returning here stops this branch from binding an empty list.
                            new FileUploader(getActivity(), hashMap, 2, this);
                            return;
                        }
                        String string;
                        this.progressBar.setVisibility(View.GONE);
                        // Each manifest entry is read for manifest_description, city_name,
                        // manifest_date and manifest_time; a missing key reads as an empty string
                        // through optString.
                        JSONArray jSONArray = jSONObject.getJSONObject("result").getJSONArray("manifest");
                        for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                            jSONObject = jSONArray.getJSONObject(i2);
                            // The request id i is reused for the stage, since the branch is
                            // already chosen. Tests run on the cleaned, lower-cased description,
                            // and the first match wins: manifested 2, transit 1, processed 2,
                            // warehouse 1, delivery 4, delivered or received on destination 5,
                            // anything else 3. For example, Out for delivery gives 4. Shipment
                            // delivered fails the delivery test, because delivered does not
                            // contain delivery, and gives 5.
                            i = !TrackingDialogFragment.stripMarketplaceNames(jSONObject.optString("manifest_description")).toLowerCase().contains("manifested") ? !TrackingDialogFragment.stripMarketplaceNames(jSONObject.optString("manifest_description")).toLowerCase().contains("transit") ? TrackingDialogFragment.stripMarketplaceNames(jSONObject.optString("manifest_description")).toLowerCase().contains("processed") ? 2 : !TrackingDialogFragment.stripMarketplaceNames(jSONObject.optString("manifest_description")).toLowerCase().contains("warehouse") ? !TrackingDialogFragment.stripMarketplaceNames(jSONObject.optString("manifest_description")).toLowerCase().contains("delivery") ? (TrackingDialogFragment.stripMarketplaceNames(jSONObject.optString("manifest_description")).toLowerCase().contains("delivered") || TrackingDialogFragment.stripMarketplaceNames(jSONObject.optString("manifest_description")).toLowerCase().contains("received on destination")) ? 5 : 3 : 4 : 1 : 1 : 2;
                            String str2;
                            // An empty city_name shows Kota : -. Otherwise two spellings of one
                            // marketplace word become - before the general stripping. The display
                            // date joins date and time with a space, while formatIndonesianDate
                            // gets the date alone with first argument 0.
                            if (!jSONObject.optString("city_name").equals("")) {
                                str2 = "Kota : " + TrackingDialogFragment.stripMarketplaceNames(jSONObject.optString("city_name").replace("Shopee", "-").replace("shopee", "-"));
                                string = jSONObject.optString("manifest_date") + " " + jSONObject.optString("manifest_time");
                                arrayList.add(new TrackingItem(TrackingDialogFragment.stripMarketplaceNames(jSONObject.optString("manifest_description")), str2, string, i, AppHelper.formatIndonesianDate(0, jSONObject.optString("manifest_date"))));
                            } else {
                                str2 = "Kota : " + TrackingDialogFragment.stripMarketplaceNames("-");
                                string = jSONObject.optString("manifest_date") + " " + jSONObject.optString("manifest_time");
                                arrayList.add(new TrackingItem(TrackingDialogFragment.stripMarketplaceNames(jSONObject.optString("manifest_description")), str2, string, i, AppHelper.formatIndonesianDate(0, jSONObject.optString("manifest_date"))));
                            }
                        }
                        getActivity();
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(null, 1, false);
                        RecyclerView.ItemAnimator itemAnimator = this.timelineList.getItemAnimator();
                        // Change animations are turned off when the animator is a
                        // SimpleItemAnimator, so updated rows are not cross-faded.
                        if (itemAnimator instanceof SimpleItemAnimator) {
                            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
                        }
                        this.timelineList.setLayoutManager(linearLayoutManager);
                        getActivity();
                        // The decoration is built from the same adapter it decorates. Only one
                        // branch binds per lookup chain, because branch 1 returns before binding
                        // on code 400.
                        MultiViewAdapter timelineAdapter = new MultiViewAdapter(arrayList);
                        TrackingItemDecoration trackingItemDecoration = new TrackingItemDecoration(timelineAdapter);
                        this.timelineList.setAdapter(timelineAdapter);
                        this.timelineList.addItemDecoration(trackingItemDecoration);
                    }
                } catch (JSONException e) {
                }
                // Reached after a bound list, after a status other than ok, and after a caught
                // JSONException.
                this.progressBar.setVisibility(View.GONE);
            } else if (i == 2) {
                // Expects status ok, a boolean result, and data.tracking as an array of objects
                // with desc and date.
                ArrayList arrayList2 = new ArrayList();
                try {
                    jSONObject = new JSONObject(str);
                    if (jSONObject.optString("status").equals("ok")) {
                        String string2;
                        // When result is false or missing, optBoolean gives false, so no list is
                        // bound and a toast is shown instead.
                        if (jSONObject.optBoolean("result")) {
                            JSONArray jSONArray2 = jSONObject.getJSONObject("data").getJSONArray("tracking");
                            for (int i3 = 0; i3 < jSONArray2.length(); i3++) {
                                jSONObject = jSONArray2.getJSONObject(i3);
                                // Uses the same order as the first branch, plus one extra test
                                // before the fallback: received, without delivered or received on
                                // destination, gives 2 instead of 3. For example, Received at hub
                                // is 2 here but would be 3 in branch 1.
                                i = !TrackingDialogFragment.stripMarketplaceNames(jSONObject.optString("desc")).toLowerCase().contains("manifested") ? !TrackingDialogFragment.stripMarketplaceNames(jSONObject.optString("desc")).toLowerCase().contains("transit") ? TrackingDialogFragment.stripMarketplaceNames(jSONObject.optString("desc")).toLowerCase().contains("processed") ? 2 : !TrackingDialogFragment.stripMarketplaceNames(jSONObject.optString("desc")).toLowerCase().contains("warehouse") ? !TrackingDialogFragment.stripMarketplaceNames(jSONObject.optString("desc")).toLowerCase().contains("delivery") ? (TrackingDialogFragment.stripMarketplaceNames(jSONObject.optString("desc")).toLowerCase().contains("delivered") || TrackingDialogFragment.stripMarketplaceNames(jSONObject.optString("desc")).toLowerCase().contains("received on destination")) ? 5 : TrackingDialogFragment.stripMarketplaceNames(jSONObject.optString("desc")).toLowerCase().contains("received") ? 2 : 3 : 4 : 1 : 1 : 2;
                                string2 = jSONObject.optString("date");
                                // These events carry no city, so the second field is empty, and
                                // formatIndonesianDate gets first argument 1 instead of 0.
                                arrayList2.add(new TrackingItem(TrackingDialogFragment.stripMarketplaceNames(jSONObject.optString("desc")), "", string2, i, AppHelper.formatIndonesianDate(1, jSONObject.optString("date"))));
                            }
                            getActivity();
                            LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(null, 1, false);
                            RecyclerView.ItemAnimator itemAnimator2 = this.timelineList.getItemAnimator();
                            if (itemAnimator2 instanceof SimpleItemAnimator) {
                                ((SimpleItemAnimator) itemAnimator2).setSupportsChangeAnimations(false);
                            }
                            this.timelineList.setLayoutManager(linearLayoutManager2);
                            getActivity();
                            MultiViewAdapter timelineAdapter2 = new MultiViewAdapter(arrayList2);
                            TrackingItemDecoration trackingItemDecoration2 = new TrackingItemDecoration(timelineAdapter2);
                            this.timelineList.setAdapter(timelineAdapter2);
                            this.timelineList.addItemDecoration(trackingItemDecoration2);
                        } else {
                            ToastUtils.makeText(getActivity(), "Saat ini data pada resi belum tersedia", 1).show();
                        }
                    }
                } catch (Exception e2) {
                }
                // The catch above takes any Exception, so a runtime error while parsing or binding
                // still reaches this line.
                this.progressBar.setVisibility( View.GONE );
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // setStyle must run in onCreate, before the dialog is created, for DialogTheme to apply.
        setStyle(STYLE_NORMAL,  R.style.DialogTheme);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        View inflate = layoutInflater.inflate(R.layout.dialog_fragment_tracking, viewGroup, false);
        InsetsScrimDrawable.applyInsetsView(getActivity(), inflate);
        View view = (ImageButton) inflate.findViewById(R.id.toolbar_back_tracking);
        this.orderNumberText = (TextView) inflate.findViewById(R.id.toolbar_title_tracking);
        this.resiText = (TextView) inflate.findViewById(R.id.nomor_resi);
        this.timelineList = (RecyclerView) inflate.findViewById(R.id.timeline_list);
        this.productsText = (TextView) inflate.findViewById(R.id.product_order_list);
        this.courierText = (TextView) inflate.findViewById(R.id.courier);
        this.progressBar = (ProgressBar) inflate.findViewById(R.id.progress_bar);
        this.copyButton = (Button) inflate.findViewById(R.id.copyResi);
        view.setOnClickListener(new ActionClickListener(this, 0));
        this.arguments = getArguments();
        // Reads kurir, nomor_keranjang, list_produk and resi; list_produk and kurir must be
        // non-null because both are dereferenced directly.
        if (this.arguments != null) {
            this.courier = this.arguments.getString("kurir");
            this.orderNumberText.setText("@" + this.arguments.getString("nomor_keranjang"));
            String products = this.arguments.getString("list_produk");
            // Drops the last two characters and appends a period, so Shirt, Cap,  becomes Shirt,
            // Cap.; a value shorter than two characters throws.
            this.productsText.setText(products.substring(0, products.length() - 2) + ".");
            this.resiNumber = this.arguments.getString("resi");
            this.resiText.setText(this.resiNumber);
            this.copyButton.setOnClickListener(new ActionClickListener(this, 1));
            this.courierText.setText(this.courier.toUpperCase());
        }
        // Substring tests on the lower-cased name, where the first match wins, so order decides
        // any overlap. J&T Express gives jnt; a name containing sicepat is caught before the
        // shorter sc test; unknown names send none. courier is read here even when arguments were
        // null, so the kurir argument is required.
        if (this.courier.toLowerCase().contains("jne")) {
            this.courierCode = "jne";
        } else if (this.courier.toLowerCase().contains("jnt") || this.courier.toLowerCase().contains("j&t")) {
            this.courierCode = "jnt";
        } else if (this.courier.toLowerCase().contains("sicepat")) {
            this.courierCode = "sicepat";
        } else if (this.courier.toLowerCase().contains("tiki")) {
            this.courierCode = "tiki";
        } else if (this.courier.toLowerCase().contains("pos")) {
            this.courierCode = "pos";
        } else if (this.courier.toLowerCase().contains("wahana")) {
            this.courierCode = "wahana";
        } else if (this.courier.toLowerCase().contains("jet")) {
            this.courierCode = "jet";
        } else if (this.courier.toLowerCase().contains("first")) {
            this.courierCode = "first";
        } else if (this.courier.toLowerCase().contains("ninja")) {
            this.courierCode = "ninja";
        } else if (this.courier.toLowerCase().contains("sc")) {
            this.courierCode = "sc";
        } else if (this.courier.toLowerCase().contains("ide")) {
            this.courierCode = "ide";
        } else if (this.courier.toLowerCase().contains("lion")) {
            this.courierCode = "lion";
        } else if (this.courier.toLowerCase().contains("first")) {
            this.courierCode = "first";
        } else if (this.courier.toLowerCase().contains("sap")) {
            this.courierCode = "sap";
        } else if (this.courier.toLowerCase().contains("anteraja")) {
            this.courierCode = "anteraja";
        } else {
            this.courierCode = "none";
        }
        // The FileUploader is not kept; request id 1 sends its reply to the first branch of
        // onResult.
        HashMap hashMap = new HashMap();
        hashMap.put("url", getString(R.string.app_ws) + "riwayat_transaksi/get_resi.php");
        hashMap.put("resi", this.resiNumber);
        hashMap.put("ekspedisi", this.courierCode);
        hashMap.put("provider", "rajaongkir");
        new FileUploader(getActivity(), hashMap, 1, this);
        return inflate;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // getDialog is null when the fragment is not shown as a dialog, and then there is no
        // window to size.
        if (getDialog() != null) {
            // -1 is MATCH_PARENT for both width and height, so the dialog window fills the screen.
            getDialog().getWindow().setLayout(-1, -1);
            getDialog().getWindow().setWindowAnimations(R.style.Base_Animation_Fade_In);
        }
    }
}
