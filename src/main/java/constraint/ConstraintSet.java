package constraint;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * ConstraintSet whose per-view entries callers edit directly (mConstraints: view id to
 * ConstraintEntry); applyTo sets each entry's horizontal bias before applying the set.
 */
public class ConstraintSet extends androidx.constraintlayout.widget.ConstraintSet {
    public final HashMap mConstraints = new HashMap();

    @Override
    public void applyTo(ConstraintLayout constraintLayout) {
        for (Object o : mConstraints.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            setHorizontalBias((Integer) entry.getKey(), ((ConstraintEntry) entry.getValue()).params.bias);
        }
        super.applyTo(constraintLayout);
    }
}
