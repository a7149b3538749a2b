/*
 * Holds surveys keyed by string in a mutable map; callers add and read entries through the
 * returned map itself.
 */
package com.sdk.platform.core.entity;

import com.sdk.platform.model.bean.oms.Survey;

import java.util.HashMap;
import java.util.Map;

public class OmsInfo {

    private final Map<String, Survey> surveyMap;

    public OmsInfo() {
        this.surveyMap = new HashMap<>();
    }

    public Map<String, Survey> getSurveyMap() {
        return surveyMap;
    }

    @Override
    public String toString() {
        return "OmsInfo{" + "surveyMap=" + surveyMap + '}';
    }

}
