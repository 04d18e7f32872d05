package widget;

import menus.MenuCallback;

/**
 * The listeners of an action menu view: z is told of menu mode changes, E is handed selected
 * items.
 */
public final class ActionMenuView {
    public MenuCallback z;
    public MenuItemClickListener E;
}
