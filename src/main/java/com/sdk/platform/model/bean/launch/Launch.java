/*
 * The launch config the platform answers at start: global switches, the gateway, the update when
 * one is due (null otherwise), the remote params (all values as text) and the web view entries.
 * parser never leaves global, gateway, remoteParams or webviews null: absent parts parse as empty.
 */
package com.sdk.platform.model.bean.launch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Launch {

    private final Global global;
    private final Gateway gateway;
    private final Update update;
    private final Map<String, String> remoteParams;
    private final List<Webview> webviews;

    public Launch(Global global, Gateway gateway, Update update, Map<String, String> remoteParams, List<Webview> webviews) {
        this.global = global;
        this.gateway = gateway;
        this.update = update;
        this.remoteParams = remoteParams;
        this.webviews = webviews;
    }

    public Global getGlobal() {
        return global;
    }

    public Gateway getGateway() {
        return gateway;
    }

    public Update getUpdate() {
        return update;
    }

    public Map<String, String> getRemoteParams() {
        return remoteParams;
    }

    public List<Webview> getWebviews() {
        return webviews;
    }

    public static Launch parser(JSONObject json) throws JSONException {
        Map<String, String> remoteParams = new HashMap<>();
        JSONObject params = object(json, "remoteParams");
        for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
            String key = keys.next();
            remoteParams.put(key, params.getString(key));
        }
        List<Webview> webviews = new ArrayList<>();
        JSONArray array = json.optJSONArray("webviews");
        for (int i = 0; array != null && i < array.length(); i++) {
            webviews.add(Webview.parser(array.getJSONObject(i)));
        }
        // A JSON null or absent update is no JSONObject, so no update is due.
        JSONObject update = json.optJSONObject("update");
        return new Launch(Global.parser(object(json, "global")), Gateway.parser(object(json, "gateway")),
                update == null ? null : Update.parser(update), remoteParams, webviews);
    }

    /**
     * The object under key, or an empty one when absent.
     */
    static JSONObject object(JSONObject json, String key) {
        JSONObject object = json.optJSONObject(key);
        return object == null ? new JSONObject() : object;
    }

    @Override
    public String toString() {
        return "Launch{global=" + global + ", gateway=" + gateway + ", update=" + update
                + ", remoteParams=" + remoteParams + ", webviews=" + webviews + '}';
    }
}
