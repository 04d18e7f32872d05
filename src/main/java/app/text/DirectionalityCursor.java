package app.text;

/**
 * BidiFormatter's directionality estimator (androidx BidiFormatter.DirectionalityEstimator): a
 * cursor over the text, pos being the index of the next character; characters below 1792 take
 * their directionality from a table.
 */
public final class DirectionalityCursor {
    public static final byte[] LOW_DIRECTIONALITY = new byte[1792];

    static {
        for (int i = 0; i < 1792; i++) {
            LOW_DIRECTIONALITY[i] = Character.getDirectionality(i);
        }
    }

    public final CharSequence text;
    public final int length;
    public int pos;
    public char currentChar;

    public DirectionalityCursor(CharSequence text) {
        this.text = text;
        this.length = text.length();
    }

    /** Steps back over the character before pos (a surrogate pair as one) and returns its directionality. */
    public byte previousDirectionality() {
        currentChar = text.charAt(pos - 1);
        if (Character.isLowSurrogate(currentChar)) {
            int codePoint = Character.codePointBefore(text, pos);
            pos -= Character.charCount(codePoint);
            return Character.getDirectionality(codePoint);
        }
        pos--;
        return currentChar < 1792 ? LOW_DIRECTIONALITY[currentChar] : Character.getDirectionality(currentChar);
    }
}
