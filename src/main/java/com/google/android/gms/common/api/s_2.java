package com.google.android.gms.common.api;

/**
 * The retryable failure of a Firebase Auth call (shrunk name): a call that failed with it is
 * executed once more.
 */
public class s_2 extends RuntimeException {
}
