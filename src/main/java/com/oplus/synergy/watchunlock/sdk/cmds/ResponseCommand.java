/*
 * Command with id RESPONSE (4) that carries a result code under "code" and a message under "msg".
 */
package com.oplus.synergy.watchunlock.sdk.cmds;

import com.google.gson.annotations.SerializedName;

/**
 * 响应类型的command，带有结果码和消息。
 */
public final class ResponseCommand extends Command {

    @SerializedName("code")
    private int mCode;

    @SerializedName("msg")
    private String mMsg;

    public ResponseCommand() {
        super(RESPONSE);
    }
}
