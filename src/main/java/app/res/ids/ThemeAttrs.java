/*
 * Copies five attribute ids from the app's generated R class into constants for the elevation
 * overlay and theme overlay lookups.
 */
package app.res.ids;

import com.oplus.synergy.R;

/**
 * The theme attributes the elevation and theme-overlay helpers read.
 */
public final class ThemeAttrs {
    public static final int elevationOverlayEnabled = R.attr.elevationOverlayEnabled;
    public static final int elevationOverlayColor = R.attr.elevationOverlayColor;
    public static final int colorSurface = R.attr.colorSurface;
    /**
     * This is the app's own R.attr.theme, not android.R.attr.theme.
     */
    public static final int theme = R.attr.theme;
    public static final int materialThemeOverlay = R.attr.materialThemeOverlay;

    private ThemeAttrs() {
    }
}
