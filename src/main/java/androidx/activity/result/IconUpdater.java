/*
 * Declares updateIcon, which takes a context and a list of ability profiles; this base body
 * ignores both, so calling it has no effect.
 */
package androidx.activity.result;

import android.content.Context;

import com.oplus.synergy.bean.AbilityProfile;

import java.util.ArrayList;

/**
 * Base of the relay icon updaters; the base does nothing with the profiles.
 */
public class IconUpdater {
    public void updateIcon(Context context, ArrayList<AbilityProfile> profiles) {
    }
}
