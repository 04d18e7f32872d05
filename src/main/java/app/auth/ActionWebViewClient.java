/*
 * Turns link clicks inside a WebView into native actions for a login screen and a PIN entry
 * screen, and sets a receipt screen's toolbar title when a page finishes loading. The kind field
 * picks the behaviour and decides which type target is cast to: 0 is KostumLoginActivity, 1 is
 * PinFragment, 2 is KostumCetakStruk. Both shouldOverrideUrlLoading overloads pass kind 0 and 1
 * navigations to handleUrl and return true, so the WebView never loads those URLs itself.
 * handleUrl checks the URL against the target's domain helper first, then acts on its path
 * segments and query parameters. The parameters and the step state are stored on the target, where
 * later callbacks and dialogs pick them up.
 */
package app.auth;

import app.check.Preconditions;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;

import app.core2.AlertDialogBuilder;
import app.concurrent.ApiTask;
import base.BaseActivity;
import app.core2.AlertParams;
import app.tagged.AuthApi;
import app.handlers.ActionClickListener;
import app.pin.PinFragment;
import app.pin.PinOptionClickListener;
import app.checkout3.FileUploader;
import signin.SignInIntents;
import signin.SignInService;
import toast.ToastUtils;
import app.util3.AppHelper;
import views.DialogViews;
import app.adapter.WithdrawFragment;

import co.zalnevex.AUTH.KostumLoginActivity;
import co.zalnevex.KONFIRMASI.KOSTUM_TRANSAKSI.KostumHalamanTransaksi;
import co.zalnevex.KONFIRMASI.KonfirmasiTransaksi;
import co.zalnevex.KONFIRMASI.KonfirmasiTranskasiSingle;
import co.zalnevex.PeraturanActivity;
import co.zalnevex.RIWAYAT_TRANSAKSI.KOSTUM_TRANSAKSI.KostumCetakStruk;
import co.zalnevex.SettingsActivity;

import com.google.android.gms.common.api.d_2;
import com.google.android.gms.common.api.e_2;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * kind is fixed at construction, but target is public and can be replaced, so it must hold the
 * type that kind expects before any callback arrives.
 */
public final class ActionWebViewClient extends WebViewClient {
	public final int kind;
	public Object target;

	public ActionWebViewClient(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	/**
	 * Sets kind 2 and leaves target null, so target must be assigned before onPageFinished runs,
	 * because that method casts it to KostumCetakStruk.
	 */
	public ActionWebViewClient() {
		this.kind = 2;
	}

	/**
	 * Request-based overload; for kinds 0 and 1 the return value true cancels the WebView's own
	 * navigation.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
		switch (this.kind) {
		case 1:
			this.handleUrl(request.getUrl().toString());
			return true;
		case 0:
			this.handleUrl(request.getUrl().toString());
			return true;
		default:
			break;
		}
		return super.shouldOverrideUrlLoading(view, request);
	}

	/**
	 * String-based overload used by older WebView versions; it follows the same dispatch as the
	 * request-based one.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		switch (this.kind) {
		case 1:
			this.handleUrl(url);
			return true;
		case 0:
			this.handleUrl(url);
			return true;
		default:
			break;
		}
		return super.shouldOverrideUrlLoading(view, url);
	}

	/**
	 * kind 0 takes the login branch. Every other value, including 2 if a caller invokes this
	 * public method directly, is treated as a PinFragment.
	 */
	public void handleUrl(String url) {
		switch (this.kind) {
		case 0:
			KostumLoginActivity activity = (KostumLoginActivity) this.target;
			if (activity.domainName.isAllowedUrl(url)) {
				Uri uri = Uri.parse(url);
				if (uri.getPathSegments() != null && uri.getPathSegments().size() > 1
						&& uri.getPathSegments().get(0).equals("akun")) {
					String action = uri.getPathSegments().get(1);
					switch (action) {
					case "start_login": {
						if (KostumLoginActivity.isValidEmail(activity, uri.getQueryParameter("email"))) {
							String password = uri.getQueryParameter("password");
							if (password != null && password.length() > 4) {
								String email = uri.getQueryParameter("email").replaceAll("\\s+", "");
								String loginPassword = uri.getQueryParameter("password");
								AppHelper.showLoading(activity, "Silahkan Tunggu", "Sedang melakukan login...", false);
								HashMap<String, String> params = new HashMap<>();
								// The endpoint is a string-resource base joined with
								// "auth/login.php", so the resource must end with a slash.
								params.put("url", activity.getString(2131755078) + "auth/login.php");
								params.put("email", email);
								params.put("password", loginPassword);
								new FileUploader(activity, params, 2, activity);
								break;
							}
							activity.showErrorDialog("Password terlalu pendek, silahkan input password lebih dari 4 karakter");
						}
						break;
					}
					case "daftar":
						KostumLoginActivity.dispatchAction(activity, "daftar");
						break;
					// Checks run in order: email, password, full name, phone (each longer than 4
					// characters), then referral. The first failure shows its message and stops,
					// and the name and phone checks share one message.
					case "start_daftar": {
						if (KostumLoginActivity.isValidEmail(activity, uri.getQueryParameter("email"))) {
							String password = uri.getQueryParameter("password");
							if (password != null && password.length() > 4) {
								String fullName = uri.getQueryParameter("nama_lengkap");
								if (fullName != null && fullName.length() > 4) {
									String phoneNumber = uri.getQueryParameter("nomor_hp");
									if (phoneNumber != null && phoneNumber.length() > 4) {
										String referral = uri.getQueryParameter("referral");
										JSONObject config = AppHelper.getAppConfig(activity);
										// A referral counts as missing when it is null, empty or a
										// single space. If the config is null, a referral is never
										// required.
										if (config != null && (TextUtils.isEmpty(referral) || referral.equals(" "))
												&& config.optBoolean("wajib_referral", false)) {
											activity.showErrorDialog("Kode referral wajib diinputkan");
											break;
										}
										// Without challengeUrl no registration is attempted. The
										// user is only told to restart.
										if (activity.challengeUrl != null) {
											String email = uri.getQueryParameter("email").replaceAll("\\s+", "");
											String registerPassword = uri.getQueryParameter("password");
											String registerName = uri.getQueryParameter("nama_lengkap");
											String registerPhone = uri.getQueryParameter("nomor_hp");
											String registerReferral = uri.getQueryParameter("referral");
											// Stored on the activity so the challenge result
											// handler can send it later. Only the email is
											// stripped of whitespace; the other fields stay raw.
											RegistrationData registration = new RegistrationData(0);
											registration.email = email;
											registration.password = registerPassword;
											registration.fullName = registerName;
											registration.phoneNumber = registerPhone;
											registration.referral = registerReferral;
											activity.pendingRegistration = registration;
											// Registration continues after the challenge dialog is passed
											CaptchaDialogFragment challengeDialog = new CaptchaDialogFragment();
											challengeDialog.listener = new CaptchaResultHandler(activity);
											challengeDialog.challengeUrl = activity.challengeUrl;
											// Not cancelable, so the dialog can only close through
											// its own result path and pendingRegistration is not
											// left behind by a back press.
											challengeDialog.setCancelable(false);
											challengeDialog.show(activity.getSupportFragmentManager(), "ChallangeWebView");
											break;
										}
										ToastUtils.create(1, activity, "Silahkan coba restart aplikasi ini").show();
										break;
									}
									activity.showErrorDialog("Harap lengkapi kolom yang kosong, minimal 5 karakter");
									break;
								}
								activity.showErrorDialog("Harap lengkapi kolom yang kosong, minimal 5 karakter");
								break;
							}
							activity.showErrorDialog("Password terlalu pendek, silahkan input password lebih dari 4 karakter");
						}
						break;
					}
					case "login":
						KostumLoginActivity.dispatchAction(activity, "login");
						break;
					case "login_dengan_google":
						if (activity.googleClientReady) {
							ApiTask apiClient = activity.googleApiClient;
							BaseActivity context = apiClient.hostActivity;
							e_2 clientKey = AuthApi.clientKey;
							// Looks up the sign-in client by AuthApi.clientKey. checkNotNull
							// throws if that API was not added to the client. The result comes
							// back to the activity with request code 1.
							d_2 client = apiClient.apiClients.getOrDefault(clientKey, null);
							Preconditions.checkNotNull(client, "Appropriate Api was not requested.");
							activity.startActivityForResult(
									SignInIntents.createIntent(context, ((SignInService) client).options), 1);
							break;
						}
						ToastUtils.create(1, activity, "Login dengan google gagal di mulai").show();
						break;
					case "lupa_password": {
						(activity.dialog = new Dialog(activity)).getWindow().requestFeature(1);
						View view = activity.getLayoutInflater().inflate(2131493025, null);
						activity.dialog.setContentView(view);
						View submitButton = (Button) DialogViews.attach(0, activity.dialog.getWindow(),
								view, 2131297323);
						EditText emailInput = (EditText) view.findViewById(2131296714);
						// Submission is handled by ActionClickListener kind 2, which receives this
						// client and the email field.
						submitButton.setOnClickListener(new ActionClickListener(this, 2, emailInput));
						activity.dialog.show();
						break;
					}
					default:
						ToastUtils.info(activity, "Tidak diizinkan membuka halaman lain", 0).show();
						break;
					}
				}
			} else if (url.startsWith("peraturan://browser")) {
				try {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(activity, PeraturanActivity.class);
					if (uri.getQueryParameter("tipe") == null
							|| !uri.getQueryParameter("tipe").equals("kebijakan")) {
						intent.putExtra("tipe", "privacy");
					} else {
						intent.putExtra("tipe", "kebijakan");
					}
					activity.startActivity(intent);
				} catch (Exception ignored) {
				}
			} else {
				ToastUtils.create(1, activity, "Nama domain salah").show();
			}
			return;
		default:
			PinFragment pinFragment = (PinFragment) this.target;
			if (pinFragment.domainHelper.isAllowedUrl(url)) {
				Uri uri = Uri.parse(url);
				// Only single-segment paths are handled: "submit_pin" or "batal_pin".
				if (uri.getPathSegments() != null && uri.getPathSegments().size() == 1) {
					String pin;
					AlertDialogBuilder builder;
					if (uri.getPathSegments().get(0).equals("submit_pin")) {
						// Only the length, exactly 6, is checked here; the characters are not
						// checked to be digits.
						if (uri.getQueryParameter("pin") == null || uri.getQueryParameter("pin").length() != 6) {
							ToastUtils.create(1, pinFragment.getActivity(), "PIN berjumlah 6 digit").show();
						} else {
							// The step in statusJson drives the flow. In mode 2, step 1 keeps the
							// first PIN in pendingPin and validates it; step 2 keeps the entry in
							// pinRetryToken, moves to step 3 and redraws. Step 3 compares the new
							// entry with pinRetryToken.
							if (pinFragment.pinMode == 2 && pinFragment.statusJson.optString("step").equals("1")) {
								pinFragment.pendingPin = uri.getQueryParameter("pin");
							} else if ((pinFragment.pinMode == 2 || pinFragment.pinMode == 1)
									&& pinFragment.statusJson.optString("step").equals("2")) {
								pinFragment.pinRetryToken = uri.getQueryParameter("pin");
							}
							pin = uri.getQueryParameter("pin");
							int mode = pinFragment.pinMode;
							Integer nextStep = 3;
							if (mode == 2) {
								if (pinFragment.statusJson.optString("step").equals("1")) {
									pinFragment.validatePin(pin);
								} else if (pinFragment.statusJson.optString("step").equals("2")) {
									// Example in mode 2: entering 123456 at step 2 stores it and
									// moves to step 3. Entering 123456 again, with pendingPin set
									// at step 1, calls submitPin; any other value shows the
									// mismatch dialog.
									pinFragment.putStatus(nextStep, "step");
									pinFragment.renderPin();
								} else if (pinFragment.statusJson.optString("step").equals("3")) {
									if (!pin.equals(pinFragment.pinRetryToken) || pinFragment.pendingPin == null) {
										builder = new AlertDialogBuilder(pinFragment.getActivity(), 5);
										AlertParams params = builder.params;
										params.message = "PIN yang anda masukkan tidak cocok, silahkan inputkan ulang PIN baru anda";
										builder.setPositiveButton("Coba lagi",
												new PinOptionClickListener(pinFragment, 0));
										params.cancelable = false;
										builder.show();
									} else {
										pinFragment.submitPin(pin);
									}
								}
							} else if (mode == 1) {
								// Mode 1 skips the step-1 check. At step 3 a mismatch does
								// nothing, and any other step is ignored.
								if (pinFragment.statusJson.optString("step").equals("2")) {
									pinFragment.putStatus(nextStep, "step");
									pinFragment.renderPin();
								} else if (pinFragment.statusJson.optString("step").equals("3")) {
									if (pin.equals(pinFragment.pinRetryToken)) {
										pinFragment.submitPin(pin);
									}
								}
							} else {
								// Any mode other than 1 or 2 validates the PIN in one pass with no
								// confirmation step.
								pinFragment.validatePin(pin);
							}
						}
					} else if (uri.getPathSegments().get(0).equals("batal_pin")) {
						// What cancelling does depends on the host: transaction screens ask for
						// confirmation, settings dismisses at once, and elsewhere the fragment
						// dismisses only while a fragment tagged "withdraw" is attached.
						if ((pinFragment.getActivity() instanceof KonfirmasiTranskasiSingle)
								|| (pinFragment.getActivity() instanceof KonfirmasiTransaksi)
								|| (pinFragment.getActivity() instanceof KostumHalamanTransaksi)) {
							builder = new AlertDialogBuilder(pinFragment.getActivity(), 5);
							builder.params.message = "Apa anda yakin ingin membatalkan transaksi ini?";
							builder.setPositiveButton("Batalkan Transaksi",
									new PinOptionClickListener(pinFragment, 1));
							builder.setNegativeButton("Kembali", null);
							builder.show();
						} else if (pinFragment.getActivity() instanceof SettingsActivity) {
							pinFragment.dismissInternal(false, false);
						} else {
							WithdrawFragment withdrawFragment = (WithdrawFragment) pinFragment.getActivity()
									.getSupportFragmentManager().findFragmentByTag("withdraw");
							if (withdrawFragment != null && withdrawFragment.isAdded()) {
								pinFragment.dismissInternal(false, false);
							}
						}
					}
				}
			} else {
				ToastUtils.create(1, pinFragment.getActivity(), "Nama domain salah").show();
			}
			return;
		}
	}

	@Override
	public void onPageFinished(WebView webView, String url) {
		switch (this.kind) {
		// Only kind 2 sets the toolbar title, and it does so after super so it uses the loaded
		// page's title.
		case 2:
			super.onPageFinished(webView, url);
			((KostumCetakStruk) this.target).getSupportActionBar().setTitle(webView.getTitle());
			return;
		default:
			super.onPageFinished(webView, url);
		}
	}
}
