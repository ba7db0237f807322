package com.oplus.synergy.linkmanager;

import enums.EnumUtils;

// Maps a task type ordinal to the case used when picking the target topic.
public final class TaskTypeMap {
    public static final int[] SWITCH_MAP = new int[EnumUtils.values(5).length];

    static {
        // NoSuchFieldError is swallowed so a missing constant leaves its entry at 0.
        try {
            SWITCH_MAP[EnumUtils.ordinal(1)] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            SWITCH_MAP[EnumUtils.ordinal(2)] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            SWITCH_MAP[EnumUtils.ordinal(3)] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            SWITCH_MAP[EnumUtils.ordinal(4)] = 4;
        } catch (NoSuchFieldError unused4) {
        }
    }
}
