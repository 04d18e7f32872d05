/*
 * Lists the users a member has referred. When a user id is stored, view creation requests the
 * referral history through FileUploader with id 1. onResult turns the reply into ReferralItem
 * objects, which a BulkAdapter of type 2 shows in the RecyclerView. The loading bar is hidden when
 * the reply arrives or the request is cancelled.
 */
package referral;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.bulk.BulkAdapter;
import app.checkout3.FileUploader;
import app.checkout3.ResultCallback;
import co.zalnevex.R;
import toast.ToastUtils;
import app.util3.AppHelper;

public class ReferralHistoryFragment extends Fragment implements ResultCallback {
    public BulkAdapter adapter;
    public ProgressBar loadingBar;
    public RecyclerView historyList;
    /**
     * A raw list of ReferralItem objects that becomes the adapter's source; it is replaced on each
     * id 1 reply.
     */
    public ArrayList items;
    public LinearLayout emptyLayout;

    public ReferralHistoryFragment() {
        // Required empty public constructor
    }

    @Override
    public void onResult(int id, String response) {
        if (id == 1) {
            loadingBar.setVisibility(View.GONE);
            try {
                JSONObject responseObj = new JSONObject(response);
                // A new list is made for each reply, so a repeated reply does not append to old
                // rows.
                items = new ArrayList();
                if (responseObj.optString("status").equals("ok")) {
                    // getJSONArray throws if "data" is missing. Control then goes to the catch, so
                    // no adapter is attached.
                    JSONArray dataArray = responseObj.getJSONArray("data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject dataObj = dataArray.getJSONObject(i);
                        // Entries whose status is "none" are skipped: three entries with one
                        // "none" give two rows.
                        if (!dataObj.optString("status").equals("none")) {
                            ReferralItem item = new ReferralItem();
                            item.name = dataObj.optString("nama_user");
                            item.date = dataObj.optString("tanggal_daftar");
                            item.commission = dataObj.optString("hasil_komisi_upline");
                            // optInt gives 0 when butuh_konfirmasi is absent or not numeric.
                            item.confirmationNeeded = dataObj.optInt("butuh_konfirmasi");
                            items.add(item);
                        }
                    }
                } else {
                    // With a non-ok status the list stays empty and the empty layout is shown, but
                    // the adapter is still attached below.
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                // The layout manager and adapter are set again on each reply, and nested scrolling
                // is turned off for the list.
                LinearLayoutManager historyLayoutManager = new LinearLayoutManager(getActivity());
                historyList.setLayoutManager(historyLayoutManager);
                historyList.setNestedScrollingEnabled(false);
                BulkAdapter historyAdapter = new BulkAdapter(2);
                historyAdapter.source = items;
                adapter = historyAdapter;
                historyList.setHasFixedSize(false);
                historyList.setAdapter(adapter);
            } catch (JSONException e) {
                ToastUtils.normal(getActivity(), "Silahkan ulangi kembali", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onCancel() {
        loadingBar.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_riwayat_referral, container, false);
        loadingBar = root.findViewById(R.id.progressbar_riwayat);
        historyList = root.findViewById(R.id.list);
        emptyLayout = root.findViewById(R.id.layout_empty);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String uid = AppHelper.getUserId(getActivity());
        // History is requested only when a user id is stored; with "none" the loading bar is left
        // as inflated.
        if (!uid.equals("none")) {
            HashMap<String, String> params = new HashMap<>();
            params.put("url", getString(R.string.api_url) + "akun/referral/get_riwayat_referral.php");
            new FileUploader(getActivity(), params, 1, this);
        }
    }
}
