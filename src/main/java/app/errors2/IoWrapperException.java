/*
 * Wraps an IOException in an unchecked exception and keeps it in two fields besides the cause.
 */
package app.errors2;

import java.io.IOException;

public final class IoWrapperException extends RuntimeException {
    public final IOException cause;
    public IOException ioError;

    public IoWrapperException(IOException ioe) {
        super(ioe);
        this.cause = ioe;
        this.ioError = ioe;
    }

}
