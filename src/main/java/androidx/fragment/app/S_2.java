package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.a_2;
import androidx.activity.result.contract.ActivityResultContract;

/**
 * Merged activity-result contract; kind 2 (the one the app constructs) is StartActivityForResult:
 * the launched intent is the input, the result an a_2 (result code and data).
 */
public final class S_2 extends ActivityResultContract<Intent, a_2> {
    public S_2(int kind) {
    }

    @Override
    public Intent createIntent(Context context, Intent input) {
        return input;
    }

    @Override
    public a_2 parseResult(int resultCode, Intent intent) {
        return new a_2(resultCode, intent);
    }
}
