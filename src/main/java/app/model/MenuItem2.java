package app.model;

/**
 * One row of the account tab's menu. kind 0 is an entry with an info line, 1 an entry without,
 * 2 a heading. type is the AppHelper.handleMenuAction target (1 product, 2 category, 3 custom
 * page, 4 promo, 5 cart, …) and value its id. fallbackUrl is loaded when imageUrl is empty.
 */
public final class MenuItem2 {

    public final int kind;
    public final String title;
    public final String imageUrl;
    public final String fallbackUrl;
    public final int type;
    public final String value;

    public MenuItem2(int kind, String title, String imageUrl, String fallbackUrl, int type, String value) {
        this.kind = kind;
        this.title = title;
        this.imageUrl = imageUrl;
        this.fallbackUrl = fallbackUrl;
        this.type = type;
        this.value = value;
    }

}
