/*
 * Plain mutable row of a_e with one field per column; the constructor fills every field but id,
 * which stays 0 unless set later.
 */
package app.authcode;

/**
 * A row of the auth-code table a_e.
 */
public final class AuthCodeEntity {
    public int id;
    public String authCode;
    public boolean enable;
    public int uid;
    public String packageName;
    public String capabilityName;
    /**
     * expiration, lastUpdateTime and cacheTime map to INTEGER NOT NULL columns.
     */
    public long expiration;
    /**
     * Stored as a BLOB; the constructor keeps the array it is given, so later changes to that
     * array show up here.
     */
    public byte[] permission;
    public long lastUpdateTime;
    public long cacheTime;

    public AuthCodeEntity(String authCode, boolean enable, int uid, String packageName, String capabilityName, long expiration, byte[] permission, long lastUpdateTime, long cacheTime) {
        this.authCode = authCode;
        this.enable = enable;
        this.uid = uid;
        this.packageName = packageName;
        this.capabilityName = capabilityName;
        this.expiration = expiration;
        this.permission = permission;
        this.lastUpdateTime = lastUpdateTime;
        this.cacheTime = cacheTime;
    }
}
