/*
 * Shows one queued bulk transaction group, chosen by the "uuid" intent extra, and its live
 * progress. The screen asks the server for the group's rows, then onResult fills the item list,
 * the header fields and the adapter, and calls refreshProgress. refreshProgress counts statuses,
 * animates the progress bar, sums the successful amounts, and opens or closes the live-update room
 * depending on whether any row is still pending and less than a day old. A cancel from the options
 * menu comes back through onResult with code 2 and reloads the same data, so the room, the socket
 * client and firstItem are shared state across repeated loads.
 */
package co.zalnevex.KONFIRMASI.BULK;

import errors.ConfigException;

import app.core2.AlertDialogBuilder;

import app.bulk.BulkActivityRef;
import app.bulk.BulkAdapter;
import app.bulk.BulkTransaction;

import app.handlers.DialogClickHandler;

import app.util3.AppHelper;

import review.ReviewDispatcher;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.biometric.u_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.q0_2;

import co.zalnevex.DASHBOARD.Dashboard_New;
import co.zalnevex.R;

import app.core2.AlertParams;

import base.BaseActivity;

import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Picasso;

import toast.ToastUtils;

import socket.Room;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import app.checkout3.ResultCallback;
import app.checkout3.InsetsScrimDrawable;
import app.checkout3.FileUploader;

public class BulkTransaksiActivity extends BaseActivity implements ResultCallback {
    /**
     * Group id read from the intent in onCreate; it is sent with every load request and also used
     * as the live room id.
     */
    public String bulkUuid;

    public RecyclerView recyclerView;
    public TextView uuidText;
    public TextView dateText;
    public TextView productNameText;
    public ImageView productImage;

    public ProgressBar progressBar;
    public TextView totalText;
    public ImageView liveIcon;
    public TextView liveStatusText;

    public ArrayList<BulkTransaction> items;
    public BulkAdapter adapter;

    /**
     * JSON of the first row from the first successful load; it is never reset, so later reloads
     * keep the header and the age check based on that same row.
     */
    public JSONObject firstItem;
    public int selectedIndex = 0;
    public int pollCount = 0;

    /**
     * Both stay null until refreshProgress first connects; once set they are not cleared, so a
     * second connection is never opened while this activity lives.
     */
    public Room room = null;
    public q0_2 socketClient;

    @Override
    public void onBackPressed() {
        navigateBack();
    }

    /**
     * Back press and the toolbar home button both come here: when opened with the "new" extra, the
     * dashboard is started as a fresh task replacing this one, otherwise the activity just
     * finishes.
     */
    public void navigateBack(){
        if(getIntent().hasExtra("new")){
            Intent intent = new Intent(BulkTransaksiActivity.this, Dashboard_New.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            finish();
        }
    }

    /**
     * Without a usable "uuid" extra the activity finishes at once, so every later method can rely
     * on bulkUuid being set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bulk_transaksi);

        getSupportBar().setTitle("Loading...");
        getSupportBar().setDisplayHomeAsUpEnabled(true);
        getSupportBar().setElevation(0);

        InsetsScrimDrawable.applyInsetsActivity(this);

        //set up views
        recyclerView = findViewById(R.id.recycler_view);
        uuidText = findViewById(R.id.text_uuid);
        dateText = findViewById(R.id.text_date);
        productNameText = findViewById(R.id.text_product_name);
        productImage = findViewById(R.id.image_product);
        progressBar = findViewById(R.id.progressBar);
        totalText = findViewById(R.id.text_total);
        liveIcon = findViewById(R.id.icon_live);
        liveStatusText = findViewById(R.id.text_live);

        items = new ArrayList<>(); //temp data

        //get bulk data
        if(getIntent().hasExtra("uuid") && getIntent().getStringExtra("uuid") != null){
            bulkUuid = getIntent().getStringExtra("uuid");

            // A blocking progress dialog is shown before the first load starts.
            AppHelper.showProgressDialog(this, "Silahkan tunggu", "Mendapatkan data...", false);
            loadBulkData();
        } else {
            finish();
            return;
        }
    }

    /**
     * Posts the group id to the bulk data endpoint; onResult treats code 1 as the reply to this
     * request, and it is also reused to reload after a cancel.
     */
    public void loadBulkData(){
        HashMap<String, Object> data = new HashMap<>();
        data.put("url", getString(R.string.server) + "transaksi/bulk/get_data_bulk.php");
        data.put("uuid", bulkUuid);

        new FileUploader(this, data, 1, this);
    }

    /**
     * Code 1 carries the load reply and code 2 the cancel reply; other codes are ignored.
     */
    @Override
    public void onResult(int code, String data) {
        if(code == 1){
            try {
                getSupportBar().setTitle("Detail Antrian Transaksi");
                JSONObject respon = new JSONObject(data);
                // A reply whose status is not "ok" leaves the list and views as they were, with no
                // message.
                if(respon.optString("status").equals("ok")){
                    // The list is rebuilt on each load rather than appended to, so a reload after
                    // a cancel does not duplicate rows.
                    items = new ArrayList<>();
                    JSONArray itemsJson = respon.optJSONArray("data");
                    // If the reply has no "data" array, length() throws and the catch below shows
                    // the failure toast.
                    for(int i = 0; i<itemsJson.length();i++){
                        JSONObject itemJson = itemsJson.optJSONObject(i);

                        BulkTransaction item = new BulkTransaction();
                        item.id = itemJson.optString("id_bulk");
                        item.tracking = itemJson.optString("nomor_pembayaran");
                        item.title = itemJson.optString("catatan");
                        item.status = itemJson.optString("status");
                        item.amount = itemJson.optInt("total_bayar");
                        items.add(item);

                        if(firstItem == null) firstItem = itemJson;
                    }

                    // The adapter is created fresh and given this activity as its source on each
                    // load.
                    adapter = new BulkAdapter(0);
                    adapter.source = this;

                    LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setHasFixedSize(false);
                    recyclerView.setAdapter(adapter);

                    if(firstItem != null){
                        uuidText.setText(firstItem.optString("uuid_bulk_code"));
                        dateText.setText(firstItem.optString("tanggal"));
                        // Product name and image come from the top level of the reply only when
                        // the first row has no "nama_barang" field.
                        if(!firstItem.has("nama_barang")){
                            productNameText.setText(respon.optString("nama_barang"));
                            RequestCreator request = Picasso.get().load(respon.optString("url_gambar_barang"));
                            request.placeholder(R.drawable.placeholder);
                            request.into(productImage,null);
                        }
                        // Runs only when at least one row arrived, because refreshProgress reads
                        // firstItem when rows are pending.
                        refreshProgress();
                    }
                }

            } catch (Exception e){
                // Any parse or view error during loading ends here with a retry message.
                e.printStackTrace();
                ToastUtils.makeText(1, this, "Gagal mendapatkan data, silahkan coba lagi").show();
            }
        } else if(code == 2){ //hit untuk batal
            // After a successful cancel, the data is loaded again so statuses, totals and the live
            // state are recomputed.
            if(AppHelper.isStatusOk(data)){
                ToastUtils.makeText(1, this, "Pesanan berhasil dibatalkan").show();
                loadBulkData();
            }
        }
    }

    /**
     * success stays null until the first "Sukses" row, so the bar is left untouched when nothing
     * has succeeded. For four rows with statuses Sukses, Sukses, Sukses, Waiting and amounts of
     * 10000 each, success is 3, amount is 30000, the bar animates to 75 and live updates stay on.
     */
    public void refreshProgress() {
        Integer success = null;
        int amount = 0;
        boolean noPending = true;
        for(BulkTransaction trx : items){
            if(trx.getStatusLabel().equals("Sukses")) {
                if(success == null) success = 0;
                success++;

                amount += trx.amount;
            }
            // Only "Waiting" and "Proses" count as pending; any other label, including failures,
            // lets the group be treated as finished.
            if(trx.getStatusLabel().equals("Waiting") || trx.getStatusLabel().equals("Proses")){
                noPending = false;
            }
        }

        //update waktu
        if(noPending){
            // With nothing pending, the refresh listeners are dropped and the same teardown as
            // onDestroy runs.
            if(room != null){
                HashMap data = room.listeners;
                if(data.containsKey("refresh")){
                    data.remove("refresh");
                }
            }

            if(socketClient != null){
                socketClient.g(bulkUuid);

                // The live indicator is switched to a red OFF state only when a client existed to
                // tear down.
                liveIcon.setImageTintList(ColorStateList.valueOf(Color.RED));
                liveStatusText.setText("Live update : OFF");
                liveIcon.clearAnimation();
            }
        } else {
            // The age check uses the first row's "tanggal" in yyyy-MM-dd HH:mm:ss form; if parsing
            // fails, expired stays false and live updates may still start.
            String sWaktu = firstItem.optString("tanggal");
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = null;
            boolean expired = false;
            try {
                date = format.parse(sWaktu);
                Date now = new Date();
                long diff = now.getTime() - date.getTime(); //difference in milliseconds
                // toHours truncates, so a row created 23 h 59 min ago gives 23 and stays live,
                // while 25 h ago gives 25 and counts as expired.
                if(TimeUnit.MILLISECONDS.toHours(diff) >= 24){ //kedaluwarsa
                    expired = true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }


            // Connects only once: an expired group or an existing room or client skips the whole
            // block.
            if(!expired && room == null && socketClient == null){
                //handle live update
                u_2 cluster = new u_2(3);
                // Logging is turned on during setup and turned off again, reusing the false
                // addPrevious flag, before the room is joined.
                Boolean isDebug = true;
                Boolean addPrevious = false;
                cluster.c = "YOUR_CLUSTER_ID"; //PIESOCKET CLUSTER ID
                cluster.b = "YOUR_API_KEY"; //PIESOCKET API KEY

                q0_2 client = new q0_2(8);
                HashMap rooms = new HashMap<>();
                client.f = rooms;
                ReviewDispatcher logger = new ReviewDispatcher(6);
                logger.enabled = isDebug;
                ReviewDispatcher.logTag = "PIESOCKET-SDK-LOGS";
                ReviewDispatcher.errorTag = "PIESOCKET-SDK-ERRORS";
                client.g = logger;
                if(cluster.c == null){
                    throw new ConfigException("Cluster ID is not provided");
                }
                if(cluster.b == null){
                    throw new ConfigException("API Key is not provided");
                }
                socketClient = client;
                logger.enabled = addPrevious;

                //JOIN KE ROOMNYA
                String roomId = bulkUuid;
                Room joined;
                // Rooms are keyed by group id, so a room already in the map is reused instead of
                // being connected twice.
                if(rooms.containsKey(roomId)){
                    logger.log("Returning existing room instance: " + roomId);
                    joined = (Room) rooms.get(roomId);
                } else {
                    joined = new Room();
                    joined.listeners = new HashMap<>();
                    joined.roomId = roomId;
                    joined.logger = logger;
                    joined.options = cluster;
                    joined.instanceId = UUID.randomUUID().toString();
                    joined.addPrevious = addPrevious;
                    joined.connect(roomId);
                    rooms.put(roomId, joined);
                }
                room = joined;

                //KONEK AMAN
                BulkActivityRef connectedListener = new BulkActivityRef(BulkTransaksiActivity.this,0);
                HashMap connectedListeners = joined.listeners;
                ArrayList connectedList;
                // Each event name maps to a list of listeners; the list is created on first use
                // and appended to otherwise, then stored back under the same key.
                if(connectedListeners.containsKey("system:connected")){
                    connectedList = (ArrayList) connectedListeners.get("system:connected");
                } else {
                    connectedList = new ArrayList<>();
                }
                connectedList.add(connectedListener);
                connectedListeners.put("system:connected", connectedList);

                BulkActivityRef refreshListener = new BulkActivityRef(BulkTransaksiActivity.this,1);
                HashMap refreshListeners = room.listeners;
                ArrayList refreshList;
                // The "refresh" list registered here is the one removed when nothing is pending or
                // on destroy.
                if(refreshListeners.containsKey("refresh")){
                    refreshList = (ArrayList) refreshListeners.get("refresh");
                } else {
                    refreshList = new ArrayList<>();
                }
                refreshList.add(refreshListener);
                refreshListeners.put("refresh", refreshList);
            }
        }

        if(success != null){
            // Integer division is avoided by casting both sides to double; items.size() is at
            // least one here because success is only set inside the loop over items.
            double p = (double) ((double)success/(double)items.size())*100;

            ObjectAnimator progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", (int)p);
            progressAnimator.setDuration(2000);
            progressAnimator.start();
        }

        // The total shows only successful amounts, formatted as rupiah; it reads zero when none
        // succeeded.
        totalText.setText(AppHelper.formatRupiahInt(amount));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_bulk,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The home button mirrors back-press navigation; the delete action asks for confirmation
        // before cancelling.
        int id = item.getItemId();
        if(id == android.R.id.home){ //TOMBOL BACK
            navigateBack();
        } else if(id == R.id.action_delete){
            // Only the "Batalkan" button has a handler; "Kembali" just closes the dialog.
            AlertDialogBuilder ad = new AlertDialogBuilder(this, 5);
            ((AlertParams) ad.params).message = "Apa anda yakin ingin membatalkan pesanan ini?";
            ad.setPositiveButton("Batalkan", new DialogClickHandler(11, BulkTransaksiActivity.this));
            ad.setNegativeButton("Kembali", null);
            ad.show();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Drops this screen's refresh listeners and runs the same client call used when the group
     * finishes, so no events arrive after the activity is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if(room != null){
            HashMap data = room.listeners;
            if(data.containsKey("refresh")){
                data.remove("refresh");
            }
        }

        if(socketClient != null)
            socketClient.g(bulkUuid);
    }

    /**
     * Required by ResultCallback; nothing needs to happen here.
     */
    @Override
    public void onCancel() {}

}
