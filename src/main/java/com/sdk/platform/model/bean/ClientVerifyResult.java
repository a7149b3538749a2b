/*
 * Immutable result of a client login verification, built by parser from a JSON response string.
 * parser requires userId, openId, token, newUser and targetServer and throws JSONException if any
 * is missing or of the wrong kind; userChannelId and ticket default to an empty string and
 * loginDays to 0.
 */
package com.sdk.platform.model.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientVerifyResult {
    private final String userId;
    private final String userChannelId;
    private final String openId;
    private final String token;
    private final String ticket;
    private final boolean newUser;
    private final int loginDays;
    private final int targetServer;

    public ClientVerifyResult(String userId, String userChannelId, String openId, String token, String ticket, boolean newUser, int loginDays, int targetServer) {
        this.userId = userId;
        this.userChannelId = userChannelId;
        this.openId = openId;
        this.token = token;
        this.ticket = ticket;
        this.newUser = newUser;
        this.loginDays = loginDays;
        this.targetServer = targetServer;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserChannelId() {
        return userChannelId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getToken() {
        return token;
    }

    public String getTicket() {
        return ticket;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public int getLoginDays() {
        return loginDays;
    }

    public int getTargetServer() {
        return targetServer;
    }

    /**
     * Example: {"userId":"u1","openId":"o1","token":"t","newUser":false,"targetServer":2} parses
     * with userChannelId "", ticket "" and loginDays 0; without targetServer, getInt throws.
     * Malformed text already fails in the JSONObject constructor, also as JSONException.
     */
    public static ClientVerifyResult parser(String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        String userId = jsonObject.getString("userId");
        String userChannelId = jsonObject.optString("userChannelId");
        String openId = jsonObject.getString("openId");
        String token = jsonObject.getString("token");
        String ticket = jsonObject.optString("ticket");
        boolean newUser = jsonObject.getBoolean("newUser");
        // The explicit 0 default means an absent or non-numeric loginDays never fails the parse.
        int loginDays = jsonObject.optInt("loginDays", 0);
        int targetServer = jsonObject.getInt("targetServer");
        return new ClientVerifyResult(userId, userChannelId, openId, token, ticket, newUser, loginDays, targetServer);
    }

    @Override
    public String toString() {
        return "ClientVerifyResult{" +
                "userId='" + userId + '\'' +
                ", userChannelId='" + userChannelId + '\'' +
                ", openId='" + openId + '\'' +
                ", token='" + token + '\'' +
                ", ticket='" + ticket + '\'' +
                ", newUser=" + newUser +
                ", loginDays=" + loginDays +
                ", targetServer=" + targetServer +
                '}';
    }
}
