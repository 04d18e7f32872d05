package callbacks;

import androidx.core.provider.FontsContractCompat;
import androidx.fragment.app.Fragment;

import app.home.TransactionsFragment;

import co.zalnevex.DASHBOARD.Dashboard_New;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Callbacks of AppHandler, by kind: 4 receives the sign-in that follows an already-linked phone
 * number, 7 refreshes the dashboard's transaction list after its counters changed. As a font
 * request callback it keeps FontRequestCallback's behaviour.
 */
public class CallbackHandler extends FontsContractCompat.FontRequestCallback implements OnCompleteListener<Object> {
    public final Object target;

    public CallbackHandler(int kind, Object target) {
        this.target = target;
    }

    /**
     * Kind 4: the result goes through the same verification handling (target, the AppHandler)
     * as the link attempt.
     */
    @Override
    public void onComplete(Task<Object> task) {
        ((OnCompleteListener<Object>) this.target).onComplete(task);
    }

    /**
     * Kind 7: every transaction list shown on the dashboard loads again.
     */
    public void refresh() {
        Dashboard_New dashboard = (Dashboard_New) this.target;
        if (dashboard.isFinishing()) {
            return;
        }
        for (Fragment fragment : dashboard.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TransactionsFragment && fragment.isAdded()) {
                ((TransactionsFragment) fragment).loadTransactions(null);
            }
        }
    }
}
