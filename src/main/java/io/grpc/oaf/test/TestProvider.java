/*
 * An abstract Service whose onCreate runs the base setup and then throws. The
 * UnsupportedOperationException raised inside the try is caught and replaced with another of the
 * same type carrying a different message.
 */
package io.grpc.oaf.test;

import android.app.Service;

public abstract class TestProvider extends Service {
    @Override
    public final void onCreate() {
        super.onCreate();
        try {
            throw new UnsupportedOperationException("readServiceImpl is not implemented!");
        } catch (Exception e) {
            throw new UnsupportedOperationException("new service impl error!");
        }
    }
}
