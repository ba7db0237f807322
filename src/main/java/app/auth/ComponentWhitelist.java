/*
 * Holds the comma-separated component string as a thread-safe list of tokens, built once when the
 * object is constructed.
 */
package app.auth;

import java.util.concurrent.CopyOnWriteArrayList;

import app.shield.EnvUtils;

public final class ComponentWhitelist {
    public CopyOnWriteArrayList whitelist;
    public ComponentWhitelist(String components) {
        this.whitelist = new CopyOnWriteArrayList();
        this.whitelist.clear();
        this.whitelist.addAll(EnvUtils.splitTokens(components, ","));
    }
}
