/*
 * Runs one Request through an ordered list of interceptors, either on the caller's thread or on a
 * dispatcher thread through AsyncCall, and delivers the result to a Call.Callback. executeChain
 * builds the list from the router's interceptors plus two appended ones, starts interceptor 0
 * itself, and relies on each chain's proceed to move to the next. ResponseHolder is a callback
 * that keeps the last response it receives, so a synchronous caller can read it after the chain
 * returns.
 */
package app.call;

import app.debug.DebugLog;
import com.oplus.epona.Call;
import com.oplus.epona.Dispatcher;
import com.oplus.epona.Interceptor;
import com.oplus.epona.Request;
import com.oplus.epona.Response;
import com.oplus.epona.Router;
import com.oplus.epona.interceptor.CallComponentInterceptor;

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
     * Runs the router's interceptors first, then the local component and the cached remote binder
     * in this order. Interceptor 0 is called directly with a chain starting at index 1, so each
     * proceed reaches the next one.
     */
    public final void executeChain(Call.Callback responseCallback, boolean isAsync) {
        // Copies the list so the appended interceptors never change the router's shared list.
        List<Interceptor> interceptors = new ArrayList<>(Router.getInstance().interceptors);
        interceptors.add(new CallComponentInterceptor());
        interceptors.add(Router.getInstance().ipcInterceptor);

        Request request = originalRequest;

        List<Interceptor> interceptorList = new ArrayList<>();
        interceptorList.addAll(interceptors);
        if (interceptorList.size() > 0) {
            // Chain index 1 names the interceptor after the one invoked below, so when interceptor
            // 0 calls proceed, interceptor 1 runs.
            RealInterceptorChain chain = new RealInterceptorChain(interceptorList,
                    1, request, responseCallback, isAsync);
            Interceptor interceptor = interceptorList.get(0);
            interceptor.intercept(chain);
        } else {
            responseCallback.onReceive(Response.errorResponse());
        }
    }

    public final class AsyncCall implements Runnable {
        public final Call.Callback callback;

        public AsyncCall(Call.Callback responseCallback) {
            this.callback = responseCallback;
        }

        @Override
        public void run() {
            // success stays false if executeChain throws, and the finally block reports the run to
            // the dispatcher on both paths.
            boolean success = false;
            try {
                executeChain(callback, true);
                success = true;
            } catch (Exception e) {
                DebugLog.logError("RealCall", "AsyncCall run failed and exception is %s", e.toString());
                // The callback gets an error response, so the caller still hears back when the
                // chain fails partway through.
                callback.onReceive(Response.errorResponse());
            } finally {
                dispatcher.finish(this, success);
            }
        }
    }

    public final static class ResponseHolder implements Call.Callback {
        public Response response = null;

        @Override
        public void onReceive(Response response) {
            // Each call overwrites the earlier value, so only the last response delivered is kept,
            // and response stays null if no callback arrives.
            this.response = response;
        }
    }
}
