package widget;

/**
 * The menu-item click handler a toolbar asks after its menu providers
 * (Toolbar.OnMenuItemClickListener).
 */
public interface MenuItemHandler {
}
