// Stand-in for Firebase Auth's own FirebaseUser implementation (firebase-auth), which also names
// the app the user belongs to; FirebaseAuth's current user is one of these.
package accounts;

public class ResultHolder extends app.session.ResultHolder {

    public ResultHolder(String appName, String phoneNumber) {
        super(appName, phoneNumber);
    }
}
