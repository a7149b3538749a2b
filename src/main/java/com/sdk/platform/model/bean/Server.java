/*
 * Immutable description of one game server that can be read from JSON text and written back as a
 * JSONObject with the same five keys.
 */
package com.sdk.platform.model.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class Server {

    private final int serverId;
    private final String serverName;
    private final String serverIp;
    private final int serverPort;
    private final String extendParam;

    public Server(int serverId, String serverName, String serverIp, int serverPort, String extendParam) {
        this.serverId = serverId;
        this.serverName = serverName;
        this.serverIp = serverIp;
        this.serverPort = serverPort;
        this.extendParam = extendParam;
    }

    public int getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getServerIp() {
        return serverIp;
    }

    public int getServerPort() {
        return serverPort;
    }

    public String getExtendParam() {
        return extendParam;
    }

    /**
     * Writes the same keys that parser reads.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("serverId", serverId);
            json.put("serverName", serverName);
            json.put("serverIp", serverIp);
            json.put("serverPort", serverPort);
            json.put("extendParam", extendParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Takes raw JSON text rather than a JSONObject. Malformed text, or any of the five keys
     * missing, including extendParam, throws JSONException.
     */
    public static Server parser(String object) throws JSONException {
        JSONObject json = new JSONObject(object);
        return new Server(
                json.getInt("serverId"),
                json.getString("serverName"),
                json.getString("serverIp"),
                json.getInt("serverPort"),
                json.getString("extendParam"));
    }
}
