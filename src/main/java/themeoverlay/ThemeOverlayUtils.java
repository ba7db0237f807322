/*
 * Wraps a context in a ThemeContextWrapper for the materialThemeOverlay resolved from the
 * attributes and default style. It leaves the context unchanged when no overlay is set or when the
 * context already wraps that same overlay. After wrapping, it applies the view's android:theme, or
 * the app theme attribute as a fallback, to the new context's theme.
 */
package themeoverlay;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import themewrapper.ThemeContextWrapper;

import app.res.ids.ThemeAttrs;

public final class ThemeOverlayUtils {
    /**
     * Index 0 is read as android:theme and index 1 as the app theme attribute.
     */
    public static final int[] THEME_ATTRS = {android.R.attr.theme, ThemeAttrs.theme};
    public static final int[] OVERLAY_ATTRS = {ThemeAttrs.materialThemeOverlay};

    public static Context wrapWithThemeOverlay(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray overlayArray = context.obtainStyledAttributes(attrs, OVERLAY_ATTRS, defStyleAttr, defStyleRes);
        int themeOverlayId = overlayArray.getResourceId(0, 0);
        overlayArray.recycle();
        // the context already carries this overlay
        boolean isExistingThemeOverlay = context instanceof ThemeContextWrapper && ((ThemeContextWrapper) context).themeResId == themeOverlayId;
        if (themeOverlayId != 0) {
            if (!isExistingThemeOverlay) {
                Context themedContext = new ThemeContextWrapper(context, themeOverlayId);
                TypedArray themeArray = context.obtainStyledAttributes(attrs, THEME_ATTRS);
                int androidThemeId = themeArray.getResourceId(0, 0);
                int appThemeId = themeArray.getResourceId(1, 0);
                themeArray.recycle();
                // android:theme takes precedence, and the app attribute is used only when
                // android:theme resolves to 0.
                if (androidThemeId == 0) {
                    androidThemeId = appThemeId;
                }
                if (androidThemeId != 0) {
                    // Applied with force set to true, so this theme's values replace any matching
                    // ones already in the wrapped context's theme.
                    themedContext.getTheme().applyStyle(androidThemeId, true);
                }
                return themedContext;
            }
        }
        return context;
    }
}
