/*
 * Immutable survey entry with an id, code, URL and interruption key. The static parsers method
 * turns a JSON array into a list of entries in array order.
 */
package com.sdk.platform.model.bean.oms;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Survey {

    /**
     * Read with getLong, so ids beyond the int range are kept.
     */
    private final long surveyId;
    private final String surveyCode;
    private final String surveyUrl;
    private final String interruptedKey;

    public Survey(long surveyId, String surveyCode, String surveyUrl, String interruptedKey) {
        this.surveyId = surveyId;
        this.surveyCode = surveyCode;
        this.surveyUrl = surveyUrl;
        this.interruptedKey = interruptedKey;
    }

    public long getSurveyId() {
        return surveyId;
    }

    public String getSurveyCode() {
        return surveyCode;
    }

    public String getSurveyUrl() {
        return surveyUrl;
    }

    public String getInterruptedKey() {
        return interruptedKey;
    }

    @Override
    public String toString() {
        return "Survey{" +
                "surveyId=" + surveyId +
                ", surveyCode='" + surveyCode + '\'' +
                ", surveyUrl='" + surveyUrl + '\'' +
                ", interruptedKey='" + interruptedKey + '\'' +
                '}';
    }

    /**
     * A null array gives an empty, mutable list. Each element must be an object with all four
     * keys. The first bad element throws JSONException, and the entries parsed before it are
     * discarded along with the whole call.
     */
    public static List<Survey> parsers(JSONArray json) throws JSONException {
        List<Survey> surveys = new ArrayList<>();
        if (json != null) {
            for (int i = 0; i < json.length(); i++) {
                JSONObject item = json.getJSONObject(i);
                long surveyId =  item.getLong("surveyId");
                String surveyCode = item.getString("surveyCode");
                String surveyUrl = item.getString("surveyUrl");
                String interruptedKey = item.getString("interruptedKey");
                Survey survey = new Survey(surveyId, surveyCode, surveyUrl, interruptedKey);
                surveys.add(survey);
            }
        }
        return surveys;
    }
}
