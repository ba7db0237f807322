/*
 * Holds a single string resource id as a compile-time constant, with no instances.
 */
package app.res.ids;

public final class BadgeStringResIds {

    private BadgeStringResIds() {}

    public static final int mtrl_badge_content_description = 0x7f0e0000;
}
