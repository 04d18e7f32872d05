/*
 * Shows a login or registration page, delivered by the server as Base64-encoded HTML, in a WebView
 * and handles the replies to login, Google sign-in, registration and password-reset requests.
 * Replies arrive in onResult with an integer id that selects the handler. The login page comes
 * from a cached copy in the "brand" preferences when one exists; otherwise it is fetched, and the
 * fetched reply is cached. When Google login is enabled and the premium type is "bisnis" or "pro",
 * onCreate also builds a Google sign-in client, and the sign-in result comes back through
 * onActivityResult. Successful logins store the user id, token and email in the "settings"
 * preferences, then open a PIN prompt, number verification or the dashboard.
 */
package co.zalnevex.AUTH;

import app.check.AppHandler;
import app.check.Preconditions;

import app.handlers.DialogClickHandler;

import app.auth.ActionWebViewClient;
import app.auth.CaptchaResultHandler;
import app.auth.DismissClickListener;
import app.auth.RegistrationData;
import app.auth.MultiDispatcher;
import app.auth.models.GoogleCredential;

import app.pin.PinDialogFragment;
import app.pin.PinFragment;

import app.core2.AlertDialogBuilder;

import app.checkout3.FileUploader;
import app.checkout3.ResultCallback;

import app.tagged.TaggedHolder;

import app.ui.listeners.CartAddCallback;

import app.util2.AppUtils;

import app.util3.AppHelper;

import app.concurrent.ApiTask;

import api.Api;

import authkey.AuthKeyHelper;

import toast.ToastUtils;

import signin.SignInApi;

import connection.ErrorEvent;

import android.accounts.Account;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.zalnevex.DASHBOARD.Dashboard_New;
import co.zalnevex.GetDomainName;
import co.zalnevex.R;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.l_2;
import com.google.android.gms.common.api.n_2;
import com.google.firebase.auth.FirebaseAuth;

import app.core2.AlertParams;
import base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives server replies through onResult(int, String); the id passed with each request picks the
 * branch that handles its reply.
 */
public class KostumLoginActivity extends BaseActivity implements ResultCallback, n_2 {

    /*if login success open next activity show dashboard*/
    public WebView webView;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Cleared to null in onCreate; no other code here reads or writes it.
     */
    public String lastUrl;
    public FirebaseAuth firebaseAuth;
    /**
     * Must be showing when a password-reset reply (id 6) arrives, or that reply is ignored; the id
     * 6 branch dismisses it.
     */
    public Dialog dialog;
    public GetDomainName domainName;
    /**
     * True only between fetchLoginPage and the next id 1 result, which uses it to decide whether
     * to cache the reply.
     */
    public boolean cacheLoginHtml = false;
    /**
     * Holds "url_challenge" from the login page reply (id 1) or the registration form reply (id
     * 7), whichever of them is handled last.
     */
    public String challengeUrl;






    public final static int DEFAULT_FLAG = 0;
    /**
     * Non-null only after the Google branch of onCreate completes; googleClientReady marks the
     * same point.
     */
    public ApiTask googleApiClient;
    public boolean googleClientReady = false;
    public RegistrationData pendingRegistration;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.my_activity_login);

        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(false);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(new CaptchaResultHandler(this));


        try {
            // If getTipePremium returns null, equals throws here; the catch below reports it and
            // onCreate goes on loading the page without a Google client.
            if(AppHelper.isLoginGoogleTrue(KostumLoginActivity.this) && (AppHelper.getTipePremium(KostumLoginActivity.this).equals("bisnis") || AppHelper.getTipePremium(this).equals("pro"))){
                AuthKeyHelper persistableBundle = AuthKeyHelper.getInstance(KostumLoginActivity.this);
                // Requiring firebaseAuth to be null keeps the Google client from being built twice
                // on the same activity instance.
                if (persistableBundle != null && firebaseAuth == null) {
                    firebaseAuth = FirebaseAuth.getInstance(persistableBundle);

                    GoogleSignInOptions int1 = GoogleSignInOptions.o;
                    String priority = getString(R.string.default_web_client_id);

                    // Copies the default sign-in settings into locals so that a new options object
                    // can be built that also carries this app's web client id.
                    Preconditions.checkNotNull(int1);
                    HashSet<Scope> maxPriority = new HashSet<>(int1.f);
                    boolean expectedLevel = int1.i;
                    boolean owner = int1.j;
                    String targetSdkVersion = int1.k;
                    Account context = int1.g;
                    String callingPackage = int1.l;
                    HashMap d = GoogleSignInOptions.m(int1.m);
                    String isOrderedBroadcast = int1.n;
                    // Fails when the web client id resource is empty, or when the defaults already
                    // carry a different server client id; either failure lands in the catch below.
                    Preconditions.checkNotEmpty(priority);
                    Preconditions.checkArgument("two different server client ids provided", targetSdkVersion == null || targetSdkVersion.equals(priority));

                    // scopes the default sign-in options request
                    maxPriority.add(GoogleSignInOptions.p);
                    if (maxPriority.contains(GoogleSignInOptions.s)) {
                        Scope replacedScope = GoogleSignInOptions.r;
                        if (maxPriority.contains(replacedScope)) {
                            maxPriority.remove(replacedScope);
                        }
                    }
                    if (context == null || !maxPriority.isEmpty()) {
                        maxPriority.add(GoogleSignInOptions.q);
                    }

                    // The rebuilt options carry the adjusted scope set and the web client id read
                    // above; the other settings are taken over from the defaults.
                    GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions(3, new ArrayList<>(maxPriority), context, true, expectedLevel, owner, priority, callingPackage, d, isOrderedBroadcast);
                    l_2 builder = new l_2(KostumLoginActivity.this);

                    builder.i = 0;
                    builder.j = this;
                    CartAddCallback target = new CartAddCallback(KostumLoginActivity.this, 1);
                    builder.h = target;
                    builder.a(SignInApi.GOOGLE_SIGN_IN_API, googleSignInOptions);
                    // googleClientReady becomes true only if every step above succeeded; an
                    // exception leaves it false and googleApiClient null.
                    googleApiClient = builder.b();

                    googleClientReady = true;

                }

            }

        } catch (Exception e) {
            // Errors are reported without ending the activity, so email login through the page
            // stays available.
            AppHelper.reportError(KostumLoginActivity.this,e, null);
        }

        domainName = new GetDomainName(this);
        domainName.fetchDomain();
        webView.setWebViewClient(new ActionWebViewClient(0, this));



        // The spinner stays on until an id 1 result turns it off, which happens whether the page
        // came from the cache or from the network.
        swipeRefresh.setRefreshing(true);


        HashMap<String, String> params = new HashMap<>();
        params.put("url", getString(R.string.dns_server) + "backup_dns.html");
        new Api(this, params);

        lastUrl = null;
        challengeUrl = null;

        // A cached page is shown at once through the id 1 branch. cacheLoginHtml is still false
        // here, so the cached copy is not written back.
        if(AppUtils.getLoginHtml(this) != null){
            onResult(1, AppUtils.getLoginHtml(this));
        
        }else{
            fetchLoginPage();
        }



        HashMap<String, String> params2 = new HashMap<>();
        params2.put("url", getString(R.string.server) + "auth/get_daftar_form.php");
        params2.put("no_ref", "");
        // Requests the registration form with id 7. Only the "url_challenge" field of its reply is
        // used, and it can replace the value set from the login page reply.
        new FileUploader(this, params2, 7, this);
        

    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {


                // The progress dialog is shown before the result is parsed, so it is already up
                // when one of the error toasts below appears.
                AppHelper.showProgressDialog(KostumLoginActivity.this, "Silahkan Tunggu", "Sedang melakukan login...", false);

                try {
                    // getResult throws ApiException when sign-in failed; the catch below shows the
                    // message in a toast.
                    GoogleSignInAccount account = (GoogleSignInAccount) AppUtils.parseSignInResult(data).getResult(com.google.android.gms.common.api.ApiException.class);

                    // firebaseAuth is null when the Google branch of onCreate did not run or
                    // failed, so no credential can be submitted.
                    if(firebaseAuth != null){
                        GoogleCredential credential = new GoogleCredential(account.f, null);
                        // Hands the credential to Firebase. Because the listener is registered
                        // with this activity, it is removed when the activity stops. AppHandler
                        // (code 4) receives the completion together with the account.
                        firebaseAuth.a(credential).addOnCompleteListener(this, new AppHandler(this, 4, account));
                      }else{
                        ToastUtils.makeErrorToast(1, KostumLoginActivity.this, "Maaf, login gagal dilakukan, silahkan coba lagi").show();
                    }



                } catch (com.google.android.gms.common.api.ApiException e) {
                    ToastUtils.makeErrorToast(1, KostumLoginActivity.this, "Terjadi error saat mencoba login, " + e.getMessage()).show();
                }


            } else {
                ToastUtils.makeErrorToast(1, KostumLoginActivity.this, "Terjadi error saat mencoba login").show();
            }

        }



    }

    /**
     * Sets the cache flag before starting the request so that the reply, which arrives as id 1, is
     * saved to preferences if its status is "ok".
     */
    public final void fetchLoginPage(){
        cacheLoginHtml = true;
        HashMap<String, String> mparams = new HashMap<>();
        mparams.put("url", getString(R.string.server) + "auth/get_kostum_login.php");
        new FileUploader(this,mparams, 1, this);
    }


    @Override
    public void onResult(int id, String result) {

        if(id == 1){
            JSONObject json;
            // The spinner is turned off before parsing, so it also stops when the reply is
            // malformed.
            swipeRefresh.setRefreshing(false);

            try {

                // The reply is stored only when it parses and its status is "ok". The flag is
                // cleared so later id 1 calls do not overwrite it.
                boolean storeReply = cacheLoginHtml;
                cacheLoginHtml = false;
                json = new JSONObject(result);
                if(storeReply && json.optString("status").equals("ok")){
                    SharedPreferences.Editor pref = getSharedPreferences("brand", MODE_PRIVATE).edit();
                    pref.putString("login_html", result);
                    pref.apply();
                }

                if (json.optString("status").equals("ok")) {
                    String view64;
                    String view;

                    // The "register" extra shows the registration page once; removing it makes
                    // later reloads show the login page. Base64 flag 0 is the DEFAULT mode.
                    if(getIntent() != null && getIntent().hasExtra("register")){
                        view64 = json.optString("register_page");
                        view = new String(android.util.Base64.decode(view64, 0), "UTF-8");
                        getIntent().removeExtra("register");
                    }
                    else{
                        view64 = json.optString("login_page");
                        view = new String(android.util.Base64.decode(view64, 0), "UTF-8");
                    }

                    GetDomainName domainName = new GetDomainName(this);
                    String baseUrl = domainName.getSiteUrl();
                    // Loading with the site URL as base makes relative links in the page resolve
                    // against that domain.
                    webView.loadDataWithBaseURL(baseUrl, view, "text/html", "UTF-8", null);
                    webView.clearHistory();

                    //consume url challenge
                    if(json.has("url_challenge")){
                        challengeUrl = json.optString("url_challenge", "");

                    }

                } else if (json.optString("status").equals("no_data")) {

                    // CLEAR_TASK with NEW_TASK replaces the whole task, this activity included,
                    // with LoginActivity; the return skips any further handling.
                    Intent intent = new Intent(KostumLoginActivity.this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    return;
                }


            } catch (Exception e) {
                // A bad JSON or Base64 payload is only reported; the WebView keeps what it showed
                // before.
                AppHelper.reportError(this, e,null);
            }


        }else if (id == 2) {

            //login result handler
            JSONObject json;
            try {
                json = new JSONObject(result);

                // A wrong email or password gets a dialog and nothing is stored.
                if (json.optString("status").equals("invalid_user")) {
                    AlertDialogBuilder builder = new AlertDialogBuilder(KostumLoginActivity.this, 5);
                    AlertParams p = (AlertParams) builder.params;

                    p.title = "Login gagal";
                    p.iconId = R.drawable.failed_white;
                    p.message = "Email atau Password anda salah/tidak ditemukan.\nSilahkan coba kembali.";
                    builder.show();

                    return;

                }

                // A reply with status "ok" but without "token" or "id_user" falls through to the
                // retry toast below.
                if (json.optString("status").equals("ok") && json.has("token") && json.has("id_user")) {

                    SharedPreferences.Editor sharedPreferences = getSharedPreferences("settings", MODE_PRIVATE).edit();
                    // The three values are stored under the fixed keys that ids 3 and 5 also use,
                    // so each later login overwrites the earlier one.
                    sharedPreferences.putString("<Xy3ggAI7g8uiHrK", json.optString("id_user"));

                    sharedPreferences.putString("95FL>jRSp4u", json.optString("token"));

                    sharedPreferences.putString("h8xofn32foci48", json.optString("email"));
                    sharedPreferences.apply();

                    //add fcm Token
                    try {
                        // "none" is sent when the reply has no id_user, and null when it has no
                        // id_ship. A sync failure is only printed and does not stop the login.
                        AppHelper.syncFcmTokenFromStrings(getApplicationContext(), json.optString("id_user", "none"), json.optString("id_ship", null));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (json.optBoolean("pin_status"))
                    {
                        // The editor is reused after its first apply; this second apply writes the
                        // PIN-passed flag as false before the PIN prompt opens.
                        sharedPreferences.putBoolean("isPinLoginHasPassed", false);
                        sharedPreferences.apply();

                        TaggedHolder pinCb = new TaggedHolder(2, this);
                        FragmentManager manager = getSupportFragmentManager();

                        // The "override_input_pin" setting selects the PinFragment screen instead
                        // of the dialog; both use mode 4 and the same callback.
                        if (getSharedPreferences("settings", MODE_PRIVATE).getBoolean("override_input_pin", false)) {
                            PinFragment pinFragment = new PinFragment();
                            pinFragment.pinMode = 4;
                            pinFragment.pinCallback = pinCb;
                            pinFragment.show(manager, "pin");

                        } else {
                            PinDialogFragment pinDialogFragment = new PinDialogFragment();
                            pinDialogFragment.mode = 4;
                            pinDialogFragment.callback = pinCb;
                            pinDialogFragment.show(manager, "pin");

                        }

                        // Returns without opening the dashboard; what happens after PIN entry is
                        // left to the callback.
                        return;
                    }

                    openDashboard();

                }else{
                    ToastUtils.makeToast(KostumLoginActivity.this, "Silahkan ulangi kembali", Toast.LENGTH_LONG).show();

                }


            } catch (JSONException e) {
                ToastUtils.makeToast(KostumLoginActivity.this, "Silahkan ulangi kembali", Toast.LENGTH_LONG).show();
                AppHelper.reportError(this,e , null);
            }



        } else if (id == 3) {
            //token submitter
            JSONObject json;
            try {
                json = new JSONObject(result);

                // A reply with status "ok" that lacks a token, id_user or email does nothing at
                // all: no toast and no navigation.
                if (json.optString("status").equals("ok")) {
                    if(!TextUtils.isEmpty(json.optString("token"))
                            && !TextUtils.isEmpty(json.optString("id_user"))
                            && !TextUtils.isEmpty(json.optString("email"))){
                        SharedPreferences.Editor sharedPreferences = getSharedPreferences("settings", MODE_PRIVATE).edit();
                        sharedPreferences.putString("<Xy3ggAI7g8uiHrK", json.optString("id_user"));

                        sharedPreferences.putString("95FL>jRSp4u", json.optString("token"));

                        sharedPreferences.putString("h8xofn32foci48", json.optString("email"));
                        sharedPreferences.apply();

                        //add fcm Token
                        try {
                            AppHelper.syncFcmTokenFromStrings(getApplicationContext(), json.optString("id_user", "none"), json.optString("id_ship", null));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // no_valid "1" sends the user to number verification before any PIN check,
                        // and this activity is finished.
                        if(json.optString("no_valid").equals("1")){
                            startActivity(new Intent(KostumLoginActivity.this, VerifyNomorActivity.class));
                            finish();

                        }else{


                            if (json.optBoolean("pin_status"))
                            {
                                sharedPreferences.putBoolean("isPinLoginHasPassed", false);
                                sharedPreferences.apply();

                                // Same PIN flow as id 2, but with a MultiDispatcher callback in
                                // place of TaggedHolder.
                                MultiDispatcher pinCb = new MultiDispatcher(1, this);
                                FragmentManager manager = getSupportFragmentManager();
                                if (getSharedPreferences("settings", MODE_PRIVATE).getBoolean("override_input_pin", false)) {
                                    PinFragment pinFragment = new PinFragment();
                                    pinFragment.pinMode = 4;
                                    pinFragment.pinCallback = pinCb;
                                    pinFragment.show(manager, "pin");

                                } else {
                                    PinDialogFragment pinDialogFragment = new PinDialogFragment();
                                    pinDialogFragment.mode = 4;
                                    pinDialogFragment.callback = pinCb;
                                    pinDialogFragment.show(manager, "pin");

                                }

                                return;
                            }
                            openDashboard();
                        }
                    }



                }else if(json.optString("status").equals("manual")){

                    // The account is known but must use email login; the null check is needed
                    // because firebaseAuth is set only on the Google branch of onCreate.
                    showErrorDialog("Silahkan login menggunakan email dan password");
                    ToastUtils.makeInfoToast(1, KostumLoginActivity.this, "Anda telah terdaftar di aplikasi " + getString(R.string.app_name) + ", Silahkan login menggunakan email dan password.").show();
                    if(firebaseAuth != null)
                        firebaseAuth.b();

                }else if(json.optString("status").equals("client_id")){
                    ToastUtils.makeInfoToast(1, KostumLoginActivity.this, "Saat ini login dengan google tidak bisa digunakan, silahkan lakukan pendaftaran").show();
                    // This activity is not finished, so the user can come back to the login page
                    // from the registration screen.
                    startActivity(new Intent(KostumLoginActivity.this, DaftarActivity.class));

                    if(firebaseAuth != null)
                        firebaseAuth.b();


                }

            } catch (Exception e) {
                AppHelper.reportError(this,e , null);

            }


        } else if (id == 4) {
            JSONObject json;
            try {


                json = new JSONObject(result);


                if (json.optString("status").equals("ok")) {

                    // Unlike id 1, no "register" extra is checked here, the history is not cleared
                    // and url_challenge is not read.
                    String view = json.optString("register_page");

                    byte[] data = Base64.decode(view, Base64.DEFAULT);
                    String text = new String(data, "UTF-8");

                    GetDomainName domainName = new GetDomainName(this);
                    String baseUrl = domainName.getSiteUrl();


                    webView.loadDataWithBaseURL(baseUrl, text, "text/html", "UTF-8", null);

                }
            } catch (Exception e) {
                AppHelper.reportError(this,e , null);

            }

        } else if (id == 5) {
            JSONObject json;
            try {


                json = new JSONObject(result);
                // Known failure statuses are checked first; each one only shows a dialog and
                // stores nothing.
                if (json.optString("status").equals("duplikat")) {
                    showErrorDialog("Alamat email ini telah terdaftar");

                } else if (json.optString("status").equals("invalid_ref")) {
                    showErrorDialog("Kode referral salah atau tidak tersedia");

                } else if (json.optString("status").equals("gagal")) {
                    showErrorDialog("Pastikan anda telah mengisi email dengan benar");

                } else if (json.optString("id_user").equals("") || json.optString("token").equals("")) {
                    // nothing to store without id or token
                } else {

                    SharedPreferences.Editor sharedPreferences = getSharedPreferences("settings", MODE_PRIVATE).edit();
                    sharedPreferences.putString("<Xy3ggAI7g8uiHrK", json.optString("id_user"));
                    sharedPreferences.putString("95FL>jRSp4u", json.optString("token"));
                    sharedPreferences.putString("h8xofn32foci48", json.optString("email"));
                    sharedPreferences.apply();


                    try {
                        AppHelper.syncFcmTokenFromStrings(getApplicationContext(), json.optString("id_user", "none"), json.optString("id_ship", null));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // When the referral was already used, the user gets a non-cancelable dialog
                    // whose only button hands off to DialogClickHandler (code 3) instead of
                    // navigating here.
                    if (json.optString("status_ref").equals("duplikat")) {
                        AlertDialogBuilder builder = new AlertDialogBuilder(KostumLoginActivity.this, 5);
                        AlertParams p = (AlertParams) builder.params;

                        p.message = "Maaf, kamu telah melakukan pendaftaran dan mendapatkan komisi dari kode referral ini sebelumnya.";

                        builder.setPositiveButton("Tutup", new DialogClickHandler(3, this));
                        p.cancelable = false;
                        builder.show();


                    } else
                        openVerifyOrDashboard();


                }
            } catch (JSONException e) {
                ToastUtils.makeToast(KostumLoginActivity.this, "Silahkan ulangi kembali", Toast.LENGTH_LONG).show();
                AppHelper.reportError(this,e , null);

            }


        }else if(id == 6){

            // A reset reply that arrives after the dialog was closed, or before it was set, is
            // ignored.
            if (dialog != null && dialog.isShowing()) {
                if (AppHelper.isStatusOk(result)) {
                    dialog.dismiss();

                    AlertDialogBuilder builder = new AlertDialogBuilder(KostumLoginActivity.this, 5);
                    AlertParams p = (AlertParams) builder.params;

                    p.title = "Reset Password";
                    p.message = "Email Reset Password telah dikirim, silahkan cek email anda.\n\nJika anda tidak menemukan di inbox, silahkan cek di folder spam.";
                    builder.setPositiveButton("Tutup", new DismissClickListener(0));
                    p.iconId = R.drawable.check_white;

                    builder.show();

                } else {

                    // The dialog is dismissed on failure as well; the user has to reopen it to try
                    // again.
                    dialog.dismiss();
                    ToastUtils.makeErrorToast(1, KostumLoginActivity.this, "Gagal mengirim email, pastikan email anda sudah benar. Silahkan coba kembali").show();


                }
            }
        }else if(id == 7){

            try {
            final JSONObject jo = new JSONObject(result);

                if(jo.has("url_challenge")){
                    // Parse errors are ignored here, so a malformed form reply leaves challengeUrl
                    // as it was.
                    challengeUrl = jo.optString("url_challenge", "");

                }

            }catch (Exception e){

            }


        }


    }

    public final void openVerifyOrDashboard() {
        // Number verification opens only when both AppHelper checks pass; otherwise the dashboard
        // opens.
        if (AppHelper.hasVerifiedContact(KostumLoginActivity.this) && AppHelper.isLoginGoogleTrue(KostumLoginActivity.this)) {
            Intent intent = new Intent (KostumLoginActivity.this, VerifyNomorActivity.class);
            intent.putExtra("tipeDaftar", 2);
            intent.putExtra("tipe", 1);
            startActivity(intent);
            finish();

        }else
           openDashboard();
    }

    public final void openDashboard() {
        Intent intent = new Intent(KostumLoginActivity.this, Dashboard_New.class);
        intent.putExtra("new", "new");
        // CLEAR_TASK with NEW_TASK makes the dashboard the only activity in the task; finish()
        // also ends this one.
        intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TASK | intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

        finish();
    }

    public final void showErrorDialog(String s) {
        // Style 5 dialog with only a message; no title, icon or button is set here.
        AlertDialogBuilder builder = new AlertDialogBuilder(KostumLoginActivity.this, 5);
        AlertParams p = (AlertParams) builder.params;

        p.message = s;
        builder.show();

    }

    @Override
    public void onBackPressed() {
        // Navigation inside the loaded page is undone first; the activity closes only when the
        // WebView has no history.
        if(webView.canGoBack())
            webView.goBack();
        else
            super.onBackPressed();
    }

    /**
     * Shows the cached reply again. "login" uses the id 1 branch and "daftar" the id 4 branch; any
     * other action does nothing. A missing cached copy makes the JSON parse throw, which the
     * branch's catch reports. If a fetchLoginPage request is still pending, the id 1 call consumes
     * the cache flag, so the later network reply is not saved.
     */
    public static void dispatchAction(KostumLoginActivity activity, String action) {
        if(action.equals("login"))
            activity.onResult(1, AppUtils.getLoginHtml(activity));
        else if(action.equals("daftar"))
            activity.onResult(4, AppUtils.getLoginHtml(activity));

    }

    public static boolean isValidEmail(KostumLoginActivity activity, String email) {
        if(email == null || !email.contains("@") || email.length() <= 8){
            activity.showErrorDialog("Alamat Email tidak valid, silahkan input alamat email dengan benar");
            return false;

        }

        return true;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onConnectionFailed(@NonNull ErrorEvent connectionResult) {

    }


}
