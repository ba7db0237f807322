package com.google.gson.internal;

/**
 * Supplies a new, empty collection.
 */
public interface r_2 {
    Object b();
}
