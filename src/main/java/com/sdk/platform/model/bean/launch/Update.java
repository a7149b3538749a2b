/*
 * An update that is due: its message, whether it is forced, whether it goes through the store
 * (browser) instead of an APK download, and the download URL.
 */
package com.sdk.platform.model.bean.launch;

import org.json.JSONObject;

public class Update {

    private final String updateMsg;
    private final boolean forceUpdate;
    private final boolean storeUpdate;
    private final String downloadUrl;

    public Update(String updateMsg, boolean forceUpdate, boolean storeUpdate, String downloadUrl) {
        this.updateMsg = updateMsg;
        this.forceUpdate = forceUpdate;
        this.storeUpdate = storeUpdate;
        this.downloadUrl = downloadUrl;
    }

    public String getUpdateMsg() {
        return updateMsg;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public boolean isStoreUpdate() {
        return storeUpdate;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    static Update parser(JSONObject json) {
        return new Update(json.optString("updateMsg"), json.optBoolean("forceUpdate"), json.optBoolean("storeUpdate"),
                json.optString("downloadUrl"));
    }

    @Override
    public String toString() {
        return "Update{updateMsg='" + updateMsg + "', forceUpdate=" + forceUpdate + ", storeUpdate=" + storeUpdate
                + ", downloadUrl='" + downloadUrl + "'}";
    }
}
