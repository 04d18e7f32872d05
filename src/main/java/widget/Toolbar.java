package widget;

/**
 * The menu handling of a toolbar: K holds its menu providers, M_3 the click handler asked when no
 * provider takes an item.
 */
public final class Toolbar {
    public final MenuHost K = new MenuHost();
    public MenuItemHandler M_3;
}
