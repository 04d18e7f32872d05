/*
 * Full-screen withdrawal dialog that shows the balance, collects amount, bank name and account
 * number, and sends the request to the server. The caller sets title, balanceText and balance
 * before show. onCreateView then reads an optional minimum and fee from AppHelper's advanced
 * settings JSON and attaches AmountTextWatcher for a live preview. The submit listener validates
 * and confirms, submitWithdrawal posts through FileUploader, and onResult handles the reply. A
 * "pin" reply opens a PIN dialog with this fragment as callback, and its onSuccess calls
 * submitWithdrawal again.
 */
package app.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.DialogFragment;

import app.core2.AlertDialogBuilder;

import app.handlers.DialogClickHandler;

import app.util3.AppHelper;

import co.zalnevex.R;

import app.core2.AlertParams;

import app.checkout3.FileUploader;
import app.checkout3.InsetsScrimDrawable;
import app.checkout3.ResultCallback;

import id.costum.EditTextCurrency;

import java.util.HashMap;

import org.json.JSONObject;

import app.pin.PinDialogFragment;
import app.pin.PinFragment;
import app.pin.PinSuccessCallback;

import toast.ToastUtils;

public class WithdrawFragment extends DialogFragment implements ResultCallback, PinSuccessCallback {
    public EditTextCurrency amountInput;
    public EditText bankNameInput;
    public EditText accountNumberInput;
    public TextView minWithdrawText;
    public TextView feeText;
    public Button submitButton;
    /**
     * Raw balance string from the caller, passed to formatRupiah for display; balance holds the
     * same amount as an int for arithmetic.
     */
    public String balanceText;
    public String title;
    public int balance = 0;
    /**
     * Stays 0 unless the settings give a biaya_tarik above 99; both the watcher and the validator
     * add it to the amount.
     */
    public int fee = 0;
    /**
     * Null means no minimum applies; it is set only from a min_tarik above 999.
     */
    public Integer minimumAmount = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses a fullscreen overlay style; onStart also stretches the window to match the parent
        // in both directions.
        setStyle(STYLE_NORMAL, R.style.AppTheme_OverlayFullscreen);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_withdraw, container, false);
        InsetsScrimDrawable.applyInsetsView(getActivity(), view);
        ImageButton backButton = view.findViewById(R.id.backButton);
        TextView headerTitle = view.findViewById(R.id.headerTitle);
        TextView balanceTextView = view.findViewById(R.id.balanceText);
        headerTitle.setText(title);
        // Shows the balance as passed in; the watcher later overwrites this view with the balance
        // left after the amount.
        balanceTextView.setText(AppHelper.formatRupiah(balanceText));
        amountInput = view.findViewById(R.id.amountInput);
        bankNameInput = view.findViewById(R.id.bankNameInput);
        accountNumberInput = view.findViewById(R.id.accountNumberInput);
        minWithdrawText = view.findViewById(R.id.minWithdrawText);
        feeText = view.findViewById(R.id.feeText);
        submitButton = view.findViewById(R.id.submitButton);
        submitButton.setText("Request Penarikan "+AppHelper.getSaldoName(getActivity()));

        // Both buttons share one listener class: action 0 closes the dialog, and 1 validates and
        // confirms.
        backButton.setOnClickListener(new WithdrawDialogClickListener(this, 0));
        submitButton.setOnClickListener(new WithdrawDialogClickListener(this, 1));

        // The settings string is fetched twice. The inner test also rejects "null", an empty
        // string and anything not starting with a brace before parsing.
        if(!AppHelper.getAdvancedSettings(getActivity()).equals("none")) {
            String jsonString = AppHelper.getAdvancedSettings(getActivity());
            if(!jsonString.equals("none") && !jsonString.equals("null") && !jsonString.equals("") && jsonString.startsWith("{")) {
                try {
                    JSONObject obj = new JSONObject(jsonString);
                    if(obj.has("min_tarik")) {
                        // optInt returns 0 for a missing or non-numeric value, so the test for a
                        // value above 999 skips those as well; e.g. 500 leaves no minimum, while
                        // 10000 sets it.
                        if(obj.optInt("min_tarik") > 999) {
                            minWithdrawText.setText("Minimal penarikan saldo yaitu " + AppHelper.formatRupiah(obj.optString("min_tarik")));
                            minimumAmount = obj.optInt("min_tarik");
                        }
                    }
                    if(obj.has("biaya_tarik")) {
                        // Same pattern for the fee with a threshold above 99, so 50 is ignored and
                        // 2500 becomes the fee.
                        if(obj.optInt("biaya_tarik") > 99) {
                            feeText.setText("Biaya penarikan saldo yaitu " + AppHelper.formatRupiah(obj.optString("biaya_tarik")));
                            fee = obj.optInt("biaya_tarik");
                        }
                    }
                } catch (Exception ignored) {

                }
            }
        }

        // The watcher is attached after fee and minimumAmount are set, because it reads both on
        // every change.
        amountInput.addTextChangedListener(new AmountTextWatcher(this, balanceTextView));

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Matches the window to the parent in width and height and applies the slide
            // animation.
            dialog.getWindow().setLayout(width, height);
            dialog.getWindow().setWindowAnimations(R.style.AppTheme_Slide);
        }
    }

    /**
     * Builds the request from the current field values and sends it as part 1, which onResult
     * handles. The fee sent is the configured value and is not recomputed here. The loading
     * indicator is shown right after the request is started.
     */
    public final void submitWithdrawal() {
        HashMap<String, String> params = new HashMap<>();
        params.put("url", getString(R.string.SERVERURL)+"akun/saldo/withdraw_saldo.php");
        params.put("jumlah", amountInput.getCleanIntValueString());
        params.put("biaya_admin", String.valueOf(fee));
        params.put("nama_bank", bankNameInput.getText().toString());
        params.put("nomor", accountNumberInput.getText().toString());
        new FileUploader(getActivity(), params, 1, this);
        AppHelper.showLoading(getActivity());
    }

    @Override
    public void onResult(final int part, final String result) {
        switch (part) {
            case    1:
                if(getActivity() != null && isVisible()) {
                    try {
                        JSONObject obj = new JSONObject(result);
                        // Status ok: the success alert's text depends on the kurangi_saldo
                        // setting, and this dialog is dismissed right after the alert is shown.
                        if(obj.optString("status").equals("ok")) {
                            String msg = "Saldo anda akan berkurang setelah kami melakukan konfirmasi transfer ke rekening Anda.";
                            JSONObject settingsObj = AppHelper.getAdvancedSettingsJson(getActivity());
                            if(settingsObj != null) {
                                if(settingsObj.optBoolean("kurangi_saldo", false)) {
                                    msg = "Mohon periksa mutasi rekening anda secara berkala.";
                                }
                            }

                            AlertDialogBuilder builder = new AlertDialogBuilder(getActivity(), 5);
                            AlertParams params = (AlertParams) builder.params;
                            params.title = "Permintaan penarikan dana berhasil!";
                            params.message = msg;
                            builder.setPositiveButton("Tutup", new DialogClickHandler(8, this));
                            params.iconId = R.drawable.ic_done;
                            builder.show();
                            dismiss();

                        } else if(obj.optString("status").equals("pin")) {
                            Context context = getActivity();
                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                            String tokenUser = AppHelper.getUserId(getActivity());
                            if (context.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("override_input_pin", false)) {
                                PinFragment pinDialog = new PinFragment();
                                pinDialog.pinMode = 3;
                                pinDialog.transactionToken = tokenUser;
                                pinDialog.pinCallback = this;
                                pinDialog.show(fragmentManager, "pin");
                            } else {
                                PinDialogFragment pinDialog = new PinDialogFragment();
                                pinDialog.mode = 3;
                                pinDialog.token =  tokenUser;
                                pinDialog.callback = this;
                                pinDialog.show(fragmentManager, "pin");
                            }
                        } else {
                            ToastUtils.makeToast(getActivity(), "Gagal melakukan permintaan, silahkan coba kembali", Toast.LENGTH_LONG).show();
                            dismiss();
                        }
                    } catch (Exception ignored) {
                        ToastUtils.makeToast(getActivity(), "Gagal melakukan permintaan, silahkan coba kembali", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onSuccess() {
        submitWithdrawal();
    }
}
