/*
 * Full-screen dialog that lists shipping options from the json_ongkir argument. onCreateView
 * flattens the JSON array into one list where a header entry carrying the courier name comes
 * before each run of services that share a code, and every service becomes a TransactionData row.
 * A BulkAdapter is given this fragment to draw the list. The server reply for a chosen option
 * arrives through onResult, which reports the outcome to the CallbackDispatcher with onConfirm and
 * closes the dialog on success.
 */
package app.checkout2;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.bulk.BulkAdapter;
import app.callback.CallbackDispatcher;
import app.checkout3.InsetsScrimDrawable;
import app.checkout3.OrderCallback;
import app.checkout3.ResultCallback;
import app.handlers.ViewClickHandler;
import toast.ToastUtils;

public class ShippingMethodDialog extends DialogFragment implements ResultCallback, OrderCallback {
    /**
     * Receives the outcome of a submission through onConfirm; it has to be assigned before a
     * result arrives.
     */
    public CallbackDispatcher callback;
    public RecyclerView recyclerView;
    public BulkAdapter adapter;
    /**
     * Mixed list in display order: label-only header entries followed by the service rows of their
     * group.
     */
    public ArrayList services;

    public Bundle args;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setStyle(STYLE_NORMAL, 2131820556);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        super.onCreateView(inflater, container, state);
        View view = inflater.inflate(2131493020, container, false);
        InsetsScrimDrawable.applyInsetsView(getActivity(), view);
        ImageButton closeButton = (ImageButton) view.findViewById(2131296480);
        TextView titleView = (TextView) view.findViewById(2131296898);
        titleView.setText("Pilih Ongkos Kirim");
        recyclerView = (RecyclerView) view.findViewById(2131297351);
        // The close button goes through ViewClickHandler with code 12 and this fragment rather
        // than calling dismiss directly.
        closeButton.setOnClickListener(new ViewClickHandler(12, this));
        // A fresh list on each view creation keeps a recreated view from doubling its rows.
        this.services = new ArrayList();
        args = this.getArguments();
        JSONArray serviceList;
        // Without the argument, a toast is shown and dismiss() is called; the view is still
        // returned.
        if (args != null && args.getString("json_ongkir") != null) {
            try {
                String jsonOngkir = args.getString("json_ongkir");
                serviceList = new JSONArray(jsonOngkir);
                if(serviceList.length() > 0) {
                    // Code of the current group; null until the first entry is read.
                    String type = null;
                    int j = 0;
                    for(; j < serviceList.length(); j++) {
                        JSONObject serviceInfo = serviceList.optJSONObject(j);
                        // The first entry always opens a group with a header, and the check below
                        // then finds the same code and adds no second header.
                        if (type == null) {
                            type = serviceInfo.optString("code");
                            String label = serviceInfo.optString("nama_ekspedisi");
                            services.add(new TransactionData(label));
                        }
                        String code = serviceInfo.optString("code");
                        // A new header is added whenever the code differs from the previous entry.
                        // For example, codes a, a, b give header a, row, row, header b, row, while
                        // a, b, a give three headers, because only adjacent entries are grouped.
                        if (!type.equals(code)) {
                            type = serviceInfo.optString("code");
                            String label = serviceInfo.optString("nama_ekspedisi");
                            services.add(new TransactionData(label));
                        }
                        // The row label is the code with underscores turned into spaces, in upper
                        // case; for example abc_def becomes ABC DEF.
                        String label = code.replace("_", " ").toUpperCase();
                        String value = serviceInfo.optString("nama_ekspedisi");
                        String service = serviceInfo.optString("service");
                        String description = serviceInfo.optString("description");
                        String once = serviceInfo.optString("id_select_ongkir");
                        String note = serviceInfo.optString("etd");
                        // optInt gives 0 when value is missing or not numeric.
                        Integer count = serviceInfo.optInt("value");
                        TransactionData newService = new TransactionData();
                        newService.enabled = false;
                        newService.label = label;
                        newService.value = value;
                        newService.code = service;
                        newService.detail = description;
                        newService.reference = once;
                        newService.count = count;
                        newService.note = note;
                        services.add(newService);
                    }
                }
            } catch (Exception ex) {
                // A parse error ends the loop early; rows and headers added before it stay and are
                // still shown.
                ex.printStackTrace();
            }

            // With no rows, no adapter is set and the list stays blank while the dialog remains
            // open.
            if (!services.isEmpty()) {
                adapter = new BulkAdapter(1);
                adapter.source = this;
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setHasFixedSize(false);
                recyclerView.setAdapter(adapter);
            }
        } else {
            ToastUtils.makeText(getActivity(), "Ongkos kirim tidak ditemukan", Toast.LENGTH_LONG).show();
            dismiss();
        }
        return view;
    }

    @Override
    public void onResult(int type, String response) {
        // Other result types, or results after the fragment has left its activity, are ignored
        // because the toasts need getActivity().
        if (type == 1 && getActivity() != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // "ok" confirms with true and then calls dismiss(). Any other status shows a
                // toast, confirms with false and keeps the dialog.
                if (jsonObject.optString("status").equals("ok")) {
                    callback.onConfirm(true);
                    dismiss();
                } else {
                    ToastUtils.makeText(getActivity(), "Ongkos kirim gagal dipilih", Toast.LENGTH_LONG).show();
                    callback.onConfirm(false);
                }
            } catch (Exception e) {
                // A reply that is not valid JSON is handled like a failed status: toast,
                // onConfirm(false), dialog kept.
                ToastUtils.makeText(getActivity(), "Ongkos kirim gagal dipilih", Toast.LENGTH_LONG).show();
                callback.onConfirm(false);
            }
        }
    }

    /**
     * Interface callback with nothing to do in this dialog.
     */
    @Override
    public void onCancel() { }

    /**
     * Interface callback with nothing to do in this dialog.
     */
    @Override
    public void onLoadMore() { }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // The dialog can be null, so the window is set up only when present; -1 is MATCH_PARENT for both
        // width and height.
        if (dialog != null) {
            dialog.getWindow().setLayout(-1, -1);
            dialog.getWindow().setWindowAnimations(2131820560);
        }
    }
}
