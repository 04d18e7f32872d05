package i2;

/** Material's NavigationBarItemView under its shrunk name: getItemData() is its menu item. */
public interface a_2 {
    i.p_2 getItemData();
}
