/*
 * Shows one voucher list. Once its view exists, it posts the list type to the voucher endpoint
 * through FileUploader, gets the reply back through onResult or onCancel, and fills the
 * RecyclerView with VoucherItem rows parsed from the reply's data array. The type lives in the
 * fragment arguments, and refresh can be called again to reload. The progress bar shows during the
 * request, and the empty message shows when no usable rows came back.
 */
package handlers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.checkout3.FileUploader;
import app.checkout3.ResultCallback;
import app.handlers.MultiViewAdapter;
import app.handlers.VoucherItem;
import co.zalnevex.R;

/**
 * One tab of the promo screen: the public vouchers ("publik"), the vouchers to buy with points
 * ("poin") or the user's redeemed vouchers ("myvoucher"), fetched from
 * akun/voucher/get_voucher.php with that tipe.
 */
public class VoucherListFragment extends Fragment implements ResultCallback {

    public String type;
    public RecyclerView list;
    public ProgressBar progressBar;
    public TextView emptyText;

    /**
     * The framework recreates fragments through a no-argument constructor, and the type then comes
     * back from the saved arguments.
     */
    public VoucherListFragment() {
    }

    /**
     * The type is stored in the arguments rather than a field, so it is still there after the
     * fragment is recreated.
     */
    public VoucherListFragment(String type) {
        Bundle args = new Bundle();
        args.putString("tipe", type);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no arguments or no tipe entry, the public list is shown.
        type = getArguments() != null ? getArguments().getString("tipe", "publik") : "publik";
        View view = inflater.inflate(R.layout.fragment_voucher_list, container, false);
        list = view.findViewById(R.id.voucherList);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        progressBar = view.findViewById(R.id.voucherProgressBar);
        emptyText = view.findViewById(R.id.voucherEmpty);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // refresh uses progressBar and emptyText, so it can only run after onCreateView has bound
        // them.
        refresh();
    }

    /** Loads the list again, for example after a voucher was redeemed. */
    public void refresh() {
        progressBar.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.GONE);
        HashMap<String, String> params = new HashMap<>();
        params.put("url", getString(R.string.server) + "akun/voucher/get_voucher.php");
        params.put("tipe", type);
        // The reply comes back later through onResult or onCancel of this fragment.
        new FileUploader(getActivity(), params, 1, this);
    }

    @Override
    public void onResult(int resultCode, String message) {
        // The reply can arrive after the fragment has left its activity, when getActivity returns
        // null, so it is ignored.
        if (!isAdded()) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        ArrayList<VoucherItem> vouchers = new ArrayList<>();
        try {
            JSONObject reply = new JSONObject(message);
            JSONArray data = reply.optJSONArray("data");
            // A status other than ok, or a missing data array, leaves the list empty; for example,
            // a reply of {"status":"error"} shows the empty message.
            if (reply.optString("status").equals("ok") && data != null) {
                for (int i = 0; i < data.length(); i++) {
                    JSONObject v = data.getJSONObject(i);
                    // optString supplies a default for a missing field, and only maksimal_potongan
                    // and minimal_belanja fall back to 0.
                    vouchers.add(new VoucherItem(v.optString("id_voucher"), v.optString("kode_voucher"), v.optString("nama_voucher"),
                            v.optString("tipe_voucher"), v.optString("nilai_voucher"), v.optString("maksimal_potongan", "0"),
                            v.optString("minimal_belanja", "0"), v.optString("tanggal"), v.optString("jumlah_voucher"),
                            v.optString("harga_poin"), v.optString("status"), v.optString("deskripsi")));
                }
            }
        } catch (Exception e) {
            // Any parse failure, such as a reply that is not JSON or a data entry that is not an
            // object, discards the rows already parsed, so no partial list is shown.
            vouchers.clear();
        }
        if (vouchers.isEmpty()) {
            // The redeemed tab gets its own wording.
            emptyText.setText(type.equals("myvoucher") ? "Belum ada voucher yang anda redeem" : "Belum ada voucher");
            emptyText.setVisibility(View.VISIBLE);
        }
        // The adapter is set even when the list is empty, so rows from an earlier load are
        // replaced.
        list.setAdapter(new MultiViewAdapter(getActivity(), vouchers, type, 0));
    }

    @Override
    public void onCancel() {
        // Only the spinner is hidden, and any earlier list stays as it was.
        if (isAdded()) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
