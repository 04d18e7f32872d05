/*
 * Full-screen dialog that fetches one voucher's redeem details and lets the user trade points for
 * it. The caller must set voucherId before the dialog starts. onStart requests the data with
 * request code 1, or dismisses the dialog when the id is null or contains non-digits. onResult
 * fills the texts, builds the restriction list with buildLimitText, and gives the voucher data and
 * point name to ActionClickListener2 mode 0 on the redeem button. A reply with request code 2
 * reports the redeem outcome; inside a PromoActivity it also dismisses the dialog and schedules
 * ActionRunnable mode 0 after 500 ms.
 */
package app.handlers;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.checkout3.FileUploader;
import app.checkout3.InsetsScrimDrawable;
import app.checkout3.ResultCallback;
import app.toast.ToastUtils;
import app.util3.AppHelper;

import co.zalnevex.AKUN.VOUCHER.PromoActivity;
import co.zalnevex.R;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public final class VoucherRedeemFragment extends androidx.fragment.app.DialogFragment implements ResultCallback {

    /**
     * Must be set before onStart and hold only digits; otherwise the dialog closes without sending
     * a request.
     */
    public String voucherId;

    /**
     * Hidden as soon as any code-1 reply arrives, including one that fails to parse.
     */
    public ProgressBar progressBar;
    public TextView codeText;
    public TextView limitText;
    public TextView valueText;
    public TextView typeText;
    public TextView pointsText;
    public TextView descriptionText;
    public Button redeemButton;

    public VoucherRedeemFragment() {
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        int layout = R.layout.dialog_voucher_redeem;
        View rootView = inflater.inflate(layout, container, false);
        InsetsScrimDrawable.applyInsetsView(getActivity(), rootView);
        ImageButton closeBtn = rootView.findViewById(R.id.btn_close);
        // ViewClickHandler mode 1 is bound to the close button.
        closeBtn.setOnClickListener(new ViewClickHandler(1, this));
        codeText = rootView.findViewById(R.id.tv_voucher_code);
        typeText = rootView.findViewById(R.id.tv_voucher_type);
        valueText = rootView.findViewById(R.id.tv_voucher_value);
        descriptionText = rootView.findViewById(R.id.tv_voucher_description);
        limitText = rootView.findViewById(R.id.tv_voucher_description2);
        pointsText = rootView.findViewById(R.id.tv_points_required);
        redeemButton = rootView.findViewById(R.id.btn_redeem);
        progressBar = rootView.findViewById(R.id.progressBar);
        AppHelper.getPointName(getActivity());
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
            dialog.getWindow().setWindowAnimations(R.style.VoucherFragmentAnimation);
            // The request sits inside the dialog null check, so it is sent only when a dialog
            // exists, and again each time onStart runs.
            if (voucherId != null && TextUtils.isDigitsOnly(voucherId)) {
                HashMap<String, String> postData = new HashMap<>();
                String endpoint = "akun/voucher/get_redeem_data.php";
                postData.put("url", getString(R.string.projectUrl) + endpoint);
                postData.put("id_voucher", voucherId);
                new FileUploader(getActivity(), postData, 1, VoucherRedeemFragment.this);
            } else {
                dismiss();
            }
        }
    }

    @Override
    public void onResult(int requestCode, final String response) {
        // Replies are ignored once getActivity returns null, because the code below needs the
        // activity for strings, preferences and toasts.
        if (getActivity() != null && requestCode == 1) {
            progressBar.setVisibility(View.GONE);
            try {
                JSONObject json = new JSONObject(response);
                String status = json.optString("status");
                if (status.equals("ok")) {
                    JSONObject data = json.optJSONObject("data");
                    if (data != null) {
                        // The type label defaults to the upper-cased tipe; the gratis_ongkir
                        // branch replaces it below.
                        String typeText = data.optString("tipe").toUpperCase(Locale.ROOT);
                        this.typeText.setText(typeText);
                        String projectName = getActivity().getString(R.string.projectName);
                        String pointName = AppHelper.getPointName(getActivity());
                        String type = data.optString("tipe");
                        String message = "";
                        // Only three types fill the message and value; any other tipe leaves the
                        // message empty and valueText unchanged.
                        switch (type) {
                            case "diskon":
                                // For example, diskon with jumlah_potongan 10 shows "10%" as the
                                // value, and the message names the required points.
                                message = "Tukarkan " + data.optString("jumlah_poin") + " " + pointName + " untuk mendapatkan diskon " + data.optString("jumlah_potongan") + "% tiap transaksi yang dilakukan di aplikasi " + projectName + ".";
                                valueText.setText(data.optString("jumlah_potongan") + "%");
                                break;
                            case "potongan":
                                message = "Tukarkan " + data.optString("jumlah_poin") + " " + pointName + " untuk mendapatkan potongan " + AppHelper.formatRupiah(data.optString("jumlah_potongan")) + " tiap transaksi yang dilakukan di aplikasi " + projectName + ".";
                                valueText.setText(AppHelper.formatRupiah(data.optString("jumlah_potongan")));
                                break;
                            case "gratis_ongkir":
                                message = "Tukarkan " + data.optString("jumlah_poin") + " " + pointName + " untuk mendapatkan gratis ongkir maksimal " + AppHelper.formatRupiah(data.optString("maksimal_potongan")) + " tiap transaksi yang dilakukan di aplikasi " + projectName + ".";
                                typeText = "GRATIS ONGKIR";
                                this.typeText.setText(typeText);
                                this.valueText.setText("MAX " + AppHelper.formatRupiah(data.optString("maksimal_potongan")));
                                break;
                        }
                        String kodeVoucher = data.optString("kode_voucher");
                        codeText.setText(kodeVoucher);
                        // The fixed rule lines are appended after the type message, separated from
                        // it by a blank line.
                        descriptionText.setText(message + "\n\n\u25CF Voucher hanya bisa digunakan untuk 1 produk dan 1x transaksi.\n\u25CF Voucher tidak bisa ditukar dengan saldo atau diuangkan.\n\u25CF Voucher yang di redeem tidak memiliki masa kadaluarsa.");
                        // optJSONArray gives null when data_batasan is missing or is not an array,
                        // and buildLimitText then returns an empty result.
                        String limitString = buildLimitText(data.optJSONArray("data_batasan"));
                        limitText.setText(limitString);
                        String pointsSuffix = pointName;
                        String pointsStr = data.optString("jumlah_poin");
                        pointsText.setText(pointsStr + " " + pointsSuffix);
                        // The redeem button is wired only after a successful parse, so it stays
                        // unset when the data is missing or the status is not ok.
                        redeemButton.setOnClickListener(new ActionClickListener2(this, data, pointName, 0));
                        // The balance cache is updated only while the fragment is visible, and
                        // only from poin_member.
                        if (isVisible()) {
                            if (json.has("poin_member")) {
                                int pointNow = json.optInt("poin_member", 0);
                                SharedPreferences settings = getActivity().getSharedPreferences("settings", 0);
                                SharedPreferences.Editor editor = settings.edit();
                                editor.putInt("jumlah_poin", pointNow);
                                editor.apply();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // The catch takes any exception, not only JSON errors, and reports every one with
                // the same error toast.
                e.printStackTrace();
                ToastUtils.error(1,getActivity(), "Gagal memuat data voucher, coba lagi").show();
            }
        } else if (getActivity() != null && requestCode == 2) {
            // Code-2 replies are judged only through the status helper.
            boolean isStatusOk = AppHelper.isStatusOk(response);
            if (isStatusOk) {
                ToastUtils.success(1,getActivity(), "Voucher berhasil diredeem").show();
                // Outside a PromoActivity, a successful redeem only shows the toast and leaves the
                // dialog open.
                if (getActivity() instanceof PromoActivity) {
                    Activity activity = (PromoActivity) getActivity();
                    if (activity != null && !activity.isFinishing()) {
                        dismiss();
                        int delayMs = 500;
                        // ActionRunnable receives the activity rather than this fragment, because
                        // the fragment is dismissed before the runnable fires.
                        new Handler().postDelayed(new ActionRunnable(0, activity), delayMs);
                    }
                }
            } else {
                ToastUtils.error(1,getActivity(), "Gagal melakukan redeem voucher, coba restart aplikasi ini").show();
            }
        }
    }

    @Override
    public void onCancel() {
    }

    /**
     * Groups restriction entries by tipe: "0" products, "1" categories, "2" delivery locations,
     * "3" memberships; other values and non-object entries are dropped. Groups print in that fixed
     * order, each under its own bullet heading with one indented line per nama, and empty groups
     * are skipped. For example, two tipe "1" entries and one tipe "0" entry give the header, then
     * Produk with one line, then Kategori with two. A null or empty array yields an empty string.
     */
    public static String buildLimitText(JSONArray limitList) {
        StringBuilder builder = new StringBuilder();

        if (limitList != null && limitList.length() > 0) {
            builder.append("Voucher ini hanya bisa di gunakan pada:");

            // Entries are copied into per-type arrays first, so output order follows the type, not
            // the input order.
            JSONArray produkList = new JSONArray();
            JSONArray kategoriList = new JSONArray();
            JSONArray lokasiList = new JSONArray();
            JSONArray membershipList = new JSONArray();

            for (int index = 0; index < limitList.length(); ++index) {
                JSONObject entry = limitList.optJSONObject(index);

                if (entry != null) {
                    // optString turns a numeric tipe 0 into "0", so numeric and text types match
                    // alike.
                    if (entry.optString("tipe").equals("0")) {
                        produkList.put(entry);
                    } else if (entry.optString("tipe").equals("1")) {
                        kategoriList.put(entry);
                    } else if (entry.optString("tipe").equals("2")) {
                        lokasiList.put(entry);
                    } else if (entry.optString("tipe").equals("3")) {
                        membershipList.put(entry);
                    }
                }
            }

            if (produkList.length() > 0) {
                builder.append("\n\n\u25CF Produk :");
                for (int index = 0; index < produkList.length(); ++index) {
                    JSONObject entry = produkList.optJSONObject(index);

                    if (entry != null) {
                        String name = "\n   - " + entry.optString("nama");
                        builder.append(name);
                    }
                }
            }

            if (kategoriList.length() > 0) {
                builder.append("\n\n\u25CF Kategori :");
                for (int index = 0; index < kategoriList.length(); ++index) {
                    JSONObject entry = kategoriList.optJSONObject(index);

                    if (entry != null) {
                        String name = "\n   - " + entry.optString("nama");
                        builder.append(name);
                    }
                }
            }

            if (lokasiList.length() > 0) {
                builder.append("\n\n\u25CF Lokasi Pengiriman :");
                for (int index = 0; index < lokasiList.length(); ++index) {
                    JSONObject entry = lokasiList.optJSONObject(index);

                    if (entry != null) {
                        String name = "\n   - " + entry.optString("nama");
                        builder.append(name);
                    }
                }
            }

            if (membershipList.length() > 0) {
                builder.append("\n\n\u25CF Membership :");
                for (int index = 0; index < membershipList.length(); ++index) {
                    JSONObject entry = membershipList.optJSONObject(index);

                    if (entry != null) {
                        String name = "\n   - " + entry.optString("nama");
                        builder.append(name);
                    }
                }
            }
        }
        return builder.toString();
    }
}
