package app.session;

/**
 * Firebase Auth's own FirebaseUser, which also names the app the user belongs to.
 */
public abstract class ResultHolder extends app.auth.internal.ResultHolder {
    public final String appName;

    protected ResultHolder(String appName, String phoneNumber) {
        super(phoneNumber);
        this.appName = appName;
    }
}
