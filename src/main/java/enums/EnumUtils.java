/*
 * values(3) gives {1, 2, 3}, values(0) returns an empty array, and ordinal(0), the null value,
 * gives -1.
 */
package enums;

/**
 * An enum kept as ints: value n has ordinal n - 1, and 0 stands for null.
 */
public final class EnumUtils {
    private EnumUtils() {
    }

    // The values 1..n.
    public static int[] values(int n) {
        int[] values = new int[n];
        for (int i = 0; i < n; i++) {
            values[i] = i + 1;
        }
        return values;
    }

    public static int ordinal(int value) {
        return value - 1;
    }
}
