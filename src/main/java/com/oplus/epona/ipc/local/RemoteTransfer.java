/*
 * Eagerly created singleton that answers IRemoteTransfer calls by building a fresh RealCall
 * through Router for each request. sendRequest runs the chain on the calling binder thread and
 * returns what the chain left in a ResponseHolder. sendRequestAsync queues the call on its
 * dispatcher and answers through the caller's ITransferCallback.
 */
package com.oplus.epona.ipc.local;

import android.os.RemoteException;

import app.call.RealCall;
import app.debug.DebugLog;

import com.oplus.epona.ITransferCallback;
import com.oplus.epona.IRemoteTransfer;
import com.oplus.epona.Request;
import com.oplus.epona.Response;
import com.oplus.epona.Router;

/**
 * The binder other processes get from EponaProvider: runs their requests through the Router's
 * chain, waiting for the answer or handing it to their callback.
 */
public final class RemoteTransfer extends IRemoteTransfer.Stub {
    private static final RemoteTransfer INSTANCE = new RemoteTransfer();

    public static RemoteTransfer getInstance() {
        return INSTANCE;
    }

    @Override
    public Response sendRequest(Request request) {
        RealCall.ResponseHolder holder = new RealCall.ResponseHolder();
        Router.newCall(request).executeChain(holder, false);
        return holder.response;
    }

    @Override
    public void sendRequestAsync(Request request, ITransferCallback callback) {
        RealCall call = Router.newCall(request);
        // call.new ties the AsyncCall to this same RealCall, so it runs the request built just
        // above.
        call.dispatcher.enqueue(call.new AsyncCall(response -> {
            try {
                callback.onReceive(response);
            } catch (RemoteException e) {
                DebugLog.logError("Epona->RemoteTransfer", "fail to answer %s and exception is %s", request, e.toString());
            }
        }));
    }
}
