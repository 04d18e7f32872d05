/*
 * Per-child layout settings for a coordinator parent: gravity, anchor, keyline, inset edges, a
 * behavior and runtime flags. Every constructor sets the same defaults: anchorId and anchorGravity
 * -1, the other ints 0, and a new insetRect. Only the attribute constructor reads styled
 * attributes. It may also create a behavior from a class name through parseBehavior, which keeps
 * reflected constructors in the map held by CoordinatorAccess.sConstructors.
 */
package coordinator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorAccess;

import app.res.ids.StyleableIds;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import util.EmptyChecker;

public final class CoordinatorLayoutParams extends ViewGroup.MarginLayoutParams {
    /**
     * The constructors here set this only when a non-empty behavior name is in the attributes;
     * otherwise it stays null.
     */
    public CoordinatorBehavior behavior;
    /**
     * isBlocked reads this flag for type 1, and blockedTouch for type 0.
     */
    public boolean blockedNestedScroll;
    public boolean blockedTouch;
    public View anchorView;
    public View dependentView;
    public int dodgeInsetEdges;
    public int gravity;
    public int insetEdge;
    public int keyline;
    public final Rect insetRect;
    public boolean dirty;
    public int anchorId;
    public int anchorGravity;
    public int layoutTop;
    public int layoutLeft;
    /**
     * True whenever the attributes held a behavior value, even an empty one for which
     * parseBehavior returned null.
     */
    public boolean hasBehavior = false;

    public CoordinatorLayoutParams() {
        // -2 for both width and height is ViewGroup.LayoutParams.WRAP_CONTENT.
        super(-2, -2);
        gravity = 0;
        keyline = 0;
        anchorGravity = -1;
        anchorId = -1;
        insetEdge = 0;
        dodgeInsetEdges = 0;
        insetRect = new Rect();
    }

    public CoordinatorLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
        gravity = 0;
        keyline = 0;
        anchorGravity = -1;
        anchorId = -1;
        insetEdge = 0;
        dodgeInsetEdges = 0;
        insetRect = new Rect();
        // The indices read below are positions in StyleableIds.attrIdsSecondary, so that array's
        // order must match them.
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableIds.attrIdsSecondary);
        gravity = array.getInteger(0, 0);
        anchorId = array.getResourceId(1, -1);
        keyline = array.getInteger(2, 0);
        anchorGravity = array.getInteger(6, -1);
        insetEdge = array.getInt(5, 0);
        dodgeInsetEdges = array.getInt(4, 0);
        this.hasBehavior = array.hasValue(3);
        if(this.hasBehavior) {
            this.behavior = CoordinatorLayoutParams.parseBehavior(context, attrs, array.getString(3));
        }
        // The array is recycled here and must not be read after this point.
        array.recycle();
        // The behavior is bound only after every field is filled, so bindLayoutParams sees the
        // final values.
        if(this.behavior != null) {
            this.behavior.bindLayoutParams(this);
        }
    }

    /**
     * Only the base size and margin fields come from source; gravity, anchor, behavior and the
     * other fields start at their defaults, as in the copy constructors below.
     */
    public CoordinatorLayoutParams(CoordinatorLayoutParams source) {
        super(source);
        gravity = 0;
        keyline = 0;
        anchorGravity = -1;
        anchorId = -1;
        insetEdge = 0;
        dodgeInsetEdges = 0;
        insetRect = new Rect();
    }

    public CoordinatorLayoutParams(ViewGroup.MarginLayoutParams source) {
        super(source);
        gravity = 0;
        keyline = 0;
        anchorGravity = -1;
        anchorId = -1;
        insetEdge = 0;
        dodgeInsetEdges = 0;
        insetRect = new Rect();
    }

    public CoordinatorLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
        gravity = 0;
        keyline = 0;
        anchorGravity = -1;
        anchorId = -1;
        insetEdge = 0;
        dodgeInsetEdges = 0;
        insetRect = new Rect();
    }

    /**
     * Any type other than 0 or 1 reports not blocked.
     */
    public final boolean isBlocked(int type) {
        switch(type) {
            case 0: {
                return this.blockedTouch;
            }
            case 1: {
                return this.blockedNestedScroll;
            }
            default: {
                return false;
            }
        }
    }

    /**
     * Resolves the name to a class, reuses a cached constructor when there is one, and builds a
     * new instance from (context, attrs) on each call; e.g. ".MyBehavior" in app package
     * "com.example" resolves to "com.example.MyBehavior".
     */
    static CoordinatorBehavior parseBehavior(Context context, AttributeSet attrs, String name) {
        if(TextUtils.isEmpty(name)) {
            return null;
        }
        // Names starting with '.' are relative to the app package, bare names to the widget package
        String className = name.startsWith(".") ? context.getPackageName() + name : (name.indexOf(46) >= 0 || TextUtils.isEmpty(CoordinatorAccess.WIDGET_PACKAGE_NAME) ? name : CoordinatorAccess.WIDGET_PACKAGE_NAME + '.' + name);
        try {
            // The cache map is created on first use and stored back, so later calls share it.
            Map constructors = (Map)CoordinatorAccess.sConstructors.get();
            if(constructors == null) {
                constructors = new HashMap();
                CoordinatorAccess.sConstructors.set(constructors);
            }
            Constructor constructor = (Constructor)constructors.get(className);
            if(constructor == null) {
                // Passing false loads the class without running its static initialisers; they run
                // when the constructor is first invoked.
                Class behaviorClass = Class.forName(className, false, context.getClassLoader());
                // Only a public constructor whose parameters match CONSTRUCTOR_PARAMS is found,
                // and newInstance passes exactly a context and the attrs to it.
                Constructor loaded = behaviorClass.getConstructor(CoordinatorAccess.CONSTRUCTOR_PARAMS);
                loaded.setAccessible(true);
                constructors.put(className, loaded);
                constructor = loaded;
            }
            return (CoordinatorBehavior)constructor.newInstance(new Object[]{context, attrs});
        }
        catch(Exception exception) {
            // Any reflection failure, including a class that is not a CoordinatorBehavior (a
            // ClassCastException), is rethrown as a RuntimeException that names the class.
            throw new RuntimeException(EmptyChecker.concat("Could not inflate Behavior subclass ", className), exception);
        }
    }
}
