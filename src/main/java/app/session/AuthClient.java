package app.session;

/**
 * Firebase Auth's token refresher (app.auth.AuthClient) under the name its retry after a failed
 * refresh (app.callback.CallbackDispatcher) uses.
 */
public class AuthClient extends app.auth.AuthClient {
}
