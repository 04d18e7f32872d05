package app.lifecycle;

import android.os.Bundle;

import com.google.android.gms.dynamic.LifecycleDelegate;

import java.util.LinkedList;

/**
 * Play services' DeferredLifecycleHelper (the map fragment's): the lifecycle delegate once it is
 * created, the steps queued before that, and the state saved meanwhile.
 */
public class DeferredHelper {
    private LifecycleDelegate delegate;
    private final LinkedList<PendingAction> pendingActions = new LinkedList<>();

    public LifecycleDelegate getDelegate() {
        return delegate;
    }

    public void setDelegate(LifecycleDelegate delegate) {
        this.delegate = delegate;
    }

    public LinkedList<PendingAction> getPendingActions() {
        return pendingActions;
    }

    public void setSavedState(Bundle savedState) {
    }
}
