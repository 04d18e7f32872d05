package com.google.android.gms.common.api;

/**
 * Play services' Api under its shrunk name: an API with the builder of its client and the
 * key its client is stored under.
 */
public final class f_2 {
    public final Object clientBuilder;
    public final e_2 clientKey;

    public f_2(String name, Object clientBuilder, e_2 clientKey) {
        this.clientBuilder = clientBuilder;
        this.clientKey = clientKey;
    }
}
