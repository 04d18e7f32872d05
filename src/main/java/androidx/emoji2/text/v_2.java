package androidx.emoji2.text;

/**
 * TypefaceEmojiRasterizer (emoji2) under its obfuscated name, over this emoji2's EmojiMetadata: a is
 * the emoji's metadata, c its cached flags, where bit 4 marks an emoji the system font should draw.
 */
public final class v_2 {
    public EmojiMetadata a;
    public volatile int c;
}
