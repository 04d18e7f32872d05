/*
 * Lets the user pick a delivery point on a map and prices the delivery by route distance. onCreate
 * binds the views, prefills phone and recipient, builds the location client and requests the map.
 * onMapReady then reads distance and price limits from the intent, centers the camera on the
 * client point and starts the GPS and permission flow through enableMyLocation. A route reply
 * reaches onResult as action 1, which rounds the distance, saves the picked coordinates to the
 * "settings" preferences, and either sets the shipping cost or rejects the point as too far.
 */
package co.zalnevex;

import androidx.core.app.ActivityCompat;

import support.ContextHelper;

import insets.InsetsHandler;

import location.LocationClient;

import app.core2.AlertDialogBuilder;

import app.compat.ViewCompatHelper;
import viewcompat.ViewCompatUtil;

import calls.LocationRemoteCall;

import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.biometric.v_2;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;

import app.util3.AppHelper;

import apioptions.ApiDefaults;

import com.google.android.gms.common.api.c_2;
import com.google.android.gms.common.api.k_2;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.checkout3.CameraIdleListener;
import app.checkout3.DeliveryMapClickListener;
import app.checkout3.LocationDialogListener;
import app.checkout3.ResultCallback;

import app.auth.DismissClickListener;

import tasks.TaskRequest;

import app.core2.AlertParams;

public class DeliveryMapActivity extends FragmentActivity implements OnMapReadyCallback, ResultCallback {
    public static final int defaultCode;
    public GoogleMap googleMap;
    public Button pickLocationButton;
    public LocationClient apiClient;
    public LatLng clientLatLng;
    public Location lastLocation;
    /**
     * Pricing limits read from the intent in onMapReady. As int fields they stay 0 until then.
     */
    public int maxKm;
    public int minKm;
    public int minPrice;
    public int pricePerKm;
    /**
     * Last computed cost; left unchanged when a route exceeds maxKm.
     */
    public int shippingCost;
    public TextView addressText;
    public ProgressBar progressBar;
    public Button checkoutButton;
    public Button locateButton;
    public LinearLayout addressDetailLayout;
    public CardView courierCard;
    public EditText phoneInput;
    public EditText addressInput;
    public EditText recipientInput;
    public TextView distanceText;
    public TextView shippingCostText;
    public ImageButton copyButton;
    public TextView errorText;
    /**
     * Saved to preferences by onResult, as raw long bits, when a route is found.
     */
    public double latitude;
    public double longitude;
    /**
     * Taken from intent extras in onMapReady. clientLatLng holds the same point and is the
     * camera's starting center.
     */
    public double clientLat;
    public double clientLng;
    /**
     * Set by the permission check or by the permission callback; enableMyLocation branches on it.
     */
    public boolean locationPermissionGranted = false;
    public Boolean routeFound = false;
    /**
     * Starts false. When true, onResume re-runs enableMyLocation.
     */
    public boolean refreshOnResume = false;

    static {
        defaultCode = 0;
    }

    /**
     * Does nothing without a map. With permission recorded, it turns on the my-location layer and
     * button and sends a location task request with code 2414 through apiClient. Otherwise it
     * clears lastLocation and checks the fine-location permission. If that is already granted, it
     * sets the flag and calls itself once, now taking the granted branch. If not, it asks for the
     * permission with request code 1, and onRequestPermissionsResult comes back here on a grant.
     */
    public final void enableMyLocation() {
        GoogleMap map = this.googleMap;
        if (map != null) {
            // A SecurityException from these calls is caught and ignored, and the method then just
            // returns.
            try {
                if (this.locationPermissionGranted) {
                    map.setMyLocationEnabled(true);
                    this.googleMap.getUiSettings().setMyLocationButtonEnabled(true);
                    if (this.locationPermissionGranted) {
                        k_2 api = this.apiClient;
                        TaskRequest request = TaskRequest.builder();
                        request.call = new LocationRemoteCall();
                        request.code = 2414;
                        api.c(0, request.build()).addOnSuccessListener(this, new v_2(19, this));
                    }
                } else {
                    this.lastLocation = null;
                    // Result 0 is PackageManager.PERMISSION_GRANTED.
                    if (ContextHelper.checkPermission(this, "android.permission.ACCESS_FINE_LOCATION") == 0) {
                        this.locationPermissionGranted = true;
                        enableMyLocation();
                        return;
                    }
                    ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 1);
                }
            } catch (SecurityException e) {
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_delivery_map);
        courierCard = (CardView) findViewById(R.id.cv_kurir);
        // On recreation, the last location is restored from the saved state.
        if (bundle != null) {
            this.lastLocation = (Location) bundle.getParcelable("location");
            CameraPosition cameraPosition = (CameraPosition) bundle.getParcelable("camera_position");
        }
        // On API 35 and above, activities draw edge to edge by default, so the courier card gets
        // an insets listener.
        if (Build.VERSION.SDK_INT >= 35) {
            CardView card = courierCard;
            InsetsHandler insetsHandler = new InsetsHandler(24);
            WeakHashMap viewMap = ViewCompatHelper.viewMap;
            ViewCompatUtil.setInsetsListener(card, insetsHandler);
        }
        pickLocationButton = (Button) findViewById(R.id.btn_pilih_lokasi);
        addressText = (TextView) findViewById(R.id.btn_lokasi_konfirmasi);
        distanceText = (TextView) findViewById(R.id.delivery_jarak);
        phoneInput = (EditText) findViewById(R.id.txt_telepon);
        locateButton = (Button) findViewById(R.id.btn_gps);
        progressBar = (ProgressBar) findViewById(R.id.progress_map);
        checkoutButton = (Button) findViewById(R.id.btn_checkout);
        addressInput = (EditText) findViewById(R.id.txt_alamat);
        addressDetailLayout = (LinearLayout) findViewById(R.id.alamatdetail);
        recipientInput = (EditText) findViewById(R.id.txt_penerima);
        shippingCostText = (TextView) findViewById(R.id.ongkos_kirim);
        copyButton = (ImageButton) findViewById(R.id.btn_copy);
        errorText = (TextView) findViewById(R.id.txt_error_jarak);
        com.google.android.gms.common.api.b_2 api = c_2.d;
        com.google.android.gms.common.api.j_2 settings = com.google.android.gms.common.api.j_2.c;
        com.google.android.gms.common.api.f_2 options = ApiDefaults.options;
        // Built from the Play services API, settings and default options read above.
        // enableMyLocation sends its location request through this client.
        this.apiClient = new LocationClient(this, this, options, api, settings);
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
        locateButton.setOnClickListener(new DeliveryMapClickListener(this, 0));
        // The saved phone is used only when it is neither "none" nor empty.
        if (!AppHelper.getPhone(this).equals("none") && !AppHelper.getPhone(this).equals("")) {
            phoneInput.setText(AppHelper.getPhone(this));
        }
        // If no nama_delivery is saved, the user name is shown and stored as nama_delivery, unless
        // it is "null", empty or "none". Otherwise the saved value is shown. The early returns
        // keep these paths apart.
        if (getSharedPreferences("settings", 0).getString("nama_delivery", "none").equals("none")) {
            if (!AppHelper.getUserName(this).equals("null") && !AppHelper.getUserName(this).equals("") && !AppHelper.getUserName(this).equals("none")) {
                recipientInput.setText(AppHelper.getUserName(this));
                String userName = AppHelper.getUserName(this);
                SharedPreferences.Editor edit = getSharedPreferences("settings", 0).edit();
                edit.putString("nama_delivery", userName);
                edit.apply();
                return;
            }
            return;
        }
        recipientInput.setText(getSharedPreferences("settings", 0).getString("nama_delivery", "none"));
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        this.locationPermissionGranted = false;
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == 0) {
            this.locationPermissionGranted = true;
            enableMyLocation();
        }
    }

    @Override
    public final void onResult(int action, String out) {
        if (action == 1) {
            try {
                JSONObject response = new JSONObject(out);
                if (response.optString("status").equals("ok")) {
                    JSONObject directions = new JSONObject(response.optString("data"));
                    if (directions.optString("status").equalsIgnoreCase("OK")) {
                        JSONObject leg = directions.getJSONArray("routes").getJSONObject(0).getJSONArray("legs").getJSONObject(0);
                        JSONObject distance = leg.getJSONObject("distance");
                        String distanceLabel = distance.optString("text");
                        distanceText.setText(distanceLabel);
                        // Meters become kilometers rounded to one decimal. A value of 12345 gives
                        // 12.345, which times 10 is 123.45, rounds to 123, and so becomes 12.3 km.
                        double distanceKm = Math.round((distance.optDouble("value") / 1000.0d) * 10.0d) / 10.0d;
                        addressText.setText(leg.optString("end_address"));
                        // Visibility 0 is VISIBLE and 8 is GONE. A visible address field is filled
                        // and the copy button hidden; otherwise the copy button is shown.
                        if (addressInput.getVisibility() == 0) {
                            addressInput.setText(leg.optString("end_address"));
                            copyButton.setVisibility(8);
                        } else {
                            copyButton.setVisibility(0);
                        }
                        addressDetailLayout.setVisibility(0);
                        this.routeFound = true;
                        double lat = this.latitude;
                        // SharedPreferences has no double type, so the coordinates are stored as
                        // raw long bits. They are saved before the distance check, so a point over
                        // the limit is stored too.
                        SharedPreferences.Editor edit = getSharedPreferences("settings", 0).edit();
                        edit.putLong("latitude", Double.doubleToRawLongBits(lat));
                        edit.apply();
                        double lng = this.longitude;
                        SharedPreferences.Editor edit2 = getSharedPreferences("settings", 0).edit();
                        edit2.putLong("longitude", Double.doubleToRawLongBits(lng));
                        edit2.apply();
                        courierCard.setVisibility(0);
                        progressBar.setVisibility(4);
                        int maxDistance = this.maxKm;
                        // Over maxKm, the error text takes the place of the pick button and
                        // address details, and shippingCost keeps its earlier value.
                        if (distanceKm > maxDistance) {
                            errorText.setVisibility(0);
                            errorText.setText("Jarak maksimal pengiriman yaitu " + this.maxKm + "km.");
                            pickLocationButton.setVisibility(8);
                            addressDetailLayout.setVisibility(8);
                            return;
                        }
                        int minDistance = this.minKm;
                        // Below minKm the flat minimum price applies; from minKm on, each
                        // kilometer past minKm adds pricePerKm. For example, with minKm 2,
                        // minPrice 10000, pricePerKm 1000 and 12.3 km, the cost is 10000 +
                        // round(10.3 × 1000) = 20300.
                        if (distanceKm < minDistance) {
                            this.shippingCost = this.minPrice;
                            shippingCostText.setText(AppHelper.formatRupiah(String.valueOf(this.shippingCost)));
                        } else {
                            this.shippingCost = this.minPrice + ((int) Math.round((distanceKm - this.minKm) * this.pricePerKm));
                            shippingCostText.setText(AppHelper.formatRupiah(String.valueOf(this.shippingCost)));
                        }
                        pickLocationButton.setVisibility(0);
                        errorText.setVisibility(8);
                        return;
                    }
                    return;
                }
                return;
            } catch (JSONException e) {
                errorText.setVisibility(0);
                pickLocationButton.setVisibility(8);
                errorText.setText("Nama Lokasi tidak ditemukan");
                return;
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.refreshOnResume) {
            enableMyLocation();
        }
    }

    @Override
    public final void onMapReady(GoogleMap map) {
        this.googleMap = map;
        progressBar.setVisibility(4);
        // Missing extras fall back to a 1 km maximum, a price of 1, a 1 km minimum and 1000 per
        // km. The client point has its own fixed default.
        this.maxKm = getIntent().getIntExtra("max_km", 1);
        this.minPrice = getIntent().getIntExtra("min_harga", 1);
        this.minKm = getIntent().getIntExtra("min_km", 1);
        this.pricePerKm = getIntent().getIntExtra("harga_km", 1000);
        this.clientLat = getIntent().getDoubleExtra("lat_client", -6.21462d);
        this.clientLng = getIntent().getDoubleExtra("lng_client", 106.84513d);
        LatLng latLng = new LatLng(this.clientLat, this.clientLng);
        this.clientLatLng = latLng;
        this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13.0f));
        this.googleMap.setOnCameraIdleListener(new CameraIdleListener(this));
        // With the GPS provider off and the gps_member preference true (its default), a
        // non-cancelable prompt is shown and enableMyLocation is not called from here. In every
        // other case it runs directly.
        if (!((LocationManager) getSystemService("location")).isProviderEnabled("gps")) {
            if (getSharedPreferences("settings", 0).getBoolean("gps_member", true)) {
                AlertDialogBuilder builder = new AlertDialogBuilder(this, 5);
                AlertParams params = (AlertParams) builder.params;
                params.message = "GPS anda sedang tidak aktif, aktifkan GPS untuk dapatkan lokasi akurat anda?";
                params.cancelable = false;
                builder.setPositiveButton("Aktifkan GPS", new LocationDialogListener(this, 1));
                builder.setNegativeButton("Tutup", new DismissClickListener(8));
                builder.setNeutralButton("Jangan tampilkan lagi", new LocationDialogListener(this, 0));
                builder.create().show();
            } else {
                enableMyLocation();
            }
        } else {
            enableMyLocation();
        }
        // The pick, checkout and copy buttons are wired only once the map exists, so they have no
        // listeners before onMapReady.
        pickLocationButton.setOnClickListener(new DeliveryMapClickListener(this, 1));
        checkoutButton.setOnClickListener(new DeliveryMapClickListener(this, 2));
        copyButton.setOnClickListener(new DeliveryMapClickListener(this, 3));
    }

    @Override
    public final void onCancel() {}
}
