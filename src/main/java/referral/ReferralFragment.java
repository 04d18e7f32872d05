/*
 * Shows a user's referral status and lets them join the program or set a custom referral code,
 * building the screen from server replies. Each request goes through FileUploader with a numeric
 * id, and its reply comes back to onResult, which branches on that id. Id 1 is the info load, id 2
 * the join request from submitReferral, and id 3 the custom-code save sent by
 * ReferralClickListener. Requests 2 and 3 hide the main card and then call loadReferralInfo in
 * every outcome, so the screen is rebuilt from a fresh info reply. The view fields are filled in
 * onCreateView and must be set before any reply arrives.
 */
package referral;

import android.graphics.Color;
import android.os.Bundle;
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.checkout3.FileUploader;
import app.checkout3.ResultCallback;
import co.zalnevex.R;
import app.handlers.ActionClickListener;
import toast.ToastUtils;
import app.util3.AppHelper;

public class ReferralFragment extends Fragment implements ResultCallback {
    /**
     * These are public so ReferralClickListener and submitReferral can reach them, and all are
     * null until onCreateView runs.
     */
    public ProgressBar loadingBar, downlineProgress, transactionProgress;
    public ImageView statusImage;
    public TextView messageText, codeText, historyCountText, transactionText, maxReachedText, commissionText;
    public EditText codeInput;
    public ImageButton copyButton;
    public Button submitButton, joinButton;
    public LinearLayout codeLayout, messageLayout;
    public CardView mainCard, submitCard, downlineCard, commissionCard;

    public ReferralFragment() {
        // Required empty public constructor
    }

    /**
     * Sends the join request with id 2. Like the custom-code submit, it hides the main card, which
     * comes back when the reply triggers loadReferralInfo.
     */
    public static void submitReferral(ReferralFragment f) {
        f.loadingBar.setVisibility(View.VISIBLE);
        f.mainCard.setVisibility(View.GONE);
        f.messageLayout.setVisibility(View.GONE);
        HashMap<String, String> submitParams = new HashMap<>();
        String submitUrl = f.getString(R.string.api_url) + "akun/referral/set_referral.php";
        submitParams.put("url", submitUrl);
        new FileUploader(f.getActivity(), submitParams, 2, f);
        AppHelper.showProgressDialog(f.getActivity(), "", "Silahkan Tunggu...", false);
    }

    /**
     * Requests the info with id 1, and the reply decides every visibility in onResult's first
     * branch. The map carries only the url key.
     */
    public final void loadReferralInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("url", getString(R.string.api_url) + "akun/referral/get_referral_info.php");
        new FileUploader(getActivity(), params, 1, this);
    }

    @Override
    public void onResult(int id, String response) {
        // Id 1 is the info reply. The app settings status must be "ok", then the user settings
        // status, then the account must be "aktif"; only after these checks is status_referral
        // examined.
        if (id == 1) {
            loadingBar.setVisibility(View.GONE);
            try {
                JSONObject responseObj = new JSONObject(response);
                if (responseObj.optString("status_setting_app").equals("ok")) {
                    JSONObject setting_app = responseObj.optJSONObject("setting_app");

                    if (responseObj.optString("status_setting_user").equals("ok")) {
                        JSONObject setting_user = responseObj.optJSONObject("setting_user");

                        if (!setting_user.optString("status_akun").equals("aktif")) {
                            showMessage("Saat ini akun anda belum aktif, silahkan hubungi admin untuk mengaktifkan akun.");
                        } else if (setting_user.optString("kode_referral").equals("null") || setting_user.optString("kode_referral").equals("")
                                || setting_user.optString("status_referral").equals("0")) {
                            // This branch runs when the user has no code (the string "null" or
                            // empty) or status_referral is "0". When tipe_daftar is
                            // "pilih_sendiri" the user cannot join from here; otherwise the join
                            // button is shown and ActionClickListener receives the registration
                            // type.
                            if (setting_app.optString("tipe_daftar").equals("pilih_sendiri")) {
                                showMessage("Program referral belum dapat kamu gunakan sekarang.");
                            } else {
                                String tipeDaftar = setting_app.optString("tipe_daftar");
                                mainCard.setVisibility(View.VISIBLE);
                                joinButton.setVisibility(View.VISIBLE);
                                joinButton.setOnClickListener(new ActionClickListener(this, 29, tipeDaftar));
                                showMessage("Saat ini kamu belum bergabung ke program Referral, Klik tombol dibawah untuk bergabung ke program referral.");
                            }
                        } else if (setting_user.optString("status_referral").equals("2")) {
                            // Status "2" is the joined state. Both bars get their maximum from the
                            // app limits before setProgress is called with the current counts.
                            downlineProgress.setMax(setting_app.optInt("max_downline"));
                            transactionProgress.setMax(setting_app.optInt("min_transaksi"));
                            mainCard.setVisibility(View.VISIBLE);
                            // The custom-code card appears only when kostum_nama is "1"; otherwise
                            // submitButton gets no listener here.
                            if (setting_app.optString("kostum_nama").equals("1")) {
                                submitCard.setVisibility(View.VISIBLE);
                                submitButton.setOnClickListener(new ReferralClickListener(this, 1));
                            }
                            codeLayout.setVisibility(View.VISIBLE);
                            joinButton.setVisibility(View.GONE);
                            codeText.setText(setting_user.optString("kode_referral"));
                            copyButton.setOnClickListener(new ReferralClickListener(this, 0));
                            downlineCard.setVisibility(View.VISIBLE);
                            // Each count reads as "current / limit": total_riwayat 4 and
                            // max_downline 10 show "4 / 10".
                            historyCountText.setText(responseObj.optString("total_riwayat") + " / " + setting_app.optString("max_downline"));
                            transactionText.setText(responseObj.optString("total_transaksi") + " / " + setting_app.optString("min_transaksi"));
                            downlineProgress.setProgress(responseObj.optInt("total_riwayat"), true);
                            transactionProgress.setProgress(responseObj.optInt("total_transaksi"), true);

                            // For example, 10 downlines against a max of 10 show the limit-reached
                            // text and turn the card light red.
                            if (responseObj.optInt("total_riwayat") >= setting_app.optInt("max_downline")) {
                                maxReachedText.setVisibility(View.VISIBLE);
                                downlineCard.setCardBackgroundColor(Color.parseColor("#ffebeb"));
                            }

                            // For example, total_transaksi 2 against min_transaksi 5 shows the
                            // not-yet-eligible message, while 5 or more shows the eligible one.
                            if (responseObj.optInt("total_transaksi") < setting_app.optInt("min_transaksi")) {
                                commissionText.setText("Anda belum memenuhi syarat untuk mendapatkan komisi");
                                commissionCard.setCardBackgroundColor(Color.parseColor("#ffebeb"));
                            } else {
                                commissionText.setText("Anda telah memenuhi syarat untuk mendapatkan komisi");
                            }

                            // A minimum of 0 hides the commission card whatever message was set
                            // above.
                            if (setting_app.optInt("min_transaksi") == 0) {
                                commissionCard.setVisibility(View.GONE);
                            } else {
                                commissionCard.setVisibility(View.VISIBLE);
                            }
                        } else if (setting_user.optString("status_referral").equals("1")) {
                            // Status "1" means the account is under review, so besides showing the
                            // message the status image is swapped.
                            showMessage("Akun anda sedang dalam tahap review.\nTerimakasih telah bergabung di program referral " + getActivity().getString(R.string.judul_dashboard));
                            statusImage.setImageResource(R.drawable.ic_referral_status_0);
                        } else if (setting_user.optString("status_referral").equals("3")) {
                            showMessage("Maaf, saat ini anda belum dapat bergabung di program referral.");
                        } else {
                            showMessage("Terjadi Kesalahan, silahkan hubungi admin");
                        }
                    } else {
                        showMessage("Saat ini program Referral tidak tersedia");
                    }

                } else {
                    showMessage("Saat ini program Referral tidak tersedia");
                }
            } catch (JSONException e) {
                // Malformed JSON only raises a toast. The loading bar is already hidden and no
                // message is set.
                ToastUtils.normal(getActivity(), "Silahkan ulangi kembali", Toast.LENGTH_LONG).show();
            }
        } else if (id == 2) {
            // Every reply reloads the info.
            if (AppHelper.isStatusOk(response)) {
                ToastUtils.success(1, getActivity(), "Perubahan berhasil disimpan").show();
                loadReferralInfo();
            } else {
                ToastUtils.error(1, getActivity(), "Silahkan coba kembali").show();
                loadReferralInfo();
            }
        } else if (id == 3) {
            // Id 3 is the custom-code save. "ok" clears the input and "duplikat" reports the code
            // as taken. Every outcome, including unparsable JSON, reloads the info so the hidden
            // main card can reappear.
            try {
                JSONObject responseObj = new JSONObject(response);
                if (responseObj.optString("status").equals("ok")) {
                    ToastUtils.success(1, getActivity(), "Perubahan berhasil disimpan").show();
                    codeInput.setText("");
                } else if (responseObj.optString("status").equals("duplikat")) {
                    ToastUtils.error(1, getActivity(), "Kode referral sudah digunakan, silahkan masukkan kode yang lain.").show();
                } else {
                    ToastUtils.error(1, getActivity(), "Silahkan coba kembali").show();
                }
                loadReferralInfo();
            } catch (JSONException e) {
                ToastUtils.error(1, getActivity(), "Silahkan coba kembali").show();
                loadReferralInfo();
            }
        }
    }

    /**
     * Reveals the message area with the given text. Only the submit paths hide it again, just
     * before sending a request.
     */
    public final void showMessage(String text) {
        messageLayout.setVisibility(View.VISIBLE);
        messageText.setText(text);
    }

    @Override
    public void onCancel() {
        // A cancelled request only hides the loading bar; a card hidden by a submit is not
        // restored here.
        loadingBar.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_referral, container, false);
        // Every view that the callbacks and ReferralClickListener touch is looked up here.
        loadingBar = root.findViewById(R.id.progressbar_referral);
        statusImage = root.findViewById(R.id.image_status);
        messageText = root.findViewById(R.id.text_message);
        codeText = root.findViewById(R.id.text_code);
        codeInput = root.findViewById(R.id.edittext_code);
        submitButton = root.findViewById(R.id.button_submit);
        joinButton = root.findViewById(R.id.button_join);
        copyButton = root.findViewById(R.id.imagebutton_copy);
        codeLayout = root.findViewById(R.id.layout_code);
        mainCard = root.findViewById(R.id.card_main);
        messageLayout = root.findViewById(R.id.layout_message);
        submitCard = root.findViewById(R.id.card_submit);
        historyCountText = root.findViewById(R.id.text_downline_count);
        downlineProgress = root.findViewById(R.id.progressbar_downline);
        maxReachedText = root.findViewById(R.id.text_max_reached);
        commissionCard = root.findViewById(R.id.card_komisi);
        commissionText = root.findViewById(R.id.text_komisi_message);
        transactionText = root.findViewById(R.id.text_transaksi_count);
        transactionProgress = root.findViewById(R.id.progressbar_transaction);
        downlineCard = root.findViewById(R.id.card_downline);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Info is requested only when a user id is stored; with "none" no request is made and the
        // inflated layout stays as it is.
        String uid = AppHelper.getUserId(getActivity());
        if (!uid.equals("none")) {
            loadReferralInfo();
        }
    }
}
