/*
 * Forwards a request to another process through a binder cached under the request's component
 * name, and hands it on down the chain when no binder is found. The reply, or an error response if
 * the remote call throws, goes to the chain's callback.
 */
package com.oplus.epona.interceptor;

import android.os.IBinder;
import android.os.RemoteException;

import app.debug.DebugLog;

import com.oplus.epona.Call;
import com.oplus.epona.IRemoteTransfer;
import com.oplus.epona.ITransferCallback;
import com.oplus.epona.Interceptor;
import com.oplus.epona.Request;
import com.oplus.epona.Response;
import com.oplus.epona.Router;

import app.call.RealInterceptorChain;

public final class IPCInterceptor implements Interceptor {

    @Override
    public void intercept(Interceptor.Chain chain) {
        RealInterceptorChain chainImpl = (RealInterceptorChain) chain;
        Request request = chainImpl.request;
        IBinder providerBinder = Router.getInstance().cache.getBinder(request.getComponentName());
        IRemoteTransfer remoteTransfer = IRemoteTransfer.Stub.asInterface(providerBinder);
        // asInterface yields null when the cache has no binder for the name, which leads to the
        // proceed branch.
        if (remoteTransfer != null) {
            Call.Callback callback = chainImpl.callback;
            try {
                if (chainImpl.asyncMode) {
                    // The stub relays the remote reply to the chain's callback; only errors raised
                    // while sending reach the catch below.
                    remoteTransfer.sendRequestAsync(request, new ITransferCallback.Stub() {
                        @Override
                        public void onReceive(Response response) {
                            callback.onReceive(response);
                        }
                    });
                } else {
                    callback.onReceive(remoteTransfer.sendRequest(request));
                }
            } catch (RemoteException e) {
                DebugLog.logError("Epona->IPCInterceptor", "fail to call %s#%s and exception is %s", request.getComponentName(), request.getActionName(), e.toString());
                callback.onReceive(Response.errorResponse());
            }
        } else {
            chainImpl.proceed();
        }
    }
}
