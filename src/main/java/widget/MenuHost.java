package widget;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The menu providers of a toolbar (MenuHostHelper); g lists them in the order they are offered a
 * selected item.
 */
public final class MenuHost {
    public final CopyOnWriteArrayList g = new CopyOnWriteArrayList();
}
