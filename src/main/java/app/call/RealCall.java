package app.call;

import app.log.Logger;
import com.heytap.epona.Dispatcher;
import com.heytap.epona.EponaRuntime;
import com.heytap.epona.Interceptor;
import com.heytap.epona.Request;
import com.heytap.epona.Response;
import com.heytap.epona.ResponseCallback;
import com.heytap.epona.interceptor.CallIPCComponentInterceptor;
import com.heytap.epona.interceptor.CallCheckInterceptor;
import com.heytap.epona.interceptor.ProcessInterceptor;
import com.heytap.epona.interceptor.RouteInterceptor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class RealCall {
    public final Request originalRequest;
    public final Dispatcher dispatcher;
    public AtomicBoolean executed = new AtomicBoolean(false);

    public RealCall(Dispatcher dispatcher, Request request) {
        this.dispatcher = dispatcher;
        this.originalRequest = request;
    }

    /**
     * Runs the runtime's interceptors first, then the four fixed ones in this order. Interceptor 0
     * is called directly with a chain starting at index 1, so each proceed reaches the next one.
     */
    public final void executeChain(ResponseCallback responseCallback, boolean isAsync) {
        // Copies the list so the appended interceptors never change the runtime's shared list.
        List<Interceptor> interceptors = new ArrayList<>(EponaRuntime.getInstance().interceptors);
        interceptors.add(new CallCheckInterceptor());
        interceptors.add(new ProcessInterceptor());
        interceptors.add(new RouteInterceptor());
        interceptors.add(new CallIPCComponentInterceptor());

        Request request = originalRequest;

        List<Interceptor> interceptorList = new ArrayList<>();
        interceptorList.addAll(interceptors);
        if (interceptorList.size() > 0) {
            RealInterceptorChain chain = new RealInterceptorChain(interceptorList,
                    1, request, responseCallback, isAsync);
            Interceptor interceptor = interceptorList.get(0);
            interceptor.intercept(chain);
        } else {
            responseCallback.onReceive(Response.errorResponse());
        }
    }

    public final class AsyncCall implements Runnable {
        public final ResponseCallback callback;

        public AsyncCall(ResponseCallback responseCallback) {
            this.callback = responseCallback;
        }

        @Override
        public void run() {
            // dispatcher.finished always runs. success is true only when the chain returned
            // without throwing, and a throw is reported to the callback as an error response.
            boolean success = false;
            try {
                executeChain(callback, true);
                success = true;
            } catch (Exception e) {
                Logger.e("RealCall", "AsyncCall run failed and exception is %s", e.toString());
                callback.onReceive(Response.errorResponse());
            } finally {
                dispatcher.finished(this, success);
            }
        }
    }

    /**
     * Keeps the last response received; it stays null until onReceive is called.
     */
    public final static class ResponseHolder implements ResponseCallback {
        public Response response = null;

        @Override
        public void onReceive(Response response) {
            this.response = response;
        }
    }
}
