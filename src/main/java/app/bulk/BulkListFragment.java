/*
 * Shows the bulk list as a full-screen dialog. onStart sends one request through FileUploader with
 * request id 1. onResult parses the JSON reply into BulkItem objects and hands them to a kind-2
 * MultiViewAdapter on the RecyclerView. A reply without status "ok", or one that cannot be parsed,
 * shows the empty layout instead. The request_status flag ties onStart and onResult together, so
 * the list is not fetched again on each restart.
 */
package app.bulk;

import adapter.MultiViewAdapter;
import app.checkout3.FileUploader;
import app.checkout3.InsetsScrimDrawable;
import app.checkout3.ResultCallback;
import app.handlers.ViewClickHandler;

import co.zalnevex.R;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class BulkListFragment extends DialogFragment implements ResultCallback
{
    public ArrayList<BulkItem> data = null;
    public MultiViewAdapter adapter;
    public RecyclerView recyclerView;
    public LinearLayout empty_layout;
    /**
     * Set true when a request goes out, and reset only when a reply fails to parse.
     */
    public boolean request_status = false;
    @Override
    public final void onCancel() {

    }
    @Override
    public final void onResult(int requestId, String result) {
        // Only request id 1 is handled, and it is the id onStart passes to FileUploader.
        if (requestId == 1) {
            try {
                JSONObject jObject = new JSONObject(result);
                if (jObject.optString("status").equals("ok")) {
                    data = new ArrayList<>();
                    // A missing data array gives null here. Then length() throws, and the catch
                    // shows the empty layout and allows a refetch.
                    JSONArray dataArray = jObject.optJSONArray("data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject obj = dataArray.optJSONObject(i);
                        BulkItem item = new BulkItem();
                        // Missing keys read as the empty string through optString.
                        item.code = obj.optString("uuid_bulk_code");
                        item.name = obj.optString("nama_barang");
                        item.imageUrl = obj.optString("url_gambar_barang");
                        item.date = obj.optString("tanggal");
                        data.add(item);
                    }
                    ArrayList<BulkItem> finalData = data;
                    adapter = new MultiViewAdapter(2);
                    adapter.items = finalData;
                    adapter.host = BulkListFragment.this;
                    getActivity();
                    // Orientation 1 is vertical, and the list is not reversed.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(null, 1, false);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setAdapter(adapter);
                } else {
                    // request_status stays true here, so a later onStart does not retry.
                    empty_layout.setVisibility(View.VISIBLE);
                }
            } catch (Exception ss) {
                // Clearing the flag lets the next onStart send the request again.
                request_status = false;
                empty_layout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses STYLE_NORMAL with a theme resource applied to the dialog.
        setStyle(STYLE_NORMAL, 2131820556);

    }
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(2131493015, container, false);
        InsetsScrimDrawable.applyInsetsView(getActivity(), view);
        ImageButton kembali_button = view.findViewById(R.id.back);
        recyclerView = view.findViewById(R.id.rec);
        empty_layout = view.findViewById(R.id.empty_layout);
        // Handler code 11 is bound to the back button.
        kembali_button.setOnClickListener(new ViewClickHandler(11, this));

        data = new ArrayList<>();
        return view;
    }
    @Override
    public final void onStart() {
        super.onStart();
        // getDialog is null when the fragment is not shown as a dialog, and then no request is
        // sent.
        Dialog d =getDialog();
        if (d != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Sizing happens here because the dialog window exists by onStart.
            d.getWindow().setLayout(width, height);
            d.getWindow().setWindowAnimations(2131820560);

            // the list is requested once per fragment instance, again only after an unreadable reply
            if (!request_status) {
                // This is set before sending, so a later onStart does not fetch again unless the reply could not be read.
                request_status = true;
                HashMap<String, String> params = new HashMap<>();
                params.put("url", getString(2131755078) + "transaksi/bulk/get_list_bulk.php");
                new FileUploader(getActivity(), params, 1, BulkListFragment.this);
            }

        }
    }
}
