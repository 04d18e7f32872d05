package metadata;

import java.nio.ByteBuffer;

/**
 * The root table of an emoji font's metadata (emoji2's MetadataList): the buffer it is read from,
 * the table's position in it, and where its vtable starts and how long it is.
 */
public final class FontMetadata {
    public ByteBuffer buffer;
    public int position;
    public int vtableStart;
    public int vtableSize;
}
