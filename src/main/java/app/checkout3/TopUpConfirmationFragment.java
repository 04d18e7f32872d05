/*
 * Shows a full-screen dialog with where and how much to transfer for a pending top-up, and saves
 * the user's payment confirmation. onStart fetches the confirmation once, and onResult handles
 * each FileUploader reply by its first argument. Reply 1 fills in the amount, unique code and
 * sorted account list; 3 is an upload reply that leads to saveTopUp; 2 is the save reply that
 * clears topup_hold and closes the dialog; 4 calls startTopupSaldo. Activity and permission
 * results are forwarded to resultDelegate when one is set.
 */
package app.checkout3;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.MultiViewAdapter;
import app.core2.AlertDialogBuilder;
import app.picker.ActivityResultDelegate;
import model.PaymentItem;
import app.toast.ToastUtils;
import app.util3.AppHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopUpConfirmationFragment extends androidx.fragment.app.DialogFragment implements ResultCallback {
    public MultiViewAdapter accountAdapter;
    public RecyclerView accountList;
    public Button nextButton, retryButton;
    public Dialog dialog;
    public TextView totalAmountText, amountText, uniqueCodeText;
    public LinearLayout uniqueCodeLayout;
    public ProgressBar progressBar;
    public TextView amountInfoText;
    public ArrayList accounts;
    public ActivityResultDelegate resultDelegate = null;
    public boolean loaded = false;
    public String pendingProofUrl = null;
    public ImageButton copyAmountButton;
    public ImageView proofImage;
    public EditText destinationBankInput, senderNameInput;
    public String title;

    /**
     * title must be set before show, because onCreateView copies it into the title view and later
     * toasts and the progress dialog reuse it.
     */
    public static void show4(FragmentManager fm, String title) {
        TopUpConfirmationFragment fragment = new TopUpConfirmationFragment();
        fragment.title = title;
        fragment.show(fm, "konfirmasi_topup");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NORMAL, 2131820556);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(2131493012, container, false);

        InsetsScrimDrawable.applyInsetsView(getActivity(), view);

        ImageButton backButton = view.findViewById(2131296480);
        TextView titleView = view.findViewById(2131297367);

        accountList = view.findViewById(2131297349);
        totalAmountText = view.findViewById(2131296936);
        amountText = view.findViewById(2131297736);
        uniqueCodeText = view.findViewById(2131297728);
        uniqueCodeLayout = view.findViewById(2131297006);

        progressBar = view.findViewById(2131297258);
        copyAmountButton = view.findViewById(2131296433);

        titleView.setText(title);

        amountInfoText = view.findViewById(2131297760);

        backButton.setOnClickListener(new TopupDialogClickListener(this, 0));

        retryButton = view.findViewById(2131296910);
        nextButton = view.findViewById(2131296448);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow()
                    .setLayout(-1, -1);

            dialog.getWindow()
                    .setWindowAnimations(2131820560);

            // onStart runs again each time the dialog returns to the foreground, so loaded limits
            // the confirmation request to one call per instance.
            if (!loaded) {
                HashMap map = new HashMap();
                map.put("url", getString(2131755078) + "akun/saldo/get_konfirmasi_topup.php");
                new FileUploader(getActivity(), map, 1, this);
                loaded = true;
            }
        }
    }

    @Override
    public void onResult(int offline, String message) {
        if (offline == 1) {
            // 8 is View.GONE: the spinner hides as soon as the details reply arrives, whatever its
            // status.
            progressBar.setVisibility(8);
            try {
                // The retry listener is set before parsing, so it is in place even when the JSON
                // is unreadable and the catch below swallows the error.
                retryButton.setOnClickListener(new TopupDialogClickListener(this, 1));

                JSONObject data = new JSONObject(message);
                if (data.optString("status")
                        .equals("blocked")) {
                    AlertDialogBuilder builder = new AlertDialogBuilder(getActivity(), 5);
                    f.c_2 alertParams = (f.c_2) builder.params;
                    alertParams.g = "Anda dapat melakukan permintaan topup kembali setelah kami memproses permintaan anda sebelumnya. Terimakasih.";
                    builder
                            .setButton("Tutup", null);

                    alertParams.n = false;
                    builder
                            .show();

                    dismiss();
                } else {
                    if (data.optString("status")
                            .equals("ok")) {

                        int nominal = data.optInt("jumlah_topup");
                        // The unique code counts only when it is present, non-empty and not "0"; a
                        // JSON null reads as the text "null" through optString. For example,
                        // jumlah_topup 50000 with kode_unik 123 shows a total of 50123, and that
                        // string is what the copy button gets.
                        if (!data.optString("kode_unik")
                                .equals("null")
                                && !data.optString("kode_unik")
                                        .equals("0")
                                && !data.optString("kode_unik")
                                        .isEmpty()) {
                            // 0 is View.VISIBLE; these breakdown rows keep their layout state when
                            // there is no unique code.
                            amountInfoText.setVisibility(0);
                            uniqueCodeLayout.setVisibility(0);
                            amountText.setText("Jumlah topup : " + AppHelper.formatRupiah(data.optString("jumlah_topup")));
                            uniqueCodeText.setText("Kode unik : " + data.optString("kode_unik"));

                            nominal += data.optInt("kode_unik");
                        }

                        totalAmountText.setText(AppHelper.formatRupiah(String.valueOf(nominal)));
                        String totalTransfer = String.valueOf(nominal);
                        copyAmountButton.setOnClickListener(new ActionClickListener2(this, 5, totalTransfer));

                        accounts = new ArrayList();

                        // A missing rekening key throws JSONException, which is swallowed: the
                        // total and copy button stay set, but there is no account list and no
                        // next-button listener.
                        JSONArray accountArray = (JSONArray) data.getJSONArray("rekening");
                        if (accountArray.length() > 0) {
                            for (int ac = 0; ac < accountArray.length(); ac++) {
                                JSONObject accountData = (JSONObject) accountArray.getJSONObject(ac);

                                accounts.add(
                                        new PaymentItem(accountData.optString("id_rekening"),
                                                accountData.optString("nama_bank"),
                                                accountData.optString("atas_nama"),
                                                accountData.optString("nomor_rekening"),
                                                accountData.optString("logo"),
                                                accountData.optString("gambar_qris")));
                            }

                            // Sorting relies on PaymentItem's natural ordering; an element that
                            // isn't Comparable would throw ClassCastException.
                            Collections.sort(this.accounts);
                            if (accounts.size() > 0) {

                                accountAdapter = new MultiViewAdapter(this, accounts);
                                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                                accountList.setLayoutManager(layoutManager);
                                accountList.setHasFixedSize(true);
                                accountList.setAdapter(accountAdapter);

                                // The next button gets its listener only when at least one account
                                // was loaded.
                                nextButton.setOnClickListener(new TopupDialogClickListener(this, 2));

                            }
                        }

                    } else {
                        // Any status other than blocked or ok fires the retry listener set above
                        // through a simulated tap.
                        retryButton.performClick();
                    }
                }
            } catch (JSONException e) {
            }
        } else if (offline == 3) {
            try {
                JSONObject data = new JSONObject(message);
                if (data.optString("status")
                        .equals("ok")) {
                    saveTopUp(data.optString("file_name"));
                } else if (data.optString("status")
                        .equals("size")) {
                    ToastUtils
                            .errorToast(1, getActivity(), "Size gambar yang anda upload terlalu besar, maksimal 2MB")
                            .show();
                }
            } catch (Exception e) { // 使用基类 Exception 
            }
        } else if (offline == 2) {
            // Save reply: on success, topup_hold, which TopUpAmountFragment had set to true, goes
            // back to false, the success toast shows, and both the dialog field and this fragment
            // are dismissed.
            if (AppHelper.isStatusOk(message)) {

                SharedPreferences.Editor editor = getActivity().getSharedPreferences(
                        "settings",
                        0)
                        .edit();
                editor.putBoolean("topup_hold", false);
                editor.apply();

                ToastUtils
                        .successToast(
                                0,
                                getActivity(),
                                "Konfirmasi " + title + " Berhasil Disimpan. Kami akan memproses saldo anda.")
                        .show();
                dialog.dismiss();

                dismiss();
            }

        } else if (offline == 4) {
            // Only while attached and on a success status, this calls AppHelper.startTopupSaldo
            // with the activity's fragment manager and closes this dialog.
            if (getActivity() != null && AppHelper.isStatusOk(message)) {
                AppHelper.startTopupSaldo(getActivity(), getActivity().getSupportFragmentManager());
                dismiss();
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach resultDelegate only after it has been assigned; until then they go to the
        // superclass alone.
        if (resultDelegate != null) {
            resultDelegate.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (resultDelegate != null) {
            resultDelegate.handlePermissionResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onCancel() {
    }

    /**
     * When the advanced setting wajib_topup_pic is on and no url is given, the user is warned and
     * the proof image gets a simulated click instead of the save.
     */
    public void saveTopUp(String topupUrl) {
        if (AppHelper.getAdvancedBoolean(getActivity(), "wajib_topup_pic")
                && topupUrl == null) {
            ToastUtils
                    .warning(1, getActivity(), "Silahkan upload bukti pembayaran topup")
                    .show();
            proofImage.performClick();
        } else {
            HashMap map = new HashMap();
            map.put("url", getString(2131755078) + "akun/saldo/save_topup.php");
            if (topupUrl != null && !TextUtils.isEmpty(topupUrl)
                    && topupUrl.startsWith("https://")) {
                map.put("url_topup", topupUrl);
            }
            map.put("pengirim", senderNameInput.getText()
                    .toString());
            if (destinationBankInput != null) {
                map.put("nama_bank_tujuan", destinationBankInput.getText()
                        .toString());
            }
            // Mode 2 sends the save reply to the offline == 2 branch of onResult; the progress
            // dialog opens after the request is created.
            new FileUploader(getActivity(), map, 2, this);
            AppHelper.showProgressDialog(getActivity(), "", "Menyimpan Konfirmasi " + title, false);
        }
    }
}
