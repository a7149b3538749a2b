/*
 * One saved login account as stored in the account table: open id, token, type, name and the
 * time of its last login in milliseconds.
 */
package com.sdk.mainland.model.db;

public class AccountEntity {
    private final long openId;
    private String openToken;
    private final String openType;
    private final String openName;
    private final long lastLoginDate;

    public AccountEntity(long openId, String openToken, String openType, String openName, long lastLoginDate) {
        this.openId = openId;
        this.openToken = openToken;
        this.openType = openType;
        this.openName = openName;
        this.lastLoginDate = lastLoginDate;
    }

    public long getOpenId() {
        return openId;
    }

    public String getOpenToken() {
        return openToken;
    }

    public void setOpenToken(String openToken) {
        this.openToken = openToken;
    }

    public String getOpenType() {
        return openType;
    }

    public String getOpenName() {
        return openName;
    }

    public long getLastLoginDate() {
        return lastLoginDate;
    }
}
