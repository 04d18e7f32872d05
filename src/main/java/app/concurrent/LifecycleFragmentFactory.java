package app.concurrent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

import app.ui.listeners.CartAddCallback;

/**
 * Play services' LifecycleCallback.getFragment: the lifecycle fragment of an activity, added to
 * it the first time. It has a tag of its own: Play services' own fragment (its Task listeners
 * bound to an activity) keeps the library's tag.
 */
public final class LifecycleFragmentFactory {
    private static final String TAG = "LifecycleFragmentFactory";
    private static final WeakHashMap<FragmentActivity, WeakReference<lifecycle.Api>> ADDED =
            new WeakHashMap<>();

    public static LifecycleFragment getFragment(CartAddCallback host) {
        FragmentActivity activity = (FragmentActivity) host.activity;
        WeakReference<lifecycle.Api> ref = ADDED.get(activity);
        lifecycle.Api cached = ref != null ? ref.get() : null;
        if (cached != null) {
            return cached;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag(TAG);
        if (fragment instanceof lifecycle.Api) {
            ADDED.put(activity, new WeakReference<>((lifecycle.Api) fragment));
            return (lifecycle.Api) fragment;
        }
        lifecycle.Api created = new lifecycle.Api();
        manager.beginTransaction().add(created, TAG).commitAllowingStateLoss();
        ADDED.put(activity, new WeakReference<>(created));
        return created;
    }
}
