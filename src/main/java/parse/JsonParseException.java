package parse;

/**
 * Firebase Auth's error for stored JSON it cannot read back.
 */
public final class JsonParseException extends RuntimeException {
    public JsonParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
