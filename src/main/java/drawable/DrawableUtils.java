/*
 * Returns the drawable held inside a RequestDispatcher wrapper, otherwise the given drawable, cast
 * to whatever type the caller assigns it to.
 */
package drawable;

import android.graphics.drawable.Drawable;

public final class DrawableUtils {
    public static <T extends Drawable> T unwrap(Drawable drawable) {
        return drawable instanceof RequestDispatcher ? (T) ((RequestDispatcher) drawable).getWrappedDrawable() : (T) drawable;
    }
}
