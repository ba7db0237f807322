/*
 * Decides whether a caller is authorized by comparing what a fresh lookup finds with an entry in a
 * 40-slot in-memory LruCache that other code fills. Mode 0 queries the AuthenticationDb for a row
 * matching the caller's uid, package, fixed client string and the platform certificate hash, then
 * compares that row's payload with the cached one. Other modes compare only a freshly fetched auth
 * code with the cached one. In both paths, cache entries older than two hours are rejected. The
 * class also checks a platform signature and tests whether a caller's cached entry lists an
 * action.
 */
package app.auth;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.UserManager;
import android.text.TextUtils;
import android.util.LruCache;

import androidx.room.g_2;

import com.heytap.shield.authcode.dao.AuthenticationDb;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import app.authcode.AuthCodeDaoImpl;
import app.authcode.AuthCodeEntity;
import app.cache.CacheEntry;
import codec.SignatureHelper;
import app.database.CursorColumns;
import app.registry.ServiceEntry;
import app.shield.EnvUtils;
import app.debug.DebugLog;
import app.util.AuthCodeProvider;

public final class AuthCodeVerifier {

    public final int mode;

    /**
     * Keyed by caller name. Mode 0 stores ServiceEntry values and other modes store CacheEntry
     * values, and the casts in the methods below depend on this.
     */
    public LruCache cache;

    public Context context;

    /**
     * In mode 0 it is set once, by the constructor. Other modes fill it lazily in
     * matchesSignature.
     */
    public String signature;

    /**
     * Mode 0 and any unrecognized mode compute the SHA256 hash for "android" right away. Mode 1
     * leaves signature null until matchesSignature first needs it.
     */
    public AuthCodeVerifier(Context context, int mode) {
        this.mode = mode;
        switch (mode) {
            case 0: default: {
                cache = new LruCache<String, ServiceEntry>(40);
                this.context = context;
                signature = SignatureHelper.getCertHash(context, "SHA256", "android");
                break;
            }

            case 1: {
                cache = new LruCache<String, CacheEntry>(40);
                this.context = context;
            }
        }
    }

    /**
     * Returns true only when every check below passes. A missing database row, a missing or stale
     * cache entry, or a token mismatch each yields false.
     */
    public final boolean isAuthorized(String capabilityName, String token) {
        switch (this.mode) {
            case 0: {
                String signature = AuthCodeProvider.getAuthCode(context, capabilityName);
                ServiceEntry entry = null;
                // A null context or a locked user leaves entry null, so mode 0 then always returns
                // false.
                if (context == null || !((UserManager) context.getSystemService("user")).isUserUnlocked()) {
                    DebugLog.debug("Not get data from db cause user is locked.");
                } else {
                    int uid = 0;
                    try {
                        // The capabilityName argument is used here as a package name. If the
                        // package is not installed, the exception is printed and the query still
                        // runs with uid 0.
                        ApplicationInfo info = context.getPackageManager().getApplicationInfo(capabilityName, 128);
                        uid = info.uid;
                    } catch (PackageManager.NameNotFoundException exception) {
                        exception.printStackTrace();
                    }
                    AuthCodeDaoImpl dao = (AuthCodeDaoImpl) AuthenticationDb.getInstance(context).getAuthCodeDao();
                    // The placeholders bind in this order: uid, the capabilityName argument as
                    // packageName, the fixed client string as capability_name, and the certificate
                    // hash as auth_code. A null name or hash is bound through d() instead of e().
                    String sql = "SELECT * FROM a_e WHERE a_e.uid = (?)AND a_e.packageName = (?)AND a_e.capability_name = (?)AND a_e.auth_code = (?)";
                    TreeMap<Integer, g_2> pool = g_2.i;
                    g_2 query;
                    // Reuse a pooled query with room for four arguments, else create one.
                    acquire: {
                        synchronized (pool) {
                            // ceilingEntry(4) takes the smallest pooled query keyed 4 or higher,
                            // so a larger pooled query can also be reused. It is removed from the
                            // pool while in use.
                            Map.Entry<Integer, g_2> pooled = pool.ceilingEntry(4);
                            if (pooled != null) {
                                pool.remove(pooled.getKey());
                                query = pooled.getValue();
                                query.a = sql;
                                query.h = 4;
                                break acquire;
                            }
                        }
                        query = new g_2();
                        query.a = sql;
                        query.h = 4;
                    }
                    query.c(1, uid);
                    if (capabilityName == null) {
                        query.d(2);
                    } else {
                        query.e(2, capabilityName);
                    }
                    query.e(3, "APP_PLATFORM_CLIENT");
                    if (signature == null) {
                        query.d(4);
                    } else {
                        query.e(4, signature);
                    }
                    dao.database.b();
                    Cursor cursor = dao.database.g(query);
                    AuthCodeEntity data;
                    try {
                        int idIndex = CursorColumns.getIndex(cursor, "id");
                        int authCodeIndex = CursorColumns.getIndex(cursor, "auth_code");
                        int enableIndex = CursorColumns.getIndex(cursor, "is_enable");
                        int uidIndex = CursorColumns.getIndex(cursor, "uid");
                        int packageNameIndex = CursorColumns.getIndex(cursor, "packageName");
                        int capabilityIndex = CursorColumns.getIndex(cursor, "capability_name");
                        int expirationIndex = CursorColumns.getIndex(cursor, "expiration");
                        int permissionIndex = CursorColumns.getIndex(cursor, "permission");
                        int lastUpdateIndex = CursorColumns.getIndex(cursor, "last_update_time");
                        int cacheTimeIndex = CursorColumns.getIndex(cursor, "cache_time");
                        // Only the first matching row is read; any other matching rows are
                        // ignored.
                        if (cursor.moveToFirst()) {
                            data = new AuthCodeEntity(cursor.getString(authCodeIndex), cursor.getInt(enableIndex) != 0,
                                    cursor.getInt(uidIndex), cursor.getString(packageNameIndex), cursor.getString(capabilityIndex),
                                    cursor.getLong(expirationIndex), cursor.getBlob(permissionIndex),
                                    cursor.getLong(lastUpdateIndex), cursor.getLong(cacheTimeIndex));
                            data.id = cursor.getInt(idIndex);
                        } else {
                            data = null;
                        }
                    } finally {
                        // The cursor is closed and f() is called on the query even if reading a
                        // column throws.
                        cursor.close();
                        query.f();
                    }
                    if (data != null) {
                        entry = new ServiceEntry(capabilityName, 1001, data.permission);
                    }
                }
                ServiceEntry cached = (ServiceEntry) cache.get(capabilityName);
                // The cache entry must be at most 7,200,000 ms (two hours) old. An entry updated
                // 7,200,001 ms ago fails. The token must equal the cached source, compared
                // null-safely, and the payloads must match byte for byte.
                return entry != null && cached != null && (System.currentTimeMillis() - cached.updateTime > 7200000L ? false : true) && TextUtils.equals(token, cached.source)
                        ? Arrays.equals(entry.payload, cached.payload) : false;
            }
            default: {
                String extra = AuthCodeProvider.getAuthCode(context, capabilityName);
                CacheEntry cached = (CacheEntry) cache.get(capabilityName);
                // Here freshness is taken from cacheTime with the same two-hour limit. The token
                // is compared with the cached token, and the freshly fetched code with the cached
                // authCode.
                return cached != null && (System.currentTimeMillis() - cached.cacheTime > 7200000L ? false : true) && TextUtils.equals(token, cached.token)
                        ? TextUtils.equals(extra, cached.authCode) : false;
            }
        }
    }

    /**
     * Returns whether the key equals the platform certificate hash, using a null-safe comparison.
     * Non-zero modes compute the hash on first use, and recompute it while it stays empty. Mode 0
     * relies on the constructor having set it.
     */
    public final boolean matchesSignature(String key) {
        switch (mode) {
            default: {
                if (TextUtils.isEmpty(signature)) {
                    signature = SignatureHelper.getCertHash(context, "SHA256", "android");
                }
                return TextUtils.equals(signature, key);
            }
            case 0: {
                return TextUtils.equals(signature, key);
            }
        }
    }

    /**
     * Returns false when the caller has no cached ServiceEntry. Otherwise it returns true if
     * either the "epona" or the "tingle" group of that entry contains the permission or the
     * action.
     */
    public final boolean isRewrappedAction(String caller, String permission, String action) {
        ServiceEntry cached = (ServiceEntry) cache.get(caller);
        boolean isRewrapped = false, isTargetIncluded = false, isActionIncluded = false;
        if (cached != null) {
            // When splitTokens yields more than two parts, only the text after the last dot is
            // kept. For example, "x.y.z" becomes "z" before the lookups.
            if (EnvUtils.splitTokens(permission, ".").size() > 2) {
                int index = permission.lastIndexOf(".");
                permission = permission.substring(index + 1);
            }
            if (cached.containsEntry("epona", permission)
                    || cached.containsEntry("epona", action)) {
                isTargetIncluded = true;
            }

            if (cached.containsEntry("tingle", permission)
                    || cached.containsEntry("tingle", action)) {
                isActionIncluded = true;
            }

            // Logs only the case where a match comes from "tingle" alone.
            if (!isTargetIncluded && isActionIncluded) {
                DebugLog.debug("Action : [" + permission + "/" + action + "] is re-wrapped form Tingle, Caller : [" + caller + "]");
            }

            isRewrapped = isTargetIncluded || isActionIncluded;
        }
        return isRewrapped;
    }
}
