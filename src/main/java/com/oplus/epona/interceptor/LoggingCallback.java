/*
 * Wraps a call callback so each response is logged with caller, component and action before being
 * forwarded unchanged.
 */
package com.oplus.epona.interceptor;

import app.debug.DebugLog;

import com.oplus.epona.Call;
import com.oplus.epona.Response;

public final class LoggingCallback implements Call.Callback {
    public final String caller;
    public final String component;
    public final String action;
    public final Call.Callback callback;

    /**
     * 0 logs under the component interceptor tag; any other value uses the provider interceptor
     * tag.
     */
    public final int type;

    public LoggingCallback(String caller, String component, String action, Call.Callback callback, int type) {
        this.type = type;
        this.caller = caller;
        this.component = component;
        this.action = action;
        this.callback = callback;
    }

    @Override
    public void onReceive(Response response) {
        // Every branch logs first and then forwards, so the wrapped callback always receives the
        // same response object.
        switch (type) {
            case 0:
                DebugLog.logDebug("Epona->CallComponentInterceptor", "Caller(%s) call component(%s) action(%s) response:(%s)", caller, component, action, response);
                callback.onReceive(response);
                return;
            default:
                DebugLog.logDebug("Epona->CallProviderInterceptor", "Caller(%s) call component(%s) action(%s) response:(%s)", caller, component, action, response);
                callback.onReceive(response);
                return;
        }
    }
}
