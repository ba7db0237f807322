/*
 * Command with id BASIC_TOKEN (1) whose BasicToken Gson writes and reads under the JSON key
 * "token".
 */
package com.oplus.synergy.watchunlock.sdk.cmds;

import com.google.gson.annotations.SerializedName;

import com.oplus.synergy.watchunlock.sdk.token.BasicToken;

/**
 * 带有一个{@link BasicToken}的命令。
 */
public final class BasicTokenCommand extends Command {

    @SerializedName("token")
    private BasicToken mToken;

    protected BasicTokenCommand() {
        super(BASIC_TOKEN);
    }
}
