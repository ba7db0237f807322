/*
 * An IOException subtype that carries a message, a cause, or both. Each constructor passes its
 * arguments unchanged to the matching IOException constructor.
 */
package errors;

import java.io.IOException;

public final class StreamException extends IOException {
    private static final long serialVersionUID = 0x1;

    public StreamException(final String detailMessage) {
        super(detailMessage);
    }

    public StreamException(final Throwable throwable) {
        super(throwable);
    }

    public StreamException(final String detailMessage, final Throwable throwable) {
        super(detailMessage, throwable);
    }
}
