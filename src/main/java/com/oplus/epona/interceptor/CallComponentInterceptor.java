/*
 * Serves a request from a component registered in this process, and otherwise passes it on down
 * the interceptor chain. The component is looked up by the request's component name in the
 * singleton router's dynamic registry.
 */
package com.oplus.epona.interceptor;

import app.debug.DebugLog;

import com.oplus.epona.Call;
import com.oplus.epona.Component;
import com.oplus.epona.Interceptor;
import com.oplus.epona.Request;
import com.oplus.epona.Response;
import com.oplus.epona.Router;

import app.call.RealInterceptorChain;

public final class CallComponentInterceptor implements Interceptor {
    @Override
    public void intercept(Interceptor.Chain chain) {
        RealInterceptorChain chainImpl = (RealInterceptorChain) chain;
        Request request = chainImpl.request;
        String component = request.getComponentName();
        String action = request.getActionName();
        Component comp = Router.getInstance().componentRegistry.dynamicComponents.get(component);
        if (comp != null) {
            String caller = request.getCallerPackageName();
            Call.Callback callback = chainImpl.callback;
            // In async mode the result is logged inside the wrapping callback when the component
            // replies; in sync mode it is logged here before delivery.
            if (chainImpl.asyncMode) {
                comp.executeAsync(request, new LoggingCallback(caller, component, action, callback, 0));
            } else {
                Response response = comp.execute(request);
                DebugLog.logDebug("Epona->CallComponentInterceptor", "Caller(%s) call component(%s) action(%s) response:(%s)", caller, component, action, response);
                callback.onReceive(response);
            }
        } else {
            chainImpl.proceed();
        }
    }
}
