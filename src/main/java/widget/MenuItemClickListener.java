package widget;

/**
 * The item-click listener an action menu view hands its selected items to
 * (ActionMenuView.OnMenuItemClickListener).
 */
public interface MenuItemClickListener {
}
