/*
 * Entry point for a relay profile update: it validates the profiles, reads the icon-related values
 * and filters out phones that cannot relay the app. It then asks for the user-agreement status and
 * hands a DockIconCallback the values it read. The callback runs on the result and uses this
 * instance's `iconUri` to remember the currently granted icon URI.
 */
package app.dock;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import androidx.activity.result.IconUpdater;

import com.oplus.synergy.bean.AbilityProfile;

import java.util.ArrayList;

import app.log.SynergyUtils;
import app.relay2.AbilityProfileUtils;
import app.relay2.KeepAliveSettings;
import app.relay2.RelayUtils;
import app.relay2.StartEngineUtils;

public final class DockIconUpdater extends IconUpdater {

    /**
     * Written by DockIconCallback after granting launcher access and read back on hide to revoke
     * it; it stays null until the first successful show.
     */
    public Uri iconUri = null;

    public DockIconUpdater() {
    }

    @Override
    public final void updateIcon(Context context, ArrayList<AbilityProfile> profiles) {
        // An empty or missing profile list aborts the update, because every value below is looked
        // up from it.
        if (context == null || profiles == null || profiles.size() == 0) {
            SynergyUtils.logError("DockInteraction", "updateUI some param is null");
            return;
        }
        ContentResolver contentResolver = context.getContentResolver();
        String iconStatus = AbilityProfileUtils.getProfileValue("Relay_Extend_Key_Icon_Status", profiles);
        String pkgName = AbilityProfileUtils.getProfileValue("Relay_Base_Key_Pkg_Name", profiles);
        String relayType = AbilityProfileUtils.getProfileValue("Relay_Extend_Key_Relay_Type", profiles);
        String remindType = AbilityProfileUtils.getProfileValue("Relay_Extend_Key_Remind_Type", profiles);
        String activityName = AbilityProfileUtils.getProfileValue("Relay_Extend_Key_Activity_Name", profiles);
        String appName = AbilityProfileUtils.getProfileValue("Relay_Base_Key_APP_Name", profiles);
        SynergyUtils.logDebug("DockInteraction", "updateUI iconStatus: " + iconStatus + " pkgName: " + pkgName + " relayType: " + relayType + " activityName: " + activityName + " remindType: " + remindType + " appName: " + appName);
        boolean isPhone = !SynergyUtils.isTabletDevice();
        boolean supportRelay = RelayUtils.isLocalAbilityRelay(pkgName);
        SynergyUtils.logDebug("DockInteraction", "needIgnoreUpdateUi: is phone = " + isPhone + ", is support relay = " + supportRelay + ", iconStatus = " + iconStatus);
        // A phone that cannot relay the app does not show its dock icon
        if (isPhone && !supportRelay && "show".equals(iconStatus)) {
            SynergyUtils.logInfo("DockInteraction", "ignore update dock icon");
            return;
        }
        if (contentResolver == null) {
            SynergyUtils.logError("DockInteraction", "interactDockerCall  contentResolver is null");
            return;
        }
        // Read now and passed along, so the callback can tell whether it must switch keep-alive
        // on.
        int keepAliveStatus = KeepAliveSettings.getKeepLiveStatus(context.getApplicationContext());
        SynergyUtils.logDebug("DockInteraction", "updateUI Current Keep Alive Status : " + keepAliveStatus);
        StartEngineUtils.postUserAgreementStatus(context, new DockIconCallback(this, iconStatus, relayType, context, pkgName, keepAliveStatus, profiles, appName, activityName, remindType, contentResolver));
    }
}
