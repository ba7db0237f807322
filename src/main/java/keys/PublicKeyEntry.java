/*
 * Plain holder whose public key and status fields stay null until they are assigned.
 */
package keys;

/**
 * A public key (Base64 X.509) and its status; only "OK" keys are used.
 */
public class PublicKeyEntry {
    public String key;
    public String status;
}
