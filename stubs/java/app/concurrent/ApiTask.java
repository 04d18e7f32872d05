// Stand-in for Play services' GoogleApiClient implementation (play-services-base): the activity the
// client was built for and the client of each API added to it, by the API's key.
package app.concurrent;

import com.google.android.gms.common.api.d_2;
import com.google.android.gms.common.api.e_2;

import base.BaseActivity;

import client.ApiClient;

import java.util.Map;

public final class ApiTask extends ApiClient {
    public final BaseActivity hostActivity;
    public final Map<e_2, d_2> apiClients;

    public ApiTask(BaseActivity hostActivity, Map<e_2, d_2> apiClients) {
        this.hostActivity = hostActivity;
        this.apiClients = apiClients;
    }
}
