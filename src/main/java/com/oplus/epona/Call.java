/*
 * Declares Call.Callback, whose onReceive is handed a call's Response.
 */
package com.oplus.epona;

public interface Call {
    interface Callback {
        void onReceive(Response response);
    }
}
