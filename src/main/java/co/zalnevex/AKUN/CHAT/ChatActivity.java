/*
 * Shows the message thread about one item (the id_barang extra) and drives it through asynchronous
 * FileUploader requests, each tagged with an integer code that comes back to onResult with the
 * response text. Loads rebuild or extend the messages list behind chatAdapter, inserting a
 * date-header entry whenever the calendar day changes. Sends append entries and update
 * totalMessages from the server's total_pesan. Menu actions buy the item or add it to the cart,
 * open its details, or delete the thread. Permission and activity results are passed on to
 * permissionHelper when it is set.
 */
package co.zalnevex.AKUN.CHAT;

import model.ChatMessage;

import app.core2.AlertDialogBuilder;

import app.ui.ChatAdapter;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util3.AppHelper;

import app.chat.ChatClickListener;

import app.checkout2.DismissClickListener;

import app.checkout3.ActionClickListener2;
import app.checkout3.FileUploader;
import app.checkout3.DialogButtonListener;
import app.checkout3.ResultCallback;
import core.SelectDialog;

import co.zalnevex.DASHBOARD.Dashboard_New;
import co.zalnevex.R;

import app.picker.ActivityResultDelegate;

import base.BaseActivity;

import toast.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity extends BaseActivity implements ResultCallback {
    public static final int defaultPermissionCode = 0;
    public ChatAdapter chatAdapter;
    public RecyclerView chatList;
    public ImageButton sendButton;
    public ArrayList<ChatMessage> messages;
    public EditText messageInput;
    /**
     * Running message count sent as total_pesan; sendImage increments it locally, and it is
     * overwritten by the total_pesan of each parsed or confirmed message.
     */
    public int totalMessages;
    /**
     * Outgoing messages waiting for a code 2 confirmation; each ok response marks the head as
     * dikirim and removes it, so confirmations are matched strictly first-in first-out.
     */
    public LinkedList<ChatMessage> pendingMessages;
    public String itemId;
    public ImageButton attachButton;
    public MediaPlayer mediaPlayer;

    public int count = 0;
    public LinearLayoutManager layoutManager;
    public ActivityResultDelegate permissionHelper;
    /**
     * Set once an older-page (code 9) response contains an entry with status none.
     */
    public Boolean reachedEnd = false;
    /**
     * Parses tanggal_pesan values; a string not in this pattern throws ParseException, and the
     * code 1 and code 9 branches then leave messages unchanged for that batch.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


    /**
     * Maps a zero-based month index, as Calendar.MONTH returns it, to its Indonesian name: 0 gives
     * Januari and 11 gives Desember; any index outside 0..11 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String getMonthName(int i) {
        String[] monthNames = {"Januari", "Februari", "Maret", "April",
                "Mei", "Juni", "Juli", "Agustus",
                "September","Oktober", "November","Desember"};
        return monthNames[i];
    }

    /**
     * Requests the whole thread for this user and item under code 1 and shows a loading indicator;
     * the code 1 branch of onResult then replaces the list and the adapter.
     */
    public final void loadChat() {
        HashMap<String, String> map = new HashMap<>();
        map.put("url", getString(R.string.url) + "akun/chat/get_chat.php");
        map.put("id_user", AppHelper.getUserId(this));
        map.put("id_barang", itemId);
        new FileUploader(this, map, 1, this);
        AppHelper.showLoading(this);
    }

    /**
     * Records an already uploaded image, named imgName, as a new message under code 8.
     * totalMessages is incremented before sending, so with 12 messages the request carries
     * total_pesan 13; an ok code 8 response then reloads the full thread through loadChat.
     */
    public final void sendImage(String imgName) {
        HashMap<String, String> map = new HashMap<>();
        totalMessages++;
        map.put("url", getString(R.string.url) + "akun/chat/kirim_gambar.php");
        map.put("id_barang", itemId);
        map.put("total_pesan", String.valueOf(totalMessages));
        map.put("nama_file", imgName);
        new FileUploader(this, map, 8, this);
        AppHelper.showProgressDialog(this, "Tunggu Sebentar", "Sedang mengirim gambar", true);
    }

    @Override // app.checkout3.ResultCallback
    public final void onResult(int i, String string) {
        if (i == 1) {
            try {
                JSONObject object = new JSONObject(string);
                // Code 1: full thread load; a non-ok status or missing data leaves everything as
                // it was.
                if (object.optString("status").equals("ok") && object.has("data")) {
                    JSONArray dataArray = object.getJSONArray("data");
                    Calendar calendar = Calendar.getInstance();
                    String curDate = null;
                    ArrayList<ChatMessage> list = new ArrayList<>();

                    for (int idx = 0; idx < dataArray.length(); idx++) {
                        JSONObject message = dataArray.getJSONObject(idx);
                        // Entries with status none are not messages; in a full load such an entry
                        // only moves focus to the input box.
                        if (!message.optString("status").equals("none")) {
                            calendar.setTime(this.dateFormat.parse(message.optString("tanggal_pesan")));
                            // The day key uses the zero-based month, so a message on the 5th of
                            // the third month gives key 5-2-<year> and header 5 Maret <year>. The
                            // first message always gets a header and later ones only when the key
                            // changes, so each run of same-day messages follows one header entry
                            // with null id, text and sender.
                            if (curDate == null) {
                                curDate = calendar.get( Calendar.DATE) + "-" + calendar.get( Calendar.MONTH) + "-" + calendar.get( Calendar.YEAR);
                                list.add(new ChatMessage(null, null, null, calendar.get( Calendar.DATE) +
                                        " " + getMonthName(calendar.get( Calendar.MONTH)) + " " + calendar.get( Calendar.YEAR), ""));
                            } else if (!curDate.equals(calendar.get( Calendar.DATE) + "-" + calendar.get( Calendar.MONTH) + "-" + calendar.get( Calendar.YEAR))) {
                                curDate = calendar.get( Calendar.DATE) + "-" + calendar.get( Calendar.MONTH) + "-" + calendar.get( Calendar.YEAR);
                                list.add(new ChatMessage(null, null, null, calendar.get( Calendar.DATE) +
                                        " " + getMonthName(calendar.get( Calendar.MONTH)) + " " + calendar.get( Calendar.YEAR), ""));
                            }
                            // Regular message entry; totalMessages ends as the total_pesan of the
                            // last entry that is not none.
                            list.add(new ChatMessage(message.optString("no_identifikasi_pesan"), message.optString("pesan_teks"), message.optString("dari"), message.optString("tanggal_pesan"), message.optString("status_baca")));
                            this.totalMessages = message.optInt("total_pesan");
                        } else {
                            this.messageInput.requestFocus();
                        }
                    }
                    // Replaces the list and builds a fresh adapter, so earlier entries, including
                    // older pages added by code 9, are dropped.
                    this.messages = list;
                    this.chatAdapter = new ChatAdapter(this, this.messages);
                    // Vertical, non-reversed layout that stacks from the end, so the view opens at
                    // the newest message at the bottom.
                    this.layoutManager = new LinearLayoutManager(null, 1, false);
                    layoutManager.setStackFromEnd(true);
                    this.chatList.setLayoutManager(this.layoutManager);
                    this.chatList.setHasFixedSize(true);
                    this.chatList.setAdapter(this.chatAdapter);
                    this.chatAdapter.notifyDataSetChanged();
                }
            }

            catch (ParseException ignored) {}

            catch (JSONException e2) {
                ToastUtils.makeText(this, "Silahkan ulangi kembali", 1).show();
            }
        } else if (i == 2) {
            try {
                // Code 2: confirmation of a text send; a non-ok status leaves the pending queue
                // untouched.
                if (!new JSONObject(string).optString("status").equals("ok")) {
                    ToastUtils.makeText(this, "Maaf, pesan gagal dikirim", 1).show();
                    return;
                }
                try {
                    // peek guards an empty queue; the head's status is set and the adapter
                    // refreshed before poll removes it from the queue.
                    if (this.pendingMessages.peek() != null) {
                        (this.pendingMessages.peek()).status = "dikirim";
                        this.chatAdapter.notifyDataSetChanged();
                        this.pendingMessages.poll();
                    }
                } catch (Exception ignored) {}
            } catch (JSONException e4) {
                ToastUtils.makeText(this, "Silahkan ulangi kembali", 1).show();
            }
        } else if (i == 4) {
            try {
                // Code 4: add-to-cart result. On ok a dialog with a transparent background names
                // the item from the nama_barang extra; btn_cek only dismisses it and btn_hapus
                // goes to ActionClickListener2 action 14.
                if (new JSONObject(string).optString("status").equals("ok")) {
                    Dialog dialog = new Dialog(this);
                    dialog.getWindow().requestFeature(1);
                    View inflate = getLayoutInflater().inflate(R.layout.barang_ditambahkan_cart, null);
                    dialog.setContentView(inflate);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    TextView textView2 = (TextView) inflate.findViewById(R.id.nama_barang);
                    TextView textView3 = (Button) inflate.findViewById(R.id.btn_cek);
                    Button button3 = (Button) inflate.findViewById(R.id.btn_hapus);
                    button3.setOnClickListener(new ActionClickListener2(this, 14, dialog));
                    textView3.setOnClickListener(new DismissClickListener(dialog, 10));
                    textView2.setText(getIntent().getStringExtra("nama_barang"));
                    dialog.show();
                    return;
                }
                ToastUtils.error(0, this, "Item gagal ditambahkan").show();
            } catch (JSONException e3) {
                ToastUtils.makeText(this, "Silahkan ulangi kembali", 1).show();
            }
        } else if (i == 5) {
            try {
                // Code 5: a sent text came back ok. It is appended locally as this user's message
                // (id iduser:userId, sender c followed by iduser) with an empty date, the list
                // scrolls to it and the input is cleared.
                JSONObject object = new JSONObject(string);
                if (object.optString("status").equals("ok") && object.has("data")) {
                    JSONObject data = object.getJSONObject("data");
                    this.messages.add(new ChatMessage(getString(R.string.iduser) + ":" + AppHelper.getUserId(this), data.optString("pesan_teks"), "c" + getString(R.string.iduser), "", data.optString("status_baca")));
                    this.chatAdapter.notifyDataSetChanged();
                    this.chatList.scrollToPosition(this.messages.size() - 1);
                    this.messageInput.setText("");
                    this.totalMessages = data.optInt("total_pesan");
                }
            } catch (JSONException ignored) {}
        } else if (i == 6) {
            try {
                // Code 6: thread deletion; on ok the dashboard is started with the given intent
                // flags and this activity finishes.
                if (new JSONObject(string).optString("status").equals("ok")) {
                    ToastUtils.success(1, this, "Diskusi berhasil dihapus").show();
                    Intent intent = new Intent(this, Dashboard_New.class);
                    intent.setFlags(268468224);
                    startActivity(intent);
                    finish();
                    return;
                }
                ToastUtils.error(1, this, "Gagal menghapus diskusi").show();
            } catch (JSONException ignored) {}
        } else if (i == 7) {
            try {
                // Code 7: image upload result. On ok, file_name is passed to sendImage; status
                // size means the file was over the limit the toast states, and any other status
                // does nothing.
                JSONObject object3 = new JSONObject(string);
                if (object3.optString("status").equals("ok")) {
                    sendImage(object3.optString("file_name"));
                } else if (object3.optString("status").equals("size")) {
                    ToastUtils.error(1, this, "Size gambar yang anda upload terlalu besar, maksimal 2MB").show();
                }
            } catch (JSONException ignored) {}
        } else if (i == 8) {
            try {
                // Code 8: image message recorded; on ok the whole thread is reloaded rather than
                // appended to, so the new image entry comes from the server.
                if (new JSONObject(string).optString("status").equals("ok")) {
                    loadChat();
                } else {
                    ToastUtils.error(1, this, "Terjadi kesalahan saat mengirim gambar").show();
                }
            } catch (JSONException ignored) {}
        } else if (i == 9) {
            try {
                // Code 9: an older page. Entries are grouped by day as in code 1 but inserted with
                // addAll(0, list), so the page appears above the current messages. Headers are
                // computed within the page only, so a day that spans the page boundary gets a
                // header at the start of each part.
                JSONObject object4 = new JSONObject(string);
                if (object4.optString("status").equals("ok") && object4.has("data")) {
                    JSONArray dataArray = object4.getJSONArray("data");
                    Calendar calendar = Calendar.getInstance();
                    String curDate = null;
                    ArrayList<ChatMessage> list = new ArrayList<>();

                    for(int idx = 0; idx < dataArray.length(); idx++) {
                        JSONObject message = dataArray.getJSONObject(idx);
                        if (!message.optString("status").equals("none")) {
                            calendar.setTime(this.dateFormat.parse(message.optString("tanggal_pesan")));
                            if (curDate == null) {
                                curDate = calendar.get( Calendar.DATE) + "-" + calendar.get( Calendar.MONTH) + "-" + calendar.get( Calendar.YEAR);
                                list.add(new ChatMessage(null, null, null, calendar.get( Calendar.DATE) +
                                        " " + getMonthName(calendar.get( Calendar.MONTH)) + " " + calendar.get( Calendar.YEAR), ""));
                            } else if (!curDate.equals(calendar.get( Calendar.DATE) + "-" + calendar.get( Calendar.MONTH) + "-" + calendar.get( Calendar.YEAR))) {
                                curDate = calendar.get( Calendar.DATE) + "-" + calendar.get( Calendar.MONTH) + "-" + calendar.get( Calendar.YEAR);
                                list.add(new ChatMessage(null, null, null, calendar.get( Calendar.DATE) +
                                        " " + getMonthName(calendar.get( Calendar.MONTH)) + " " + calendar.get( Calendar.YEAR), ""));
                            }
                            list.add(new ChatMessage(message.optString("no_identifikasi_pesan"), message.optString("pesan_teks"), message.optString("dari"), message.optString("tanggal_pesan"), message.optString("status_baca")));
                            this.totalMessages = message.optInt("total_pesan");
                        } else {
                            // A none entry here marks the start of the history.
                            this.reachedEnd = true;
                        }
                    }

                    this.messages.addAll(0, list);
                    this.chatAdapter.notifyDataSetChanged();
                } else {
                    // A non-ok status or missing data means no older messages remain.
                    ToastUtils.info(1, this, "Pesan telah ditampilkan semua").show();
                }
            } catch (Exception ignored) {}
        }
    }

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        // The superclass runs first, then permissionHelper when it is set; while it is null,
        // results are handled only by the superclass.
        super.onActivityResult(i, i2, intent);
        ActivityResultDelegate activityResultDelegate = this.permissionHelper;
        if (activityResultDelegate != null) {
            activityResultDelegate.handleActivityResult(i, i2, intent);
        }
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // itemId must be read before loadChat, which sends it as id_barang. messages and
        // pendingMessages are created here, but chatAdapter and the layout manager exist only
        // after the first code 1 response.
        super.onCreate(bundle);
        setContentView(R.layout.activity_chat);

        this.itemId = getIntent().getStringExtra("id_barang");
        getSupportActionBar().setElevation(0.0F);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        SelectDialog.init(this);
        getSupportActionBar().setTitle(getIntent().getStringExtra("nama_barang"));

        this.chatList = (RecyclerView) findViewById(R.id.chat_list);
        this.messageInput = (EditText) findViewById(R.id.et_chat);
        this.messages = new ArrayList<>();
        this.sendButton = (ImageButton) findViewById(R.id.btn_send);
        this.attachButton = (ImageButton) findViewById(R.id.btn_attach);
        this.pendingMessages = new LinkedList<>();
        this.loadChat();

        // Send and attach share ChatClickListener and are told apart by action 0 and 1.
        this.sendButton.setOnClickListener(new ChatClickListener(this, 0));
        this.attachButton.setOnClickListener(new ChatClickListener(this, 1));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // For the admin thread no item menu is inflated, so buy, details and delete are not
        // offered.
        if (!this.itemId.equals("admin")) {
            inflater.inflate(R.menu.menu_chat, menu);
        }
            return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == android.R.id.home) {
            finish();
        }
        else if (itemId == R.id.beli_chat) {
            // Items for which containsPasca holds open the product detail with aksicepat set, once
            // checkLoginAndActive passes; other items are added to the cart through a code 4
            // request.
            if (AppHelper.containsPasca(this, this.itemId)) {
                if (AppHelper.checkLoginAndActive(this)) {
                    Intent orderIntent;
                    orderIntent = AppHelper.getProductDetailIntent(this);
                    orderIntent.putExtra("id_barang", this.itemId);
                    orderIntent.putExtra("aksicepat", true);
                    startActivity(orderIntent);
                }
            } else {
                HashMap<String, String> map = new HashMap<>();
                map.put("url", getString(R.string.url) + "akun/add_cart.php");
                map.put("id_barang", this.itemId);
                new FileUploader(this, map, 4, this);
            }
        } else if (itemId == R.id.chat_lihatbarang) {
            Intent detailIntent = AppHelper.getProductDetailIntent(this);
            detailIntent.putExtra("id_barang", this.itemId);
            startActivity(detailIntent);
        } else if (itemId == R.id.chat_hapus) {
            // Deletion asks for confirmation first; only the Hapus button, through
            // DialogButtonListener action 3, goes on.
            AlertDialogBuilder b = new AlertDialogBuilder(this, 5);
            f.c_2 params = b.params;
            params.e = "Hapus Diskusi ini?";
            params.g = "Semua riwayat chat akan dihapus";
            b.setPositiveButton("Hapus", new DialogButtonListener(3, this));
            b.setNegativeButton("Batal", null);
            params.c = android.R.drawable.ic_dialog_alert;
            b.show();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        // Permission results are forwarded the same way as activity results, only when
        // permissionHelper is set.
        ActivityResultDelegate activityResultDelegate = this.permissionHelper;
        if (activityResultDelegate != null) {
            activityResultDelegate.handlePermissionResult(i, strArr, iArr);
        }
    }
}
