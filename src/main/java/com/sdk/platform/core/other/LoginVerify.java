/*
 * Handles the server check that follows a login. verify sends the payload through
 * NetPlatform.loginAfter with this object as the listener, and onResult either completes the login
 * or reports the failure. On success it copies the account fields into the shared GameInfo and
 * passes a JSON result to the caller's listener. It then notifies PlatformHolderDelegate and
 * requests OMS surveys, which it stores in PlatformInfo's survey map. For ban and maintenance
 * codes, failures are reported only after the user taps a dialog; other codes are reported at once
 * with a toast.
 */
package com.sdk.platform.core.other;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.sdk.platform.SdkPlatform;
import com.sdk.platform.common.PlatformLog;
import com.sdk.platform.core.entity.GameInfo;
import com.sdk.platform.core.entity.PlatformInfo;
import com.sdk.platform.model.bean.ClientVerifyResult;
import com.sdk.platform.model.bean.oms.LoginAfter;
import com.sdk.platform.model.bean.oms.Survey;
import com.sdk.platform.model.network.NetPlatform;
import com.sdk.platform.model.ui.MsgDialog;
import com.sdk.platform.network.okhttp.OKR;
import com.sdk.platform.network.okhttp.listener.OkResultListener;
import com.sdk.platform.widget.Toaster;

import java.util.Map;

import org.json.JSONObject;

/**
 * login entry
 * <p>
 * login -> loginAfter
 */
public class LoginVerify implements OkResultListener<ClientVerifyResult, Object> {
    /**
     * Server result codes that decide how a failed verification is presented.
     */
    private static final int CODE_BAN = 1;
    private static final int CODE_ACTIVATE = 2;
    private static final int CODE_MAINTENANCE = 3;

    private final OnClientVerifyListener listener;
    private final PlatformInfo platformInfo;
    private final GameInfo gameInfo;

    public LoginVerify(PlatformInfo platformInfo, GameInfo gameInfo, OnClientVerifyListener listener) {
        this.platformInfo = platformInfo;
        this.gameInfo = gameInfo;
        this.listener = listener;
    }

    /**
     * The response reaches onResult because this instance is passed as the listener.
     */
    public void verify(Bundle payload) {
        NetPlatform.me().loginAfter(payload, this);
    }

    @Override
    public void onResult(OKR<ClientVerifyResult, Object> okr) {
        Activity activity = PlatformHolder.getActivity();
        if (okr.ok()) {// success
            SdkPlatform.api().eventClient(true, "sdk_login_verify_outflow", "");

            ClientVerifyResult result = okr.getData();
            // loginSuccess runs before the delegate is notified, so GameInfo already holds the new
            // openId, userId, token and ticket at that point.
            loginSuccess(result);

            PlatformHolderDelegate.loginSuccess(result.isNewUser(), result.getLoginDays());
        } else {// failure
            final int code = okr.getCode();
            final String msg = okr.getMsg();
            final boolean apiError = okr.isApi();
            if (CODE_BAN == code) {// ban
                // For a ban, the delegate and listener are told only after the user taps the
                // dialog, so login waits on the message.
                MsgDialog.show(msg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PlatformHolderDelegate.loginFailed(apiError, code, msg);
                        listener.onClientVerifyFailed(msg);
                    }
                });
            } else if (CODE_ACTIVATE == code) {// device activation

            } else if (CODE_MAINTENANCE == code) {// maintenance

                MsgDialog.show(msg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PlatformHolderDelegate.loginFailed(apiError, code, msg);
                        listener.onClientVerifyFailed(msg);
                    }
                });
            } else {// other tips
                // Other codes are reported immediately, and the server message is shown as a short
                // toast on the current activity.
                PlatformHolderDelegate.loginFailed(apiError, code, msg);
                Toaster.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                listener.onClientVerifyFailed(msg);
            }
        }
    }

    private void loginSuccess(ClientVerifyResult result) {
        String openId = result.getOpenId();
        String userId = result.getUserId();
        String userChannelId = result.getUserChannelId();
        String token = result.getToken();
        String ticket = result.getTicket();
        int targetServer = result.getTargetServer();

        gameInfo.setOpenId(openId);
        gameInfo.setUserId(userId);
        gameInfo.setPlatformToken(token);
        gameInfo.setTicket(ticket);

        // data collects the platform's app and device fields, and callbackResult nests it under
        // "data" beside the account fields, for example {"userId":..., "token":..., "target":3,
        // "data":{"appId":...}}.
        JSONObject data = new JSONObject();
        JSONObject callbackResult = new JSONObject();
        try {
            data.put("appId", platformInfo.getAppId());
            data.put("channelId", platformInfo.getChannelId());
            data.put("trackId", platformInfo.getTrackId());
            data.put("deviceId", platformInfo.getDeviceId());
            data.put("advertisingId", platformInfo.getAdvertisingId());
            data.put("language", platformInfo.getLanguage());
            data.put("versionName", platformInfo.getVersionName());
            data.put("versionCode", platformInfo.getVersionCode());

            callbackResult.put("userChannelId", userChannelId);
            callbackResult.put("userId", userId);
            callbackResult.put("token", token);
            callbackResult.put("ticket", ticket);
            callbackResult.put("target", targetServer);//Target Server ID
            callbackResult.put("data", data);
        } catch (Exception ex) {
            // A failed put is only logged, and the listener still receives whatever fields were
            // added before the failure.
            PlatformLog.e(ex);
        }
        // The caller is notified before the OMS request is made, so survey data may not yet be
        // present when onClientVerifySuccess runs.
        listener.onClientVerifySuccess(callbackResult);

        // OMS
        NetPlatform.me().omsLoginAfter(new OkResultListener<LoginAfter, Object>() {
            @Override
            public void onResult(OKR<LoginAfter, Object> okr) {
                if (!okr.ok()) {
                    PlatformLog.e(okr.getMsg());
                    return;
                }
                LoginAfter loginAfter = okr.getData();
                Map<String, Survey> surveyMap = platformInfo.getOmsInfo().getSurveyMap();
                // The map is cleared and refilled, keyed by survey code, so a later survey with
                // the same code replaces an earlier one; a failed OMS call leaves the old map
                // unchanged.
                surveyMap.clear();
                for (Survey survey : loginAfter.getSurveys()) {
                    surveyMap.put(survey.getSurveyCode(), survey);
                }
            }
        });
    }

    /**
     * Implemented by the login caller to receive either the JSON result or a message to show.
     */
    public interface OnClientVerifyListener {
        /**
         * client verification passed
         *
         * @param result result
         */
        void onClientVerifySuccess(JSONObject result);

        /**
         * client verification failed
         */
        void onClientVerifyFailed(String tips);
    }
}
