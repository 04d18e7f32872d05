/*
 * Full-screen dialog that shows the user's point history, with info, convert and redeem tabs.
 * onCreateView builds the list with a single null placeholder, attaches an EndlessScrollListener
 * and calls loadHistory. The first-page reply returns to onResult with request code 1, and later
 * pages return with code 2 after onLoadMore schedules two HistoryLoaderRunnable steps. When a
 * first-page reply arrives, the code replaces the placeholder with entries, caches the current
 * balance in the "settings" preferences under jumlah_poin, and only then attaches the tab click
 * listeners. The items list is shared with a MultiViewAdapter that holds this fragment in its
 * items field.
 */
package app.handlers;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.checkout3.EndlessScrollListener;
import app.checkout3.FileUploader;
import app.checkout3.InsetsScrimDrawable;
import app.checkout3.OrderCallback;
import app.checkout3.ResultCallback;
import app.util3.AppHelper;

import co.zalnevex.KostumPage;
import co.zalnevex.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PointHistoryFragment extends androidx.fragment.app.DialogFragment implements ResultCallback, OrderCallback {

    /**
     * Backing list read by historyAdapter; every change made in onResult is followed by a notify
     * call so the RecyclerView stays in step.
     */
    public ArrayList<PointHistoryItem> items;
    public ImageView headerImage;
    public TextView pointsText;
    public TextView infoText;
    public TextView convertText;
    public TextView redeemText;
    public TextView titleText;
    public RecyclerView recyclerView;
    public CardView infoCard;
    public CardView convertCard;
    public CardView redeemCard;
    public String pointName = "Poin";
    public String balanceName = "Saldo";

    public MultiViewAdapter historyAdapter;
    public EndlessScrollListener scrollListener;
    public int page = 0;
    /**
     * When true, dismissing the dialog also finishes the host activity, but only if that activity
     * is a KostumPage.
     */
    public Boolean finishOnDismiss = false;

    public PointHistoryFragment() {
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the dialog is created, for the full-screen
        // theme to apply.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        int layout = R.layout.dialog_voucher_page;
        View rootView = inflater.inflate(layout, container, false);
        InsetsScrimDrawable.applyInsetsView(getActivity(), rootView);
        ImageButton closeBtn = rootView.findViewById(R.id.btn_close);
        // PromoTabClickListener mode 0 is bound to the close button; modes 1 to 3 are attached to
        // the tabs once history loads.
        closeBtn.setOnClickListener(new PromoTabClickListener(this, 0));
        headerImage = rootView.findViewById(R.id.gradient);
        infoText = rootView.findViewById(R.id.txt_tab_info);
        pointsText = rootView.findViewById(R.id.tv_point_now);
        titleText = rootView.findViewById(R.id.tv_point);

        infoCard = rootView.findViewById(R.id.layout_info);
        // The info card is visible only when a convert-saldo config exists.
        JSONObject convertCfg = AppHelper.getConvertSaldoConfig(getActivity());
        if (convertCfg != null) {
            infoCard.setVisibility(View.VISIBLE);
        } else {
            infoCard.setVisibility(View.GONE);
        }
        convertCard = rootView.findViewById(R.id.layout_convert);
        redeemCard = rootView.findViewById(R.id.layout_redeem);
        convertText = rootView.findViewById(R.id.txt_tab_convert);
        redeemText = rootView.findViewById(R.id.txt_tab_redeem);
        headerImage.setImageResource(R.drawable.bg_point_history);
        recyclerView = rootView.findViewById(R.id.recycle_point);

        pointName = AppHelper.getPointName(getActivity());
        balanceName = AppHelper.getSaldoName(getActivity());
        items = new ArrayList<>();
        // null entry shows the loading row until the first page arrives
        items.add(null);
        infoText.setText("Informasi " + pointName);
        convertText.setText("Convert " + pointName);
        redeemText.setText("Redeem " + pointName);
        titleText.setText(pointName);

        // MultiViewAdapter mode 1 reuses its generic slots: items holds this fragment, extra holds
        // the point name and host holds the balance name.
        MultiViewAdapter adapter = new MultiViewAdapter(1);
        adapter.items = this;
        adapter.extra = pointName;
        adapter.host = balanceName;
        historyAdapter = adapter;
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(historyAdapter);
        // The listener receives this fragment as its OrderCallback, which supplies the onLoadMore
        // defined below.
        scrollListener = new EndlessScrollListener(layoutManager, PointHistoryFragment.this);
        recyclerView.setOnScrollListener(scrollListener);
        historyAdapter.notifyDataSetChanged();
        // Loading starts only after the adapter is attached, so the reply always finds
        // historyAdapter set.
        loadHistory();

        return rootView;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (finishOnDismiss && getActivity() instanceof KostumPage) {
            KostumPage activity = (KostumPage) getActivity();
            activity.finish();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // The window is forced to full screen, with the voucher animation, each time the
            // fragment starts and has a dialog.
            dialog.getWindow().setLayout(width, height);
            dialog.getWindow().setWindowAnimations(R.style.VoucherFragmentAnimation);
        }
    }

    @Override
    public final void onCancel() {
    }

    public final void loadHistory() {
        HashMap<String, String> postData = new HashMap<>();
        String endpoint = "akun/voucher/get_history_poin.php";
        postData.put("url", getString(R.string.projectUrl) + endpoint);
        // Request code 1 routes the reply to the first-page branch of onResult; no page parameter
        // is sent.
        new FileUploader(getActivity(), postData, 1, PointHistoryFragment.this);
    }

    @Override
    public final void onResult(int requestCode, String response) {
        if (requestCode == 1) {
            try {
                JSONObject json = new JSONObject(response);
                String status = json.optString("status");
                if (status.equals("ok")) {
                    // The list is cleared only when it holds nothing but the placeholder, so
                    // entries from earlier pages are kept.
                    if (items.size() == 1 && items.get(0) == null) {
                        items.clear();
                    }
                    JSONArray dataArray = json.getJSONArray("data");
                    for (int index = 0; index < dataArray.length(); index++) {
                        JSONObject item = dataArray.getJSONObject(index);
                        item.optString("id_user");
                        String totalType = item.optString("tipe_jumlah");
                        String actionType = item.optString("tipe_aksi");
                        String pointAmt = item.optString("jumlah_poin");
                        String createdAt = item.optString("tanggal_poin");
                        String reference = item.optString("informasi_tambahan");
                        String lastTotal = item.optString("total_poin_terakhir");
                        // First-page entries carry the last total; entries from later pages pass
                        // null for it.
                        PointHistoryItem historyItem = (new PointHistoryItem(totalType, actionType, pointAmt, createdAt, reference, lastTotal));
                        items.add(historyItem);
                    }
                    historyAdapter.notifyDataSetChanged();
                } else {
                    if (items.size() == 1 && items.get(0) == null) {
                        items.clear();
                    }
                    historyAdapter.notifyDataSetChanged();
                }
                // The balance is refreshed whatever the status, as long as the reply parsed. It
                // also updates the cached value that ActionClickListener2 compares voucher costs
                // against.
                if (json.has("jumlah_poin")) {
                    int pointNow = json.optInt("jumlah_poin", 0);
                    SharedPreferences settings = getActivity().getSharedPreferences("settings", 0);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putInt("jumlah_poin", pointNow);
                    editor.apply();
                    pointsText.setText(json.optString("jumlah_poin", "0"));
                }
                // The tab listeners are attached here after the reply parses. If parsing fails,
                // the catch block attaches them instead.
                this.infoCard.setOnClickListener(new PromoTabClickListener(this, 1));
                this.convertCard.setOnClickListener(new PromoTabClickListener(this, 2));
                this.redeemCard.setOnClickListener(new PromoTabClickListener(this, 3));
            } catch (JSONException e) {
                e.printStackTrace();
                if (items.size() == 1 && items.get(0) == null) {
                    items.clear();
                }
                historyAdapter.notifyDataSetChanged();
                this.infoCard.setOnClickListener(new PromoTabClickListener(this, 1));
                this.convertCard.setOnClickListener(new PromoTabClickListener(this, 2));
                this.redeemCard.setOnClickListener(new PromoTabClickListener(this, 3));
            }
        } else if (requestCode == 2) {
            try {
                // loadTriggered is cleared first, so the scroll listener can fire again even if
                // parsing fails below.
                scrollListener.loadTriggered = false;
                // drop the loading row appended for the next page
                items.remove(items.size() - 1);
                // After removal, items.size() equals the removed row's old index; with 11 rows,
                // the last one sat at 10, and size is now 10.
                historyAdapter.notifyItemRemoved(items.size());
                JSONObject json = new JSONObject(response);
                String status = json.optString("status");
                if (status.equals("ok")) {
                    JSONArray dataArray = json.getJSONArray("data");
                    for (int index = 0; index < dataArray.length(); index++) {
                        JSONObject item = dataArray.getJSONObject(index);
                        item.optString("id_user");
                        String totalType = item.optString("tipe_jumlah");
                        String actionType = item.optString("tipe_aksi");
                        String pointAmt = item.optString("jumlah_poin");
                        String createdAt = item.optString("tanggal_poin");
                        String reference = item.optString("informasi_tambahan");
                        PointHistoryItem historyItem = (new PointHistoryItem(totalType, actionType, pointAmt, createdAt, reference, null));
                        items.add(historyItem);
                    }
                    historyAdapter.notifyDataSetChanged();
                } else {
                    // A non-ok page reply sets loadingDisabled on the listener and adds no rows.
                    scrollListener.loadingDisabled = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onLoadMore() {
        // The load runs in two steps: mode 0 is posted to the list's queue at once, and mode 1
        // runs 1200 ms later on a Handler for the current thread.
        recyclerView.post(new HistoryLoaderRunnable(this, 0));
        int delayMs = 1200;
        new Handler().postDelayed(new HistoryLoaderRunnable(this, 1), delayMs);
    }
}
