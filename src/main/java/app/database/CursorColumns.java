/*
 * Finds a column's index by name, throwing IllegalArgumentException when the cursor has no such
 * column.
 */
package app.database;

import android.database.Cursor;

public final class CursorColumns {
    private CursorColumns() {
    }

    public static int getIndex(Cursor cursor, String name) {
        return cursor.getColumnIndexOrThrow(name);
    }
}
