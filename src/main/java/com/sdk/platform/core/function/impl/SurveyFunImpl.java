/*
 * Shows surveys by code in a web view dialog and grants a reward once a survey is completed.
 * available() is true only for codes still in surveyMap. open() loads the survey URL and registers
 * the survey's interrupted key on the dialog. When the web view reports that key, the code is
 * removed, the client is notified through callback.survey(), and an award request is sent. The
 * dialog is created in initSDK, so open() does nothing before then.
 */
package com.sdk.platform.core.function.impl;

import android.widget.Toast;

import com.sdk.platform.base.BaseFunc;
import com.sdk.platform.common.PlatformLog;
import com.sdk.platform.core.callback.CoreCallback;
import com.sdk.platform.core.entity.GameInfo;
import com.sdk.platform.core.entity.PlatformInfo;
import com.sdk.platform.core.function.SurveyFun;
import com.sdk.platform.model.bean.oms.Survey;
import com.sdk.platform.model.network.NetPlatform;
import com.sdk.platform.model.ui.WebViewDialog;
import com.sdk.platform.model.webview.OnInterruptedListener;
import com.sdk.platform.network.okhttp.OKR;
import com.sdk.platform.network.okhttp.listener.OkResultListener;
import com.sdk.platform.widget.Toaster;

import java.util.Map;

/**
 * 问卷调查功能实现类
 */
public class SurveyFunImpl extends BaseFunc implements SurveyFun {
    // 问卷信息
    private final Map<String, Survey> surveyMap;
    // webViewDialog
    private WebViewDialog webViewDialog;

    public SurveyFunImpl(PlatformInfo platformInfo, GameInfo gameInfo, CoreCallback coreCallback) {
        super(platformInfo, gameInfo, coreCallback);
        // Held by reference from the OMS info; entries are removed from it as surveys are
        // completed.
        this.surveyMap = platformInfo.getOmsInfo().getSurveyMap();
    }

    @Override
    public void initSDK() throws Exception {
        webViewDialog = new WebViewDialog(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webViewDialog != null) {
            webViewDialog.onDestroy();
        }
    }

    @Override
    public boolean available(String surveyCode) {
        return surveyMap.containsKey(surveyCode);
    }

    @Override
    public void open(String surveyCode) {
        Survey survey = surveyMap.get(surveyCode);
        // Unknown codes, or calls before initSDK, do nothing without any message.
        if (webViewDialog != null && survey != null) {
            long surveyId = survey.getSurveyId();
            String surveyUrl = survey.getSurveyUrl();
            String interruptedKey = survey.getInterruptedKey();
            webViewDialog.setInterruptedListener(interruptedKey, new OnInterruptedListener() {
                @Override
                public void onWebViewInterrupted() {
                    // Removing the code first makes available() false, so the same survey cannot
                    // be opened again.
                    surveyMap.remove(surveyCode);
                    // 更新问卷调查状态
                    callback.survey();
                    // 提交答案成功 发放奖励
                    award(surveyId);
                }
            });
            webViewDialog.loadUrl(surveyUrl);
            webViewDialog.show();
        }
    }

    /**
     * 发放调查问卷奖励
     */
    private void award(long surveyId) {
        NetPlatform.me().surveyAward(surveyId, new OkResultListener<String, Object>() {
            @Override
            public void onResult(OKR<String, Object> okResult) {
                // The server message is shown as a toast whether or not the award succeeded;
                // failures are also logged.
                Toaster.makeText(getActivity(), okResult.getMsg(), Toast.LENGTH_SHORT).show();
                if (!okResult.ok()) {
                    PlatformLog.e(okResult.getMsg());
                }
            }
        });
    }
}
