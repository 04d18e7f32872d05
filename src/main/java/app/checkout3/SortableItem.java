/*
 * Holds a named, labelled entry with a priority, a limit, a list of items and an enabled flag;
 * only index can change after construction.
 */
package app.checkout3;

import java.util.ArrayList;

public final class SortableItem implements Comparable<SortableItem> {
    public final String name;
    public final String label;
    public final Integer priority;
    public final Integer limit;
    public final ArrayList<Object> items;
    public final Boolean enabled;
    public Integer index;

    public SortableItem(String name, String label, Integer priority, Integer limit, ArrayList<Object> items, Boolean enabled) {
        this.name = name;
        this.label = label;
        this.priority = priority;
        this.limit = limit;
        this.items = items;
        this.enabled = enabled;
    }

    public final String getLabel() {
        return label;
    }

    public final Integer getLimit() {
        return limit;
    }

    public final void setIndex(Integer index) {
        this.index = index;
    }

    @Override
    public final int compareTo(SortableItem o) {
        // Sorts by ascending priority: priorities 1 and 3 give -2, so 1 comes first. Both
        // priorities are unboxed, so neither may be null.
        return this.priority - o.priority;
    }
}
