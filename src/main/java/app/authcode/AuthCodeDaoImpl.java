/*
 * Turns an AuthCodeEntity into ContentValues and inserts it into table a_e through the outer
 * database's helper. insertOrThrow raises SQLException on failure instead of returning -1.
 */
package app.authcode;

import android.content.ContentValues;

import androidx.room.e_2;

import app.framework.FrameworkDatabase;

/**
 * Writes auth-code rows into a_e.
 */
public final class AuthCodeDaoImpl {
    public final e_2 database;
    public final InsertAdapter insertAdapter = new InsertAdapter();

    public AuthCodeDaoImpl(e_2 database) {
        this.database = database;
    }

    public final class InsertAdapter {
        // Throws when the row cannot be written.
        public void c(AuthCodeEntity entity) {
            // The keys match the a_e column names exactly; id is left out, so AUTOINCREMENT
            // assigns a new key to every insert.
            ContentValues values = new ContentValues();
            values.put("auth_code", entity.authCode);
            // The column is INTEGER NOT NULL, so the boolean is stored as 1 for true and 0 for
            // false.
            values.put("is_enable", entity.enable ? 1 : 0);
            values.put("uid", entity.uid);
            values.put("packageName", entity.packageName);
            values.put("capability_name", entity.capabilityName);
            values.put("expiration", entity.expiration);
            values.put("permission", entity.permission);
            values.put("last_update_time", entity.lastUpdateTime);
            values.put("cache_time", entity.cacheTime);
            ((FrameworkDatabase) database.c.b()).db.insertOrThrow("a_e", null, values);
        }
    }
}
