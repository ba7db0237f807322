package com.heytap.epona.ipc.local;

import com.heytap.epona.IRemoteTransfer;

/**
 * The older Epona wire's transfer binder.
 */
public abstract class RemoteTransfer extends IRemoteTransfer.Stub {
}
