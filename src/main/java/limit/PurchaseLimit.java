package limit;

/**
 * The purchase restriction (batasan) of one checkout group: whether the shop limits what may be
 * bought in it.
 */
public final class PurchaseLimit {

    public final boolean active;

    public PurchaseLimit(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

}
