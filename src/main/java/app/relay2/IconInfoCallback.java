/*
 * Waits for the client ability to report its init status and, on "ready", serializes the stored
 * icon list with Gson and hands the JSON to the relay payload manager to write; any other status
 * is only logged.
 */
package app.relay2;

public final class IconInfoCallback implements com.oplus.synergy.callback.ClientAbilityInitStatusCallback {
  public final android.content.Context context;

  public final com.google.gson.Gson gson;

  public final java.util.ArrayList iconList;

  public IconInfoCallback(android.content.Context context, com.google.gson.Gson gson, java.util.ArrayList list) {
    this.context = context;
    this.gson = gson;
    this.iconList = list;
  }


  /**
   * Only the exact string "ready" triggers the write. The list is kept by reference and serialized
   * at that moment, so any changes made to it before then are included.
   */
  @Override  // com.oplus.synergy.callback.ClientAbilityInitStatusCallback
  public final void ClientInitStatusChanged(String status) {
    app.log.SynergyUtils.logDebug("RelayUtils", "sendIconInfoWrapper cb status: " + status);
    if ("ready".equals(status)) {
      app.relay.RelayEventPayloadManager.getInstance(this.context).writeJsonData(this.gson.toJson(this.iconList), null);
    }
  }
}
