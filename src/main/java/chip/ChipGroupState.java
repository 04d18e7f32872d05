package chip;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The private selection state of Material's ChipGroup (and the package-private internal listener
 * of Chip), which the copies of ChipGroup's inner listeners in this package work on.
 */
public final class ChipGroupState {
    /** True while the group itself changes checked states, so its own listener must not react. */
    public static boolean isProtected(ChipGroup group) {
        return (Boolean) read(group, "protectFromCheckedChange");
    }

    public static int checkedId(ChipGroup group) {
        return (Integer) read(group, "checkedId");
    }

    /** The listener the group puts on each of its chips. */
    public static CompoundButton.OnCheckedChangeListener tracker(ChipGroup group) {
        return (CompoundButton.OnCheckedChangeListener) read(group, "checkedStateTracker");
    }

    public static void setCheckedId(ChipGroup group, int id) {
        call(ChipGroup.class, "setCheckedId", new Class<?>[] {int.class}, group, id);
    }

    public static void setCheckedStateForView(ChipGroup group, int id, boolean checked) {
        call(ChipGroup.class, "setCheckedStateForView", new Class<?>[] {int.class, boolean.class}, group, id, checked);
    }

    public static void setInternalListener(Chip chip, CompoundButton.OnCheckedChangeListener listener) {
        call(Chip.class, "setOnCheckedChangeListenerInternal", new Class<?>[] {CompoundButton.OnCheckedChangeListener.class}, chip, listener);
    }

    private static Object read(ChipGroup group, String name) {
        try {
            Field field = ChipGroup.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(group);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void call(Class<?> type, String name, Class<?>[] parameters, Object target, Object... args) {
        try {
            Method method = type.getDeclaredMethod(name, parameters);
            method.setAccessible(true);
            method.invoke(target, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
