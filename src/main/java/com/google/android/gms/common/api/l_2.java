package com.google.android.gms.common.api;

import app.concurrent.ApiTask;

import base.BaseActivity;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import java.util.LinkedHashMap;
import java.util.Map;

import signin.SignInService;

/**
 * Play services' GoogleApiClient.Builder under its shrunk name, as the sign-in screens build their
 * client: a adds an API with its options (its client is built at once, by the API's client
 * builder), b builds the client. h is the activity wrapper the client is managed with, i its
 * client id and j the listener of a failed connection.
 */
public final class l_2 {
    public final BaseActivity activity;
    public Object h;
    public int i;
    public n_2 j;
    private final Map<e_2, d_2> clients = new LinkedHashMap<>();

    public l_2(BaseActivity activity) {
        this.activity = activity;
    }

    public l_2 a(f_2 api, Object options) {
        SignInService.Builder builder = (SignInService.Builder) api.clientBuilder;
        clients.put(api.clientKey, builder.build((GoogleSignInOptions) options));
        return this;
    }

    public ApiTask b() {
        return new ApiTask(activity, clients);
    }
}
