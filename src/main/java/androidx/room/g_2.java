/*
 * Holds an SQL string with its bound values in index order, and returns itself to a shared pool
 * keyed by argument count once released.
 */
package androidx.room;

import java.util.TreeMap;

/**
 * A query with its bound arguments, kept in a pool by argument count.
 */
public final class g_2 {
    /**
     * Shared by all instances and guarded by locking on itself in f; each count holds one entry,
     * so a later release for the same count replaces the earlier one.
     */
    public static final TreeMap<Integer, g_2> i = new TreeMap<>();
    /** The SQL. */
    public String a;
    /** The argument count. */
    public int h;
    /** Bound values by 1-based index; a null value binds NULL. */
    public final TreeMap<Integer, Object> bindings = new TreeMap<>();

    public void c(int index, long value) {
        bindings.put(index, value);
    }

    /**
     * Stores a null value, which e_2.g turns into bindNull.
     */
    public void d(int index) {
        bindings.put(index, null);
    }

    public void e(int index, String value) {
        bindings.put(index, value);
    }

    // Back to the pool, without its values.
    public void f() {
        synchronized (i) {
            bindings.clear();
            i.put(h, this);
        }
    }
}
