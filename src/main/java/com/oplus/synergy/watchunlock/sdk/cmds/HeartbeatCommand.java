/*
 * Command that carries only id HEARTBEAT (0); it is also used for unknown ids.
 */
package com.oplus.synergy.watchunlock.sdk.cmds;

/**
 * 心跳包的命令，不带数据。
 */
public final class HeartbeatCommand extends Command {

    public HeartbeatCommand() {
        super(HEARTBEAT);
    }
}
