/*
 * Rebuilds an exception by reflection from an ExceptionInfo's class name and message and wraps it
 * in an unchecked exception, so a caller can later rethrow the cause as its own type.
 */
package com.oplus.epona;

import java.lang.reflect.Constructor;

import app.debug.DebugLog;

final class ParcelableException extends RuntimeException {
    private static final String TAG = "Epona->ParcelableException";

    public static ParcelableException create(ExceptionInfo exceptionInfo) {
        String classname = exceptionInfo.getName();
        String message = exceptionInfo.getMessage();

        try {
            // The fallback RuntimeException, with message "classname: message", is used when the
            // class is missing, is not a Throwable, lacks a public String constructor, or its
            // constructor throws.
            Class<?> clazz = Class.forName(classname);
            if (Throwable.class.isAssignableFrom(clazz)) {
                Constructor<?> constructor = clazz.getConstructor(String.class);
                return new ParcelableException((Throwable) constructor.newInstance(message));
            }
        } catch (ReflectiveOperationException e) {
            DebugLog.logError(TAG, e.toString());
        }

        return new ParcelableException(new RuntimeException(classname + ": " + message));
    }

    /**
     * Throws the wrapped cause unchanged, even a checked exception, only when it is an instance of
     * type; otherwise it returns normally.
     */
    public <T extends Throwable> void maybeRethrow(Class<T> type) {
        if (type.isAssignableFrom(getCause().getClass())) {
            throw sneakyThrow(getCause());
        }
    }

    private ParcelableException(Throwable throwable) {
        super(throwable);
    }

    /**
     * The cast to T is erased at runtime, so a checked Throwable leaves without a throws clause;
     * the RuntimeException return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
