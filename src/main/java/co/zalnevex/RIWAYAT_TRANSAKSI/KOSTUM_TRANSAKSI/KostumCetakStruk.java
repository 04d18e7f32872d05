/*
 * Shows a purchase receipt for the payment number passed in the launching intent by filling an
 * HTML template in a WebView, and lets the user share, save or print it as an image. onCreate
 * sends request 1 with the payment number and the locally stored template version. onResult keeps
 * that reply in strukJson, then either renders the stored template or, when the server's version
 * differs, sends request 2, saves the new template and renders it. loadStruk reads strukJson, so
 * it can only run after request 1 has succeeded. The share and save actions go through
 * captureBitmap, which draws the already loaded WebView onto a bitmap.
 */
package co.zalnevex.RIWAYAT_TRANSAKSI.KOSTUM_TRANSAKSI;

import app.core.DispatchRunnable;

import app.auth.ActionWebViewClient;

import app.checkout3.FileUploader;
import app.checkout3.InsetsScrimDrawable;
import app.checkout3.ResultCallback;

import app.core2.AlertDialogBuilder;

import app.deeplink.ChromeClient;

import app.handlers.DialogClickHandler;

import app.util3.AppHelper;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import co.zalnevex.DatabaseHelper;
import co.zalnevex.GetDomainName;
import co.zalnevex.R;

import app.core2.AlertParams;
import base.BaseActivity;

import toast.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

import org.json.JSONObject;

public class KostumCetakStruk extends BaseActivity implements ResultCallback {
    public static final int
            REQUEST_NONE = 0;
    public LinearLayout webContainer;
    public WebView webView;
    /**
     * Stays null unless the intent carries "nomor_pembayaran"; it is sent with request 1 and used
     * in the names of saved image files.
     */
    public String nomorPembayaran = null;

    public DatabaseHelper databaseHelper;

    /**
     * Reply of request 1; loadStruk substitutes each of its top-level keys into the template.
     */
    public JSONObject strukJson;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView creates the WebView, so that webView.draw() in
        // captureBitmap paints the whole page and not only the part on screen.
        WebView.enableSlowWholeDocumentDraw();
        setContentView(R.layout.activity_kostum_cetak_struk);
        
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        InsetsScrimDrawable.applyInsetsActivity(this);

        webContainer = findViewById(R.id.web_container);
        webView = findViewById(R.id.kostum_transaksi_factur);

        databaseHelper = new DatabaseHelper(this);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int density = getResources().getDisplayMetrics().densityDpi;
        // Wide, lower-density screens get a narrower receipt: a 1600px-wide screen at 320 dpi
        // gives 800 + 150 = 950px, and a 2400px-wide screen gives 1200px.
        if (metrics.widthPixels >= 1200 && density < 420){
            ViewGroup.LayoutParams params = webView.getLayoutParams();
            if(metrics.widthPixels > 2000){
                params.width = metrics.widthPixels / 2;
            }else{
                params.width = (metrics.widthPixels / 2) + 150;
            }
            webView.setLayoutParams(params);
            // Centres the narrowed WebView inside its container.
            webContainer.setGravity(Gravity.CENTER);
        }

        webView.setWebChromeClient(new ChromeClient(this));
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        ActionWebViewClient webViewClient = new ActionWebViewClient();
        // The client is given this activity as its target.
        webViewClient.target = this;
        webView.setWebViewClient(webViewClient);

        // Without an intent or a payment number, no request is made and the activity closes.
        if(getIntent() != null){
            if(getIntent().hasExtra("nomor_pembayaran")){
                nomorPembayaran = getIntent().getStringExtra("nomor_pembayaran");

                HashMap<String, String> param = new HashMap<>();
                param.put("url", getString(R.string.api_path)+"riwayat_transaksi/kostum_transaksi/get_kostum_struk.php");
                param.put("nomor_pembayaran", nomorPembayaran);
                // membership_struk is forwarded only when present and non-null; loadStruk reads
                // the same extra again to fill in the store name and icon.
                if(getIntent().hasExtra("membership_struk") &&
                        getIntent().getStringExtra("membership_struk") != null){
                    param.put("membership_struk", getIntent().getStringExtra("membership_struk"));
                }
                // Sends the locally stored template version so the reply can carry the server's
                // version for comparison in onResult.
                param.put("versi_html", String.valueOf(databaseHelper.getVersion("html_struk")));
                // Request code 1 with this activity as the callback; the reply arrives in
                // onResult.
                new FileUploader(this, param, 1, this);
                AppHelper.showLoading(this);
            }else{
                finish();
            }
        }else{
            finish();
        }
    }

    // Decodes the Base64 receipt template, fills its {{key}} placeholders and shows it
    public final void loadStruk(String htmlStruk){
        try {
            GetDomainName getDomainName = new GetDomainName(KostumCetakStruk.this);
            // Base64.DEFAULT accepts line-wrapped input; invalid Base64 throws, and the catch
            // below reports it in a toast.
            byte[] decode = Base64.decode(htmlStruk, Base64.DEFAULT);
            String html64 = new String(decode, "UTF-8");
            // Nothing is rendered unless the reply carries json_struk_transaksi.
            if(strukJson.has("json_struk_transaksi")) {
                if (getIntent().hasExtra("membership_struk") &&
                        getIntent().getStringExtra("membership_struk") != null) {
                    try {
                        JSONObject object = new JSONObject(getIntent().getStringExtra("membership_struk"));
                        // The store name from membership_struk fills {{nama_toko}} before the
                        // general loop, so a nama_toko key in the reply finds no placeholder left
                        // to replace.
                        if (object.has("nama_toko") && !object.optString("nama_toko").isEmpty()) {
                            html64 = html64.replace("{{nama_toko}}", object.optString("nama_toko"));
                        }
                        if (object.has("path")) {
                            // The icon path goes into the nested object before the loop below
                            // turns that object into text, so it ends up inside the
                            // {{json_struk_transaksi}} substitution.
                            strukJson.optJSONObject("json_struk_transaksi").put("url_icon_aplikasi", "file://" + object.optString("path"));
                        }
                    } catch (Exception ignored) {
                    }
                }

                // Each top-level key replaces every {{key}} in the template; for example, a key
                // total with value 15000 turns {{total}} into 15000. Nested objects go in as their
                // JSON text, and placeholders with no matching key are left for
                // replacePlaceholders.
                Iterator itrKeys = strukJson.keys();
                String key;
                while (itrKeys.hasNext()) {
                    key = (String) itrKeys.next();
                    if (key.equals("json_struk_transaksi")) {
                        html64 = html64.replace("{{json_struk_transaksi}}", strukJson.optString(key));
                    } else {
                        html64 = html64.replace("{{" + key + "}}", strukJson.optString(key));
                    }
                }
                String html = AppHelper.replacePlaceholders(this, html64);
                // Relative links and resources in the receipt resolve against the app's primary
                // domain URL.
                webView.loadDataWithBaseURL(getDomainName.getPrimaryUrl(), html, "text/html", "UTF-8", null);
            }
        }catch (Exception e){
            e.printStackTrace();
            ToastUtils.error(1, this, "Gagal menggenerate halaman : "+e.getMessage()).show();
        }
    }

    @Override
    public final void onResult(int requestCode, String result) {
        if(nomorPembayaran == null) finish();
        if(requestCode == 1) {
            try {
                strukJson = new JSONObject(result);
                // Only an "ok" reply is rendered; other statuses and parse errors end silently.
                if (strukJson.optString("status").equals("ok")) {
                    String html = databaseHelper.getHtml("html_struk");
                    if (strukJson.has("versi_html")) {
                        // When the server reports 5 and the stored version is 4, the new template
                        // is requested. When both are 4, the stored HTML is used. If the stored
                        // HTML is null, nothing is shown.
                        if (strukJson.optInt("versi_html", 0) != databaseHelper.getVersion("html_struk")) {
                            // Request for struk html
                            HashMap<String, String> param = new HashMap<>();
                            param.put("url", getString(R.string.api_path) + "riwayat_transaksi/kostum_transaksi/get_struk_versi.php");
                            // Request 2 carries only the URL; its reply holds the template and its
                            // version.
                            new FileUploader(this, param, 2, this);
                        } else if (html != null) {
                            loadStruk(html);
                        }
                    } else if (html != null) {
                        loadStruk(html);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(requestCode == 2) {
            try{
                JSONObject object = new JSONObject(result);
                // All three keys must be present; saving with the received version makes the next
                // visit's comparison match, so request 2 is skipped.
                if(object.optString("status").equals("ok") && object.has("versi_html") &&
                        object.has("html")){
                    databaseHelper.saveHtml(object.optString("html"), "html_struk", object.optInt("versi_html"), 0);
                    loadStruk(object.optString("html"));
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onCancel() {

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu){
        getMenuInflater().inflate(R.menu.menu_cetak, menu);
        // Positions 0 and 2 refer to the item order in menu_cetak, so reordering that menu changes
        // which items appear.
        menu.getItem(0).setVisible(true);
        menu.getItem(2).setVisible(true);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item){
        int id = item.getItemId();
        if(id == android.R.id.home){
            finish();
        }else
        if(id == R.id.share){
            try{
                // Captures in colour; a null bitmap means captureBitmap has already shown an error
                // toast.
                Bitmap bitmap = captureBitmap(false);
                if(bitmap != null){
                    // insertImage writes the bitmap to the shared image store and returns a
                    // content URI string; the timestamped title keeps repeated shares distinct.
                    String path= MediaStore.Images.Media.insertImage(getContentResolver(), bitmap,"data" + System.currentTimeMillis(), null);
                    Uri uri=Uri.parse(path);
                    Intent share=new Intent(Intent.ACTION_SEND);
                    share.setType("image/png");
                    share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(share);
                }
            }catch (Exception e){
                // Any failure while sharing is shown to the user and also passed to
                // AppHelper.reportError.
                ToastUtils.error(1, this, e.getMessage()).show();
                AppHelper.reportError(this, e, null);
            }
        }else
        if(id == R.id.save){
            try{
                Bitmap bitmap = captureBitmap(false);
                if(bitmap != null){
                    // Android 10 and later save through a MediaStore insert into Pictures/<app
                    // label>; older versions write a file into the first external media directory
                    // and broadcast a media scan so the gallery lists it.
                    if(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q){
                        ContentResolver resolver = getContentResolver();
                        ContentValues contentValues = new ContentValues();
                        // Names look like Struk_<payment number>_<milliseconds>.jpg, so saving the
                        // same receipt twice creates two files.
                        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, "Struk_" + nomorPembayaran + "_" + System.currentTimeMillis() + ".jpg");
                        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                        String relativeLocation = Environment.DIRECTORY_PICTURES + File.separator + getString(R.string.app_name_label);
                        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relativeLocation);

                        final Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                        try {
                            final OutputStream stream = resolver.openOutputStream(Objects.requireNonNull(imageUri));
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                            Objects.requireNonNull(stream);
                            stream.close();

                            ToastUtils.success(1, this, "Struk berhasil disimpan ke Gallery").show();
                        } catch (Exception e) {
                            ToastUtils.error(1, this, e.toString()).show();
                        }
                    }else {
                        File appDir = new File(getExternalMediaDirs()[0], "Struk Transaksi " + getString(R.string.app_name_label));
                        if (!appDir.exists()) {
                            appDir.mkdir();
                        }
                        File file = new File(appDir, "Struk_" + nomorPembayaran + "_" + System.currentTimeMillis() + ".jpg");
                        FileOutputStream fop = new FileOutputStream(file);
                        try {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fop);
                            fop.flush();
                        } finally {
                            fop.close();
                        }
                        Uri contentUri = Uri.fromFile(file);
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri);
                        sendBroadcast(mediaScanIntent);

                        ToastUtils.success(1, this, "Struk berhasil disimpan ke Gallery").show();
                    }
                }
            }catch (Exception e){
                ToastUtils.error(1, this, e.toString()).show();
            }
        }else
        if(id == R.id.print) {
            // This method only builds the two-item list; handling of the choice is left to
            // DialogClickHandler with code 18.
            AlertDialogBuilder builder = new AlertDialogBuilder(this, 5);
            AlertParams params = (AlertParams) builder.params;
            params.title = "Pilih provider printer";
            String[] listItems = new String[2];
            listItems[0] = "Bluetooth via "+getString(R.string.app_name_label);
            listItems[1] = "Print lewat aplikasi lain";

            DialogClickHandler navigateDialog = new DialogClickHandler(18, this);
            builder.setItems(listItems, navigateDialog);

            params.cancelable = true;
            builder.show();
        }
        return super.onOptionsItemSelected(item);
    }

    public final Bitmap captureBitmap(boolean grayScale){
        try {
            final float scale = webView.getScale();
            // Content height is in CSS pixels, so it is scaled to screen pixels and rounded with
            // +0.5: a height of 1000 at scale 2.625 gives 2625.5, cast to 2625. Width is the
            // view's current width.
            int height = (int) (webView.getContentHeight() * scale + 0.5);
            int width = webView.getWidth();
            // A zero width or height, such as before layout, makes createBitmap throw; the catch
            // then shows a toast and the method returns null.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            webView.draw(canvas);
            if(grayScale){
                int w = bitmap.getWidth(), h = bitmap.getHeight();
                Bitmap outBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                int bmpSize = w * h, p = 0;
                int[] pix = new int[bmpSize], gray = new int[bmpSize];
                bitmap.getPixels(pix, 0, w, 0, 0, w, h);
                // The three weights sum to 1, so brightness runs from 0 to 1; alpha is ignored and
                // every output pixel is fully opaque.
                float rK = 0.2126F, gK = 0.7152F, bK = 0.0722F;
                double threshold = 0.4;
                // Turn each pixel pure white or pure black by its weighted brightness
                for(int i = 0; i < bmpSize; i++ ){
                    int r = pix[i] >> 16 & 0xFF, g = pix[i] >> 8 & 0xFF, b = pix[i] & 0xFF;
                    float opacity = r * rK / 255 + g * gK / 255 + b * bK / 255;
                    // Example: a pixel of (200,200,200) has brightness 0.784, above 0.4, and
                    // becomes white; a pixel of (100,100,100) has 0.392 and becomes black.
                    if(opacity > threshold){
                        gray[p++] = 0xFFFFFFFF;
                    }else{
                        gray[p++] = 0xFF000000;
                    }
                }
                outBitmap.setPixels(gray, 0, w, 0, 0, w, h);
                return outBitmap;
            }
            return bitmap;
        }catch (Exception e){
            ToastUtils.error(1, this, "Gagal menggenerate halaman : "+e.getMessage()).show();
        }
        return null;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both of the first two requested permissions must be granted; any other outcome shows a
        // toast instead.
        if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            WebSettings settings = webView.getSettings();
            settings.setMinimumFontSize(20);
            // Sets a minimum font size, then after 300 ms runs DispatchRunnable with these
            // settings and code 12.
            new Handler().postDelayed(new DispatchRunnable(KostumCetakStruk.this, settings, 12, false), 300);
        }else{
            ToastUtils.normal(this, "Izin aplikasi diperlukan", Toast.LENGTH_LONG).show();
        }
    }
}
