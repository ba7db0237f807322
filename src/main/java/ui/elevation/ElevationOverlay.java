/*
 * Tints a surface color to show elevation, using values read once from the theme. The constructor
 * resolves whether the overlay is enabled, the overlay and surface colors, and the display
 * density. compositeOverlay then blends the overlay onto a background only when that background is
 * the theme's surface color.
 */
package ui.elevation;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

import app.res.ids.ThemeAttrs;

import colors.CallbackExecutor;

import graphics.ColorAlpha;

import theme.AttributeResolver;

public final class ElevationOverlay {
    public final int overlayColor;
    public final float density;
    public final boolean elevationEnabled;
    public final int surfaceColor;

    public ElevationOverlay(Context context) {
        // find ThemeAttrs.elevationOverlayEnabled
        TypedValue themeAttrs =
                AttributeResolver.resolve(context, ThemeAttrs.elevationOverlayEnabled);
        // The overlay is enabled only when the attribute resolves to a boolean with nonzero data;
        // a missing attribute leaves it disabled.
        this.elevationEnabled =
                themeAttrs != null && themeAttrs.type == TypedValue.TYPE_INT_BOOLEAN && themeAttrs.data != 0;
        // find ThemeAttrs.elevationOverlayColor
        this.overlayColor =
                CallbackExecutor.resolveColor(context, ThemeAttrs.elevationOverlayColor, 0);
        // find ThemeAttrs.colorSurface
        this.surfaceColor =
                CallbackExecutor.resolveColor(context, ThemeAttrs.colorSurface, 0);
        this.density = context.getResources().getDisplayMetrics().density;
    }

    public final int compositeOverlay(
            int backgroundColor,
            float elevation) {
        // The background's alpha is forced to 255 before comparing, so a translucent version of
        // the surface color still matches.
        if (this.elevationEnabled && ColorAlpha.withAlpha(backgroundColor, 255) == this.surfaceColor) {
            // The fraction is min(4.5 * ln(1 + elevation / density) + 2, 100) / 100. For example,
            // elevation 8 at density 2 gives 4.5 * ln 5 + 2 ≈ 9.24, so 0.0924. A non-positive
            // elevation or density gives 0.
            float overlayAlphaFraction = this.density <= 0.0f || ((elevation) <= 0.0F)
                    ? 0.0F
                    : Math.min(((float) Math.log1p(elevation / this.density) * 4.5f) + 2.0f, 100.0f) / 100.0F;
            int surfaceAlpha = Color.alpha(backgroundColor);
            int solidSurfaceColor = ColorAlpha.withAlpha(backgroundColor, 255);
            int composedSurfaceColor =
                    CallbackExecutor.layer(
                            solidSurfaceColor,
                            this.overlayColor,
                            overlayAlphaFraction);
            // The blend is done on the opaque color, and the background's original alpha is
            // reapplied afterwards.
            return ColorAlpha.withAlpha(composedSurfaceColor, surfaceAlpha);
        } else {
            return backgroundColor;
        }
    }
}
