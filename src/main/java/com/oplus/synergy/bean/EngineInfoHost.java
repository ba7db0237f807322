/*
 * Names the three hosts an engine info can belong to.
 */
package com.oplus.synergy.bean;

/**
 * EngineInfo所属宿主
 */
public enum EngineInfoHost {
    engineInfoRemote,
    engineInfoSynergyCore,
    engineInfoMerged
}
