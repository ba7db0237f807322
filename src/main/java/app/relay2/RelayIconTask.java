/*
 * Runnable that draws the package's app icon to a bitmap, encodes it as PNG and then Base64, and
 * appends the base profiles and the icon profiles built from that string to the caller's full
 * list. The list is serialized with the given Gson and written as JSON to one of two relay
 * managers chosen by device type. mFullProfiles is changed in place, so each run adds more entries
 * to the list the caller passed in.
 */
package app.relay2;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import com.google.gson.Gson;
import com.oplus.synergy.bean.AbilityProfile;
import com.oplus.synergy.bean.RelayInfo;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import app.log.SynergyUtils;
import app.relay.RelayEventPayloadManager;
import app.relay.RelayPCEventManager;

/**
 * Sends a "show" relay icon: the app's icon as Base64 PNG with the base and icon profiles, to the
 * PC topic for device type 2, else to the event topic.
 */
public final class RelayIconTask implements Runnable {
    private final Context mContext;
    private final String mPkgName;
    private final RelayInfo mRelayInfo;
    private final ArrayList mFullProfiles;
    private final ArrayList<AbilityProfile> mBaseProfiles;
    private final int mDeviceType;
    private final Gson mGson;

    public RelayIconTask(Context context, String pkgName, RelayInfo relayInfo, ArrayList fullProfiles, ArrayList<AbilityProfile> baseProfiles, int deviceType, Gson gson) {
        mContext = context;
        mPkgName = pkgName;
        mRelayInfo = relayInfo;
        mFullProfiles = fullProfiles;
        mBaseProfiles = baseProfiles;
        mDeviceType = deviceType;
        mGson = gson;
    }

    @Override
    public void run() {
        Bitmap bitmap = RelayUtils.drawableToBitmap(RelayUtils.getAppIcon(mContext, mPkgName), false);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 is ignored by the encoder.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Base64.DEFAULT breaks lines every 76 characters, so the icon string contains newlines,
        // which Gson escapes in the JSON.
        String icon = Base64.encodeToString(png.toByteArray(), Base64.DEFAULT);
        // The final order is whatever the list already held, then the base profiles, then the icon
        // profiles.
        mFullProfiles.addAll(mBaseProfiles);
        mFullProfiles.addAll(RelayUtils.createIconExtendProfiles(icon, mRelayInfo));
        String json = mGson.toJson(mFullProfiles);
        // Only the JSON length is logged, which keeps the large icon payload out of the log.
        SynergyUtils.logDebug("RelayUtils", "sendRelayAppIcon Icon Show, json length: " + json.length());
        // Device type 2 selects the PC manager; every other value, 0 included, selects the event
        // payload manager.
        if (mDeviceType == 2) {
            RelayPCEventManager.getInstance(mContext.getApplicationContext()).writeJsonData(json, null);
        } else {
            RelayEventPayloadManager.getInstance(mContext.getApplicationContext()).writeJsonData(json, null);
        }
    }
}
