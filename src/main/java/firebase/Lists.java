package firebase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * The immutable-list copy Firebase Auth takes of a list (its shaded ImmutableList.copyOf).
 */
public final class Lists {
    public static <T> List<T> copyOf(Collection<? extends T> values) {
        return Collections.unmodifiableList(new ArrayList<T>(values));
    }
}
