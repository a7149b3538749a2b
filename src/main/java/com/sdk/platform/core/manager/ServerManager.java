/*
 * Supplies game server data through listener callbacks: a single server by id arrives as a
 * JSONObject, the full list as a JSONArray.
 */
package com.sdk.platform.core.manager;

import org.json.JSONArray;
import org.json.JSONObject;

public interface ServerManager {

    interface OnServerListener{
        void onServer(JSONObject server);
    }

    interface OnServersListener{
        void onServers(JSONArray servers);
    }

    void initialize();

    void server(int serverId, OnServerListener listener);

    void servers(OnServersListener listener);
}
