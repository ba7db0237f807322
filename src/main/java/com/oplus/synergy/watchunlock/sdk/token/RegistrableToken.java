/*
 * Abstract token type carried by RegistrableTokenCommand; its no-argument form passes a null
 * Context.
 */
package com.oplus.synergy.watchunlock.sdk.token;

import android.content.Context;

/**
 * 需要注册的token类（mNeedRegister 为 true），
 * 由{@link com.oplus.synergy.watchunlock.sdk.cmds.RegistrableTokenCommand}携带。
 */
public abstract class RegistrableToken extends TokenBase {

    public RegistrableToken() {
        this(null);
    }

    public RegistrableToken(Context context) {
        super(context);
        // This must come after super(), because the TokenBase constructor sets mNeedRegister to
        // false.
        mNeedRegister = true;
    }
}
