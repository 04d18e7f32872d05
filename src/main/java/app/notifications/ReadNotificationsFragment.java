package app.notifications;

import app.home.Callback;
import app.home.EndlessScrollListener;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.zalnevex.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.checkout3.FileUploader;
import app.checkout3.ResultCallback;
import app.util2.ToastUtils;

/**
 * Tab of read notifications. It fetches the first page when its view is created, and onAction
 * requests later pages.
 */
public class ReadNotificationsFragment extends Fragment implements ResultCallback, Callback {

    public NestedScrollView scrollView;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public NotificationAdapter adapter;
    public int offset = 0;
    public ProgressBar progressBar;
    public EndlessScrollListener scrollListener;

    @Override
    public final void onAction() {
        // The loading row goes in first, and the request is sent 1500 ms later. The reply can then
        // remove it as the last item.
        recyclerView.post(new ReadPagingRunnable(this, 0));
        new Handler().postDelayed(new ReadPagingRunnable(this, 1), 1500);
    }

    @Override
    public final void onCancel() {

    }

    public final void loadNotifications(int state) {
        HashMap<String, String> params = new HashMap<>();
        params.put("url", getString(2131755078) + "akun/notifikasi/get_notif.php");
        // This status filter is what separates this tab from the unread one, which sends no
        // status.
        params.put("status", "sudah_dibaca");
        if (state == 1) offset = 0;
        params.put("sort", String.valueOf(offset));
        new FileUploader(getActivity(), params, state, this);
    }

    @Override
    public final void onResult(int taskCode, String response) {
        // Replies that arrive after detaching are ignored, since the views are no longer usable.
        if (isAdded()) {
            progressBar.setVisibility(View.GONE);
            if (taskCode == 1) {
                ArrayList<NotificationItem> items = new ArrayList<>();
                try {
                    JSONObject mainObject = new JSONObject(response);
                    String status = mainObject.optString("status");
                    // A non-"ok" first reply leaves the list untouched, because this tab has no
                    // empty view.
                    if (status.equals("ok")) {
                        JSONArray dataArray = mainObject.getJSONArray("data");

                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject productObject = dataArray.getJSONObject(i);

                            String id = productObject.optString("id_notifikasi");
                            String title = productObject.optString("judul_notif");
                            String description = productObject.optString("isi_notif");
                            String targetType = productObject.optString("tipe_tujuan");
                            String targetUrl = productObject.optString("tujuan");
                            String date = productObject.optString("tanggal");

                            items.add(new NotificationItem(id, title, description, targetType, targetUrl, true));

                            // Type 1 makes the rows show the checked icon.
                            adapter = new NotificationAdapter(getActivity(), items, 1);
                            layoutManager = new LinearLayoutManager(getContext());
                            scrollListener = new EndlessScrollListener(layoutManager, this);
                            scrollView.setOnScrollChangeListener(scrollListener);
                            recyclerView.setLayoutManager(layoutManager);
                            recyclerView.setHasFixedSize(false);
                            recyclerView.setAdapter(adapter);
                        }
                    }
                } catch (JSONException e) {
                    ToastUtils.makeText(getActivity(), "Silahkan ulangi kembali", Toast.LENGTH_LONG).show();
                }
            } else if (taskCode == 2) {
                // Removes the null loading row. The new size equals its old index, which
                // notifyItemRemoved needs.
                adapter.items.remove(adapter.items.size() - 1);
                adapter.notifyItemRemoved(adapter.items.size());

                ArrayList<NotificationItem> items = new ArrayList<>();
                try {
                    JSONObject mainObject = new JSONObject(response);
                    String status = mainObject.optString("status");
                    if (status.equals("ok")) {
                        JSONArray dataArray = mainObject.getJSONArray("data");

                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject productObject = dataArray.getJSONObject(i);

                            String id = productObject.optString("id_notifikasi");
                            String title = productObject.optString("judul_notif");
                            String description = productObject.optString("isi_notif");
                            String targetType = productObject.optString("tipe_tujuan");
                            String targetUrl = productObject.optString("tujuan");
                            String date = productObject.optString("tanggal");

                            items.add(new NotificationItem(id, title, description, targetType, targetUrl, true));
                        }

                        adapter.items.addAll(items);
                        adapter.notifyDataSetChanged();
                    } else {
                        // A non-"ok" page reply ends paging for this listener.
                        scrollListener.loading = false;
                        scrollListener.isListExhausted = true;
                    }
                } catch (JSONException e) {
                    ToastUtils.makeText(getActivity(), "Silahkan ulangi kembali", Toast.LENGTH_LONG).show();
                }

                // Cleared on every outcome so that the next scroll can load again.
                scrollListener.loading = false;
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_notifications, container, false);
        scrollView = (NestedScrollView) rootView.findViewById(R.id.scrollView);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.list_cart);
        // The views are looked up before this request, so onResult can use them when the reply
        // arrives.
        loadNotifications(1);
        return rootView;
    }
}
