/*
 * Global switches of the launch config: client logger upload, the gateway notice, and whether the
 * server list is asked per server (clientServer) instead of loaded once.
 */
package com.sdk.platform.model.bean.launch;

import org.json.JSONObject;

public class Global {

    private final boolean clientLogger;
    private final boolean clientGateway;
    private final boolean clientServer;

    public Global(boolean clientLogger, boolean clientGateway, boolean clientServer) {
        this.clientLogger = clientLogger;
        this.clientGateway = clientGateway;
        this.clientServer = clientServer;
    }

    public boolean isClientLogger() {
        return clientLogger;
    }

    public boolean isClientGateway() {
        return clientGateway;
    }

    public boolean isClientServer() {
        return clientServer;
    }

    static Global parser(JSONObject json) {
        return new Global(json.optBoolean("clientLogger"), json.optBoolean("clientGateway"), json.optBoolean("clientServer"));
    }

    @Override
    public String toString() {
        return "Global{clientLogger=" + clientLogger + ", clientGateway=" + clientGateway + ", clientServer=" + clientServer + '}';
    }
}
