// Stand-in for the launcher's (com.android.launcher) provider
// content://com.android.launcher.OplusFavoritesProvider: it keeps the dock items the app gives it
// through call("update_docker_extra_item", json, extras).
package com.android.launcher;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OplusFavoritesProviderStandIn extends ContentProvider {
    /** The last dock item's extra data, null when the dock item is cleared. */
    public static volatile JSONObject dockItem;
    /** The intent a click on the dock item starts. */
    public static volatile Intent clickIntent;
    /** How many updates the launcher got. */
    public static volatile int updates;

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!"update_docker_extra_item".equals(method)) {
            return null;
        }
        try {
            JSONArray data = new JSONObject(arg).getJSONArray("data");
            dockItem = data.length() == 0 ? null : data.getJSONObject(0).getJSONObject("extra_data");
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        clickIntent = dockItem == null || extras == null ? null : (Intent) extras.getParcelable(dockItem.optString("click_intent_key"));
        updates++;
        Log.i("LauncherStandIn", dockItem == null ? "dock item cleared" : "dock item " + dockItem);
        return new Bundle();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
