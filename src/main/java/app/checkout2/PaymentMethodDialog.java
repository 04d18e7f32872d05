/*
 * Full-screen dialog where the user picks how to pay. onCreateView parses the json_metode_bayar
 * argument into PaymentMethod entries, hands this fragment to a MultiViewAdapter, and wires the
 * close and confirm buttons to BottomSheetClickListener. The confirm listener reads the selection,
 * uploads it, and the reply comes back through onResult, which reloads the transaction page on
 * success. methods, adapter and args are public because that listener reads them; they are
 * assigned in onCreateView.
 */
package app.checkout2;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.core2.AlertParams;
import app.checkout3.InsetsScrimDrawable;
import app.checkout3.OrderCallback;
import app.checkout3.ResultCallback;
import app.core2.AlertDialogBuilder;
import app.handlers.DialogClickHandler;
import app.handlers.MultiViewAdapter;
import toast.ToastUtils;

public class PaymentMethodDialog extends DialogFragment implements ResultCallback, OrderCallback {
    public Button confirmButton;
    public RecyclerView recyclerView;
    /**
     * Holds PaymentMethod objects; the confirm listener casts each entry and reads its selected
     * flag.
     */
    public ArrayList methods;
    /**
     * Stays null when parsing yields no methods, which also makes the confirm listener return
     * without sending.
     */
    public MultiViewAdapter adapter;
    /**
     * Reached on success to reload the transaction page; it has to be assigned by the caller
     * before a result arrives.
     */
    public TransactionResponseHandler callback;

    /**
     * Fragment arguments kept after onCreateView; the confirm listener reads id_barang from it.
     */
    public Bundle args;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // The dialog style has to be set before the dialog is created, which is why this happens
        // in onCreate rather than in onCreateView.
        setStyle(STYLE_NORMAL, 2131820556);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        super.onCreateView(inflater, container, state);
        View view = inflater.inflate(2131493020, container, false);
        InsetsScrimDrawable.applyInsetsView(getActivity(), view);
        ImageButton closeButton = (ImageButton) view.findViewById(2131296480);
        TextView titleView = (TextView) view.findViewById(2131296898);
        confirmButton = (Button) view.findViewById(2131296456);
        titleView.setText("Pilih Metode Bayar");
        recyclerView = (RecyclerView) view.findViewById(2131297351);
        closeButton.setOnClickListener(new BottomSheetClickListener(this, 0));
        // A new list on each view creation keeps a recreated view from holding duplicate entries.
        this.methods = new ArrayList();
        args = this.getArguments();
        JSONArray methodList;
        // Without the argument, a toast is shown and dismiss() is called; the view is still
        // returned.
        if (args != null && args.getString("json_metode_bayar") != null) {
            try {
                String jsonMetodeBayar = args.getString("json_metode_bayar");
                methodList = new JSONArray(jsonMetodeBayar);
                if(methodList.length() > 0) {
                    int j = 0;
                    for(; j < methodList.length(); j++) {
                        JSONObject methodInfo = methodList.optJSONObject(j);
                        // optString gives an empty string for a missing key, so an incomplete
                        // entry still becomes a method with blank fields.
                        String type = methodInfo.optString("tipe_bayar");
                        String name = methodInfo.optString("judul_bayar");
                        String icon = methodInfo.optString("url_icon");
                        String info = methodInfo.optString("keterangan_tambahan");
                        String override = methodInfo.optString("url_icon_override_transaksi", "");
                        PaymentMethod newMethod = new PaymentMethod(type, name, icon, override);
                        // When list_rekening is present, its array is kept on the method as
                        // sub-options.
                        if (methodInfo.has("list_rekening")) {
                            newMethod.subOptions = methodInfo.optJSONArray("list_rekening");
                        }
                        methods.add(newMethod);
                    }
                }
            } catch (Exception ex) {
                // A parse error ends the loop early, but methods added before it are kept and
                // still shown below.
                ex.printStackTrace();
            }

            // Only a non-empty list gets a layout manager, an adapter and a confirm listener;
            // otherwise the sheet shows no rows and tapping confirm has no effect.
            if (!methods.isEmpty()) {
                adapter = new MultiViewAdapter(3);
                adapter.items = this;
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setHasFixedSize(false);
                recyclerView.setAdapter(adapter);
                confirmButton.setOnClickListener(new BottomSheetClickListener(this, 1));
            }
        } else {
            ToastUtils.makeText(getActivity(), "Ongkos kirim tidak ditemukan", Toast.LENGTH_LONG).show();
            dismiss();
        }
        return view;
    }

    @Override
    public void onResult(int type, String response) {
        // Results of any other type, or arriving after the fragment has left its activity, are
        // ignored, since the toasts and alert need getActivity().
        if (type == 1 && getActivity() != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // "ok" refreshes the page and calls dismiss(). "gagal_cod" shows an alert
                // saying to change the Cash On Delivery shipping first. Any other status shows a
                // toast.
                if (jsonObject.optString("status").equals("ok")) {
                    // Goes through callback, its handler and activity3 to reach the page, then
                    // reloads its transaction data with true.
                    callback.handler.activity3.requestTransactionData(true);
                    dismiss();
                } else if (jsonObject.optString("status").equals("gagal_cod")) {
                    // The dialog stays open behind the alert; the Oke button is handled by a
                    // DialogClickHandler given code 12 and this fragment.
                    AlertDialogBuilder builder = new AlertDialogBuilder(getActivity(), 5);
                    ((AlertParams) builder.params).message = "Anda saat ini menggunakan pengiriman Cash On Delivery,\nUntuk menggunakan metode pembayaran lain, ubah pengiriman anda terlebih dulu.";
                    builder.setPositiveButton("Oke", new DialogClickHandler(12, this));
                    builder.show();
                } else {
                    ToastUtils.makeText(getActivity(), "Ongkos kirim gagal dipilih", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                // A reply that is not valid JSON gets the same failure toast as a bad status, and
                // the dialog stays open.
                e.printStackTrace();
                ToastUtils.makeText(getActivity(), "Ongkos kirim gagal dipilih", Toast.LENGTH_LONG).show();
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
            // Sets the window's enter and exit animation style along with the full-screen size.
            dialog.getWindow().setWindowAnimations(2131820560);
        }
    }
}
