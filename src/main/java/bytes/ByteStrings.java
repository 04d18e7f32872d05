/*
 * Wraps the given bytes as an okio ByteString inside a HashValue.
 */
package bytes;

import hashing.HashValue;
import okio.ByteString;

public final class ByteStrings {
    public static HashValue toByteString(byte[] data) {
        return new HashValue(ByteString.of(data));
    }
}
