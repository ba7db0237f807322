/*
 * Command with id REGISTRABLE_TOKEN (2) whose RegistrableToken Gson writes and reads under the
 * JSON key "token".
 */
package com.oplus.synergy.watchunlock.sdk.cmds;

import com.google.gson.annotations.SerializedName;

import com.oplus.synergy.watchunlock.sdk.token.RegistrableToken;

/**
 * 带有需要注册的token{@link RegistrableToken}的命令。
 */
public final class RegistrableTokenCommand extends Command {

    @SerializedName("token")
    private RegistrableToken mToken;

    protected RegistrableTokenCommand() {
        super(REGISTRABLE_TOKEN);
    }
}
