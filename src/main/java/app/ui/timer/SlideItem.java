package app.ui.timer;

/**
 * One banner of a home slider: its image, and the destination and destination type that a tap
 * opens.
 */
public final class SlideItem {

    public final String imageUrl;
    public final String target;
    public final String type;

    public SlideItem(String imageUrl, String target, String type) {
        this.imageUrl = imageUrl;
        this.target = target;
        this.type = type;
    }

}
