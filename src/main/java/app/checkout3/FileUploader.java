/*
 * Sends multipart POST requests with form fields, and image files when built from an Activity, to
 * the URL stored in the params map under "url". The Context constructor builds and sends its
 * request at once on a new client. The Activity constructors call upload, which reuses clients
 * held in static fields for the whole process. Those clients share one disk cache and one set of
 * certificate pins, and a backup-address client is used after a recorded DNS failure. After the
 * caller's params, every request gets the same trailing fields: r, the user id and token when
 * known, pkg and api.
 */
package app.checkout3;

import co.zalnevex.R;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.util3.AppHelper;
import review.ReviewDispatcher;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public final class FileUploader {

    public final ResultCallback callback;
    /**
     * Set by the constructors: 2 for the Context constructor, 1 for the two-argument Activity
     * constructor, and the caller's value for the three-argument one; this class never reads it.
     */
    public final int mode;
    /**
     * True only for the two-argument Activity constructor.
     */
    public final boolean async;
    /**
     * Every file part built in upload gets this media type, whatever the file really contains.
     */
    public final MediaType mimeType = MediaType.parse("image/*");
    /**
     * This is the caller's own map, and it is changed here: the "url" key is removed so the URL is
     * not sent as a form field.
     */
    public final HashMap params;
    public final Activity activity;
    public final Context context;

    /**
     * These fields are static, so every instance in the process shares one response cache and the
     * two clients below; upload creates them on first need.
     */
    private static Cache uploadCache;
    private static S3.E_2 uploadClient;
    private static S3.E_2 backupClient;
    /**
     * The address backupClient was built for; when the stored address differs from it,
     * backupClient is rebuilt.
     */
    private static String backupHost;

    public FileUploader(Context context, HashMap params, ResultCallback callback){
        this.async = false;
        this.params = params;
        mode = 2;
        this.context = context;
        this.activity = null;
        this.callback = callback;
        // The URL is read before it is removed, so it is used as the request target but is not
        // sent as a form part.
        String urlUpload = (String) params.get("url");
        params.remove("url");
        final S3.D_2 clientBuilder = new S3.D_2();
        clientBuilder.a(10L);
        clientBuilder.c(15L);
        clientBuilder.b(50L, TimeUnit.SECONDS);
        final S3.E_2 client = new S3.E_2(clientBuilder);

        MultipartBody.Builder requestBodyBuilder = new MultipartBody.Builder();
        requestBodyBuilder.setType(MultipartBody.FORM);
        // Keys with null values are skipped here, while upload stops entirely at the first one.
        if (!params.isEmpty()) {
            for (String o : ((Set<String>) params.keySet())) {
                if (params.get(o) != null) {
                    String key = o;
                    final String value = (String) params.get(key);
                    requestBodyBuilder.addFormDataPart(key, value);
                }
            }
        }
        // These fields come after the caller's params, so a caller key with the same name adds a
        // second part rather than replacing it.
        requestBodyBuilder.addFormDataPart("r", context.getString(R.string.app_secret_key));
        // The user id and token are sent only when the stored id is neither "none" nor empty, so a
        // signed-out user sends neither.
        if (!AppHelper.getUserId(context).equals("none") && !AppHelper.getUserId(context).equals("")) {
            requestBodyBuilder.addFormDataPart("id_user", AppHelper.getUserId(context));
            requestBodyBuilder.addFormDataPart("token", AppHelper.getUserToken(context));
        }
        requestBodyBuilder.addFormDataPart("pkg", context.getPackageName());
        requestBodyBuilder.addFormDataPart("api", "82");
        final MultipartBody formBody = requestBodyBuilder.build();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(urlUpload);
        requestBuilder.method("POST", formBody);
        Request request = requestBuilder.build();
        new W3.i_2(client, request, false).e(new androidx.biometric.v_2(20, this));
    }

    /**
     * Does nothing for an instance built by the Context constructor, because that constructor
     * leaves activity null.
     */
    public final void upload(String urlUpload){
        Log.i("cek",params.toString());
        // The constructors pass the URL in as an argument but leave it in the map, so it is
        // removed here before the body is built.
        params.remove("url");
        if(activity != null){

            SharedPreferences appPrefs = activity.getSharedPreferences("settings", Context.MODE_PRIVATE);
            // Certificate pins for the upload host
            final ArrayList pins = new ArrayList();
            String[] hashes = new String[]{"sha256/E3tYcwo9CiqATmKtpMLW5V+pzIq+ZoDmpXSiJlXGmTo="};
            for (String part : hashes) {
                pins.add(new S3.k_2(part));
            }
            hashes = new String[]{"sha256/i7ToSpX8gIDhcgZ77p/AnBtRz9etCCTxtdzkwty5jiM="};
            for (String part : hashes) {
                pins.add(new S3.k_2(part));
            }
            hashes = new String[]{"sha256/4rS9vbYV+6Fqy7v185t9qc99cWRc4sLvkHJ8mKtEenA="};
            for (String part : hashes) {
                pins.add(new S3.k_2(part));
            }
            // The pinner is rebuilt on every call but is only installed when a client is first
            // built or rebuilt.
            final S3.m certPinner = new S3.m(t3.g.r0(pins), null);

            final S3.E_2 client;
            if (uploadCache == null) {
                // 10485760 bytes is 10 × 1024 × 1024, so this is a 10 MiB cache in the app's cache
                // directory, created once per process.
                uploadCache = new Cache(activity.getCacheDir(), 10485760);
            }
            // After a DNS failure, resolve through the stored backup address instead
            if (appPrefs.getBoolean("is_dns_failed", false) && appPrefs.contains("url_backup_failed")) {
                // The default value here is never used, because contains() was checked on the line
                // above.
                String backupAddress = appPrefs.getString("url_backup_failed", "203.0.113.10");
                // The backup client is rebuilt only when none exists yet or the stored address has
                // changed since it was built; otherwise the existing one is reused.
                if (backupClient == null || !backupAddress.equals(backupHost)) {
                final S3.D_2 clientBuilder = new S3.D_2();
                clientBuilder.k = uploadCache;
                clientBuilder.a(20L);
                androidx.biometric.v_2 backupDns = new androidx.biometric.v_2();
                backupDns.f = backupAddress;
                if (!backupDns.equals(clientBuilder.l)) {
                    clientBuilder.B = null;
                }
                clientBuilder.l = backupDns;
                clientBuilder.c(20L);
                clientBuilder.b(30L, TimeUnit.SECONDS);
                if (!certPinner.equals(clientBuilder.u)) {
                    clientBuilder.B = null;
                }
                clientBuilder.u = certPinner;
                clientBuilder.d.add(new CacheControlInterceptor());
                backupClient = new S3.E_2(clientBuilder);
                backupHost = backupAddress;
                }
                client = backupClient;
            } else {
                // This client is built once per process, so changed timeouts or pins here have no
                // effect until the process restarts.
                if (uploadClient == null) {
                final S3.D_2 clientBuilder = new S3.D_2();
                clientBuilder.k = uploadCache;
                clientBuilder.a(10L);
                clientBuilder.c(15L);
                clientBuilder.b(50L, TimeUnit.SECONDS);
                if (!certPinner.equals(clientBuilder.u)) {
                    clientBuilder.B = null;
                }
                clientBuilder.u = certPinner;
                clientBuilder.d.add(new CacheControlInterceptor());
                uploadClient = new S3.E_2(clientBuilder);
                }
                client = uploadClient;
            }
            MultipartBody.Builder requestBodyBuilder = new MultipartBody.Builder();
            requestBodyBuilder.setType(MultipartBody.FORM);
            if (params.size() > 0) {
                for (String o : ((Set<String>) params.keySet())) {
                    if (params.get(o) != null) {
                        String key = o;
                        if (key.contains("filename")) {
                            String value = (String) params.get(key);
                            File filename = new File(value);
                            String name = filename.getName();
                            RequestBody body = RequestBody.create(mimeType, filename);
                            MultipartBody.Part filePart = MultipartBody.Part.createFormData(key, name, body);
                            requestBodyBuilder.addPart(filePart);

                        } else {
                            final String value = (String) params.get(key);
                            requestBodyBuilder.addFormDataPart(key, value);
                        }
                    } else {
                        // A null value ends upload at once: the parts added so far are dropped and
                        // no request is built or sent.
                        return;
                    }
                }
            }
            requestBodyBuilder.addFormDataPart("r", activity.getString(R.string.app_secret_key));
            if (!AppHelper.getUserId(activity).equals("none") && !AppHelper.getUserId(activity).equals("")) {
                requestBodyBuilder.addFormDataPart("id_user", AppHelper.getUserId(activity));
                requestBodyBuilder.addFormDataPart("token", AppHelper.getUserToken(activity));
            }
            requestBodyBuilder.addFormDataPart("pkg", activity.getPackageName());
            requestBodyBuilder.addFormDataPart("api", "82");
            final MultipartBody formBody = requestBodyBuilder.build();
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(urlUpload);
            requestBuilder.method("POST", formBody);
            Request request = requestBuilder.build();
            new W3.i_2(client, request, false).e(new ReviewDispatcher(13,this));
        }
    }

    /**
     * Reads the URL and calls upload straight away, so constructing the object sends the request.
     */
    public FileUploader(Activity activity, HashMap params, ResultCallback callback){
        this.params = params;
        mode = 1;
        this.activity = activity;
        this.callback = callback;
        async = true;
        this.context = null;
        String urlUpload = (String) params.get("url");

        upload(urlUpload);
    }
    /**
     * Same as the constructor above, except that the caller picks the mode and async stays false.
     */
    public FileUploader(Activity activity, HashMap params, int mode, ResultCallback callback){
        this.async = false;
        this.params = params;
        this.mode = mode;
        this.activity = activity;
        this.callback = callback;
        this.context = null;
        String urlUpload = (String) params.get("url");

        upload(urlUpload);
    }
}
