package app.ui.timer;

/**
 * Shortcut tile to a custom page: its icon, title and page id.
 */
public final class PageItem {

    public final String imageUrl;
    public final String title;
    public final String pageId;

    public PageItem(String imageUrl, String title, String pageId) {
        this.imageUrl = imageUrl;
        this.title = title;
        this.pageId = pageId;
    }

}
