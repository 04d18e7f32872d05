package app.authimpl;

import app.auth.AuthClient;

/**
 * Firebase Auth's token refresher (app.auth.AuthClient) as app.tagged.TaggedHolder creates it
 * for an app.
 */
public final class RefreshScheduler extends AuthClient {
}
