/*
 * Holds an exception's name and message, fixed once constructed; both are stored exactly as given,
 * with no null check.
 */
package com.oplus.epona;

/**
 * An exception's class name and message, as they cross a process boundary.
 */
public final class ExceptionInfo {
    private final String mName;
    private final String mMessage;

    public ExceptionInfo(String name, String message) {
        mName = name;
        mMessage = message;
    }

    public String getName() {
        return mName;
    }

    public String getMessage() {
        return mMessage;
    }
}
