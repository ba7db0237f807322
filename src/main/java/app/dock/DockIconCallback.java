/*
 * Runs once the user-agreement status comes back, and either hides the relay dock icon or
 * publishes it to the launcher. When the icon should show, it chooses a bitmap: the locally
 * installed app icon, or else the peer's Base64 icon data. It writes that bitmap into the app's
 * files directory and exposes it through a FileProvider URI that the launcher is allowed to read.
 * It then sends the launcher's favorites provider a JSON description plus a click intent. The
 * shared `iconUri` on the updater links showing and hiding, because a later hide revokes the URI
 * that the last show granted.
 */
package app.dock;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import androidx.core.content.FileProvider;

import com.oplus.synergy.callback.UserAgreementStatusCallback;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.log.SynergyUtils;
import app.relay2.AbilityProfileUtils;
import app.relay2.KeepAliveSettings;
import app.relay2.RelayUtils;
import app.relay2.SelfProtectUtils;

/**
 * Snapshot of the values that DockIconUpdater.updateIcon read from the ability profiles, captured
 * so they are still available when the asynchronous agreement result arrives.
 */
public final class DockIconCallback implements UserAgreementStatusCallback {
    public final DockIconUpdater updater;
    public final String iconStatus;
    public final String relayType;
    public final Context context;
    public final String pkgName;
    public final int keepAliveStatus;
    public final ArrayList profiles;
    public final String appName;
    public final String activityName;
    public final String remindType;
    public final ContentResolver contentResolver;

    @Override
    public final void onResult(Boolean agreed) {
        DockIconUpdater dockIconUpdater = this.updater;
        String iconStatus = this.iconStatus;
        String relayType = this.relayType;
        Context context = this.context;
        String pkgName = this.pkgName;
        int keepAliveStatus = this.keepAliveStatus;
        ArrayList profiles = this.profiles;
        String appName = this.appName;
        String activityName = this.activityName;
        String remindType = this.remindType;
        ContentResolver contentResolver = this.contentResolver;
        // Fails fast with a NullPointerException if no updater was supplied, before any icon work
        // starts.
        Objects.requireNonNull(dockIconUpdater);
        if (!agreed.booleanValue()) {
            SynergyUtils.logError("DockInteraction", "show Icon ,return");
            return;
        }
        // Hides the icon unless four things hold: the status is "show", a relay type exists, app
        // transfer is enabled, and either pad mirroring is off or the relay type is 1. For
        // example, mirroring on with relayType "2" hides it. parseInt is reached only while
        // mirroring is on, so a non-numeric relay type throws only in that case.
        if (!"show".equals(iconStatus) || relayType == null || !RelayUtils.isAppTransferEnabled(context)
                || !(RelayUtils.isPadMirrorOff(context)
                        || !RelayUtils.isPadMirrorOff(context) && Integer.parseInt(relayType) == 1)) {
            RelayUtils.exitIcon(context, contentResolver);
            // Revokes the URI that the previous show stored on the updater, so the launcher loses
            // read access to the old icon file.
            context.revokeUriPermission("com.android.launcher", dockIconUpdater.iconUri, 1);
            SynergyUtils.logDebug("DockInteraction", "Icon is hide!");
            return;
        }
        // With mirroring on and type 1, an app that cannot relay locally gets neither shown nor
        // hidden; the method simply returns.
        if (!RelayUtils.isPadMirrorOff(context) && Integer.parseInt(relayType) == 1 && !RelayUtils.isLocalAbilityRelay(pkgName)) {
            SynergyUtils.logError("DockInteraction", "relay is not support return");
            return;
        }
        // Forces the keep-alive status to 1 and schedules self-protection, but only when the
        // status captured earlier differed from 1.
        if (1 != keepAliveStatus) {
            KeepAliveSettings.setKeepLiveStatus(context.getApplicationContext(), 1);
            SelfProtectUtils.getInstance(context.getApplicationContext()).scheduleProtect();
        }
        String iconDataStr = AbilityProfileUtils.getProfileValue("Relay_Extend_Key_Icon_Data", profiles);
        byte[] iconData = Base64.decode(iconDataStr, Base64.DEFAULT);
        SynergyUtils.logDebug("DockInteraction", androidx.activity.result.StringHelpers.builder("updateUI iconData size: ")
                .append(iconData != null ? iconData.length : -1).append(" iconDataStr size: ")
                .append(iconDataStr.length()).toString());
        if (iconData == null) {
            SynergyUtils.logError("DockInteraction", "Icon data is empty!");
            return;
        }
        // Prefers the locally installed app icon. The peer bytes are decoded only when no local
        // icon exists, yet the peer data must still be present to get this far.
        Drawable appIcon = RelayUtils.getAppIcon(context, pkgName);
        Bitmap bitmap;
        if (appIcon != null) {
            bitmap = RelayUtils.drawableToBitmap(appIcon, true);
            SynergyUtils.logDebug("DockInteraction", "The icon is local. ");
        } else {
            bitmap = BitmapFactory.decodeByteArray(iconData, 0, iconData.length);
            SynergyUtils.logDebug("DockInteraction", "The icon is peer. ");
        }
        if (bitmap == null) {
            SynergyUtils.logError("DockInteraction", "Icon data cannot be decoded!");
            return;
        }
        // Rounds the buffer up to the next whole KiB above the decoded peer data size. For
        // example, 3000 bytes gives 3000/1024 = 2, plus 1 = 3, so a 3072-byte buffer. The size
        // comes from the peer data, not from the PNG being copied, so the copy may take several
        // reads.
        int length = (iconData.length / 1024) + 1;
        String path = context.getFilesDir().getPath();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Re-encodes the chosen bitmap as PNG whichever source it came from; the quality argument
        // has no effect for the lossless PNG format.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        File file = new File(path + "/" + pkgName + ".jpg");
        // pkgName comes from the profile and becomes part of a path, so a name such as "../x" that
        // resolves outside the files directory is rejected.
        if (!isInsideDir(new File(path), file)) {
            SynergyUtils.logError("DockInteraction", "Icon path is invalid!");
            return;
        }
        FileOutputStream fileOutputStream = null;
        try {
            // An existing file is reused, because createNewFile then does nothing and
            // FileOutputStream truncates it. Any exception during the write is only printed, and
            // the method carries on to publish the URI.
            file.createNewFile();
            fileOutputStream = new FileOutputStream(file);
            InputStream byteArrayInputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
            byte[] buffer = new byte[length * 1024];
            while (true) {
                int read = byteArrayInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (fileOutputStream != null) {
            try {
                fileOutputStream.close();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        SynergyUtils.logDebug("DockInteraction",
                androidx.activity.result.StringHelpers.builder("updateUI file.path:").append(file.getPath()).toString());
        Uri fileUri = FileProvider.getUriForFile(context, "com.oplus.synergy.fileprovider", file);
        // Stored on the shared updater so that a later hide can revoke this exact URI.
        dockIconUpdater.iconUri = fileUri;
        context.grantUriPermission("com.android.launcher", fileUri, 1);
        String uri = dockIconUpdater.iconUri.toString();
        // Persists the icon URI and app name under the "sp_icon" preferences so they can be read
        // back outside this call.
        SharedPreferences.Editor editor = context.getSharedPreferences("sp_icon", 0).edit();
        editor.putString("key_icon", uri);
        editor.putString("key_appName", appName);
        editor.apply();
        SynergyUtils.logDebug("DockInteraction", "updateUI uri:" + uri);
        // Click intent aimed at the core service, carrying the source package, the relay type, the
        // activity and the remind type.
        Intent intent = new Intent();
        intent.putExtra("source_pkg_name", pkgName);
        intent.putExtra("relaytype", Integer.parseInt(relayType));
        intent.putExtra("source_activity_name", activityName);
        intent.putExtra("Relay_Extend_Key_Remind_Type", remindType);
        intent.setAction("com.oplus.synergy.action.application.relay.source.click");
        intent.setComponent(new ComponentName("com.oplus.synergy", "com.oplus.synergy.service.SynergyCoreService"));
        Bundle bundle = new Bundle();
        // The bundle key "intent_key" must match the "click_intent_key" value placed in the JSON
        // below, which is how the launcher finds the intent.
        bundle.putParcelable("intent_key", intent);
        int type = Integer.parseInt(relayType);
        JSONObject argObject = new JSONObject();
        String argJson;
        try {
            argObject.put("source", 2);
            if (SynergyUtils.isTabletDevice()) {
                argObject.put("guid_tip_res", "app_relay");
            } else {
                argObject.put("guid_tip_res", "app_relay_on_pad");
            }
            JSONObject extraData = new JSONObject();
            JSONArray dataArray = new JSONArray();
            extraData.put("icon_url", uri);
            boolean isLocalAbilityRelay = RelayUtils.isLocalAbilityRelay(pkgName);
            SynergyUtils.logDebug("DockInteraction", "checkLocalAbility() , isRelay:" + isLocalAbilityRelay);
            // Sub-icon choice: type 1 with local relay support gets a device-specific image (a
            // phone image on a tablet, a pad image otherwise); every other case gets the cast
            // image.
            if (type == 1 && isLocalAbilityRelay) {
                if (SynergyUtils.isTabletDevice()) {
                    SynergyUtils.logDebug("DockInteraction", "createJson(), This is Pad");
                    extraData.put("sub_icon_url", "rectangle_phone_img");
                } else {
                    SynergyUtils.logDebug("DockInteraction", "createJson(), This is phone");
                    extraData.put("sub_icon_url", "rectangle_pad_img");
                }
            } else {
                SynergyUtils.logDebug("DockInteraction", "createJson(), relayType:" + type + "   ,isRelay :" + isLocalAbilityRelay);
                extraData.put("sub_icon_url", "rectangle_cast_img");
            }
            if (type == 2) {
                extraData.put("sub_icon_url", "rectangle_cast_img");
            }
            extraData.put("click_intent_key", "intent_key");
            extraData.put("start_type", "startService");
            JSONObject item = new JSONObject();
            // The item is added before it is filled, which still works because the array keeps a
            // reference to the same JSONObject.
            dataArray.put(item);
            item.put("extra_data", extraData);
            argObject.put("data", dataArray);
            argJson = argObject.toString();
            SynergyUtils.logDebug("DockInteraction", "argJson:" + argJson);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        // Hands the JSON as the string argument and the intent bundle as extras to the launcher
        // provider's "update_docker_extra_item" method.
        contentResolver.call(Uri.parse("content://com.android.launcher.OplusFavoritesProvider"), "update_docker_extra_item", argJson, bundle);
        SynergyUtils.logDebug("DockInteraction", "Icon is show!");
    }

    /**
     * Both paths are canonicalized, which resolves ".." and symlinks. Appending the separator
     * keeps a sibling such as ".../files2" from passing as inside ".../files". An IOException is
     * treated as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return file.getCanonicalPath().startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    public DockIconCallback(DockIconUpdater dockIconUpdater, String iconStatus, String relayType, Context context, String pkgName, int keepAliveStatus, ArrayList profiles, String appName, String activityName, String remindType, ContentResolver contentResolver) {
        this.updater = dockIconUpdater;
        this.iconStatus = iconStatus;
        this.relayType = relayType;
        this.context = context;
        this.pkgName = pkgName;
        this.keepAliveStatus = keepAliveStatus;
        this.profiles = profiles;
        this.appName = appName;
        this.activityName = activityName;
        this.remindType = remindType;
        this.contentResolver = contentResolver;
    }
}
