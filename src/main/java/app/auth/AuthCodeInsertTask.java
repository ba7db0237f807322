/*
 * Stores one enabled authorization-code record for a package on whichever thread runs this task.
 * The constructor only captures the package, uid, capability, expiration, code bytes and context.
 * run() builds the entity, gets the DAO from the shared AuthenticationDb instance and inserts the
 * row inside a transaction on the writable database.
 */
package app.auth;

import android.content.Context;

import androidx.room.e_2;

import com.heytap.shield.authcode.dao.AuthenticationDb;

import java.util.Calendar;

import app.authcode.AuthCodeDaoImpl;
import app.authcode.AuthCodeEntity;
import app.framework.FrameworkDatabase;
import app.sqlite.SqliteDatabase;

public final class AuthCodeInsertTask implements Runnable {

    public final String packageName;

    public final int uid;

    public final String capabilityName;

    public final Calendar expiration;

    public final byte[] authCode;

    public final Context context;

    public AuthCodeInsertTask(String packageName, int uid, String capabilityName, Calendar expiration, byte[] authCode, Context context) {
        this.packageName = packageName;
        this.uid = uid;
        this.capabilityName = capabilityName;
        this.expiration = expiration;
        this.authCode = authCode;
        this.context = context;
    }

    @Override
    public final void run() {
        String packageName = this.packageName;
        int uid = this.uid;
        String capabilityName = this.capabilityName;
        Calendar expiration = this.expiration;
        byte[] authCode = this.authCode;
        Context context = this.context;
        // The expiration goes in as epoch milliseconds and the current time as the update time.
        // The enabled flag is always true, the client string is fixed, and the last value is zero.
        AuthCodeEntity entity = new AuthCodeEntity(packageName, true, uid, capabilityName, "APP_PLATFORM_CLIENT", expiration.getTimeInMillis(), authCode, System.currentTimeMillis(), 0L);
        AuthCodeDaoImpl dao = (AuthCodeDaoImpl) AuthenticationDb.getInstance(context).getAuthCodeDao();
        dao.database.b();
        e_2 db = dao.database;
        db.a();
        SqliteDatabase writable = db.c.b();
        db.d.d(writable);
        ((FrameworkDatabase) writable).beginTransaction();
        try {
            // The transaction is marked successful only if this insert returns normally. If it
            // throws, that call is skipped and the exception propagates after the finally block
            // runs.
            dao.insertAdapter.c(entity);
            ((FrameworkDatabase) dao.database.c.b()).setTransactionSuccessful();
        } finally {
            dao.database.e();
        }
    }
}
