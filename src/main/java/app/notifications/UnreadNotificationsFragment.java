package app.notifications;

import app.home.Callback;
import app.home.EndlessScrollListener;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import app.util3.AppHelper;

/**
 * Tab of unread notifications. It fetches a page on every resume, and the scroll listener calls
 * onAction to request further pages.
 */
public class UnreadNotificationsFragment extends Fragment implements ResultCallback, Callback {

    public NestedScrollView scrollView;
    public LinearLayout emptyView;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public NotificationAdapter adapter;
    public int offset = 0;
    public ProgressBar progressBar;
    public EndlessScrollListener scrollListener;

    @Override
    public final void onAction() {
        // The loading row is appended on the next frame and the request is sent 1500 ms later. A
        // task code 2 reply therefore finds the null loading row as the last item, ready to
        // remove.
        recyclerView.post(new UnreadPagingRunnable(this, 0));
        new Handler().postDelayed(new UnreadPagingRunnable(this, 1), 1500);
    }

    @Override
    public final void onCancel() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * state is passed through as the task code. onResult treats 1 as a fresh list, 2 as an
     * appended page and 3 as a reload trigger.
     */
    public final void loadNotifications(int state) {
        HashMap<String, String> params = new HashMap<>();
        params.put("url", getString(2131755078) + "akun/notifikasi/get_notif.php");
        // The server receives the current offset as "sort". It starts at 0, grows by 8 with
        // each page and goes back to 0 for a fresh list (state 1).
        if (state == 1) offset = 0;
        params.put("sort", String.valueOf(offset));
        new FileUploader(getActivity(), params, state, this);
    }

    @Override
    public final void onResult(int taskCode, String response) {
        // Replies can arrive after the fragment is detached, and its views must not be touched
        // then.
        if (isAdded()) {
            progressBar.setVisibility(View.GONE);
            if (taskCode == 1) {
                ArrayList<NotificationItem> items = new ArrayList<>();
                try {
                    JSONObject mainObject = new JSONObject(response);
                    String status = mainObject.optString("status");
                    if (status.equals("ok")) {
                        emptyView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        JSONArray dataArray = mainObject.getJSONArray("data");

                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject productObject = dataArray.getJSONObject(i);

                            String id = productObject.optString("id_notifikasi");
                            String title = productObject.optString("judul_notif");
                            String description = productObject.optString("isi_notif");
                            String targetType = productObject.optString("tipe_tujuan");
                            String targetUrl = productObject.optString("tujuan");
                            String date = productObject.optString("tanggal");

                            items.add(new NotificationItem(id, title, description, targetType, targetUrl, false));

                            // Each pass rebuilds the adapter around the growing items list. It
                            // also attaches a fresh scroll listener to the NestedScrollView, which
                            // drives paging through onAction.
                            adapter = new NotificationAdapter(getActivity(), items, 0);
                            layoutManager = new LinearLayoutManager(getContext());
                            recyclerView.setLayoutManager(layoutManager);
                            scrollListener = new EndlessScrollListener(layoutManager, this);
                            scrollView.setOnScrollChangeListener(scrollListener);
                            recyclerView.setHasFixedSize(false);
                            recyclerView.setAdapter(adapter);
                        }
                    } else {
                        // Any status other than "ok" hides the list and shows the empty view
                        // instead.
                        emptyView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    // Malformed JSON only shows a toast, and whatever list is on screen stays.
                    ToastUtils.makeText(getActivity(), "Silahkan ulangi kembali", Toast.LENGTH_LONG).show();
                }
            } else if (taskCode == 2) {
                // Drops the null loading row. After removal, size equals the row's former index,
                // e.g. 9 items with the loader at 8 leaves 8 items, so position 8 is reported.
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

                            items.add(new NotificationItem(id, title, description, targetType, targetUrl, false));
                        }

                        adapter.items.addAll(items);
                        adapter.notifyDataSetChanged();
                    } else {
                        // A status other than "ok" marks the end, so the listener stops asking for
                        // pages.
                        scrollListener.loading = false;
                        scrollListener.isListExhausted = true;
                    }
                } catch (JSONException e) {
                    ToastUtils.makeText(getActivity(), "Silahkan ulangi kembali", Toast.LENGTH_LONG).show();
                }

                // Loading is cleared on every outcome, including JSON errors, so that a later
                // scroll can request again.
                scrollListener.loading = false;
            } else if (taskCode == 3) {
                // A successful reply triggers a new request with task code 0. onResult only hides
                // the progress bar for that code.
                if (AppHelper.isStatusOk(response)) {
                    loadNotifications(0);
                }
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_notifications, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.list_cart);
        scrollView = (NestedScrollView) rootView.findViewById(R.id.scrollView);
        emptyView = (LinearLayout) rootView.findViewById(R.id.llEmpty);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Every resume refetches from the first page and rebuilds the list from that reply.
        loadNotifications(1);
    }
}
