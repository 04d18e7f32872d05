package androidx.emoji2.text;

/**
 * EmojiProcessor.EmojiProcessCallback (emoji2) under its obfuscated name: c = handleEmoji, called for
 * each emoji found in the text, returning whether processing goes on; a = getResult.
 */
public interface o_2<T> {
    T a();

    boolean c(CharSequence charSequence, int start, int end, v_2 rasterizer);
}
