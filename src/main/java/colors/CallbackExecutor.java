/*
 * Resolves a colour attribute from the theme, and alpha-blends one colour over another channel by
 * channel.
 */
package colors;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

import theme.AttributeResolver;

/**
 * Theme colours, and one colour laid over another.
 */
public final class CallbackExecutor {
    private CallbackExecutor() {
    }

    public static int resolveColor(Context context, int attr, int defaultColor) {
        TypedValue value = AttributeResolver.resolve(context, attr);
        // A null from the resolver yields the caller's default.
        if (value == null) {
            return defaultColor;
        }
        // A resource reference is loaded with getColor; an inline colour is the raw data, so a
        // literal opaque red comes back as 0xFFFF0000 directly.
        return value.resourceId != 0 ? context.getColor(value.resourceId) : value.data;
    }

    // The overlay drawn over the background at the overlay's alpha times fraction; the result
    // keeps the background's alpha.
    public static int layer(int background, int overlay, float fraction) {
        // For example, overlay alpha 128 with fraction 0.5 gives a blend weight of 0.25, so an
        // overlay red of 255 over a background red of 0 gives 64.
        float alpha = Color.alpha(overlay) / 255f * fraction;
        int red = Math.round(Color.red(overlay) * alpha + Color.red(background) * (1 - alpha));
        int green = Math.round(Color.green(overlay) * alpha + Color.green(background) * (1 - alpha));
        int blue = Math.round(Color.blue(overlay) * alpha + Color.blue(background) * (1 - alpha));
        return Color.argb(Color.alpha(background), red, green, blue);
    }
}
