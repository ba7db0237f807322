/*
 * Thin wrapper that exposes a platform SQLiteDatabase as SqliteDatabase; transaction calls pass
 * straight through and the raw database stays public.
 */
package app.framework;

import android.database.sqlite.SQLiteDatabase;

import app.sqlite.SqliteDatabase;

/**
 * An Android SQLite database behind the Room-like helper.
 */
public final class FrameworkDatabase implements SqliteDatabase {
    public final SQLiteDatabase db;

    public FrameworkDatabase(SQLiteDatabase db) {
        this.db = db;
    }

    public void beginTransaction() {
        db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    /**
     * Commits only if setTransactionSuccessful ran after the matching begin; otherwise the work
     * rolls back.
     */
    public void endTransaction() {
        db.endTransaction();
    }
}
