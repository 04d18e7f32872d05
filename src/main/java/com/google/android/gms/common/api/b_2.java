package com.google.android.gms.common.api;

/**
 * Play services' Api.ApiOptions under its shrunk name: the options handed to an Api client.
 */
public interface b_2 {
}
