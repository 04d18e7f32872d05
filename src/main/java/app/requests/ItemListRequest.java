package app.requests;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;

/**
 * Firebase Auth's reload of the signed-in user after a sign-in. The user is the current user of
 * its app's auth on this device, so the reload gives that user; a user that is no longer signed
 * in fails it. The kind only told merged calls apart.
 */
public final class ItemListRequest extends ItemListHolder {
    public ItemListRequest(int kind) {
        super("reload");
    }

    @Override
    public Task<Object> run() {
        FirebaseAuth auth = FirebaseAuth.getInstance(FirebaseApp.getInstance(resultHolder.appName));
        if (auth.getCurrentUser() != resultHolder) {
            return Tasks.forException(new IllegalStateException("The user is no longer signed in."));
        }
        return Tasks.forResult((Object) resultHolder);
    }
}
