/*
 * Wraps an okio ByteString and derives values from it: digest hashes the bytes with a named
 * MessageDigest algorithm into a new HashValue, and base64 encodes them as text.
 */
package hashing;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okio.ByteString;

/**
 * An immutable byte string, such as a digest.
 */
public final class HashValue {
    public final ByteString bytes;

    public HashValue(ByteString bytes) {
        this.bytes = bytes;
    }

    public HashValue digest(String algorithm) {
        try {
            return new HashValue(ByteString.of(MessageDigest.getInstance(algorithm).digest(bytes.toByteArray())));
        } catch (NoSuchAlgorithmException e) {
            // An unknown algorithm name surfaces as an unchecked AssertionError rather than a
            // checked exception.
            throw new AssertionError(e);
        }
    }

    public String base64() {
        return bytes.base64();
    }
}
