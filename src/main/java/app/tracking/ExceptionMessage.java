/*
 * Formats an exception for log output lazily, so the string is built only when the logger calls
 * get. Kind 1 prefixes "insert exception:" and kind 2 prefixes "startService exception=". Every
 * other kind, including 0 used by the tracker, returns the exception's toString.
 */
package app.tracking;

import delegate.ServiceLogTags;

import track.MessageSupplier;

public final class ExceptionMessage implements MessageSupplier {
    public final Exception exception;
    public final int kind;


    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                return this.exception.toString();
            case 1: {
                Exception exception = this.exception;
                return "insert exception:" + exception;
            }
            case 2: {
                String tag = ServiceLogTags.TAG;
                return "startService exception=" + this.exception;
            }
            case 3:
                return this.exception.toString();
            case 4:
                return this.exception.toString();
            case 5:
                return this.exception.toString();
            case 6:
                return this.exception.toString();
            default:
                return this.exception.toString();
        }
    }

    public ExceptionMessage(Exception exception, int kind) {
        this.kind = kind;
        this.exception = exception;
    }
}
