/*
 * Item with a fixed id, name and rank held as numeric text, plus mutable flags and order;
 * instances sort by the integer value of rank.
 */
package app.ui.timer;

public final class RankedItem implements Comparable {
    public final String id;
    public final String name;
    public final String rank;

    public String description;
    public Boolean enabled;
    public Boolean visible;
    public Boolean locked;

    public Integer order;

    public RankedItem(String id, String name, String rank) {
        // The Boolean flags start as false and order as 0, not null.
        this.enabled = false;
        this.visible = false;
        this.locked = false;
        this.order = 0;

        this.id = id;
        this.name = name;
        this.rank = rank;
    }

    public final void setEnabled(Boolean enabledStatus) {
        this.enabled = enabledStatus;
    }

    // Сравнивает объекты по числовому значению rank и возвращает разность этих значений
    @Override
    public final int compareTo(Object otherObj) {
        // Both ranks must parse as ints, otherwise NumberFormatException is thrown. Ranks "3" and
        // "10" give 3-10 = -7, so sorting is numeric, unlike string order.
        int otherRank = Integer.parseInt(String.valueOf(((RankedItem) otherObj).rank));
        return (Integer.parseInt(this.rank) - otherRank);
    }
}
