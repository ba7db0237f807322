/*
 * Runs the accessory manager lifecycle on a pool thread. Action 0 releases the central, peripheral
 * and P2P managers and closes the delegate. Any other action initialises all three managers, then
 * opens or closes the delegate depending on the outcome. A failed init falls back to running the
 * release path inline, so the delegate ends up closed.
 */
package com.oplus.onet;

import android.os.RemoteException;

import app.log.SynergyUtils;
import com.heytap.accessory.bean.SdkUnsupportedException;
import com.heytap.accessory.discovery.CentralManager;
import com.heytap.accessory.discovery.P2pManager;
import com.heytap.accessory.discovery.PeripheralManager;
import com.oplus.synergy.linkmanager.LinkManagerImpl;

public final class OafTask implements Runnable {
    public final int action;
    public final AccessorySdkImpl owner;

    /**
     * accessorySdkImpl must be non-null. Its context and delegate are read only when run executes,
     * not here.
     */
    public OafTask(AccessorySdkImpl accessorySdkImpl, int n) {
        this.action = n;
        this.owner = accessorySdkImpl;
    }

    @Override
    public final void run() {
        AccessorySdkImpl accessorySdkImpl = owner;
        switch (action) {
            case 0: {
                SynergyUtils.debugOnet("n", "unregister() oaf release");
                CentralManager.getInstance().release();
                PeripheralManager.getInstance().release();
                // Only this release is guarded. A RemoteException from it is logged and the
                // delegate is still closed below.
                try {
                    P2pManager.getInstance().release();
                } catch (RemoteException remoteException) {
                    SynergyUtils.warnOnet("n", "P2pManager release failed:" + remoteException);
                }
                SdkDelegate iLinkManager = accessorySdkImpl.delegate;
                if (iLinkManager != null) {
                    ((LinkManagerImpl) iLinkManager).onClose();
                }
                accessorySdkImpl.initialized = false;
                break;
            }
            default: {
                try {
                    SynergyUtils.infoOnet("n", "init oaf");
                    boolean bl = CentralManager.getInstance().init(accessorySdkImpl.context);
                    boolean bl2 = PeripheralManager.getInstance().init(accessorySdkImpl.context);
                    boolean bl3 = P2pManager.getInstance().init(accessorySdkImpl.context, P2pStatusMessage.KIND_NONE);
                    // All three init calls have already run. initialized is true only if every one
                    // returned true, so true, false, true gives false.
                    accessorySdkImpl.initialized = bl & bl2 & bl3;
                    SynergyUtils.infoOnet("n", "init oaf finished");
                    // Without a delegate, the managers stay as initialised and no one is notified.
                    if (accessorySdkImpl.delegate == null) {
                        return;
                    }
                    // Any false result undoes the whole init before the delegate is closed.
                    if (!accessorySdkImpl.initialized) {
                        CentralManager.getInstance().release();
                        PeripheralManager.getInstance().release();
                        P2pManager.getInstance().release();
                        ((LinkManagerImpl)accessorySdkImpl.delegate).onClose();
                        return;
                    }
                    try {
                        ((LinkManagerImpl)accessorySdkImpl.delegate).onOpen();
                    } catch (Exception e) {
                        // A throwing onOpen is only logged, and initialized stays true.
                        SynergyUtils.debugOnet("n", "initOaf: Exception:" + e.toString());
                    }
                } catch (SdkUnsupportedException | RemoteException throwable) {
                    // SdkUnsupportedException or RemoteException from any init or release above
                    // lands here, including from the rollback path.
                    SynergyUtils.errorOnet("n", "init oaf failed" + throwable);
                    // As a partial success: the managers are released and the delegate is closed.
                    new OafTask(accessorySdkImpl, 0).run();
                }
                break;
            }
        }
    }

}
