/*
 * Parses a JSON array of ability profiles with Gson and finds a value by key in such a list.
 */
package app.relay2;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.oplus.synergy.bean.AbilityProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * Relay profiles travel as the JSON array [{"key":k,"value":v},...].
 */
public final class AbilityProfileUtils {
    private AbilityProfileUtils() {
    }

    // Null or empty JSON gives null.
    public static ArrayList<AbilityProfile> parseProfiles(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // The TypeToken keeps the element type at runtime, so Gson builds AbilityProfile objects
        // rather than maps; malformed JSON makes Gson throw JsonSyntaxException.
        return new Gson().fromJson(json, new TypeToken<ArrayList<AbilityProfile>>() {
        }.getType());
    }

    // The value of the first profile with this key, or null.
    public static String getProfileValue(String key, List<AbilityProfile> profiles) {
        if (profiles == null) {
            return null;
        }
        // With duplicate keys the earliest wins; for example, entries with key a and values 1 then
        // 2 give 1.
        for (AbilityProfile profile : profiles) {
            // Null entries are skipped, and TextUtils.equals lets a null key match a profile whose
            // key is null.
            if (profile != null && TextUtils.equals(key, profile.getKey())) {
                return profile.getValue();
            }
        }
        return null;
    }
}
