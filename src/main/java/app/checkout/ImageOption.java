/*
 * Pairs a display label with an image URL for one selectable list row.
 */
package app.checkout;

public final class ImageOption {

    public final String imageUrl;
    public final String label;

    public ImageOption(String label, String imageUrl) {
        this.imageUrl = imageUrl;
        this.label = label;
    }
}
