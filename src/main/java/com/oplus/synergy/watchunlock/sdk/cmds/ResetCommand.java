/*
 * Command with id RESET (5) and no payload beyond the id.
 */
package com.oplus.synergy.watchunlock.sdk.cmds;

/**
 * 重置命令。
 */
public final class ResetCommand extends Command {


    public ResetCommand() {
        super(RESET);
    }

}
