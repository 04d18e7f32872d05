package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.contract.ActivityResultContract;

/**
 * Merged activity-result contract; kind 2 (the one the app constructs) is StartActivityForResult:
 * the launched intent is the input, the result an ActivityResult (result code and data).
 */
public final class S_2 extends ActivityResultContract<Intent, ActivityResult> {
    public S_2(int kind) {
    }

    @Override
    public Intent createIntent(Context context, Intent input) {
        return input;
    }

    @Override
    public ActivityResult parseResult(int resultCode, Intent intent) {
        return new ActivityResult(resultCode, intent);
    }
}
