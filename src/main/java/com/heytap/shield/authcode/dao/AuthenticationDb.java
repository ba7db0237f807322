/*
 * Process-wide singleton over the file auth_code.db at schema version 1, built from the
 * application context. The constructor passes the a_e CREATE statement to the helper, and the
 * instance owns one AuthCodeDaoImpl bound to itself.
 */
package com.heytap.shield.authcode.dao;

import android.content.Context;

import androidx.room.e_2;

import app.authcode.AuthCodeDaoImpl;

/**
 * The auth-code database of the process, with its table a_e.
 */
public final class AuthenticationDb extends e_2 {
    private static AuthenticationDb sInstance;
    /**
     * Field initializers run after the super constructor, so the DAO is built once the helper is
     * in place.
     */
    private final AuthCodeDaoImpl mAuthCodeDao = new AuthCodeDaoImpl(this);

    private AuthenticationDb(Context context) {
        super(new Helper(context, "auth_code.db", 1, "CREATE TABLE IF NOT EXISTS a_e (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "auth_code TEXT, is_enable INTEGER NOT NULL, uid INTEGER NOT NULL, packageName TEXT, capability_name TEXT, "
                + "expiration INTEGER NOT NULL, permission BLOB, last_update_time INTEGER NOT NULL, cache_time INTEGER NOT NULL)"));
    }

    /**
     * synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized AuthenticationDb getInstance(Context context) {
        if (sInstance == null) {
            // The application context keeps the singleton from holding on to whichever activity or
            // service asked first.
            sInstance = new AuthenticationDb(context.getApplicationContext());
        }
        return sInstance;
    }

    public AuthCodeDaoImpl getAuthCodeDao() {
        return mAuthCodeDao;
    }
}
