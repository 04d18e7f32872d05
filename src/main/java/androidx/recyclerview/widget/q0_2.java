package androidx.recyclerview.widget;

import android.content.Intent;
import android.provider.ContactsContract;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

/**
 * Merged class (R8), by constructing line. The contact picker of a web page: (fragment, callback)
 * registers the fragment for an activity result, and the holder made by (13) is given its launcher
 * (f) and receiver (g) by the activity that registers it; n() opens the phone-number picker, whose
 * result goes to g. Kind 11, (holder, activity, 11, false), is the activity's result callback:
 * it hands the result on to the holder's receiver.
 */
public final class q0_2 implements ActivityResultCallback<Object> {
    public final int kind;
    /** Kinds 0 and 13: the launcher. */
    public Object f;
    /** Kinds 0 and 13: the receiver of the picked contact. */
    public Object g;
    private final q0_2 holder;

    public q0_2(Fragment fragment, ActivityResultCallback<ActivityResult> callback) {
        this.kind = 0;
        this.holder = null;
        this.g = callback;
        this.f = fragment.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), callback);
    }

    public q0_2(int kind) {
        this.kind = kind;
        this.holder = null;
    }

    public q0_2(q0_2 holder, ComponentActivity activity, int kind, boolean unused) {
        this.kind = kind;
        this.holder = holder;
    }

    /** Opens the phone-number picker. */
    public void n() {
        ((ActivityResultLauncher) f).launch(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI));
    }

    @Override
    public void onActivityResult(Object result) {
        ((ActivityResultCallback) holder.g).onActivityResult(result);
    }
}
