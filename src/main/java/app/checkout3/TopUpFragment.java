/*
 * Full-screen dialog for topping up a balance: it shows server-provided HTML in a WebView, fills
 * in the allowed amounts and checks a requested amount before posting it. Network calls go through
 * FileUploader with this fragment as callback, and onResult tells them apart by request code: 1
 * for the confirmation lookup and the submission, 2 for the HTML version check, 3 for the full
 * HTML. The HTML is cached in DatabaseHelper under html_topup, and a newly stored copy is shown by
 * calling loadHtml again.
 */
package app.checkout3;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.zalnevex.AKUN.OVERRIDE.OverrideTopUpActivity;
import co.zalnevex.DatabaseHelper;
import co.zalnevex.GetDomainName;
import co.zalnevex.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.core2.AlertDialogBuilder;
import app.auth.DismissClickListener;
import app.deeplink.ChromeClient;
import app.deeplink.DeepLinkWebViewClient;
import app.handlers.ViewClickHandler;
import app.toast.ToastUtils;
import app.util3.AppHelper;
import f.c_2;

public class TopUpFragment extends androidx.fragment.app.DialogFragment implements ResultCallback {
    public DatabaseHelper dbHelper;
    /**
     * 0 means no minimum; submitTopUp only checks it when it is above zero.
     */
    public int minTopup = 0;
    /**
     * Version reported in the last version check, saved with the next fetched HTML; it stays 0
     * when the HTML was fetched without a prior check.
     */
    public Integer htmlVersion = 0;

    /**
     * When set, the override activity is started with an is_transaction extra.
     */
    public boolean isTransaction = false;
    /**
     * null, or zero and below, means no maximum; a non-numeric max_topup becomes -1.
     */
    public Integer maxTopup = null;

    public ProgressBar progressBar;
    public WebView webView;
    public TextView confirmText;
    public JSONArray nominals;
    public DeepLinkWebViewClient webClient;


    /**
     * true asks only for the server's HTML version, answered under code 2; false asks for the full
     * HTML, answered under code 3.
     */
    public final void requestHtml(boolean autoLoad) {

        HashMap<String, String> map = new HashMap<>();
        map.put("url", getString(R.string.main_url) + "akun/saldo/get_html_kostum_topup.php");
        if (autoLoad) {
            map.put("request", "versi");
            new FileUploader(getActivity(), map, 2, this);

        } else {
            map.put("request", "html");
            new FileUploader(getActivity(), map, 3, this);

        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the style is in place before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.Theme_Cektkp);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.topup_fragment_layout, container, false);
        InsetsScrimDrawable.applyInsetsView(getActivity(), v);

        ImageButton backBtn = (ImageButton) v.findViewById(R.id.backBtn);
        webView = (WebView) v.findViewById(R.id.topupWeb);
        confirmText = (TextView) v.findViewById(R.id.confirmText);
        progressBar = v.findViewById(R.id.progressBar);
        // Relaxes this thread's StrictMode policy to allow disk reads, so the DatabaseHelper work
        // and loadHtml's read on the main thread are not flagged.
        StrictMode.allowThreadDiskReads();
        webClient = new DeepLinkWebViewClient(getActivity());
        // Gives the WebView client a back reference to this fragment.
        webClient.topupFragment = this;
        dbHelper = new DatabaseHelper(getActivity());
        webClient.attachViews(progressBar, webView);

        webView.setWebViewClient(webClient);
        webView.setWebChromeClient(new ChromeClient(getActivity()));
        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are on for the page, while file URLs and file access are
        // turned off.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowContentAccess(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        webSettings.setPluginState(WebSettings.PluginState.ON);


        // Six default amounts, used unless the advanced settings carry a non-empty nominal array;
        // a parse error keeps the defaults.
        JSONArray defaultNominal = new JSONArray();
        defaultNominal.put("20000");
        defaultNominal.put("50000");
        defaultNominal.put("100000");
        defaultNominal.put("150000");
        defaultNominal.put("200000");
        defaultNominal.put("250000");
        nominals = defaultNominal;
        JSONObject settingsJson = AppHelper.getAdvancedSettingsJson(getActivity());
        if (settingsJson != null) {
            if (settingsJson.has("nominal")) {
                try {
                    JSONArray nominals2 = settingsJson.getJSONArray("nominal");
                    if (nominals2.length() > 0) {
                        nominals = nominals2;
                    }
                } catch (Exception e) {
                }
            }
        }
        if (settingsJson != null) {
            if (settingsJson.has("min_topup")) {
                // optInt falls back to 0 when min_topup is not a number, which turns the minimum
                // off.
                minTopup = settingsJson.optInt("min_topup", 0);
            }
        }
        if (settingsJson != null) {
            if (settingsJson.has("max_topup")) {
                maxTopup = settingsJson.optInt("max_topup", -1);
            }
        }


        backBtn.setOnClickListener(new ViewClickHandler(27, this));
        HashMap<String, String> map = new HashMap<>();
        map.put("url", getString(R.string.main_url) + "akun/saldo/get_konfirmasi_topup.php");
        // The confirmation lookup also uses code 1, so its reply passes through the same status
        // handling as a submitted topup.
        new FileUploader(getActivity(), map, 1, this);
        // Runs last, once nominals and the WebView are ready, since the nominal list is injected
        // into the HTML.
        loadHtml();


        return v;
    }

    /**
     * With a cached copy, the page is shown at once and only the version is checked. Without one,
     * the full HTML is fetched, and this method runs again after it is saved. The chain ends once
     * the saved version equals the one the server reports.
     */
    public final void loadHtml() {
        String html = dbHelper.getHtml("html_topup");
        if (html != null) {
            html = AppHelper.replacePlaceholders(getActivity(), html);
            // The amounts go in as a JSON array literal, e.g. ["20000","50000",...], in place of
            // {{json_nominal}}.
            html = html.replace("{{json_nominal}}", nominals.toString());
            GetDomainName domainName = new GetDomainName(getActivity());
            // The primary URL as base lets relative links and scripts in the HTML resolve against
            // that domain.
            webView.loadDataWithBaseURL(domainName.getPrimaryUrl(), html, "text/html", "UTF-8", null);
            requestHtml(true);
        } else {
            requestHtml(false);

        }
    }

    @Override
    public final void onCancel() {

    }

    /**
     * Stretches the dialog window to full screen on each start; getDialog is null when the
     * fragment is not shown as a dialog.
     */
    @Override
    public final void onStart() {
        super.onStart();
        Dialog mDialog = getDialog();
        if (mDialog != null) {
            int width = WindowManager.LayoutParams.MATCH_PARENT;
            int height = WindowManager.LayoutParams.MATCH_PARENT;
            mDialog.getWindow().setLayout(width, height);
            mDialog.getWindow().setWindowAnimations(R.style.FadeAnim);
        }
    }

    public final void showMessage(String message) {
        // Skipped when the fragment is detached or hidden, so late server replies raise no dialog.
        if (getActivity() != null && isVisible()) {
            AlertDialogBuilder builder = new AlertDialogBuilder(getActivity(), 5);
            c_2 params = builder.params;
            params.g = message;
            builder.setPositiveButton("Tutup", null);
            params.n = false;
            builder.show();
        }
    }

    /**
     * Checks run in a fixed order, and the first failure shows its message and stops. Status 8 and
     * 9 come before the broader above-6 test so they get the verification message. For example,
     * 500000 with status 4 and no limits is posted, while status 5 is stopped by the 300000 cap.
     */
    public final void submitTopUp(Integer amount) {
        if (AppHelper.getVerifiedStatus(getActivity()) == 8 || AppHelper.getVerifiedStatus(getActivity()) == 9) {
            showMessage("Maaf, Pemilik aplikasi ini sedang dalam proses verifikasi identitas, saat ini anda tidak bisa melakukan transaksi apapun pada aplikasi ini.");
            return;
        }

        if (AppHelper.getVerifiedStatus(getActivity()) > 6) {
            showMessage("Maaf, Aplikasi ini telah di nonaktifkan.");
            return;
        }
        if (minTopup > 0 && amount < minTopup) {
            showMessage("Minimal topup yaitu " + AppHelper.formatRupiah(String.valueOf(minTopup)));
            return;
        }
        if (maxTopup != null && maxTopup > 0 && amount > maxTopup) {
            showMessage("Maksimal topup yaitu " + AppHelper.formatRupiah(String.valueOf(maxTopup)));
            return;
        }
        if (AppHelper.getVerifiedStatus(getActivity()) != 4 && amount > 300000) {
            showMessage("Maaf, Pemilik aplikasi ini belum melakukan verifikasi identitas. Demi keamanan, anda tidak bisa melakukan topup diatas Rp.300.000.");
            return;
        }

        // The loading indicator is shown before the request; the reply arrives under code 1.
        AppHelper.showLoading(getActivity());
        HashMap<String, String> map = new HashMap<>();
        map.put("url", getString(R.string.main_url) + "akun/saldo/set_topup.php");
        map.put("jumlah_topup", String.valueOf(amount));
        new FileUploader(getActivity(), map, 1, this);

    }

    @Override
    public final void onResult(int requestCode, String result) {
        if (requestCode == 1) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // An override of 1 hands the topup to OverrideTopUpActivity unless the status is
                // blocked, in which case the blocked branch below runs.
                if (jsonObject.optInt("override", 0) == 1 && !jsonObject.optString("status").equals("blocked")) {
                    Intent intent = new Intent(getActivity(), OverrideTopUpActivity.class);
                    if (isTransaction) {
                        intent.putExtra("is_transaction", true);
                    }

                    startActivity(intent);
                    dismiss();
                } else {
                    // A status other than blocked, ok or gagal leaves the screen as it is.
                    if (jsonObject.optString("status").equals("blocked")) {
                        if (getActivity() != null) {
                            AlertDialogBuilder builder = new AlertDialogBuilder(getActivity(), 5);
                            c_2 params = builder.params;
                            params.g = "Anda dapat melakukan permintaan topup kembali setelah kami memproses permintaan anda sebelumnya. Terimakasih.";
                            builder.setPositiveButton("Tutup", new DismissClickListener(10));
                            params.n = false;
                            builder.show();
                            dismiss();
                        }
                    } else if (jsonObject.optString("status").equals("ok")) {
                        if (getActivity() != null) {
                            // topup_hold is stored before the confirmation screen opens with
                            // confirmText's current text.
                            SharedPreferences.Editor editor = getActivity().getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
                            editor.putBoolean("topup_hold", true);
                            editor.apply();
                            new TopUpConfirmationFragment();
                            TopUpConfirmationFragment.show4(getActivity().getSupportFragmentManager(), confirmText.getText().toString());
                            dismiss();

                        }

                    } else if (jsonObject.optString("status").equals("gagal")) {
                        ToastUtils.makeTyped(1, getActivity(), "Terjadi kesalahan saat menyimpan data").show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (getActivity() != null) {
                    ToastUtils.makeTyped(1, getActivity(), "Terjadi kesalahan saat menyimpan data").show();
                }
            }
        } else if (requestCode == 2) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.optString("status").equals("ok")) {
                    if (jsonObject.has("versi_html")) {
                        // A differing version is stored in htmlVersion first, so the fetch under
                        // code 3 saves the HTML with it.
                        if (jsonObject.optInt("versi_html") != dbHelper.getVersion("html_topup").intValue()) {
                            htmlVersion = jsonObject.optInt("versi_html");
                            requestHtml(false);
                        }

                    }
                }
            } catch (Exception e) {
                try {
                    e.printStackTrace();

                } catch (Exception exception) {
                }
            }
        } else if (requestCode == 3) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.optString("status").equals("ok")) {
                    if (dbHelper != null) {
                        String data = jsonObject.optString("data_html");
                        // optString returns the text "null" for a JSON null, which is stored as an
                        // empty string instead.
                        if (data.equals("null")) {
                            data = "";
                        } else {
                            data = jsonObject.optString("data_html");

                        }

                        // Reloading makes loadHtml run another version check, which now matches
                        // the saved version and stops the chain.
                        dbHelper.saveHtml(data, "html_topup", htmlVersion, 0);
                        loadHtml();
                    }
                }
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception exception) {
                }
            }
        }
    }
}
