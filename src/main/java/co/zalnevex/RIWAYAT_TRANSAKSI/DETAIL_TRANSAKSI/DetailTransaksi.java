/*
 * Loads one payment's order detail from the server by its payment number and renders it as items
 * grouped by store, a delivery or shipping address, cost lines, and status badges with a step
 * progress bar. onCreate and onNewIntent pick up the number, AmbilDetailTransaksi posts the
 * request, and every server reply comes back through onResult keyed by request code: 1 for the
 * detail load, 2, 3 and 5 for user actions, 8 for an automatic cancel. The first successful load
 * binds the views once and later loads reuse them. counterLogic turns item statuses into badges,
 * action buttons and the batalable flag that the options menu reads. CustumerAutoCancelLogic may
 * start a countdown or send a cancel, and every action reply reloads the detail.
 */
package co.zalnevex.RIWAYAT_TRANSAKSI.DETAIL_TRANSAKSI;

import android.content.pm.PackageManager;
import androidx.core.content.ContextCompat;

import app.auth.MultiDispatcher;

import adapter.MultiViewAdapter;

import app.core2.AlertDialogBuilder;

import app.checkout.DeadlineChecker;

import app.riwayat.detail.DetailActionClickListener;
import app.riwayat.detail.DetailDialogClickListener;
import app.riwayat.detail.AlamatClickListener;
import app.riwayat.detail.KeranjangGroup;
import app.riwayat.detail.ProdukItem;
import app.riwayat.detail.TransaksiData;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.util3.AppHelper;

import app.ui.listeners.NotificationPrefListener;
import app.ui.timer.CountdownTickTimer;
import app.check.AppHandler;

import app.checkout3.FileUploader;
import app.checkout3.InsetsScrimDrawable;
import app.checkout3.ResultCallback;

import co.zalnevex.R;

import com.kofigyan.stateprogressbar.StateProgressBar;

import f.c_2;
import base.BaseActivity;

import toast.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements ResultCallback so that FileUploader replies land in onResult; the request code passed
 * with each upload decides which branch handles the reply.
 */
public class DetailTransaksi extends BaseActivity implements ResultCallback {

    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public TextView bankText, subtotalText, discountText, noteText, grandTotalText, deliveryCostText, statusBadgeText, paymentStatusText, addressText, fullAddressText, recipientText,
            adminFeeText, phoneText, uniqueCodeText, updatedAtText;
    public StateProgressBar stateProgressBar;
    public LinearLayout contentLayout, noteLayout, uniqueCodeLayout, adminFeeLayout,discountLayout,actionLayout;
    public CardView deliveryCard, addressCard;
    public Button confirmButton;
    public String nomorPembayaran;
    /**
     * boolValue holds the server's "override" flag from the last load, and firsttime turns true
     * once bindViews has run so later loads skip binding.
     */
    public boolean boolValue = false, firsttime = false;
    public TransaksiData transaksiData;
    public SwipeRefreshLayout refresh;
    /**
     * Kept as a field so onDestroy can cancel its running countdown timer.
     */
    public DeadlineChecker counter;
    /**
     * Dismissed when a reply to request code 3 arrives, so it must be set before that request is
     * sent.
     */
    public Dialog dialog;



    /**
     * Step labels for the progress bar on multi-store or non-COD orders; counterLogic swaps in
     * statusCarapembayaran for single-group COD orders.
     */
    public final String[] statusPengiriman = {"Dikonfirmasi", "Lunas", "Diproses", "Dikirim", "Diterima", "Selesai", };
    public final String[] statusCarapembayaran = {"Dikonfirmasi", "Diproses", "Dikirim", "Lunas", "Selesai" };
    /**
     * Server payment statuses; the index found here also picks the badge drawable from
     * colorPembayaran, so both arrays keep four entries in the same order.
     */
    public final String[] descriptionData = {"pending", "Di Konfirmasi", "Lunas", "Di Batalkan"};
    /**
     * Server shipping statuses; the index found here also picks from colorPengiriman, so both keep
     * six entries in step, with "Di Batalkan" last at index 5.
     */
    public final String[] descriptionData2 = {"belum diproses", "diproses", "dikirim", "diterima", "selesai", "Di Batalkan"};

    public final StateProgressBar.StateNumber[] statusTransaksi = {StateProgressBar.StateNumber.ONE, StateProgressBar.StateNumber.TWO, StateProgressBar.StateNumber.THREE, StateProgressBar.StateNumber.FOUR, StateProgressBar.StateNumber.FIVE};
    public final int[] colorPembayaran = {R.drawable.orangesoft, R.drawable.brightblue, R.drawable.applecolor2, R.drawable.bunker};
    public final int[] colorPengiriman = {R.drawable.orangesoft, R.drawable.brightblue, R.drawable.applecolor2, R.drawable.applecolor2, R.drawable.githubblack, R.drawable.bunker};

    public MultiViewAdapter adapter;
    /**
     * Controls whether onCreateOptionsMenu shows the cancel menu item; counterLogic sets it and
     * successful cancel replies clear it.
     */
    public boolean batalable = false;

    /**
     * Linear scan that returns the first element whose "id_transaksi" string equals id, or null
     * when nothing matches; a null id throws inside the try and also yields null.
     */
    public static JSONObject getObjectById(JSONArray array, String id) {
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                if (id.equals(obj.optString("id_transaksi"))) {
                    return obj;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_riwayat_detail);
        InsetsScrimDrawable.applyInsetsActivity(this);
        // Placeholder title shown until a successful load replaces it with '#' plus the payment
        // number.
        getSupportActionBar().setTitle("Silahkan tunggu...");
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Only the progress bar is bound here; the other views are bound by bindViews during the
        // first successful load.
        progressBar = findViewById(R.id.ProgressbarRWYT);
        // Defaults to an empty string, and AmbilDetailTransaksi sends nothing for an empty number,
        // so a launch without the extra stays on the loading state.
        nomorPembayaran = getIntent().getStringExtra("nomor_pembayaran") != null ? getIntent().getStringExtra("nomor_pembayaran") : "";
        AmbilDetailTransaksi();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so a later bindViews call, which re-reads getIntent(), sees
        // the new payment number.
        setIntent(intent); // update intent aktivitas dengan data baru
        readPaymentNumber(intent);
    }

    /**
     * Accepts any extra type by converting it with String.valueOf and trimming it; a missing, null
     * or blank value finishes the activity instead of loading.
     */
    public final void readPaymentNumber(Intent inte) {
        String nomorPembayaran = null;
        if (inte != null && inte.getExtras() != null) {
            Object oj = inte.getExtras().get("nomor_pembayaran");
            if (oj != null) {
                String s = String.valueOf(oj).trim();
                if (!s.isEmpty()) {
                    nomorPembayaran = s;
                }
            }
        }
        if (nomorPembayaran == null) {
            finish();
            return;
        }
        // setel nilai instance
        this.nomorPembayaran = nomorPembayaran;
        AmbilDetailTransaksi();
    }


    public final void AmbilDetailTransaksi() {
        // Sends no request for an empty number, so callers that reload after an action depend on
        // nomorPembayaran having been set earlier.
        if (!nomorPembayaran.equals("")) {
            HashMap<String, String> params = new HashMap<>();
            params.put("url", getString(R.string.server2) + "riwayat_transaksi/get_detail_transaksi.php");
            params.put("nomor_pembayaran", nomorPembayaran);
            // Request code 1 sends the reply to the detail-loading branch of onResult.
            new FileUploader(this, params, 1, this);
        }
    }


    @Override
    public final void onResult(int requestCode, String serverResponse) {
        switch (requestCode){
            case 1: {
                // A reply that arrives after finish has begun is dropped so nothing renders into a
                // closing screen.
                if (!isFinishing())
                    applyTransactionData(serverResponse);
                break;
            }
            case 2 : {
                // Whatever the outcome, the branch shows the loading state and reloads, so the
                // badges reflect the server's current status.
                if (AppHelper.isStatusOk(serverResponse)) {
                    AlertDialogBuilder alert = new AlertDialogBuilder(this, 5);
                    c_2 params = alert.params;
                    params.e = "Konfirmasi Pembayaran";
                    params.g = "Terimakasih, kami akan memeriksa pembayaran anda";
                    alert.setPositiveButton("Tutup", null);
                    params.c = R.drawable.oke;
                    alert.show();

                } else ToastUtils.error(1, DetailTransaksi.this, "Konfirmasi pembayaran gagal dilakukan").show();

                // showLoading hides actionLayout and contentLayout, so it needs bindViews to have
                // run already.
                showLoading();

                AmbilDetailTransaksi();
                break;
            }
            case 3:{
                if (AppHelper.isStatusOk(serverResponse)) {
                    String message = "Konfirmasi terima barang berhasil dilakukan ";
                    ToastUtils.success(1, DetailTransaksi.this, message).show();

                } else ToastUtils.error(1, DetailTransaksi.this, "Konfirmasi terima barang gagal dilakukan").show();

                // dismiss is called on both success and failure before the reload.
                dialog.dismiss();
                showLoading();
                AmbilDetailTransaksi();
                break;
            }
            case 5:{
                if (AppHelper.isStatusOk(serverResponse)) {
                    ToastUtils.success(1, DetailTransaksi.this, "Pesanan berhasil dibatalkan").show();
                    // A successful cancel, here or under code 8, clears batalable.
                    // counterLogic also resets it on every load.
                    batalable = false;
                    invalidateOptionsMenu();
                }
                else ToastUtils.error(1, DetailTransaksi.this, "Pesanan gagal dibatalkan").show();
                showLoading();
                AmbilDetailTransaksi();
                break;
            }
            case 8:{
                // Reads "status_transaksi" from the reply instead of using AppHelper.isStatusOk;
                // when the status isn't "ok", or the JSON fails to parse, nothing is shown and no
                // reload happens.
                try {
                    JSONObject obj = new JSONObject(serverResponse);
                    String status = obj.optString("status_transaksi");
                    if (status.equals("ok")) {
                        batalable = false;
                        invalidateOptionsMenu();
                        String message = "Pesanan otomatis dibatalkan kerena telah melewati batas waktu";
                        ToastUtils.success(1, DetailTransaksi.this, message).show();
                        showLoading();
                        AmbilDetailTransaksi();
                    }
                } catch (Exception ignored) {}
                break;
            }
        }
    }

    @Override
    public final void onCancel() {

    }


    /**
     * Returns the screen to its loading state before a reload; applyTransactionData hides the
     * progress bar again when the reply is handled.
     */
    public final void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        actionLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
    }

    public final void bindViews() {
        recyclerView = findViewById(R.id.rcviewitemRWYT);
        bankText = findViewById(R.id.tvbankRWYT);
        subtotalText = findViewById(R.id.subtotalRWYT);
        discountText = findViewById(R.id.diskonTotal);
        noteText = findViewById(R.id.notetext);
        grandTotalText = findViewById(R.id.TotalRWYT);
        deliveryCostText = findViewById(R.id.ongkirRWYT);
        statusBadgeText = findViewById(R.id.tvstatus);
        paymentStatusText = findViewById(R.id.tvpebmbayaran);
        stateProgressBar = findViewById(R.id.statetransaksi);
        contentLayout = findViewById(R.id.content);
        TextView countDownText = findViewById(R.id.CountdownRWYT);
        deliveryCard = findViewById(R.id.CVpengirim);
        addressText = findViewById(R.id.tAddressRWYT);
        fullAddressText = findViewById(R.id.tv_address);
        recipientText = findViewById(R.id.tName);
        uniqueCodeLayout = findViewById(R.id.kode_unik_container);
        adminFeeLayout = findViewById(R.id.admin_fee_container);
        uniqueCodeText = findViewById(R.id.tv_kode_unik);
        adminFeeText = findViewById(R.id.tv_admin_fee);
        phoneText = findViewById(R.id.tnoHp);
        addressCard = findViewById(R.id.cardAddress);
        discountLayout = findViewById(R.id.diskon_total_container);
        noteLayout = findViewById(R.id.notatext);
        updatedAtText = findViewById(R.id.tvupdate_at);
        actionLayout = findViewById(R.id.container_tombol_action);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);

        refresh = findViewById(R.id.srlrefreshRWYT);
        // Pull-to-refresh goes through MultiDispatcher with code 25; applyTransactionData stops
        // the refresh spinner when a reply is handled.
        refresh.setOnRefreshListener(new MultiDispatcher(25,this));

        // Re-reads the current intent, which sends another detail request, or finishes the
        // activity when the intent holds no usable number; firsttime is set afterwards, so the
        // reply to that request takes the reuse path.
        readPaymentNumber(getIntent());
        firsttime=true;
    }

    public final void applyTransactionData(String response) {
        try {
            if (refresh != null && refresh.isRefreshing()) {
                refresh.setRefreshing(false);
            }
            // The first reply binds the views, and later replies empty the previous groups list
            // before a new TransaksiData replaces it.
            if (!firsttime)bindViews(); else transaksiData.getGroups().clear();
            JSONObject jsonobj = new JSONObject(response);

            String status = jsonobj.optString("status_trans");

            JSONArray array, dataCashback = null, dataMember = null;

            // Rendering happens only when status_trans is "ok" and data_transaksi has at least one
            // row; otherwise the activity finishes with a warning toast.
            if (status.equals("ok") && jsonobj.has("data_transaksi") && jsonobj.getJSONArray("data_transaksi").length() > 0) {

                if (jsonobj.optString("status_cashback").equals("ok")) {
                    dataCashback = jsonobj.getJSONArray("data_cashback");
                }

                if (jsonobj.optString("status_membership").equals("ok")) {
                    dataMember = jsonobj.getJSONArray("data_membership");
                }

                array = jsonobj.getJSONArray("data_transaksi");

                // Order-level values such as "tanggal", "data_dropship", "bank_penerima", the
                // dates and the first statuses are always read from row 0.
                transaksiData = new TransaksiData(nomorPembayaran, array.getJSONObject(0).optString("tanggal", "Belum ada data"));

                // Barang dikelompokkan per toko berdasarkan id_origin
                int storeID = 0;
                // Rows are grouped by runs of equal id_origin. Origins 3,3,7,3 give three groups:
                // [3,3], [7], [3]. Rows with a missing or zero id_origin always start a new group
                // because zero is also the "no group yet" marker.
                KeranjangGroup keranjangGroup;
                for (int i = 0; i < array.length(); i++) {

                    ProdukItem barang;

                    JSONObject dataBarang = array.getJSONObject(i);
                    JSONObject objCB;

                    // Overwritten on every row, so the values from the last row are the ones kept.
                    transaksiData.surchargeAmount = dataBarang.optInt("otomatis", 0);
                    transaksiData.baseAmount = dataBarang.optInt("potongan", 0);

                    // id_transaksi this is used by cashback-member comparison method
                    barang = new ProdukItem(dataBarang.optInt("total_harga")
                            , dataBarang.optString("id_transaksi")
                            , dataBarang.optString("id_barang")
                            , dataBarang.optString("nomor_keranjang")
                            , dataBarang.optString("jumlah_barang")
                            , dataBarang.optString("status_bayar")
                            , dataBarang.optString("status_pengiriman")
                            , dataBarang.optString("catatan")
                            , dataBarang.optString("nomor_resi")
                            , dataBarang.optString("catatan_tambahan")
                            , dataBarang.optString("nama_barang")
                            , dataBarang.optString("url_gambar_barang")
                    );

                    // Each item gets the cashback object whose id_transaksi matches its own, or
                    // null when there is none.
                    if (dataCashback != null && dataCashback.length() > 0) {
                        objCB = getObjectById(dataCashback, barang.idTransaksi);
                        barang.detailJson = objCB;
                    }

                    // Every item shares the same membership array rather than a per-item slice.
                    if (dataMember != null && dataMember.length() > 0) {
                        barang.membershipList = dataMember;
                    }

                    // storeID is still zero, either for the first row or after a row whose
                    // id_origin was zero, so a new group is created from this row's shipping
                    // fields.
                    if (storeID == 0) {
                        storeID = dataBarang.optInt("id_origin");
                        dataBarang.optString("id_origin");
                        String nomCart = dataBarang.optString("nomor_keranjang");
                        String name = dataBarang.optString("nama_pengirim");
                        String province = dataBarang.optString("provinsi");
                        String city = dataBarang.optString("kota");
                        String district = dataBarang.optString("kecamatan");
                        String postcode = dataBarang.optString("kode_pos");
                        String phone = dataBarang.optString("no_hp");
                        int cost = dataBarang.optInt("ongkos_kirim");
                        String courier = dataBarang.optString("ekspedisi");
                        String deliveryContact = dataBarang.optString("delivery_data");

                        keranjangGroup = new KeranjangGroup(nomCart, name, province, city, district, postcode, phone, cost, courier, deliveryContact);
                        keranjangGroup.produkList.add(barang);
                        transaksiData.getGroups().add(keranjangGroup);

                    } else if (storeID == dataBarang.optInt("id_origin")) {
                        // Same origin as the previous row, so the item joins the group added last.
                        keranjangGroup = transaksiData.getGroups().get(transaksiData.getGroups().size() - 1);
                        keranjangGroup.produkList.add(barang);

                    } else if (storeID != dataBarang.optInt("id_origin")) {
                        // The origin changed, so a new group starts and storeID moves to this
                        // origin.
                        storeID = dataBarang.optInt("id_origin");
                        dataBarang.optString("id_origin");
                        String nomCart = dataBarang.optString("nomor_keranjang");
                        String name = dataBarang.optString("nama_pengirim");
                        String province = dataBarang.optString("provinsi");
                        String city = dataBarang.optString("kota");
                        String district = dataBarang.optString("kecamatan");
                        String postcode = dataBarang.optString("kode_pos");
                        String phone = dataBarang.optString("no_hp");
                        int cost = dataBarang.optInt("ongkos_kirim");
                        String courier = dataBarang.optString("ekspedisi");
                        String deliveryContact = dataBarang.optString("delivery_data");

                        keranjangGroup = new KeranjangGroup(nomCart, name, province, city, district, postcode, phone, cost, courier, deliveryContact);
                        keranjangGroup.produkList.add(barang);
                        transaksiData.getGroups().add(keranjangGroup);
                    }
                }
                // The adapter is built from the activity itself, so it sees the freshly filled
                // transaksiData groups.
                adapter = new MultiViewAdapter(DetailTransaksi.this, DetailTransaksi.this);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();

                // A delivery card is shown only when the first group's catatan is neither empty
                // nor the text "null" and its courier contains "DELIVERY"; catatan must then parse
                // as JSON, or the outer catch stops the whole render.
                if (!transaksiData.getGroups().get(0).catatan.equals("null") && !transaksiData.getGroups().get(0).catatan.equals("")
                        && transaksiData.getGroups().get(0).kurir.contains("DELIVERY")) {

                    JSONObject deliveryInfos = new JSONObject(transaksiData.getGroups().get(0).catatan);
                    TextView street = findViewById(R.id.tStreetRWYT);
                    TextView no_store = findViewById(R.id.tnoHp2);
                    TextView name = findViewById(R.id.tvreceiver);
                    Button confirm = findViewById(R.id.confirmbtn);


                    street.setText(deliveryInfos.optString("nama_jalan"));
                    // The same AlamatClickListener class serves both buttons; mode 0 is attached
                    // to the location button and mode 1 to the confirm button.
                    findViewById(R.id.locationbtn).setOnClickListener(new AlamatClickListener(this, deliveryInfos, 0));
                    no_store.setText("Nomor telepon : " + deliveryInfos.optString("no_delivery"));
                    if (deliveryInfos.has("penerima"))
                        name.setText("Nama Penerima : " + deliveryInfos.optString("penerima"));
                    else name.setText("Nama Penerima : Tidak ada");
                    confirm.setOnClickListener(new AlamatClickListener(this, deliveryInfos, 1));

                    deliveryCard.setVisibility(View.VISIBLE);
                    addressCard.setVisibility(View.GONE);

                } else {
                    // Without a delivery card, the shipping address comes from data_alamat when
                    // status_alamat is "ok"; otherwise both address cards are hidden.
                    if (jsonobj.optString("status_alamat").equals("ok") && jsonobj.has("data_alamat")) {

                        // Ambil objek alamat
                        JSONObject alamatObj = jsonobj.getJSONObject("data_alamat");
                        // Address line format example: "Kecamatan A, B, Provinsi C (Kode Pos
                        // 12345)".
                        addressCard.setVisibility(View.VISIBLE);
                        // Isi data alamat
                        addressText.setText(
                                "Kecamatan " + alamatObj.optString("kecamatan") + ", " +
                                        alamatObj.optString("kota") + ", " +
                                        "Provinsi " + alamatObj.optString("provinsi") + " " +
                                        "(Kode Pos " + alamatObj.optString("kode_pos") + ")"
                        );

                        fullAddressText.setText(alamatObj.optString("alamat_lengkap"));
                        recipientText.setText(alamatObj.optString("nama_penerima"));
                        phoneText.setText(alamatObj.optString("nomor_telepon"));

                        ImageButton copyBtn = findViewById(R.id.copyBtn);

                        copyBtn.setOnClickListener(new DetailActionClickListener(this, 0));
                    } else {
                        deliveryCard.setVisibility(View.GONE);
                        addressCard.setVisibility(View.GONE);
                    }
                }

                // The delivery-cost, subtotal and grand-total texts are filled from
                // getQuantityTotal, getTotal and getQuantitySum respectively.
                deliveryCostText.setText(TransaksiData.formatAmount(transaksiData.getQuantityTotal()));
                subtotalText.setText(TransaksiData.formatAmount(transaksiData.getTotal()));
                grandTotalText.setText(TransaksiData.formatAmount(transaksiData.getQuantitySum()));

                // buildSummary runs twice; the note row is only made visible and never hidden
                // again on a reload.
                if (!transaksiData.buildSummary().equals("")) {
                    noteLayout.setVisibility(View.VISIBLE);
                    noteText.setText(transaksiData.buildSummary());
                }


                // The unique-code row shows membership "kode_unik" plus surchargeAmount. Example:
                // kode_unik 123 and surcharge 0 show as the Rupiah form of 123.
                if (transaksiData.getSurcharge() > 0 || transaksiData.getMembershipAmount("kode_unik") > 0) {
                    uniqueCodeLayout.setVisibility(View.VISIBLE);
                    uniqueCodeText.setText(AppHelper.formatRupiah(String.valueOf(transaksiData.getMembershipAmount("kode_unik")
                            + transaksiData.surchargeAmount)));
                }

                if (transaksiData.getMembershipAmount("admin") > 0) {
                    adminFeeLayout.setVisibility(View.VISIBLE);
                    adminFeeText.setText(AppHelper.formatRupiah(String.valueOf(transaksiData.getMembershipAmount("admin"))));
                }

                // The discount is shown through the negative Rupiah formatter when the base amount
                // is above zero.
                if (transaksiData.getBaseAmount() > 0) {
                    discountLayout.setVisibility(View.VISIBLE);
                    discountText.setText(AppHelper.formatNegativeRupiah(String.valueOf(transaksiData.getBaseAmount())));
                }

                //untuk dropship
                if (!array.getJSONObject(0).optString("data_dropship").equals("") &&
                        !array.getJSONObject(0).optString("data_dropship").equals("null")) {


                    // data_dropship is a JSON string inside the row and must parse, or the outer
                    // catch ends rendering here.
                    JSONObject dropship = new JSONObject(array.getJSONObject(0).optString("data_dropship"));
                    ((LinearLayout) findViewById(R.id.datapengiriman)).setVisibility(View.VISIBLE);
                    TextView name = findViewById(R.id.tvnamapengirim);
                    TextView no_store = findViewById(R.id.tvnopengirim);


                    name.setText(dropship.optString("nama_pengirim"));
                    no_store.setText(dropship.optString("nomor_pengirim"));


                    // The dropship fee row appears only when the "reseller_cod" and
                    // "reseller_biasa" membership amounts sum to more than zero.
                    int harga = transaksiData.getMembershipAmount("reseller_cod") +
                            transaksiData.getMembershipAmount("reseller_biasa");


                    if (harga > 0) {
                        ((LinearLayout) findViewById(R.id.dropshipContainer)).setVisibility(View.VISIBLE);
                        TextView uniqueCode = findViewById(R.id.tvdropship);
                        uniqueCode.setVisibility(View.VISIBLE);
                        uniqueCode.setText(AppHelper.formatRupiah(String.valueOf(transaksiData.getMembershipAmount("reseller_cod")
                                + transaksiData.getMembershipAmount("reseller_biasa"))));

                    }
                }
                // Missing "override" counts as false; counterLogic also reads this flag to hide
                // the cancel button.
                boolValue = jsonobj.optBoolean("override", false);
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setTitle('#' + nomorPembayaran);
                }

                // With override on and an untouched order (pending payment, shipment not yet
                // processed), the bank is shown as "-"; counterLogic runs afterwards and may
                // replace this text with the COD courier name.
                if (boolValue && array.getJSONObject(0).optString("status_bayar", "null").equals("pending") && array.getJSONObject(0).optString("status_pengiriman", "null").equals("belum diproses")) {
                    bankText.setText("-");
                } else
                    bankText.setText(array.getJSONObject(0).optString("bank_penerima", "Belum ada data"));

                // Must run after transaksiData and bankText are filled, since it reads the groups
                // and can overwrite the bank text.
                counterLogic();
                contentLayout.setVisibility(View.VISIBLE);

                // Auto-cancel, update time and cancel reason share one try, so a failure in one
                // stops the ones after it without stopping the rest of the render.
                try {
                    CustumerAutoCancelLogic(
                            array.getJSONObject(0).optString("tgl_trans", "null"),
                            array.getJSONObject(0).optString("tgl_skrng", "null"),
                            array.getJSONObject(0).optString("status_bayar", "null")
                    );
                    updatedAtText.setText("Di update pada " + array.getJSONObject(0).optString("tanggal", "Belum ada data"));
                    showCustumerCancelReason();
                } catch (Exception ignored) {}

                progressBar.setVisibility(View.GONE);

                // On Android 13 and later with notifications off, checkPermission becomes true
                // when POST_NOTIFICATIONS isn't granted; an exception while checking leaves it
                // false.
                boolean checkPermission = false;
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !AppHelper.areNotificationsEnabled(DetailTransaksi.this)) {
                    try {
                        checkPermission = ContextCompat.checkSelfPermission(DetailTransaksi.this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED;
                    } catch (Throwable ignored) {}
                }
                // The prompt is shown only while the "minta_notifikasi" preference is true,
                // defaulting to true; the negative button gets that preference handle.
                if (checkPermission) {
                    SharedPreferences pref = getSharedPreferences("settings", 0);
                    boolean allowRequest = pref.getBoolean("minta_notifikasi", true);
                    if (allowRequest) {
                        AlertDialogBuilder alert = new AlertDialogBuilder(DetailTransaksi.this, 5);
                        c_2 params = alert.params;
                        params.e = "Nyalakan Notifikasi?";
                        params.g = "Apakah anda ingin menerima notifkasi untuk perubahan status transaksi?";
                        alert.setPositiveButton("Iya, Aktifkan Notifikasi", new DetailDialogClickListener(DetailTransaksi.this, 1));
                        alert.setNegativeButton("Tidak, jangan tampilkan lagi", new NotificationPrefListener(pref, 1));
                        alert.show();
                    }
                } else {
                    // Reached when the SDK is below 33, notifications are already on, or the
                    // permission is granted.
                    AppHelper.requestNotificationPermission(this);
                }

            } else {
                //Toast Data not found, finish activity
                finish();
                // The toast is created after finish(); it still shows because it uses the activity
                // context.
                ToastUtils.warning(this, "Data transaksi tidak ditemukan", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            // Handle errors in parsing
            progressBar.setVisibility(View.GONE);
            // A parse failure only hides the progress bar; content stays hidden and no message is
            // shown.
            ex.printStackTrace();
        }
    }

    /**
     * Turns the status strings of the loaded items into badge texts, badge colours, the progress
     * step, the action buttons and the batalable flag. It is called on every load, so it first
     * clears batalable.
     */
    public final void counterLogic() {
        batalable = false;
        invalidateOptionsMenu();
        // Counts store groups, not statuses; the COD path requires exactly one group.
        int orderStatus = transaksiData.groups.size();
        String[] descriptionsavedforlaterLMAO = descriptionData2;
        String[] describe = descriptionData;
        StateProgressBar.StateNumber[] progressList = statusTransaksi;

        // A single group whose courier is one of the COD types uses the COD step labels and reads
        // statuses from the first item only.
        if (orderStatus == 1 && (transaksiData.groups.get(0).kurir.contains("COD MANUAL") || transaksiData.groups.get(0).kurir.equals("COD MANUAL") ||
                transaksiData.groups.get(0).kurir.equals("COD JNT") || transaksiData.groups.get(0).kurir.equals("COD SICEPAT") ||
                transaksiData.groups.get(0).kurir.equals("DELIVERY COD"))) {

            bankText.setText(transaksiData.groups.get(0).kurir);
            stateProgressBar.setStateDescriptionData(statusCarapembayaran);


            // The shipping status is taken from the item's berat field and the payment status from
            // hargaSatuan, matching what the multi-group path compares.
            String statusPengiriman = transaksiData.groups.get(0).produkList.get(0).berat;
            String statusPembayaran = transaksiData.groups.get(0).produkList.get(0).hargaSatuan;
            int statusPembelian2 = 0;
            int statusPembelian3 = 0;

            paymentStatusText.setText(statusPembayaran.toUpperCase());
            statusBadgeText.setText(statusPengiriman.toUpperCase());

            // Unmatched strings leave both indexes at 0, so an unknown status is shown as index
            // 0's colour.
            for (int i = 0; i < describe.length; i++) {
                if (describe[i].equals(statusPembayaran)) {
                    statusPembelian2 = i;
                }
            }

            for (int j = 0; j < descriptionsavedforlaterLMAO.length; j++) {
                if (descriptionsavedforlaterLMAO[j].equals(statusPengiriman)) {
                    statusPembelian3 = j;
                }
            }

            // A cancelled shipment (index 5) or cancelled payment (index 3) hides the progress
            // bar.
            if (statusPembelian3 > 4 || statusPembelian2 == 3) {
                stateProgressBar.setVisibility(View.GONE);
                invalidateOptionsMenu();
            } else {
                stateProgressBar.setVisibility(View.VISIBLE);
                // Paid but not finished jumps to the fourth step. Example: "Lunas"(2) with
                // "dikirim"(2) gives step FOUR in orange, since the shipping index is above 1.
                if (statusPembelian2 == 2 && statusPembelian3 != 4) {
                    stateProgressBar.setCurrentStateNumber(progressList[3]);
                } else stateProgressBar.setCurrentStateNumber(progressList[statusPembelian3]);
                // Only a confirmed payment (1) with an unprocessed shipment (0) makes a COD order
                // cancellable.
                if (statusPembelian2 == 1 && statusPembelian3 == 0) {
                    batalable = true;
                    invalidateOptionsMenu();
                }
                if (statusPembelian3 > 1) {
                    stateProgressBar.setForegroundColor(getResources().getColor(R.color.orangesoft));
                    stateProgressBar.setCurrentStateDescriptionColor(getResources().getColor(R.color.orangesoft));
                } else {
                    stateProgressBar.setForegroundColor(getResources().getColor(R.color.bright_green));
                    stateProgressBar.setCurrentStateDescriptionColor(getResources().getColor(R.color.bright_green));
                }
            }
            // "Lunas" with "selesai" marks every step completed.
            if (statusPembelian2 == 2 && statusPembelian3 == 4) {
                stateProgressBar.setAllStatesCompleted(true);
            }

            // Indexes are always within range because they come from arrays of matching length.
            int statusDiambil1 = colorPembayaran[statusPembelian2];
            int statusDiambil2 = colorPengiriman[statusPembelian3];

            paymentStatusText.setBackgroundResource(statusDiambil1);
            statusBadgeText.setBackgroundResource(statusDiambil2);

        } else {
            // Multi-group or non-COD orders: the shown status is the lowest index over all items,
            // so the least advanced item decides.
            int statusPembelian = 0;
            int statusPembelian2 = 0;

            stateProgressBar.setStateDescriptionData(statusPengiriman);

            String statusPembayaran;
            String statusPengiriman;

            // Status yang ditampilkan adalah indeks terendah dari semua barang
            ArrayList<Integer> temparray = new ArrayList<>();
            // Items whose status string matches no entry add nothing; an empty list defaults to
            // index 0 below.
            ArrayList<Integer> temparray2 = new ArrayList<>();

            // The same pass is run once for payment statuses and once for shipping statuses; the
            // running assignments are replaced by the minimums afterwards.
            for (KeranjangGroup grup : transaksiData.groups) {
                for (ProdukItem barang : grup.produkList) {
                    for (int i = 0; i < describe.length; i++) {
                        if (describe[i].equals(barang.hargaSatuan)) {
                            temparray.add(i);
                            statusPembelian = i;
                        }
                    }
                }
            }

            for (KeranjangGroup grup : transaksiData.groups) {
                for (ProdukItem barang : grup.produkList) {
                    for (int i = 0; i < descriptionsavedforlaterLMAO.length; i++) {
                        if (descriptionsavedforlaterLMAO[i].equals(barang.berat)) {
                            temparray2.add(i);
                            statusPembelian2 = i;
                        }
                    }
                }
            }

            if (temparray2.isEmpty()) {
                temparray2.add(0);
            }

            if (temparray.isEmpty()) {
                temparray.add(0);
            }

            // Example: items paid "Lunas"(2) and "Di Konfirmasi"(1) give payment index 1.
            statusPembelian = Collections.min(temparray);
            statusPembelian2 = Collections.min(temparray2);

            // The bar is hidden for a cancelled shipment, a pending payment (0) or a cancelled
            // payment (3).
            if (statusPembelian2 > 4 || statusPembelian == 0 || statusPembelian == 3) {
                stateProgressBar.setVisibility(View.GONE);
                // Pending payment with an unprocessed shipment makes the order cancellable and
                // shows the pay and cancel buttons.
                if (statusPembelian == 0 && statusPembelian2 == 0) {

                    batalable = true;
                    invalidateOptionsMenu();
                    actionLayout.setVisibility(View.VISIBLE);
                    Button kirim = findViewById(R.id.buttoncontinue);
                    Button batal = findViewById(R.id.batalbutton2);
                    // A positive surcharge relabels the cancel button; override hides it and
                    // restyles the pay button.
                    if (transaksiData.getSurcharge() > 0) {
                        batal.setText("Konfirmasi Otomatis");
                    }
                    if (boolValue) {
                        batal.setVisibility(View.GONE);
                        kirim.setBackgroundResource(R.drawable.paynow);
                    }
                    // Both buttons use DetailActionClickListener, with mode 2 for the continue
                    // button and mode 3 for the second button.
                    kirim.setOnClickListener(new DetailActionClickListener(this, 2));
                    batal.setOnClickListener(new DetailActionClickListener(this, 3));
                } else actionLayout.setVisibility(View.GONE);
            } else {
                stateProgressBar.setVisibility(View.VISIBLE);
                if (statusPembelian == 1) {
                    // Confirmed payment shows step ONE; paid with nothing shipped shows step TWO.
                    stateProgressBar.setCurrentStateNumber(progressList[0]);
                } else if (statusPembelian == 2 && statusPembelian2 < 1) {
                    stateProgressBar.setCurrentStateNumber(progressList[1]);
                } else if (statusPembelian2 > 0 && statusPembelian2 < 4) {
                    // Shipping indexes 1 to 3 map one step ahead. Example: "dikirim"(2) shows
                    // progressList[3], step FOUR.
                    stateProgressBar.setCurrentStateNumber(progressList[statusPembelian2 + 1]);
                }
                if (statusPembelian2 > 1) {
                    stateProgressBar.setForegroundColor(getResources().getColor(R.color.orangesoft));
                    stateProgressBar.setCurrentStateDescriptionColor(getResources().getColor(R.color.orangesoft));
                } else {
                    stateProgressBar.setForegroundColor(getResources().getColor(R.color.bright_green));
                    stateProgressBar.setCurrentStateDescriptionColor(getResources().getColor(R.color.bright_green));
                }
                // Paid with shipping "diterima"(3) falls into the branch above; paid with
                // "selesai"(4) sets no step and marks all steps completed.
                if (statusPembelian == 2 && statusPembelian2 == 4) {
                    stateProgressBar.setAllStatesCompleted(true);
                }
                // Paid and shipped ("dikirim") is the only case that shows the primary confirm
                // button, wired with mode 1.
                if (statusPembelian == 2 && statusPembelian2 == 2) {
                    confirmButton = findViewById(R.id.confirmPrimaryBtn);
                    confirmButton.setVisibility(View.VISIBLE);
                    confirmButton.setOnClickListener(new DetailActionClickListener(this, 1));
                }
            }
            // The badge texts come from the minimum indexes, not from any single item's raw
            // string.
            statusPembayaran = describe[statusPembelian];
            statusPengiriman = descriptionsavedforlaterLMAO[statusPembelian2];

            paymentStatusText.setText(statusPembayaran.toUpperCase());
            statusBadgeText.setText(statusPengiriman.toUpperCase());

            int statusDiambil1 = colorPembayaran[statusPembelian];
            int statusDiambil2 = colorPengiriman[statusPembelian2];

            paymentStatusText.setBackgroundResource(statusDiambil1);
            statusBadgeText.setBackgroundResource(statusDiambil2);
        }
    }


    /**
     * Shows the stored cancellation reason for a single-group order whose first item's berat
     * status is "Di Batalkan" and whose inqueryJson holds a "pembatalan" key.
     */
    public final void showCustumerCancelReason() {
        try {
            if (transaksiData != null && transaksiData.groups.size() == 1) {
                String inquery = transaksiData.groups.get(0).produkList.get(0).inqueryJson;
                if (inquery != null && !inquery.equals("") && !inquery.equals("null")
                        && transaksiData.groups.get(0).produkList.get(0).berat.equals("Di Batalkan")
                ) {
                    JSONObject jsonCancel = new JSONObject(inquery);
                    if (jsonCancel.has("pembatalan")) {
                        CardView cancelLayout = findViewById(R.id.CVpembatalan);
                        TextView cancelText = findViewById(R.id.tvreason);
                        cancelLayout.setVisibility(View.VISIBLE);
                        cancelText.setText(jsonCancel.optString("pembatalan"));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs only for pending payments when the advanced settings string is JSON with auto_batal
     * true and a jam_batal hour count, and both dates are present.
     */
    public final void CustumerAutoCancelLogic(String tgl_trans, String tgl_skeng, String status_bayar) {
        try {
            if (!AppHelper.getAdvancedSettings(this).equals("none") && status_bayar.equals("pending")) {
                String data = AppHelper.getAdvancedSettings(this);
                if (!data.equals("none") && !data.equals("null") && !data.equals("") &&
                        data.startsWith("{") && !tgl_trans.equals("null") && !tgl_skeng.equals("null")) {

                    JSONObject getResult2 = new JSONObject(data);
                    // jam_batal is read as an int number of hours for the deadline.
                    if (getResult2.optBoolean("auto_batal", false) && getResult2.has("jam_batal")) {
                        TextView countDownText = findViewById(R.id.CountdownRWYT);
                        int hours = getResult2.optInt("jam_batal");
                        // Both dates are parsed with the "yyyy-MM-dd HH:mm:ss" pattern, so the
                        // server must send them in that form.
                        counter = new DeadlineChecker();
                        counter.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        counter.hours = hours;
                        counter.startText = tgl_trans;
                        counter.endText = tgl_skeng;

                        // A status of 1 starts a countdown for the remaining milliseconds; 0 sends
                        // an automatic cancel; any other value does nothing.
                        int result = counter.getDeadlineStatus();
                        if (result == 1) {
                            contentLayout.setVisibility(View.VISIBLE);
                            counter.helper = new AppHandler(this, 21, countDownText);
                            long milis = counter.remainingMillis;
                            // The timer is stored on counter so that onDestroy can cancel it.
                            counter.timer = new CountdownTickTimer(counter, milis).start();
                        } else if (result == 0) {
                            //batalkan transaksi secara paksa, karena melewati batas waktu
                            requestCancel(true);
                        }
                    }
                }
            }
        } catch (Exception ignored) {
            // Any failure here hides the whole content layout.
            ignored.printStackTrace();
            contentLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Manual and automatic cancels post to the same endpoint; they differ only in request code and
     * progress dialog.
     */
    public final void requestCancel(boolean autocancel) {
        HashMap<String, String> params = new HashMap<>();
        params.put("url", getString(R.string.server2) + "riwayat_transaksi/batalkan_transkasi.php");
        params.put("nomor_pembayaran", nomorPembayaran);
        // The automatic path uses code 8 with no progress dialog, and the manual path uses code 5
        // after showing one.
        if (autocancel)
            new FileUploader(this, params, 8, this);
        else {
            AppHelper.showProgressDialog(this, "", "Sedang membatalkan pesanan...", false);
            new FileUploader(this, params, 5, this);
        }
    }


    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Every branch still falls through to the superclass call.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.batalkanf) {
            // Cancelling asks for confirmation first; the positive button is
            // DetailDialogClickListener in mode 0.
            AlertDialogBuilder alert = new AlertDialogBuilder(DetailTransaksi.this, 5);
            c_2 params = alert.params;
            params.e = "Batalkan Pesanan";
            params.g = "Apa anda yakin ingin membatalkan Pesanan ini?";
            alert.setPositiveButton("Batalkan Pesanan", new DetailDialogClickListener(this, 0));
            alert.setNegativeButton("Batal", null);

            alert.show();

        } else if (id == R.id.menu_salin_nomor) {
            // Copies the current payment number as plain text to the clipboard.
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Copied nomorbayar", nomorPembayaran);
            clipboard.setPrimaryClip(clip);
            ToastUtils.success(1, DetailTransaksi.this, "Nomor pembayaran telah dicopy").show();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_detail_transaksi, menu);
        // The menu is rebuilt on each invalidateOptionsMenu call, so the cancel item follows the
        // current batalable value.
        if (batalable)
            menu.findItem(R.id.batalkanf).setVisible(true);

        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it cannot keep ticking after the activity is gone.
        if (counter != null && counter.timer != null) {
            counter.timer.cancel();

        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes the result on to each non-null, visible fragment in the list.
        List<Fragment> fragments = y().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isVisible()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Passes the permission result on to each non-null, visible fragment in the list, as
        // onActivityResult does.
        List<Fragment> fragments = y().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isVisible()) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

}
