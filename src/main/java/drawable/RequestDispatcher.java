/*
 * Interface through which a drawable wrapper exposes the Drawable it wraps.
 */
package drawable;

import android.graphics.drawable.Drawable;

/**
 * A drawable that wraps another.
 */
public interface RequestDispatcher {
    Drawable getWrappedDrawable();
}
