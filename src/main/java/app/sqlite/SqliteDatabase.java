package app.sqlite;

/**
 * A database as the Room-like helper hands it out.
 */
public interface SqliteDatabase {
}
