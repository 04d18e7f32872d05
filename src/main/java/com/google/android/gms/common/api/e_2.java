package com.google.android.gms.common.api;

/**
 * Play services' Api.ClientKey under its shrunk name. Keys compare by identity.
 */
public final class e_2 {
}
