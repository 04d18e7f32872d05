package touch;

/**
 * What a TouchImageView is doing with the user's touch: nothing, dragging the image, pinching,
 * or letting a fling run out.
 */
public enum TouchMode {
    NONE, DRAG, ZOOM, FLING
}
