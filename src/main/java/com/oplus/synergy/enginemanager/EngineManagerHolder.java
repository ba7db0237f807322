/*
 * Final wrapper that carries an EngineManagerImpl into RequestDispatchTask and StopEngineRunnable.
 */
package com.oplus.synergy.enginemanager;

public final class EngineManagerHolder {
    public final EngineManagerImpl manager;

    public EngineManagerHolder(EngineManagerImpl manager) {
        this.manager = manager;
    }
}
