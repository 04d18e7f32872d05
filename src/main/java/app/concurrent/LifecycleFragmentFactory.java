package app.concurrent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.ui.listeners.CartAddCallback;

/**
 * Play services' LifecycleCallback.getFragment: the lifecycle fragment of an activity, added to
 * it the first time. It has a tag of its own: Play services' own fragment (its Task listeners
 * bound to an activity) keeps the library's tag.
 */
public final class LifecycleFragmentFactory {
    private static final String TAG = "LifecycleFragmentFactory";

    public static LifecycleFragment getFragment(CartAddCallback host) {
        FragmentManager manager = ((FragmentActivity) host.activity).getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag(TAG);
        if (fragment instanceof lifecycle.Api) {
            return (lifecycle.Api) fragment;
        }
        lifecycle.Api created = new lifecycle.Api();
        manager.beginTransaction().add(created, TAG).commitAllowingStateLoss();
        return created;
    }
}
