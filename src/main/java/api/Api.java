package api;

import android.app.Activity;

import androidx.biometric.s_2;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import app.checkout3.FileUploader;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fire-and-forget form POST of params to params["url"]. With an activity it goes through
 * FileUploader, and a reply carrying is_dns_failed and url_backup_failed is kept in the "settings"
 * preferences (DispatchRunnable kind 22). Without one only the params themselves are sent and the
 * reply is dropped.
 */
public class Api {
    public final Activity activity;

    public Api(Activity activity, HashMap params) {
        this.activity = activity;
        new FileUploader(activity, params, new s_2(21, this));
    }

    public Api(HashMap params) {
        this.activity = null;
        String url = (String) params.remove("url");
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Object o : params.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            if (entry.getValue() != null) {
                body.addFormDataPart((String) entry.getKey(), (String) entry.getValue());
            }
        }
        Request request = new Request.Builder().url(url).post(body.build()).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }
}
