package com.google.android.gms.common.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import app.check.BaseGmsClient;

import client.AddressInfo;

import com.google.android.gms.common.api.d_2;
import com.google.android.gms.common.api.m;
import com.google.android.gms.common.api.n_2;

import feature.ApiFeature;

/**
 * Play services' GmsClient under its shrunk name: the client of one Play services API. A
 * subclass names its service (l, the descriptor; m, the start action), wraps the service binder
 * (f) and lists its features (h). getService (also k) answers only while the service is connected.
 */
public abstract class a_2 extends BaseGmsClient implements d_2 {
    public IInterface service;

    public a_2(Context context, Looper looper, int serviceId, AddressInfo clientSettings, m connectionCallbacks, n_2 connectionFailedListener) {
        super(looper);
    }

    /** requiresGooglePlayServices. */
    @Override
    public boolean d() {
        return true;
    }

    /** getMinApkVersion: the Play services version the API needs. */
    @Override
    public int e() {
        return 12451000;
    }

    /** createServiceInterface. */
    public abstract IInterface f(IBinder binder);

    /** getApiFeatures. */
    public ApiFeature[] h() {
        return new ApiFeature[0];
    }

    /** getGetServiceRequestExtraArgs. */
    public Bundle i() {
        return new Bundle();
    }

    /** getServiceDescriptor. */
    public abstract String l();

    /** getStartServiceAction. */
    public abstract String m();

    /** usesClientTelemetry. */
    public boolean o() {
        return false;
    }

    public final IInterface getService() {
        synchronized (lock) {
            if (connectionState != 4 || service == null) {
                throw new IllegalStateException("Not connected. Call connect() and wait for onConnected() to be called.");
            }
            return service;
        }
    }

    public final IInterface k() {
        return getService();
    }

    /** disconnect: drops the service; messages sent before this are ignored. */
    public void g(String reason) {
        disconnectCount.incrementAndGet();
        synchronized (lock) {
            service = null;
            connectionState = 1;
        }
    }
}
