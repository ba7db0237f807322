/*
 * Abstract token type carried by PlainTokenCommand; its no-argument constructor passes a null
 * Context to TokenBase.
 */
package com.oplus.synergy.watchunlock.sdk.token;

import android.content.Context;

/**
 * 单纯的token，由{@link com.oplus.synergy.watchunlock.sdk.cmds.PlainTokenCommand}携带。
 */
public abstract class PlainToken extends TokenBase {

    public PlainToken() {
        this(null);
    }

    public PlainToken(Context context) {
        super(context);
    }
}
