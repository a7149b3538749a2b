/*
 * The gateway the device was routed to: its id and name, the debug and review flags, and the
 * params handed to the game with INIT ({} when absent).
 */
package com.sdk.platform.model.bean.launch;

import org.json.JSONObject;

public class Gateway {

    private final String gatewayId;
    private final String gatewayName;
    private final boolean appDebug;
    private final boolean appReview;
    /**
     * Never null after parser, because Launch.object puts in an empty object; otherwise it is the
     * object taken from the launch JSON itself.
     */
    private final JSONObject gatewayParams;

    public Gateway(String gatewayId, String gatewayName, boolean appDebug, boolean appReview, JSONObject gatewayParams) {
        this.gatewayId = gatewayId;
        this.gatewayName = gatewayName;
        this.appDebug = appDebug;
        this.appReview = appReview;
        this.gatewayParams = gatewayParams;
    }

    public String getGatewayId() {
        return gatewayId;
    }

    public String getGatewayName() {
        return gatewayName;
    }

    public boolean isAppDebug() {
        return appDebug;
    }

    public boolean isAppReview() {
        return appReview;
    }

    public JSONObject getGatewayParams() {
        return gatewayParams;
    }

    /**
     * Launch.parser passes an empty object when the gateway part is absent, which gives id and
     * name "" and both flags false.
     */
    static Gateway parser(JSONObject json) {
        // optString gives "" for a missing id or name and optBoolean gives false for a missing
        // flag, so parsing never throws and never stores a null string.
        return new Gateway(json.optString("gatewayId"), json.optString("gatewayName"), json.optBoolean("appDebug"),
                json.optBoolean("appReview"), Launch.object(json, "gatewayParams"));
    }

    @Override
    public String toString() {
        // The params print as their compact JSON text.
        return "Gateway{gatewayId='" + gatewayId + "', gatewayName='" + gatewayName + "', appDebug=" + appDebug
                + ", appReview=" + appReview + ", gatewayParams=" + gatewayParams + '}';
    }
}
