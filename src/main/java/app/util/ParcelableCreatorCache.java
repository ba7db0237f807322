/*
 * Holds a global, static cache of Parcelable creators, keyed first by class loader and then by
 * class name.
 */
package app.util;

import android.os.Parcelable;

import java.util.HashMap;

public final class ParcelableCreatorCache {
    public static final HashMap<ClassLoader, HashMap<String, Parcelable.Creator<?>>> creatorCache = new HashMap<>();
}
