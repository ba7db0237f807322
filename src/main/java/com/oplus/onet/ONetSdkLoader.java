/*
 * Picks and caches the process's ONetSdk. getInstance asks the package manager whether the ONet
 * bind service resolves, then chooses SdkONetImplExtend or SdkONetImpl by an EnvUtils version
 * comparison, or AccessorySdkImpl when nothing resolves. Static helpers for intent extras, bit
 * tests and Gson writing sit alongside, and the class also serves as a Gson ObjectConstructor.
 */
package com.oplus.onet;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import app.log.SynergyUtils;
import app.shield.EnvUtils;
import com.google.gson.stream.JsonWriter;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.internal.ObjectConstructor;
import util.AppContext;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.List;

public final class ONetSdkLoader implements ObjectConstructor<Object> {
    public static ONetSdk instance = null;
    public static final int sentinel;
    public static boolean[] flags;

    /**
     * True only when every bit of n2 is set in n. With n = 6 and n2 = 2, 6 & 2 = 2, which is true;
     * with n2 = 3 the result is 2, which is false. n2 = 0 is always true.
     */
    public static final boolean hasFlag(int n, int n2) {
        return (n & n2) == n2;
    }

    /**
     * Returns "" for a null intent or when reading the extra throws. Otherwise it returns whatever
     * getStringExtra gives, which is null for an absent key.
     */
    public static String getStringExtraSafe(Intent intent, String s) {
        String string;
        if (intent == null) {
            return "";
        }
        string = "";
        try {
            string = intent.getStringExtra(s);
        }
        catch (Exception ex) {
            SynergyUtils.logDebug("g", ex.toString());
        }
        return string;
    }

    public static int getIntExtraSafe(Intent intent, String s) {
        int n;
        n = -1;
        if (intent == null) {
            return -1;
        }
        try {
            n = intent.getIntExtra(s, -1);
        }
        catch (Exception ex) {
            SynergyUtils.logDebug("g", ex.toString());
        }
        return n;
    }

    public static void writeJson(com.google.gson.JsonElement value, JsonWriter requestDispatcher) throws IOException {
        TypeAdapters.JSON_ELEMENT.write(requestDispatcher, value);
    }

    @Override
    public Object construct() {
        // Builds a fresh set on each call, so no collection is shared between constructed values,
        // and iteration keeps insertion order.
        return new LinkedHashSet<>();
    }

    public static synchronized ONetSdk getInstance() {
        // The choice is made once per process. Later calls return the cached instance even if the
        // service is installed or removed afterwards.
        if (instance == null) {
            Intent intent = new Intent();
            intent.setAction("com.oplus.onet.service.INTENT_SDK_BIND_SERVICE");
            intent.setPackage("com.oplus.onet");
            Context context = AppContext.getContext();
            List<ResolveInfo> list = context.getPackageManager().queryIntentServices(intent, 0);
            boolean bl = list != null && list.size() > 0;
            SynergyUtils.debugOnet("g", "isONetServiceExisted=" + bl);
            // the sentinel reads make sure the implementation class is initialized
            if (bl) {
                if (EnvUtils.compareVersion(1020040) < 0) {
                    int n = SdkONetImplExtend.sentinel2;
                    instance = SdkONetImplExtend.SdkONetImplExtendHolder.instance;
                } else {
                    int n = SdkONetImpl.sentinel;
                    instance = SdkONetImpl.SdkONetImplHolder.instance;
                }
            } else {
                int n = AccessorySdkImpl.sentinel;
                instance = (AccessorySdkImpl.AccessorySdkImplHolder.instance);
            }
        }
        ONetSdk oNetSdk = instance;
        return oNetSdk;
    }

    static {
        sentinel = 0;
        flags = new boolean[3];
    }
}
