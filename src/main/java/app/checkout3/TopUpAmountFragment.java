/*
 * Shows a full-screen dialog where the user picks or types a top-up amount. On creation it fills
 * amount chips from the "nominal" list in the advanced settings, reads optional min_topup and
 * max_topup limits, and posts to get_konfirmasi_topup with this fragment as the callback. onResult
 * then acts on the returned status: override, blocked and ok each lead away from this dialog,
 * gagal shows an error toast, and any other status wires the submit button to TopUpClickListener
 * mode 1, whose own request also reports back to onResult.
 */
package app.checkout3;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import co.zalnevex.AKUN.OVERRIDE.OverrideTopUpActivity;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import id.costum.EditTextCurrency;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.auth.DismissClickListener;
import app.core2.AlertDialogBuilder;
import app.toast.ToastUtils;
import app.util3.AppHelper;

public class TopUpAmountFragment extends androidx.fragment.app.DialogFragment implements ResultCallback {
    public ChipGroup amountChips;
    public EditTextCurrency amountInput;
    public Button submitButton;
    public TextView titleText, balanceText;
    public boolean isTransaction = false;
    public int minTopUp = 0;
    public Integer maxTopUp = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NORMAL, 2131820556);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(2131493031, container, false);

        InsetsScrimDrawable.applyInsetsView(getActivity(), view);

        ImageButton backButton = view.findViewById(2131296480);

        titleText = view.findViewById(2131297367);
        balanceText = view.findViewById(2131297364);

        amountChips = view.findViewById(2131296781);
        amountInput = view.findViewById(2131296913);
        submitButton = view.findViewById(2131296449);

        JSONObject settings = AppHelper.getAdvancedSettingsJson(getActivity());

        JSONArray nominalList;
        // With no settings or no "nominal" key, six fixed amounts from 20000 to 250000 are shown;
        // an empty nominal array falls back to the same six.
        if (settings == null || !settings.has("nominal")) {
            nominalList = new JSONArray();
            nominalList.put("20000");
            nominalList.put("50000");
            nominalList.put("100000");
            nominalList.put("150000");
            nominalList.put("200000");
            nominalList.put("250000");
            addAmountChips(nominalList);
        } else {
            // If "nominal" is not an array, getJSONArray throws, the catch swallows the error and
            // no chips are added.
            try {
                nominalList = settings.getJSONArray("nominal");
                if (nominalList.length() > 0) {
                    addAmountChips(nominalList);
                } else {
                    JSONArray fallbackList = new JSONArray();
                    fallbackList.put("20000");
                    fallbackList.put("50000");
                    fallbackList.put("100000");
                    fallbackList.put("150000");
                    fallbackList.put("200000");
                    fallbackList.put("250000");
                    addAmountChips(fallbackList);
                }
            } catch (Exception e) {
            }
        }

        if (settings != null && settings.has("min_topup")) {
            minTopUp = settings.optInt("min_topup", 0);
        }

        if (settings != null && settings.has("max_topup")) {
            // maxTopUp stays null when the key is absent, and optInt gives -1 only if the value
            // can't be read as a number. TopUpClickListener skips the maximum check for null or
            // non-positive values, so both cases mean no upper limit.
            maxTopUp = settings.optInt("max_topup", -1);
        }

        backButton.setOnClickListener(new TopUpClickListener(this, 0));

        // This status check uses FileUploader mode 1, as the submit request does. onResult ignores
        // the mode, so it handles both replies by their status field alone.
        HashMap map = new HashMap();
        map.put("url", getString(2131755078) + "akun/saldo/get_konfirmasi_topup.php");
        new FileUploader(getActivity(), map, 1, this);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        // -1 for both sizes makes the window match its parent; the labels are filled here, once
        // the views exist, from AppHelper's balance name and total balance.
        if (dialog != null && getActivity() != null) {
            dialog.getWindow()
                    .setLayout(-1, -1);

            dialog.getWindow()
                    .setWindowAnimations(2131820560);

            titleText.setText("Topup " + AppHelper.getSaldoName(getActivity()));
            balanceText.setText(AppHelper.formatRupiah(AppHelper.getTotalSaldo(getActivity())));
            submitButton.setText("Topup " + AppHelper.getSaldoName(getActivity()));
        }
    }

    @Override
    public void onResult(int offline, String message) {
        try {
            JSONObject data = new JSONObject(message);
            // An override flag sends the user to OverrideTopUpActivity unless the status is
            // blocked, adding is_transaction only when that field is true.
            if (data.optInt("override", 0) == 1 && !data.optString("status")
                    .equals("blocked")) {
                Intent overrideIntent = new Intent(getActivity(), OverrideTopUpActivity.class);
                if (isTransaction) {
                    overrideIntent.putExtra("is_transaction", true);
                }

                startActivity(overrideIntent);

                dismiss();
            } else {
                if (data.optString("status")
                        .equals("blocked")) {
                    // blocked means an earlier request is still pending. The alert is shown and
                    // this dialog closes; without an attached activity nothing happens and the
                    // dialog stays.
                    if (getActivity() != null) {
                        AlertDialogBuilder builder = new AlertDialogBuilder(getActivity(), 5);
                        f.c_2 alertParams = (f.c_2) builder.params;
                        alertParams.g = "Anda dapat melakukan permintaan topup kembali setelah kami memproses permintaan anda sebelumnya. Terimakasih.";
                        builder
                                .setButton("Tutup", new DismissClickListener(9));

                        alertParams.n = false;
                        builder
                                .show();

                        dismiss();
                    }

                } else if (data.optString("status")
                        .equals("ok")) {
                    if (getActivity() != null) {
                        SharedPreferences.Editor editor = getActivity().getSharedPreferences(
                                "settings",
                                0)
                                .edit();
                        // topup_hold is set to true before the confirmation dialog opens;
                        // TopUpConfirmationFragment sets it back to false once its confirmation
                        // save succeeds.
                        editor.putBoolean("topup_hold", true);
                        editor.apply();

                        new TopUpConfirmationFragment();
                        // show4 builds its own instance, here with a null title.
                        TopUpConfirmationFragment.show4(getActivity().getSupportFragmentManager(), null);

                        dismiss();
                    }

                } else if (data.optString("status")
                        .equals("gagal")) {
                    ToastUtils
                            .errorToast(1, getActivity(), "Terjadi kesalahan saat menyimpan data")
                            .show();
                } else {
                    // Only here does the submit button get a click listener, so tapping submit
                    // does nothing until the status check returns a status other than blocked, ok
                    // or gagal.
                    submitButton.setOnClickListener(new TopUpClickListener(this, 1));
                }
            }
        } catch (Exception e) { // 使用基类 Exception 
            if (getActivity() != null) {
                ToastUtils
                        .errorToast(1, getActivity(), "Terjadi kesalahan saat memeriksa status topup")
                        .show();
            }
        }
    }

    /**
     * Each entry is passed as text to formatRupiah for its label and gets an ActionClickListener2
     * in mode 6 that holds the chip. Chips are not checkable, so a tap acts like a button instead
     * of a toggle. getActivity must be non-null here.
     */
    public void addAmountChips(JSONArray amountList) {
        for (int i = 0; i < amountList.length(); i++) {
            Chip chip = (Chip) getActivity().getLayoutInflater()
                    .inflate(2131492979, amountChips, false);

            chip.setText(AppHelper.formatRupiah(amountList.optString(i)));

            chip.setCheckable(false);
            chip.setOnClickListener(new ActionClickListener2(this, 6, chip));

            amountChips.addView(chip);
        }
    }

    @Override
    public void onCancel() {
    }
}
