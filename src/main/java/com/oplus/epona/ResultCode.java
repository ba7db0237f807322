/*
 * Outcome codes for a call: success is 1, failure -1, permission denied -2.
 */
package com.oplus.epona;

public enum ResultCode {
    SUCCESS(1),
    FAILED(-1),
    PERMISSION_DENY(-2);

    private int code;

    private ResultCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
