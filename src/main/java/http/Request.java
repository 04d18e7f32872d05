package http;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.google.firebase.FirebaseApp;

import ipc.RpcClient;

import java.util.Map;
import java.util.concurrent.ExecutionException;

/**
 * An HTTP request as built by the request builder (app/auth/MessagingHolder kind 3). Only
 * requests without a body (GET, HEAD) are sent.
 */
public final class Request {
    public final ApiTask url;
    public final String method;
    public final Headers headers;

    public Request(ApiTask url, String method, Headers headers, Object body, Map tags) {
        this.url = url;
        this.method = method;
        this.headers = headers;
    }

    public okhttp3.Request toOkHttp() {
        return new okhttp3.Request.Builder()
                .url(url.url)
                .headers(headers.headers)
                .method(method, null)
                .build();
    }

    // The same name also stands for Firebase Messaging's GmsRpc (app/auth/MessagingHolder kind 4):
    // the app a token is requested for and the Rpc that sends the request.
    public Object app;
    public Object rpcClient;

    /** The attributes every token request carries: sender, app id and versions. */
    public void setDefaultAttributes(String senderId, Bundle extras, boolean installationIdEnabled)
            throws InterruptedException, ExecutionException {
        FirebaseApp firebaseApp = (FirebaseApp) app;
        RpcClient rpc = (RpcClient) rpcClient;
        extras.putString("scope", "*");
        extras.putString("sender", senderId);
        extras.putString("subtype", senderId);
        extras.putString("gmp_app_id", firebaseApp.getOptions().getApplicationId());
        extras.putString("gmsv", Integer.toString(rpc.metadata.gmsVersion()));
        extras.putString("osv", Integer.toString(Build.VERSION.SDK_INT));
        try {
            PackageInfo info = rpc.context.getPackageManager().getPackageInfo(rpc.context.getPackageName(), 0);
            extras.putString("app_ver", Integer.toString(info.versionCode));
            extras.putString("app_ver_name", info.versionName);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        extras.putString("firebase-app-name-hash", Integer.toString(firebaseApp.getName().hashCode()));
    }
}
