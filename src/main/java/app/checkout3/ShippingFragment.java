/*
 * Shows a product's name, weight, price and picture from the dialog's arguments and lets the user
 * choose a destination to see shipping costs. The destination comes either from province, city and
 * district spinners or from the saved main address, chosen by two radio buttons. Those buttons'
 * AddressToggleListener and the spinners' AddressSpinnerListener start FileUploader requests with
 * this fragment as ResultCallback. Each response comes back through onResult, keyed by request
 * code, which fills the next spinner or the address texts and finally shows the cost list.
 * ShippingCostClickListener is wired to the image button and the submit button.
 */
package app.checkout3;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;

import app.util3.AppHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShippingFragment extends DialogFragment implements ResultCallback
{
    public Spinner provinsiSpinner;
    public Spinner kotaSpinner;
    public Spinner kecamatanSpinner;
    /**
     * Maps spinner position (boxed Integer) to province id. onResult code 1 replaces it with a new
     * map on each response.
     */
    public LinkedHashMap provinsiIds;
    /**
     * Maps spinner position to city id. It is created once in onCreateView and written by position
     * on each code 2 response.
     */
    public LinkedHashMap kotaIds;
    /**
     * Maps spinner position to district id. It is created once in onCreateView and written by
     * position on each code 3 response.
     */
    public LinkedHashMap kecamatanIds;
    public Bundle arguments;
    /**
     * Holds the district id picked in the district spinner through AddressSpinnerListener mode 2.
     */
    public String selectedAddressId;
    /**
     * Holds the main address's destination number from onResult code 4. While it is null,
     * selecting the main-address option fetches it again.
     */
    public String destinationId;
    /**
     * Holds the product's origin number, read from the "nomor_origin_produk" argument.
     */
    public String originNumber;
    public RadioButton otherAddressRadio;
    public RadioButton sameAddressRadio;
    public LinearLayout addressLayout;
    public LinearLayout shippingLayout;
    public TextView provinsiText;
    public TextView kotaText;
    public TextView kecamatanText;
    public TextView costText;
    public ProgressBar progressBar;
    public Button submitButton;
    public CardView addressCard;
    
    /**
     * Decides whether to list one JNE service, using the "setting_jne" object inside the
     * "data_jne" string of a cost response. Missing, empty or "{}" settings, and any parse error,
     * count as enabled; otherwise the lower-cased service name is read as a boolean. Example:
     * "REG" with {"reg":true} gives TRUE, while {"reg":false} or no "reg" key gives FALSE.
     */
    public static Boolean isServiceEnabled(final String s, final JSONObject jsonObject) {
        try {
            if (!jsonObject.has("data_jne") || jsonObject.optString("data_jne").equals("") || jsonObject.optString("data_jne").equals("{}")) {
                return Boolean.TRUE;
            }
            return new JSONObject(jsonObject.optString("data_jne")).getJSONObject("setting_jne").optBoolean(s.toLowerCase());
        }
        catch (Exception ex) {
            return Boolean.TRUE;
        }
    }
    
    // Request codes: 1 provinces, 2 cities, 3 districts, 4 main address, 5 shipping costs.
    @Override
    public void onResult(final int n, final String s) {
        // The progress bar is hidden before any branch runs, so it is also hidden when parsing
        // throws.
        this.progressBar.setVisibility(View.INVISIBLE);
        try {
            if (n == 1) {
                this.provinsiIds = new LinkedHashMap();
                final JSONObject jsonObject = new JSONObject(s);
                // Codes 1 to 3 accept only a body whose meta.code is 200. For any other body, the
                // spinner keeps its previous adapter.
                if (jsonObject.has("meta") && jsonObject.optJSONObject("meta").optInt("code") == 200) {
                    final JSONArray jsonArray = jsonObject.getJSONArray("data");
                    final ArrayList list = new ArrayList();
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        final JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                        // The loop index is the key, so spinner position and map key line up. For
                        // example, the third name shown reads its id from key 2.
                        this.provinsiIds.put(i, jsonObject2.optString("id"));
                        list.add(jsonObject2.optString("name"));
                    }
                    final ArrayAdapter arrayAdapter = new ArrayAdapter(this.getActivity(), 17367048, list);
                    arrayAdapter.setDropDownViewResource(17367049);
                    this.provinsiSpinner.setAdapter(arrayAdapter);
                    // The listener is attached after the adapter. Android reports the spinner's
                    // first selection to it, which starts the city load for the first province
                    // with no tap needed.
                    this.provinsiSpinner.setOnItemSelectedListener(new AddressSpinnerListener(this, 0));
                }
            }
            else if (n == 2) {
                final JSONObject jsonObject3 = new JSONObject(s);
                if (jsonObject3.has("meta") && jsonObject3.optJSONObject("meta").optInt("code") == 200) {
                    final JSONArray jsonArray2 = jsonObject3.getJSONArray("data");
                    final ArrayList list2 = new ArrayList();
                    for (int j = 0; j < jsonArray2.length(); ++j) {
                        final JSONObject jsonObject4 = jsonArray2.getJSONObject(j);
                        // kotaIds is not replaced here; each id is put under its list position.
                        this.kotaIds.put(j, jsonObject4.optString("id"));
                        list2.add(jsonObject4.optString("name"));
                    }
                    final ArrayAdapter arrayAdapter2 = new ArrayAdapter(this.getActivity(), 17367048, list2);
                    arrayAdapter2.setDropDownViewResource(17367049);
                    this.kotaSpinner.setAdapter(arrayAdapter2);
                    this.kotaSpinner.setOnItemSelectedListener(new AddressSpinnerListener(this, 1));
                }
            }
            else if (n == 3) {
                final JSONObject jsonObject5 = new JSONObject(s);
                if (jsonObject5.has("meta") && jsonObject5.optJSONObject("meta").optInt("code") == 200) {
                    final JSONArray jsonArray3 = jsonObject5.getJSONArray("data");
                    final ArrayList list3 = new ArrayList();
                    for (int k = 0; k < jsonArray3.length(); ++k) {
                        final JSONObject jsonObject6 = jsonArray3.getJSONObject(k);
                        this.kecamatanIds.put(k, jsonObject6.optString("id"));
                        list3.add(jsonObject6.optString("name"));
                    }
                    final ArrayAdapter arrayAdapter3 = new ArrayAdapter(this.getActivity(), 17367048, list3);
                    arrayAdapter3.setDropDownViewResource(17367049);
                    this.kecamatanSpinner.setAdapter(arrayAdapter3);
                    // Mode 2 only stores the picked district, which ends the chain of loads.
                    this.kecamatanSpinner.setOnItemSelectedListener(new AddressSpinnerListener(this, 2));
                }
            }
            else if (n == 4) {
                final JSONObject jsonObject7 = new JSONObject(s);
                // Code 4 checks a top-level "status" of "ok" instead of meta.code.
                if (jsonObject7.optString("status").equals("ok")) {
                    final JSONObject jsonObject8 = jsonObject7.getJSONObject("data");
                    this.provinsiText.setText(jsonObject8.optString("provinsi"));
                    this.kotaText.setText(jsonObject8.optString("kota"));
                    this.kecamatanText.setText(jsonObject8.optString("kecamatan"));
                    // Setting destinationId stops AddressToggleListener from fetching the main
                    // address again.
                    this.destinationId = jsonObject8.optString("nomor_destinasi");
                }
                else {
                    // With no main address, checking the spinner option runs AddressToggleListener
                    // mode 0, which shows the pickers and loads provinces. The main-address radio
                    // is also disabled, so it can't be chosen again.
                    this.sameAddressRadio.setChecked(true);
                    this.otherAddressRadio.setEnabled(false);
                }
            }
            else if (n == 5) {
                // Code 5 builds the cost text: one block per courier service shown, plus an
                // optional custom courier line at the end.
                final StringBuilder sb = new StringBuilder();
                final JSONObject jsonObject9 = new JSONObject(s);
                if (jsonObject9.optString("status").equals("ok")) {
                    final JSONObject optJSONObject = jsonObject9.optJSONObject("data");
                    // The courier list is nested one level deeper here: a status of "ok" wraps
                    // "data", which has its own meta.code 200 and its own data array.
                    if (optJSONObject.has("meta") && optJSONObject.optJSONObject("meta").optInt("code") == 200) {
                        final JSONArray jsonArray4 = optJSONObject.getJSONArray("data");
                        for (int l = 0; l < jsonArray4.length(); ++l) {
                            final JSONObject jsonObject10 = jsonArray4.getJSONObject(l);
                            Boolean b = Boolean.TRUE;
                            // Only JNE rows go through isServiceEnabled, which reads settings from
                            // the same inner data object. Rows from any other courier are shown
                            // without a check.
                            if (jsonObject10.optString("code").equalsIgnoreCase("jne")) {
                                b = isServiceEnabled(jsonObject10.optString("service"), optJSONObject);
                            }
                            if (b) {
                                // Example: {code:"jne", service:"REG", cost:"10000", etd:"2-3"}
                                // adds a blank line, then "JNE - REG. " followed by
                                // formatRupiah("10000"), then " Estimasi 2-3 hari" on its own
                                // line.
                                sb.append("\n");
                                sb.append(jsonObject10.optString("code").toUpperCase());
                                sb.append(" - ");
                                sb.append(jsonObject10.optString("service"));
                                sb.append(". ");
                                sb.append(AppHelper.formatRupiah(jsonObject10.optString("cost")));
                                if (jsonObject10.has("etd") && !jsonObject10.optString("etd").equals("")) {
                                    sb.append("\n");
                                    sb.append(" Estimasi ");
                                    sb.append(jsonObject10.optString("etd"));
                                    sb.append(" hari");
                                }
                                sb.append("\n");
                            }
                        }
                    }
                    // The custom courier is a JSON string under "kostum", with "none" meaning
                    // there is none. It is appended even when the inner meta.code was not 200.
                    if (jsonObject9.has("kostum") && !jsonObject9.optString("kostum").equals("none")) {
                        final JSONObject jsonObject11 = new JSONObject(jsonObject9.optString("kostum"));
                        sb.append(jsonObject11.optString("nama_kostum_ekspedisi") + " = " + AppHelper.formatRupiah(jsonObject11.optString("harga_kostum_ongkir")));
                    }
                }
                else {
                    // Any status other than "ok" shows a fixed message that the shipping cost is
                    // not available.
                    sb.append("Ongkos kirim tidak tersedia");
                }
                this.costText.setText(sb);
                this.shippingLayout.setVisibility(View.VISIBLE);
                this.progressBar.setVisibility(View.GONE);
            }
        }
        catch (JSONException ex) {
            // Only JSONException is caught here. The toast is skipped when the fragment is no
            // longer attached to an activity.
            if (this.getActivity() != null) {
                Toast.makeText(this.getActivity(), "Gagal memuat data, silakan coba lagi", Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setStyle(DialogFragment.STYLE_NORMAL, 2131820556);
    }
    
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        final View inflate = layoutInflater.inflate(2131493001, viewGroup, false);
        InsetsScrimDrawable.applyInsetsView(this.getActivity(), inflate);
        final ImageButton imageButton = (ImageButton)inflate.findViewById(2131296480);
        this.sameAddressRadio = (RadioButton)inflate.findViewById(2131297292);
        this.addressLayout = (LinearLayout)inflate.findViewById(2131297218);
        this.otherAddressRadio = (RadioButton)inflate.findViewById(2131297291);
        this.provinsiSpinner = (Spinner)inflate.findViewById(2131297280);
        this.kotaSpinner = (Spinner)inflate.findViewById(2131296943);
        this.shippingLayout = (LinearLayout)inflate.findViewById(2131296995);
        this.kecamatanSpinner = (Spinner)inflate.findViewById(2131296917);
        this.addressCard = (CardView)inflate.findViewById(2131296516);
        this.progressBar = (ProgressBar)inflate.findViewById(2131297255);
        this.submitButton = (Button)inflate.findViewById(2131296426);
        this.kecamatanText = (TextView)inflate.findViewById(2131296918);
        this.kotaText = (TextView)inflate.findViewById(2131296945);
        this.costText = (TextView)inflate.findViewById(2131296803);
        this.provinsiText = (TextView)inflate.findViewById(2131297281);
        final TextView textView = (TextView)inflate.findViewById(2131297139);
        // The city and district maps are created once here, while provinsiIds is created for each
        // province response in onResult.
        this.kotaIds = new LinkedHashMap();
        this.kecamatanIds = new LinkedHashMap();
        final TextView textView2 = (TextView)inflate.findViewById(2131296403);
        final TextView textView3 = (TextView)inflate.findViewById(2131296801);
        final ImageView imageView = (ImageView)inflate.findViewById(2131296759);
        // The arguments are required: each product field below is shown directly, and the "gambar"
        // value is loaded by Picasso.
        final Bundle arguments = this.getArguments();
        this.arguments = arguments;
        textView.setText(arguments.getString("nama_produk"));
        textView2.setText(arguments.getString("berat_produk") + " gr");
        this.originNumber = arguments.getString("nomor_origin_produk");
        textView3.setText(AppHelper.formatRupiah(arguments.getString("harga_produk")));
        final RequestCreator request = Picasso.get().load(arguments.getString("gambar"));
        request.placeholder(2131231018);
        request.into(imageView, null);
        imageButton.setOnClickListener(new ShippingCostClickListener(this, 0));
        this.sameAddressRadio.setOnCheckedChangeListener(new AddressToggleListener(this, 0));
        this.otherAddressRadio.setOnCheckedChangeListener(new AddressToggleListener(this, 1));
        // Users whose id is "none" get the spinner option, and all others the main-address option.
        // Both listeners are attached above, so checking a button here starts the matching load
        // while the view is being built.
        if (AppHelper.getUserId(this.getActivity()).equals("none")) {
            this.sameAddressRadio.setChecked(true);
        }
        else {
            this.otherAddressRadio.setChecked(true);
        }
        this.submitButton.setOnClickListener(new ShippingCostClickListener(this, 1));
        return inflate;
    }
    
    @Override
    public void onCancel() {
    }
    
    public void onStart() {
        // This runs on every start, so the full-size layout and window animation are applied again
        // each time the dialog comes back.
        super.onStart();
        final Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(-1, -1);
            dialog.getWindow().setWindowAnimations(2131820560);
        }
    }
}
