/*
 * intercept receives the current Chain; calling its proceed passes control on to the next step.
 */
package com.oplus.epona;

/**
 * One step of a call's chain: answers the request or lets the chain go on.
 */
public interface Interceptor {
    void intercept(Chain chain);

    interface Chain {
        void proceed();
    }
}
