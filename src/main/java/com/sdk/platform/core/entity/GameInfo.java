/*
 * The player's state in the game: the account from the login verdict, the chosen server and the
 * role the game reported. Field names double as {name} placeholders in web view URLs. The fields
 * are volatile because the event heartbeat reads them from its own thread.
 */
package com.sdk.platform.core.entity;

import android.text.TextUtils;

public class GameInfo {

    private volatile String openId;
    private volatile String userId;
    private volatile String platformToken;
    private volatile String ticket;
    private volatile String pushToken;
    private volatile String inviterId;
    private volatile int serverId;
    private volatile String serverName;
    private volatile String roleId;
    private volatile String roleName;
    private volatile int roleLevel;
    private volatile int vipLevel;
    private volatile long roleCreateTime;
    private volatile String roleData;

    /**
     * Logged in once the login verdict gave a platform token.
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(platformToken);
    }

    /**
     * In game once logged in and the game has reported a role.
     */
    public boolean isInGame() {
        return isLogin() && !TextUtils.isEmpty(roleId);
    }

    /**
     * Clears the account, the server and the role.
     */
    public void logout() {
        openId = null;
        userId = null;
        platformToken = null;
        ticket = null;
        serverId = 0;
        serverName = null;
        roleId = null;
        roleName = null;
        roleLevel = 0;
        vipLevel = 0;
        roleCreateTime = 0;
        roleData = null;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPlatformToken() {
        return platformToken;
    }

    public void setPlatformToken(String platformToken) {
        this.platformToken = platformToken;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getPushToken() {
        return pushToken;
    }

    public String getInviterId() {
        return inviterId;
    }

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setRoleData(String roleData) {
        this.roleData = roleData;
    }
}
