package androidx.coordinatorlayout.widget;

import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.util.Map;

/**
 * The package-private parts of CoordinatorLayout that the copies of its inner classes in
 * package coordinator use: the behavior package and constructor cache, and the hierarchy
 * listener the layout forwards to.
 */
public final class CoordinatorAccess {
    public static final String WIDGET_PACKAGE_NAME = CoordinatorLayout.WIDGET_PACKAGE_NAME;
    public static final Class<?>[] CONSTRUCTOR_PARAMS = CoordinatorLayout.CONSTRUCTOR_PARAMS;
    public static final ThreadLocal<Map<String, Constructor<CoordinatorLayout.Behavior>>> sConstructors = CoordinatorLayout.sConstructors;

    public static ViewGroup.OnHierarchyChangeListener hierarchyListener(CoordinatorLayout layout) {
        return layout.mOnHierarchyChangeListener;
    }

    public static void childViewsChanged(CoordinatorLayout layout, int type) {
        layout.onChildViewsChanged(type);
    }
}
