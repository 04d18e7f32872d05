/*
 * Runs the payment WebView: it dims the page and shows a progress bar while loading, restores both
 * and sets the action bar title when a page finishes, and routes special URLs.
 * shouldOverrideUrlLoading checks query flags and link patterns in a fixed order, sending matches
 * to external apps, confirmation screens or a cancel dialog, and otherwise calls showLoading and
 * lets the WebView load the page.
 */
package app.webpayment;

import co.zalnevex.R;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.ProgressBar;

import app.checkout3.TopUpConfirmationFragment;
import app.deeplink.DeepLinkWebViewClient;
import app.toast.ToastUtils;
import app.util3.AppHelper;
import co.zalnevex.AKUN.OVERRIDE.OverrideTopUpActivity;
import co.zalnevex.AKUN.OVERRIDE.OverrideTransaksi;

public final class PaymentWebViewClient extends DeepLinkWebViewClient {
	public WebViewActivity activity2;
	public ProgressBar progressBar2;
	public WebView webView2;
	
	@Override
	public void finishLoading(WebView webView)
	{
		// Both views must be assigned first; until then the call does nothing.
		if (progressBar2 == null || webView2 == null) {
			return;
		}
		
		WebViewActivity activity = activity2;
		
		if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
			return;
		}
		
		progressBar2.setVisibility(View.GONE);
		webView2.setAlpha(1.0f);
		String title = webView.getTitle();
		// A page without a title reports its URL instead
		if (title.startsWith("https://")) {
			activity.getSupportActionBar().setTitle(activity.getString(R.string.app_name) + " Payment");
			return;
		}
		activity.getSupportActionBar().setTitle(webView.getTitle());
	}

	@Override
	public void showLoading()
	{
		if (progressBar2 == null || webView2 == null) {
			return;
		}
		progressBar2.setVisibility(View.VISIBLE);
		webView2.setAlpha(0.5f);
	}

	@Override
	public void onPageFinished(WebView webView, String url)
	{
		super.onPageFinished(webView, url);
		finishLoading(webView);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webView, String url)
	{
		WebViewActivity activity = activity2;
		
		try {
			Uri uri = Uri.parse(url);
			// This flag only sets snapPayment (true just for the exact text "true") and then falls
			// through to normal loading.
			if (uri != null && uri.getQueryParameter("bukaolshop_finish_page") != null) {
				activity.snapPayment = uri.getQueryParameter("bukaolshop_finish_page").equals("true");
			} else if(url.contains("gojek://") || url.contains("//gojek.link") || url.contains("shopeeid://") || url.contains("market://") || url.contains("//wsa.wallet.airpay.co.id")) {
				// Matching app-scheme and wallet links open in an external app instead of the
				// WebView.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(uri);
				activity.startActivity(intent);
				return true;
			} else if(uri != null && uri.getQueryParameter("konfirmasi_manual_dari_override") != null) {
				// What the manual confirmation flag does depends on the activity type; any other
				// activity falls through to normal loading.
				if(activity instanceof OverrideTopUpActivity)
				{
					new TopUpConfirmationFragment();
					TopUpConfirmationFragment.show4(activity.getSupportFragmentManager(), "Topup " + AppHelper.getSaldoName(activity));
					return true;
				} else if(activity instanceof OverrideTransaksi) {
					OverrideTransaksi transaksi = (OverrideTransaksi)activity;
					
					Bundle args = new Bundle();
					args.putString("nomor_pembayaran", transaksi.paymentNumber);
					args.putString("dari", "detail");
					args.putString("tipe_halaman", "data_html_rek");

					Intent intent = AppHelper.getTransactionResultIntent(transaksi, "rekening", args);
					intent.putExtra("nomor_pembayaran", transaksi.paymentNumber);
					intent.putExtra("dari", "detail");
					
					activity.startActivity(intent);
					return true;
				}
			} else if(uri != null && uri.getQueryParameter("batalkan_topup") != null && uri.getQueryParameter("batalkan_topup").equals("true")) {
				if(activity instanceof OverrideTopUpActivity)
				{
					((OverrideTopUpActivity)activity).showCancelDialog();
					return true;
				}
			} else {
				// Non-network URLs open in a resolving app; true is returned even when none
				// resolves, and only a throwing launch with no deep link handled lets the page
				// load.
				if(!URLUtil.isNetworkUrl(url)) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						if (intent.resolveActivity(activity.getPackageManager()) != null) {
							activity.startActivity(intent);
							return true;
						}
					} catch (Exception e) {
						if(!handleDeepLink(uri)) {
							showLoading();
							return false;
						}
					}
					return true;
				} else if(handleDeepLink(uri)) {
					return true;
				}
			}
		} catch (Exception e) {
			// Any exception is shown as a toast, and the URL is then loaded normally.
			ToastUtils.create(1, activity, e.getMessage()).show();
		}
		
		showLoading();

		return false;
	}

	public PaymentWebViewClient(Activity act) {
		super(act);
	}
}
