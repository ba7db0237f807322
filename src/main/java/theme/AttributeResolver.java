/*
 * resolve asks resolveAttribute to follow resource references, so an attribute that points at
 * another resource yields the final value rather than a reference.
 */
package theme;

import android.content.Context;
import android.util.TypedValue;

public final class AttributeResolver {
    private AttributeResolver() {
    }

    // The attribute's value in the context's theme, or null when the theme does not set it.
    public static TypedValue resolve(Context context, int attr) {
        TypedValue value = new TypedValue();
        return context.getTheme().resolveAttribute(attr, value, true) ? value : null;
    }
}
