/*
 * Holds the surveys returned after login, parsed from raw JSON text. An absent surveys array gives
 * an empty list, never null.
 */
package com.sdk.platform.model.bean.oms;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginAfter {

    private final List<Survey> surveys;

    public LoginAfter(List<Survey> surveys) {
        this.surveys = surveys;
    }

    public List<Survey> getSurveys() {
        return surveys;
    }

    @Override public String toString() {
        return "{" +
                "\"QueryLoginBeforeRsp\":{" +
                "\"surveys\":" + surveys +
                "}}";
    }

    public static LoginAfter parser(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        // optJSONArray yields null when surveys is missing or not an array, and Survey.parsers
        // turns that null into an empty list.
        List<Survey> surveys = Survey.parsers(json.optJSONArray("surveys"));
        return new LoginAfter(surveys);
    }
}
