/*
 * One step of the interceptor chain. It holds its own copy of the interceptor list, the index of
 * the interceptor to run next, and the request, callback and mode, which it passes on unchanged.
 * Each proceed builds the following step and invokes the interceptor at its own index.
 */
package app.call;

import com.oplus.epona.Call;
import com.oplus.epona.Interceptor;
import com.oplus.epona.Request;
import com.oplus.epona.Response;

import java.util.ArrayList;
import java.util.List;

public final class RealInterceptorChain implements Interceptor.Chain {

    public final ArrayList<Interceptor> interceptors = new ArrayList<>();
    public final int index;
    public final Request request;
    public final Call.Callback callback;
    public final boolean asyncMode;

    public RealInterceptorChain(List<Interceptor> interceptors,
                                int index, Request request, Call.Callback callback,
                                boolean asyncMode) {
        this.interceptors.addAll(interceptors);
        this.index = index;
        this.request = request;
        this.callback = callback;
        this.asyncMode = asyncMode;
    }

    @Override
    public void proceed() {
        // With 3 interceptors, a chain at index 3 has nothing left to run, so the callback
        // receives an error response instead.
        if (index < interceptors.size()) {
            RealInterceptorChain next = new RealInterceptorChain(interceptors, index + 1,
                    request, callback, asyncMode);
            interceptors.get(index).intercept(next);
        } else {
            callback.onReceive(Response.errorResponse());
        }
    }
}
