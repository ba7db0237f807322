/*
 * Replaces a packed ARGB color's alpha byte; for example, (0xFF112233, 0x80) gives 0x80112233.
 */
package graphics;

public final class ColorAlpha {
    private ColorAlpha() {
    }

    public static int withAlpha(int color, int alpha) {
        return (color & 0x00FFFFFF) | (alpha << 24);
    }
}
