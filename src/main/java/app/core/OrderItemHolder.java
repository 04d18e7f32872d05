package app.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * AppCompat ActivityRecreator's lifecycle callbacks for an activity being recreated: item is
 * the token of the activity that is being recreated (set by DispatchRunnable kind 0, and the
 * callbacks are unregistered by kind 1).
 */
public final class OrderItemHolder implements Application.ActivityLifecycleCallbacks {
    public Object item;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
