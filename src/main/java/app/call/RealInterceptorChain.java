package app.call;

import com.heytap.epona.Interceptor;
import com.heytap.epona.Request;
import com.heytap.epona.Response;
import com.heytap.epona.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Each chain owns a copy of the list and points at the next interceptor to run.
 */
public final class RealInterceptorChain implements Interceptor.Chain {

    public final ArrayList<Interceptor> interceptors = new ArrayList<>();
    public final int index;
    public final Request request;
    public final ResponseCallback callback;
    public final boolean asyncMode;

    public RealInterceptorChain(List<Interceptor> interceptors,
                                int index, Request request, ResponseCallback callback,
                                boolean asyncMode) {
        this.interceptors.addAll(interceptors);
        this.index = index;
        this.request = request;
        this.callback = callback;
        this.asyncMode = asyncMode;
    }

    @Override
    public void proceed() {
        // Past the end, the callback gets an error response. For example, with five interceptors,
        // proceed from index 5 reports an error.
        if (index < interceptors.size()) {
            RealInterceptorChain next = new RealInterceptorChain(interceptors, index + 1,
                    request, callback, asyncMode);
            interceptors.get(index).intercept(next);
        } else {
            callback.onReceive(Response.errorResponse());
        }
    }
}
