/*
 * Command with id PLAIN_TOKEN (3) whose PlainToken Gson writes and reads under the JSON key
 * "token".
 */
package com.oplus.synergy.watchunlock.sdk.cmds;

import com.google.gson.annotations.SerializedName;

import com.oplus.synergy.watchunlock.sdk.token.PlainToken;

/**
 * 带有一个{@link PlainToken}的命令。
 */
public final class PlainTokenCommand extends Command {

    @SerializedName("token")
    private PlainToken mToken;

    protected PlainTokenCommand() {
        super(PLAIN_TOKEN);
    }
}
