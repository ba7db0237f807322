/*
 * Wraps an SQLiteOpenHelper subclass: each access asks the helper for its writable database
 * wrapped in a FrameworkDatabase. g runs a pooled g_2 by binding the stored values inside a cursor
 * factory and then building the cursor. The Helper creates the schema from a single SQL string on
 * first open and does nothing on upgrade. c and d always point at the same helper.
 */
package androidx.room;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Map;

import app.framework.FrameworkDatabase;
import app.sqlite.SqliteDatabase;

/**
 * A Room-like database over an SQLite open helper.
 */
public class e_2 {
    /** The open helper, and the one told of writes. */
    public final Helper c;
    /**
     * Set to the same object as c by the only constructor.
     */
    public final Helper d;

    public e_2(Helper helper) {
        c = helper;
        d = helper;
    }

    // Called before each access.
    public void a() {
    }

    public void b() {
    }

    /**
     * Fetches a new wrapper, but getWritableDatabase hands back the same open database, so this
     * ends a transaction begun earlier on it.
     */
    public void e() {
        ((FrameworkDatabase) c.b()).endTransaction();
    }

    // Runs the query with its bound values, NULL included.
    public Cursor g(g_2 query) {
        // Each call asks the helper again; getWritableDatabase opens or creates the file on first
        // use and returns the cached open database after that.
        SQLiteDatabase db = ((FrameworkDatabase) c.b()).db;
        // The selection arguments passed are null because every value is bound inside the factory,
        // which SQLite calls with the compiled statement before it builds the cursor.
        return db.rawQueryWithFactory((database, driver, table, sqliteQuery) -> {
            // The TreeMap walks indices in ascending order, so placeholders 1, 2, 3 are bound in
            // sequence.
            for (Map.Entry<Integer, Object> binding : query.bindings.entrySet()) {
                Object value = binding.getValue();
                if (value == null) {
                    sqliteQuery.bindNull(binding.getKey());
                } else if (value instanceof Long) {
                    // Only Long binds as an integer; anything else, Integer included, goes through
                    // toString as text, so an Integer 5 is bound as the string "5".
                    sqliteQuery.bindLong(binding.getKey(), (Long) value);
                } else {
                    sqliteQuery.bindString(binding.getKey(), value.toString());
                }
            }
            return new SQLiteCursor(driver, table, sqliteQuery);
        }, query.a, null, null);
    }

    public static class Helper extends SQLiteOpenHelper {
        private final String mCreateSql;

        public Helper(Context context, String name, int version, String createSql) {
            super(context, name, null, version);
            mCreateSql = createSql;
        }

        public SqliteDatabase b() {
            return new FrameworkDatabase(getWritableDatabase());
        }

        public void d(SqliteDatabase database) {
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the database file does not yet exist; a later version bump reaches
            // onUpgrade, whose body is empty.
            db.execSQL(mCreateSql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
