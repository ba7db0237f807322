/*
 * Abstract token type carried by BasicTokenCommand; its no-argument constructor passes a null
 * Context to TokenBase.
 */
package com.oplus.synergy.watchunlock.sdk.token;

import android.content.Context;

/**
 * 基本的token，由{@link com.oplus.synergy.watchunlock.sdk.cmds.BasicTokenCommand}携带。
 */
public abstract class BasicToken extends TokenBase {

    public BasicToken() {
        this(null);
    }

    public BasicToken(Context context) {
        super(context);
    }
}
