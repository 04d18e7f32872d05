package text;

/**
 * Material's TextDrawableHelper.TextDrawableDelegate: told when the text layout must be redone.
 */
public interface TextLayoutListener {
    void onTextLayoutChanged();
}
