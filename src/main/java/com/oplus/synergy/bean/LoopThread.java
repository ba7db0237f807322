/*
 * Starts itself in the constructor, so getLooper can be called right after construction.
 */
package com.oplus.synergy.bean;

import android.os.HandlerThread;

/**
 * A HandlerThread that starts itself, so its looper is ready for the caller.
 */
public class LoopThread extends HandlerThread {
    public LoopThread(String name) {
        super(name);
        start();
    }
}
