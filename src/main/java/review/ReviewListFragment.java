/*
 * Shows every review for one product in a full-screen dialog, loaded page by page from the server.
 * onStart sends the first request once, and its reply (result code 1) builds the list rows and
 * wires a RecyclerView with an endless-scroll listener. When more is needed, a loading row is
 * appended and, after a delay, the next page is requested with a sort offset raised by 10. That
 * reply (code 2) removes the loading row and appends the new reviews, or stops further loading
 * when none come back.
 */
package review;

import co.zalnevex.R;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.checkout3.EndlessScrollListener;
import app.checkout3.FileUploader;
import app.checkout3.InsetsScrimDrawable;
import app.checkout3.OrderCallback;
import app.checkout3.ResultCallback;
import app.handlers.ViewClickHandler;
import app.toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReviewListFragment extends androidx.fragment.app.DialogFragment implements ResultCallback, OrderCallback
{
    public ReviewAdapter adapter;
    /**
     * Set once the first request is sent, so a later onStart does not fetch again. It is reset to
     * false if the first reply cannot be parsed, which allows a retry on the next start.
     */
    public Boolean loaded = Boolean.FALSE;
    public String itemId;
    public RecyclerView recyclerView;
    public EndlessScrollListener scrollListener;
    public ProgressBar progressBar;
    /**
     * Sent as the "sort" parameter: 0 for the first page, then raised by 10 before each further
     * page request.
     */
    public int sortOffset = 0;
    public TextView titleView;
    public ArrayList reviews;

    @Override
    public void onLoadMore() {
        // The loading row is added through the view's message queue, and the page request runs
        // only 1200 ms later. This puts the row in place before onResult removes the last item.
        recyclerView.post(new ReviewTask(this, 0));
        new Handler().postDelayed(new ReviewTask(this, 1), 1200L);
    }

    @Override
    public void onResult(final int n, final String s) {
        // Hidden on every reply, whatever the result code.
        progressBar.setVisibility(View.GONE);
        if (n == 2) {
            final ReviewAdapter adapter = this.adapter;
            final ArrayList reviews = adapter.reviews;
            // Assumes the last row is the loading row added in onLoadMore. It is removed before
            // parsing, so it disappears even when parsing fails.
            reviews.remove(reviews.size() - 1);
            adapter.notifyItemRemoved(reviews.size());
            final ArrayList<ReviewRecord> list = new ArrayList<ReviewRecord>();
            try {
                final JSONObject jsonObject = new JSONObject(s);
                if (jsonObject.has("semua_ulasan")) {
                    final JSONArray jsonArray = jsonObject.getJSONArray("semua_ulasan");
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        final JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                        list.add(new ReviewRecord(3, jsonObject2.optString("id_ulasan"), jsonObject2.optString("isi_ulasan"), jsonObject2.optString("tanggal_ulasan"), jsonObject2.optString("url_gambar_ulasan"), jsonObject2.optString("nama_user"), jsonObject2.optString("foto_profil"), jsonObject2.optString("anonim"), jsonObject2.optInt("rating"), jsonObject2.optString("balasan_admin")));
                    }
                }
                else {
                    // A reply without a "semua_ulasan" array is taken as the end of the list and
                    // turns off further loads.
                    scrollListener.loadingDisabled = true;
                }
                final ReviewAdapter adapter2 = this.adapter;
                adapter2.reviews.addAll(list);
                adapter2.notifyDataSetChanged();
                this.adapter.notifyDataSetChanged();
            }
            catch (Exception ex) {
                ToastUtils.makeToast(this.getActivity(), "Silahkan ulangi kembali", 1).show();
            }
            // Cleared after either outcome so a new load can be triggered.
            this.scrollListener.loadTriggered = false;
        }
        else if (n == 1) {
            try {
                final JSONObject jsonObject3 = new JSONObject(s);
                (this.reviews = new ArrayList()).add(new ReviewRecord(4, " "));
                // Row order is a blank header, then an optional summary of star counts from five
                // down to one, then the "Semua Ulasan" header and one row per review. With no
                // reviews, a single type-5 row takes the place of the header and reviews.
                if (jsonObject3.has("total_rating")) {
                    final JSONObject jsonObject4 = jsonObject3.getJSONObject("total_rating");
                    this.reviews.add(new ReviewRecord(jsonObject4.optInt("ra5"), jsonObject4.optInt("ra4"), jsonObject4.optInt("ra3"), jsonObject4.optInt("ra2"), jsonObject4.optInt("ra1")));
                }
                if (jsonObject3.has("semua_ulasan")) {
                    this.reviews.add(new ReviewRecord(4, "Semua Ulasan"));
                    final JSONArray jsonArray2 = jsonObject3.getJSONArray("semua_ulasan");
                    for (int j = 0; j < jsonArray2.length(); ++j) {
                        final JSONObject jsonObject5 = jsonArray2.getJSONObject(j);
                        this.reviews.add(new ReviewRecord(3, jsonObject5.optString("id_ulasan"), jsonObject5.optString("isi_ulasan"), jsonObject5.optString("tanggal_ulasan"), jsonObject5.optString("url_gambar_ulasan"), jsonObject5.optString("nama_user"), jsonObject5.optString("foto_profil"), jsonObject5.optString("anonim"), jsonObject5.optInt("rating"), jsonObject5.optString("balasan_admin")));
                    }
                }
                else {
                    this.reviews.add(new ReviewRecord(5, ""));
                }
                // The adapter, layout manager and scroll listener are created only here, so later
                // page loads rely on this first reply having succeeded.
                this.adapter = new ReviewAdapter(this.getActivity(), this.reviews, this.itemId, "");
                // Orientation 1 is vertical.
                final LinearLayoutManager layoutManager = new LinearLayoutManager(null, 1, false);
                this.recyclerView.setHasFixedSize(true);
                this.recyclerView.setLayoutManager(layoutManager);
                this.scrollListener = new EndlessScrollListener(layoutManager, this);
                this.scrollListener.loadTriggered = false;
                this.recyclerView.setOnScrollListener(this.scrollListener);
                this.recyclerView.setAdapter(this.adapter);
            }
            catch (Exception ex2) {
                ToastUtils.makeToast(this.getActivity(), "Silahkan ulangi kembali", 1).show();
                this.loaded = false;
            }
        }
    }

    @Override
    public void onCancel() {}

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        setStyle(STYLE_NORMAL, R.style.full_screen_dialog);
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        final View inflate = layoutInflater.inflate(R.layout.fragment_testi, viewGroup, false);
        InsetsScrimDrawable.applyInsetsView(this.getActivity(), inflate);
        final ImageButton imageButton = (ImageButton)inflate.findViewById(R.id.close_btn);
        this.recyclerView = (RecyclerView)inflate.findViewById(R.id.chat_rv);
        this.progressBar = (ProgressBar)inflate.findViewById(R.id.progress);
        this.titleView = (TextView)inflate.findViewById(R.id.title_tv);
        imageButton.setOnClickListener(new ViewClickHandler(15, this));
        if (this.getArguments() != null) {
            this.itemId = this.getArguments().getString("id_barang");
            if (this.getArguments().getString("ulasan_title") != null) {
                String s;
                // Titles longer than 29 characters are cut to their first 28 plus "...", so a
                // 40-character title shows as 31 characters, while a 29-character title is kept
                // whole.
                if (this.getArguments().getString("ulasan_title").length() > 29) {
                    s = this.getArguments().getString("ulasan_title").substring(0, 28) + "...";
                }
                else {
                    s = this.getArguments().getString("ulasan_title");
                }
                this.titleView.setText((CharSequence)s);
            }
        }
        else {
            // Without arguments there is no product id to fetch, so the dialog closes.
            this.dismiss();
        }
        return inflate;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // -1 is MATCH_PARENT, so the dialog fills the screen.
            getDialog().getWindow().setLayout(-1, -1);
            getDialog().getWindow().setWindowAnimations(R.style.full_screen_dialog_animations);
        }
        if (!this.loaded) {
            final HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("url", this.getString(R.string.lokasi) + "akun/ulasan/get_semua_ulasan.php");
            hashMap.put("id_barang", this.itemId);
            hashMap.put("sort", String.valueOf(sortOffset));
            new FileUploader(this.getActivity(), hashMap, 1, this);
            this.loaded = true;
        }
    }
}
