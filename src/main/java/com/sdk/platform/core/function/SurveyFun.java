package com.sdk.platform.core.function;

/**
 * 问卷调查功能
 */
public interface SurveyFun {
    // 是否可用
    boolean available(String surveyCode);

    // 打开
    void open(String surveyCode);
}
