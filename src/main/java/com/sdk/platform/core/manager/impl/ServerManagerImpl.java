/*
 * Resolves game server ids to names for GameInfo in one of two modes, chosen by the global
 * client-server flag. With the flag off, initialize preloads the full server list into serverMap
 * and server answers from that cache. With it on, server asks the network for each id. Both paths
 * write the id and name into the shared GameInfo before passing a server JSON to the listener, and
 * network failures offer a retry dialog.
 */
package com.sdk.platform.core.manager.impl;

import android.view.View;

import com.sdk.platform.common.PlatformLog;
import com.sdk.platform.core.entity.GameInfo;
import com.sdk.platform.core.entity.PlatformInfo;
import com.sdk.platform.core.manager.ServerManager;
import com.sdk.platform.model.bean.Server;
import com.sdk.platform.model.network.NetPlatform;
import com.sdk.platform.model.ui.MsgDialog;
import com.sdk.platform.network.okhttp.OKR;
import com.sdk.platform.network.okhttp.listener.OkResultListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerManagerImpl implements ServerManager {

    private final PlatformInfo platformInfo;

    private final GameInfo gameInfo;

    /**
     * local:servers, key=serverId, value=serverName
     */
    private final Map<Integer, String> serverMap = new HashMap<>();

    public ServerManagerImpl(PlatformInfo platformInfo, GameInfo gameInfo) {
        this.platformInfo = platformInfo;
        this.gameInfo = gameInfo;
    }

    @Override
    public void initialize() {
        // Preloading happens only in cached mode, and it passes no listener.
        if (!this.platformInfo.getGlobal().isClientServer()) {
            servers(null);
        }
    }

    /**
     * Loads the server list and caches each serverId with its serverName.
     */
    @Override
    public void servers(OnServersListener listener) {

        NetPlatform.me().servers(new OkResultListener<JSONArray, Object>() {
            @Override
            public void onResult(OKR<JSONArray, Object> okr) {

                if (okr.ok()) {
                    final JSONArray data = okr.getData();
                    try {

                        // Collect the servers of every group
                        for (int i = 0; i < data.length(); i++) {
                            JSONArray servers = data.getJSONObject(i)
                                    .getJSONArray("servers");

                            for (int j = 0; j < servers.length(); j++) {
                                JSONObject jsonObject = servers.getJSONObject(j);
                                int serverId = jsonObject.getInt("serverId");
                                String name = jsonObject.getString("serverName");

                                serverMap.put(serverId, name);
                            }
                        }
                    } catch (Exception e) {
                        // A parse error stops filling the map partway, but the listener below
                        // still receives the raw data.
                        PlatformLog.e(e);
                    }

                    if (listener != null) {
                        listener.onServers(data);
                    }
                } else {
                    // On failure the listener is not called; the retry dialog repeats servers with
                    // the same listener.
                    MsgDialog.retry(okr.getMsg(), true, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            servers(listener);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void server(final int serverId, final OnServerListener listener) {

        if (this.platformInfo.getGlobal().isClientServer()) {
            NetPlatform.me().server(serverId, new OkResultListener<Server, Object>() {
                @Override
                public void onResult(OKR<Server, Object> okr) {

                    if (okr.ok()) {
                        final Server server = okr.getData();
                        // Reset the gameInfo serverId
                        gameInfo.setServerId(server.getServerId());
                        gameInfo.setServerName(server.getServerName());

                        listener.onServer(server.toJson());
                    } else {
                        MsgDialog.retry(okr.getMsg(), false, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                server(serverId, listener);
                            }
                        });
                    }
                }
            });
        } else {
            // Cached mode never waits on the network. An id missing from serverMap, including
            // before the preload finishes, is named by its own digits; for example, 1024 becomes
            // "1024".
            String serverName = this.serverMap.get(serverId);
            gameInfo.setServerId(serverId);

            if (serverName == null) {
                serverName = String.valueOf(serverId);
            }

            gameInfo.setServerName(serverName);

            // The listener gets a Server built from the id and name, with an empty string, zero
            // and null for its other fields.
            listener.onServer(new Server(serverId, this.gameInfo.getServerName(),
                    "", 0, null).toJson());
        }
    }

}
