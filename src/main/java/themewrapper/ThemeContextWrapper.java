/*
 * ContextThemeWrapper that applies themeResId on top of the base context and keeps the id in a
 * public final field for later reads.
 */
package themewrapper;

import android.content.Context;
import android.view.ContextThemeWrapper;

/**
 * A context with a theme overlay, which remembers the overlay.
 */
public class ThemeContextWrapper extends ContextThemeWrapper {
    public final int themeResId;

    public ThemeContextWrapper(Context base, int themeResId) {
        super(base, themeResId);
        this.themeResId = themeResId;
    }
}
