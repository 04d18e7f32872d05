package t3;

import java.util.LinkedHashSet;
import java.util.Set;

public final class g {
    /** The elements as a set, in their first order, without repeats. */
    public static Set r0(Iterable elements) {
        Set set = new LinkedHashSet();
        for (Object element : elements) {
            set.add(element);
        }
        return set;
    }
}
