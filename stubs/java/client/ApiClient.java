// Stand-in for com.google.android.gms.common.api.GoogleApiClient (play-services-base): a client for
// Google APIs, kept by the login screen (co.zalnevex.AUTH.LoginActivity). What it holds is in
// app.concurrent.ApiTask.
package client;

public abstract class ApiClient {
}
